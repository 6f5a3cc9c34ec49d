/*
 * Shows a list of upcoming matches fetched from a server and lets the user filter it by match type
 * or by a fixed late-evening time window. onCreateView builds the view, checks connectivity and
 * starts GetGamesList, whose result goes through MatchesList. The filter tiles wired in
 * MyViewPagerAdapter start GetSoloList or GetMidnightList, whose results go through
 * individualMatchesList. Both parsers fill the parallel m_ lists, winningPrizeList1 and
 * roomidpasslist with one entry per match, then install a new CustomAdapter that renders each row
 * by reading all of those lists at the row's position. The three AsyncTask classes share
 * progressDialog and respRegData, and each onPostExecute dismisses progressDialog when its request
 * finishes.
 */
package com.brarorio.gamepay.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarorio.R;
import com.brarorio.adapters.MatchPojo;
import com.brarorio.adapters.TeamParticipantsView;
import com.brarorio.adapters.WinninPrize;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.GameInfoDetails;
import com.brarorio.gamepay.Help;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Utility;
import com.brarorio.helper.GameUser;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONObject;

public class Upcoming extends Fragment {
    /**
     * Public static, so these lists outlive any one fragment instance. addRoomTeams replaces
     * join_users_list and userslist on every call. roomidpasslist is reset by both parsers and
     * gains one GameUser per parsed match, and the row's bottom sheet reads it at the row
     * position.
     */
    public static ArrayList<GameUser> join_users_list = new ArrayList<>();
    public static ArrayList<GameUser> userslist = new ArrayList<>();
    public static ArrayList<GameUser> roomidpasslist = new ArrayList<>();
    PreferenceUtils pref;
    Context context;
    EditText userInput;
    TextView t_pubg;
    /**
     * Written by the background thread of every task with the raw response body. Each task also
     * returns the body, and onPostExecute works from that returned value, not from this field.
     */
    String respRegData;
    /**
     * One field shared by every task. onCreateView and each filter click assign a new dialog here.
     * Each task's onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * The m_ lists are parallel: index i in each list holds one field of match i. CustomAdapter
     * reads them all by row position, so every list must grow by exactly one entry per match.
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
    ArrayList<String> m_joinusers;
    ArrayList<String> m_registered;
    ArrayList<String> m_categorytype;
    ArrayList<String> m_RoomID;
    ArrayList<String> m_password;
    ArrayList<String> m_teamID;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout linear_butn;
    ArrayList<String> v_id;
    ArrayList<String> v_name;
    AlertDialog alertDialog;
    /**
     * Sent as type_id by GetSoloList. Each filter tile sets its own code here before starting the
     * task, and onCreateView clears it when the view is built.
     */
    String clickedPosition = "";
    EditText edit_mobileno, edit_id;
    ImageView img_id, img_filter, logo;
    ScrollView game_scrollView;
    TextView txt_solo, txt_duo, txt_squad, txt_emulator, txt_vikendi, txt_sanhok, txt_weapon, txt_mid;
    RelativeLayout R_Solo, R_Duo, R_Squad, R_Midnight, R_Emulator, R_Vikendi, R_Sanhok, R_Weapon;
    private TextView[] dots;
    /**
     * Page layouts for viewPager. Its length sets both the number of pages and the number of dots.
     */
    private int[] layouts;
    private Button newEventButton;
    private Hashtable<String, String> calendarIdTable;
    private long timeInMilliseconds;
    private LinearLayout dotsLayout;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Holds the dates that already have a heading in the list currently shown. Both parsers
     * replace it with a new set just before installing a new adapter.
     */
    private Set<String> set = new HashSet<>();
    /**
     * Holds one MatchPojo per match, each owning its own prize list (empty when the match has no
     * prizes), so index i is match i.
     */
    private ArrayList<MatchPojo> winningPrizeList = new ArrayList<>();
    /**
     * Each parser assigns a fresh list here before parsing. The prize popup in CustomAdapter reads
     * it at the row's position, so it has to stay aligned with the m_ lists.
     */
    private ArrayList<MatchPojo> winningPrizeList1 = new ArrayList<>();
    /**
     * Static, so it refers to the list view of whichever instance last ran onCreateView.
     */
    public static ListView list_games;

    public Upcoming() {
        // Required empty public constructor
    }

    /**
     * Returns a fragment with no arguments. All of its state is set up later, in onCreateView.
     */
    public static Upcoming newInstance() {

        return new Upcoming();
    }

