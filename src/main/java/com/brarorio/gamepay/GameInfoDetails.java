/*
 * Shows one match's details and drives joining it, all on one screen backed by a chain of
 * multipart POST requests. onCreate reads the match id from the intent and starts GetGamesInfo.
 * Its status "4" reply goes to GameInfo, which fills the views, the prize and joined-team dialogs,
 * the autocomplete names and the team-size options, and also wires the join button. Joining runs
 * from the status label into joiNowAddFriendDialog, where up to five ids and names are typed,
 * picked or looked up through GetUniqueIDSearch, then validated and sent as JSON by userStatus. A
 * status "9" reply opens termsConditions, whose WalletTransfer call re-sends the same join on its
 * own status "4". Static fields carry the match id, the searched row and the parsed lists between
 * these callbacks, while LoadAPI with ResultFullInfo fills the participants list on demand.
 */
package com.brarorio.gamepay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.activitys.GlobalPojo;
import com.brarorio.adapters.GameUserAdapter;
import com.brarorio.adapters.JoinUsersAdapter;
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
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each AsyncTask here posts on a background thread and handles the reply in onPostExecute on the
 * main thread. Most are started right after a progress dialog is created and shown, and they
 * dismiss it in onPostExecute, so the progressDialog field holds whichever dialog was created last
 * and that is the one a finishing task dismisses.
 */
public class GameInfoDetails extends BaseActivity {
    /**
     * Match id from the intent's "mid" extra, kept static so every request task and callback can
     * send it as match_id without passing it around.
     */
    public static String M_ID;
    /**
     * Label from the "joinorFull" extra. t_status shows it at start and returns to it when a join
     * countdown ends, and its exact text decides what a tap on t_status opens.
     */
    public static String M_Status;
    /**
     * Team sizes offered by the spinner in the join dialog, one string per cntarray entry. A parse
     * that finds a non-empty cntarray replaces the whole list rather than appending to it.
     */
    public static ArrayList<String> joinofusers = new ArrayList();
    /**
     * Handoff from a search button to GetUniqueIDSearch: the text of the character id field whose
     * search was started last.
     */
    public static String characterid = "";
    /**
     * Row "1" to "5" of the search that was started last, so GetUniqueIDSearch knows which name
     * field to fill or clear when the reply arrives.
     */
    public static String characteridPosition = "";
    /**
     * Decrypted names with their character ids from the gameusers array; they back the
     * autocomplete name fields, and item clicks read from it by position.
     */
    public static ArrayList<GameUser> sortList = new ArrayList();
    /**
     * Teams already joined, each a GameUser holding team_name and its own users_list, shown in the
     * joined-users bottom sheet.
     */
    public static ArrayList<GameUser> join_users_list = new ArrayList();
    /**
     * Scratch list for one team's members while join_users_list is built; it is reassigned for
     * every team so each team keeps a separate list.
     */
    public static ArrayList<GameUser> userslist = new ArrayList();
    /**
     * Scratch list for one team's members while ResultFullInfo builds resultParticipantList,
     * reassigned per team for the same reason as userslist.
     */
    public static ArrayList<GameUser> participantList = new ArrayList();
    /**
     * Join button and status label in one; its current text is what the click listener compares
     * against.
     */
    TextView t_status;
    TextView txt_title;
    TextView txt_type;
    TextView txt_version;
    TextView txt_map;
    TextView txt_entry_fee;
    TextView txt_match_date;
    TextView txt_match_time;
    TextView txt_winning_prize;
    TextView txt_per_kill;
    AlertDialog alertDialog;
    TextView txt_about;
    TextView t_pubg;
    ImageView img_image;
    ImageView logo;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Preference store read for the user's mobile number and balances, and written with the
     * match's id, name, date and time, which the join success path reads back for the calendar
     * entry.
     */
    PreferenceUtils pref;
    /**
     * Body of the latest response from any of the tasks, written on the background thread; each
     * onPostExecute works from its own parameter instead of this field.
     */
    public static String respRegData;
    EditText edit_mobileno;
    /**
     * Entry price of the last match parsed, as text; termsConditions multiplies it by the team
     * size.
     */
    public static String joingFee = "";
    /**
     * Parallel lists, one entry per parsed match, appended in the same order so that index i in
     * each list refers to the same match.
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
    ArrayList<String> m_joinusers;
    ArrayList<String> m_registered;
    /**
     * Name and mobile fields read only by userStatus1.
     */
    AutoCompleteTextView edit_id;
    AutoCompleteTextView userInput;
    AutoCompleteTextView userName1;
    AutoCompleteTextView userName2;
    AutoCompleteTextView userName3;
    AutoCompleteTextView userName4;
    AutoCompleteTextView userName5;
    EditText edit_uniqueidone;
    EditText edit_uniqueidtwo;
    EditText edit_uniqueidthree;
    EditText edit_uniqueidfour;
    EditText edit_uniqueidfive;
    EditText edit_mobile_no_one;
    EditText edit_mobile_no_two;
    EditText edit_mobile_no_three;
    EditText edit_mobile_no_four;
    EditText edit_mobile_no_five;
    ImageView spinnerdropdown1;
    ImageView spinnerdropdown2;
    ImageView spinnerdropdown3;
    ImageView spinnerdropdown4;
    ImageView spinnerdropdown5;
    RelativeLayout prize_popup;
    /**
     * Participants list, filled by ResultFullInfo after a LoadAPI call; it starts hidden until
     * R_Load_P is tapped.
     */
    RecyclerView list_all_winner;
    /**
     * Opens the joined-teams sheet; visible only when the last parse built at least one team.
     */
    RelativeLayout R_join_users_list;
    /**
     * Fed only by onItemTouchListener, with a listener that just reports single taps as handled.
     */
    private GestureDetector mGestureDetector;
    /**
     * Teams with members and kills for the participants list, rebuilt by each ResultFullInfo call.
     */
    private ArrayList<GameUser> resultParticipantList = new ArrayList<>();

    /**
     * Coins still missing after the main balance, set by termsConditions and sent as amount by
     * WalletTransfer, which reads it later, so it must be computed before that task starts.
     */
    int remainingBalance = 0;
    /**
     * Reset on create and on each parse, and set to "Join Now" just before a join request is sent
     * from the proceed button.
     */
    String clickStatusIS = "";

    /**
     * Team size picked in the spinner, as text; it selects the validation branch on proceed and
     * multiplies the fee in termsConditions.
     */
    String noOfUsers = "";
    /**
     * R_Load_P reveals and loads the participants list once, then hides itself in favour of
     * R_Load_Q, which only reloads.
     */
    RelativeLayout R_Load_P, R_Load_Q;
    /**
     * Players for the pending join, rebuilt on each proceed tap and serialised by Gson in
     * userStatus; a retry after a wallet transfer sends whatever this still holds.
     */
    List<GlobalPojo> joinAddList = new ArrayList<>();

    /**
     * Prize tiers of the last parsed match that had any, shown in the prize dialog.
     */
    private ArrayList<MatchPojo> winningPrizeList = new ArrayList<>();

