/*
 * Serves as a parent activity that, on creation, locks portrait orientation and ends the app when
 * the root check or the app signature check fails, clearing stored preferences first. It also
 * gives subclasses shared helpers: a blocking loader placed at the bottom, a connectivity check,
 * an OK-only alert, a long toast, and finishing on the toolbar home button.
 */
package com.brarorio.gamepay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brarorio.helper.CheckInternetself;

public class BaseActivity extends Activity implements View.OnClickListener{
    ProgressDialog pdialog;
    public  DrawerLayout mDrawerLayout;
    public  RelativeLayout mDrawerList;

    public Button btn_about, btn_disease, btn_messaging, btn_notification, btn_feedback;
    public Button btn_logout, btn_myprofile, btn_doctor_info;
    PreferenceUtils preferenceUtils;

    public static int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Constructed before the checks below, which use the static PreferenceUtils.pref.
        preferenceUtils = new PreferenceUtils(BaseActivity.this);
        {
            // When Utility.isRooted() is true, the stored preferences are cleared and committed,
            // then finish and System.exit(0) end the process. Subclass code after super.onCreate
            // never runs in that case.
            if (Utility.isRooted())
            {
                PreferenceUtils.pref.edit().clear().commit() ;
                finish();
                System.exit(0);
            }
        }

        try {
            // The true branch is empty, so a valid signature just lets startup continue. Only a
            // false result clears preferences and exits.
            if(CheckInternetself.validateAppSignature(this))
            {

            }
            else
            {
                PreferenceUtils.pref.edit().clear().commit() ;
                finish();
                System.exit(0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws NameNotFoundException, the trace is printed and startup
            // continues as if the check had passed.
            e.printStackTrace();
        }


    }



    /**
     * A dialog that already exists is reused as is, so a different context passed later is
     * ignored. hideLoader nulls it, so the next call builds a fresh one. The dialog is not
     * cancelable, so only hideLoader closes it.
     */
    public  void showLoader(Context context) {
        if (pdialog == null) {
            pdialog = new ProgressDialog(context);
        }
        pdialog.setMessage("Loading ...");
        pdialog.getWindow().setGravity(Gravity.BOTTOM);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setCancelable(false);
        pdialog.show();
    }


    public void hideLoader() {
        // Does nothing when no loader is showing. An exception from cancel is swallowed, and
        // pdialog then stays set.
        if (pdialog != null && pdialog.isShowing()) {
            try {
                pdialog.cancel();
                pdialog = null;
            } catch (Exception e) {}
        }
    }

    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Other network types are not checked, and a connection still being set up counts as
        // online.
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null for a network type the device does not support, which is why
        // both results are null-checked before use.
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Check for network connections
        if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
            return true;
        }
        return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
    }

    /**
     * The dialog cannot be dismissed with back or by tapping outside it; only OK closes it.
     */
    public void ShowMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressWarnings("deprecation")
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }



    protected void onStop() {
        super.onStop();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled here, and it finishes this activity. Every other
        // item falls through to the platform default.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println("base activity ***** onSaveInstanceState ********");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {



        }

    }
}
