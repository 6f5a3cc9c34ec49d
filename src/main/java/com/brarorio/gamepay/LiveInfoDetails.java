/*
 * Shows the details of one match, picked by the "mid" intent extra, by posting the stored mobile
 * number and that id to a game-info endpoint on a background AsyncTask. It then fills the screen's
 * text views, image, prize popup and room login sheet from the JSON reply. The reply's "status"
 * field picks the outcome: "4" carries the data in a "status_message" array, while the other
 * handled codes only show that field in a toast. A second task, started from the two load buttons,
 * posts the same fields to a winner-list endpoint and shows each team with its players' kills in a
 * one-column RecyclerView. Both tasks share the progressDialog and respRegData fields. Room data
 * passes through PreferenceUtils and joined teams through static lists, so a later tap reads
 * whatever the last parse stored.
 */
package com.brarorio.gamepay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.adapters.MatchPojo;
import com.brarorio.adapters.TeamParticipantsView;
import com.brarorio.adapters.WinninPrize;
import com.brarorio.gamepay.fragment.MCrypt;
import com.brarorio.helper.GameUser;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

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

public class LiveInfoDetails extends BaseActivity {
    /**
     * M_ID comes from the "mid" extra and is sent as match_id in both requests. M_Spectate comes
     * from the "spectate" extra and is opened as a URL by the spectate button.
     */
    String M_ID,  M_Spectate ;
    /**
     * Parallel lists, one entry per element of the game-info "status_message" array, in array
     * order. GameInfo reads index i from each one right after appending, so all of them must grow
     * together and start empty.
     */
    ArrayList<String> m_id;
    ArrayList<String> m_name;
    ArrayList<String> m_paidtype;
    ArrayList<String> m_price;
    ArrayList<String> m_winprize;
    ArrayList<String> m_perkill;
    ArrayList<String> m_users;
    ArrayList<String> m_version;
    ArrayList<String> m_type;
    ArrayList<String> m_map;
    ArrayList<String> m_image;
    ArrayList<String> m_status;
    ArrayList<String> m_date;
    ArrayList<String> m_time;
    ArrayList<String> m_room_id;
    ArrayList<String> m_pswd;
    ArrayList<String> m_desc;
    ArrayList<String> m_video;
    ArrayList<String> m_note;
    ArrayList<String> m_joinusers;
    ArrayList<String> m_registered;
    TextView txt_title, txt_type, txt_version, txt_map, txt_entry_fee, txt_match_date, txt_match_time, txt_winning_prize, txt_per_kill, txt_about;
    TextView txt_login, t_user, t_pswd, t_what, match_name;
    ImageView img_image, img_copy_u, img_copy_p;
    /**
     * Carries the registered flag, match id and name, room id and password written by GameInfo;
     * the login sheet reads the room id and password back from here at tap time.
     */
    PreferenceUtils pref;

