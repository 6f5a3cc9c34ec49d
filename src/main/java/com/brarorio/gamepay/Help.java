/*
 * Shows a help screen with cards that open and close panels one at a time, one card that opens
 * Contactus, and several views that open external playlists. With a connection, onCreate shows a
 * progress dialog and runs HelpList, which posts the stored mobile number and pubg_id.
 * onPostExecute dismisses the dialog, and on status "3" getHelpResult splits the returned entries
 * into two lists that feed the two RecyclerViews through HelpAdapter. The dialog is only created
 * on the path that starts the task, so onPostExecute can rely on it being set.
 */
package com.brarorio.gamepay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.activitys.GlobalPojo;
import com.brarorio.activitys.HelpAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONObject;

public class Help extends BaseActivity {
    PreferenceUtils pref;
    ImageView img_menu;
    RelativeLayout level_1,level_3;
    LinearLayout linear1,linear2,linear4;
    CardView card1,card2,card3,card5,card4;
    RecyclerView list_level_1,list_level_3;
    TextView image_l2,image_l3;
    /**
     * Holds the last raw response body; it stays empty until HelpList finishes.
     */
    String respRegData = "";
    ProgressDialog progressDialog;
    /**
     * Holds entries whose helpid is "1", which are shown in list_level_1; helpArrayList2 gets
     * every other entry and feeds list_level_3. getHelpResult replaces both on each parse.
     */
    private ArrayList<GlobalPojo> helpArrayList1 = new ArrayList<>();
    private ArrayList<GlobalPojo> helpArrayList2 = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_toall);

        pref = new PreferenceUtils(Help.this);
        // Without a connection no request is made, both lists stay empty and progressDialog stays
        // null.
        if (checkInternetConnection())
        {
            progressDialog = Utility.createProgressDialog(Help.this);
            progressDialog.show();
            new HelpList().execute();
        }
        else
        {
            Utility.noInternetdialog(Help.this);
        }

        img_menu = findViewById(R.id.img_menu);
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Dashboard on top of this screen without clearing the task, so back returns
                // here.
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });

        level_1 = findViewById(R.id.level_1);
        level_3 = findViewById(R.id.level_3);

        list_level_1 = findViewById(R.id.list_level_1);
        // One span per row makes the grid a single-column list; nested scrolling is off so the
        // outer layout scrolls these lists together with the cards.
        GridLayoutManager layoutManager_add = new GridLayoutManager(this, 1);
        list_level_1.setLayoutManager(layoutManager_add);
        list_level_1.setNestedScrollingEnabled(false);

        list_level_3 = findViewById(R.id.list_level_3);
        GridLayoutManager layoutManager_add3 = new GridLayoutManager(this, 1);
        list_level_3.setLayoutManager(layoutManager_add3);
        list_level_3.setNestedScrollingEnabled(false);

        linear1 = findViewById(R.id.linear1);
        linear2 = findViewById(R.id.linear2);
        linear4 = findViewById(R.id.linear4);

        card1 = findViewById(R.id.card1);
        card2 = findViewById(R.id.card2);
        card3 = findViewById(R.id.card3);
        card5 = findViewById(R.id.card5);

        image_l2 = findViewById(R.id.image_l2);

        // Each card listener follows the same pattern. If the card's own panel is visible, every
        // panel is hidden; if it is GONE, its panel is shown and the others are hidden, so at most
        // one panel is open. A panel in the INVISIBLE state matches neither branch, and the tap
        // then does nothing.
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.card1)
                {
                    // Closing: the other cards are made visible again and every panel, level_1
                    // included, is hidden.
                    if (level_1.getVisibility()==View.VISIBLE)
                    {
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.VISIBLE);
                        card5.setVisibility(View.VISIBLE);

                        level_1.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                        level_3.setVisibility(View.GONE);
                        linear4.setVisibility(View.GONE);
                    }
                    else if (level_1.getVisibility()==View.GONE)
                    {
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.VISIBLE);
                        card5.setVisibility(View.VISIBLE);

                        level_1.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.GONE);
                        level_3.setVisibility(View.GONE);
                        linear4.setVisibility(View.GONE);
                    }
                }
            }
        });
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.card2)
                {
                    // Example: with level_1 open, tapping card2 finds linear2 GONE, takes the
                    // second branch, hides level_1 and shows linear2.
                    if (linear2.getVisibility()==View.VISIBLE)
                    {
                        card1.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.VISIBLE);
                        card5.setVisibility(View.VISIBLE);

                        level_1.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                        level_3.setVisibility(View.GONE);
                        linear4.setVisibility(View.GONE);
                    }
                    else if (linear2.getVisibility()==View.GONE)
                    {
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.VISIBLE);
                        card5.setVisibility(View.VISIBLE);

                        level_1.setVisibility(View.GONE);
                        linear2.setVisibility(View.VISIBLE);
                        level_3.setVisibility(View.GONE);
                        linear4.setVisibility(View.GONE);
                    }
                }
            }
        });

        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.card3)
                {
                    // Same toggle for level_3, which holds list_level_3 filled from the non-"1"
                    // entries.
                    if (level_3.getVisibility()==View.VISIBLE)
                    {
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card5.setVisibility(View.VISIBLE);

                        level_1.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                        level_3.setVisibility(View.GONE);
                        linear4.setVisibility(View.GONE);
                    }
                    else if (level_3.getVisibility()==View.GONE)
                    {
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.VISIBLE);
                        card5.setVisibility(View.VISIBLE);

                        level_1.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                        level_3.setVisibility(View.VISIBLE);
                        linear4.setVisibility(View.GONE);
                    }
                }
            }
        });

        // card5 does not toggle a panel; it opens an external playlist in whatever app handles the
        // link.
        card5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLhn_TyhrECoNU-XzLR1AUTsKIzVG38rFA")));
            }
        });

        card4 = findViewById(R.id.card4);
        // Opens Contactus on top of this screen.
        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Contactus.class);
                startActivity(intent);
            }
        });

        // The image_l2 label and the linear2 and level_3 panels all open the same playlist, so
        // tapping an open panel leaves the app to play the video.
        image_l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLhn_TyhrECoN5POMWYr29mrk-6XjQKnxn")));
            }
        });

        linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLhn_TyhrECoN5POMWYr29mrk-6XjQKnxn")));
            }
        });

        level_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLhn_TyhrECoN5POMWYr29mrk-6XjQKnxn")));
            }
        });
    }

    /**
     * Rebuilds both lists from the response's "status_message" array, keeping only helpid and
     * helpimage for each entry. Example: helpids "1", "2", "1" give two items for list_level_1 and
     * one for list_level_3. An adapter is only set on a list that received items, so an empty
     * group leaves its RecyclerView as it was. If status_message is not an array, getJSONArray
     * throws and the error is only printed.
     */
    private void getHelpResult(String result) {
        try {
            helpArrayList1 = new ArrayList<>();
            helpArrayList2 = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            String successStatus = object.optString("status");
            String statusMsg = object.optString("status_message");
            JSONArray jsonArray = object.getJSONArray("status_message");
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GlobalPojo  model = new GlobalPojo();
                    model.setHelpid(jsonObject.optString("helpid"));
                    model.setHelpimage(jsonObject.optString("helpimage"));

                    if (jsonObject.optString("helpid").equals("1"))
                    {
                        helpArrayList1.add(model);
                    }
                    else
                    {
                        helpArrayList2.add(model);
                    }
                }
                if (helpArrayList1.size()!=0)
                {
                    HelpAdapter helpAdapter = new HelpAdapter(Help.this, helpArrayList1);
                    list_level_1.setAdapter(helpAdapter);
                }
                if (helpArrayList2.size()!=0)
                {
                    HelpAdapter helpAdapter = new HelpAdapter(Help.this, helpArrayList2);
                    list_level_3.setAdapter(helpAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a multipart POST with "username" from the stored mobile number and "pubg_id" from
     * preferences. It returns the raw body, or null on failure.
     */
    public class HelpList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            int response = 0;
            HttpClient httpclient = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.api_help());
                Part[] parts = new Part[2];
                parts[0] = new StringPart("username",  pref.getMobileNo());
                parts[1] = new StringPart("pubg_id",  pref.getPubg_id());
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try
                {
                    // If sending throws, the error is printed and null is returned; the body is
                    // not read.
                    response = httpclient.executeMethod(post);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The HTTP status code is only printed; the body is returned and parsed whatever
                // the code is.
                System.out.println("Response : " + response);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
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
            Log.e("Response", "" + result);
            // The dialog is dismissed before parsing, so it closes on every outcome, including the
            // "Server Error" path.
            progressDialog.dismiss();
            try {
                // A null or unparsable result lands in the catch below, which shows "Server
                // Error".
                JSONObject jsonObj = new JSONObject(result);
                String status = jsonObj.optString("status");
                String statusMsg = jsonObj.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                // Only "3" loads the lists; "0", "1", "2" and "4" toast status_message, and any
                // other value does nothing. For "3", status_message is the array, so optString
                // would only give its JSON text, which is not shown.
                switch (status) {
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "0":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "3": {
                        getHelpResult(result);
                    }
                    break;
                    case "4": {
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
