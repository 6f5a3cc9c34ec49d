/*
 * Runs the wallet screen. On start it quits the process if the device looks rooted or the app
 * signature check fails, then fetches the wallet balances and builds four tabs. Balance fetches
 * and transfers each run as an AsyncTask that posts a multipart form carrying the stored mobile
 * number, then parses a JSON reply whose "status" field picks the outcome. The UI handlers and
 * these tasks share the fields progressDialog, respRegData and transferAmount: a handler shows the
 * dialog and sets transferAmount before execute(), and onPostExecute dismisses that same dialog. A
 * transfer reply with status 4 starts a fresh balance fetch, so the shown amounts update.
 */
package com.brarorio.gamepay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brarorio.R;
import com.brarorio.activitys.MainDashboard;
import com.brarorio.gamepay.fragment.AddMoney;
import com.brarorio.gamepay.fragment.FriendToFriend;
import com.brarorio.gamepay.fragment.MainWallet_Fragement;
import com.brarorio.gamepay.fragment.WithDraw;
import com.brarorio.helper.CheckInternetself;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;


/**
 * Activity that also serves as the click listener for the menu icon, while inline listeners handle
 * the refresh and transfer views.
 */
public class MyWallet extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "MyWallet";
    PreferenceUtils pref;
    /**
     * Static, so one value is shared by every instance; when it is non-null at setupViewPager
     * time, the pager opens on index 1 (the Redeem tab) instead of index 0.
     */
    public static String message;
    private FloatingActionButton fab, fab1, fab2;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * Tracks whether the two secondary buttons are shown; each animateFAB call flips it.
     */
    private Boolean isFabOpen = false;
    TextView txt_amount,txt_share,txt_contact,txt_abt,withdraw_amount,transferflow;
    ImageView img_menu,refreshit;
    Toolbar toolbar;
    public DrawerLayout mDrawerLayout;
    public RelativeLayout mDrawerList;
    ArrayList<String> w_amount;
    RelativeLayout program_layout,event_layout,admission_layout,academic_layout,placement_layout,nirf_layout,gallery_layout,faculty_layout,notification_layout;
    ViewPager viewPager;
    TabLayout tabLayout;
    ProgressDialog progressDialog;
    /**
     * respRegData keeps the last raw reply from either task. transferAmount is read by
     * WalletTransfer on its background thread, so it must be set before execute().
     */
    String respRegData,transferAmount = "";
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet);

        pref = new PreferenceUtils(MyWallet.this);

        // Clears every stored preference before leaving; finish() only closes this screen, and
        // System.exit then ends the whole process.
        if (Utility.isRooted()){
            PreferenceUtils.pref.edit().clear().commit();
            finish();
            System.exit(0);
        }
        try {
            if (!CheckInternetself.validateAppSignature(MyWallet.this)) {
                PreferenceUtils.pref.edit().clear().commit();
                finish();
                System.exit(0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        w_amount = new ArrayList<>();

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; then only the no-internet
        // dialog appears and no fetch starts, but the rest of onCreate still binds the views.
        if(ni == null){
            noInternetdialog();
        }else{
            // The dialog must exist before the task starts, because GetWalletAmount.onPostExecute
            // dismisses whatever progressDialog holds at that time.
            progressDialog = Utility.createProgressDialog2(MyWallet.this);
            progressDialog.show();
            // The task starts before the views below are bound. This works because onPostExecute
            // runs on the main thread only after onCreate returns, and WalletInfo looks the views
            // up again anyway.
            new GetWalletAmount().execute();
        }

        txt_amount = findViewById(R.id.txt_amount);
        withdraw_amount = findViewById(R.id.withdraw_amount);
        transferflow = findViewById(R.id.transferflow);
        toolbar = findViewById(R.id.toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        img_menu = findViewById(R.id.img_menu);
        img_menu.setOnClickListener(this);


        viewPager =  findViewById(R.id.pager);
        // The adapter must be set before setupWithViewPager so the tabs can take their titles from
        // it.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor((Color.parseColor("#296A96")));
        tabLayout.setTabTextColors(Color.parseColor("#AAAAAA"),Color.parseColor("#296A96"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.setupWithViewPager(viewPager);
        refreshit = findViewById(R.id.refresh);
        // Refresh repeats the startup check: no active network shows the dialog, otherwise a new
        // progress dialog replaces the field and a fresh balance fetch starts.
        refreshit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = connManager.getActiveNetworkInfo();
                if(ni == null){
                    noInternetdialog();
                }else{
                    progressDialog = Utility.createProgressDialog2(MyWallet.this);
                    progressDialog.show();
                    new GetWalletAmount().execute();
                }
            }
        });

        // Starts the transfer flow: amount dialog, then the terms dialog, then WalletTransfer only
        // if Proceed is pressed.
        transferflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(MyWallet.this);
                dialog.setContentView(R.layout.transfertowallet);
                dialog.setTitle("Join Now");

                final EditText userInput = (EditText) dialog.findViewById(R.id.editTextDialogUserInput);
                Button btn_proceed = dialog.findViewById(R.id.btn_proceed);

                btn_proceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only emptiness is checked; any non-empty text, including non-numeric
                        // text, is passed on as it is.
                        if (userInput.getText().toString().isEmpty()){
                            userInput.setError("Enter Amount");
                        }else {
                            dialog.dismiss();
                            transferAmount = userInput.getText().toString();
                            termsConditions(userInput.getText().toString());

                        }

                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Shows the terms for the entered amount. Outside touches are ignored, so the user must
     * choose: Cancel just closes the dialog, and Proceed is the only path to WalletTransfer.
     */
    private void termsConditions(String amt) {
        final Dialog dialog = new Dialog(MyWallet.this);
        dialog.setContentView(R.layout.terms_conditions);
        dialog.setCanceledOnTouchOutside(false);

        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_proceed = dialog.findViewById(R.id.btn_proceed);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reassigns from the amt captured when the dialog was built, so the amount sent is
                // the one shown at confirmation.
                transferAmount = amt;
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = connManager.getActiveNetworkInfo();
                if(ni == null){
                    noInternetdialog();
                }else{
                    progressDialog = Utility.createProgressDialog2(MyWallet.this);
                    progressDialog.show();
                    new WalletTransfer().execute();
                }

            }
        });

        dialog.show();
    }

    /*
           Wallet Transfer
     */
    public class WalletTransfer extends AsyncTask<String, Void, String> {
        /**
         * Posts username (the stored mobile number) and amount as multipart fields to the transfer
         * endpoint and returns the raw body; an IOException from any step yields null.
         */
        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient=new HttpClient();

            PostMethod post = null;
            try {
                post = new PostMethod(Utility.api_wallettransfer());

                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("amount", transferAmount),
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                try {
                    // A network failure returns null here; parsing null in onPostExecute then
                    // throws, and its catch shows "Server Error".
                    httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                respRegData = post.getResponseBodyAsString();
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        /**
         * Every branch dismisses the progress dialog. Statuses 0–3, 5 and 6 only toast the
         * server's status_message, and an unknown status closes silently. For example,
         * {"status":"2","status_message":"Low balance"} shows that text.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                JSONObject jsonObject=new JSONObject(result);
                String status=jsonObject.optString("status");
                String status_message=jsonObject.optString("status_message");

                switch (status){
                    case "0":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    // Status 4 triggers a new balance fetch. The dialog is reassigned after
                    // dismissing the old one, so the fetch's onPostExecute dismisses the new one.
                    // The toast appears whether or not the fetch started.
                    case "4":
                        progressDialog.dismiss();

                        // Uses the per-type check below rather than the active-network null check
                        // used by the other handlers.
                        if (checkInternetConnection()){
                            progressDialog = Utility.createProgressDialog(MyWallet.this);
                            progressDialog.show();
                            new GetWalletAmount().execute();
                        }else {
                            Utility.noInternetdialog(MyWallet.this);
                        }
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        progressDialog.dismiss();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tab order follows the addFragment calls: 0 "+ MONEY", 1 "Redeem", 2 "To Friend", 3
     * "History".
     */
    private void setupViewPager(ViewPager viewPager) {
        System.out.println("setupViewPager called");
        Log.i("viewpager","setupViewPager called");
        MainWallet_Fragement.Adapter adapter = new MainWallet_Fragement.Adapter(getSupportFragmentManager());

        adapter.addFragment(new AddMoney(), "+ MONEY");
        adapter.addFragment(new WithDraw(), "Redeem");
        adapter.addFragment(new FriendToFriend(), "To Friend");
        adapter.addFragment(new MyTransaction(), "History");


        viewPager.setAdapter(adapter);
        Log.e(TAG, "message setupViewPager" + message);
        if(message!=null){
            viewPager.setCurrentItem(1);
        }


    }
    /**
     * Only img_menu is handled. NEW_TASK with CLEAR_TASK makes MainDashboard the root of a fresh
     * task, removing this screen from the back stack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_menu:
                Intent intent = new Intent(getApplicationContext(),MainDashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Toggles the secondary buttons: opening rotates the main button forward and makes both
     * clickable; closing reverses that and also resets the main button's tint.
     */
    public void animateFAB(){
        if(isFabOpen){
            fab.setBackgroundTintList(getResources().getColorStateList(R.color.colorAccent));
            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            fab1.setClickable(false);
            fab2.setClickable(false);
            isFabOpen = false;
        } else {
            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            fab1.setClickable(true);
            fab2.setClickable(true);
            isFabOpen = true;
        }
    }


    /**
     * Returns true when the mobile or wifi network is connected or still connecting; other network
     * types count as offline here.
     */
    public boolean checkInternetConnection() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobile != null && mobile.isConnectedOrConnecting())
        {
            return true;
        } else if (wifi != null && wifi.isConnectedOrConnecting())
        {
            return true;
        } else
        {
            return false;
        }

    }
    /**
     * Shows a modal message that Back cannot dismiss; only OK closes it.
     */
    public void ShowMessage(String message){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyWallet.this);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();

    }

    /**
     * Fetches the balances by posting only the username field to the amount endpoint, returning
     * the raw body or null on any IOException.
     */
    public class GetWalletAmount extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient=new HttpClient();

            PostMethod post = null;
            try {
                post = new PostMethod(Utility.getAmount());

                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                try {
                    httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                respRegData = post.getResponseBodyAsString();
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so every outcome, including an exception, closes the
            // dialog.
            progressDialog.dismiss();
            try {


                JSONObject jsonObject=new JSONObject(result);
                String status=jsonObject.optString("status");
                String status_message=jsonObject.optString("status_message");

                // 0 and 1 toast the message; 2 opens the Blocked screen; 3 hands the whole reply
                // to WalletInfo; any other status does nothing.
                switch (status){
                    case "0":
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(),status_message,Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getApplicationContext(),Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        WalletInfo(result);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Server Error",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the reply again. Under status 3, "status_message" holds an object rather than text.
     * For example, {"status":"3","status_message":{"wallet_amount":"150","wallet_withdraw":"40"}}
     * shows 150 and 40 and saves both to preferences. If that key holds a plain string,
     * getJSONObject throws, the catch only logs it, and the old values stay.
     */
    private void WalletInfo(String result) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            String status=jsonObject.optString("status");
            String status_message=jsonObject.optString("status_message");
            JSONObject wallet=jsonObject.getJSONObject("status_message");

            // Appends on every successful fetch, so the list grows by one entry per refresh.
            w_amount.add(wallet.optString("wallet_amount"));
            txt_amount = findViewById(R.id.txt_amount);
            txt_amount.setText(wallet.optString("wallet_amount"));

            withdraw_amount = findViewById(R.id.withdraw_amount);
            withdraw_amount.setText(wallet.optString("wallet_withdraw"));

            pref.setMainBalance(wallet.optString("wallet_amount"));
            pref.setWithdrawBalance(wallet.optString("wallet_withdraw"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * super is not called, so Back never simply closes this screen; it starts MainDashboard with
     * CLEAR_TOP instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),MainDashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Builds a full-window, untitled dialog that Back cannot dismiss and plays an animated GIF in
     * it. Its only exit, "try again", goes to MainDashboard rather than retrying the fetch.
     */
    private void noInternetdialog() {
        final Dialog dialog = new Dialog(MyWallet.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);

        TextView tryagain = dialog.findViewById(R.id.tryagain);

        ImageView imageView=dialog.findViewById(R.id.nointernet_image);

        Glide.with(this)
                .asGif()
                .load(R.drawable.nonettext)
                .into(imageView);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(),MainDashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        dialog.show();
    }

}
