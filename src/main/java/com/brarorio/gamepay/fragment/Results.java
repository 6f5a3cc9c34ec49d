/*
 * Shows a list of past match results for the user saved in preferences. onCreateView checks the
 * connection, shows a progress dialog and starts GetGamesList, which posts the user's mobile
 * number and game id and hands the reply text to onPostExecute. A status of "3" sends the body to
 * MatchesResults, which fills eighteen parallel string lists and a per-match prize list from the
 * "status_message" array; statuses "0" and "1" show the message as a toast and "2" opens the
 * Blocked screen. CustomAdapter reads every list by row position, so all lists must keep the same
 * length and order. Swipe-to-refresh runs the same request again.
 */
package com.brarorio.gamepay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarorio.R;
import com.brarorio.adapters.MatchPojo;
import com.brarorio.adapters.WinninPrize;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.ResultsInfoDetails;
import com.brarorio.gamepay.Utility;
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

public class Results extends Fragment {

    PreferenceUtils pref;
    ListView list_games;
    /**
     * Parallel per-match columns: index i in every list describes the same match, and
     * MatchesResults appends to all of them in one step per match.
     */
    ArrayList<String> m_id,m_name,m_paidtype,m_price,m_winprize,m_perkill,m_users,m_version;
    ArrayList<String> m_type,m_map,m_image,m_status,m_date,m_time,m_video,m_note;
    ArrayList<String> m_joinusers,m_registered;
    ScrollView game_scrollView;
    LinearLayout linear_games;
    ProgressDialog progressDialog;
    /**
     * Activity context saved once, used later to build the progress dialog and to load the blink
     * animation for each row.
     */
    Context context;
    /**
     * Last response body, set by the background task and returned to onPostExecute.
     */
    String respRegData;
    /**
     * Scratch list of one match's prize entries; MatchesResults gives it a new list object for
     * each match with prizes, and that match's MatchPojo keeps the reference.
     */
    private ArrayList<MatchPojo> winningPrizeList=new ArrayList<>();
    /**
     * Holds one entry per match (an empty prize list when it has none), so an index here equals
     * the row position.
     */
    private ArrayList<MatchPojo>winningPrizeList1=new ArrayList<>();

    SwipeRefreshLayout mSwipeRefreshLayout;