    /**
     * Replaced with a new dialog just before each request starts, and dismissed by that task's
     * onPostExecute through this field.
     */
    ProgressDialog progressDialog;
    RelativeLayout R_login, R_Load_P, R_Load_Q, R_bottom_spectate;
     RelativeLayout shimmerlive;
    /**
     * Raw response body, written on the background thread by whichever task last finished its
     * request.
     */
    String respRegData;
    Context context;
    RelativeLayout prize_popup;
    private GestureDetector mGestureDetector;
    /**
     * Static team and player lists, reassigned while parsing; the login sheet adapter reads
     * join_users_list when it is opened, not when it was parsed.
     */
    public static ArrayList<GameUser> participantList = new ArrayList<>();
    public static ArrayList<GameUser> join_users_list = new ArrayList<>();
    public static ArrayList<GameUser> userslist = new ArrayList<>();
    /**
     * Rebuilt from scratch on each ResultFullInfo call, so a refresh replaces the shown teams
     * instead of adding to them.
     */
    private ArrayList<GameUser> resultParticipantList = new ArrayList<>();
    /**
     * Prize rows for the popup, replaced whenever an entry carries a non-empty
     * "match_win_price_new" array.
     */
    private ArrayList<MatchPojo> winningPrizeList = new ArrayList<>();
    private RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The child view and gesture result are computed, but the branch is empty. Returning
            // false always lets the touch go on to the RecyclerView's children.
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && mGestureDetector.onTouchEvent(e)) {

            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };
    public static String match_id = "", match_Name = "", registered = "";
    RecyclerView list_all_winner;
    /**
     * Returning true from onSingleTapUp makes the detector report a completed single tap as
     * handled.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_info_details);
        context = LiveInfoDetails.this;
        shimmerlive = findViewById(R.id.shimmerlive);
        pref = new PreferenceUtils(getApplicationContext());
        // Built with the application context, but every show() in this class comes after the field
        // is replaced by Utility.createProgressDialog with the activity context.
        progressDialog = new ProgressDialog(getApplicationContext());

        M_ID = getIntent().getStringExtra("mid");
        M_Spectate = getIntent().getStringExtra("spectate");


        // The lists start empty here, and GameInfo runs once per GetGamesInfo reply, so index i in
        // GameInfo points at the entry just appended.
        m_id = new ArrayList<String>();
        m_name = new ArrayList<String>();
        m_paidtype = new ArrayList<String>();
        m_price = new ArrayList<String>();
        m_winprize = new ArrayList<String>();
        m_perkill = new ArrayList<String>();
        m_users = new ArrayList<String>();
        m_version = new ArrayList<String>();
        m_type = new ArrayList<String>();
        m_map = new ArrayList<String>();
        m_image = new ArrayList<String>();
        m_status = new ArrayList<String>();
        m_date = new ArrayList<String>();
        m_time = new ArrayList<String>();
        m_room_id = new ArrayList<String>();
        m_pswd = new ArrayList<String>();
        m_desc = new ArrayList<String>();
        m_video = new ArrayList<String>();
        m_note = new ArrayList<String>();
        m_joinusers = new ArrayList<String>();
        m_registered = new ArrayList<String>();

        txt_title = findViewById(R.id.txt_title);
        txt_type = findViewById(R.id.txt_type);
        txt_version = findViewById(R.id.txt_version);
        txt_map = findViewById(R.id.txt_map);
        txt_entry_fee = findViewById(R.id.txt_entry_fee);
        txt_match_date = findViewById(R.id.txt_match_date);
        txt_match_time = findViewById(R.id.txt_match_time);
        txt_winning_prize = findViewById(R.id.txt_winning_prize);
        prize_popup = findViewById(R.id.prize_popup);
        txt_per_kill = findViewById(R.id.txt_per_kill);
        txt_about = findViewById(R.id.txt_about);
        R_login = findViewById(R.id.R_login);
        txt_login = findViewById(R.id.txt_login);
        img_image = findViewById(R.id.img_image);
        list_all_winner = findViewById(R.id.list_all_winner);
        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);
        // A span count of 1 makes the grid a plain vertical list of teams.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        list_all_winner.setLayoutManager(layoutManager);
        list_all_winner.setNestedScrollingEnabled(false);

        R_Load_P = findViewById(R.id.R_Load_P);
        R_Load_Q = findViewById(R.id.R_Load_Q);

        // The first load tap reveals the list and swaps this button for R_Load_Q, which from then
        // on serves as the refresh control.
        R_Load_P.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_all_winner.setVisibility(View.VISIBLE);
                R_Load_P.setVisibility(View.GONE);
                R_Load_Q.setVisibility(View.VISIBLE);
                // Each tap starts a new LoadAPI task; without a connection only the no-internet
                // dialog is shown and the list stays as it was.
                if (checkInternetConnection ()) {

                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new LoadAPI().execute();

                } else {
                    Utility.noInternetdialog(LiveInfoDetails.this);
                }
            }
        });
        // Refreshes the winner list; ResultFullInfo builds a new list, so repeated taps do not
        // duplicate rows.
        R_Load_Q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInternetConnection ()) {

                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new LoadAPI().execute();

                } else {
                    Utility.noInternetdialog(LiveInfoDetails.this);
                }

            }
        });

        R_bottom_spectate = findViewById(R.id.R_bottom_spectate);
        R_bottom_spectate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty spectate URL gives a toast instead of starting a VIEW intent with an
                // empty Uri.
                if (M_Spectate.isEmpty()){
                    Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
                }else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(M_Spectate));
                    startActivity(i);
                }
            }
        });
        // The match details are fetched once, when the screen is created; there is no reload path
        // for them in this class.
        if (checkInternetConnection ()) {

            progressDialog = Utility.createProgressDialog(context);
            progressDialog.show();
            new GetGamesInfo().execute();

        } else {
            Utility.noInternetdialog(LiveInfoDetails.this);
        }

    }

    /**
     * Posts the mobile number and match id to the game-info endpoint off the UI thread, then
     * routes the JSON reply by its "status" code on the UI thread.
     */
    public class GetGamesInfo extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();
            PostMethod post;

            try {
                post = new PostMethod(Utility.getGameInfo());

                // Both values go as multipart string parts named "username" and "match_id"; the
                // winner-list request sends the same pair.
                Part[] data = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", M_ID)
                };

                post.setRequestEntity(new MultipartRequestEntity(data, post.getParams()));

                // An IOException from executeMethod is caught here and null is returned without
                // reading the body. The outer catches handle failures in building the request or
                // reading the body, and then null is returned.
                try {
                    client.executeMethod(post);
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

            // Dismisses whichever dialog the field holds, which is the one shown just before this
            // task started. Any parse failure, including a null result, ends in the catch below,
            // which shows a server error and changes nothing else.
            progressDialog.dismiss();
            try {

                JSONObject jObject = new JSONObject(result);
                String status = jObject.optString("status");
                String statusMsg = jObject.optString("status_message");
                System.out.println("statusMsg : " + statusMsg);

                // A status that is not listed, such as "6", matches no case, so nothing is shown
                // even though the dialog is already gone.
                switch (status) {
                    case "0":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    case "2":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    case "3":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                    case "4":
                        // The screen is filled before shimmerlive is made visible, and shimmerlive
                        // only appears on status "4".
                        GameInfo(result);
                        shimmerlive.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the "4" reply. For each match object it appends to the parallel lists and stores the
     * registered flag, match id, name, room id and password in preferences. It sets the detail
     * views and wires the prize popup and login sheet. Finally it rebuilds the joined-team list.
     * Any throw outside the two inner try blocks skips the rest of the array.
     */
    private void GameInfo(String result) {


        try {
            JSONObject jObject = new JSONObject(result);
            String status = jObject.optString("status");
            String statusMsg = jObject.optString("status_message");
            System.out.println("status : " + status);
            System.out.println("statusMsgLiveinfo : " + statusMsg);
            // Here "status_message" must be an array; the optString above only returns its JSON
            // text for logging.
            JSONArray jsonArray = jObject.getJSONArray("status_message");

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    m_id.add(jsonObject.optString("match_id"));
                    m_name.add(jsonObject.optString("match_name"));
                    m_paidtype.add(jsonObject.optString("match_paid_type"));
                    m_price.add(jsonObject.optString("match_price"));
                    m_winprize.add(jsonObject.optString("match_win_price"));
                    m_perkill.add(jsonObject.optString("match_per_kill"));
                    m_users.add(jsonObject.optString("match_users"));
                    m_version.add(jsonObject.optString("version_name"));
                    m_type.add(jsonObject.optString("type_name"));
                    m_map.add(jsonObject.optString("map_name"));
                    m_image.add(jsonObject.optString("mimage"));
                    m_status.add(jsonObject.optString("inplay_status"));
                    m_date.add(jsonObject.optString("matchdate"));
                    m_time.add(jsonObject.optString("matchtime"));
                    m_room_id.add(jsonObject.optString("match_room_id"));
                    m_pswd.add(jsonObject.optString("match_password"));
                    m_desc.add(jsonObject.optString("match_desc"));
                    m_video.add(jsonObject.optString("match_video"));
                    m_note.add(jsonObject.optString("match_note"));
                    m_joinusers.add(jsonObject.optString("join_users"));
                    m_registered.add(jsonObject.optString("registered"));
                    // These preferences are overwritten for every entry. With two entries in the
                    // array, they end up holding the second entry's registered flag, id and name.
                    pref.setRegistered (jsonObject.optString("registered"));
                    pref.setMatch_id (jsonObject.optString("match_id"));
                    pref.setMatch_Name (jsonObject.optString("match_name"));

                    // getJSONArray throws when this key is missing. The outer catch then stops the
                    // loop before this entry's views are set.
                    JSONArray match_win_price_new = jsonObject.getJSONArray("match_win_price_new");
                    if (match_win_price_new.length() > 0) {
                        try {
                            // A fresh list per entry means the popup shows the prizes of the last
                            // entry that had a non-empty array.
                            winningPrizeList = new ArrayList<>();
                            JSONArray k_List = jsonObject.getJSONArray("match_win_price_new");
                            for (int k = 0; k < k_List.length(); k++) {

                                JSONObject kJson = k_List.getJSONObject(k);

                                MatchPojo all_info = new MatchPojo();
                                all_info.setWinner_status(kJson.optString("Winner_status"));
                                all_info.setMatch_win_price_key(kJson.optString("match_win_price_key"));

                                winningPrizeList.add(all_info);
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    // The views are set inside the loop, so after several entries they show the
                    // last entry's values.
                    txt_title.setText(m_name.get(i));
                    txt_type.setText(m_type.get(i));
                    txt_version.setText(m_version.get(i));
                    txt_map.setText(m_map.get(i));
                    txt_entry_fee.setText(m_price.get(i));
                    txt_match_date.setText(m_date.get(i));
                    txt_match_time.setText(m_time.get(i));
                    txt_per_kill.setText(m_perkill.get(i));

                    // The description is rendered as HTML, and LinkMovementMethod makes any links
                    // in it tappable.
                    txt_about.setText( Html.fromHtml(m_desc.get(i)));
                    txt_about.setMovementMethod(LinkMovementMethod.getInstance());
                    // Picasso loads the image off the UI thread and shows the gameslogo drawable
                    // if loading fails.
                    Picasso.with(getApplicationContext()).load(m_image.get(i)).error(R.drawable.gameslogo).into(img_image);

                    Animation anim = AnimationUtils.loadAnimation(context,R. anim. blink );
                    txt_winning_prize.startAnimation(anim);
                    // The listener reads the winningPrizeList field at tap time, so it sees the
                    // latest list. It opens no dialog while that list is empty.
                    prize_popup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (winningPrizeList.size() != 0) {
                                Log.d("list==========", "=ifemptyty====" + new Gson().toJson(winningPrizeList));

                                final Dialog myDialog = new Dialog(LiveInfoDetails.this);
                                myDialog.setContentView(R.layout.winningprizelist);
                                RecyclerView winPrizelist = (RecyclerView) myDialog.findViewById(R.id.winprizelist);
                                GridLayoutManager layoutManager = new GridLayoutManager(LiveInfoDetails.this, 1);
                                winPrizelist.setLayoutManager(layoutManager);
                                winPrizelist.setNestedScrollingEnabled(false);
                                WinninPrize winningPrizeRecycle = new WinninPrize(LiveInfoDetails.this, winningPrizeList);
                                winPrizelist.setAdapter(winningPrizeRecycle);

                                myDialog.show();
                            }

                        }
                    });
                    // The room id is saved under the user-name preference; the login sheet reads
                    // it back from there rather than from m_room_id.
                    pref.setUserName (m_room_id.get(i));
                    pref.setPassword (m_pswd.get(i));

                    // A final copy is needed because the anonymous click listener below captures
                    // it.
                    final String finalMatchName = m_name.get(i);

                    // Only the exact string "0" hides the login row; any other value, including an
                    // empty one, shows it and attaches the sheet listener.
                    if (m_registered.get(i).equals("0")){
                        R_login.setVisibility(View.GONE);

                        }else {
                        R_login.setVisibility(View.VISIBLE);
                        txt_login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Each tap inflates a new bottom sheet and rebinds the shared
                                // TextView and ImageView fields to that sheet's views.
                                View views = getLayoutInflater().inflate(R.layout.custom_login_details, null);
                                BottomSheetDialog dialog = new BottomSheetDialog(LiveInfoDetails.this);
                                dialog.setContentView(views);
                                match_name = (TextView) views.findViewById(R.id.match_name);
                                match_name.setText(finalMatchName);
                                t_user = (TextView) views.findViewById(R.id.t_user);
                                t_pswd = (TextView) views.findViewById(R.id.t_pswd);
                                img_copy_u = (ImageView) views.findViewById(R.id.img_copy_u);
                                img_copy_p = (ImageView) views.findViewById(R.id.img_copy_p);
                                t_user.setText(pref.getUserName());
                                t_pswd.setText(pref.getPassword());
                                TextView beforemessage = views.findViewById(R.id.beforemessage);
                                LinearLayout dialog_roomidpassword = views.findViewById(R.id.dialog_roomidpassword);

                                // Room id and password are shown only once both are known
                                if (pref.getUserName().isEmpty() || pref.getPassword().isEmpty()){
                                    dialog_roomidpassword.setVisibility(View.GONE);
                                    beforemessage.setVisibility(View.VISIBLE);

                                }else {
                                    dialog_roomidpassword.setVisibility(View.VISIBLE);
                                    beforemessage.setVisibility(View.GONE);
                                }

                                img_copy_u.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Both copy buttons read the preference values at tap
                                        // time, not the values the sheet showed when it opened.
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("Copied Text", pref.getUserName());
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(getApplicationContext(), "Copied Text", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                img_copy_p.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("Copied Text", pref.getPassword());
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(getApplicationContext(), "Copied Text", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                t_what = (TextView) views.findViewById(R.id.t_what);
                                t_what.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(LiveInfoDetails.this, Help.class);
                                        startActivity(intent);
                                    }
                                });
                                // Looked up through the dialog, which works because setContentView
                                // has already attached the inflated view.
                                RecyclerView join_list = (RecyclerView) dialog.findViewById(R.id.join_list);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(LiveInfoDetails.this, 1);
                                join_list.setLayoutManager(gridLayoutManager);
                                join_list.setNestedScrollingEnabled(false);
                                // join_users_list is filled later in the same loop pass, after
                                // this listener is attached. By the time the user taps, it holds
                                // whatever the last parse stored.
                                if (join_users_list.size() != 0) {
                                    join_list.setVisibility(View.VISIBLE);
                                    TeamParticipantsView teamParticipantsAdapter = new TeamParticipantsView(LiveInfoDetails.this, join_users_list,"RP");

                                    join_list.setAdapter(teamParticipantsAdapter);
                                } else {
                                    join_list.setVisibility(View.GONE);
                                }

                                dialog.show();
                            }
                        });
                    }

                    // The team list is rebuilt only when this array is non-empty; an empty array
                    // leaves join_users_list as it was.
                    JSONArray jKArray = jsonObject.optJSONArray("join_users_list");
                    if (jKArray.length() > 0){
                        try {

                            // One MCrypt instance is reused for every player name in this reply.
                            join_users_list = new ArrayList<>();
                            MCrypt mcrypt = new MCrypt();
                            JSONArray joinusersList = jsonObject.getJSONArray("join_users_list");
                            for (int j = 0; j < joinusersList.length(); j++) {

                                JSONObject team = joinusersList.getJSONObject(j);
                                GameUser gameUserInfo = new GameUser();
                                gameUserInfo.setTeam_name(team.optString("team_name"));

                                JSONArray jjArray = team.optJSONArray("users_list");
                                userslist = new ArrayList<>();

                                for (int k = 0; k < jjArray.length(); k++) {
                                    JSONObject jku_info = jjArray.optJSONObject(k);
                                    GameUser all_info = new GameUser();
                                    // The "pm_username" text is passed through mcrypt.decrypt. The
                                    // returned value is turned into a String and trimmed before it
                                    // is stored.
                                    String username = new String(mcrypt.decrypt(jku_info.optString("pm_username")));
                                    all_info.setCharacterid(jku_info.optString("pm_character_id"));
                                    all_info.setGameusername(username.trim());
                                    all_info.setPm_id(jku_info.optString("pm_id"));
                                    all_info.setPm_price(jku_info.optString("pm_price"));

                                    userslist.add(all_info);
                                }
                                gameUserInfo.setUsers_list(userslist);
                                join_users_list.add(gameUserInfo);

                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as GetGamesInfo but against the winner-list endpoint; its reply is routed to
     * ResultFullInfo.
     */
    public class LoadAPI extends AsyncTask<String, Void, String> {

        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient client = new HttpClient();
            PostMethod post;

            try {
                post = new PostMethod(Utility.getfullwinnerlist());

                Part[] data = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", M_ID)
                };

                post.setRequestEntity(new MultipartRequestEntity(data, post.getParams()));

                // Failures are handled as in GetGamesInfo: a failed execute returns null, and
                // onPostExecute then reports a server error.
                try {
                    client.executeMethod(post);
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

            // Dismissed before parsing, so the dialog closes whether the reply succeeds, fails or
            // is null.
            progressDialog.dismiss();
            try {

                JSONObject jObject = new JSONObject(result);
                String status = jObject.optString("status");
                String statusMsg = jObject.optString("status_message");

                switch (status) {
                    case "0":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    // Status "2" opens the Blocked activity instead of showing a toast.
                    case "2":
                        Intent session_out = new Intent(getApplicationContext(), Blocked.class);
                        startActivity(session_out);
                       break;
                    case "3":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                       ResultFullInfo(result);
                        break;
                    case "5":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {


        }
    }

    /**
     * Parses the winner-list reply. Each element of the "status_message" array becomes a team
     * GameUser whose users list holds its players, now with kills. The teams are then shown with
     * the "inplay" mode of TeamParticipantsView. Any throw stops the parse and leaves the adapter
     * unchanged.
     */
    private void ResultFullInfo(String result) {

        try {
            JSONObject jObject = new JSONObject(result);
            String status = jObject.optString("status");
            String statusMsg = jObject.optString("status_message");


            resultParticipantList = new ArrayList<>();

            MCrypt mcrypt = new MCrypt();
            JSONArray joinusersList = jObject.getJSONArray("status_message");
            if (joinusersList.length() > 0) {
                for (int j = 0; j < joinusersList.length(); j++) {

                    JSONObject jsonObji = joinusersList.getJSONObject(j);
                    GameUser gameUserInfo = new GameUser();
                    gameUserInfo.setTeam_name(jsonObji.optString("team_name"));

                    JSONArray jjArray = jsonObji.optJSONArray("users_list");
                    // The static participantList is replaced for each team, so after the loop it
                    // holds only the last team's players.
                    participantList = new ArrayList<>();

                    for (int k = 0; k < jjArray.length(); k++) {
                        JSONObject jku_info = jjArray.optJSONObject(k);
                        GameUser all_info = new GameUser();
                        // Player names pass through mcrypt.decrypt and are trimmed, as in the
                        // joined-team parse. Unlike that parse, "pm_kills" is also read.
                        String username = new String(mcrypt.decrypt(jku_info.optString("pm_username")));
                        all_info.setCharacterid(jku_info.optString("pm_character_id"));
                        all_info.setGameusername(username.trim());
                        all_info.setPm_id(jku_info.optString("pm_id"));
                        all_info.setPm_price(jku_info.optString("pm_price"));
                        all_info.setPm_kills(jku_info.optString("pm_kills"));

                        participantList.add(all_info);
                    }
                    gameUserInfo.setUsers_list(participantList);
                    resultParticipantList.add(gameUserInfo);
                }
            }
            // An empty result keeps whatever adapter the list already had, so a refresh returning
            // no teams leaves the previous rows on screen.
            if (resultParticipantList.size() != 0) {
                TeamParticipantsView teamParticipantsAdapter = new TeamParticipantsView(LiveInfoDetails.this, resultParticipantList,"inplay");
                list_all_winner.setAdapter(teamParticipantsAdapter);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
