/*
 * Shows the results of one match: header text comes from the launching intent's extras, and two
 * background POSTs fetch a winners list and a full per-team list, which are parsed into GameUser
 * teams and bound to two RecyclerViews through TeamParticipantsView. onCreate reads the extras and
 * wires the views, then, if a connection is available, starts GetWinnerList and GetFullWinnerList
 * behind one progress dialog that both tasks dismiss. Each task's onPostExecute branches on the
 * response "status": "4" leads to parsing (ResultInfo or ResultFullInfo), "2" opens Blocked, and
 * the other listed codes toast the server message. Both tasks write their body into the shared
 * respRegData field. CustomAdapter is a ListAdapter over three parallel string lists.
 */
package com.brarorio.gamepay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.adapters.TeamParticipantsView;
import com.brarorio.gamepay.fragment.MCrypt;
import com.brarorio.helper.GameUser;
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

public class ResultsInfoDetails extends BaseActivity {


    /**
     * Static, so one list is shared by every instance; ResultFullInfo replaces it for each team,
     * so after a parse it refers to the players of the last team in the response.
     */
    public static ArrayList<GameUser> participantList = new ArrayList<>();
    public static String match_id = "";
    public static String match_Name = "";
    public static String registered = "";
    Context context;
    ImageView i_back, i_video;
    PreferenceUtils pref;
    TextView t_title, t_date, t_time, txt_winprize_amount, txt_perkill_no, txt_entry_fee, txt_note;

    RelativeLayout shimmeron;
    AVLoadingIndicatorView avi;

    ArrayList<String> p_username, p_kills, p_price;
    ArrayList<String> pm_username, pm_kills, pm_price;
    /**
     * MID and the other capitalised strings are copied from intent extras in onCreate; respRegData
     * holds the latest response body and both background tasks write it.
     */
    String respRegData, MID, Title, Date, Time, Winprize, Perkill, Entryfee, Video, Note;
    /**
     * progressDialog is created in onCreate and dismissed by the onPostExecute of both tasks.
     */
    ProgressDialog progressDialog, progressDialog1;
    LinearLayout l_notice;
    RecyclerView list_winners, list_all_winner;
    /**
     * Rebuilt on each ResultInfo call, with one GameUser per team, each carrying its own player
     * list.
     */
    private ArrayList<GameUser> resultWinnerList = new ArrayList<>();
    /**
     * Reassigned to a new list for every team in ResultInfo, so each team's GameUser keeps a
     * distinct list rather than one shared list.
     */
    private ArrayList<GameUser> resultWinnerList1 = new ArrayList<>();
    private ArrayList<GameUser> resultParticipantList = new ArrayList<>();

    private GestureDetector mGestureDetector;


    /**
     * Feeds a touch to mGestureDetector only when it lands on a child row; returning false from
     * the intercept leaves scrolling and row handling to the RecyclerView.
     */
    private RecyclerView.OnItemTouchListener onItemTouchListener =
            new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                    View childview = view.findChildViewUnder(e.getX(), e.getY());
                    if (childview != null) {
                        mGestureDetector.onTouchEvent(e);
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            };

