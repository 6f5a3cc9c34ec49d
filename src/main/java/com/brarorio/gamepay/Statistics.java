/*
 * Shows a player's statistics screen: totals at the top, a list of matches below, and a game
 * selector that reloads both. When a connection is available, onCreate starts three AsyncTasks:
 * one for totals, one for the match list and one for the game list. Each task posts a multipart
 * form carrying the stored mobile number and reads a JSON reply whose "status" picks the action.
 * "2" opens Blocked, and "3" passes the body to a parser that fills parallel string lists and
 * binds an adapter or text views. The tasks share the activity fields respRegData, progressDialog,
 * levelID and getMatchID, so levelID and getMatchID must be set before the task that reads them is
 * executed.
 */
package com.brarorio.gamepay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.NoDefaultSpinner;
import com.brarorio.R;
import com.brarorio.activitys.DashBoardPojo;
import com.brarorio.activitys.MainDashboard;
import com.brarorio.adapters.GamesLevelAdapter;
import com.brarorio.gamepay.fragment.MCrypt;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are written by main-thread callbacks, while each task's doInBackground reads
 * pref, levelID, getMatchID or clickpagevalue from a worker thread at the moment it runs.
 */
public class Statistics extends BaseActivity {

    Button showmore;
    ImageView back;
    ScrollView game_scrollView;
    RelativeLayout shimmerstatics;
    ListView list_games;
    TextView txt_tolplayed, totlkill, totlernings, chickendinner;

    PreferenceUtils pref;
    ProgressDialog progressDialog;
    String respRegData;
    /**
     * These lists run in parallel: index i of m_id, m_name, m_fee and m_price describes one match
     * row, and index i of the four _new lists describes one row of the per-match dialog.
     */
    ArrayList<String> m_id, m_name, m_fee, m_price, m_name_new, m_price_new, m_fee_new, m_username_new;
    /**
     * The totals reply rebuilds these lists, and it keeps one entry for each object in its array.
     */
    ArrayList<String> totalmatches, totalkills, totalearns;
    LinearLayout linear_games;
    NoDefaultSpinner spinner_game;

    /**
     * A row's info click sets this just before GetNewStats executes, and that task sends it as
     * "match_id".
     */
    String getMatchID = "";
    /**
     * GetShowMoreStatsList sends this as "page".
     */
    String clickpagevalue = "0";
    int pageValue = 0;
    /**
     * This starts as the stored pubg id and is replaced by the spinner selection. GetAboveStats
     * and GetIndividualStatsList send it as "pubg_id".
     */
    String levelID = "";
    AVLoadingIndicatorView avi;

    /**
     * getLevelsList fills this list. onItemSelected uses the spinner position as an index into it,
     * so spinner position i maps to entry i only while the spinner adapter is built from this same
     * list.
     */
    public static ArrayList<DashBoardPojo> LevelGameslist = new ArrayList<DashBoardPojo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        pref = new PreferenceUtils(getApplicationContext());
        // This seeds the id that the first GetAboveStats sends, before any game is picked.
        levelID = pref.getPubg_id();

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        shimmerstatics = (RelativeLayout) findViewById(R.id.shimmerstatics);
        spinner_game = (NoDefaultSpinner) findViewById(R.id.spinner_game);
        spinner_game.setPrompt("Select Game");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon opens MainDashboard with NEW_TASK plus CLEAR_TASK, which clears
                // the current task, so the dashboard becomes its new root and this screen is not
                // left behind it.
                Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        totalmatches = new ArrayList<>();
        totalkills = new ArrayList<>();
        totalearns = new ArrayList<>();

        m_id = new ArrayList<>();
        m_name = new ArrayList<>();
        m_fee = new ArrayList<>();
        m_price = new ArrayList<>();

        m_name_new = new ArrayList<>();
        m_price_new = new ArrayList<>();
        m_fee_new = new ArrayList<>();
        m_username_new = new ArrayList<>();

