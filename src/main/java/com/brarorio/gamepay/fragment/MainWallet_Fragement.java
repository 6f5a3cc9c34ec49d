/*
 * Shows the user's wallet balances above a four-tab pager and lets the user transfer an entered
 * amount. onCreateView first runs two device checks that clear stored preferences and end the
 * process on failure. It then starts GetWalletAmount, whose status "3" reply WalletInfo writes
 * into the two balance views and PreferenceUtils. A transfer runs from the transferflow click
 * through an amount dialog and termsConditions to WalletTransfer, which posts the shared
 * transferAmount field, and a status "4" reply starts another balance fetch. Every caller creates
 * and shows the shared progressDialog before execute, and each task's onPostExecute dismisses it.
 */
package com.brarorio.gamepay.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brarorio.R;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.MyTransaction;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Utility;
import com.brarorio.helper.CheckInternetself;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class MainWallet_Fragement extends Fragment {

    /**
     * txt_amount shows wallet_amount and withdraw_amount shows wallet_withdraw from the balance
     * reply; tapping transferflow opens the amount dialog.
     */
    TextView txt_amount,withdraw_amount,transferflow;
    ImageView refreshit;
    SwipeRefreshLayout mSwipeRefreshLayout;
    PreferenceUtils pref;
    /**
     * Holds the raw body of the most recent reply; either task's doInBackground writes it on a
     * worker thread.
     */
    String respRegData;
    /**
     * The amount WalletTransfer sends as its "amount" part; it must be set before the task starts,
     * because doInBackground reads the field rather than an argument.
     */
    String transferAmount = "";
    /**
     * Both onPostExecute methods declare a local named message, which hides this field inside
     * them.
     */
    public static String message;
    private static final String TAG="MainWallet_Fragement";

    /**
     * One entry is appended on each successful WalletInfo call; the list is recreated in
     * onCreateView, so it restarts empty with each new view.
     */
    ArrayList<String> w_amount;
    /**
     * Each caller replaces this reference with a fresh dialog, so only the most recently created
     * one can be dismissed through it.
     */
    ProgressDialog progressDialog;
    ViewPager viewPager;
    TabLayout tabLayout;


    public static MainWallet_Fragement newInstance() {
        return new MainWallet_Fragement();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_main_wallet__fragement, container, false);
        pref=new PreferenceUtils(getActivity());

        // When Utility.isRooted() returns true, preferences are cleared with a blocking commit,
        // the activity is finished and the process exits, so nothing below runs.
        if (Utility.isRooted()) {
            PreferenceUtils.pref.edit().clear().commit();
            getActivity().finish();
            System.exit(0);
        }
        try
        {
            // A false signature result triggers the same teardown; a NameNotFoundException is only
            // printed, and setup then continues.
            boolean val = CheckInternetself.validateAppSignature(getActivity());
            if (!val)
            {
                PreferenceUtils.pref.edit().clear().commit();
                getActivity().finish();
                System.exit(0);
            }
        }
        catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Created before the fetch starts so that WalletInfo has a list to append to.
        w_amount=new ArrayList<>();
        // Starting the fetch before the views are looked up still works: onPostExecute is posted
        // to the main thread, which cannot run it until onCreateView has returned and the view
        // fields are set.
        if (checkInternetConnection())
        {
            progressDialog=Utility.createProgressDialog(getActivity());
            progressDialog.show();
            new GetWalletAmount().execute();
        }
        else
        {
            Utility.noInternetdialog(getActivity());
        }

        txt_amount=(TextView)v.findViewById(R.id.txt_amount);
        refreshit=(ImageView)v.findViewById(R.id.refresh);
        withdraw_amount=(TextView)v.findViewById(R.id.withdraw_amount);
        transferflow=(TextView)v.findViewById(R.id.transferflow);

        viewPager = (ViewPager) v.findViewById(R.id.pager);
        // The pager gets its adapter before setupWithViewPager, which builds one tab per page and
        // takes the labels from Adapter.getPageTitle.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        // The selected tab's indicator and text share one colour, and unselected tab text is grey.
        tabLayout.setSelectedTabIndicatorColor( Color.parseColor("#296A96"));
        tabLayout.setTabTextColors(Color.parseColor("#AAAAAA"), Color.parseColor("#296A96"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        // Repeats the startup fetch; each tap creates and shows a new progress dialog.
        refreshit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInternetConnection())
                {
                    progressDialog=Utility.createProgressDialog(getActivity());
                    progressDialog.show();
                    new GetWalletAmount().execute();
                }
                else
                {
                    Utility.noInternetdialog(getActivity());
                }
            }
        });

        transferflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.transfertowallet);
                dialog.setTitle("Join Now");

                // set the custom dialog components - text and button
                final EditText userInput = (EditText) dialog.findViewById(R.id.editTextDialogUserInput);
                Button btn_proceed = (Button) dialog.findViewById(R.id.btn_proceed);


                // on a non-empty amount, close the dialog and show the terms
                btn_proceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only an empty field is rejected. Text such as " " or "abc" is not empty,
                        // so it is passed on unchanged.
                        if (userInput.getText().toString().isEmpty())
                        {
                            userInput.setError("Enter Amount");
                        }
                        else
                        {
                            dialog.dismiss();
                            // The amount is stored here and again in termsConditions, so the field
                            // holds it even if the terms dialog is left by cancel.
                            transferAmount = userInput.getText().toString();
                            termsConditions(userInput.getText().toString());
                        }
                    }
                });

                dialog.show();
            }
        });

       return v;
    }

    /**
     * Shows the terms dialog, which cannot be closed by touching outside it. Cancel closes it
     * without a request. Proceed stores the amount and either starts WalletTransfer or, with no
     * active network, shows noInternetdialog.
     */
    private void termsConditions(final String amount)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.terms_conditions);
        dialog.setCanceledOnTouchOutside(false);

        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_proceed = (Button) dialog.findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                transferAmount = amount;

                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                // This check uses only getActiveNetworkInfo being null, whereas
                // checkInternetConnection tests the mobile and Wi-Fi types separately.
                if (activeNetworkInfo == null)
                {
                    noInternetdialog();
                }
                else
                {
                    progressDialog=Utility.createProgressDialog2(getActivity());
                    progressDialog.show();
                    new WalletTransfer().execute();
                }
            }
        });

        dialog.show();
    }

    /**
     * A no-internet dialog that cannot be cancelled, so tryagain is its only exit. Retrying
     * re-checks the network and either shows this dialog again or starts WalletTransfer. The retry
     * has no amount argument, which is why the amount must already sit in transferAmount.
     */
    private void noInternetdialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);

        TextView tryAgain = (TextView) dialog.findViewById(R.id.tryagain);
        ImageView noInternetImage = (ImageView) dialog.findViewById(R.id.nointernet_image);

        // Glide decodes the drawable as an animated GIF into the dialog's image view.
        Glide.with(getActivity())
                .asGif()
                .load(R.drawable.nonettext)
                .into(noInternetImage);

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetworkInfo == null) {

                    noInternetdialog();
                }
                else
                {
                    progressDialog=Utility.createProgressDialog2(getActivity());
                    progressDialog.show();
                    new WalletTransfer().execute();
                }
            }
        });

        dialog.show();
    }

    /**
     * Posts a multipart form with username (pref.getMobileNo()) and amount (transferAmount), then
     * shows the server's status_message according to the reply's status.
     */
    public class WalletTransfer extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arg0) {

            // A new client is built for each request, so no connection state carries over between
            // transfers.
            HttpClient client = new HttpClient();
            PostMethod post = null;

            try {

                post = new PostMethod(Utility.api_wallettransfer());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("amount", transferAmount),

                };
                post.setRequestEntity(new MultipartRequestEntity(parts,
                        post.getParams()));
                // A failed send returns null. onPostExecute then fails to parse null, and its
                // catch shows "Server Error".
                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The body is read as a string and also kept in respRegData before being handed to
                // onPostExecute.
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

            try {
                // Both keys are read with optString, so a missing key yields "" instead of
                // throwing. Each listed case dismisses the progress dialog and toasts
                // status_message.
                JSONObject object=new JSONObject(result);
                String status=object.optString("status");
                String message=object.optString("status_message");

                switch (status) {

                    case "0":

                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;

                    case "1":

                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;

                    case "2":
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;

                    case "3":
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;

                    case "4":

                        progressDialog.dismiss();
                        // Status "4" dismisses the transfer dialog first, because the balance
                        // fetch it starts puts a new dialog into progressDialog. The toast is
                        // shown whether or not the fetch could start.
                        if (checkInternetConnection())
                        {
                            progressDialog=Utility.createProgressDialog(getActivity());
                            progressDialog.show();
                            new GetWalletAmount().execute();
                        }
                        else
                        {
                            Utility.noInternetdialog(getActivity());
                        }
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;

                    case "5":

                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;

                    case "6":

                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts only the username part and routes the reply by its status field. Only status "3"
     * updates the balances.
     */
    public class GetWalletAmount extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... arg0) {

            HttpClient client = new HttpClient();
            PostMethod post = null;

            try {

                post = new PostMethod(Utility.getAmount());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo())
                };
                post.setRequestEntity(new MultipartRequestEntity(parts,
                        post.getParams()));
                try {
                    client.executeMethod(post);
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

            // The dialog is dismissed before parsing, so it closes whatever the status or parse
            // outcome.
            progressDialog.dismiss();

            try {
                JSONObject object=new JSONObject(result);
                String status=object.optString("status");
                String message=object.optString("status_message");

                // "0" and "1" toast status_message, "2" opens the Blocked activity, and "3" passes
                // the whole body to WalletInfo; any other value changes nothing.
                switch (status) {

                    case "0":

                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;

                    case "1":

                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        break;

                    case "2":
                        Intent intent = new Intent(getActivity(),Blocked.class);
                        startActivity(intent);
                        break;

                    case "3":

                        WalletInfo(result);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fixes the tab order as add money, redeem, friend transfer and history. The child fragment
     * manager is used because these pages live inside this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(new AddMoney(), "+ Money");
        adapter.addFragment(new WithDraw(), "Redeem");
        adapter.addFragment(new FriendToFriend(), "To Friend");
        adapter.addFragment(new MyTransaction(), "History");
        viewPager.setAdapter(adapter);
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is connected or connecting. For
     * example, Wi-Fi connecting with no mobile info gives true; both null gives false.
     */
    public boolean checkInternetConnection() {

        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a message that can only be closed with OK, since setCancelable(false) ignores back
     * presses and outside taps.
     */
    public void ShowMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Keeps pages and titles in two parallel lists that addFragment always grows together, so one
     * position indexes both; getCount uses the page list's size.
     */
    public static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * For status "3", status_message is a nested object rather than text, e.g.
     * {"status":"3","status_message":{"wallet_amount":"120","wallet_withdraw":"40"}} shows 120 and
     * 40. If it is not an object, getJSONObject throws, and the catch only prints it, leaving the
     * views and preferences unchanged.
     */
    private void WalletInfo(String data) {

        try {
            JSONObject object = new JSONObject(data);
            object.optString("status");
            object.optString("status_message");
            JSONObject jsonObject = object.getJSONObject("status_message");

            // Each call appends, so the list grows by one with every balance refresh.
            w_amount.add(jsonObject.optString("wallet_amount"));

            txt_amount.setText(jsonObject.optString("wallet_amount"));
            withdraw_amount.setText(jsonObject.optString("wallet_withdraw"));

            // Both balances are saved to preferences after the views are updated, so a missing key
            // stores "" in both places.
            pref.setMainBalance(jsonObject.optString("wallet_amount"));
            pref.setWithdrawBalance(jsonObject.optString("wallet_withdraw"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
