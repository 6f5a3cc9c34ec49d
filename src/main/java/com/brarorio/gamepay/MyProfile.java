/*
 * Shows the signed-in user's profile, fetched from the server by mobile number, and offers an
 * OTP-based password change and a logout. onCreate wires the buttons and, when online, starts
 * GetProfileTask; a status of "3" hands the raw JSON to ProfileMethod, which fills the text views,
 * loads a circular picture and saves name and email to preferences. The password flow runs in
 * order: btn_stats sends changePasswordTask to request an OTP, status "6" opens the password
 * dialog, and a valid submit runs saveotppaswordTask, whose status "2" returns to MainDashboard.
 * Logout asks for confirmation and runs LogOut, whose status "3" clears preferences and opens
 * Login. All tasks write their response into the shared respRegData field.
 */
package com.brarorio.gamepay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brarorio.R;
import com.brarorio.activitys.MainDashboard;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class MyProfile extends BaseActivity {

    PreferenceUtils pref;
    /**
     * Last response body from whichever task ran most recently; each task overwrites it on its
     * background thread before returning it.
     */
    String respRegData;
    /**
     * Parallel lists filled by ProfileMethod, one entry per pass; index i in each list belongs to
     * the same pass. They are created once in onCreate and never cleared.
     */
    ArrayList<String> pid, puser, pfname, plname, pmobile, pemail ,prdate, pgender, ppicture;
    ImageView back, profilePic;
    Button btn_stats, btn_signout;
    /**
     * Shared by the OTP request and the password save; each flow assigns a new dialog before
     * starting its task, and that task's onPostExecute or onCancelled dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Set by the dialog's submit handler just before saveotppaswordTask starts, which then reads
     * them on its background thread.
     */
    String otp = "", password = "";
    TextView txt_fname,txt_lname,txt_Mno,txt_Eid,txt_Dob,txt_Gen;
    RelativeLayout rel_edit;
    ImageView img_player_edit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        pref = new PreferenceUtils(getApplicationContext());
        pid = new ArrayList<String>();
        puser = new ArrayList<String>();
        pfname = new ArrayList<String>();
        plname = new ArrayList<String>();
        pmobile = new ArrayList<String>();

        pemail = new ArrayList<String>();
        prdate = new ArrayList<String>();
        pgender = new ArrayList<String>();
        ppicture = new ArrayList<String>();


        // Despite its name, this button starts the password change by requesting an OTP for the
        // stored mobile number.
        btn_stats =  findViewById(R.id.btn_stats);
        btn_stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is connected, so the request
                // is skipped and only a toast is shown.
                if (activeNetwork == null) {

                    Toast.makeText(MyProfile.this, "Pleace Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = Utility.createProgressDialog2(MyProfile.this);
                    progressDialog.show();
                    new changePasswordTask().execute();
                }
            }
        });


        btn_signout =  findViewById(R.id.btn_signout);
        btn_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MyProfile.this)
                        .setTitle("GamePay")
                        .setCancelable(false)
                        .setMessage("Are you sure to Logout!")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The network logout runs only after "Yes"; "No" just closes the
                                // dialog.
                                new LogOut().execute();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

        back =  (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // MainDashboard starts as the only screen and Back from it does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        rel_edit =  findViewById(R.id.rel_edit);
        rel_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProfileUpdate.class);
                startActivity(intent);
            }
        });

        // The task's result is delivered on the main thread after onCreate returns, so the view
        // lookups below are done before ProfileMethod uses them.
        if (checkInternetConnection()) {
            new GetProfileTask().execute();
        } else {
            Utility.noInternetdialog(MyProfile.this);
        }

        profilePic = findViewById(R.id.profilePic);
        txt_fname = findViewById(R.id.txt_fname);
        txt_lname = findViewById(R.id.txt_lname);
        txt_Mno = findViewById(R.id.txt_Mno);
        txt_Eid = findViewById(R.id.txt_Eid);
        txt_Dob = findViewById(R.id.txt_Dob);
        txt_Gen = findViewById(R.id.txt_Gen);

    }

    /**
     * Runs only for a response whose status is "3"; any parse error is printed and the screen
     * keeps its current values.
     */
    private void ProfileMethod(String response) {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject.optString("status");
            jsonObject.optString("status_message");
            if (jsonObject.length() > 0) {
                // The loop count is the number of top-level keys: for a response holding only
                // "status" and "status_message" it runs twice, each time reading the same
                // status_message object, appending its fields and showing the entry at index i.
                for (int i = 0; i < jsonObject.length(); i++) {


                    JSONObject profile = jsonObject.getJSONObject("status_message");

                    pid.add(profile.optString("reg_id"));
                    puser.add(profile.optString("reg_username"));
                    pfname.add(profile.optString("reg_first_name"));
                    plname.add(profile.optString("reg_last_name"));
                    pmobile.add(profile.optString("reg_mobile"));
                    pemail.add(profile.optString("reg_email_id"));
                    prdate.add(profile.optString("reg_date"));
                    pgender.add(profile.optString("reg_gender"));
                    ppicture.add(profile.optString("picture"));

                    txt_fname.setText(pfname.get(i));
                    txt_lname.setText(plname.get(i));
                    txt_Mno.setText(pmobile.get(i));
                    txt_Eid.setText(pemail.get(i));
                    txt_Dob.setText(prdate.get(i));
                    txt_Gen.setText(pgender.get(i));

                    // Spaces in the picture URL are encoded as %20 so the request is valid; on a
                    // failed load the round app icon is shown, and successful images are cropped
                    // to a circle.
                    Picasso.with(getApplicationContext())
                            .load(ppicture.get(i).replace(" ", "%20"))
                            .error(R.drawable.gm_round)
                            .transform(new ImageTrans_CircleTransform())
                            .into(profilePic);


                    // Name and email are kept in preferences so they stay available after this
                    // screen closes.
                    pref.setName(pfname.get(i));
                    pref.setEmail(pemail.get(i));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish this screen; it restarts MainDashboard as the only activity
        // in the task, as the back icon does.
        Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Built and shown only when the OTP request returns status "6". Submit checks, in order:
     * network present, password not empty, password at least 6 characters, both password fields
     * equal, OTP not empty, OTP at least 4 characters; the first failing check shows a toast and
     * nothing is sent.
     */
    private void changePassword() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setpassword);

        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        final EditText newPassword = (EditText) dialog.findViewById(R.id.e_password);
        final EditText confirmPassword = (EditText) dialog.findViewById(R.id.e_confirm_password);
        final EditText e_set_otp = (EditText) dialog.findViewById(R.id.e_set_otp);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork == null) {
                    Toast.makeText(MyProfile.this, "Pleace Check Your Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else if (newPassword.getText().toString().isEmpty()) {
                    Toast.makeText(MyProfile.this, "Password Can't be Empty", Toast.LENGTH_SHORT).show();
                } else if (newPassword.getText().toString().length() <= 5) {
                    Toast.makeText(MyProfile.this, "Password Length Minimum 6 Letters", Toast.LENGTH_SHORT).show();
                } else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                    Toast.makeText(MyProfile.this, "Password doesn't Match", Toast.LENGTH_SHORT).show();
                } else if (e_set_otp.getText().toString().isEmpty()) {
                    Toast.makeText(MyProfile.this, "Please Enter OTP ", Toast.LENGTH_SHORT).show();
                } else if (e_set_otp.getText().toString().length() <= 3) {
                    Toast.makeText(MyProfile.this, "Please Enter Valid OTP ", Toast.LENGTH_SHORT).show();
                } else {

                    password = newPassword.getText().toString();
                    otp = e_set_otp.getText().toString();

                    progressDialog = Utility.createProgressDialog2(MyProfile.this);
                    progressDialog.show();
                    new saveotppaswordTask().execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the stored mobile number as a multipart "username" field to the OTP endpoint. A failed
     * request returns null, which makes the JSONObject constructor in onPostExecute throw, so the
     * user sees "Server Error".
     */
    public class changePasswordTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();

            // Create a method instance.
            try {

                PostMethod filepost = new PostMethod(Utility.api_otpforcp());

                // Build the multipart request.
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                };
                filepost.setRequestEntity(new MultipartRequestEntity(parts, filepost.getParams()));

                // Execute the request.
                int statusCode = 0;
                try {
                    // The HTTP status code is only printed; a non-200 reply still has its body
                    // read and parsed as JSON.
                    statusCode = httpClient.executeMethod(filepost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + statusCode);

                respRegData = filepost.getResponseBodyAsString();
                System.out.println("response data after otp "+filepost.getResponseBodyAsString());

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The progress dialog is dismissed before parsing, so it closes whether the reply
            // succeeds or fails.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");
                // Only "6" does more than show the server message: it opens the password dialog. A
                // missing status gives "" from optString and falls through to default, showing
                // nothing.
                switch (status) {
                    case "0":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "2":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "3":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "4":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "5":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();

                        break;

                    case "6":
                        changePassword();
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "7":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends username, new password and OTP to the update endpoint, reading password and otp from
     * the activity fields set by the dialog's submit handler.
     */
    public class saveotppaswordTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();

            // Create a method instance.
            try {

                PostMethod filepost = new PostMethod(Utility.api_updatepassword());


                // Build the multipart request.
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("password", password),
                        new StringPart("otp", otp)
                };
                filepost.setRequestEntity(new MultipartRequestEntity(parts, filepost.getParams()));

                // Execute the request.
                int statusCode = 0;
                try {
                    statusCode = httpClient.executeMethod(filepost);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + statusCode);
                respRegData = filepost.getResponseBodyAsString();
                System.out.println("response data after otp " + filepost.getResponseBodyAsString());
                return respRegData;


            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");
                switch (status) {
                    case "0":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    // "2" is the only status that leaves the screen: after the message it restarts
                    // MainDashboard as the only activity in the task.
                    case "2":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;

                    case "3":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "4":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();

                        break;

                    case "5":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "6":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the mobile number and the stored notification token to the logout endpoint. No
     * progress dialog is shown during this request.
     */
    public class LogOut extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();
            try {
                PostMethod filepost = new PostMethod(Utility.apiLogout());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("token", pref.getNotifiToken())
                };
                filepost.setRequestEntity(new MultipartRequestEntity(parts, filepost.getParams()));
                try {
                    httpClient.executeMethod(filepost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                respRegData = filepost.getResponseBodyAsString();
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                switch (status) {
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    // Braces give this case its own scope for the intent variable.
                    case "2": {
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    }

                    // Clears stored preferences before opening Login; NEW_TASK plus CLEAR_TASK
                    // removes the existing activities so Back cannot return to this profile.
                    case "3":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        pref.remove_data();
                        startActivity(new Intent(MyProfile.this, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picasso transformation that crops the loaded image to a circle and draws a thin white ring
     * at its edge.
     */
    public class ImageTrans_CircleTransform implements Transformation {
        int borderwidth = 1;

        @Override
        public Bitmap transform(Bitmap source) {
            // A null or recycled bitmap cannot be drawn, so the transform stops before creating a
            // canvas.
            if (source == null || source.isRecycled()) {
                return null;
            }

            // The canvas is one border width larger than the source in each dimension, e.g. a
            // 200x100 image gives a 201x101 canvas.
            final int width = source.getWidth() + borderwidth;
            final int height = source.getHeight() + borderwidth;

            Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            Canvas canvas = new Canvas(canvasBitmap);
            // The radius is half the shorter side: for 201x101 that is 50.5, so the circle fits
            // the smaller dimension and the longer side is cropped.
            float radius = width > height ? ((float) height) / 2f : ((float) width) / 2f;
            // Integer division places the centre at (100, 50) for a 201x101 canvas; the CLAMP
            // shader repeats edge pixels wherever the circle passes beyond the source.
            canvas.drawCircle(width / 2, height / 2, radius, paint);
            paint.setShader(null);
            //border code
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.white));
            paint.setStrokeWidth(borderwidth);
            // borderwidth / 2 is integer division and equals 0 for a width of 1, so the ring is
            // stroked on the same radius as the fill.
            canvas.drawCircle(width / 2, height / 2, radius - borderwidth / 2, paint);
            // Picasso expects the source to be recycled when a transformation returns a different
            // bitmap.
            if (canvasBitmap != source) {
                source.recycle();
            }
            return canvasBitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key as part of the cache key, so images cached with this transform
            // are kept apart from untransformed ones.
            return "circle";
        }
    }

    /**
     * Loads the profile for the stored mobile number. Status "2" opens Blocked, "3" passes the
     * whole response to ProfileMethod, and other known codes only show the server message.
     */
    public class GetProfileTask extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpClient = new HttpClient();

            // Create a method instance.
            try {
                PostMethod filepost = new PostMethod(Utility.getProfile());

                // Build the multipart request.
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo())
                };

                filepost.setRequestEntity(new MultipartRequestEntity(parts, filepost.getParams()));

                // Execute the request.
                try {
                    httpClient.executeMethod(filepost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                // The body is read whatever status code the server returned; only an exception
                // during execution yields null.
                respRegData = filepost.getResponseBodyAsString();

                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                switch (status) {
                    case "0":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    case "1":

                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2": {

                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    }

                    case "3":
                        // The raw response string is passed on and parsed again inside
                        // ProfileMethod.
                        ProfileMethod(s);
                        break;

                    default:
                        break;
                }




            } catch (Exception e) {
                // Covers a null result from doInBackground and a body that is not valid JSON.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
