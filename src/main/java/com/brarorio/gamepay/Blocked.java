/*
 * Shows a blocked-user screen with the stored name and three ways to reach support: an email
 * chooser, the phone dialer and a chat app link. BaseActivity's root and signature checks run
 * first, inside super.onCreate. The back button is overridden to do nothing, so the user stays on
 * this screen.
 */
package com.brarorio.gamepay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorio.R;

import java.util.ArrayList;

public class Blocked extends BaseActivity {
    ArrayList<String> pid,puser,pfname,plname,pmobile,pemail,prdate,ppicture;
    String respRegData;
    PreferenceUtils pref;
    Intent callIntent;
    private static final int REQUEST_CALL = 1;
    TextView t_name,t_email, t_call;
    ImageView whatsapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked);
        pref = new PreferenceUtils(getApplicationContext());
        t_name = findViewById(R.id.t_name);
        t_name.setText(pref.getName());
        whatsapp = findViewById(R.id.whatsapp);

        pid = new ArrayList<>();
        puser = new ArrayList<>();
        pfname = new ArrayList<>();
        plname = new ArrayList<>();
        pmobile = new ArrayList<>();
        pemail = new ArrayList<>();
        prdate = new ArrayList<>();
        ppicture = new ArrayList<>();


        t_email = findViewById(R.id.t_email);
        t_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email,
                // and the subject and body start empty.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "info@support.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Choose an Email client :"));
            }
        });

        t_call = findViewById(R.id.t_call);
        t_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on a tel URI shows the number in the dialer rather than placing the
                // call.
                callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel: 5550100100"));
                startActivity(callIntent);
            }
        });


        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PackageManager packageManager = getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);

                try {
                    // Pinning the intent to one package makes resolveActivity return null when
                    // that app is absent. The tap then does nothing and shows no message.
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse("https://wa.me/915550100100"));
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Left empty, so the system back button neither finishes this screen nor opens another.
     */
    @Override
    public void onBackPressed() {

    }
}