    /**
     * Made visible once a status "4" match response has been parsed.
     */
    RelativeLayout shimmerupcoming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_info_details);
        context = GameInfoDetails.this;
        clickStatusIS = "";
        noOfUsers = "";
        pref = new PreferenceUtils(this);
        progressDialog = new ProgressDialog(getApplicationContext());
        shimmerupcoming = findViewById(R.id.shimmerupcoming);
        // Both extras go into statics, so every task in this class sends the values of the screen
        // created last.
        M_ID = getIntent().getStringExtra("mid");
        M_Status = getIntent().getStringExtra("joinorFull");
        // The lists start empty here and GameInfo only appends, so their indices line up with the
        // order of matches in one response.
        m_id = new ArrayList<>();
        m_name = new ArrayList<>();
        m_paidtype = new ArrayList<>();
        m_price = new ArrayList<>();
        m_winprize = new ArrayList<>();
        m_perkill = new ArrayList<>();
        m_users = new ArrayList<>();
        m_version = new ArrayList<>();
        m_type = new ArrayList<>();
        m_map = new ArrayList<>();
        m_image = new ArrayList<>();
        m_status = new ArrayList<>();
        m_date = new ArrayList<>();
        m_time = new ArrayList<>();
        m_room_id = new ArrayList<>();
        m_pswd = new ArrayList<>();
        m_desc = new ArrayList<>();
        m_joinusers = new ArrayList<>();
        m_registered = new ArrayList<>();
        txt_title = findViewById(R.id.txt_title);
        txt_type = findViewById(R.id.txt_type);
        txt_version = findViewById(R.id.txt_version);
        txt_map = findViewById(R.id.txt_map);
        txt_entry_fee = findViewById(R.id.txt_entry_fee);
        txt_match_date = findViewById(R.id.txt_match_date);
        txt_match_time = findViewById(R.id.txt_match_time);
        txt_winning_prize = findViewById(R.id.txt_winning_prize);
        txt_per_kill = findViewById(R.id.txt_per_kill);
        txt_about = findViewById(R.id.txt_about);
        prize_popup = findViewById(R.id.prize_popup);

        list_all_winner = findViewById(R.id.list_all_winner);
        // Built before any touch can arrive, since onItemTouchListener forwards events to it.
        mGestureDetector = new GestureDetector(GameInfoDetails.this, simpleOnGestureListener);
        R_join_users_list = findViewById(R.id.R_join_users_list);
        // A one-column grid behaves as a plain vertical list; nested scrolling is off so the list
        // moves with the page instead of scrolling inside it.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        list_all_winner.setLayoutManager(layoutManager);
        list_all_winner.setNestedScrollingEnabled(false);
        R_Load_P = findViewById(R.id.R_Load_P);
        R_Load_Q = findViewById(R.id.R_Load_Q);
        // The first tap reveals the list and swaps the buttons before loading, so any later reload
        // goes through R_Load_Q.
        R_Load_P.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list_all_winner.setVisibility(View.VISIBLE);
                R_Load_P.setVisibility(View.GONE);
                R_Load_Q.setVisibility(View.VISIBLE);

                // The connection check comes first so no progress dialog is left showing when the
                // request can't start.
                if (checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new LoadAPI().execute();
                } else {
                    Utility.noInternetdialog(GameInfoDetails.this);
                }
            }
        });

        // Reloads the participants without touching visibility; each tap starts another LoadAPI
        // and another progress dialog.
        R_Load_Q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInternetConnection()) {
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new LoadAPI().execute();
                } else {
                    Utility.noInternetdialog(GameInfoDetails.this);
                }
            }
        });
        t_status = findViewById(R.id.t_status);
        // Shows the passed-in label at once, before any response arrives, so the screen has a
        // status even if the request fails.
        t_status.setText(M_Status);
        img_image = findViewById(R.id.img_image);
        // The match request is the screen's only automatic load; the participants list waits for a
        // tap.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog(context);
            progressDialog.show();
            new GetGamesInfo().execute();
        } else {
            Utility.noInternetdialog(GameInfoDetails.this);
        }
    }

    /**
     * Parses a status "4" match response. Each entry of the status_message array fills the
     * parallel lists and preferences, the prize tiers, saved names, team sizes and joined teams,
     * then writes its fields to the views and rebinds the click listeners. With several matches
     * the views and listeners end up on the last one. Any exception that escapes the inner try
     * blocks stops the parse where it happened and is only printed, leaving whatever was already
     * set.
     */
    private void GameInfo(String respRegData) {

        try {
            clickStatusIS = "";
            noOfUsers = "";
            JSONObject jsonObj = new JSONObject(respRegData);
            String status = jsonObj.optString("status");
            String statusMsg = jsonObj.optString("status_message");
            System.out.println("statusMsg : " + statusMsg);
            // New lists rather than cleared ones, so a match with no gameusers or no joined teams
            // leaves them empty instead of holding names from an earlier parse.
            sortList = new ArrayList<GameUser>();
            join_users_list = new ArrayList<GameUser>();
            MCrypt mcrypt = new MCrypt();
            // getJSONArray throws when status_message is not an array, and the outer catch then
            // skips the whole parse.
            JSONArray jsonArray = jsonObj.getJSONArray("status_message");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject match = jsonArray.getJSONObject(i);

                    // Overwritten by every match, so joingFee ends as the price of the last one;
                    // termsConditions reads that value.
                    joingFee = match.optString("match_price");
                    m_id.add(match.optString("match_id"));
                    // The id and registered flag also go to preferences, where a later match
                    // overwrites an earlier one.
                    pref.setMID(match.optString("match_id"));
                    m_name.add(match.optString("match_name"));
                    m_paidtype.add(match.optString("match_paid_type"));
                    m_price.add(match.optString("match_price"));
                    m_winprize.add(match.optString("match_win_price"));
                    m_perkill.add(match.optString("match_per_kill"));
                    m_users.add(match.optString("match_users"));
                    m_version.add(match.optString("version_name"));
                    m_type.add(match.optString("type_name"));
                    m_map.add(match.optString("map_name"));
                    m_image.add(match.optString("mimage"));
                    m_status.add(match.optString("inplay_status"));
                    m_date.add(match.optString("matchdate"));
                    m_time.add(match.optString("matchtime"));
                    m_room_id.add(match.optString("match_room_id"));
                    m_pswd.add(match.optString("match_password"));
                    m_desc.add(match.optString("match_desc"));
                    m_joinusers.add(match.optString("join_users"));
                    m_registered.add(match.optString("registered"));
                    pref.setRegistered(match.optString("registered"));

                    pref.setMatch_id(match.optString("match_id"));
                    pref.setMatch_Name(match.optString("match_name"));

                    // getJSONArray throws if match_win_price_new is absent, which lands in the
                    // outer catch and stops the parse; an empty array keeps the winningPrizeList
                    // of an earlier match.
                    if (match.getJSONArray("match_win_price_new").length() > 0) {
                        try {
                            // A fresh list for each match that has tiers, so the prize dialog
                            // shows only the latest such match rather than an accumulation.
                            winningPrizeList = new ArrayList<>();
                            JSONArray jsonArray1 = match.getJSONArray("match_win_price_new");
                            for (int m = 0; m < jsonArray1.length(); m++) {
                                JSONObject jsonObject21 = jsonArray1.getJSONObject(m);
                                MatchPojo matchPojo = new MatchPojo();
                                matchPojo.setWinner_status(jsonObject21.optString("Winner_status"));
                                matchPojo.setMatch_win_price_key(jsonObject21.optString("match_win_price_key"));
                                winningPrizeList.add(matchPojo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A missing array here ends the whole parse, only errors inside the list are skipped
                    if (match.optJSONArray("gameusers").length() > 0) {
                        try {
                            JSONArray jsonArray1 = match.getJSONArray("gameusers");
                            for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                JSONObject user = jsonArray1.getJSONObject(i1);
                                // Names arrive encrypted; the decrypted value is wrapped in a
                                // String and trimmed before it is stored with the raw
                                // gu_characterid.
                                String decryptedUsers = new String(mcrypt.decrypt(user.optString("pm_username")));
                                GameUser gameUser = new GameUser();
                                gameUser.setCharacterid(user.optString("gu_characterid"));
                                gameUser.setGameusername(decryptedUsers.trim());
                                sortList.add(gameUser);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Each cnt becomes one spinner option in the join dialog in array order, e.g.
                    // cnt values "1", "2" and "4" offer team sizes 1, 2 and 4.
                    if (match.optJSONArray("cntarray").length() > 0) {
                        try {
                            joinofusers = new ArrayList<String>();
                            JSONArray jsonArray1 = match.getJSONArray("cntarray");
                            for (int k = 0; k < jsonArray1.length(); k++) {
                                JSONObject jsonObject11 = jsonArray1.getJSONObject(k);
                                joinofusers.add(jsonObject11.optString("cnt"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // One GameUser per joined team, holding its decrypted members with id and
                    // price. The button for the sheet is shown only if at least one team was built
                    // and is hidden when the array is empty.
                    if (match.optJSONArray("join_users_list").length() > 0) {
                        try {
                            join_users_list = new ArrayList<GameUser>();
                            JSONArray jsonArray1 = match.getJSONArray("join_users_list");
                            for (int k1 = 0; k1 < jsonArray1.length(); k1++) {
                                JSONObject team = jsonArray1.getJSONObject(k1);

                                GameUser gameUser = new GameUser();

                                gameUser.setTeam_name(team.optString("team_name"));

                                // optJSONArray gives null when a team has no users_list; length()
                                // then throws into the catch below, keeping the teams built so far
                                // and skipping the visibility step after the loop.
                                JSONArray jsonArray2 = team.optJSONArray("users_list");
                                userslist = new ArrayList<GameUser>();
                                for (int m = 0; m < jsonArray2.length(); m++) {
                                    JSONObject jsonObject11 = jsonArray2.optJSONObject(m);
                                    GameUser gameUser1 = new GameUser();
                                    String decryptedUsers1 = new String(mcrypt.decrypt(jsonObject11.optString("pm_username")));

                                    gameUser1.setCharacterid(jsonObject11.optString("pm_character_id"));
                                    gameUser1.setGameusername(decryptedUsers1.trim());
                                    gameUser1.setPm_id(jsonObject11.optString("pm_id"));
                                    gameUser1.setPm_price(jsonObject11.optString("pm_price"));

                                    userslist.add(gameUser1);
                                }
                                gameUser.setUsers_list(userslist);

                                join_users_list.add(gameUser);

                            }
                            if (join_users_list.size() != 0) {
                                R_join_users_list.setVisibility(View.VISIBLE);
                            } else {
                                R_join_users_list.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        R_join_users_list.setVisibility(View.GONE);
                    }
                    // Writes this match's fields to the views through index i, which works because
                    // the lists were appended in step above.
                    txt_title.setText(m_name.get(i));
                    txt_type.setText(m_type.get(i));
                    txt_version.setText(m_version.get(i));
                    txt_map.setText(m_map.get(i));
                    txt_entry_fee.setText(m_price.get(i));
                    txt_match_date.setText(m_date.get(i));
                    txt_match_time.setText(m_time.get(i));
                    txt_per_kill.setText(m_perkill.get(i));
                    // The description is rendered as HTML, and LinkMovementMethod makes its links
                    // respond to taps.
                    txt_about.setText(Html.fromHtml(m_desc.get(i)));
                    txt_about.setMovementMethod(LinkMovementMethod.getInstance());
                    // Falls back to the bundled logo drawable when the image URL fails to load.
                    Picasso.with(GameInfoDetails.this).load(m_image.get(i)).error(R.drawable.gameslogo).into(img_image);

                    // Name, time and date are kept in preferences because the join success path in
                    // userStatus reads them back to add the calendar entry.
                    pref.setMatchName(m_name.get(i));
                    pref.setMatchStartTime(m_time.get(i));
                    pref.setMatchStartDate(m_date.get(i));
                    // Special matches hold off joining for 31 seconds: each tick rewrites t_status
                    // with the whole seconds left and keeps it unclickable, and the finish
                    // restores M_Status and clickability. While the countdown text shows, neither
                    // label test in the t_status listener would match anyway.
                    if (match.optString("match_category").equalsIgnoreCase("Special")) {
                        new CountDownTimer(31000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                // Integer division drops the fraction, e.g. 12500 ms left shows
                                // "Wait 12 Sec to Join".
                                t_status.setText("Wait " + millisUntilFinished / 1000 + " Sec to Join");
                                t_status.setClickable(false);
                            }

                            public void onFinish() {
                                t_status.setText(M_Status);
                                t_status.setClickable(true);
                            }
                        }.start();
                    }
                    // The prize label starts blinking once a match is parsed and keeps the
                    // animation for the life of the view.
                    Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.blink);
                    txt_winning_prize.startAnimation(animation1);

                    // The dialog lists winningPrizeList as it is at tap time; with no tiers the
                    // tap does nothing.
                    prize_popup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (winningPrizeList.size() != 0) {
                                final Dialog commentpost = new Dialog(GameInfoDetails.this);
                                commentpost.setContentView(R.layout.winningprizelist);
                                RecyclerView winPrizelist = commentpost.findViewById(R.id.winprizelist);
                                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(GameInfoDetails.this, 1);
                                winPrizelist.setLayoutManager(layoutManager);
                                winPrizelist.setNestedScrollingEnabled(false);

                                WinninPrize prizeAdapter = new WinninPrize(GameInfoDetails.this, winningPrizeList);
                                winPrizelist.setAdapter(prizeAdapter);
                                commentpost.show();
                            }
                        }
                    });

                    // Builds the bottom sheet anew on each tap from join_users_list, titled with
                    // the match name saved in preferences; with no teams the tap does nothing.
                    R_join_users_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (join_users_list.size() != 0) {
                                View viewdialog = getLayoutInflater().inflate(R.layout.joinuserslist, null);
                                final BottomSheetDialog dialog1 = new BottomSheetDialog(GameInfoDetails.this);
                                dialog1.setContentView(viewdialog);
                                TextView match_name = dialog1.findViewById(R.id.match_name);
                                match_name.setText(pref.getMatchName());
                                RecyclerView join_list = dialog1.findViewById(R.id.join_list);
                                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(GameInfoDetails.this, 1);
                                join_list.setLayoutManager(layoutManager);
                                join_list.setNestedScrollingEnabled(false);

                                JoinUsersAdapter participantsViewAdapter = new JoinUsersAdapter(GameInfoDetails.this, join_users_list);
                                join_list.setAdapter(participantsViewAdapter);
                                dialog1.show();
                            }
                        }
                    });

                    // The tap routes on the label text: "Join Now" first shows the terms dialog,
                    // whose button leads to the player dialog, while "Add a Friend" opens the
                    // player dialog directly. Any other text, such as the countdown or a
                    // full-match label, does nothing.
                    t_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (t_status.getText().toString().equals("Join Now")) {
                                final Dialog d = new Dialog(GameInfoDetails.this);
                                d.setTitle("Join Now");
                                d.setContentView(R.layout.joinnowtermscond);
                                d.setCanceledOnTouchOutside(false);

                                Button proceedtoaddfriend = (Button) d.findViewById(R.id.joinnow_tc);
                                proceedtoaddfriend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The terms dialog is dismissed first so the player dialog
                                        // opens on its own rather than stacked over it.
                                        d.dismiss();
                                        joiNowAddFriendDialog();
                                    }
                                });
                                d.show();
                            } else if (t_status.getText().toString().equals("Add a Friend")) {
                                joiNowAddFriendDialog();
                            }
                        }
                    });
                }

            }

        } catch (Exception e) {
            // Parse errors are only printed; the screen keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }


    /**
     * Despite the name it shows a modal AlertDialog titled with the app name; the OK button with a
     * null listener just closes it, and it can't be cancelled by back or an outside touch.
     */
    private void toastDialog(String dialogText) {
        android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(GameInfoDetails.this);
        alt_bld.setTitle(getResources().getString(R.string.app_name)).setMessage(dialogText).setCancelable(false)
                .setPositiveButton("OK", null).show();

    }

    /**
     * Builds a focusable popup 250 pixels wide whose height wraps a ListView over the gameusers
     * list, drawn with the platform one-line dropdown item. The stored "gameusers" preference
     * string is parsed as a JSON array first, and a parse failure is printed while the popup is
     * still returned.
     */
    private PopupWindow popupWindowsort() {
        PopupWindow popupWindowsort = new PopupWindow(this);
        SharedPreferences cp1 = getSharedPreferences("gameusers", MODE_PRIVATE);

        ArrayList<GameUser> gameusers = new ArrayList<GameUser>();
        try {
            JSONArray sendersinboxarray = new JSONArray(cp1.getString("gameusers", ""));
            for (int i = 0; i < sendersinboxarray.length(); i++) {
                JSONObject jsonobject = sendersinboxarray.getJSONObject(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayAdapter<GameUser> arrayAdapter = new ArrayAdapter<GameUser>(GameInfoDetails.this, android.R.layout.simple_dropdown_item_1line, gameusers);
        ListView listView = new ListView(this);
        listView.setAdapter(arrayAdapter);
        popupWindowsort.setFocusable(true);

        popupWindowsort.setWidth(250);
        popupWindowsort.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowsort.setContentView(listView);

        return popupWindowsort;
    }

    /**
     * Asks whether to cover a join's shortfall from the withdraw balance. No closes the dialog and
     * opens MyWallet; Yes runs WalletTransfer with remainingBalance, and that task's status "4"
     * reply re-sends the join through userStatus.
     */
    private void termsConditions() {
        final Dialog commentpost = new Dialog(GameInfoDetails.this);
        commentpost.setContentView(R.layout.joinalert);
        commentpost.setCanceledOnTouchOutside(false);

        Button cancel = (Button) commentpost.findViewById(R.id.btn_cancel);
        cancel.setText("No");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentpost.dismiss();
                Intent intent = new Intent(GameInfoDetails.this, MyWallet.class);
                startActivity(intent);
            }
        });

        TextView texthere = (TextView) commentpost.findViewById(R.id.texthere);

        // Team cost minus main balance, e.g. a fee of "20" for "3" players with "50" in the main
        // balance gives 20 * 3 - 50 = 10 coins to move. It is computed as the dialog opens, before
        // WalletTransfer can read it.
        remainingBalance = Integer.parseInt(joingFee) * Integer.parseInt(noOfUsers) - Integer.parseInt(pref.getMainBalance());
        texthere.setText("You have " + pref.getMainBalance() + " Coins Main Balance." + "Do you want pay remaining " + remainingBalance + " Coins from Withdraw Balance");
        Button proceed = (Button) commentpost.findViewById(R.id.btn_proceed);
        proceed.setText("Yes");
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentpost.dismiss();
                progressDialog = Utility.createProgressDialog(GameInfoDetails.this);
                progressDialog.show();
                new WalletTransfer().execute();
            }
        });
        commentpost.show();
    }

    /**
     * Fetches the match by posting the user's mobile number as username and M_ID as match_id; the
     * body goes to onPostExecute.
     */
    public class GetGamesInfo extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpclient = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.getGameInfo());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", M_ID)
                };
                // The request is sent as multipart form data built from the parts above.
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    // An I/O failure is printed and null reaches onPostExecute; the body is not
                    // read.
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing so an unreadable body doesn't leave the progress dialog up.
            progressDialog.dismiss();
            try {
                // A null body from a failed request makes the JSONObject constructor throw, and
                // the catch below shows the "Server Error" toast.
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String statusMessage = jsonObject.optString("status_message");
                // Only status "4" parses the match and reveals the shimmer view; the other listed
                // codes toast status_message, and an unlisted code does nothing.
                switch (status) {
                    case "0":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_LONG).show();
                        break;
                    case "2":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_LONG).show();
                        break;
                    case "3":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_LONG).show();
                        break;
                    case "4":
                        GameInfo(s);
                        shimmerupcoming.setVisibility(View.VISIBLE);
                        break;
                    case "5":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_LONG).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(GameInfoDetails.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Moves remainingBalance coins for the current user by posting it as amount; it also dismisses
     * the progress dialog shown when Yes was tapped in termsConditions.
     */
    public class WalletTransfer extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpclient = new HttpClient();
            try {
                // Same multipart pattern as the other tasks, against the wallet transfer address
                // from Utility.
                PostMethod post = new PostMethod(Utility.api_wallettransfer());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("amount", String.valueOf(remainingBalance))
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String statusMessage = jsonObject.optString("status_message");

                // Each case dismisses the dialog itself, and so do default and the catch below
                // for a status not listed here or a response that fails to parse.
                switch (status) {
                    case "0":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    // The transfer's dialog is dismissed before a new one is made for the retried
                    // join, so only the new dialog is left for userStatus to dismiss. The retry
                    // sends joinAddList unchanged since the last proceed tap.
                    case "4":
                        progressDialog.dismiss();
                        if (checkInternetConnection()) {
                            progressDialog = Utility.createProgressDialog(context);
                            progressDialog.show();
                            new userStatus().execute();
                        } else {
                            Utility.noInternetdialog(GameInfoDetails.this);
                        }
                        // The status message is toasted whether or not the retry could start.
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        progressDialog.dismiss();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the participants response into one GameUser per team holding its decrypted members
     * with id, price and kills, and binds them to list_all_winner in "upcoming" mode. If parsing
     * throws part-way, nothing is bound and the list keeps its earlier adapter.
     */
    private void ResultFullInfo(String respRegData) {
        try {
            JSONObject jsonObj = new JSONObject(respRegData);
            String status = jsonObj.optString("status");
            String statusMsg = jsonObj.optString("status_message");

            System.out.println("status : " + status);
            System.out.println("statusMsg : " + statusMsg);

            resultParticipantList = new ArrayList<>();

            MCrypt mcrypt = new MCrypt();
            // status_message must be an array here; getJSONArray throws otherwise and the parse
            // ends in the catch.
            JSONArray jsonArray = jsonObj.getJSONArray("status_message");
            if (jsonArray.length() > 0) {
                for (int m = 0; m < jsonArray.length(); m++) {
                    JSONObject jsonObject21 = jsonArray.getJSONObject(m);
                    GameUser gameuserspojo = new GameUser();
                    gameuserspojo.setTeam_name(jsonObject21.optString("team_name"));
                    // A team without users_list gives null, and the length() call throws, ending
                    // the parse without binding anything.
                    JSONArray jsonArray1 = jsonObject21.optJSONArray("users_list");
                    participantList = new ArrayList<>();
                    for (int n = 0; n < jsonArray1.length(); n++) {
                        JSONObject jsonObject211 = jsonArray1.optJSONObject(n);
                        GameUser gameUser1 = new GameUser();
                        // Names are decrypted and trimmed the same way as in GameInfo, so both
                        // lists show names in the same form.
                        String decryptedUsers1 = new String(mcrypt.decrypt(jsonObject211.optString("pm_username")));
                        gameUser1.setCharacterid(jsonObject211.optString("pm_character_id"));
                        gameUser1.setGameusername(decryptedUsers1.trim());
                        gameUser1.setPm_id(jsonObject211.optString("pm_id"));
                        gameUser1.setPm_price(jsonObject211.optString("pm_price"));
                        gameUser1.setPm_kills(jsonObject211.optString("pm_kills"));

                        participantList.add(gameUser1);
                    }
                    gameuserspojo.setUsers_list(participantList);
                    resultParticipantList.add(gameuserspojo);
                }
            }
            // An empty array binds nothing, so the list keeps its earlier adapter, if it had one.
            if (resultParticipantList.size() != 0) {
                TeamParticipantsView participantsViewAdapter = new TeamParticipantsView(GameInfoDetails.this, resultParticipantList, "upcoming");
                list_all_winner.setAdapter(participantsViewAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the join: the user's mobile number, M_ID, and joinAddList serialised by Gson as
     * user_list. It is started by the proceed button and again by WalletTransfer's status "4", so
     * in both cases it sends the list from the last proceed tap.
     */
    public class userStatus extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpclient = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.api_join_match_new());
                Gson gson = new Gson();
                // Logs the exact JSON that goes out as user_list, matching the log written when
                // proceed starts the task.
                Log.d("sendingdata=2===", gson.toJson(joinAddList));
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", M_ID),
                        new StringPart("user_list", gson.toJson(joinAddList))
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed before the reply is read, so every branch below starts with no progress
            // dialog showing.
            progressDialog.dismiss();
            Log.e("Response", "" + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String statusMessage = jsonObject.optString("status_message");
                new MCrypt();
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMessage);

                // Each listed status maps to one fixed reaction; an unlisted code does nothing
                // beyond the dismissal above.
                switch (status) {
                    case "0":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(GameInfoDetails.this, Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        // The field keeps the dialog so its own OK button can dismiss it; codes
                        // "4", "7", "8" and "10" show status_message this way.
                        alertDialog = new AlertDialog.Builder(GameInfoDetails.this).setTitle("GamePay").setCancelable(false).setMessage(statusMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                    case "5":
                        // Reuses the field for a result dialog for code "5", then after 5000 ms
                        // cancels it and opens MyWallet.
                        progressDialog = Utility.resultDialog(context, "5");
                        progressDialog.show();
                        final Handler handler5 = new Handler();
                        handler5.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                Intent intent = new Intent(GameInfoDetails.this, MyWallet.class);
                                startActivity(intent);
                            }
                        }, 5000);
                        break;
                    case "6":
                        // Adds a calendar entry from the name, date and time GameInfo saved in
                        // preferences, shows the code "6" result dialog and plays the joined
                        // sound. After 5000 ms the dialog is cancelled, the player stopped and
                        // released, and Dashboard opens.
                        Utility.addEventtoCalendar(context, pref.getMatchName(), pref.getMatchStartDate(), pref.getMatchStartTime());
                        progressDialog = Utility.resultDialog(context, "6");
                        progressDialog.show();
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.joinedsound);
                        mp.start();
                        final Handler handler6 = new Handler();
                        handler6.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                mp.stop();
                                mp.release();
                                Intent intent = new Intent(GameInfoDetails.this, Dashboard.class);
                                startActivity(intent);
                            }
                        }, 5000);
                        break;
                    case "7":
                        alertDialog = new AlertDialog.Builder(GameInfoDetails.this).setTitle("GamePay").setCancelable(false).setMessage(statusMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                    case "8":
                        alertDialog = new AlertDialog.Builder(GameInfoDetails.this).setTitle("GamePay").setCancelable(false).setMessage(statusMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                    case "9":
                        // Opens the top-up dialog, which can move coins and then re-send this same
                        // join.
                        termsConditions();
                        break;
                    case "10":
                        alertDialog = new AlertDialog.Builder(GameInfoDetails.this).setTitle("GamePay").setCancelable(false).setMessage(statusMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(GameInfoDetails.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancellation skips onPostExecute, so the dialog is dismissed here instead.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends a single-player join from edit_id and edit_mobileno: the name is encrypted and
     * hex-encoded with MCrypt.bytesToHex as match_user, next to mobileno, match_id and username.
     * Reply handling follows userStatus, except that code "4" shows its result dialog for 5000 ms
     * without navigating and code "7" shows a fixed message instead of status_message.
     */
    public class userStatus1 extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {

            HttpClient httpclient = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.apiStatusSend());
                String matchUserText = edit_id.getText().toString();
                MCrypt mCrypt = new MCrypt();
                String encValue = MCrypt.bytesToHex(mCrypt.encrypt(edit_id.getText().toString()));

                System.out.println("encrypted ==" + encValue);
                StringEscapeUtils.escapeJava(edit_id.getText().toString());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_user", encValue),
                        new StringPart("mobileno", edit_mobileno.getText().toString()),
                        new StringPart("match_id", M_ID)
                };
                String decryptedUser = new String(mCrypt.decrypt(encValue));
                System.out.println("decrypted 11111111==" + decryptedUser);
                System.out.println("decrypted222222 ==" + decryptedUser);
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed before parsing, as in the other tasks, so a server error still clears the
            // dialog.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String statusMessage = jsonObject.optString("status_message");
                switch (status) {
                    case "0":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(GameInfoDetails.this, Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        // The result dialog replaces the field and is cancelled after 5000 ms; the
                        // screen stays where it is.
                        progressDialog = Utility.resultDialog(context, "4");
                        progressDialog.show();
                        final Handler handler4 = new Handler();
                        handler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                            }
                        }, 5000);
                        break;
                    case "5":
                        progressDialog = Utility.resultDialog(context, "5");
                        progressDialog.show();
                        final Handler handler5 = new Handler();
                        handler5.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                Intent intent = new Intent(GameInfoDetails.this, MyWallet.class);
                                startActivity(intent);
                            }
                        }, 5000);
                        break;
                    case "6":
                        Utility.addEventtoCalendar(context, pref.getMatchName(), pref.getMatchStartDate(), pref.getMatchStartTime());
                        progressDialog = Utility.resultDialog(context, "6");
                        progressDialog.show();
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.joinedsound);
                        mp.start();
                        final Handler handler6 = new Handler();
                        handler6.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                mp.stop();
                                mp.release();
                                Intent intent = new Intent(GameInfoDetails.this, Dashboard.class);
                                startActivity(intent);
                            }
                        }, 5000);
                        break;
                    case "7":
                        alertDialog = new AlertDialog.Builder(GameInfoDetails.this).setTitle("GamePay").setCancelable(false).setMessage("Your pubg id is blocked for vioalating Gamepay policies!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                    case "8":
                        alertDialog = new AlertDialog.Builder(GameInfoDetails.this).setTitle("GamePay").setCancelable(false).setMessage(statusMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                    case "9":

                        termsConditions();

                        break;
                    case "10":
                        alertDialog = new AlertDialog.Builder(GameInfoDetails.this).setTitle("GamePay").setCancelable(false).setMessage(statusMessage)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(GameInfoDetails.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancellation skips onPostExecute, so the dialog is dismissed here instead.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the participants for M_ID with the user's mobile number. Status "4" hands the body
     * to ResultFullInfo and code "2" opens Blocked; the other listed codes toast status_message.
     */
    public class LoadAPI extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpclient = new HttpClient();
            try {
                PostMethod post = new PostMethod(Utility.getfullwinnerlist());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", M_ID)
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing so a failed load still clears the dialog from either load
            // button.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");
                String statusMessage = jsonObject.optString("status_message");

                switch (status) {
                    case "0":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(GameInfoDetails.this, Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        ResultFullInfo(s);
                        break;
                    case "5":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        Toast.makeText(GameInfoDetails.this, statusMessage, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(GameInfoDetails.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Cancellation skips onPostExecute, so the dialog is dismissed here instead.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the player dialog: up to five rows of name, character id and mobile number, a spinner
     * of team sizes that decides how many rows show, search buttons that look up a name by id, and
     * dropdowns of saved names. The name and id fields go into instance fields so
     * GetUniqueIDSearch can fill them after the dialog is built. Proceed validates the visible
     * rows and sends them through userStatus.
     */
    private void joiNowAddFriendDialog() {
        final Dialog commentpost = new Dialog(GameInfoDetails.this);
        commentpost.setContentView(R.layout.joinnowaddfriend);
        // Touches outside the dialog don't close it, so half-entered players aren't lost by a
        // stray tap.
        commentpost.setCanceledOnTouchOutside(false);

        // Keeps the keyboard up and resizes the dialog around it so the lower rows stay reachable
        // while typing.
        commentpost.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout user_one = (LinearLayout) commentpost.findViewById(R.id.user_one);
        LinearLayout user_two = (LinearLayout) commentpost.findViewById(R.id.user_two);
        LinearLayout user_three = (LinearLayout) commentpost.findViewById(R.id.user_three);
        LinearLayout user_four = (LinearLayout) commentpost.findViewById(R.id.user_four);
        LinearLayout user_five = (LinearLayout) commentpost.findViewById(R.id.user_five);

        userName1 = commentpost.findViewById(R.id.user_nameone);
        userName2 = commentpost.findViewById(R.id.user_nametwo);
        userName3 = commentpost.findViewById(R.id.user_namethree);
        userName4 = commentpost.findViewById(R.id.user_namefour);
        userName5 = commentpost.findViewById(R.id.user_namefive);

        edit_uniqueidone = commentpost.findViewById(R.id.edit_uniqueidone);
        edit_uniqueidtwo = commentpost.findViewById(R.id.edit_uniqueidtwo);
        edit_uniqueidthree = commentpost.findViewById(R.id.edit_uniqueidthree);
        edit_uniqueidfour = commentpost.findViewById(R.id.edit_uniqueidfour);
        edit_uniqueidfive = commentpost.findViewById(R.id.edit_uniqueidfive);

        edit_mobile_no_one = commentpost.findViewById(R.id.edit_mobile_no_one);
        edit_mobile_no_two = commentpost.findViewById(R.id.edit_mobile_no_two);
        edit_mobile_no_three = commentpost.findViewById(R.id.edit_mobile_no_three);
        edit_mobile_no_four = commentpost.findViewById(R.id.edit_mobile_no_four);
        edit_mobile_no_five = commentpost.findViewById(R.id.edit_mobile_no_five);

        // Every name and id hint starts with the name kept in preferences, so the prompts name the
        // game type in use.
        userName1.setHint(pref.getPubgname() + " Username");
        userName2.setHint(pref.getPubgname() + " Username");
        userName3.setHint(pref.getPubgname() + " Username");
        userName4.setHint(pref.getPubgname() + " Username");
        userName5.setHint(pref.getPubgname() + " Username");

        edit_uniqueidone.setHint(pref.getPubgname() + " Character ID");
        edit_uniqueidtwo.setHint(pref.getPubgname() + " Character ID");
        edit_uniqueidthree.setHint(pref.getPubgname() + " Character ID");
        edit_uniqueidfour.setHint(pref.getPubgname() + " Character ID");
        edit_uniqueidfive.setHint(pref.getPubgname() + " Character ID");

        spinnerdropdown1 = commentpost.findViewById(R.id.spinnerdropdownone);
        spinnerdropdown2 = commentpost.findViewById(R.id.spinnerdropdowntwo);
        spinnerdropdown3 = commentpost.findViewById(R.id.spinnerdropdownthree);
        spinnerdropdown4 = commentpost.findViewById(R.id.spinnerdropdownfour);
        spinnerdropdown5 = commentpost.findViewById(R.id.spinnerdropdownfive);

        ImageView search_uniqueidone = commentpost.findViewById(R.id.search_uniqueidone);
        ImageView search_uniqueidtwo = commentpost.findViewById(R.id.search_uniqueidtwo);
        ImageView search_uniqueidthree = commentpost.findViewById(R.id.search_uniqueidthree);
        ImageView search_uniqueidfour = commentpost.findViewById(R.id.search_uniqueidfour);
        ImageView search_uniqueidfive = commentpost.findViewById(R.id.search_uniqueidfive);

        Spinner noofusers = commentpost.findViewById(R.id.noof_users);

        // One adapter over sortList serves all five name fields; it is attached near the end only
        // when sortList has entries.
        GameUserAdapter gameUserAdapter = new GameUserAdapter(GameInfoDetails.this, 1, sortList);

        // Each search button records its row and id in the statics before starting
        // GetUniqueIDSearch; an empty id shows a prompt instead and starts nothing. Rows 2 to 5
        // below follow the same pattern.
        search_uniqueidone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                characteridPosition = "1";
                characterid = edit_uniqueidone.getText().toString();
                if (characterid.isEmpty()) {
                    toastDialog("Enter Character ID");
                } else {
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new GetUniqueIDSearch().execute();
                }
            }
        });

        search_uniqueidtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                characteridPosition = "2";
                characterid = edit_uniqueidtwo.getText().toString();
                if (characterid.isEmpty()) {
                    toastDialog("Enter Character ID");
                } else {
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new GetUniqueIDSearch().execute();
                }
            }
        });

        search_uniqueidthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                characteridPosition = "3";
                characterid = edit_uniqueidthree.getText().toString();
                if (characterid.isEmpty()) {
                    toastDialog("Enter Character ID");
                } else {
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new GetUniqueIDSearch().execute();
                }
            }
        });

        search_uniqueidfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                characteridPosition = "4";
                characterid = edit_uniqueidfour.getText().toString();
                if (characterid.isEmpty()) {
                    toastDialog("Enter Character ID");
                } else {
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new GetUniqueIDSearch().execute();
                }
            }
        });

        search_uniqueidfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                characteridPosition = "5";
                characterid = edit_uniqueidfive.getText().toString();
                if (characterid.isEmpty()) {
                    toastDialog("Enter Character ID");
                } else {
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new GetUniqueIDSearch().execute();
                }
            }
        });

        // Options are the cnt strings from the last parse, e.g. "1", "2" and "4"; with none parsed
        // the spinner is empty.
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, joinofusers);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        noofusers.setAdapter(dataAdapter2);
        // Selecting size n stores it and shows the first n rows while hiding the rest; a value
        // outside "1" to "5" leaves the rows as they were. A Spinner reports its initial item when
        // laid out, so noOfUsers gets the first option without a tap.
        noofusers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                noOfUsers = joinofusers.get(i);

                if (joinofusers.get(i).equalsIgnoreCase("1")) {

                    user_one.setVisibility(View.VISIBLE);
                    user_two.setVisibility(View.GONE);
                    user_three.setVisibility(View.GONE);
                    user_four.setVisibility(View.GONE);
                    user_five.setVisibility(View.GONE);

                } else if (joinofusers.get(i).equalsIgnoreCase("2")) {

                    user_one.setVisibility(View.VISIBLE);
                    user_two.setVisibility(View.VISIBLE);
                    user_three.setVisibility(View.GONE);
                    user_four.setVisibility(View.GONE);
                    user_five.setVisibility(View.GONE);

                } else if (joinofusers.get(i).equalsIgnoreCase("3")) {
                    user_one.setVisibility(View.VISIBLE);
                    user_two.setVisibility(View.VISIBLE);
                    user_three.setVisibility(View.VISIBLE);
                    user_four.setVisibility(View.GONE);
                    user_five.setVisibility(View.GONE);

                } else if (joinofusers.get(i).equalsIgnoreCase("4")) {
                    user_one.setVisibility(View.VISIBLE);
                    user_two.setVisibility(View.VISIBLE);
                    user_three.setVisibility(View.VISIBLE);
                    user_four.setVisibility(View.VISIBLE);
                    user_five.setVisibility(View.GONE);
                } else if (joinofusers.get(i).equalsIgnoreCase("5")) {

                    user_one.setVisibility(View.VISIBLE);
                    user_two.setVisibility(View.VISIBLE);
                    user_three.setVisibility(View.VISIBLE);
                    user_four.setVisibility(View.VISIBLE);
                    user_five.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Opens the full suggestion list on tap, or says there are no names when sortList is
        // empty; rows 2 to 5 below do the same.
        spinnerdropdown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortList.size() != 0) {
                    userName1.showDropDown();
                } else {
                    Toast.makeText(GameInfoDetails.this, "No User names", Toast.LENGTH_SHORT).show();
                }
            }
        });

        spinnerdropdown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortList.size() != 0) {
                    userName2.showDropDown();
                } else {
                    Toast.makeText(GameInfoDetails.this, "No User names", Toast.LENGTH_SHORT).show();
                }
            }
        });

        spinnerdropdown3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortList.size() != 0) {
                    userName3.showDropDown();
                } else {
                    Toast.makeText(GameInfoDetails.this, "No User names", Toast.LENGTH_SHORT).show();
                }
            }
        });

        spinnerdropdown4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortList.size() != 0) {
                    userName4.showDropDown();
                } else {
                    Toast.makeText(GameInfoDetails.this, "No User names", Toast.LENGTH_SHORT).show();
                }
            }
        });

        spinnerdropdown5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortList.size() != 0) {
                    userName5.showDropDown();
                } else {
                    Toast.makeText(GameInfoDetails.this, "No User names", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // position is read as an index into sortList, the list the shared adapter was built on.
        // Picking fills the row's character id and locks the name field against edits; rows 2 to 5
        // below do the same.
        userName1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                GameUser selected = sortList.get(position);
                edit_uniqueidone.setText(selected.getCharacterid());
                userName1.setText(selected.getGameusername());
                userName1.setEnabled(false);

            }
        });

        userName2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                GameUser selected = sortList.get(position);
                edit_uniqueidtwo.setText(selected.getCharacterid());
                userName2.setText(selected.getGameusername());
                userName2.setEnabled(false);

            }
        });

        userName3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                GameUser selected = sortList.get(position);
                edit_uniqueidthree.setText(selected.getCharacterid());
                userName3.setText(selected.getGameusername());
                userName3.setEnabled(false);

            }
        });

        userName4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                GameUser selected = sortList.get(position);
                edit_uniqueidfour.setText(selected.getCharacterid());
                userName4.setText(selected.getGameusername());
                userName4.setEnabled(false);

            }
        });

        userName5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                GameUser selected = sortList.get(position);
                edit_uniqueidfive.setText(selected.getCharacterid());
                userName5.setText(selected.getGameusername());
                userName5.setEnabled(false);

            }
        });


        t_pubg = commentpost.findViewById(R.id.t_pubg);
        t_pubg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Help.class);
                startActivity(intent);
            }
        });
        // Cancel only closes the dialog; the entered players are dropped with it because proceed
        // rebuilds joinAddList from the fields.
        Button proceed = (Button) commentpost.findViewById(R.id.btn_proceed);
        Button cancel = (Button) commentpost.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentpost.dismiss();
            }
        });
        // Validation for n players checks each row's id and then its name, top to bottom, then
        // that every pair of ids and every pair of names differs. Pairs grow as n(n-1)/2, e.g. 3
        // comparisons for 3 players and 10 for 5. The first failure shows its prompt and leaves
        // joinAddList empty, so no request goes out.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MCrypt mCrypt = new MCrypt();
                // A fresh list on every tap, so tapping proceed twice never adds the same players
                // twice.
                joinAddList = new ArrayList<>();
                if (noOfUsers.equals("1")) {
                    if (edit_uniqueidone.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID");
                    } else if (userName1.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName");
                    } else {
                        try {

                            GlobalPojo globalPojo = new GlobalPojo();
                            // The character id and mobile number go as typed; only the name is
                            // encrypted and hex-encoded before it is stored.
                            globalPojo.setUniqueID(edit_uniqueidone.getText().toString());
                            globalPojo.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName1.getText().toString())));
                            globalPojo.setMobileNumber(edit_mobile_no_one.getText().toString());

                            joinAddList.add(globalPojo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (noOfUsers.equals("2")) {

                    if (edit_uniqueidone.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID");
                    } else if (userName1.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName");
                    } else if (edit_uniqueidtwo.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 2");
                    } else if (userName2.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName2");
                    } else if (edit_uniqueidone.getText().toString().equals(edit_uniqueidtwo.getText().toString())) {
                        toastDialog("Please Check Character ID's are same ");
                    } else if (userName1.getText().toString().equals(userName2.getText().toString())) {
                        toastDialog("Please Check UserName's are same ");
                    } else {
                        try {
                            GlobalPojo globalPojo = new GlobalPojo();
                            globalPojo.setUniqueID(edit_uniqueidone.getText().toString());
                            globalPojo.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName1.getText().toString())));
                            globalPojo.setMobileNumber(edit_mobile_no_one.getText().toString());

                            joinAddList.add(globalPojo);

                            GlobalPojo globalPojo1 = new GlobalPojo();
                            globalPojo1.setUniqueID(edit_uniqueidtwo.getText().toString());
                            globalPojo1.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName2.getText().toString())));
                            globalPojo1.setMobileNumber(edit_mobile_no_two.getText().toString());

                            joinAddList.add(globalPojo1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (noOfUsers.equals("3")) {

                    if (edit_uniqueidone.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID");
                    } else if (userName1.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName");
                    } else if (edit_uniqueidtwo.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 2");
                    } else if (userName2.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName2");
                    } else if (edit_uniqueidthree.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 3");
                    } else if (userName3.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName 3");
                    } else if (edit_uniqueidone.getText().toString().equals(edit_uniqueidtwo.getText().toString())
                            || edit_uniqueidone.getText().toString().equals(edit_uniqueidthree.getText().toString())
                            || edit_uniqueidtwo.getText().toString().equals(edit_uniqueidthree.getText().toString())) {
                        toastDialog("Please Check Character ID's are same ");
                    } else if(userName1.getText().toString().equals(userName2.getText().toString())
                            || userName1.getText().toString().equals(userName3.getText().toString())
                            || userName2.getText().toString().equals(userName3.getText().toString())){
                        toastDialog("Please Check UserName's are same ");
                    }
                    else {
                        try {
                            GlobalPojo globalPojo = new GlobalPojo();
                            globalPojo.setUniqueID(edit_uniqueidone.getText().toString());
                            globalPojo.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName1.getText().toString())));
                            globalPojo.setMobileNumber(edit_mobile_no_one.getText().toString());

                            joinAddList.add(globalPojo);

                            GlobalPojo globalPojo1 = new GlobalPojo();
                            globalPojo1.setUniqueID(edit_uniqueidtwo.getText().toString());
                            globalPojo1.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName2.getText().toString())));
                            globalPojo1.setMobileNumber(edit_mobile_no_two.getText().toString());

                            joinAddList.add(globalPojo1);

                            GlobalPojo globalPojo2 = new GlobalPojo();
                            globalPojo2.setUniqueID(edit_uniqueidthree.getText().toString());
                            globalPojo2.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName3.getText().toString())));
                            globalPojo2.setMobileNumber(edit_mobile_no_three.getText().toString());

                            joinAddList.add(globalPojo2);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (noOfUsers.equals("4")) {
                    if (edit_uniqueidone.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID");
                    } else if (userName1.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName");
                    } else if (edit_uniqueidtwo.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 2");
                    } else if (userName2.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName2");
                    } else if (edit_uniqueidthree.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 3");
                    } else if (userName3.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName 3");
                    } else if (edit_uniqueidfour.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 4");
                    } else if (userName4.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName 4");
                    } else if (edit_uniqueidone.getText().toString().equals(edit_uniqueidtwo.getText().toString())
                            || edit_uniqueidone.getText().toString().equals(edit_uniqueidthree.getText().toString())
                            || edit_uniqueidone.getText().toString().equals(edit_uniqueidfour.getText().toString())
                            || edit_uniqueidtwo.getText().toString().equals(edit_uniqueidthree.getText().toString())
                            || edit_uniqueidtwo.getText().toString().equals(edit_uniqueidfour.getText().toString())
                            || edit_uniqueidthree.getText().toString().equals(edit_uniqueidfour.getText().toString())) {
                        toastDialog("Please Check Character ID's are same ");
                    } else if(userName1.getText().toString().equals(userName2.getText().toString())
                            || userName1.getText().toString().equals(userName3.getText().toString())
                            || userName1.getText().toString().equals(userName4.getText().toString())
                            || userName2.getText().toString().equals(userName3.getText().toString())
                            || userName2.getText().toString().equals(userName4.getText().toString())
                            || userName3.getText().toString().equals(userName4.getText().toString())){
                        toastDialog("Please Check UserName's are same ");
                    }
                    else {
                        try {
                            GlobalPojo globalPojo = new GlobalPojo();
                            globalPojo.setUniqueID(edit_uniqueidone.getText().toString());
                            globalPojo.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName1.getText().toString())));
                            globalPojo.setMobileNumber(edit_mobile_no_one.getText().toString());

                            joinAddList.add(globalPojo);

                            GlobalPojo globalPojo1 = new GlobalPojo();
                            globalPojo1.setUniqueID(edit_uniqueidtwo.getText().toString());
                            globalPojo1.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName2.getText().toString())));
                            globalPojo1.setMobileNumber(edit_mobile_no_two.getText().toString());

                            joinAddList.add(globalPojo1);

                            GlobalPojo globalPojo2 = new GlobalPojo();
                            globalPojo2.setUniqueID(edit_uniqueidthree.getText().toString());
                            globalPojo2.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName3.getText().toString())));
                            globalPojo2.setMobileNumber(edit_mobile_no_three.getText().toString());

                            joinAddList.add(globalPojo2);

                            GlobalPojo globalPojo3 = new GlobalPojo();
                            globalPojo3.setUniqueID(edit_uniqueidfour.getText().toString());
                            globalPojo3.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName4.getText().toString())));
                            globalPojo3.setMobileNumber(edit_mobile_no_four.getText().toString());

                            joinAddList.add(globalPojo3);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (edit_uniqueidone.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID");
                    } else if (userName1.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName");
                    } else if (edit_uniqueidtwo.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 2");
                    } else if (userName2.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName2");
                    } else if (edit_uniqueidthree.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 3");
                    } else if (userName3.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName 3");
                    } else if (edit_uniqueidfour.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 4");
                    } else if (userName4.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName 4");
                    } else if (edit_uniqueidfive.getText().toString().isEmpty()) {
                        toastDialog("Enter Character ID 5");
                    } else if (userName5.getText().toString().isEmpty()) {
                        toastDialog("Please Enter UserName 5");
                    } else if (edit_uniqueidone.getText().toString().equals(edit_uniqueidtwo.getText().toString())
                            || edit_uniqueidone.getText().toString().equals(edit_uniqueidthree.getText().toString())
                            || edit_uniqueidone.getText().toString().equals(edit_uniqueidfour.getText().toString())
                            || edit_uniqueidone.getText().toString().equals(edit_uniqueidfive.getText().toString())
                            || edit_uniqueidtwo.getText().toString().equals(edit_uniqueidthree.getText().toString())
                            || edit_uniqueidtwo.getText().toString().equals(edit_uniqueidfour.getText().toString())
                            || edit_uniqueidtwo.getText().toString().equals(edit_uniqueidfive.getText().toString())
                            || edit_uniqueidthree.getText().toString().equals(edit_uniqueidfour.getText().toString())
                            || edit_uniqueidthree.getText().toString().equals(edit_uniqueidfive.getText().toString())
                            || edit_uniqueidfour.getText().toString().equals(edit_uniqueidfive.getText().toString())) {
                        toastDialog("Please Check Character ID's are same ");
                    } else if(userName1.getText().toString().equals(userName2.getText().toString())
                            || userName1.getText().toString().equals(userName3.getText().toString())
                            || userName1.getText().toString().equals(userName4.getText().toString())
                            || userName1.getText().toString().equals(userName5.getText().toString())
                            || userName2.getText().toString().equals(userName3.getText().toString())
                            || userName2.getText().toString().equals(userName4.getText().toString())
                            || userName2.getText().toString().equals(userName5.getText().toString())
                            || userName3.getText().toString().equals(userName4.getText().toString())
                            || userName3.getText().toString().equals(userName5.getText().toString())
                            || userName4.getText().toString().equals(userName5.getText().toString())){
                        toastDialog("Please Check UserName's are same ");
                    }
                    else {
                        try {
                            GlobalPojo globalPojo = new GlobalPojo();
                            globalPojo.setUniqueID(edit_uniqueidone.getText().toString());
                            globalPojo.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName1.getText().toString())));
                            globalPojo.setMobileNumber(edit_mobile_no_one.getText().toString());

                            joinAddList.add(globalPojo);

                            GlobalPojo globalPojo1 = new GlobalPojo();
                            globalPojo1.setUniqueID(edit_uniqueidtwo.getText().toString());
                            globalPojo1.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName2.getText().toString())));
                            globalPojo1.setMobileNumber(edit_mobile_no_two.getText().toString());

                            joinAddList.add(globalPojo1);

                            GlobalPojo globalPojo2 = new GlobalPojo();
                            globalPojo2.setUniqueID(edit_uniqueidthree.getText().toString());
                            globalPojo2.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName3.getText().toString())));
                            globalPojo2.setMobileNumber(edit_mobile_no_three.getText().toString());

                            joinAddList.add(globalPojo2);

                            GlobalPojo globalPojo3 = new GlobalPojo();
                            globalPojo3.setUniqueID(edit_uniqueidfour.getText().toString());
                            globalPojo3.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName4.getText().toString())));
                            globalPojo3.setMobileNumber(edit_mobile_no_four.getText().toString());

                            joinAddList.add(globalPojo3);

                            GlobalPojo globalPojo4 = new GlobalPojo();
                            globalPojo4.setUniqueID(edit_uniqueidfive.getText().toString());
                            globalPojo4.setUserName(MCrypt.bytesToHex(mCrypt.encrypt(userName5.getText().toString())));
                            globalPojo4.setMobileNumber(edit_mobile_no_five.getText().toString());

                            joinAddList.add(globalPojo4);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only a non-empty list sends the join; the list stays in the field for a possible
                // retry after a top-up.
                if (joinAddList.size() != 0) {
                    clickStatusIS = "Join Now";
                    Gson gson = new Gson();
                    Log.d("sendingdata====", gson.toJson(joinAddList));
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new userStatus().execute();
                }
            }
        });

        // Without saved names the fields stay plain text entries with no suggestions, and the
        // dropdown buttons toast instead.
        if (sortList.size() != 0) {
            userName1.setAdapter(gameUserAdapter);
            userName1.setInputType(InputType.TYPE_CLASS_TEXT);
            userName2.setAdapter(gameUserAdapter);
            userName2.setInputType(InputType.TYPE_CLASS_TEXT);
            userName3.setAdapter(gameUserAdapter);
            userName3.setInputType(InputType.TYPE_CLASS_TEXT);
            userName4.setAdapter(gameUserAdapter);
            userName4.setInputType(InputType.TYPE_CLASS_TEXT);
            userName5.setAdapter(gameUserAdapter);
            userName5.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Shown last, after every listener and adapter is in place.
        commentpost.show();
    }

    /**
     * Looks up a name for characterid by posting it with the user's number and the game type id
     * from preferences, then fills or clears the row chosen by characteridPosition.
     */
    public class GetUniqueIDSearch extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            HttpClient httpclient = new HttpClient();
            try {
                // The lookup address comes from Utility; the parts follow the same multipart
                // pattern as the other requests.
                PostMethod post = new PostMethod(Utility.api_characterid());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("characterid", characterid),
                        new StringPart("gametype_id", pref.getPubg_id())
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response", "" + s);
            // Dismissed before parsing so a failed lookup still clears the dialog.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                MCrypt mcrypt = new MCrypt();
                // optString gives "" for an absent key and the text "null" for a JSON null, so
                // both count as no match.
                if (!jsonObject.optString("gameusername").equals("") && !jsonObject.optString("gameusername").equalsIgnoreCase("null")) {
                    // Trimmed like the list parses, so the padding left by decryption is dropped.
                    String decryptedUsers = new String(mcrypt.decrypt(jsonObject.optString("gameusername"))).trim();
                    // A found name locks the row's field so the looked-up name isn't edited by
                    // hand.
                    if (characteridPosition.equals("1")) {
                        userName1.setText(decryptedUsers);
                        userName1.setEnabled(false);
                    } else if (characteridPosition.equals("2")) {
                        userName2.setText(decryptedUsers);
                        userName2.setEnabled(false);
                    } else if (characteridPosition.equals("3")) {
                        userName3.setText(decryptedUsers);
                        userName3.setEnabled(false);
                    } else if (characteridPosition.equals("4")) {
                        userName4.setText(decryptedUsers);
                        userName4.setEnabled(false);
                    } else if (characteridPosition.equals("5")) {
                        userName5.setText(decryptedUsers);
                        userName5.setEnabled(false);
                    }
                } else {
                    // No match clears the row and re-enables typing, then the dialog asks for the
                    // name by hand.
                    if (characteridPosition.equals("1")) {
                        userName1.setText("");
                        userName1.setEnabled(true);
                    } else if (characteridPosition.equals("2")) {
                        userName2.setText("");
                        userName2.setEnabled(true);
                    } else if (characteridPosition.equals("3")) {
                        userName3.setText("");
                        userName3.setEnabled(true);
                    } else if (characteridPosition.equals("4")) {
                        userName4.setText("");
                        userName4.setEnabled(true);
                    } else if (characteridPosition.equals("5")) {
                        userName5.setText("");
                        userName5.setEnabled(true);
                    }
                    alertDialog = new AlertDialog.Builder(GameInfoDetails.this).setTitle("GamePay").setCancelable(false).setMessage("No username found in our database, Please enter username")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    alertDialog.dismiss();
                                }
                            }).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(GameInfoDetails.this, "Server Error", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reports every single tap as handled; its detector is fed only through onItemTouchListener.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    };

    /**
     * Passes touches that land on a list item to mGestureDetector and returns false, so it never
     * intercepts and the RecyclerView keeps handling the events itself.
     */
    private RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            if (recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY()) != null) {
                mGestureDetector.onTouchEvent(motionEvent);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
    };
}
