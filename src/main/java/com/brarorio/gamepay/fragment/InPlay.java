/*
 * Shows the matches currently in play, with a banner carousel above them, and lets the user open a
 * match, watch its video, view its prize table or read its room credentials. onCreateView wires
 * the views and starts two background requests: GetBannerList fills the carousel through
 * getHomeBannersDataData, and GetGamesList posts the user's identifiers and hands a status "3"
 * reply to MatchesList. MatchesList rebuilds a set of parallel per-field lists, plus
 * winningPrizeList1 and roomidpasslist, all indexed by the same row position, and binds them
 * through CustomAdapter. A Timer started in onCreateView advances the carousel every eight seconds
 * until onPause or onStop cancels it. Several fields are static, so the carousel state and
 * participant lists are shared by every instance of this class.
 */
package com.brarorio.gamepay.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.brarorio.R;
import com.brarorio.adapters.HomeSliderAdapter;
import com.brarorio.adapters.MatchPojo;
import com.brarorio.adapters.TeamParticipantsView;
import com.brarorio.adapters.WinninPrize;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Help;
import com.brarorio.gamepay.LiveInfoDetails;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Utility;
import com.brarorio.helper.GameUser;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the slider click and page-change callbacks with empty bodies; the dots are driven by
 * the anonymous listener added in onCreateView instead.
 */
