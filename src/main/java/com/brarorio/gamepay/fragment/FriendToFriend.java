/*
 * Transfers part of the user's main balance to another user, identified by mobile number. A tap
 * checks the two fields and the network, then shows a blocking loader and runs FriendTransfer,
 * which posts a multipart form off the UI thread. The server's reply comes back as JSON, and its
 * status decides the outcome: "4" clears the fields and refreshes the host's balances, "2" opens
 * the Blocked screen, and any other status shows the server's message. The loader is dismissed
 * whether the task finishes or is cancelled.
 */
package com.brarorio.gamepay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brarorio.R;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Utility;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "To Friend" wallet tab, in MyWallet and in MainWallet_Fragement. It moves an amount from
 * the user's main balance to a friend's main balance (api_friendtransfer). On success the host's
 * balances are reloaded through its own refresh button.
 */
public class FriendToFriend extends Fragment {

    /**
     * These two fields are read only on a tap, and only their trimmed text is sent.
     */
    EditText e_friend_mobile, e_friend_amount;
    Button btn_send_friend;
    /**
     * s_mobile and s_amount hold the values that FriendTransfer sends, so a new tap before the
     * task has read them replaces what is sent.
     */
    String s_mobile, s_amount;
    /**
     * The current loader, replaced on each tap and dismissed by the task that was started with it.
     */
    ProgressDialog progressDialog;
    PreferenceUtils pref;
    /**
     * This holds the raw reply from the last completed request.
     */
    String respRegData;

    public FriendToFriend() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_to_friend, container, false);
        // Keeps the keyboard closed when the screen opens, even though it has text fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        pref = new PreferenceUtils(getActivity());

        e_friend_mobile = view.findViewById(R.id.e_friend_mobile);
        e_friend_amount = view.findViewById(R.id.e_friend_amount);
        btn_send_friend = view.findViewById(R.id.btn_send_friend);

        btn_send_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied before the task starts, because doInBackground reads them off the UI
                // thread.
                s_mobile = e_friend_mobile.getText().toString().trim();
                s_amount = e_friend_amount.getText().toString().trim();
                // Checks run in order, and only the first failure is shown.
                if (s_mobile.isEmpty()) {
                    e_friend_mobile.setError("Please Enter Mobile No.");
                } else if (s_amount.isEmpty()) {
                    e_friend_amount.setError("Please Enter Amount");
                } else if (!checkInternetConnection()) {
                    Utility.noInternetdialog(getActivity());
                } else {
                    // The loader is shown before the task starts, and it cannot be cancelled,
                    // which keeps the user from sending a second transfer while one is in flight.
                    progressDialog = Utility.createProgressDialog2(getActivity());
                    progressDialog.show();
                    new FriendTransfer().execute();
                }
            }
        });
        return view;
    }

    /**
     * Returns true when a mobile or Wi-Fi network is connected or connecting.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting()))
            return true;
        else
            return false;
    }

    /**
     * An AsyncTask: doInBackground runs the POST on a worker thread, and onPostExecute or
     * onCancelled runs on the UI thread to close the loader and react to the reply.
     */
    public class FriendTransfer extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.api_friendtransfer());
                // The sender is the mobile number saved at login in PreferenceUtils, sent as
                // "username". The receiver and the amount come from the fields.
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("mobile_no", s_mobile),
                        new StringPart("amount", s_amount),
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    // An IOException from sending is only logged here. The body is still read
                    // afterwards, and if reading it throws, the outer catch turns that into a null
                    // result.
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                respRegData = post.getResponseBodyAsString();
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null is what tells onPostExecute that no reply could be read.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loader is dismissed before the activity check, so it closes even when the tab
            // has been left.
            progressDialog.dismiss();
            // The tab may have been left while the request ran.
            if (getActivity() == null) {
                return;
            }
            // no response body when the request failed
            if (result == null) {
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject object = new JSONObject(result);
                // optString gives "" for a missing key, so a reply without a status falls through
                // to the default branch and a missing message shows an empty toast.
                String status = object.optString("status");
                String status_message = object.optString("status_message");
                switch (status) {
                    case "4":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        e_friend_mobile.setText("");
                        e_friend_amount.setText("");
                        // Both hosts (MyWallet, MainWallet_Fragement) reload and show the balances
                        // from the refresh icon in their header.
                        View refresh = getActivity().findViewById(R.id.refresh);
                        if (refresh != null) {
                            refresh.performClick();
                        }
                        break;
                    case "2":
                        // Status "2" opens the Blocked screen and leaves this tab as it was.
                        Intent intent = new Intent(getActivity(), Blocked.class);
                        startActivity(intent);
                        break;
                    default:
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling skips onPostExecute, so the loader has to be dismissed here as well.
            progressDialog.dismiss();
        }
    }
}
