/*
 * Sends a withdrawal request made of a typed mobile number, an amount and one chosen pay mode,
 * then acts on the status code the server returns. onCreateView wires three checkboxes that keep
 * the static payMode in step with the ticked box. It also wires a button that checks connectivity
 * and the inputs, copies them into fields and starts WithdrawTask. The task reads those fields
 * plus the stored mobile number, posts them as multipart text parts, and onPostExecute turns the
 * JSON "status" into a toast, a field error, a dialog or a new screen. The progress dialog shown
 * on submit is dismissed in onPostExecute or onCancelled.
 */
package com.brarorio.gamepay.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brarorio.R;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Dashboard;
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

public class WithDraw extends Fragment {
    TextView link;
    CheckBox c_paytm, c_phonepay, c_gpay;
    EditText e_mobile_no, e_amounts;
    Button btn_withdw;
    String s_mobile, s_amount;
    /**
     * Static, so one value is shared by every instance of this fragment. It is empty when no box
     * is ticked, which blocks the submit, and otherwise "Googlepay", "Paytm" or "PhonePe", sent as
     * the pay_mode part.
     */
    public static String payMode = "";
    ProgressDialog progressDialog;
    PreferenceUtils pref;
    /**
     * Last raw response body, written on the task's background thread.
     */
    String respRegData;
    AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_draw, container, false);
        // Keeps the soft keyboard hidden when the screen opens, until a field is tapped.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        pref = new PreferenceUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity());

        c_gpay = view.findViewById(R.id.c_gpay);
        c_paytm = view.findViewById(R.id.c_paytm);
        c_phonepay = view.findViewById(R.id.c_phonepay);
        e_mobile_no = view.findViewById(R.id.e_mobile_no);
        e_amounts = view.findViewById(R.id.e_amounts);
        btn_withdw = view.findViewById(R.id.btn_withdw);

        link = view.findViewById(R.id.link);
        link.setClickable(true);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='https://app.withdraw-portal.example'> https://app.withdraw-portal.example </a>";
        link.setText(Html.fromHtml(text));

        // Cleared on every view creation because the static value would otherwise carry a choice
        // over from an earlier view whose boxes start unticked.
        payMode = "";


        c_gpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking one box unticks the other two, so at most one pay mode stays ticked.
                // Unticking a box fires its own listener, which clears payMode, so the choice is
                // set after them.
                if (isChecked) {
                    // Re-checking a box that is already checked does not change its state, so this
                    // line does not fire the listener again.
                    c_gpay.setChecked(true);
                    c_paytm.setChecked(false);
                    c_phonepay.setChecked(false);
                    payMode = "Googlepay";

                } else {
                    payMode = "";
                }
            }
        });

        // Same rule as the Google Pay box, with "Paytm" as the mode.
        c_paytm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    c_paytm.setChecked(true);
                    c_gpay.setChecked(false);
                    c_phonepay.setChecked(false);
                    payMode = "Paytm";
                } else {
                    payMode = "";
                }
            }
        });
        // Same rule again, with "PhonePe" as the mode.
        c_phonepay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    c_phonepay.setChecked(true);
                    c_gpay.setChecked(false);
                    c_paytm.setChecked(false);
                    payMode = "PhonePe";
                } else {
                    payMode = "";
                }
            }
        });
        btn_withdw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the no-internet dialog is shown and the inputs are not read at
                // all.
                if (checkInternetConnection()) {
                    // The inputs are copied into fields because WithdrawTask reads s_mobile and
                    // s_amount from its background thread rather than from the views.
                    s_mobile = e_mobile_no.getText().toString();
                    s_amount = e_amounts.getText().toString();
                    // Checks run in order and only the first failure is reported. Only emptiness
                    // is tested, so an amount of "0" or a mobile number of any length is passed on
                    // to the server.
                    if (e_mobile_no.getText().toString().isEmpty()) {
                        e_mobile_no.setError("Please Enter Mobile No.");
                    } else if (e_amounts.getText().toString().isEmpty()) {
                        e_amounts.setError("Please Enter Amount");
                    } else if (payMode.isEmpty()) {
                        Toast.makeText(getActivity(), "Please select Pay Mode", Toast.LENGTH_SHORT).show();
                    } else {
                        // Replaces the dialog made in onCreateView with a shown, indeterminate
                        // one; the task dismisses this instance when it ends.
                        progressDialog = ProgressDialog.show(getActivity(), "", "Please wait....", true);
                        new WithdrawTask().execute();
                    }
                } else {
                    Utility.noInternetdialog(getActivity());

                }
            }
        });
        return view;
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network reports connected or connecting.
     * Only these two types are queried, so a link over any other type returns false.
     */
    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A network that is still connecting counts as available, so a request can start before
        // the link is up and then fail in the task.
        if ((mobileInfo != null && mobileInfo.isConnectedOrConnecting()) || (wifiInfo != null && wifiInfo.isConnectedOrConnecting()))
            return true;
        else
            return false;
    }


    /**
     * Non-static inner class, so it reads the fragment's fields and views directly. execute() is
     * called with no arguments, and strings is not read.
     */
    public class WithdrawTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            try {
                PostMethod filePost = new PostMethod(Utility.getwithdraw());
                // username takes the mobile number stored in preferences, while mobile_no takes
                // the number typed on this screen.
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("mobile_no", s_mobile),
                        new StringPart("amount", s_amount),
                        new StringPart("pay_mode", payMode),

                };
                // The entity is built with the method's own params, so it follows the method's
                // charset settings.
                filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
                try {
                    // A failed send is logged and returns null. Any IOException from the read
                    // below returns null too.
                    client.executeMethod(filePost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The body is read whatever the HTTP status, so an error page still reaches
                // onPostExecute and is parsed as JSON there.
                respRegData = filePost.getResponseBodyAsString();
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
            // Dismissed before any branch, so the spinner clears for null, malformed and unknown
            // responses alike.
            progressDialog.dismiss();
            // no response body when the request failed
            if (result == null) {
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                JSONObject object = new JSONObject(result);
                // optString yields "" when a key is absent, so a reply with no status matches no
                // case and shows nothing once the spinner is gone.
                String status = object.optString("status");
                String status_message = object.optString("status_message");

                // Codes "0", "1" and "4" toast the server message. "2" leaves for Blocked. "3"
                // marks the amount field. "5", "6" and "8" show a dialog closed with OK. "7" shows
                // a dialog whose OK opens Dashboard. Any other code does nothing.
                switch (status) {
                    case "0":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // The server's status_message is not shown for this code.
                        Intent intent = new Intent(getActivity(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        // The message is set as the amount field's error, so it appears beside the
                        // field rather than as a toast.
                        e_amounts.setError(status_message);
                        break;
                    case "4":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        // Not cancelable, so back or an outside tap cannot close it; only OK does.
                        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                    case "6":
                        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                    case "7":
                        // This code ignores status_message and shows fixed text. Its OK button
                        // starts Dashboard instead of dismissing the dialog.
                        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage("Withdraw has been done. It will be processed within 2 bank working days!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getActivity(), Dashboard.class);
                                        startActivity(intent);
                                    }
                                }).show();
                        break;
                    case "8":
                        // Fixed text here too; the server message is not shown.
                        alertDialog = new AlertDialog.Builder(getActivity()).setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage("Withdraw can not be done until you play a match")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;

                }

            } catch (JSONException e) {
                // Malformed JSON is logged and shown as a server error.
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // onPostExecute does not run after a cancel, so the dialog must be dismissed here as
            // well.
            progressDialog.dismiss();
        }
    }
}
