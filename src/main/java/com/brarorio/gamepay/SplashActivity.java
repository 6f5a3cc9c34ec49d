/*
 * Shows the splash screen, runs device checks, then asks the server for the account status and
 * routes the user to the matching screen. onCreate reads the package version name. It clears
 * preferences and ends the process if Utility.isRooted() or the signature check fails. It then
 * starts a background thread that waits briefly and either launches StatusTask or opens
 * NoInternetConnectNew. StatusTask posts account and device fields, and its onPostExecute maps the
 * returned status code to a dialog or a next activity. The logo is loaded through Ion, and onStop
 * cancels Ion's requests for this activity.
 */
package com.brarorio.gamepay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.brarorio.R;
import com.brarorio.activitys.MainDashboard;
import com.brarorio.helper.CheckInternetself;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements Animation.AnimationListener {
    /**
     * Holds the last raw response body, written on the background thread by
     * StatusTask.doInBackground.
     */
    String respRegData;
    AlertDialog alertDialog;

    // splash screen timer
    Thread splashTread;
    Animation animRotate;
    ImageView img_mainlogo;
    /**
     * Both are assigned inside StatusTask.doInBackground just before the multipart parts are
     * built, so they carry device values only once a request has started.
     */
    String androidId = "";
    String devicemodel = "";

    // pref
    PreferenceUtils pref;
    /**
     * versionName is set in onCreate and sent as version_no. The order in onCreate assigns it
     * before the wait thread can launch StatusTask.
     */
    String versionName, token;
    Context context;
    CheckInternetself checkInternetself;

    /**
     * Requests a 32-bit RGBA window surface once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        context = this;
        pref = new PreferenceUtils(this);

        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package. Its versionName feeds the version_no field of the
            // status request.
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int verCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;

        // Both checks run before any view setup. A failed check clears every stored preference,
        // finishes the activity and ends the process, so nothing below runs.
        if (Utility.isRooted()) {
            PreferenceUtils.pref.edit().clear().commit();
            finish();
            System.exit(0);
        }
        try {
            // A NameNotFoundException from the signature check is only printed, and startup
            // continues.
            if (!CheckInternetself.validateAppSignature(this)) {
                PreferenceUtils.pref.edit().clear().commit();
                finish();
                System.exit(0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        img_mainlogo = (ImageView) findViewById(R.id.img_mainlogo);
        // The rotate animation gets this activity as its listener, but all three listener
        // callbacks below have empty bodies.
        animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animRotate.setAnimationListener(this);

        // Sleeps in 200 ms steps while adding 60 to waited: 0, 60, ..., 360 gives seven passes
        // before waited reaches 420, about 1.4 seconds in all.
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (waited < 400) {
                        sleep(200);
                        waited += 60;

                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // The finally block runs whether the wait completes or is interrupted, so the
                    // connection check and the next step happen each time the thread ends.
                    if (checkInternetConnection()) {
                        new StatusTask().execute();
                    } else {
                        // The splash activity is not finished here, so it stays in the back stack
                        // under NoInternetConnectNew.
                        Intent i = new Intent(getApplicationContext(), NoInternetConnectNew.class);
                        startActivity(i);
                    }
                }
            }
        };
        splashTread.start();

        // Runs on the UI thread while the wait thread sleeps.
        startAnim();

    }


    public void startAnim() {
        // Ion animates the resource if it decodes as a GIF and shows the gamepay drawable on
        // error. The returned future is not kept, and onStop cancels any load still pending.
        Ion.with(img_mainlogo).error(R.drawable.gamepay).animateGif(AnimateGifMode.ANIMATE).load("android.resource://com.brarorio/2131230911").withBitmapInfo();
    }

    /**
     * Reports only whether Runtime.exec starts the command without throwing. The exit code and
     * output are not inspected.
     */
    private static boolean canExecuteCommand(String command) {
        boolean executedSuccesfully;
        try {
            Runtime.getRuntime().exec(command);
            executedSuccesfully = true;
        } catch (Exception e) {
            executedSuccesfully = false;
        }

        return executedSuccesfully;
    }

    /**
     * Required by AnimationListener. This and the next two callbacks do nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    // Checks the account status on the server and opens the matching screen

    public class StatusTask extends AsyncTask<String, Void, String> {

        /**
         * Posts the stored mobile number, notification token, app version, ANDROID_ID and
         * "manufacturer - model" as multipart fields. Returns the response body, or null if
         * building or sending the request throws.
         */
        @Override
        protected String doInBackground(String... params) {
            // postStatus only feeds the log line after the request.
            int postStatus = 0;
            String response;
            HttpClient client = new HttpClient();

            try {
                PostMethod postMethod = new PostMethod(Utility.apiStatus());

                // ANDROID_ID and the manufacturer-model string go into the activity fields, so
                // they stay readable after the task ends.
                androidId = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                devicemodel = Build.MANUFACTURER + " - " + Build.MODEL;
                org.apache.commons.httpclient.methods.multipart.Part[] parts = new org.apache.commons.httpclient.methods.multipart.Part[]{
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("token", pref.getNotifiToken()),
                        new StringPart("version_no", versionName),
                        new StringPart("deviceid", androidId),
                        new StringPart("devicemodel", devicemodel)
                };

                System.out.println("versionName=================== 111111111:" + versionName);
                Log.i("Parts", pref.getMobileNo() + "=========");

                // Sends the five parts as one multipart/form-data body.
                postMethod.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(parts, postMethod.getParams()));
                try {

                    // An IOException here returns null. The HTTP status is logged but never
                    // checked, so any body is passed on.
                    postStatus = client.executeMethod(postMethod);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response----------- : " + postStatus);
                respRegData = postMethod.getResponseBodyAsString();
                response = respRegData;
                return response;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("Response---postexe---", "" + response);
            try {
                // A null or non-JSON response makes this throw. The catch below shows "Server
                // Error" and the user stays on the splash screen.
                JSONObject jobj = new JSONObject(response);
                // A status outside the listed cases matches no branch and leaves the user on the
                // splash screen with no message.
                String status = jobj.optString("status");
                String statusmessage = jobj.optString("status_message");
                switch (status) {
                    // The dialog can't be dismissed with back. Its only button opens the download
                    // link through ACTION_VIEW, and the splash activity is not finished.
                    case "6":
                        alertDialog = new AlertDialog.Builder(SplashActivity.this)
                                .setTitle("New Version Available")
                                .setCancelable(false)
                                .setMessage("Gamepay app is outdated. Please, update it to the latest version.")
                                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("http://app-download.example"));
                                        startActivity(intent);

                                    }
                                })

                                .show();
                        break;

                    case "2":
                        Intent myIntent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(myIntent);
                        finish();
                        break;

                    case "3":
                        // Records in preferences that the dashboard was reached. NEW_TASK with
                        // CLEAR_TASK clears the current task, which is why no finish() call is
                        // needed here.
                        pref.setMainDashBoard("MainDashBoard");
                        Intent Maindash = new Intent(getApplicationContext(), MainDashboard.class);
                        Maindash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Maindash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Maindash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(Maindash);
                        break;

                    case "4":
                        // Statuses 4 and 5 both open VerifyOtp and close the splash.
                        Intent myregIntent = new Intent(SplashActivity.this, VerifyOtp.class);
                        startActivity(myregIntent);
                        finish();
                        break;
                        
                    case "5":
                        myregIntent = new Intent(SplashActivity.this, VerifyOtp.class);
                        startActivity(myregIntent);
                        finish();
                        break;

                    case "0":
                        // Status 0 opens Login without finishing, so back from Login returns to
                        // the splash screen. Status 1 does the same but finishes.
                        myregIntent = new Intent(SplashActivity.this, Login.class);

                        startActivity(myregIntent);
                        break;

                    case "1":
                        myregIntent = new Intent(SplashActivity.this, Login.class);
                        startActivity(myregIntent);
                        finish();
                        break;

                    case "420":
                        // Status 420 opens DeviceBlocked and closes the splash.
                        myIntent = new Intent(getApplicationContext(), DeviceBlocked.class);
                        startActivity(myIntent);
                        finish();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SplashActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onStop() {
        // Cancels Ion requests tagged with this activity, such as the logo load from startAnim, so
        // they don't deliver into a stopped screen.
        Ion.getDefault(getApplicationContext()).cancelAll(this);
        super.onStop();
    }
}