    /**
     * Sets up the pager, the dots and the empty m_ lists before the first request starts.
     * MatchesList appends to those lists rather than creating them, so they must already exist
     * when the task finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_upcoming, container, false);
        // Cleared so that a recreated view does not carry an earlier filter code into GetSoloList.
        clickedPosition = "";
        context = getActivity();
        // A placeholder, so progressDialog is set even when the device is offline. When online,
        // the dialog returned by Utility replaces it and is the one that is shown.
        progressDialog = new ProgressDialog(context);
        pref = new PreferenceUtils(getActivity());

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        linear_butn = rootView.findViewById(R.id.linear_butn);

        viewPager = rootView.findViewById(R.id.view_pager);
        dotsLayout = rootView.findViewById(R.id.layoutDots);
        // A single page, so the pager shows one filter page and addBottomDots draws one dot.
        layouts = new int[]{
                R.layout.activity_filter_one
        };
        // adding bottom dots
        addBottomDots(0);

        // The adapter inflates layouts[position], so layouts must be assigned before the pager
        // asks for its first page.
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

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
        m_joinusers = new ArrayList<>();
        m_registered = new ArrayList<>();
        m_categorytype = new ArrayList<>();
        v_id = new ArrayList<>();
        v_name = new ArrayList<>();
        m_RoomID = new ArrayList<>();
        m_password = new ArrayList<>();

        // Looked up before the request starts, because both parsers set its visibility and its
        // adapter.
        list_games = rootView.findViewById(R.id.list_games);
        // When offline, no request is made and the list stays as it was inflated. Only the
        // no-internet dialog from Utility is shown.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog(context);
            // Shown before execute, so the task's onPostExecute always has a visible dialog to
            // dismiss.
            progressDialog.show();
            new GetGamesList().execute();
        } else {
            Utility.noInternetdialog(getActivity());
        }

        // A pull to refresh does not run GetGamesList again. Instead it starts Dashboard and stops
        // the spinner right away.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent(context, Dashboard.class);
                startActivity(intent);
                // Called straight after startActivity, so the spinner does not keep running on
                // this screen.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return rootView;
    }

    /**
     * Posts username and pubg_id as multipart to the all-games endpoint. An IOException from
     * executeMethod is logged and returns null.
     */
    public class GetGamesList extends AsyncTask<String, Void, String> {
        /**
         * Runs off the main thread. It reads pref for the two multipart fields and returns the
         * response body, which onPostExecute then receives.
         */
        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post;
            try {
                post = new PostMethod(Utility.getAllGames());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", pref.getPubg_id())
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // Execute
                try {
                    // The status code returned by executeMethod is ignored, so the body of any
                    // HTTP status is read and passed on to the parser.
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // A null or non-JSON body ends in onPostExecute's catch, after the progress dialog
                // has already been dismissed.
                respRegData = post.getResponseBodyAsString();
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread, and the status field picks the action. Statuses "0" and "1"
         * show status_message in a toast, "2" opens Blocked, and "3" parses the matches. Any other
         * value, including a missing status, does nothing beyond the dialog dismissal.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("Response", "" + result);
            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                String statusMsg = object.optString("status_message");
                System.out.println("status : " + status);
                System.out.println("statusMsg : " + statusMsg);
                switch (status) {
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getActivity(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        // Passes the whole body along. MatchesList parses it again and reads the
                        // match array from status_message.
                        MatchesList(result);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Left empty, so a cancelled GetGamesList leaves the dialog showing. GetSoloList and
         * GetMidnightList dismiss it here instead.
         */
        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Parses status_message as an array of match objects. For each match it appends one entry to
     * every m_ list and to winningPrizeList1, and through addRoomTeams one entry to
     * roomidpasslist. The m_ lists are appended to, not replaced; they start empty from
     * onCreateView. After parsing, it shows either the empty view or a new CustomAdapter.
     */
    private void MatchesList(String result) {
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            winningPrizeList1 = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            String status = object.optString("status");
            String status_message = object.optString("status_message");

            System.out.println("MatchesList : " + status_message);
            // Reset here so roomidpasslist holds exactly this response's teams, one entry per
            // match.
            roomidpasslist = new ArrayList<>();
            // The same key that holds the error text for statuses "0" and "1" holds the match
            // array when the status is "3". If the value is not an array, getJSONArray throws, the
            // outer catch absorbs it, and the lists stay empty.
            jsonArray = object.getJSONArray("status_message");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // GET ALL JSON VALUES
                    // Every match adds exactly one entry to each m_ list so that index i refers to
                    // the same match in all of them. optString yields "" for a missing key.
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
                    m_joinusers.add(jsonObject.optString("join_users"));
                    m_registered.add(jsonObject.optString("registered"));
                    m_categorytype.add(jsonObject.optString("match_category"));
                    m_RoomID.add(jsonObject.optString("match_room_id"));
                    m_password.add(jsonObject.optString("match_password"));
                    // getJSONArray throws when match_win_price_new is missing or is not an array.
                    // That exception leaves the match loop through the outer catch, after this
                    // match's m_ entries have already been added.
                    if (jsonObject.getJSONArray("match_win_price_new").length() > 0) {
                        MatchPojo rootObj = new MatchPojo();
                        try {
                            // A new list for each match, so each MatchPojo owns its own prize list
                            // instead of sharing one.
                            winningPrizeList = new ArrayList<MatchPojo>();
                            JSONArray jArray = jsonObject.getJSONArray("match_win_price_new");
                            for (int j = 0; j < jArray.length(); j++) {
                                JSONObject oneObject = jArray.getJSONObject(j);
                                MatchPojo childObj = new MatchPojo();
                                childObj.setWinner_status(oneObject.optString("Winner_status"));
                                childObj.setMatch_win_price_key(oneObject.optString("match_win_price_key"));
                                winningPrizeList.add(childObj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rootObj.setPrizelist(winningPrizeList);
                        winningPrizeList1.add(rootObj);
                    } else {
                        winningPrizeList1.add(new MatchPojo());
                    }

                    // Called last in the loop body, after all other parsing for this match, so
                    // roomidpasslist gains its entry only once the match's other entries are in
                    // place.
                    addRoomTeams(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tests m_id rather than the response. A parse failure before any match was added
        // therefore also shows the empty view.
        if (m_id.size() == 0) {
            linear_butn.setVisibility(View.VISIBLE);
            list_games.setVisibility(View.GONE);
        } else {
            linear_butn.setVisibility(View.GONE);
            list_games.setVisibility(View.VISIBLE);
            // Empties the dateview preferences with a synchronous commit before the new list is
            // shown.
            SharedPreferences dateviewed = context.getSharedPreferences("dateview", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = dateviewed.edit();
            editor.clear();
            editor.commit();
            // A new set, so date headings are worked out afresh for this list and not carried over
            // from the previous one.
            set = new HashSet<String>();
            // The adapter stores references to these same lists, not copies. The fragment and the
            // adapter therefore share them.
            list_games.setAdapter(new CustomAdapter(this, m_id, m_name, m_paidtype, m_price, m_winprize, m_perkill, m_users, m_version, m_type, m_map, m_image, m_status, m_date, m_time, m_joinusers, m_registered, m_categorytype, m_RoomID, m_password));
        }
    }

    /**
     * Returns true when the mobile or the Wi-Fi network is connected or connecting; no other
     * network type is checked. It calls getActivity(), so the fragment must be attached when this
     * runs.
     */
    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        NetworkInfo ni3G = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((ni3G != null && ni3G.isConnectedOrConnecting()) ||
                (niWifi != null && niWifi.isConnectedOrConnecting()))
            return true;
        else
            return false;
    }

    /**
     * Implements ListAdapter directly. It ignores observers, reports every row as disabled and
     * builds a fresh row on each getView call. The row count comes from M_ID, and every other list
     * is read at the same position, so each list must be at least as long as M_ID.
     */
    public class CustomAdapter implements ListAdapter {
        ArrayList<String> M_ID;
        ArrayList<String> M_Name;
        ArrayList<String> M_Paidtype;
        ArrayList<String> M_Price;
        ArrayList<String> M_WinPrize;
        ArrayList<String> M_Perkill;
        ArrayList<String> M_Users;
        ArrayList<String> M_Version;
        ArrayList<String> M_Type;
        ArrayList<String> M_Map;
        ArrayList<String> M_Image;
        ArrayList<String> M_Status;
        ArrayList<String> M_Date;
        ArrayList<String> M_Time;
        ArrayList<String> M_JoinUsers;
        ArrayList<String> M_Registered;
        ArrayList<String> M_RoomID;
        ArrayList<String> M_Password;
        Context context;
        String oldDate = "";
        private LayoutInflater inflater;

        /**
         * Stores the caller's lists themselves, so later changes to them are visible here. The
         * upcoming parameter is not read; the enclosing fragment is reached through Upcoming.this.
         */
        public CustomAdapter(Upcoming upcoming, ArrayList<String> m_id, ArrayList<String> m_name, ArrayList<String> m_paidtype, ArrayList<String> m_price, ArrayList<String> m_winprize, ArrayList<String> m_perkill, ArrayList<String> m_users, ArrayList<String> m_version, ArrayList<String> m_type, ArrayList<String> m_map, ArrayList<String> m_image, ArrayList<String> m_status, ArrayList<String> m_date, ArrayList<String> m_time, ArrayList<String> m_joinusers, ArrayList<String> m_registered, ArrayList<String> m_categorytype, ArrayList<String> m_RoomID, ArrayList<String> m_password) {
            this.M_ID = m_id;
            this.M_Name = m_name;
            this.M_Paidtype = m_paidtype;
            this.M_Price = m_price;
            this.M_WinPrize = m_winprize;
            this.M_Perkill = m_perkill;
            this.M_Users = m_users;
            this.M_Version = m_version;
            this.M_Type = m_type;
            this.M_Map = m_map;
            this.M_Image = m_image;
            this.M_Status = m_status;
            this.M_Date = m_date;
            this.M_Time = m_time;
            this.M_JoinUsers = m_joinusers;
            this.M_Registered = m_registered;
            Upcoming.this.m_categorytype = m_categorytype;
            this.M_RoomID = m_RoomID;
            this.M_Password = m_password;
            this.context = getActivity();
            this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Observers are dropped, so the list view is never told about changes. A new set of
         * matches is shown by installing a new adapter instead.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getCount() {
            return M_ID.size();
        }

        /**
         * Returns the position itself, boxed, and not any match data.
         */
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
         * Inflates a new custom_game row on every call and ignores the recycled view, so no state
         * can carry over from another row. It fills in the texts and sets the button state from
         * the users, joined, registered and price values. It then decides whether the row shows a
         * date heading and attaches click handlers, each of which captures position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final Holder holder = new Holder();
            View inflated_view = null;
            inflated_view = inflater.inflate(R.layout.custom_game, null);

            holder.date_here = (TextView) inflated_view.findViewById(R.id.date_here);
            holder.txt_title = (TextView) inflated_view.findViewById(R.id.txt_title);
            holder.match_imagee = inflated_view.findViewById(R.id.match_imagee);
            holder.txt_date = (TextView) inflated_view.findViewById(R.id.txt_date);
            holder.txt_time = (TextView) inflated_view.findViewById(R.id.txt_time);
            holder.txt_winprize_amount = inflated_view.findViewById(R.id.txt_winprize_amount);
            holder.prize_popup = inflated_view.findViewById(R.id.prize_popup);
            holder.txt_perkill_no = inflated_view.findViewById(R.id.txt_perkill_no);
            holder.txt_entry_fee = (TextView) inflated_view.findViewById(R.id.txt_entry_fee);
            holder.txt_typename = inflated_view.findViewById(R.id.txt_typename);
            holder.txt_version_name = (TextView) inflated_view.findViewById(R.id.txt_version_name);
            holder.txt_mapname = (TextView) inflated_view.findViewById(R.id.txt_mapname);
            holder.txt_status = (TextView) inflated_view.findViewById(R.id.txt_status);
            holder.txt_joinuser = inflated_view.findViewById(R.id.txt_joinuser);
            holder.txt_matchuser = inflated_view.findViewById(R.id.txt_matchuser);
            holder.btn_matchfull = inflated_view.findViewById(R.id.btn_matchfull);
            holder.img_gift = inflated_view.findViewById(R.id.img_gift);
            holder.txt_status_count = inflated_view.findViewById(R.id.txt_status_count);
            holder.irupee = inflated_view.findViewById(R.id.irupee);
            holder.img_icon = inflated_view.findViewById(R.id.img_icon);
            holder.btn_id = inflated_view.findViewById(R.id.btn_id);
            holder.img_matchshare = inflated_view.findViewById(R.id.img_matchshare);
            holder.img_matchshare.setVisibility(View.VISIBLE);

            holder.img_matchshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the invite text from this row's name, date, time, price, map and
                    // type. The user's own mobile number from pref is used as the referral code.
                    String shareBody = "*Inviting you to join this " + pref.getPubgname() + " Tournament*\n\n" + "" +
                            "Name: " + M_Name.get(position) + "\n" +
                            "Time :  " + M_Date.get(position) + " " + M_Time.get(position) + "\n" +
                            "Entry Fees : \u20b9" + M_Price.get(position) + "/ Player" + "\n" +
                            "Map :  " + M_Map.get(position) + " \n" +
                            "Type : " + M_Type.get(position) + "\n" +
                            "\n*Join Now*\nJust Download the Gamepay Android App with below link & Register using " +
                            "the Referral Code given below to Get Rs 5 Free Signup Bonus.\n\n" +
                            "Referral Code: " + pref.getMobileNo() + ", \n\n" +
                            "http://share.tourney.example";
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/html");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "GamePay");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    // The chooser lists the apps that accept ACTION_SEND with the text/html MIME
                    // type set above.
                    startActivity(Intent.createChooser(sharingIntent, "GamePay Share via"));
                }
            });

            // Loads the user's profile image URL from pref and crops it to a circle. gm_round is
            // shown if the load fails.
            Glide.with(getActivity())
                    .load(pref.getPubg_image()).error(R.drawable.gm_round)
                    .apply(RequestOptions.circleCropTransform()).into(holder.img_icon);

            // The gift icon is shown for every row whose registered value is not "0". The branches
            // further down set it again for rows that are not full.
            if (M_Registered.get(position).equals("0")) {
                holder.img_gift.setVisibility(View.GONE);
            } else {
                holder.img_gift.setVisibility(View.VISIBLE);
            }
            // the bare upload folder means the match has no image
            if (M_Image.get(position).equals("https://files.tourney.example/uploads/")) {
                holder.match_imagee.setVisibility(View.GONE);
            } else {
                holder.match_imagee.setVisibility(View.VISIBLE);
                // Spaces are replaced with %20 before loading, so image paths that contain spaces
                // still form a usable URL. gamepaylarge is shown if the load fails.
                Picasso.with(getActivity()).load(M_Image.get(position).replace(" ", "%20")).error(R.drawable.gamepaylarge).into(holder.match_imagee);
            }

            // The match id, name, time and date are written to pref on every click, even when the
            // label reads Match Full. Only Join Now and Add a Friend then go on to open
            // GameInfoDetails.
            holder.btn_matchfull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pref.setMID(M_ID.get(position));
                    pref.setMatchName(M_Name.get(position));
                    pref.setMatchStartTime(M_Time.get(position));
                    pref.setMatchStartDate(M_Date.get(position));
                    // Dispatches on the button's current label, which the status logic below sets.
                    // The label strings here and there must match exactly.
                    if (holder.btn_matchfull.getText().toString().equals("Join Now")) {
                        Intent intent = new Intent(getActivity(), GameInfoDetails.class);
                        intent.putExtra("mid", M_ID.get(position));
                        intent.putExtra("joinorFull", holder.btn_matchfull.getText().toString());
                        startActivity(intent);
                    } else if (holder.btn_matchfull.getText().toString().equals("Add a Friend")) {
                        Intent intent = new Intent(getActivity(), GameInfoDetails.class);
                        intent.putExtra("mid", M_ID.get(position));
                        intent.putExtra("joinorFull", holder.btn_matchfull.getText().toString());
                        startActivity(intent);
                    }
                }
            });
            holder.L_status = inflated_view.findViewById(R.id.L_status);
            holder.R_Main = inflated_view.findViewById(R.id.R_Main);

            // Tapping anywhere on the row opens GameInfoDetails and passes the current label as
            // joinorFull. A full match opens it too, with the value Match Full.
            holder.R_Main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(getActivity(), GameInfoDetails.class);
                    it.putExtra("mid", M_ID.get(position));
                    it.putExtra("joinorFull", holder.btn_matchfull.getText().toString());
                    startActivity(it);
                }
            });

            holder.txt_title.setText(M_Name.get(position));
            holder.txt_date.setText(M_Date.get(position));
            holder.txt_time.setText(M_Time.get(position));
            holder.txt_perkill_no.setText(M_Perkill.get(position));
            holder.txt_entry_fee.setText(M_Price.get(position));
            holder.txt_typename.setText(M_Type.get(position));
            holder.txt_version_name.setText(M_Version.get(position));
            holder.txt_mapname.setText(M_Map.get(position));
            holder.txt_joinuser.setText(M_JoinUsers.get(position));
            holder.txt_matchuser.setText(M_Users.get(position));
            // The blink animation is loaded for each row and starts on the prize amount as soon as
            // the row is built.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
            holder.txt_winprize_amount.startAnimation(animation);
            holder.prize_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // winningPrizeList1 is read at the row's position. A match without prizes
                    // has an empty entry, and then no dialog opens.
                    if (!winningPrizeList1.get(position).getPrizelist().isEmpty()) {
                        MatchPojo viewAll = winningPrizeList1.get(position);
                        Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.winningprizelist);
                        RecyclerView winprizelist = (RecyclerView) dialog.findViewById(R.id.winprizelist);
                        winprizelist.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        winprizelist.setNestedScrollingEnabled(false);
                        WinninPrize gridlist = new WinninPrize(getActivity(), viewAll.getPrizelist());
                        winprizelist.setAdapter(gridlist);
                        dialog.show();
                    }
                }
            });
            // A price of "0" shows FREE and hides the currency icon. The not-full branch below
            // does the same for registered free matches.
            if (M_Price.get(position).equals("0")) {
                holder.txt_entry_fee.setText("FREE");
                holder.irupee.setVisibility(View.GONE);
            }

            // The two values are compared as strings: with 100 allowed and 100 joined, the match
            // counts as full. Values that differ only in format, such as 100 and 0100, count as
            // not full.
            if (M_Users.get(position).equals(M_JoinUsers.get(position))) {
                holder.btn_matchfull.setVisibility(View.VISIBLE);
                holder.btn_matchfull.setText("Match Full");
                holder.btn_matchfull.setBackground(getResources().getDrawable(R.drawable.buttonshape_main1));
                holder.txt_status.setVisibility(View.VISIBLE);
                holder.L_status.setVisibility(View.GONE);
            } else {
                // Not full: the status block and the button are shown on a green background. The
                // registered and price values then choose the label.
                holder.L_status.setVisibility(View.VISIBLE);
                holder.btn_matchfull.setVisibility(View.VISIBLE);
                holder.btn_matchfull.setBackground(getResources().getDrawable(R.drawable.buttonshape_green));
                Log.d("register--------", M_Registered.get(position));
                // A registered value of "0" gets Join Now. Otherwise a free match hides the button
                // and shows the gift, and a paid match gets Add a Friend.
                if (M_Registered.get(position).equals("0")) {
                    holder.btn_matchfull.setText("Join Now");
                    holder.img_gift.setVisibility(View.GONE);
                } else if (M_Price.get(position).equals("0")) {
                    holder.txt_entry_fee.setText("FREE");
                    holder.btn_matchfull.setVisibility(View.GONE);
                    holder.img_gift.setVisibility(View.VISIBLE);
                    holder.irupee.setVisibility(View.GONE);
                } else {
                    holder.btn_matchfull.setText("Add a Friend");
                    holder.img_gift.setVisibility(View.VISIBLE);
                }

                holder.txt_status.setVisibility(View.GONE);
                // With 100 slots and 40 joined, txt_status_count shows 60. Both values must parse
                // as integers, because parseInt here is not inside a try. When the joined count is
                // "0", the whole counter block is hidden.
                if (!M_JoinUsers.get(position).equals("0")) {
                    int total = Integer.parseInt(M_Users.get(position)) - Integer.parseInt(M_JoinUsers.get(position));
                    holder.txt_status_count.setText(String.valueOf(total));
                } else {
                    holder.L_status.setVisibility(View.GONE);
                }
            }

            // Today's date is formatted with the default locale. TODAY therefore appears only when
            // matchdate uses the same dd MMMM yyyy form and the same month names.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
            Date java_date = new Date();
            String todDate = sdf.format(java_date);
            System.out.println(sdf.format(java_date));


            // set persists across getView calls until the next list is shown. Only the first row
            // of a date makes date_here visible, also when it is rendered again; later rows with
            // the same date keep the layout's default visibility.
            if (set.contains(M_Date.get(position)) && M_Date.indexOf(M_Date.get(position)) != position) {
                System.out.println(M_Date.get(position) + " is duplicated");
            } else {
                set.add(M_Date.get(position));
                holder.date_here.setVisibility(View.VISIBLE);

                if (todDate.equals(M_Date.get(position))) {
                    holder.date_here.setText("TODAY");
                } else {
                    holder.date_here.setText(M_Date.get(position));
                }
            }
            // The room button appears only for rows whose registered value is not "0". It opens a
            // bottom sheet with this match's room id, password and teams.
            if (M_Registered.get(position).equals("0"))
                holder.btn_id.setVisibility(View.GONE);
            else {
                holder.btn_id.setVisibility(View.VISIBLE);
                holder.btn_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View sheetView = getLayoutInflater().inflate(R.layout.custom_login_details, null);
                        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                        mBottomSheetDialog.setContentView(sheetView);
                        TextView matchname = sheetView.findViewById(R.id.match_name);
                        matchname.setText(M_Name.get(position));

                        TextView t_user = sheetView.findViewById(R.id.t_user);
                        TextView t_pswd = sheetView.findViewById(R.id.t_pswd);
                        ImageView img_copy_u = sheetView.findViewById(R.id.img_copy_u);
                        ImageView img_copy_p = sheetView.findViewById(R.id.img_copy_p);
                        t_user.setText(M_RoomID.get(position));
                        t_pswd.setText(M_Password.get(position));

                        TextView txt_beforematch = sheetView.findViewById(R.id.beforemessage);
                        LinearLayout dialog_roomidpassword = sheetView.findViewById(R.id.dialog_roomidpassword);

                        // The room id and password are shown only when both are non-empty.
                        // Otherwise the before-match message is shown instead.
                        if (!M_RoomID.get(position).isEmpty() && !M_Password.get(position).isEmpty()) {
                            dialog_roomidpassword.setVisibility(View.VISIBLE);
                            txt_beforematch.setVisibility(View.GONE);
                        } else {
                            dialog_roomidpassword.setVisibility(View.GONE);
                            txt_beforematch.setVisibility(View.VISIBLE);
                        }

                        // Each copy icon puts its own value on the clipboard under the label
                        // Copied Text and confirms with a toast.
                        img_copy_u.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("Copied Text", M_RoomID.get(position)));
                                Toast.makeText(getActivity(), "Copied Text", Toast.LENGTH_SHORT).show();
                            }
                        });

                        img_copy_p.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("Copied Text", M_Password.get(position)));
                                Toast.makeText(getActivity(), "Copied Text", Toast.LENGTH_SHORT).show();
                            }
                        });

                        TextView t_what = sheetView.findViewById(R.id.t_what);
                        t_what.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), Help.class);
                                startActivity(intent);
                            }
                        });
                        // Looked up on the dialog after setContentView, so join_list must exist in
                        // custom_login_details.
                        RecyclerView join_list = mBottomSheetDialog.findViewById(R.id.join_list);
                        join_list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        join_list.setNestedScrollingEnabled(false);
                        // roomidpasslist gains one entry per parsed match, so get(position)
                        // returns this row's teams. The list is static and each parse replaces it.
                        // The "RP" argument is passed to TeamParticipantsView unchanged.
                        if (roomidpasslist.size() != 0) {
                            join_list.setVisibility(View.VISIBLE);
                            TeamParticipantsView gridlist = new TeamParticipantsView(getActivity(), roomidpasslist.get(position).getUsers_list(), "RP");
                            join_list.setAdapter(gridlist);
                        } else {
                            join_list.setVisibility(View.GONE);
                        }
                        mBottomSheetDialog.show();
                    }
                });
            }
            inflated_view.setTag(position);
            return inflated_view;

        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * ListView needs a value of at least 1 here. Both parsers install the adapter only when
         * M_ID is non-empty, so that holds. getItemViewType returns 0 for every row.
         */
        @Override
        public int getViewTypeCount() {
            return M_ID.size();
        }

        /**
         * Always reports non-empty. The parsers switch to the separate empty view themselves
         * instead of relying on this.
         */
        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Rows are not clickable as list items. All interaction goes through the listeners that
         * getView sets on the child views.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Plain references to one row's views. getView creates a new Holder on every call, and
         * only the click listeners keep it afterwards.
         */
        public class Holder {
            TextView date_here, txt_title, txt_date, txt_status, txt_time, txt_version_name, txt_mapname, txt_perkill_no, txt_entry_fee, txt_joinuser, txt_matchuser, txt_status_count, txt_winprize_amount, txt_typename;
            Button btn_matchfull, btn_id;
            ImageView img_gift, match_imagee, irupee, img_icon, img_matchshare;
            LinearLayout L_status;
            RelativeLayout R_Main, prize_popup;
        }
    }

    /**
     * Adds the match's teams (participants_list) to roomidpasslist for the room sheet. One GameUser
     * is appended per parsed match, so roomidpasslist.get(position) pairs with the row at the same
     * position in the m_ lists.
     */
    private void addRoomTeams(JSONObject jsonObject) {
        GameUser gameUser = new GameUser();
        // A match without participants gets no teams, not the previous match's.
        join_users_list = new ArrayList<GameUser>();
        // Each match must carry a participants_list array, though it may be empty. optJSONArray
        // returns null when the key is absent, and the length call then throws out to the caller's
        // catch.
        if (jsonObject.optJSONArray("participants_list").length() > 0) {
            Gson gson = new Gson();
            Log.d("=====size====", "======" + jsonObject.optJSONArray("participants_list").length());
            try {
                // Reassigned again inside the try. Teams parsed before an exception stay in this
                // list, and the list is still attached below.
                join_users_list = new ArrayList<GameUser>();
                MCrypt mCrypt = new MCrypt();
                JSONArray jArray = jsonObject.getJSONArray("participants_list");
                for (int j = 0; j < jArray.length(); j++) {
                    JSONObject oneObject = jArray.getJSONObject(j);
                    GameUser gamePojo = new GameUser();
                    gamePojo.setTeam_name(oneObject.optString("team_name"));
                    JSONArray array = oneObject.optJSONArray("users_list");
                    Log.d("=====userslist====", "======" + oneObject.optJSONArray("users_list").toString());
                    // A new userslist for each team, so teams never share member lists. After the
                    // loop, the static field holds the last team's members.
                    userslist = new ArrayList<GameUser>();
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject object1 = array.optJSONObject(k);
                        GameUser users_pojo = new GameUser();
                        // The pm_username value goes through mCrypt.decrypt and is trimmed before
                        // being stored as the game user name. If decrypt throws, the remaining
                        // teams of this match are skipped.
                        String pm_username = new String(mCrypt.decrypt(object1.optString("pm_username")));
                        users_pojo.setCharacterid(object1.optString("pm_character_id"));
                        users_pojo.setGameusername(pm_username.trim());
                        users_pojo.setPm_id(object1.optString("pm_id"));
                        users_pojo.setPm_price(object1.optString("pm_price"));
                        userslist.add(users_pojo);
                    }
                    gamePojo.setUsers_list(userslist);
                    join_users_list.add(gamePojo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        gameUser.setUsers_list(join_users_list);
        // Always appended, even when there are no teams, so roomidpasslist stays aligned by index
        // with the rows.
        roomidpasslist.add(gameUser);
    }

    /**
     * Unlike MatchesList, this method replaces every m_ list, winningPrizeList1 and roomidpasslist
     * instead of appending to them.
     */
    private void individualMatchesList(String result) {
        Log.e("individualMatchesList", "" + result);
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
        m_joinusers = new ArrayList<>();
        m_registered = new ArrayList<>();
        m_categorytype = new ArrayList<>();
        m_RoomID = new ArrayList<>();
        m_password = new ArrayList<>();
        // Reset together with the m_ lists, so all three structures start empty and grow in step.
        winningPrizeList1 = new ArrayList<>();
        roomidpasslist = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(result);
            String status = object.optString("status");
            String status_message = object.optString("status_message");

            System.out.println("MatchesList : " + status_message);
            // If status_message is not an array, the outer catch absorbs the error. Every list
            // then stays empty, which leads to the empty view below.
            JSONArray jsonArray = object.getJSONArray("status_message");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // GET ALL JSON VALUES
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
                    m_joinusers.add(jsonObject.optString("join_users"));
                    m_registered.add(jsonObject.optString("registered"));
                    m_categorytype.add(jsonObject.optString("match_category"));
                    m_RoomID.add(jsonObject.optString("match_room_id"));
                    m_password.add(jsonObject.optString("match_password"));

                    // As in MatchesList, a missing match_win_price_new throws to the outer catch
                    // after this match's m_ entries are added.
                    if (jsonObject.getJSONArray("match_win_price_new").length() > 0) {
                        MatchPojo rootObj = new MatchPojo();

                        try {
                            winningPrizeList = new ArrayList<MatchPojo>();
                            JSONArray jArray = jsonObject.getJSONArray("match_win_price_new");
                            for (int j = 0; j < jArray.length(); j++) {
                                JSONObject oneObject = jArray.getJSONObject(j);
                                MatchPojo childObj = new MatchPojo();
                                childObj.setWinner_status(oneObject.optString("Winner_status"));


                                childObj.setMatch_win_price_key(oneObject.optString("match_win_price_key"));
                                winningPrizeList.add(childObj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rootObj.setPrizelist(winningPrizeList);
                        winningPrizeList1.add(rootObj);
                    } else {
                        winningPrizeList1.add(new MatchPojo());
                    }
                    // Appends this match's teams to the freshly reset roomidpasslist, keeping one
                    // entry per row.
                    addRoomTeams(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This covers a status "3" response whose array is empty. The filter tasks handle status
        // "4" themselves, without calling this method.
        if (m_id.size() == 0) {
            linear_butn.setVisibility(View.VISIBLE);
            list_games.setVisibility(View.GONE);
        } else {
            // Here the dateview preferences are cleared before the visibility change; both this
            // method and MatchesList commit synchronously.
            SharedPreferences dateviewed = context.getSharedPreferences("dateview", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = dateviewed.edit();
            editor.clear();
            editor.commit();
            linear_butn.setVisibility(View.GONE);
            list_games.setVisibility(View.VISIBLE);
            set = new HashSet<String>();
            // Installing a new adapter is how the filtered list replaces the old one, since the
            // adapter ignores observers.
            list_games.setAdapter(new CustomAdapter(this, m_id, m_name, m_paidtype, m_price, m_winprize, m_perkill, m_users, m_version, m_type, m_map, m_image, m_status, m_date, m_time, m_joinusers, m_registered, m_categorytype, m_RoomID, m_password));
        }
    }

    //  viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    //  bottom dots
    private void addBottomDots(int currentPage) {
        // Rebuilds every dot on each call: one per layout, all drawn in the inactive color for
        // currentPage, then the current one in the active color. Both color arrays are indexed by
        // currentPage, so each needs at least layouts.length entries. With the single layout used
        // here, one dot is drawn in colorsActive[0].
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Old dots are removed first, so repeated calls do not stack extra dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        // Guards against an empty layouts array, where there is no current dot to color.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    //  viewpager adapteer
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflater is fetched again for each page, and getActivity() must be non-null when
            // the pager builds pages.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            // One animation is shared by all four tiles. reset and cancel leave it idle until a
            // tile starts it.
            final Animation animBlink = AnimationUtils.loadAnimation(context, R.anim.blink);
            animBlink.reset();
            animBlink.cancel();

            // The tile views are stored in fragment fields so that each tile's listener can clear
            // the other three tiles' animations.
            if (position == 0) {
                R_Solo = view.findViewById(R.id.R_Solo);
                R_Duo = view.findViewById(R.id.R_Duo);
                R_Squad = view.findViewById(R.id.R_Squad);
                R_Midnight = view.findViewById(R.id.R_Midnight);

                R_Solo.clearAnimation();
                R_Duo.clearAnimation();
                R_Squad.clearAnimation();
                R_Midnight.clearAnimation();


                txt_solo = view.findViewById(R.id.txt_solo);
                txt_duo = view.findViewById(R.id.txt_duo);
                txt_squad = view.findViewById(R.id.txt_squad);
                txt_mid = view.findViewById(R.id.txt_mid);

                // Each tile stops the blink on the other three and blinks itself. It then sets
                // clickedPosition, shows a new dialog, starts its task and highlights only its own
                // label.
                R_Solo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        R_Squad.clearAnimation();
                        R_Duo.clearAnimation();
                        R_Midnight.clearAnimation();
                        R_Solo.startAnimation(animBlink);
                        // This code is what GetSoloList sends as type_id for this tile.
                        clickedPosition = "1tpe";
                        progressDialog = Utility.createProgressDialog(context);
                        progressDialog.show();
                        new GetSoloList().execute();
                        txt_solo.setTextColor(getResources().getColor(R.color.colorPrimary));
                        txt_duo.setTextColor(getResources().getColor(R.color.text_change));
                        txt_squad.setTextColor(getResources().getColor(R.color.text_change));
                        txt_mid.setTextColor(getResources().getColor(R.color.text_change));
                    }
                });
                R_Duo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        R_Solo.clearAnimation();
                        R_Squad.clearAnimation();
                        R_Midnight.clearAnimation();
                        R_Duo.startAnimation(animBlink);
                        // Same flow as the first tile with its own type_id code. The first three
                        // tiles all use GetSoloList.
                        clickedPosition = "2tpe";
                        progressDialog = Utility.createProgressDialog(context);
                        progressDialog.show();
                        new GetSoloList().execute();
                        txt_solo.setTextColor(getResources().getColor(R.color.text_change));
                        txt_duo.setTextColor(getResources().getColor(R.color.colorPrimary));
                        txt_squad.setTextColor(getResources().getColor(R.color.text_change));
                        txt_mid.setTextColor(getResources().getColor(R.color.text_change));
                    }
                });
                R_Squad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        R_Solo.clearAnimation();
                        R_Duo.clearAnimation();
                        R_Midnight.clearAnimation();
                        R_Squad.startAnimation(animBlink);
                        // Same flow again with the third tile's code, still through GetSoloList.
                        clickedPosition = "3tpe";
                        progressDialog = Utility.createProgressDialog(context);
                        progressDialog.show();
                        new GetSoloList().execute();
                        txt_solo.setTextColor(getResources().getColor(R.color.text_change));
                        txt_duo.setTextColor(getResources().getColor(R.color.text_change));
                        txt_squad.setTextColor(getResources().getColor(R.color.colorPrimary));
                        txt_mid.setTextColor(getResources().getColor(R.color.text_change));
                    }
                });
                // This tile uses GetMidnightList, which sends a time window rather than type_id.
                // clickedPosition is set here but is not part of that request.
                R_Midnight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        R_Solo.clearAnimation();
                        R_Duo.clearAnimation();
                        R_Squad.clearAnimation();
                        R_Midnight.startAnimation(animBlink);
                        clickedPosition = "4tpe";
                        progressDialog = Utility.createProgressDialog(context);
                        progressDialog.show();
                        new GetMidnightList().execute();
                        txt_solo.setTextColor(getResources().getColor(R.color.text_change));
                        txt_duo.setTextColor(getResources().getColor(R.color.text_change));
                        txt_squad.setTextColor(getResources().getColor(R.color.text_change));
                        txt_mid.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
            }
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        /**
         * instantiateItem returns the page view itself as the key, so identity is the test.
         */
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the view that instantiateItem added, keeping the container in step with the
            // pager.
            container.removeView(view);
        }
    }

    /**
     * Posts username, type_id (clickedPosition) and pubg_id to the filter endpoint. It returns the
     * body, or null if building or sending the request throws.
     */
    public class GetSoloList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post;
            try {
                post = new PostMethod(Utility.getFilterList());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("type_id", clickedPosition),
                        new StringPart("pubg_id", pref.getPubg_id())
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // Execute
                try {
                    // As in GetGamesList, the status code is ignored and any body is passed on to
                    // onPostExecute.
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

        /**
         * Same status handling as GetGamesList, with two differences. Status "3" replaces all the
         * lists through individualMatchesList. Status "4" hides the list and shows the empty view.
         * A null or non-JSON body also lands in the catch with the generic toast.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e("Response", "" + result);
            Log.e("Response", "" + result);
            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                String statusMsg = object.optString("status_message");
                switch (status) {
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getActivity(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        individualMatchesList(result);
                        break;
                    case "4":
                        // Hides the list without touching the adapter or the lists, so the
                        // previous data stays in place behind the empty view.
                        list_games.setVisibility(View.GONE);
                        linear_butn.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Dismisses the dialog when the task is cancelled, because AsyncTask does not call
         * onPostExecute in that case.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Same request and result handling as GetSoloList, except for the filter part. It sends
     * timevalue with a fixed time window instead of type_id.
     */
    public class GetMidnightList extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            PostMethod post;
            try {
                post = new PostMethod(Utility.getFilterList());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("timevalue", "09:00 PM - 11:59 PM"),
                        new StringPart("pubg_id", pref.getPubg_id())
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // Execute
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
            // Dismisses whichever dialog progressDialog currently holds, before the status switch
            // runs.
            progressDialog.dismiss();
            Log.e("Response", "" + result);
            try {
                JSONObject object = new JSONObject(result);
                String status = object.optString("status");
                String statusMsg = object.optString("status_message");
                switch (status) {
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getActivity(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        // Status "3" replaces every list through individualMatchesList, just as
                        // the type filters do.
                        individualMatchesList(result);
                        break;
                    case "4":
                        list_games.setVisibility(View.GONE);
                        linear_butn.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Dismisses the dialog on cancellation, since onPostExecute does not run then.
            progressDialog.dismiss();
        }
    }
}
