/*
 * Shows a contact screen and loads the user's profile. On open it posts the stored mobile number
 * to the profile endpoint in GetProfileTask, and when the server answers with status "3" it puts
 * the first name into t_name. The click handlers open a live chat page inside ResultsWeb, a
 * messaging app chosen by package name, a mail chooser and the dialer. Both the menu icon and the
 * back key restart MainDashboard as a fresh task. The profile lists are only filled by
 * ProfileMethod, which runs on the main thread from onPostExecute.
 */
package com.brarorio.gamepay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.R;
import com.brarorio.activitys.MainDashboard;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class Contactus extends BaseActivity {
    ImageView back,live_img,whatsapp;
    TextView t_email;
    TextView t_call,t_name;
    private static final int REQUEST_CALL = 1;
    Intent callIntent;
    ArrayList<String> pid;
    ArrayList<String> puser;
    ArrayList<String> pfname;
    ArrayList<String> plname;
    ArrayList<String> pmobile;
    ArrayList<String> pemail;
    ArrayList<String> prdate;
    ArrayList<String> ppicture;
    String respRegData;
    PreferenceUtils pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        pref = new PreferenceUtils(getApplicationContext());
        t_name = findViewById(R.id.t_name);
        // The lists must exist before GetProfileTask can finish, because ProfileMethod adds to
        // them; creating them here, before execute, keeps that order.
        pid=new ArrayList<>();
        puser=new ArrayList<>();
        pfname=new ArrayList<>();
        plname=new ArrayList<>();
        pmobile=new ArrayList<>();
        pemail=new ArrayList<>();
        prdate=new ArrayList<>();
        ppicture=new ArrayList<>();
        // The request only starts when a connection is found; otherwise a dialog is shown and
        // t_name keeps its layout text.
        if (checkInternetConnection())
        {
            new GetProfileTask().execute();
        }
        else
        {
            Utility.noInternetdialog(Contactus.this);
        }

        live_img=findViewById(R.id.live_img);
        whatsapp=findViewById(R.id.whatsapp);

        back = findViewById(R.id.img_menu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
                // CLEAR_TASK with NEW_TASK empties the current task, so MainDashboard becomes its
                // only activity and this screen goes away without finish().
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInternetConnection())
                {
                    Intent intent = new Intent(Contactus.this, ResultsWeb.class);
                    intent.putExtra("attach_url", "http://chat.support.example");
                    startActivity(intent);
                }
                else
                {
                    Utility.noInternetdialog(Contactus.this);
                }

            }
        });


        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager packageManager = getPackageManager();
                Intent intent=new Intent(Intent.ACTION_VIEW);
                try {
                    // Restricting the intent to this package stops other apps from handling the
                    // link; if the package is not installed, resolveActivity returns null and the
                    // tap does nothing, with no message.
                    intent.setPackage("com.whatsapp");
                    String url = "https://wa.me/910000000000";
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        t_email = findViewById(R.id.t_email);
        t_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SENDTO with a mailto URI limits the chooser to apps that handle mail; subject
                // and body start empty.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","info@support.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Choose an Email client :"));
            }
        });

        t_call = findViewById(R.id.t_callss);
        t_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on a tel URI opens the dialer with the number filled in; it does not
                // place the call itself.
                callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel: 0000000000"));
                startActivity(callIntent);
            }
        });


    }
    /**
     * Parses the full response again and reads the nested "status_message" object. The loop runs
     * once per top-level key, and each pass reads that same object. For a response with the keys
     * "status" and "status_message", every list gets two equal entries and t_name is set twice to
     * the same first name. Any parse error, for example status_message being a plain string, is
     * only printed.
     */
    private void ProfileMethod(String values) {
        try{
            JSONObject object = new JSONObject(values);
            String jsonSuccess = object.optString("status");
            String statusMessage = object.optString("status_message");
            if(object.length() > 0){
                for (int i = 0; i < object.length(); i++){
                    JSONObject jsonobj = object.getJSONObject("status_message");
                    pid.add(jsonobj.optString("reg_id"));
                    puser.add(jsonobj.optString("reg_username"));
                    pfname.add(jsonobj.optString("reg_first_name"));
                    plname.add(jsonobj.optString("reg_last_name"));
                    pmobile.add(jsonobj.optString("reg_mobile"));
                    pemail.add(jsonobj.optString("reg_email_id"));
                    prdate.add(jsonobj.optString("reg_date"));
                    t_name.setText(pfname.get(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts a multipart form with a single "username" part taken from the stored mobile number. It
     * returns the raw body, or null on any I/O failure; respRegData keeps the last body.
     */
    public class GetProfileTask extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings)
        {
            HttpClient httpclient = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.getProfile());
                Part[] parts = new Part[1];
                parts[0] = new StringPart("username",pref.getMobileNo());
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // A failed send is logged and null is returned; the body is not read.
                try {
                    httpclient.executeMethod(post);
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
                // A null or unparsable result lands in the catch below, which shows "Server
                // Error".
                JSONObject jsonObj = new JSONObject(result);
                String status = jsonObj.optString("status");
                String statusMsg = jsonObj.optString("status_message");
                // Statuses "1" and "0" only toast the message, "2" opens Blocked and "3" fills the
                // profile; any other value is ignored.
                switch (status) {
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2": {
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                    }
                    break;
                    case "3": {
                        ProfileMethod(result);
                    }
                    break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onBackPressed()
    {
        // super is not called, so the default finish does not run; CLEAR_TASK removes this screen
        // instead.
        Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
