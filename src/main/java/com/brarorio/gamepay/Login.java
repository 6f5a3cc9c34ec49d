package com.brarorio.gamepay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.R;
import com.brarorio.activitys.MainDashboard;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

/**
 * Mobile number and password against apiLogin. Status 3 goes on as VerifyOtp's success does, 4
 * (not verified yet, OTP re-sent) opens VerifyOtp, 2 opens Blocked. The number is stored before
 * either screen, because every later request sends it as "username".
 */
public class Login extends BaseActivity {

    EditText e_mobile, e_password;
    Button btn_login;
    TextView txt_register;
    PreferenceUtils pref;
    ProgressDialog progressDialog;
    String mobile, password, respRegData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        pref = new PreferenceUtils(Login.this);

        e_mobile = findViewById(R.id.e_mobile);
        e_password = findViewById(R.id.e_password);
        btn_login = findViewById(R.id.btn_login);
        txt_register = findViewById(R.id.txt_register);

        // Prefills the number stored by an earlier login or registration (empty after logout).
        e_mobile.setText(pref.getMobileNo());

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied before the task starts, because doInBackground reads them off the UI
                // thread.
                mobile = e_mobile.getText().toString().trim();
                password = e_password.getText().toString();

                // Checks run in order, and only the first failing field is flagged per tap.
                if (mobile.isEmpty()) {
                    e_mobile.setError("Please Enter Mobile number");
                } else if (password.isEmpty()) {
                    e_password.setError("Please Enter Password");
                } else if (!checkInternetConnection()) {
                    Utility.noInternetdialog(Login.this);
                } else {
                    progressDialog = Utility.createProgressDialog(Login.this);
                    progressDialog.show();
                    new LoginTask().execute();
                }
            }
        });

        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration prefills its mobile field from preferences, so a number typed here
                // is carried over. Registration's back key opens Login again, so this one finishes.
                String typed = e_mobile.getText().toString().trim();
                if (!typed.isEmpty()) {
                    pref.setMobileNo(typed);
                }
                Intent intent = new Intent(getApplicationContext(), Registration.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.apiLogin());
                Part[] parts = {
                        new StringPart("username", mobile),
                        new StringPart("password", password),
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // no response body when the request failed
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");
                switch (status) {
                    case "3":
                        // Logged in and verified: the same as VerifyOtp's success.
                        pref.setMobileNo(mobile);
                        pref.setMainDashBoard("MainDashBoard");
                        finish();
                        Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    case "4":
                        // Right password but not verified; the server has sent a new OTP.
                        // VerifyOtp's back key opens Login again, so this one finishes.
                        pref.setMobileNo(mobile);
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        Intent otpIntent = new Intent(getApplicationContext(), VerifyOtp.class);
                        startActivity(otpIntent);
                        finish();
                        break;
                    case "2":
                        Intent blocked = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(blocked);
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