    /**
     * Returns true for a single tap, so the detector reports it as handled; no other gesture is
     * overridden.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_info_details);
        // context is the activity itself, which is later passed to Utility.createProgressDialog.
        context = this;
        pref = new PreferenceUtils(getApplicationContext());

        shimmeron = (RelativeLayout) findViewById(R.id.shimmeron);
        i_back = (ImageView) findViewById(R.id.i_back);
        i_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Dashboard on top; this activity is not finished, so it stays in the back
                // stack.
                Intent myIntent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(myIntent);
            }
        });

        p_username = new ArrayList<String>();
        p_kills = new ArrayList<String>();
        p_price = new ArrayList<String>();
        pm_username = new ArrayList<String>();
        pm_kills = new ArrayList<String>();
        pm_price = new ArrayList<String>();
        // The extras are read with no defaults; Video and Note are later checked with isEmpty(),
        // so the caller is expected to supply both.
        MID = getIntent().getStringExtra("mid");
        Title = getIntent().getStringExtra("title");
        Date = getIntent().getStringExtra("date");
        Time = getIntent().getStringExtra("time");
        Winprize = getIntent().getStringExtra("winprize");
        Perkill = getIntent().getStringExtra("perkill");
        Entryfee = getIntent().getStringExtra("price");
        Video = getIntent().getStringExtra("video");
        Note = getIntent().getStringExtra("note");

        i_video = (ImageView) findViewById(R.id.i_video);
        i_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link only shows a toast; otherwise the string is parsed as a URI and
                // handed to an app that handles ACTION_VIEW.
                if (Video.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();

                } else {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(Video));
                    startActivity(i);
                }
            }
        });

        t_title = (TextView) findViewById(R.id.t_title);
        t_date = (TextView) findViewById(R.id.t_date);
        t_time = (TextView) findViewById(R.id.t_time);
        txt_winprize_amount = (TextView) findViewById(R.id.txt_winprize_amount);
        txt_perkill_no = (TextView) findViewById(R.id.txt_perkill_no);
        txt_entry_fee = (TextView) findViewById(R.id.txt_entry_fee);
        l_notice = (LinearLayout) findViewById(R.id.l_notice);
        txt_note = (TextView) findViewById(R.id.txt_note);
        // The notice block is hidden for an empty note; the note text is set either way.
        if (Note.isEmpty()) {
            l_notice.setVisibility(View.GONE);
        } else {
            l_notice.setVisibility(View.VISIBLE);
        }
        txt_note.setText(Note);

        list_winners = (RecyclerView) findViewById(R.id.list_winners);
        list_all_winner = (RecyclerView) findViewById(R.id.list_all_winner);
        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);
        // A one-column grid lays rows out as a vertical list; nested scrolling is off so the list
        // does not take scroll events itself.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 1);
        list_winners.setLayoutManager(layoutManager1);
        list_winners.setNestedScrollingEnabled(false);

        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        list_all_winner.setLayoutManager(layoutManager2);
        list_all_winner.setNestedScrollingEnabled(false);


        t_title.setText(Title);
        t_date.setText(Date);
        t_time.setText(Time);
        txt_winprize_amount.setText(Winprize);
        txt_perkill_no.setText(Perkill);
        txt_entry_fee.setText(Entryfee);
        // Without a connection neither request is made and both lists stay empty.
        if (checkInternetConnection()) {
            // The winners task starts before the dialog exists, but its onPostExecute runs on the
            // main thread after onCreate returns, so progressDialog is set by then.
            new GetWinnerList().execute();
            progressDialog = Utility.createProgressDialog(context);
            progressDialog.show();
            // Both tasks dismiss this one dialog, so it disappears when the first of them
            // finishes.
            new GetFullWinnerList().execute();

        } else {
            Utility.noInternetdialog(ResultsInfoDetails.this);
        }


    }

    /**
     * Parses a status "4" response: status_message must be a JSON array of teams, each with
     * team_name and users_list, and every player becomes a GameUser with a decrypted, trimmed
     * username plus id, price, kills and position. Any exception (status_message not an array, a
     * team without users_list, a failed decrypt) is printed, and list_winners gets no new adapter.
     */
    private void ResultInfo(String result) {

        try {
            JSONObject jobj = new JSONObject(result);
            // status and statusMessage are only logged here; the caller has already branched on
            // status.
            String status = jobj.optString("status");
            String statusMessage = jobj.optString("status_message");
            System.out.println("resultWinnerList : " + statusMessage);
            resultWinnerList = new ArrayList<GameUser>();

            // One MCrypt instance is reused for every player in the response.
            MCrypt mCrypt = new MCrypt();

            JSONArray j_statusMessage = jobj.getJSONArray("status_message");
            // An empty array skips the loop, leaves resultWinnerList empty, and the adapter below
            // is not set.
            if (j_statusMessage.length() > 0) {
                for (int i = 0; i < j_statusMessage.length(); i++) {
                    JSONObject messageObj = j_statusMessage.getJSONObject(i);
                    GameUser gameUser = new GameUser();
                    gameUser.setTeam_name(messageObj.optString("team_name"));
                    // optJSONArray returns null when users_list is missing or not an array; the
                    // length() call then throws and the whole parse ends in the catch.
                    JSONArray j_users_list = messageObj.optJSONArray("users_list");

                    resultWinnerList1 = new ArrayList<GameUser>();
                    for (int j = 0; j < j_users_list.length(); j++) {
                        JSONObject playerObj = j_users_list.optJSONObject(j);
                        GameUser player = new GameUser();
                        // usernames arrive encrypted from the server
                        String username = new String(mCrypt.decrypt(playerObj.optString("pm_username")));
                        player.setCharacterid(playerObj.optString("pm_character_id"));
                        // trim drops leading and trailing whitespace and control characters from
                        // the decrypted text.
                        player.setGameusername(username.trim());
                        player.setPm_id(playerObj.optString("pm_id"));
                        player.setPm_price(playerObj.optString("pm_price"));
                        player.setPm_kills(playerObj.optString("pm_kills"));
                        // Only this parser records the position; ResultFullInfo does not.
                        player.setPosition(playerObj.optString("pm_position"));
                        resultWinnerList1.add(player);
                    }

                    gameUser.setUsers_list(resultWinnerList1);
                    resultWinnerList.add(gameUser);
                }
            }
            // Example: a response with two teams yields two GameUser entries and both are shown;
            // with none, list_winners keeps whatever adapter it already had.
            if (resultWinnerList.size() != 0) {
                // The third argument is the label TeamParticipantsView receives for this list;
                // ResultFullInfo passes a different one.
                list_winners.setAdapter(new TeamParticipantsView(ResultsInfoDetails.this, resultWinnerList, "WinResults"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a multipart form with the stored mobile number as "username" and the match id. The
     * result is the raw response body, or null when building, sending or reading the request
     * throws.
     */
    public class GetWinnerList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Each call builds its own HttpClient; nothing is kept between requests.
            HttpClient client = new HttpClient();
            PostMethod method;

            try {

                method = new PostMethod(Utility.api_match_winners_new());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", MID)
                };
                method.setRequestEntity(new MultipartRequestEntity(parts,
                        method.getParams()));

                try {
                    // An I/O failure here is logged and null is returned; the body is not read.
                    int returnCode = client.executeMethod(method);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The HTTP status code is not inspected, so any body, including an error page, is
                // returned and left to onPostExecute, where non-JSON ends in the "Server Error"
                // toast.
                respRegData = method.getResponseBodyAsString();

                // The return value, not the shared field, is what this task's onPostExecute
                // receives.
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread. A null or non-JSON result throws inside the try and is reported
         * as a server error, after the dialog has already been dismissed.
         */
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("Response", "" + result);
            try {
                JSONObject jobj = new JSONObject(result);
                String status = jobj.optString("status");
                String statusMsgResultInfo = jobj.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsgResultInfo : " + statusMsgResultInfo);
                // Only "4" leads to parsing and "2" opens Blocked; "0", "1", "3", "5" and "6" all
                // toast the server's status_message, and any other value does nothing.
                switch (status) {
                    case "0":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent myIntent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(myIntent);
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        // The whole response string is parsed again inside ResultInfo.
                        ResultInfo(result);
                        break;
                    case "5":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Row i reads index i from each of the three lists, so P_KILL and P_PRICE must be at least as
     * long as P_USER. Observer registration does nothing, so this adapter never reports data
     * changes; showing new data takes a new adapter.
     */
    public class CustomAdapter implements ListAdapter {

        ArrayList<String> P_USER;
        ArrayList<String> P_KILL;
        ArrayList<String> P_PRICE;
        private LayoutInflater inflater = null;

        public CustomAdapter(ResultsInfoDetails dashboard, ArrayList<String> p_user, ArrayList<String> p_kill, ArrayList<String> p_price) {

            P_USER = p_user;
            P_KILL = p_kill;
            P_PRICE = p_price;

            // Uses the enclosing activity's getSystemService; the dashboard argument is not
            // stored.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            System.out.println("in custom adapter -trading.length :" + p_username.size());
            // The count comes from P_USER alone.
            return P_USER.size();
        }

        /**
         * Returns the position itself, not the row's data.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call; convertView is not reused.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.custom_results_winner, null);
            holder.t_serial = (TextView) rowView.findViewById(R.id.t_serial);
            holder.t_name = (TextView) rowView.findViewById(R.id.t_name);
            holder.t_kill = (TextView) rowView.findViewById(R.id.t_kill);
            holder.t_winning = (TextView) rowView.findViewById(R.id.t_winning);

            // The serial is one-based: position 0 shows "1", position 4 shows "5".
            holder.t_serial.setText(String.valueOf(position + 1));
            holder.t_name.setText(P_USER.get(position));
            holder.t_kill.setText(P_KILL.get(position));
            holder.t_winning.setText(P_PRICE.get(position));

            // The tag holds the zero-based position.
            rowView.setTag(position);

            return rowView;
        }

        @Override
        public int getViewTypeCount() {
            return P_USER.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses type 0.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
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

        /**
         * Every row reports itself disabled, so a list using this adapter does not treat rows as
         * clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * A Holder is built fresh in each getView and not stored on the row, so it only groups the
         * lookups for one call; img_share is not assigned there.
         */
        public class Holder {
            TextView t_name, t_kill, t_winning, t_serial;
            ImageView img_share;
        }
    }


    /**
     * Same shape as ResultInfo but for the full list: players get no position, each team's players
     * go through the static participantList, and the result goes to list_all_winner. A failure is
     * printed and leaves list_all_winner as it was.
     */
    private void ResultFullInfo(String result) {

        try {
            JSONObject jobj = new JSONObject(result);
            String status = jobj.optString("status");
            String statusMessage = jobj.optString("status_message");
            System.out.println("resultParticipantList====: " + statusMessage);
            resultParticipantList = new ArrayList<GameUser>();

            MCrypt mCrypt = new MCrypt();

            JSONArray j_statusMessage = jobj.getJSONArray("status_message");
            if (j_statusMessage.length() > 0) {
                for (int i = 0; i < j_statusMessage.length(); i++) {
                    JSONObject messageObj = j_statusMessage.getJSONObject(i);
                    GameUser gameUser = new GameUser();
                    gameUser.setTeam_name(messageObj.optString("team_name"));
                    JSONArray j_users_list = messageObj.optJSONArray("users_list");
                    // Reassigned for every team, so each GameUser keeps the list built for it.
                    participantList = new ArrayList<GameUser>();
                    for (int j = 0; j < j_users_list.length(); j++) {
                        JSONObject playerObj = j_users_list.optJSONObject(j);
                        GameUser player = new GameUser();
                        // usernames arrive encrypted from the server
                        String username = new String(mCrypt.decrypt(playerObj.optString("pm_username")));
                        player.setCharacterid(playerObj.optString("pm_character_id"));
                        player.setGameusername(username.trim());
                        player.setPm_id(playerObj.optString("pm_id"));
                        player.setPm_price(playerObj.optString("pm_price"));
                        player.setPm_kills(playerObj.optString("pm_kills"));
                        participantList.add(player);
                    }

                    gameUser.setUsers_list(participantList);
                    resultParticipantList.add(gameUser);
                }
            }
            if (resultParticipantList.size() != 0) {
                // The adapter is set only when at least one team was parsed.
                list_all_winner.setAdapter(new TeamParticipantsView(ResultsInfoDetails.this, resultParticipantList, "Resuls"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the same multipart request as GetWinnerList to Utility.getfullwinnerlist(); on status
     * "4" the full per-team list is parsed and shimmeron is made visible.
     */
    public class GetFullWinnerList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            PostMethod method;

            try {

                method = new PostMethod(Utility.getfullwinnerlist());
                Part[] parts = {

                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", MID)
                };
                method.setRequestEntity(new MultipartRequestEntity(parts,
                        method.getParams()));

                try {
                    // As in GetWinnerList, the return code is not used; an I/O failure returns
                    // null, which the JSON parse in onPostExecute turns into the "Server Error"
                    // toast.
                    int returnCode = client.executeMethod(method);

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = method.getResponseBodyAsString();

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Dismisses the shared dialog, then branches on status like GetWinnerList, without logging
         * the response.
         */
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                String status = jobj.optString("status");
                String statusMsgResultInfo = jobj.optString("status_message");
                switch (status) {
                    case "0":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent myIntent = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(myIntent);
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        ResultFullInfo(result);
                        // Shown after ResultFullInfo returns even if parsing failed, because
                        // ResultFullInfo catches its own exceptions.
                        shimmeron.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        Toast.makeText(getApplicationContext(), statusMsgResultInfo, Toast.LENGTH_SHORT).show();
                        break;
                }

            } catch (Exception e) {
                // A null result from a failed request makes new JSONObject throw and lands here.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