        list_games = (ListView) findViewById(R.id.list_games);
        linear_games = (LinearLayout) findViewById(R.id.linear_games);

        // GetAboveStats starts without the dialog. The dialog is created before GetStatsList and
        // GetLevel3List, and the onPostExecute of each of those two dismisses it.
        if (checkInternetConnection()) {
           new GetAboveStats().execute();
            progressDialog = Utility.createProgressDialog(Statistics.this);
            progressDialog.show();
            new GetStatsList().execute();
            new GetLevel3List().execute();
        } else {
            // No request is made offline, so the lists and totals keep their layout defaults.
            Utility.noInternetdialog(Statistics.this);
        }

        // These views are found after the tasks start. That order still works because
        // onPostExecute is posted to the main thread and cannot run until onCreate has returned.
        txt_tolplayed = (TextView) findViewById(R.id.txt_tolplayed);
        totlkill = (TextView) findViewById(R.id.totlkill);
        totlernings = (TextView) findViewById(R.id.totlernings);
        chickendinner = (TextView) findViewById(R.id.chickendinner);

        // A selection first replaces levelID, because both tasks started here read it in
        // doInBackground. It then reloads the totals and the match list for that game.
        spinner_game.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DashBoardPojo gamesPojo = LevelGameslist.get(position);
                levelID = gamesPojo.getGametype_id();
                new GetAboveStats().execute();
                // A new dialog is assigned to the shared progressDialog field, and
                // GetIndividualStatsList dismisses whichever dialog the field holds when it
                // finishes.
                progressDialog = Utility.createProgressDialog(Statistics.this);
                progressDialog.show();
                new Statistics.GetIndividualStatsList().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // This finishes the activity and then starts the dashboard with the same flags as the back
        // icon, so the hardware back key and the icon lead to the same place.
        finish();
        Intent intent = new Intent(getApplicationContext(), MainDashboard.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /*Stats Creation*/
    public class GetStatsList extends AsyncTask<String, Void, String> {
        String server_response;

        /**
         * Runs off the main thread. It returns the raw response body, or null if building,
         * sending or reading the request throws.
         */
        @Override
        protected String doInBackground(String... strings) {
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            try {


                PostMethod post = new PostMethod(Utility.getStatsList());
                // The form has two text fields: the mobile number as "username" and the preference
                // pubg id.
                Part[] params = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", pref.getPubg_id())

                };

                // MultipartRequestEntity encodes the parts as a multipart/form-data body, using
                // the boundary and charset settings from the method's params.
                post.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(params, post.getParams()));

                // An IOException here is logged and null is returned; the body is not read.
                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The body is also stored in the shared respRegData field, which every task in
                // this activity overwrites.
                respRegData = post.getResponseBodyAsString();
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so a null or non-JSON result, which throws inside the try
            // and is reported as a server error, still hides the dialog.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String respcode = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                // Only the listed codes do anything. Any other status string, including "" when
                // the key is missing, falls through with no message and no view change.
                switch (respcode) {
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        StatsList(result);
                        break;
                    case "4":
                        // Status "4" swaps the list out for linear_games without parsing any rows.
                        linear_games.setVisibility(View.VISIBLE);
                        list_games.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the four match lists from the "status_message" array and binds them to list_games.
     * Because the lists are new objects, a second call replaces the rows rather than appending to
     * them. For example, an array of two objects gives four lists of size two and two rows
     * numbered 1 and 2.
     */
    private void StatsList(String response) {

        try {
            m_id = new ArrayList<String>();
            m_name = new ArrayList<String>();
            m_fee = new ArrayList<String>();
            m_price = new ArrayList<String>();

            JSONObject R1Jsonobject = new JSONObject(response);
            String code = R1Jsonobject.optString("status");
            String status_message = R1Jsonobject.optString("status_message");
            // If "status_message" is not an array, getJSONArray throws. The lists then stay empty
            // and the size check below shows the no-statistics toast.
            JSONArray jsonArray = R1Jsonobject.getJSONArray("status_message");

            if (jsonArray.length() > 0) {
                linear_games.setVisibility(View.GONE);
                list_games.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    m_id.add(jsonObject.optString("match_id"));
                    m_name.add(jsonObject.optString("match_name"));
                    m_fee.add(jsonObject.optString("pmprice"));
                    m_price.add(jsonObject.optString("match_price"));
                }
            } else {
                linear_games.setVisibility(View.VISIBLE);

                list_games.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check sits outside the try, so it also runs after a parse failure and handles it
        // the same way as an empty array.
        if (m_id.size() == 0) {
            Toast.makeText(getApplicationContext(), "No New Statistics!", Toast.LENGTH_SHORT).show();
            linear_games.setVisibility(View.VISIBLE);
            list_games.setVisibility(View.GONE);
        } else {
            // Each reply gets a fresh adapter instead of a notification, because the adapter keeps
            // no DataSetObserver to notify.
            list_games.setAdapter(new CustomAdapter(Statistics.this, m_id, m_name, m_fee, m_price));
        }
    }

    /**
     * A ListAdapter written out by hand over the four parallel lists. The register methods keep
     * nothing, so the ListView only picks up new data when a new adapter is set.
     */
    public class CustomAdapter implements ListAdapter {
        ArrayList<String> M_Id;
        ArrayList<String> M_Name;
        ArrayList<String> M_Fee;
        ArrayList<String> M_Price;
        private LayoutInflater inflater = null;

        public CustomAdapter(Statistics maus, ArrayList<String> id, ArrayList<String> name, ArrayList<String> fee, ArrayList<String> price) {
            M_Id = id;
            M_Name = name;
            M_Fee = fee;
            M_Price = price;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from M_Name, and StatsList and GetShowMoreStatsList add to all four
            // lists in the same loop, so they stay the same length.
            return M_Name.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, boxed as an Integer, instead of a row object.
            return position;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View vi = view;
            Holder holder = new Holder();

            // A fresh row is inflated on every call and the passed view is not reused, so nothing
            // carries over from one row to another.
            vi = inflater.inflate(R.layout.custom_statistics, null);

            holder.t_count = (TextView) vi.findViewById(R.id.t_count);
            holder.t_title = (TextView) vi.findViewById(R.id.t_title);
            holder.t_fee = (TextView) vi.findViewById(R.id.t_fee);
            holder.t_prizemoney = (TextView) vi.findViewById(R.id.t_prizemoney);
            holder.img_info = (ImageView) vi.findViewById(R.id.img_info);

            // The row number is 1-based: position 0 shows "1".
            holder.t_count.setText(String.valueOf(position + 1));

            holder.t_title.setText(M_Name.get(position));
            // t_fee shows M_Price, taken from "match_price", and t_prizemoney shows M_Fee, taken
            // from "pmprice".
            holder.t_fee.setText(M_Price.get(position));
            holder.t_prizemoney.setText(M_Fee.get(position));

            // The click handler captures this row's position. It stores the matching id in
            // getMatchID before executing GetNewStats, because that task's worker thread reads the
            // field when it builds the form.
            holder.img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMatchID = "";
                    getMatchID = M_Id.get(position);
                    progressDialog = Utility.createProgressDialog(Statistics.this);
                    progressDialog.show();
                    new Statistics.GetNewStats().execute();
                }
            });

            // The tag holds the row position, and nothing shown here reads it back.
            vi.setTag(position);
            return vi;
        }

        @Override
        public int getViewTypeCount() {
            return M_Name.size();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEnabled(int index) {
            // Rows report themselves as not enabled, so taps reach only img_info's listener and
            // not an item click.
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        public class Holder {
            TextView t_title, t_fee, t_prizemoney, t_count;
            ImageView img_info;
        }
    }

    /**
     * Fetches per-match results for getMatchID and, on status "3", shows them in a dialog.
     */
    public class GetNewStats extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            try {


                PostMethod post = new PostMethod(Utility.getNewStats());
                Part[] params = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", getMatchID)
                };

                post.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(params, post.getParams()));

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it is hidden even when the reply is null
            // or not JSON.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String respcode = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                // Status codes "0", "1", "4" and "5" only show the server's message. "3" is the
                // only code that opens the results dialog.
                switch (respcode) {
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        StatsListNew(result);
                        break;
                    case "4":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * If the task is cancelled, onPostExecute does not run, so the dialog is dismissed here
         * instead.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * The four _new lists are replaced before the try block, so a reply that fails to parse leaves
     * them empty and produces the toast rather than a dialog that shows old rows.
     */
    private void StatsListNew(String response) {
        m_name_new = new ArrayList<String>();
        m_price_new = new ArrayList<String>();
        m_fee_new = new ArrayList<String>();
        m_username_new = new ArrayList<String>();

        try {
            JSONObject R1Jsonobject = new JSONObject(response);
            String code = R1Jsonobject.optString("status");
            String status_message = R1Jsonobject.optString("status_message");
            MCrypt mCrypt = new MCrypt();
            JSONArray jsonArray = R1Jsonobject.getJSONArray("status_message");

            // The catch sits outside the loop, so an error on one row stops the loop and keeps the
            // rows before it. With three rows and a failure on the second, the dialog shows one
            // row.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // player usernames arrive encrypted
                    String pmuname = new String(mCrypt.decrypt(jsonObject.optString("pm_username")));
                    m_name_new.add(jsonObject.optString("match_name"));
                    m_price_new.add(jsonObject.optString("match_price"));
                    m_fee_new.add(jsonObject.optString("pmprice"));
                    m_username_new.add(pmuname);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty result shows a toast and does not build the dialog.
        if (m_name_new.size() == 0) {
            Toast.makeText(getApplicationContext(), "No New Statistics!", Toast.LENGTH_SHORT).show();
        } else {
            //prepare the dialog box
            Dialog dialog = new Dialog(Statistics.this);
            dialog.setContentView(R.layout.custom_statistics_list);
            //set its title
            dialog.setTitle("Title...");
            // The ListView is looked up in the dialog's own content view, which setContentView has
            // just set.
            ListView list = (ListView) dialog.findViewById(R.id.List_new_stats);
            list.setAdapter(new CustomAdapters(Statistics.this, m_name_new, m_price_new, m_fee_new, m_username_new));

            dialog.show();
        }
    }

    /**
     * Same hand-written ListAdapter pattern as CustomAdapter, over the four _new lists, for rows
     * in the per-match dialog.
     */
    public class CustomAdapters implements ListAdapter {
        ArrayList<String> M_Name_New;
        ArrayList<String> M_Price_New;
        ArrayList<String> M_Fee_New;
        ArrayList<String> M_Username_New;
        private LayoutInflater inflater = null;

        public CustomAdapters(Statistics maus, ArrayList<String> name_new, ArrayList<String> price_new, ArrayList<String> fee_new, ArrayList<String> username_new) {
            M_Name_New = name_new;
            M_Price_New = price_new;
            M_Fee_New = fee_new;
            M_Username_New = username_new;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // M_Name_New is used only for the count, and no row displays it.
            return M_Name_New.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View vi = view;
            Holder holder = new Holder();

            vi = inflater.inflate(R.layout.custom_list_stats, null);

            holder.t_user = (TextView) vi.findViewById(R.id.t_user);
            holder.t_fee = (TextView) vi.findViewById(R.id.t_fee);
            holder.t_prize = (TextView) vi.findViewById(R.id.t_prize);

            holder.t_user.setText(M_Username_New.get(position));
            // t_fee shows "match_price" and t_prize shows "pmprice", the same mapping as in
            // CustomAdapter.
            holder.t_fee.setText(M_Price_New.get(position));
            holder.t_prize.setText(M_Fee_New.get(position));

            vi.setTag(position);
            return vi;
        }

        @Override
        public int getViewTypeCount() {
            return M_Name_New.size();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEnabled(int index) {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        public class Holder {
            TextView t_user, t_fee, t_prize;
        }
    }
    /*End Stats creation*/

    /*Show More Stats List*/
    public class GetShowMoreStatsList extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            try {


                PostMethod post = new PostMethod(Utility.getStatsList());
                Part[] params = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", pref.getPubg_id()),
                        new StringPart("page", clickpagevalue)
                };

                post.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(params, post.getParams()));

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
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
            try {
                JSONObject jsonObject = new JSONObject(result);
                String respcode = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");


                switch (respcode) {
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        GetShowMoreStatsList(result);
                        break;
                    case "4":
                        // Status "4" here shows linear_games and the server's message, and leaves
                        // list_games visible.
                        linear_games.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appends to the existing match lists instead of replacing them, so each new page follows the
     * rows already shown. For example, 10 rows plus a page of 5 gives a new adapter with rows
     * numbered 1 to 15.
     */
    private void GetShowMoreStatsList(String response) {
        try {
            JSONObject R1Jsonobject = new JSONObject(response);
            JSONArray jsonArray = R1Jsonobject.getJSONArray("status_message");

            // An empty page hides showmore, and the else branch below also swaps the list for
            // linear_games.
            if (jsonArray.length() == 0) {
                showmore.setVisibility(View.GONE);
            }

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    m_id.add(jsonObject.optString("match_id"));
                    m_name.add(jsonObject.optString("match_name"));
                    m_fee.add(jsonObject.optString("pmprice"));
                    m_price.add(jsonObject.optString("match_price"));
                }
            } else {
                showmore.setVisibility(View.GONE);
                linear_games.setVisibility(View.VISIBLE);
                list_games.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // m_id still holds earlier pages, so this branch is reached only when no rows have been
        // loaded at all.
        if (m_id.size() == 0) {
            showmore.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No New Statistics!", Toast.LENGTH_SHORT).show();
            linear_games.setVisibility(View.VISIBLE);
            list_games.setVisibility(View.GONE);
        } else {
            list_games.setAdapter(new CustomAdapter(Statistics.this, m_id, m_name, m_fee, m_price));
        }
    }
    /*End Show more Statslist*/

    private void TotalStatsMethod(String response) {

        // Each pass over the array overwrites all four text views, so when the reply holds several
        // rows the last row's values are the ones shown. For example, rows with pmmatches "4" and
        // then "7" leave txt_tolplayed reading "Total Matches\n7".
        try {
            totalmatches = new ArrayList<String>();
            totalkills = new ArrayList<String>();
            totalearns = new ArrayList<String>();

            JSONObject R1Jsonobject = new JSONObject(response);
            String code = R1Jsonobject.optString("status");
            String status_message = R1Jsonobject.optString("status_message");
            JSONArray jsonArray = R1Jsonobject.getJSONArray("status_message");

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    totalmatches.add(jsonObject.optString("pmmatches"));
                    totalkills.add(jsonObject.optString("pmkills"));
                    totalearns.add(jsonObject.optString("pmprice"));

                    // The "pmwon" value is written directly and not kept in any list.
                    chickendinner.setText("Chicken Dinner \n" + jsonObject.optString("pmwon"));
                    txt_tolplayed.setText("Total Matches\n" + totalmatches.get(i));
                    totlkill.setText("Total Kills\n" + totalkills.get(i));
                    totlernings.setText("Prize Money\n" + totalearns.get(i));
                }
            } else {
                // An empty array hides the avi indicator and leaves the text views as they were. A
                // non-empty array leaves avi unchanged.
                avi.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the totals for levelID. It never touches progressDialog, and its errors are only
     * logged, with no toast.
     */
    public class GetAboveStats extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            try {


                PostMethod post = new PostMethod(Utility.apiStats());
                Part[] params = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", levelID)
                };

                post.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(params, post.getParams()));

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after tester" + post.getResponseBodyAsString());
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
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
                String respcode = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");


                switch (respcode) {
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        TotalStatsMethod(result);
                        // shimmerstatics is shown only after TotalStatsMethod has written the
                        // totals.
                        shimmerstatics.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * levelsJson is the text of "status_message". When that key holds an array, optString
     * returns the array's JSON text, which is parsed here.
     */
    private void getLevelsList(String levelsJson) {
        // The static list is replaced before parsing. The else branches below also set a new empty
        // list, so the spinner and onItemSelected see the same object.
        LevelGameslist = new ArrayList<DashBoardPojo>();
        // optString returns "" when "status_message" is missing, which lands in the outer else
        // branch with an empty spinner and a toast.
        if (!levelsJson.isEmpty()) {
            try {
                JSONArray array = new JSONArray(levelsJson);
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonobject = array.getJSONObject(i);

                    DashBoardPojo gamesPojo = new DashBoardPojo();
                    // Each entry's "pubg_name" and "pubg_id" become one spinner item, and the id
                    // becomes levelID when that item is selected.
                    gamesPojo.setGametype_name(jsonobject.optString("pubg_name"));
                    gamesPojo.setGametype_id(jsonobject.optString("pubg_id"));
                    LevelGameslist.add(gamesPojo);
                }
                if (LevelGameslist.size() != 0) {
                    spinner_game.setAdapter(new GamesLevelAdapter(Statistics.this, LevelGameslist));
                } else {
                    // This branch handles an array with no entries, such as "[]", and gives the
                    // spinner an empty adapter and a prompt.
                    LevelGameslist = new ArrayList<DashBoardPojo>();
                    spinner_game.setAdapter(new GamesLevelAdapter(Statistics.this, LevelGameslist));
                    Toast.makeText(Statistics.this, "Please Select level", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LevelGameslist = new ArrayList<DashBoardPojo>();
            spinner_game.setAdapter(new GamesLevelAdapter(Statistics.this, LevelGameslist));
            Toast.makeText(this, "Please Select Level Game", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the list of games for the spinner. Only the mobile number is sent.
     */
    public class GetLevel3List extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            try {


                PostMethod post = new PostMethod(Utility.api_level3list());
                Part[] params = {
                        new StringPart("username", pref.getMobileNo())
                };

                post.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(params, post.getParams()));
                // Printed below once executeMethod returns; if it throws, null is returned.
                int responseCode = 0;

                try {
                    responseCode = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + responseCode);
                respRegData = post.getResponseBodyAsString();

                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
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
            // Both this task and GetStatsList dismiss the same dialog. Dialog.dismiss does nothing
            // on a dialog that is no longer showing, so whichever finishes second has no further
            // effect.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String respcode = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                switch (respcode) {
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        // The value passed on is the string form of "status_message".
                        // getLevelsList parses it again as a JSON array.
                        getLevelsList(status_message);
                        break;
                    case "4":
                        linear_games.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request as GetStatsList except that "pubg_id" comes from levelID, so the list follows
     * the spinner selection. Status "3" reuses StatsList, which replaces the rows shown.
     */
    public class GetIndividualStatsList extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            try {


                PostMethod post = new PostMethod(Utility.getStatsList());
                Part[] params = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", levelID)

                };

                post.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(params, post.getParams()));

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dismissed dialog is the one that onItemSelected assigned just before executing
            // this task.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String respcode = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                switch (respcode) {
                    case "0":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        StatsList(result);
                        break;
                    case "4":
                        linear_games.setVisibility(View.VISIBLE);
                        list_games.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
