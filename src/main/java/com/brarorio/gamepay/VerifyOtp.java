/*
 * Verifies the one-time code sent to the stored mobile number and, on success, moves the user to
 * the main dashboard. onCreate wires the submit button to OtpTask and both the resend and call
 * links to ResendOTPTask. It also starts a 30-second countdown that reveals the resend controls,
 * and registers an SMS Retriever receiver that fills in the code field by itself. Both tasks post
 * multipart forms off the main thread and branch on the "status" string of the JSON reply in
 * onPostExecute. The receiver registered in onCreate is unregistered in onDestroy, so those two
 * calls must stay paired.
 */
package com.brarorio.gamepay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brarorio.R;
import com.brarorio.activitys.MainDashboard;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class VerifyOtp extends BaseActivity {

    /**
     * Counts countdown ticks from 0; only the timer reads it, to decide when the call link
     * appears.
     */
    public int counter;
    Button button_otp, buttonConfirms;
    ImageView img_otp_check;
    EditText editTextOtp;
    TextView textView;
    String otp;
    /**
     * Supplies the mobile number that both tasks send as username, and records the dashboard
     * preference after a successful check.
     */
    PreferenceUtils pref;
    TextView otptime;
    /**
     * Shown before OtpTask runs and dismissed in its onPostExecute; ResendOTPTask never touches
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Raw body of the latest reply; both tasks write it, so it holds whichever reply arrived last.
     */
    String respRegData;
    boolean doubleBackToExitPressedOnce = false;
    LinearLayout linear_otp,timerlayout;
    TextView txt_getOtps,txt_otpcall ;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    MySMSBroadcastReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        pref = new PreferenceUtils(getApplicationContext());

        img_otp_check = findViewById(R.id.img_otp_check);
        editTextOtp = findViewById(R.id.editTextOtp);
        textView = findViewById(R.id.textView);
        otptime = findViewById(R.id.otptime);
        // Shows the stored mobile number, the same value the tasks send to the server as username.
        textView.setText(pref.getMobileNo());
        linear_otp = findViewById(R.id.linear_otp);
        timerlayout = findViewById(R.id.timerlayout);
        txt_getOtps = findViewById(R.id.txt_getOtps);
        txt_otpcall = findViewById(R.id.txt_otpcall);

        // Resending skips the connectivity check and the progress dialog; the result only shows up
        // through ResendOTPTask.onPostExecute.
        txt_getOtps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ResendOTPTask().execute();
            }
        });

        button_otp = findViewById(R.id.button_otp);

        button_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OtpTask takes no parameters and reads the otp field in the background, so the
                // typed text must be copied into it before the task starts.
                otp = editTextOtp.getText().toString();
                if (editTextOtp.getText().toString().isEmpty()) {
                    Toast.makeText(VerifyOtp.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // A null active network is treated as offline, and the retry dialog is shown
                    // instead of sending a request.
                    ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    if (connectionManager.getActiveNetworkInfo() == null) {
                        noInternetdialog();
                    } else {
                        progressDialog = Utility.createProgressDialog(VerifyOtp.this);
                        progressDialog.show();
                        OtpTask otptask = new OtpTask();
                        otptask.execute();
                    }
                }
            }
        });
        txt_otpcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ResendOTPTask().execute();
            }
        });
        // Counts down 30 s in 1 s steps and writes the remaining whole seconds into otptime;
        // onFinish hides the timer row and shows the resend row.
        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                otptime.setText("" + millisUntilFinished / 1000);

                // counter is 0 on the first tick, which fires when the timer starts, so the call
                // link appears on the twelfth tick, about 11 seconds in, with roughly 19 s on
                // screen. Nothing here hides it again.
                if(counter==11) {
                    txt_otpcall.setVisibility(View.VISIBLE);
                }
                counter++;
            }

            public void onFinish() {
                otptime.setText("Done!");
                timerlayout.setVisibility(View.GONE);
                linear_otp.setVisibility(View.VISIBLE);
            }

        }.start();

        // The SMS Retriever hands the whole SMS to the receiver; its first 4-8 digit word is the OTP.
        smsReceiver = new MySMSBroadcastReceiver();
        smsReceiver.initOTPListener(new MySMSBroadcastReceiver.OTPReceiveListener() {
            @Override
            public String onOTPReceived(String otp) {
                // For example, "Your code is 482913." yields 482913, while a 10-digit number does
                // not match because \b needs a non-digit boundary. A null message is treated as
                // empty, so nothing is filled in. The field's current text is returned whether or
                // not a match was found.
                Matcher matcher = Pattern.compile("\\b\\d{4,8}\\b").matcher(otp == null ? "" : otp);
                if (matcher.find()) {
                    editTextOtp.setText(matcher.group());
                }
                return editTextOtp.getText().toString();
            }

            // On timeout or error the field is left as it is, for the user to type the code by
            // hand.
            @Override
            public void onOTPTimeOut() {
            }

            @Override
            public void onOTPReceivedError(String error) {
            }
        });
        // Only senders holding SmsRetriever.SEND_PERMISSION can deliver to this receiver. On
        // TIRAMISU and later it is also registered with RECEIVER_EXPORTED, so the broadcast from
        // outside the app can reach it.
        IntentFilter smsFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null);
        }
        // Starts waiting for the matching SMS; the result arrives through the receiver registered
        // just above.
        SmsRetriever.getClient(this).startSmsRetriever();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate, so it does not outlive the destroyed
        // activity.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and opens Login, rather than returning through the back stack.
        Intent intent = new Intent(getApplicationContext(), Login.class);
        finish();
        startActivity(intent);
    }

    /**
     * Shows a non-cancelable offline dialog whose retry button repeats the submit checks. If the
     * device is still offline, retry opens a fresh dialog of the same kind; the current dialog is
     * dismissed in every branch.
     */
    private void noInternetdialog() {
        final Dialog dialog = new Dialog(VerifyOtp.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);

        TextView tryagain = dialog.findViewById(R.id.tryagain);
        ImageView nointernet_image = dialog.findViewById(R.id.nointernet_image);
        // Plays the offline artwork as an animated GIF through Glide.
        Glide.with(VerifyOtp.this).asGif().load(R.drawable.nonettext).into(nointernet_image);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = editTextOtp.getText().toString();
                if (editTextOtp.getText().toString().isEmpty()) {
                    Toast.makeText(VerifyOtp.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    if (connectionManager.getActiveNetworkInfo() == null) {
                        noInternetdialog();
                    } else {
                        // Same flow as the main submit button, apart from the factory that builds
                        // the progress dialog.
                        progressDialog = Utility.createProgressDialog2(VerifyOtp.this);
                        progressDialog.show();
                        OtpTask otptask = new OtpTask();
                        otptask.execute();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Posts the stored mobile number and the otp field as a multipart form to Utility.apiOtp().
     * Returns the raw body, or null when the request fails.
     */
    public class OtpTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.apiOtp());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("otp", otp),
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    // A transport failure returns null at once, and onPostExecute turns that into
                    // the Server Error toast.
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
            // Dismissed first so the spinner goes away on every outcome, including a parse
            // failure.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");
                // Only "2" counts as verified. "0", "1", "3" and "4" show the server's
                // status_message, and any other value leaves the screen unchanged.
                switch (status) {
                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        img_otp_check.setVisibility(View.VISIBLE);
                        button_otp.setVisibility(View.GONE);
                        // Marks the field as verified and locks it against input before the screen
                        // closes.
                        editTextOtp.setText("OTP Verified Successfully");
                        editTextOtp.setTextColor(getResources().getColor(R.color.greenBlue));
                        editTextOtp.setInputType(InputType.TYPE_NULL);
                        linear_otp.setVisibility(View.GONE);
                        // finish() only schedules the close, so the preference write and the
                        // dashboard launch below still run.
                        finish();
                        pref.setMainDashBoard("MainDashBoard");
                        Intent intent=new Intent(getApplicationContext(),MainDashboard.class);
                        // Together the clear-task and new-task flags start MainDashboard in a
                        // fresh task, so this screen and the ones beneath it drop out of back
                        // navigation.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (
                    Exception e) {
                // A body that is not a JSON object ends here with a generic toast; this includes
                // the null returned after a failed request.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Asks Utility.apiResendotp() to send a new code to the stored number; username is the only
     * field posted.
     */
    public class ResendOTPTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.apiResendotp());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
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
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");
                // Status "2" opens the Blocked screen on top of this one and "3" shows the
                // server's message; all other statuses are ignored without any feedback.
                switch (status) {
                    case "2":
                        Intent intent = new Intent(VerifyOtp.this, Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