public class InPlay extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    LinearLayout linear_games;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the match list; it is swapped with linear_games, the panel shown when there are no
     * matches, so exactly one of the two is visible after each parse.
     */
    ScrollView game_scrollView;
    /**
     * Shown before each games request and dismissed in GetGamesList.onPostExecute; every refresh
     * replaces it with a newly created dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Replaced as a whole by getHomeBannersDataData and read by scheduleSlider and the page
     * listener, which is why it is static alongside viewPager, timer and page_position.
     */
    public static List<BannerPojo> bannersList = new ArrayList<>();
    /**
     * Teams of the match being parsed; MatchesList gives it a fresh list per match and stores it
     * in that match's roomidpasslist entry.
     */
    public static ArrayList<GameUser> join_users_list = new ArrayList<>();
    /**
     * Players of the team being parsed; MatchesList replaces it for every team so each team keeps
     * its own players.
     */
    public static ArrayList<GameUser> userslist = new ArrayList<>();
    /**
     * One GameUser per match, in the same order as m_id, holding only that match's teams; the
     * room-details sheet reads it by row position.
     */
    public static ArrayList<GameUser> roomidpasslist = new ArrayList<>();
    /**
     * Created in onCreateView and cancelled in onPause and onStop; scheduleSlider schedules its
     * repeating task on whichever Timer is stored here.
     */
    public static Timer timer;
    public static ViewPager viewPager;
    /**
     * Index of the carousel page the timer last moved to; it cycles as traced in scheduleSlider
     * and, being static, keeps its value across instances.
     */
    public static int page_position;
    public static LinearLayout sliderDotspanel;
    /**
     * One dot per banner, rebuilt in getHomeBannersDataData; the page listener indexes it by page
     * position.
     */
    private ImageView[] dots;
    ArrayList<String> slide_id;
    ArrayList<String> slide_title;
    ArrayList<String> slide_image;
    /**
     * Parallel lists, one entry per match, all filled in the same loop so index i in each
     * describes match i; CustomAdapter receives these list objects and reads them by row position.
     */
    ArrayList<String> m_id, m_name, m_paidtype, m_price, m_winprize, m_perkill, m_users, m_version, m_type, m_map, m_image, m_status, m_date, m_time, m_password, m_video, m_joinuser, m_registered, m_RoomID;
    HashMap<String, InPlay.slide> Hash_file_maps;
    HomeSliderAdapter viewPagerAdapter;
    /**
     * Scratch list for one match's prize rows; replaced per match and stored into that match's
     * MatchPojo.
     */
    private ArrayList<MatchPojo> winningPrizeList = new ArrayList<>();
    private ArrayList<MatchPojo> winningPrizeList1 = new ArrayList<>();
    /**
     * Supplies the mobile number, game id and profile image used in requests and in every row.
     */
    PreferenceUtils pref;
    public static InPlay newInstance() {
        return new InPlay();
    }

    Context context;
    ImageView addimage1;
    ListView list_games;
    /**
     * Last response body from either background task; both tasks write it, and each also returns
     * the body directly to its own onPostExecute.
     */
    String respRegData;

    public InPlay() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inplay, container, false);
        pref = new PreferenceUtils(getActivity());
        context = getActivity();
        slide_id = new ArrayList<>();
        slide_title = new ArrayList<>();
        slide_image = new ArrayList<>();
        Hash_file_maps = new HashMap<>();

        timer = new Timer(); // This will create a new Thread
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        sliderDotspanel = (LinearLayout) view.findViewById(R.id.SliderDots);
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

        m_video = new ArrayList<>();
        m_joinuser = new ArrayList<>();
        m_registered = new ArrayList<>();
        m_RoomID = new ArrayList<>();
        m_password = new ArrayList<>();
        list_games = (ListView) view.findViewById(R.id.list_games);
        game_scrollView = (ScrollView) view.findViewById(R.id.game_scrollView);
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeToRefresh);
        linear_games = (LinearLayout) view.findViewById(R.id.linear_games);

        //Getting all Banners
        if (checkInternetConnection())
            new GetBannerList().execute();
        else {
            Utility.noInternetdialog(getActivity());
        }
        // The progress dialog is shown only when the games request actually starts, so
        // GetGamesList.onPostExecute always has a dialog to dismiss.
        if (checkInternetConnection()) {
            progressDialog = Utility.createProgressDialog(context);
            progressDialog.show();
            new GetGamesList().execute();
        } else {
            Utility.noInternetdialog(getActivity());
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < bannersList.size(); i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.non_active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        // Starts the auto-advance right away, before any banners have arrived; the first advance
        // runs after 500 ms.
        scheduleSlider();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressDialog = Utility.createProgressDialog(context);
                progressDialog.show();
                new GetGamesList().execute();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    /**
     * Posts a page advance to the main thread every 8000 ms after a 500 ms delay. The Handler
     * binds to the calling thread's looper, which is the main thread when called from
     * onCreateView, so the TimerTask on the Timer's own thread never touches the ViewPager
     * directly.
     */
    public static void scheduleSlider() {
        final Handler handler = new Handler();

        // Create runnable for posting
        final Runnable update = new Runnable() {
            public void run() {
                // page_position climbs from 0 up to bannersList.size() inclusive before wrapping:
                // with 3 banners it goes 1, 2, 3 and then back to 0; with no banners 0 equals the
                // size, so it stays at 0.
                if (page_position == bannersList.size()) {
                    page_position = 0;
                } else {
                    page_position++;
                }
                viewPager.setCurrentItem(page_position, true);
            }
        };

        // Uses the static timer, so a new Timer must exist first, as onCreateView creates one;
        // java.util.Timer throws IllegalStateException when a task is scheduled on a Timer that
        // was already cancelled.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 500, 8000);
    }

    @Override
    public void onStop() {
        timer.cancel();
        super.onStop();
    }

    @Override
    public void onPause() {
        timer.cancel();
        super.onPause();
    }

    public void onLetsClicked(View view) {
        Intent MainIntent = new Intent(getContext(), InPlay.class);
        startActivity(MainIntent);
    }

    /**
     * Pairs a banner id with its image string; it serves as the value type of Hash_file_maps.
     */
    public class slide {
        String slide_id;
        String slide_image;

        public slide(String slide_id, String slide_image) {
            this.slide_id = slide_id;
            this.slide_image = slide_image;
        }
    }

    /**
     * Parses a games reply whose "status_message" holds the match array and rebuilds every
     * per-match list from scratch, so a refresh replaces rather than appends. Any exception ends
     * parsing at that point, and because the m_id check follows the catch, rows added before the
     * failure are still shown.
     */
    private void MatchesList(String result) {
        try {
            roomidpasslist = new ArrayList<>();

            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            String status_message = jsonObject.optString("status_message");
            // Here "status_message" is read as an array; getJSONArray throws if it holds anything
            // else, and the outer catch absorbs that.
            JSONArray jsonArray = jsonObject.getJSONArray("status_message");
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
            m_video = new ArrayList<>();
            m_joinuser = new ArrayList<>();
            m_registered = new ArrayList<>();
            m_RoomID = new ArrayList<>();
            m_password = new ArrayList<>();
            // Gets an entry for every match (an empty one without "match_win_price_new" prizes).
            // The popup reads it by row position.
            winningPrizeList1 = new ArrayList<>();
            // An empty array shows the no-games panel; the m_id check after the try reaches the
            // same result on the error path.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo1 = jsonArray.getJSONObject(i);
                    // Holds only this match's teams and is added to roomidpasslist at the end of
                    // the iteration.
                    GameUser gameUser = new GameUser();
                    // optString yields an empty string for a missing key, so every field list gets
                    // an entry for each match and the indices stay aligned.
                    m_id.add(jo1.optString("match_id"));
                    m_name.add(jo1.optString("match_name"));
                    m_paidtype.add(jo1.optString("match_paid_type"));
                    m_price.add(jo1.optString("match_price"));
                    m_winprize.add(jo1.optString("match_win_price"));
                    m_perkill.add(jo1.optString("match_per_kill"));
                    m_users.add(jo1.optString("match_users"));
                    m_version.add(jo1.optString("version_name"));
                    m_type.add(jo1.optString("type_name"));
                    m_map.add(jo1.optString("map_name"));
                    m_image.add(jo1.optString("mimage"));
                    m_status.add(jo1.optString("inplay_status"));
                    m_date.add(jo1.optString("matchdate"));
                    m_time.add(jo1.optString("matchtime"));
                    m_video.add(jo1.optString("match_video"));
                    m_joinuser.add(jo1.optString("join_users"));
                    m_registered.add(jo1.optString("registered"));
                    m_RoomID.add(jo1.optString("match_room_id"));
                    m_password.add(jo1.optString("match_password"));

                    // getJSONArray throws when the key is missing, which ends the whole parse
                    // through the outer catch.
                    JSONArray jsonArray1 = jo1.getJSONArray("match_win_price_new");
                    if (jsonArray1.length() > 0) {
                        // One MatchPojo per match, whose prize list is set from the rows parsed
                        // below.
                        MatchPojo matchPrizes = new MatchPojo();
                        try {
                            // A new list per match, so MatchPojos stored for earlier matches keep
                            // their own rows.
                            winningPrizeList = new ArrayList<MatchPojo>();
                            JSONArray jsonArray2 = jo1.getJSONArray("match_win_price_new");
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject1 = jsonArray2.getJSONObject(j);
                                MatchPojo matchPojo = new MatchPojo();
                                // Each prize row keeps its winner status and price key as strings.
                                matchPojo.setWinner_status(jsonObject1.optString("Winner_status"));
                                matchPojo.setMatch_win_price_key(jsonObject1.optString("match_win_price_key"));
                                winningPrizeList.add(matchPojo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If a prize row fails to parse, the rows read before it are still stored
                        // for this match.
                        matchPrizes.setPrizelist(winningPrizeList);
                        winningPrizeList1.add(matchPrizes);
                    } else {
                        winningPrizeList1.add(new MatchPojo());
                    }

                    // A match without participants gets no teams, not the previous match's.
                    join_users_list = new ArrayList<>();
                    // Each entry is a team carrying a "team_name" and a "users_list" of players.
                    JSONArray participants = jo1.optJSONArray("participants_list");
                    if (participants.length() > 0) {
                        try {
                            join_users_list = new ArrayList<>();
                            // One MCrypt instance decrypts every player name of this match.
                            MCrypt crypt = new MCrypt();
                            JSONArray array = jo1.getJSONArray("participants_list");
                            String playername;
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject jsonObject1 = array.getJSONObject(j);
                                GameUser myTeamPojo = new GameUser();
                                myTeamPojo.setTeam_name(jsonObject1.optString("team_name"));
                                JSONArray array2 = jsonObject1.optJSONArray("users_list");

                                // Fresh per team so each team keeps only its own players.
                                userslist = new ArrayList<>();
                                for (int k = 0; k < array2.length(); k++) {
                                    JSONObject object2 = array2.optJSONObject(k);
                                    GameUser userPojo = new GameUser();
                                    // player names arrive encrypted from the server
                                    playername = new String(crypt.decrypt(object2.optString("pm_username")));
                                    // Each player keeps character id, decrypted name, pm_id and
                                    // pm_price, all as strings.
                                    userPojo.setCharacterid(object2.optString("pm_character_id"));
                                    userPojo.setGameusername(playername.trim());
                                    userPojo.setPm_id(object2.optString("pm_id"));
                                    userPojo.setPm_price(object2.optString("pm_price"));
                                    userslist.add(userPojo);
                                }
                                myTeamPojo.setUsers_list(userslist);
                                join_users_list.add(myTeamPojo);
                            }

                        } catch (Exception e) {
                            // On failure the teams finished so far stay in join_users_list and are
                            // still attached to the match below.
                            e.printStackTrace();
                        }
                    }
                    // Stored even when there are no teams, so roomidpasslist keeps one entry per
                    // match.
                    gameUser.setUsers_list(join_users_list);
                    roomidpasslist.add(gameUser);

                }
            } else {
                linear_games.setVisibility(View.VISIBLE);
                game_scrollView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Decides visibility from what was actually parsed: with no rows the empty panel
        // linear_games is shown and the list hidden.
        if (m_id.size() == 0) {
            linear_games.setVisibility(View.VISIBLE);
            game_scrollView.setVisibility(View.GONE);
        } else {
            // The adapter keeps these list objects; the next MatchesList call assigns new lists,
            // so a shown adapter does not change until a new one is set here.
            CustomAdapter adapter = new CustomAdapter(InPlay.this, m_id, m_name, m_paidtype, m_price, m_winprize, m_perkill, m_users, m_version, m_type, m_map, m_image, m_status, m_date, m_time, m_video, m_joinuser, m_registered, m_RoomID, m_password);
            list_games.setAdapter(adapter);
            linear_games.setVisibility(View.GONE);
            game_scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the mobile or Wi-Fi network is connected or connecting; any other network
     * type, or none at all, gives false. It needs an attached activity, since it calls
     * getActivity().
     */
    public boolean checkInternetConnection() {
        ConnectivityManager connec = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobile != null && mobile.isConnectedOrConnecting()) {
            return true;
        } else if (wifi != null && wifi.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts the user's mobile number and game id as a multipart form to the live-matches endpoint
     * and returns the body, or null when the request fails.
     */
    public class GetGamesList extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(Utility.getAllLives());
                Part[] parts = {

                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("pubg_id", pref.getPubg_id())
                };
                // The multipart body is built from the two string parts with the method's own
                // parameters.
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                // A failed execute returns null. A sent request's body, even partial content, is
                // left to the JSON parse.
                try {
                    client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // Read after executeMethod returns; an HTTP error status does not throw there, so
                // its body is returned here as well.
                respRegData = method.getResponseBodyAsString();
                return respRegData;
            } catch (HttpException ex) {
                ex.printStackTrace();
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
                // A null result, after a failed request, makes this constructor throw. The catch
                // below logs it and shows a server error.
                JSONObject jsonObject = new JSONObject(result);
                final String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");
                switch (status) {
                    case "0":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getActivity(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        Log.d("=====result===", "match list received");

                        MatchesList(result);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
        }

    }

    /**
     * Binds the parallel match lists to rows; getCount is the size of M_ID and every other list is
     * read at the same position, so each must be at least that long.
     */
    public class CustomAdapter implements ListAdapter {

        ArrayList<String> M_ID;
        ArrayList<String> M_Name;
        ArrayList<String> M_Status;
        ArrayList<String> M_Registered;
        ArrayList<String> M_Version;
        ArrayList<String> M_Type;
        ArrayList<String> M_Map;
        ArrayList<String> M_Paidtype;
        ArrayList<String> M_Time;
        ArrayList<String> M_Date;
        ArrayList<String> M_Price;
        ArrayList<String> M_WinPrize;
        ArrayList<String> M_Perkill;
        ArrayList<String> M_Image;
        ArrayList<String> M_Users;
        ArrayList<String> M_video;

        ArrayList<String> M_JoinUser;
        ArrayList<String> M_RoomID;
        ArrayList<String> M_Password;

        private LayoutInflater inflater = null;

        public class Holder {
            RelativeLayout R_Main;
            Button btn_id;
            Button btn_spectate;
            ImageView img_gift;
            ImageView img_icon;
            ImageView match_imagee;
            RelativeLayout prize_popup;
            TextView txt_date;
            TextView txt_entry_fee;
            TextView txt_mapname;
            TextView txt_perkill_no;
            TextView txt_time;
            TextView txt_title;
            TextView txt_typename;
            TextView txt_version_name;
            TextView txt_winprize_amount;
        }

        /**
         * Stores references to the lists, not copies, and gets the inflater from the fragment's
         * activity, which must be attached at this point.
         */
        public CustomAdapter(InPlay inPlay, ArrayList<String> m_id, ArrayList<String> m_name, ArrayList<String> m_paidtype, ArrayList<String> m_price, ArrayList<String> m_winprize, ArrayList<String> m_perkill, ArrayList<String> m_users, ArrayList<String> m_version, ArrayList<String> m_type, ArrayList<String> m_map, ArrayList<String> m_image, ArrayList<String> m_status, ArrayList<String> m_date, ArrayList<String> m_time, ArrayList<String> m_video, ArrayList<String> m_joinuser, ArrayList<String> m_registered, ArrayList<String> m_RoomID, ArrayList<String> m_password)

        {

            M_ID = m_id;
            M_Name = m_name;
            M_Paidtype = m_paidtype;
            M_Price = m_price;
            M_WinPrize = m_winprize;
            M_Perkill = m_perkill;
            M_Users = m_users;
            M_Version = m_version;
            M_Type = m_type;
            M_Map = m_map;
            M_Image = m_image;
            M_Status = m_status;
            M_Date = m_date;
            M_Time = m_time;
            M_video = m_video;
            M_JoinUser = m_joinuser;
            M_Registered = m_registered;
            M_RoomID = m_RoomID;
            M_Password = m_password;


            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return M_ID.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than match data; the match fields are read from
            // the lists instead.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            CustomAdapter.Holder holder = new CustomAdapter.Holder();
            vi = inflater.inflate(R.layout.custom_live, null);
            holder.txt_title = (TextView) vi.findViewById(R.id.txt_title);
            holder.match_imagee = (ImageView) vi.findViewById(R.id.match_imagee);
            holder.txt_date = (TextView) vi.findViewById(R.id.txt_date);
            holder.txt_time = (TextView) vi.findViewById(R.id.txt_time);
            holder.txt_winprize_amount = (TextView) vi.findViewById(R.id.txt_winprize_amount);
            holder.txt_perkill_no = (TextView) vi.findViewById(R.id.txt_perkill_no);
            holder.txt_entry_fee = (TextView) vi.findViewById(R.id.txt_entry_fee);
            holder.txt_typename = (TextView) vi.findViewById(R.id.txt_typename);
            holder.txt_version_name = (TextView) vi.findViewById(R.id.txt_version_name);
            holder.txt_mapname = (TextView) vi.findViewById(R.id.txt_mapname);
            holder.img_gift = (ImageView) vi.findViewById(R.id.img_gift);
            holder.btn_id = (Button) vi.findViewById(R.id.btn_id);
            holder.prize_popup = (RelativeLayout) vi.findViewById(R.id.prize_popup);
            holder.btn_spectate = (Button) vi.findViewById(R.id.btn_spectate);
            holder.btn_spectate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty video URL shows a toast instead of launching anything; otherwise
                    // the URL is opened with ACTION_VIEW by whichever app handles it.
                    if (M_video.get(position).isEmpty()) {
                        Toast.makeText(getActivity(), "No video available", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(M_video.get(position))));
                    }
                }
            });
            holder.img_icon = (ImageView) vi.findViewById(R.id.img_icon);

            // Every row shows the signed-in user's image from preferences, cropped to a circle,
            // with a fallback drawable when loading fails.
            Glide.with(getActivity()).load(pref.getPubg_image()).error(R.drawable.gm_round).apply(RequestOptions.circleCropTransform()).into(holder.img_icon);
            holder.R_Main = (RelativeLayout) vi.findViewById(R.id.R_Main);
            holder.R_Main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the match details screen with the match id and video URL as extras.
                    Intent intent = new Intent(getActivity(), LiveInfoDetails.class);
                    intent.putExtra("mid", M_ID.get(position));
                    intent.putExtra("spectate", M_video.get(position));
                    startActivity(intent);


                }
            });
            // When the image value equals this fixed URL the image view is hidden; any other value
            // is loaded.
            if (M_Image.get(position).equals("https://app.matchhub.example/uploads/")) {
                holder.match_imagee.setVisibility(View.GONE);
            } else {
                holder.match_imagee.setVisibility(View.VISIBLE);
                // Spaces are encoded as %20 before loading; other characters are passed through
                // unchanged, and a fallback drawable shows on error.
                Picasso.with(getActivity()).load(M_Image.get(position).replace(" ", "%20")).error(R.drawable.gamepaylarge).into(holder.match_imagee);
            }

            holder.txt_title.setText(M_Name.get(position));
            holder.txt_date.setText(M_Date.get(position));
            holder.txt_time.setText(M_Time.get(position));
            holder.txt_perkill_no.setText(M_Perkill.get(position));
            holder.txt_entry_fee.setText(M_Price.get(position));
            holder.txt_typename.setText(M_Type.get(position));
            holder.txt_version_name.setText(M_Version.get(position));
            holder.txt_mapname.setText(M_Map.get(position));
            Animation slide_up = AnimationUtils.loadAnimation(context,
                    R.anim.blink);
            // The blink animation is loaded anew and started on the prize amount of every bound
            // row.
            holder.txt_winprize_amount.startAnimation(slide_up);
            holder.prize_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's position indexes winningPrizeList1. An empty prize list
                    // means the tap does nothing.
                    if (!winningPrizeList1.get(position).getPrizelist().isEmpty()) {
                        MatchPojo matchPojo = winningPrizeList1.get(position);
                        final Dialog dialogwinprize_list = new Dialog(getActivity());
                        dialogwinprize_list.setContentView(R.layout.winningprizelist);
                        RecyclerView view = (RecyclerView) dialogwinprize_list.findViewById(R.id.winprizelist);
                        view.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        view.setNestedScrollingEnabled(false);
                        WinninPrize winninPrize = new WinninPrize(getActivity(), matchPojo.getPrizelist());
                        view.setAdapter(winninPrize);
                        dialogwinprize_list.show();
                    }
                }
            });

            // Only a "registered" value of exactly "0" hides the gift icon and room button; any
            // other value shows them and attaches the sheet listener.
            if (M_Registered.get(position).equals("0")) {
                holder.img_gift.setVisibility(View.GONE);
                holder.btn_id.setVisibility(View.GONE);
            } else {
                holder.img_gift.setVisibility(View.VISIBLE);
                holder.btn_id.setVisibility(View.VISIBLE);
                holder.btn_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the room-details bottom sheet on each tap, so it always reflects
                        // the current list values for this row.
                        final View sheetView = getLayoutInflater().inflate(R.layout.custom_login_details, null);
                        final BottomSheetDialog mBottomSheetDialog_id = new BottomSheetDialog(getActivity());
                        mBottomSheetDialog_id.setContentView(sheetView);
                        TextView match_name = (TextView) sheetView.findViewById(R.id.match_name);
                        match_name.setText(M_Name.get(position));
                        final TextView t_user = (TextView) sheetView.findViewById(R.id.t_user);
                        final TextView t_pswd = (TextView) sheetView.findViewById(R.id.t_pswd);
                        ImageView img_copy_u = (ImageView) sheetView.findViewById(R.id.img_copy_u);
                        ImageView img_copy_p = (ImageView) sheetView.findViewById(R.id.img_copy_p);
                        t_user.setText(M_RoomID.get(position));
                        t_pswd.setText(M_Password.get(position));
                        TextView beforemessage = (TextView) sheetView.findViewById(R.id.beforemessage);
                        LinearLayout dialog_linear = (LinearLayout) sheetView.findViewById(R.id.dialog_roomidpassword);
                        // Credentials show only when both room id and password are non-empty;
                        // otherwise the message view is shown in their place.
                        if (!(M_RoomID.get(position).isEmpty()) && !(M_Password.get(position).isEmpty())) {
                            dialog_linear.setVisibility(View.VISIBLE);
                            beforemessage.setVisibility(View.GONE);
                        } else {
                            dialog_linear.setVisibility(View.GONE);
                            beforemessage.setVisibility(View.VISIBLE);
                        }

                        img_copy_u.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the room id as plain text under the label "Copied Text"
                                // and confirms with a toast.
                                ClipData clip = ClipData.newPlainText("Copied Text", M_RoomID.get(position));
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(getActivity(), "Copied Text", Toast.LENGTH_SHORT).show();

                            }
                        });
                        img_copy_p.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Same copy flow as above, for the password.
                                ClipData clip = ClipData.newPlainText("Copied Text", M_Password.get(position));
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(getActivity(), "Copied Text", Toast.LENGTH_SHORT).show();


                            }
                        });
                        TextView t_what = (TextView) sheetView.findViewById(R.id.t_what);
                        t_what.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), Help.class);
                                startActivity(intent);
                            }
                        });


                        // Looked up through the dialog after setContentView, which finds views
                        // inside sheetView.
                        RecyclerView join_list = (RecyclerView) mBottomSheetDialog_id.findViewById(R.id.join_list);
                        join_list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        join_list.setNestedScrollingEnabled(false);
                        // roomidpasslist holds one entry per match, so position selects this row's
                        // teams; "RP" is passed to TeamParticipantsView as given.
                        if (roomidpasslist.size() != 0) {
                            join_list.setVisibility(View.VISIBLE);
                            TeamParticipantsView adapter = new TeamParticipantsView(getActivity(), roomidpasslist.get(position).getUsers_list(),"RP");
                            join_list.setAdapter(adapter);
                        } else
                            join_list.setVisibility(View.GONE);
                        mBottomSheetDialog_id.show();
                    }
                });
            }

            // The row's position is kept as its tag.
            vi.setTag(position);
            return vi;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Rows all use view type 0 while the count reports M_ID.size(); MatchesList creates
            // this adapter only when m_id is non-empty, so the count is at least 1.
            return M_ID.size();
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            // No row is enabled, so the ListView does not deliver item clicks; rows react only
            // through the listeners set in getView.
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fetches banners with a GET that carries the mobile number as the username query parameter.
     */
    public class GetBannerList extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... voids) {

            HttpClient client = new HttpClient();
            try {
                // The number is appended to the query string without URL encoding.
                GetMethod method = new GetMethod(Utility.BASE_URL + "api_banners?username=" + pref.getMobileNo());

                try {
                    // Unlike GetGamesList, a failed execute is only logged and the body is still
                    // read afterwards.
                    client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                respRegData = method.getResponseBodyAsString();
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
            String status_message;
            try {
                JSONObject jsonObject = new JSONObject(result);
                final String status = jsonObject.optString("status");
                status_message = jsonObject.optString("status_message");
                switch (status) {

                    case "0":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent intent = new Intent(getActivity(), Blocked.class);
                        startActivity(intent);
                        break;
                    case "3":
                        // For this status "status_message" holds the banner array, which optString
                        // returns as its JSON text, to be parsed again.
                        getHomeBannersDataData(status_message);
                        break;

                    case "4":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds bannersList from a JSON array string and, when it has entries, sets a new pager
     * adapter and one dot per banner. An empty string does nothing; an empty array leaves the old
     * adapter and dots in place while bannersList is already empty.
     */
    private void getHomeBannersDataData(String response) {
        if (!response.isEmpty()) {

            try {
                bannersList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    BannerPojo bannersListData = new BannerPojo();
                    bannersListData.setBannerImage(object.optString("banner_image"));
                    bannersListData.setBannerName(object.optString("banner_name"));
                    bannersList.add(bannersListData);
                }
                if (bannersList.size() != 0) {
                    viewPagerAdapter = new HomeSliderAdapter(context, bannersList);
                    viewPager.setAdapter(viewPagerAdapter);
                    //dots
                    dots = new ImageView[bannersList.size()];
                    // Clears old dots first so a reload does not add a second set beside the
                    // first.
                    sliderDotspanel.removeAllViews();
                    for (int i = 0; i < bannersList.size(); i++) {
                        dots[i] = new ImageView(context);
                        dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.non_active_dot));

                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are in pixels: 8 on the left and right, none above or below.
                        params.setMargins(8, 0, 8, 0);

                        sliderDotspanel.addView(dots[i], params);
                    }
                    // The first dot starts active because the pager shows page 0 first after a new
                    // adapter is set.
                    dots[0].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.active_dot));
                }
            } catch (Exception e) {
                // A malformed array or entry is logged; bannersList keeps the entries added before
                // it, but no adapter or dots are set.
                e.printStackTrace();
            }
        }
    }
}
