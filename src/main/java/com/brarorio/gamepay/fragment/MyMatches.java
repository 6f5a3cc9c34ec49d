/*
 * A fragment that shows a player's match statistics, fetched from the server in three parts: a
 * totals header, a list of played matches, and a spinner of games. onCreateView reads the stored
 * game id into levelID and, when a network is up, starts GetAboveStats, GetStatsList and
 * GetLevel3List. Each task posts multipart fields in the background, then switches on the "status"
 * string in onPostExecute: "2" opens the Blocked screen, "3" passes the body to a parsing method
 * that fills the views, and most other codes show status_message in a toast. Picking a game in the
 * spinner sets levelID and reruns the totals and the match list. Tapping a row's info icon stores
 * that match id in getMatchID and runs GetNewStats, whose rows appear in a dialog. The tasks share
 * the progressDialog, respRegData, levelID and getMatchID fields.
 */
package com.brarorio.gamepay.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brarorio.NoDefaultSpinner;
import com.brarorio.R;
import com.brarorio.activitys.DashBoardPojo;
import com.brarorio.adapters.GamesLevelAdapter;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Utility;
import com.wang.avi.AVLoadingIndicatorView;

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

public class MyMatches extends Fragment {


    /**
     * list_games and linear_games take turns: the list is visible when rows arrived, and
     * linear_games (the empty state) is visible when none did.
     */
    ListView list_games;
    AVLoadingIndicatorView avi;
    Button showmore;
    LinearLayout linear_games;
    ImageView back;
    /**
     * Parallel lists, where one index across all four describes one match row. StatsList fills
     * them and CustomAdapter reads them by position.
     */
    ArrayList<String> m_id, m_name, m_fee, m_price;
    /**
     * Parallel per-match detail lists filled by StatsListNew and shown through CustomAdapters in a
     * dialog.
     */
    ArrayList<String> m_name_new, m_price_new, m_fee_new,m_username_new;
    /**
     * Set by a row's info-icon click just before GetNewStats is started, and read by that task's
     * background thread as the match_id field.
     */
    String getMatchID = "";

    /**
     * Sent as pubg_id by GetAboveStats and GetIndividualStatsList. It starts as the id stored in
     * preferences and is replaced by the id of each spinner selection.
     */
    String levelID = "";
    PreferenceUtils pref;
    /**
     * respRegData is written by whichever task's background thread finishes reading a body, so it
     * holds the last body read by any task.
     */
    String respRegData, clickpagevalue = "0";
    /**
     * Static, so it is shared by every instance of this fragment. Spinner positions index into it
     * because getLevelsList passes this same list to the spinner adapter.
     */
    public static ArrayList<DashBoardPojo> LevelGameslist = new ArrayList<>();

    int pageValue=0;
    /**
     * A single field reused by every task. Each show() replaces the reference, and GetStatsList,
     * GetLevel3List, GetIndividualStatsList and GetNewStats each dismiss whatever dialog the field
     * holds when they finish.
     */
    ProgressDialog progressDialog;
    TextView txt_tolplayed, totlkill, totlernings, chickendinner;

    /**
     * Rebuilt as new lists on each TotalStatsMethod call, so values from an earlier game do not
     * carry over.
     */
    ArrayList<String> totalmatches, totalkills, totalearns;

    /**
     * Made visible only when GetAboveStats gets status "3".
     */
    RelativeLayout shimmerstatics,top_layout1;

    NoDefaultSpinner spinner_game;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, and
     * newInstance relies on it too.
     */
    public MyMatches() {

    }





