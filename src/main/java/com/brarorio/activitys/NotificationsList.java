/*
 * Fetches the notifications for the mobile number stored in preferences and shows them as a
 * one-column list. onCreate checks for an active network: with none it opens a retry dialog,
 * otherwise it shows a progress dialog and starts NotificationTask. The task posts a multipart
 * request and reduces every outcome to either the response body or one of three marker strings,
 * "No Internet", "server error" and "time out", held in respRegData. onPostExecute dismisses the
 * progress dialog and branches on those markers, handing a successful JSON reply to
 * getmnotificationsList, which builds NotificationsPojo items and attaches a NotificationAdapter.
 */
package com.brarorio.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarorio.R;
import com.brarorio.adapters.NotificationAdapter;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Utility;
import com.brarorio.helper.NotificationsPojo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsList extends AppCompatActivity {
    PreferenceUtils pref;
    /**
     * Created only in onCreate when a network is present, so it stays null if the first check
     * failed, which is why the task null-checks it; retries started from the no-internet dialog
     * don't show it again.
     */
    ProgressDialog progressDialog;
    ImageView img_back,img_refresh;
    RecyclerView notification_list;
    /**
     * Written by doInBackground on the background thread and returned to onPostExecute; each run
     * overwrites it.
     */
    String respRegData = null;
    /**
     * Replaced with a fresh list on every parse, so rows from an earlier response are not carried
     * over.
     */
    private ArrayList<NotificationsPojo> mnotificationsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.notifications);


        pref = new PreferenceUtils(this);

        notification_list = (RecyclerView)findViewById(R.id.notification_list);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        notification_list.setLayoutManager(gridLayoutManager);
        notification_list.setNestedScrollingEnabled(false);



        img_back = (ImageView)findViewById(R.id.back);


        // Starts MainDashboard without calling finish(), so this activity stays below it on the
        // back stack.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(getApplicationContext(), MainDashboard.class);
                startActivity(intent);
            }
        });

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; only that case
        // counts as offline here, and a connected but unreachable network is left to the request's
        // own error handling.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            noInternetdialog();
        } else {
            //Show progress dialog
            progressDialog = Utility.createProgressDialog(NotificationsList.this);
            progressDialog.show();
            new NotificationTask().execute();
        }



    }



    @Override
    public void onBackPressed() {
        // The default handler finishes this activity first; MainDashboard is then started in its
        // place.
        super.onBackPressed();
        Intent intent= new Intent(getApplicationContext(), MainDashboard.class);
        startActivity(intent);
    }
    /**
     * Builds a non-cancelable, untitled dialog with a transparent background and an animated GIF,
     * so the user can leave it only through the try-again button. Besides the offline check in
     * onCreate, onPostExecute opens it for "No Internet" and "server error" results.
     */
    private  void noInternetdialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);
        TextView dialogButton = (TextView) dialog.findViewById(R.id.tryagain);
        ImageView no_internet_image = (ImageView) dialog.findViewById(R.id.nointernet_image);

        Glide.with(NotificationsList.this)
                .asGif()
                .load(R.drawable.nonettext)
                .into(no_internet_image);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the re-check; if still offline, a new dialog is
                // built by calling this method again, otherwise the task runs without a progress
                // dialog.
                dialog.dismiss();
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetworkInfo == null){
                    noInternetdialog();
                }else{
                    new NotificationTask().execute();
                }

            }
        });

        dialog.show();

    }
    /**
     * An inner class so the task can read pref, progressDialog and respRegData of the enclosing
     * activity; the lint warning about it holding the activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class NotificationTask extends AsyncTask<String, Void, String> {
        /**
         * AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the progress
         * dialog has to be dismissed here as well.
         */
        @Override
        protected void onCancelled() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new HttpClient();
            // Handlers for IOException subclasses sit before the IOException handler because Java
            // rejects a catch already covered by a broader one above it. For example, a host name
            // that can't be resolved ends as "No Internet", a socket timeout as "time out", and
            // any other caught exception as "server error".
            try {
                //Set the URL
                System.out.println("URL========== :"+ Utility.api_user_notifications());
                PostMethod httppost = new PostMethod( Utility.api_user_notifications());
                // The body holds a single text part, "username", set to the mobile number from
                // PreferenceUtils.
                MultipartRequestEntity multipartRequestEntity = new MultipartRequestEntity(
                        new Part[]{
                                new StringPart("username", pref.getMobileNo())
                        }, httppost.getParams()
                );
                httppost.setRequestEntity(multipartRequestEntity);
                // If executeMethod throws, the exception goes on to the handlers below, which map
                // it to a result string.
                int statusCode = 0;
                try {
                    statusCode = httpclient.executeMethod(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                System.out.println("Response : "+statusCode);
                // Only 200 keeps the body. 400, 403, 404 and 500 become "server error", and every
                // other code becomes "No Internet".
                if (statusCode==HttpStatus.SC_OK) {
                    respRegData = httppost.getResponseBodyAsString();
                    System.out.println("response data after otp "+httppost.getResponseBodyAsString());

                }else if (statusCode==400 || statusCode==403 || statusCode==404){
                    respRegData = "server error";

                } else if (statusCode==500){
                    respRegData = "server error";

                }else{
                    respRegData = "No Internet";

                }
                return respRegData;
            } catch (ClientProtocolException e) {
                respRegData="server error";
            } catch (final FileNotFoundException e) {
                respRegData="server error";

            } catch (final UnknownHostException e) {
                // If the host was unreachable the exception will be caught here
                respRegData="No Internet";

            } catch (SocketTimeoutException e) {
                respRegData="time out";

            } catch(NullPointerException e){
                respRegData="server error";

            } catch (HttpException e) {
                e.printStackTrace();
                respRegData="server error";

            } catch (IOException e) {
                e.printStackTrace();
                respRegData="server error";

            }catch(Exception a){
                respRegData="server error";

            }
            // Reached only after a handler caught an exception; the success path returns inside
            // the try.
            return respRegData;
        }
        /**
         * Runs on the main thread with the string from doInBackground. Anything other than the
         * three markers is parsed as a JSON object; if that throws, the catch only prints the
         * trace and the user sees neither a list nor a message. Example:
         * {"status":"3","status_message":[...]} goes to getmnotificationsList, while
         * {"status":"1","status_message":"x"} shows a toast reading "x".
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Log.e("Response==========", "" + result);
            try {
                if (!result.equals("No Internet")) {
                    if (!result.equals("server error")) {
                        if (!result.equals("time out")) {
                            JSONObject data = new JSONObject(result);
                            String status = data.optString("status");
                            // optString returns "" for an absent key and the JSON text for an
                            // array value, so the list reaches getmnotificationsList whether the
                            // server sends it as an array or as a string holding one.
                            String status_message = data.optString("status_message");
                            System.out.println("status : "+status);
                            System.out.println("status_messsage : "+status_message);
                            // Status "3" carries the notification list in status_message
                            if (status.equalsIgnoreCase("3")) {
                                getmnotificationsList(status_message);
                            } else {
                                Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();


                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Time out", Toast.LENGTH_SHORT).show();


                        }

                    } else {
                        noInternetdialog();
                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();


                    }

                } else {
                    noInternetdialog();
                    Toast.makeText(getApplicationContext(), "No internet", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Parses statusMessage as a JSON array and maps each element's six fields into a
     * NotificationsPojo, with absent keys read as "" by optString. An element that isn't an object
     * gives null from optJSONObject, the next call throws, and the catch drops the whole list. The
     * adapter is set only when at least one item was built, so an empty array leaves the list as
     * it was; an array of two objects gives two rows.
     */
    private void getmnotificationsList(String statusMessage) {

        mnotificationsList = new ArrayList<>();
        NotificationsPojo notification;
        try {
            JSONArray jsonArray = new JSONArray(statusMessage);
            for (int i = 0;i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                notification = new NotificationsPojo();
                notification.setNotiid(jsonObject.optString("notiid"));
                notification.setNoti_id(jsonObject.optString("noti_id"));
                notification.setNoti_title(jsonObject.optString("noti_title"));
                notification.setNoti_msg(jsonObject.optString("noti_msg"));
                notification.setNoti_image(jsonObject.optString("noti_image"));
                notification.setNoti_cr_on(Utility.dateFormat(jsonObject.optString("noti_cr_on")));
                mnotificationsList.add(notification);
            }
            if (mnotificationsList.size() != 0) {
                notification_list.setAdapter(new NotificationAdapter(this,mnotificationsList));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Re-adds the keep-screen-on flag set in onCreate; adding a flag that is already set leaves
     * the window unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Adding the flag here keeps it set while paused; nothing in this class clears it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