    public static Results newInstance() {
        return new Results();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragment_results, container, false);
        pref=new PreferenceUtils(getActivity());
        context=getActivity();
        // Empty lists exist from the start; MatchesResults replaces them with new list objects on
        // each successful load instead of clearing these.
        m_id=new ArrayList<String>();
        m_name=new ArrayList<String>();
        m_paidtype=new ArrayList<String>();
        m_price=new ArrayList<String>();
        m_winprize=new ArrayList<String>();
        m_perkill=new ArrayList<String>();
        m_users=new ArrayList<String>();
        m_version=new ArrayList<String>();
        m_type=new ArrayList<String>();
        m_map=new ArrayList<String>();
        m_image=new ArrayList<String>();
        m_status=new ArrayList<String>();
        m_date=new ArrayList<String>();
        m_time=new ArrayList<String>();
        m_video=new ArrayList<String>();
        m_note=new ArrayList<String>();
        m_joinusers=new ArrayList<String>();
        m_registered=new ArrayList<String>();
        list_games=(ListView) myFragmentView.findViewById(R.id.list_games);
        game_scrollView=(ScrollView)myFragmentView.findViewById(R.id.game_scrollView);
        linear_games=(LinearLayout) myFragmentView.findViewById(R.id.linear_games);
        // Only the first load is gated by the connection check; the refresh listener below starts
        // the request without it.
        if (checkInternetConnection())
        {
            progressDialog= Utility.createProgressDialog(context);
            progressDialog.show();
            new GetGamesList().execute();
        }
        else
        {
            Utility.noInternetdialog(getActivity());
        }
        mSwipeRefreshLayout=(SwipeRefreshLayout)myFragmentView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Each refresh builds a new dialog in the same field, which is the one
                        // onPostExecute dismisses when the reply arrives.
                        progressDialog= Utility.createProgressDialog(context);
                        progressDialog.show();
                        new GetGamesList().execute();
                        // The swipe spinner is cleared at once while the request is still running,
                        // because the progress dialog shows the wait instead.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        return myFragmentView;
    }

    /**
     * Runs the results request off the main thread and, back on the main thread, routes the reply
     * by its "status" field.
     */
    public class GetGamesList extends AsyncTask<String, Void, String > {
        @Override
        protected String doInBackground(String... params) {
            final HttpClient client = new HttpClient();
            try {
                // Endpoint address comes from Utility.getAllResults().
                PostMethod method = new PostMethod(Utility.getAllResults());
                // The body is sent as multipart form data with two text parts, "username" and
                // "pubg_id", both read from saved preferences.
                Part[] parts = {
                        new StringPart("username",pref.getMobileNo()),
                        new StringPart("pubg_id",pref.getPubg_id())
                };
                method.setRequestEntity(new MultipartRequestEntity(parts,method.getParams()));
                // A failed send returns null; the response body is read only after a sent request.
                try {
                    client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The body is read only after executeMethod returned, and it is also kept in
                // respRegData.
                respRegData= method.getResponseBodyAsString();
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even if the response cannot be
            // parsed. A null response makes the JSONObject constructor throw, and the catch shows
            // a server error.
            progressDialog.dismiss();
            try {
                JSONObject jobj = new JSONObject(result);
                // optString yields an empty string when a key is missing, so a reply without
                // "status" matches no case below.
                String status=jobj.optString("status");
                String statusMsg = jobj.optString("status_message");
                System.out.println("statusMsg : "+statusMsg);

                // Example: {"status":"0","status_message":"text"} shows "text" as a toast; a
                // status outside 0 to 3 falls through and leaves the screen unchanged.
                switch (status) {
                    case "1":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "0":
                        Toast.makeText(getActivity(), statusMsg, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent go = new Intent(getActivity(),
                                Blocked.class);
                        startActivity(go);
                        break;
                    case "3":
                        // The raw text is passed rather than jobj, so MatchesResults parses the
                        // same JSON a second time.
                        MatchesResults(result);
                        break;
                }
            }
            catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Rebuilds all lists from the reply, then either shows the empty-state layout or binds a new
     * CustomAdapter to the list view.
     */
    private void MatchesResults(String result) {
        try{

            JSONObject jobj=new JSONObject(result);
            String status=jobj.optString("status");
            String statusMsg=jobj.optString("status_message");
            // New list objects rather than clear(): an adapter still bound to the old lists keeps
            // reading its own data until setAdapter below replaces it.
            m_id=new ArrayList<String>();
            m_name=new ArrayList<String>();
            m_paidtype=new ArrayList<String>();
            m_price=new ArrayList<String>();
            m_winprize=new ArrayList<String>();
            m_perkill=new ArrayList<String>();
            m_users=new ArrayList<String>();
            m_version=new ArrayList<String>();
            m_type=new ArrayList<String>();
            m_map=new ArrayList<String>();
            m_image=new ArrayList<String>();
            m_status=new ArrayList<String>();
            m_date=new ArrayList<String>();
            m_time=new ArrayList<String>();
            m_video=new ArrayList<String>();
            m_note=new ArrayList<String>();
            m_joinusers=new ArrayList<String>();
            m_registered=new ArrayList<String>();
            // The prize list is reset too, so its indexes start again at 0 alongside m_id.
            winningPrizeList1=new ArrayList<>();

            // On status "3" the "status_message" key holds the match array, while on other
            // statuses it is read as a plain message string.
            JSONArray jarry=jobj.getJSONArray("status_message");
            if(jarry.length()>0){
                for(int i=0;i<jarry.length();i++){
                    // Only indexes 0 to 24 are read, so at most 25 matches are listed; a 30-item
                    // array yields 25 rows and the rest are skipped.
                    if(i<= 24)
                    {
                        JSONObject job = jarry.getJSONObject(i);
                        m_id.add(job.optString("match_id"));
                        m_name.add(job.optString("match_name"));
                        m_paidtype.add(job.optString("match_paid_type"));
                        m_price.add(job.optString("match_price"));
                        m_winprize.add(job.optString("match_win_price"));
                        m_perkill.add(job.optString("match_per_kill"));
                        m_users.add(job.optString("match_users"));
                        m_version.add(job.optString("version_name"));
                        m_type.add(job.optString("type_name"));
                        m_map.add(job.optString("map_name"));
                        m_image.add(job.optString("mimage"));
                        m_status.add(job.optString("inplay_status"));
                        m_date.add(job.optString("matchdate"));
                        m_time.add(job.optString("matchtime"));
                        m_video.add(job.optString("match_video"));
                        m_note.add(job.optString("match_note"));
                        m_joinusers.add(job.optString("join_users"));
                        m_registered.add(job.optString("registered"));
                        // getJSONArray needs the key to be present; if it is absent the exception
                        // goes to the outer catch and no later match in the array is read.
                        if(job.getJSONArray("match_win_price_new").length()>0)
                        {
                            MatchPojo matchPojo = new MatchPojo();
                            // The MatchPojo is attached after this catch, so prize entries parsed
                            // before a failing entry are still kept.
                            try {
                                // A fresh list per match; reusing one object would make every
                                // MatchPojo point at the same list and show the last match's
                                // prizes.
                                winningPrizeList = new ArrayList<>();
                                JSONArray jsonArray=job.getJSONArray("match_win_price_new");
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                                    MatchPojo pojo = new MatchPojo();
                                    // Each prize entry keeps only its "Winner_status" and
                                    // "match_win_price_key" values.
                                    pojo.setWinner_status(jsonObject.optString("Winner_status"));
                                    pojo.setMatch_win_price_key(jsonObject.optString("match_win_price_key"));
                                    winningPrizeList.add(pojo);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            matchPojo.setPrizelist(winningPrizeList);
                            winningPrizeList1.add(matchPojo);
                        } else {
                            winningPrizeList1.add(new MatchPojo());
                        }
                    }
                }
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Checked after the catch, so a reply that failed partway still shows the rows read before
        // the failure; zero rows shows linear_games and hides the scroll view.
        if(m_id.size()==0){
           Toast.makeText(getActivity(), "No New Matches!", Toast.LENGTH_LONG).show();
            linear_games.setVisibility(View.VISIBLE);
            game_scrollView.setVisibility(View.GONE);
        }

        else {
            // All eighteen lists go in the same order as the constructor's parameters; swapping
            // two arguments would show one column's values under another's label.
            list_games.setAdapter(new CustomAdapter(Results.this, m_id, m_name,m_paidtype,m_price,m_winprize,m_perkill,m_users,
                    m_version,m_type,m_map,m_image,m_status,m_date,m_time,m_video,m_note,m_joinusers,m_registered));
            linear_games.setVisibility(View.GONE);
            game_scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implements ListAdapter directly over the parallel lists, using the row position as both the
     * item and its id.
     */
    public class CustomAdapter implements ListAdapter {
        ArrayList<String> M_ID,M_Name,M_Paidtype,M_Price,M_WinPrize,M_Perkill;
        ArrayList<String> M_Users,M_Version,M_Type,M_Map,M_Image,M_Status;
        ArrayList<String> M_Date,M_Time,M_Video,M_Note,M_JoinUsers,M_Registered;
        private LayoutInflater inflater = null;
        public CustomAdapter(Results results,ArrayList<String> _M_ID,ArrayList<String> _M_Name,
                             ArrayList<String> _M_Paidtype,ArrayList<String> _M_Price,
                             ArrayList<String> _M_WinPrize,ArrayList<String> _M_Perkill,ArrayList<String> _M_Users,
                             ArrayList<String> _M_Version,ArrayList<String> _M_Type,ArrayList<String> _M_Map,ArrayList<String> _M_Image,
                             ArrayList<String> _M_Status,ArrayList<String> _M_Date,
                             ArrayList<String> _M_Time,ArrayList<String> _M_Video,ArrayList<String> _M_Note,ArrayList<String> _M_JoinUsers,
                             ArrayList<String> _M_Registered) {

            // Fields keep references to the lists built by MatchesResults, not copies, so getView
            // reads exactly what was parsed.
            M_ID=_M_ID;
            M_Name=_M_Name;
            M_Paidtype=_M_Paidtype;
            M_Price=_M_Price;
            M_WinPrize=_M_WinPrize;
            M_Perkill=_M_Perkill;
            M_Users=_M_Users;
            M_Version=_M_Version;
            M_Type=_M_Type;
            M_Map=_M_Map;
            M_Image=_M_Image;
            M_Status=_M_Status;
            M_Date=_M_Date;
            M_Time=_M_Time;
            M_Video=_M_Video;
            M_Note=_M_Note;
            M_JoinUsers=_M_JoinUsers;
            M_Registered=_M_Registered;

            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        /**
         * Row count follows M_ID alone; every other list is read at the same position and must be
         * at least as long.
         */
        public int getCount() {
            return M_ID.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public boolean hasStableIds() {
            return false;
        }
        /**
         * Inflates a new row on every call and ignores convertView, so a new Holder is filled each
         * time; every listener captures this row's position.
         */
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Holder holder = new Holder();
            View rowView = null;
            rowView = inflater.inflate(R.layout.custom_results, null);
            holder.txt_title = (TextView) rowView.findViewById(R.id.txt_title);
            holder.match_imagee = (ImageView) rowView.findViewById(R.id.match_imagee);
            holder.txt_date = (TextView) rowView.findViewById(R.id.txt_date);
            holder.txt_time = (TextView) rowView.findViewById(R.id.txt_time);
            holder.prize_popup = (RelativeLayout)rowView.findViewById(R.id.prize_popup);
            holder.txt_winprize_amount = (TextView) rowView.findViewById(R.id.txt_winprize_amount);
            holder.txt_perkill_no = (TextView) rowView.findViewById(R.id.txt_perkill_no);
            holder.txt_entry_fee = (TextView) rowView.findViewById(R.id.txt_entry_fee);
            holder.txt_typename = (TextView) rowView.findViewById(R.id.txt_typename);
            holder.txt_version_name = (TextView) rowView.findViewById(R.id.txt_version_name);
            holder.txt_mapname = (TextView) rowView.findViewById(R.id.txt_mapname);
            holder.img_gift = (ImageView) rowView.findViewById(R.id.img_gift);
            holder.btn_watch=(Button) rowView.findViewById(R.id.btn_watch);
            holder.btn_watch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty video string shows a toast; otherwise the string is parsed as a URI
                    // and handed to any app that can view it.
                    if(M_Video.get(position).isEmpty())
                    {
                        Toast.makeText(getActivity(),"No video available",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(M_Video.get(position))));
                    }
                }
            });
            holder.img_icon=(ImageView)rowView.findViewById(R.id.img_icon);
            // Every row loads the same picture, the user's saved profile image, cropped to a
            // circle, with gm_round shown if loading fails.
            Glide
                    .with(getActivity())
                    .load(pref.getPubg_image())
                    .error(R.drawable.gm_round)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.img_icon);

            holder.R_Main=(RelativeLayout)rowView.findViewById(R.id.R_Main);
            holder.R_Main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the registered flag, match id and match name in preferences before
                    // opening ResultsInfoDetails, which also gets the row's values as intent
                    // extras.
                    pref.setRegistered(m_registered.get(position));
                    pref.setMatch_id(M_ID.get(position));
                    pref.setMatch_Name(M_Name.get(position));
                    Intent in= new Intent(getActivity(),ResultsInfoDetails.class);
                    in.putExtra("mid",M_ID.get(position));
                    in.putExtra("title",M_Name.get(position));
                    in.putExtra("date",M_Date.get(position));
                    in.putExtra("time",M_Time.get(position));
                    in.putExtra("winprize",M_WinPrize.get(position));
                    in.putExtra("perkill",M_Perkill.get(position));
                    in.putExtra("price",M_Price.get(position));
                    in.putExtra("video",M_Video.get(position));
                    in.putExtra("note",M_Note.get(position));
                    startActivity(in);
                }
            });
            // an image URL that is only the upload folder means the match has no image
            if(M_Image.get(position).equals("https://app.example/uploads/"))
            {
                holder.match_imagee.setVisibility(View.GONE);
            }
            else
            {
                holder.match_imagee.setVisibility(View.VISIBLE);
                // Spaces are encoded before loading, so a name such as "a b.png" becomes
                // "a%20b.png"; gamepaylarge is shown if the load fails.
                Picasso.with(getActivity())
                        .load(M_Image.get(position).replace(" ", "%20"))
                        .error(R.drawable.gamepaylarge)
                        .into(holder.match_imagee);
            }
            holder.txt_title.setText(M_Name.get(position));
            holder.txt_date.setText(M_Date.get(position));
            holder.txt_time.setText(M_Time.get(position));
            holder.txt_perkill_no.setText(M_Perkill.get(position));
            holder.txt_entry_fee.setText(M_Price.get(position));
            holder.txt_typename.setText(M_Type.get(position));
            holder.txt_version_name.setText(M_Version.get(position));
            holder.txt_mapname.setText(M_Map.get(position));
            // The gift icon is shown for any registered value other than "0", including an empty
            // string.
            if(M_Registered.get(position).equals("0"))
            {
                holder.img_gift.setVisibility(View.GONE);
            }
            else
            {
                holder.img_gift.setVisibility(View.VISIBLE);
            }

            // The blink animation is loaded again for each row and runs on the winning-prize
            // amount view.
            Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
            holder.txt_winprize_amount.startAnimation(startAnimation);
            holder.prize_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A match without prizes opens no dialog.
                    if (!winningPrizeList1.get(position).getPrizelist().isEmpty()) {
                        // winningPrizeList1 is the outer field and is indexed by the same position
                        // as the row, which the one-entry-per-match rule in MatchesResults keeps
                        // aligned.
                        MatchPojo matchPojo = winningPrizeList1.get(position);
                        Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(R.layout.winningprizelist);
                        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.winprizelist);
                        // A grid with a span count of 1 lays the prizes out as a single column
                        // inside the dialog.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        recyclerView.setNestedScrollingEnabled(false);
                        WinninPrize adapter = new WinninPrize(getActivity(), matchPojo.getPrizelist());
                        recyclerView.setAdapter(adapter);
                        dialog.show();
                    }
                }
            });
            // The row's position is stored as its tag.
            rowView.setTag(position);
            return rowView;
        }
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        @Override
        public int getViewTypeCount() {
            return M_ID.size();
        }
        /**
         * Reports non-empty regardless of size; the empty case is handled by MatchesResults
         * switching layouts rather than by the list view.
         */
        @Override
        public boolean isEmpty() {
            return false;
        }
        public void registerDataSetObserver(DataSetObserver observer) {
        }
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

        public class Holder {
            RelativeLayout R_Main,prize_popup;
            TextView txt_title,txt_date,txt_time,txt_winprize_amount;
            TextView txt_perkill_no,txt_entry_fee,txt_typename,txt_version_name,txt_mapname;
            ImageView img_gift,match_imagee,img_icon;
            Button btn_watch;
        }
    }

    /**
     * True if the mobile or the Wi-Fi network is connected or connecting; a network type the
     * device does not report returns null and counts as not connected.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobile != null && mobile.isConnectedOrConnecting()) {
            return true;
        } else return wifi != null && wifi.isConnectedOrConnecting();
    }

    /**
     * Shows Message in a modal alert; setCancelable(false) means the back button does not close
     * it, only the OK button does.
     */
    public void ShowMessage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(Message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