    /**
     * Takes no arguments: every setting this fragment uses comes from preferences and server
     * responses.
     */
    public static MyMatches newInstance() {
        return new MyMatches();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // activity_statistics supplies every view looked up below, and onPostExecute later writes
        // into them.
        View view=inflater.inflate(R.layout.activity_statistics, container, false);

        pref = new PreferenceUtils(getActivity());
        // The first requests use this stored id until the user picks a game in the spinner.
        levelID = pref.getPubg_id();
        top_layout1=view.findViewById(R.id.top_layout1);
        spinner_game=view.findViewById(R.id.spinner_game);
        spinner_game.setPrompt("Select Game");

        back=view.findViewById(R.id.back);
        back.setVisibility(View.GONE);

        avi=view.    findViewById(R.id.avi);

        shimmerstatics=view.findViewById(R.id.shimmerstatics);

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

        list_games = view.findViewById(R.id.list_games);
        linear_games = view.findViewById(R.id.linear_games);

        // One progress dialog is shown for the two tasks started after it. GetStatsList and
        // GetLevel3List both dismiss it, and GetAboveStats does not touch it. When no network is
        // found, no task starts and no dialog is created.
        if (checkInternetConnection()) {

            new GetAboveStats().execute();

            progressDialog = Utility.createProgressDialog(getActivity());
            progressDialog.show();

            new GetStatsList().execute();
            new GetLevel3List().execute();

        } else {
            Utility.noInternetdialog(getActivity());
        }


        // These views are assigned after the tasks are started. This still works because
        // onPostExecute runs later on the main thread, once onCreateView has returned.
        txt_tolplayed = view.findViewById(R.id.txt_tolplayed);
        totlkill = view.findViewById(R.id.totlkill);
        totlernings = view.findViewById(R.id.totlernings);
        chickendinner = view.findViewById(R.id.chickendinner);


        // Position i is used directly as an index into LevelGameslist. This lines up only because
        // getLevelsList builds the spinner adapter from that same list.
        spinner_game.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                DashBoardPojo dashBoardPojo = LevelGameslist.get(i);

                levelID = dashBoardPojo.getGametype_id();

                // GetAboveStats refreshes the header on its own. The new dialog shown next is
                // dismissed by GetIndividualStatsList.
                new GetAboveStats().execute();

                progressDialog = Utility.createProgressDialog(getActivity());
                progressDialog.show();
                new GetIndividualStatsList().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    //CHECKING INTERNET CONNECTION
    public boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
            return true;

        } else if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
            return true;

        }
        return false;
    }



    /**
     * Expects status_message as a JSON array of objects. Each object is read into the totals lists
     * and written straight into the four header views, so when several arrive the last one is what
     * stays on screen. Example: [{"pmmatches":"12","pmkills":"30","pmprice":"150","pmwon":"2"}]
     * sets "Total Matches\n12", "Total Kills\n30", "Prize Money\n150" and "Chicken Dinner \n2". An
     * empty array only hides the loading indicator. A parse error is printed and leaves the views
     * as they were.
     */
    private void TotalStatsMethod(String response) {
        try {
            totalmatches = new ArrayList<>();
            totalkills = new ArrayList<>();
            totalearns = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);

            String statusStr = jsonObject.optString("status");

            String statusMsg = jsonObject.optString("status_message");
            System.out.println("statusMsg : " + statusMsg);
            // The same key is read twice: once with optString as text for logging, then as an
            // array for the rows. getJSONArray throws into the catch if the value is not an array.
            JSONArray jsonArray = jsonObject.getJSONArray("status_message");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObjectnew = jsonArray.getJSONObject(i);

                    totalmatches.add(jsonObjectnew.optString("pmmatches"));
                    totalkills.add(jsonObjectnew.optString("pmkills"));
                    totalearns.add(jsonObjectnew.optString("pmprice"));

                    chickendinner.setText("Chicken Dinner \n" + jsonObjectnew.optString("pmwon"));
                    // The index reads back the value added just above, so totalmatches.get(i)
                    // always equals this row's pmmatches.
                    txt_tolplayed.setText("Total Matches\n" + totalmatches.get(i));
                    totlkill.setText("Total Kills\n" + totalkills.get(i));
                    totlernings.setText("Prize Money\n" + totalearns.get(i));
                }
            } else {
                avi.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a status-"3" body into rows for list_games. The four lists are replaced with new ones
     * first, so a failed parse leaves them empty rather than holding the previous game's rows.
     */
    private void StatsList(String response) {
        try {
            m_id = new ArrayList<>();
            m_name = new ArrayList<>();
            m_fee = new ArrayList<>();
            m_price = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(response);
            String statusStr = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("status_message");
            JSONArray jsonArray = jsonObject.getJSONArray("status_message");
            // An empty array switches to the empty-state layout. The size check after the try
            // repeats that switch and adds a toast.
            if (jsonArray.length() > 0) {
                linear_games.setVisibility(View.GONE);
                list_games.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectnew = jsonArray.getJSONObject(i);
                    m_id.add(jsonObjectnew.optString("match_id"));
                    m_name.add(jsonObjectnew.optString("match_name"));
                    // pmprice is stored in m_fee and match_price in m_price. CustomAdapter then
                    // shows m_price in the fee column and m_fee in the prize column.
                    m_fee.add(jsonObjectnew.optString("pmprice"));
                    m_price.add(jsonObjectnew.optString("match_price"));

                }

            } else {
                linear_games.setVisibility(View.VISIBLE);
                list_games.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after the try, so it covers an empty array and also a parse error thrown
        // before the first add. Both leave m_id empty, which shows the toast and the empty layout.
        if (m_id.size() == 0) {

            Toast.makeText(getActivity(), "No New Statistics!", Toast.LENGTH_SHORT).show();
            linear_games.setVisibility(View.VISIBLE);
            list_games.setVisibility(View.GONE);

        } else {
            // A new adapter is set each time, so the list shows only this response's rows. The str
            // argument is not read by the adapter.
            list_games.setAdapter(new CustomAdapter("", m_id, m_name, m_fee, m_price));
        }
    }

    /**
     * Builds the per-match detail rows for GetNewStats. The lists are reset before the try, so on
     * any exception the dialog shows only the rows parsed before it, or the toast if there were
     * none.
     */
    private void StatsListNew(String response) {

        m_name_new = new ArrayList<>();
        m_price_new = new ArrayList<>();
        m_fee_new = new ArrayList<>();
        m_username_new = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(response);
            String statusStr = jsonObject.optString("status");
            String statusMsg = jsonObject.optString("status_message");
            MCrypt crypt = new MCrypt();

            JSONArray jsonArray = jsonObject.getJSONArray("status_message");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectnew = jsonArray.getJSONObject(i);
                    // The username is run through crypt.decrypt before anything is added for this
                    // row, so if it throws, the loop stops with all four lists still the same
                    // length and earlier rows kept.
                    String username =new String(crypt.decrypt(jsonObjectnew.optString("pm_username")));
                    m_name_new.add(jsonObjectnew.optString("match_name"));
                    m_price_new.add(jsonObjectnew.optString("match_price"));
                    m_fee_new.add(jsonObjectnew.optString("pmprice"));
                    m_username_new.add(username);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // m_name_new stands in for all four lists because each row adds to all of them together.
        if (m_name_new.size() == 0) {
            Toast.makeText(getActivity(), "No New Statistics!", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(getActivity());
            // findViewById on the dialog works only after setContentView, which is why the list
            // lookup comes next.
            dialog.setContentView(R.layout.custom_statistics_list);
            dialog.setTitle("Title...");

            ListView List_new_stats = (ListView) dialog.findViewById(R.id.List_new_stats);

            // The argument order name, price, fee, username matches the CustomAdapters constructor
            // parameters one for one.
            List_new_stats.setAdapter(new CustomAdapters("", m_name_new, m_price_new, m_fee_new,m_username_new));

            dialog.show();
        }
    }


    /**
     * Receives the status_message text, not the whole body. When that value is an array, optString
     * returns its JSON text, which is parsed here as a JSONArray of games with pubg_name and
     * pubg_id.
     */
    private void getLevelsList(String response) {

        // Replaced before parsing, so the spinner never keeps games from an earlier response. If
        // parsing throws partway, the static list holds only the games read so far, and no adapter
        // is set.
        LevelGameslist = new ArrayList<>();
        if (!response.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DashBoardPojo dashBoardPojo = new DashBoardPojo();
                    dashBoardPojo.setGametype_name(jsonObject.optString("pubg_name"));
                    dashBoardPojo.setGametype_id(jsonObject.optString("pubg_id"));
                    LevelGameslist.add(dashBoardPojo);
                }
                // Both branches end with the spinner bound to LevelGameslist, which keeps spinner
                // positions and list indexes the same. The empty branch also prompts the user.
                if (LevelGameslist.size() != 0) {
                    spinner_game.setAdapter(new GamesLevelAdapter(getActivity(), LevelGameslist));
                } else {
                    LevelGameslist = new ArrayList<DashBoardPojo>();
                    spinner_game.setAdapter(new GamesLevelAdapter(getActivity(), LevelGameslist));
                    Toast.makeText(getActivity(), "Please Select level", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty status_message string clears the spinner in the same way the empty-array
            // case does.
            LevelGameslist = new ArrayList<DashBoardPojo>();
            spinner_game.setAdapter(new GamesLevelAdapter(getActivity(), LevelGameslist));
            Toast.makeText(getActivity(), "Please Select Level Game", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Fetches details for the match whose id is in getMatchID. The caller must set that field and
     * show progressDialog before execute(), because this task reads the id in the background and
     * dismisses the dialog in onPostExecute or onCancelled.
     */
    public class GetNewStats extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // A new HttpClient is made for each request, so no connection or cookie state carries
            // over between tasks.
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.getNewStats());


                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", getMatchID)
                };

                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                // The HTTP status code is kept in a local but not checked, so a non-2xx reply body
                // still reaches onPostExecute and is judged only by its JSON "status" field.
                int response = 0;
                try {
                    response = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                // The body is read only after a sent request; null is returned when the send fails
                // or the outer catch runs, and a null response makes the JSONObject constructor in
                // onPostExecute throw into its catch.
                respRegData = post.getResponseBodyAsString();

                return respRegData;
            } catch (final HttpException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            progressDialog.dismiss();

            try {
                // The dialog is already dismissed, so a status not listed below ends with no
                // message; a parse failure shows a server error.
                JSONObject jsonObject = new JSONObject(response);

                String statusStr = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("status_message");

                // A status not listed here matches no case and does nothing.
                switch (statusStr) {
                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // Account Blocked
                        Intent blockit = new Intent(getActivity(), Blocked.class);
                        startActivity(blockit);
                        break;
                    case "3":
                        // The whole body is passed on, because StatsListNew reads status_message
                        // as an array itself.
                        StatsListNew(response);
                        break;
                    case "4":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the totals header for the game in levelID. It shows no dialog and no "Server Error"
     * toast, so its failures are only logged.
     */
    public class GetAboveStats extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.apiStats());


                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", levelID)

                };

                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The body is read even when executeMethod threw above, so onPostExecute gets
                // whatever that call returns; a null body fails the JSONObject constructor and
                // lands in the catch.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after alex" + post.getResponseBodyAsString());
                return respRegData;
            } catch (final HttpException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The empty-string prefix makes a null response log as "null" instead of passing null
            // to Log.e.
            Log.e("Response", "" + response);
            try {

                JSONObject jsonObject = new JSONObject(response);

                String statusStr = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("status_message");

                switch (statusStr) {
                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // Account Blocked
                        Intent blockit = new Intent(getActivity(), Blocked.class);
                        startActivity(blockit);
                        break;
                    case "3":
                        // The header views are filled first, then the statistics area is shown, so
                        // it never appears holding old values.
                        TotalStatsMethod(response);
                        shimmerstatics.setVisibility(View.VISIBLE);
                        break;
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The initial match-list load. It sends the pubg id stored in preferences, whereas spinner
     * selections use GetIndividualStatsList with levelID against the same endpoint.
     */
    public class GetStatsList extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.getStatsList());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", pref.getPubg_id())

                };

                // These logs go out before the request is sent, so they appear even if the send
                // fails.
                Log.d("===URL====", "======"+Utility.getStatsList());
                Log.d("===username====", "======"+pref.getMobileNo());
                Log.d("===pubg_id====", "======"+pref.getPubg_id());

                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                respRegData = post.getResponseBodyAsString();
                return respRegData;
            } catch (final HttpException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so every path below, including the catch, ends with the
            // dialog closed.
            progressDialog.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(response);

                String statusStr = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("status_message");

                switch (statusStr) {

                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // Account Blocked
                        Intent blockit = new Intent(getActivity(), Blocked.class);
                        startActivity(blockit);
                        break;
                    case "3":
                        StatsList(response);
                        break;
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    // Status "4" switches to the empty layout with no toast, unlike StatsList's
                    // own empty case.
                    case "4":
                        linear_games.setVisibility(View.VISIBLE);
                        list_games.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the list of games for the spinner. Only the username is sent, so the list does not
     * depend on levelID.
     */
    public class GetLevel3List extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.api_level3list());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),

                };

                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

                int response = 0;
                try {

                    response = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Prints the HTTP status, which stays 0 when executeMethod threw.
                System.out.println("Response : " + response);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp " + post.getResponseBodyAsString());
                return respRegData;
            } catch (final HttpException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("Response", "" + response);
         // This dialog is the same one GetStatsList dismisses on first load. Whichever of the two
         // finishes first closes it.
         progressDialog.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(response);

                String statusStr = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("status_message");

                switch (statusStr) {


                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // Account Blocked
                        Intent blockit = new Intent(getActivity(), Blocked.class);
                        startActivity(blockit);
                        break;
                    case "3":

                        // statusMsg is passed instead of the body, because getLevelsList parses
                        // the status_message value alone.
                        getLevelsList(statusMsg);
                        break;
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Same request as GetStatsList except that pubg_id comes from levelID, which the spinner
     * listener sets just before starting this task.
     */
    public class GetIndividualStatsList extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.getStatsList());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", levelID)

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
            } catch (final HttpException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("Response", "" + response);
            // Dismisses the dialog created in the spinner listener just before this task was
            // started.
            progressDialog.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(response);

                String statusStr = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("status_message");

                switch (statusStr) {

                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // Account Blocked
                        Intent blockit = new Intent(getActivity(), Blocked.class);
                        startActivity(blockit);
                        break;
                    case "3":
                        // Reuses StatsList, so a game with no matches produces the same toast and
                        // empty layout as the first load.
                        StatsList(response);
                        break;
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        linear_games.setVisibility(View.VISIBLE);
                        list_games.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }



    /**
     * Rows for the match-detail dialog. It implements ListAdapter directly, with observer
     * registration left empty, so the rows are fixed once set. StatsListNew makes new lists before
     * each parse, so an adapter already built keeps the lists it was given.
     */
    public class CustomAdapters implements ListAdapter {
        ArrayList<String> M_Name_New, M_Fee_New, M_Price_New, M_Username_New;
        private LayoutInflater inflater = null;

        public CustomAdapters(String str, ArrayList<String> m_name, ArrayList<String> m_price, ArrayList<String> m_fee, ArrayList<String> m_username) {

            M_Name_New = m_name;
            M_Price_New = m_price;
            M_Fee_New = m_fee;
            M_Username_New = m_username;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // The name list sets the count. The other three lists have the same length because
            // StatsListNew adds to all four for each row.
            return M_Name_New.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the row data, so callers of getItem get an Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * A new row is inflated on every call and convertView is not reused. Holder is only a
         * local grouping of the row's views.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();


            View rowView;

            rowView = inflater.inflate(R.layout.custom_list_stats, null);

            holder.t_user = (TextView) rowView.findViewById(R.id.t_user);
            holder.t_fee = (TextView) rowView.findViewById(R.id.t_fee);
            holder.t_prize = (TextView) rowView.findViewById(R.id.t_prize);

            // Username, price and fee fill the user, fee and prize columns. The name list is used
            // only for the count.
            holder.t_user.setText(M_Username_New.get(position));
            holder.t_fee.setText(M_Price_New.get(position));
            holder.t_prize.setText(M_Fee_New.get(position));


            // The tag records the row's position on its view. No code in this class reads it back.
            rowView.setTag(Integer.valueOf(position));


            return rowView;
        }

        @Override
        public int getViewTypeCount() {
            return M_Name_New.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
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

        /**
         * Rows cannot be clicked or selected as list items, so the dialog only displays them.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }


        public class Holder {
            TextView t_user, t_fee, t_prize;
        }
    }

    /**
     * Rows for list_games, built from the parallel lists StatsList fills. Like CustomAdapters, it
     * ignores data-set observers and is replaced rather than updated when new data arrives.
     */
    public class CustomAdapter implements ListAdapter {

        ArrayList<String> M_Id, M_Name, M_Fee, M_Price;
        private LayoutInflater inflater = null;

        public CustomAdapter(String str, ArrayList<String> m_id, ArrayList<String> m_name, ArrayList<String> m_fee, ArrayList<String> m_price) {
            M_Id = m_id;
            M_Name = m_name;
            M_Fee = m_fee;
            M_Price = m_price;
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return M_Name.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Inflates a fresh custom_statistics row for each position and wires that row's info icon
         * to load details for its own match.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();


            View rowView;

            rowView = inflater.inflate(R.layout.custom_statistics, null);

            holder.t_count = (TextView) rowView.findViewById(R.id.t_count);
            holder.t_title = (TextView) rowView.findViewById(R.id.t_title);
            holder.t_fee = (TextView) rowView.findViewById(R.id.t_fee);
            holder.t_prizemoney = (TextView) rowView.findViewById(R.id.t_prizemoney);
            holder.img_info = (ImageView) rowView.findViewById(R.id.img_info);

            // The counter is 1-based: position 0 shows "1".
            holder.t_count.setText(String.valueOf(position + 1));
            holder.t_title.setText(M_Name.get(position));
            holder.t_fee.setText(M_Price.get(position));
            holder.t_prizemoney.setText(M_Fee.get(position));

            // The icon gets its own listener because isEnabled returns false, which turns off item
            // clicks on the row itself.
            holder.img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMatchID = "";
                    // The id must be stored before execute(), because GetNewStats reads getMatchID
                    // on its background thread. The listener captures position, so each icon loads
                    // the match its row shows.
                    getMatchID = M_Id.get(position);
                    // Replaces the shared dialog reference. GetNewStats dismisses this dialog in
                    // onPostExecute or onCancelled.
                    progressDialog = Utility.createProgressDialog(getActivity());
                    progressDialog.show();
                    new GetNewStats().execute();
                }
            });

            rowView.setTag(Integer.valueOf(position));

            return rowView;
        }

        @Override
        public int getViewTypeCount() {
            return M_Name.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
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

        @Override
        public boolean isEnabled(int position) {
            return false;
        }


        /**
         * Grouping of one row's views, filled once in getView and used only there.
         */
        public class Holder {
            TextView t_title, t_count, t_fee, t_prizemoney;
            ImageView img_info;
        }
    }
}
