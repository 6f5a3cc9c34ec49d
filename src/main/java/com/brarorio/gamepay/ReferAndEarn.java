/*
 * Shows the user's referral code and the list of people who signed up with it. The referral code
 * is the stored mobile number: it is displayed, embedded in the share text sent through the system
 * chooser, and posted as username by GetReferList when a connection is available. A status of "3"
 * hands the raw response to ReferList. ReferList reads a total count and a history array from the
 * nested status_message and fills parallel lists. It then binds those lists to CustomAdapter, or
 * shows the no-data label when nothing was parsed. Both the back arrow and the back key open
 * MainDashboard.
 */
package com.brarorio.gamepay;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class ReferAndEarn extends BaseActivity {

    TextView t_mobile, txt_invite, txt_total_amount,t_nodata;
    Button btn_invite;
    ImageView i_back;
    /**
     * Parallel lists: position i in tmobile, tdate and tamount describes the same referral;
     * onCreate creates them empty and ReferList only appends.
     */
    ArrayList<String> tmobile, tdate, tamount, tcount;
    String respRegData;
    PreferenceUtils pref;
    /**
     * Total referral count parsed from the response; it is only displayed in txt_total_amount.
     */
    int count;

    ListView L_list;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        pref = new PreferenceUtils(getApplicationContext());
        t_mobile = (TextView) findViewById(R.id.t_mobile);
        t_mobile.setText(pref.getMobileNo());
        txt_total_amount = (TextView) findViewById(R.id.txt_total_amount);

        i_back = (ImageView) findViewById(R.id.i_back);
        i_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts MainDashboard without finishing this activity, so this screen stays in
                // the back stack beneath it.
                Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
                startActivity(intent);
            }
        });

        txt_invite = (TextView) findViewById(R.id.txt_invite);
        txt_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject test");
                // The referral code inserted is the stored mobile number; if none is stored, the
                // code is empty because getMobileNo defaults to an empty string.
                intent.putExtra(Intent.EXTRA_TEXT, "Do you love to play PUBG? Do you want to earn money while playing?? GamePay E-sports gaming community will help you. Join Matches & Get prize money on your Each Kill and Chicken Dinner. Just Download the Gamepay Android App with below link & Register using the Referral Code given below to Get Rs 5 Free Signup Bonus." +
                        "\n\nReferral Code: "+pref.getMobileNo()+", \n\nhttp://download.example");
                // createChooser shows the system share picker each time instead of going straight
                // to a default app.
                startActivity(Intent.createChooser(intent, "Share via"));

            }
        });

        tmobile = new ArrayList<>();
        tdate = new ArrayList<>();
        tamount = new ArrayList<>();
        tcount = new ArrayList<>();

        L_list = (ListView) findViewById(R.id.L_list);
        t_nodata=(TextView)findViewById(R.id.t_nodata);

        // checkInternetConnection comes from BaseActivity; without a connection no request is
        // made, so ReferList never runs and only the dialog appears.
        if (checkInternetConnection()) {
            new GetReferList().execute();
        }
        else {
            Utility.noInternetdialog(ReferAndEarn.this);
        }


    }

    private void ReferList(String s) {
        // An empty response skips parsing and shows the no-data label; the size check below then
        // arrives at the same result.
        if (!s.isEmpty()) {

            try {
                JSONObject jobject = new JSONObject(s);
                String STATUS = jobject.optString("status");
                String STATUS_MSG = jobject.optString("status_message");
                // status_message must hold the refer info as JSON; if it is a nested object,
                // optString returns its JSON text, which parses here too, while a plain message
                // string throws and is caught below.
                JSONObject referInfo = new JSONObject(STATUS_MSG);
                count = 0;
                // count must be a decimal integer string such as "12"; anything else, including a
                // missing key (which reads as an empty string), throws before the history loop, so
                // no rows are added and the no-data label shows.
                count = Integer.parseInt(referInfo.optString("count"));
                txt_total_amount.setText(String.valueOf(count));
                JSONArray jsonarray = referInfo.getJSONArray("history");

                // Each history entry adds one value to each list, keeping them aligned; missing
                // fields become empty strings.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    tmobile.add(jsonobject.optString("reg_mobile"));
                    tdate.add(jsonobject.optString("reg_date"));
                    tamount.add(jsonobject.optString("tw_amount"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            t_nodata.setVisibility(View.VISIBLE);
            L_list.setVisibility(View.GONE);
        }

        // Runs after either branch: zero parsed rows shows the no-data label, otherwise the rows
        // are bound.
        if (tmobile.size() == 0) {
            t_nodata.setVisibility(View.VISIBLE);
            L_list.setVisibility(View.GONE);
        }
        else {
            // Only reached with at least one row, which also keeps getViewTypeCount, equal to the
            // row count, at 1 or more.
            CustomAdapter custom = new CustomAdapter(ReferAndEarn.this, tmobile, tamount);
            L_list.setAdapter(custom);
        }
    }



    public class GetReferList extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... arg0) {

            HttpClient httpClient = new HttpClient();
            PostMethod postMethod;
            Part[] parts;

            try {

                // Utility.getReferHistory supplies the endpoint; the only form field is username,
                // the stored mobile number.
                postMethod = new PostMethod(Utility.getReferHistory());
                parts = new Part[]{
                        new StringPart("username", pref.getMobileNo())
                };
                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));

                try {
                    // A network failure is only logged and the body is still read, possibly null;
                    // the catch in onPostExecute absorbs the resulting parse error.
                    httpClient.executeMethod(postMethod);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                respRegData = postMethod.getResponseBodyAsString();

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
                    String STATUS = jsonObject.optString("status");
                    String STATUS_MSG = jsonObject.optString("status_message");

                    // Only status "3" fills the list; 1 and 0 toast the message, 2 opens Blocked,
                    // and any other value leaves the list area as the layout defines it.
                    switch (STATUS) {
                        case "1":
                            Toast.makeText(getApplicationContext(), STATUS_MSG, Toast.LENGTH_SHORT).show();
                            break;
                        case "0":
                            Toast.makeText(getApplicationContext(), STATUS_MSG, Toast.LENGTH_SHORT).show();
                            break;

                        case "3":
                            // The full response text is passed on, so ReferList parses it again to
                            // reach status_message.
                            ReferList(s);
                            break;
                        case "2":

                            Intent intent = new Intent(getApplicationContext(), Blocked.class);
                            startActivity(intent);
                            break;
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class CustomAdapter implements ListAdapter {

        /**
         * These reference the activity's own lists rather than copies, and are read on each
         * getCount and getView call.
         */
        ArrayList<String> T_Mobile, T_Amount;
        private LayoutInflater inflater = null;

        public CustomAdapter(ReferAndEarn referAndEarn, ArrayList<String> tmobile, ArrayList<String> tamount) {
            T_Mobile = tmobile;
            T_Amount = tamount;
            inflater = (LayoutInflater) ReferAndEarn.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            System.out.println("T_Mobile is " + T_Mobile);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isEnabled, this marks every row as disabled, so rows do not respond to
            // clicks or selection.
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getCount() {
            System.out.println("in custom adapter -trading.length :" + T_Mobile.size());
            return T_Mobile.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the row data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the recycled view argument; the row shows
            // the mobile number and amount at position i, and the dates are not displayed.
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.custom_refer, null);
            holder.t_mob = (TextView) rowView.findViewById(R.id.t_mob);
            holder.t_AMOUNT = (TextView) rowView.findViewById(R.id.t_AMOUNT);

            holder.t_mob.setText(T_Mobile.get(i));
            holder.t_AMOUNT.setText(T_Amount.get(i));
            // The row's tag holds its position.
            rowView.setTag(i);

            return rowView;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            System.out.println("in custom adapter -cropCategoryName1.size :" + T_Mobile.size());
            // Reports one view type per row while getItemViewType returns 0 for every row; with at
            // least one row the count stays at 1 or more.
            return T_Mobile.size();
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty; the empty case is handled by ReferList, which shows
            // t_nodata instead of creating this adapter.
            return false;
        }

        public class Holder {
            TextView t_mob, t_AMOUNT;

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
        startActivity(intent);
    }
}
