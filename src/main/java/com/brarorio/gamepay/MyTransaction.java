/*
 * Loads the user's transaction history from the server in pages and shows it in a one-column list.
 * onCreateView checks connectivity and runs TransactionList for the first page. The show-more
 * button moves the shared start and limit fields forward and runs ShowMoreTransactionList. Both
 * tasks post the same multipart form built from those fields and stored preferences, then route
 * the JSON reply by its "status" value. Status "3" passes the body to History, which rebuilds the
 * list, or to ShowMoreHistory, which appends to it; "2" opens Blocked; "0" and "1" show the
 * message. Both parsers keep walletHistoryList and six parallel string lists in step, and they
 * bind a new TransactionAdapter each time.
 */
package com.brarorio.gamepay;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.activitys.TransactionAdapter;
import com.brarorio.activitys.WalletPojo;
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

public class MyTransaction extends Fragment {

    AVLoadingIndicatorView avi;
    TextView t_nodata;
    RecyclerView list_history;
    NestedScrollView game_scrollView;
    Button showmore;
    /**
     * Parallel lists: index i in each list belongs to the same entry as index i of
     * walletHistoryList.
     */
    ArrayList<String> w_type, w_value, w_title, w_date, w_amount, w_note;
    ProgressDialog progressDialog;
    Context context;
    PreferenceUtils pref;

    /**
     * Raw body of the last response, written on the background thread of whichever task ran last.
     */
    String respRegData;

    /**
     * Entries bound to the list. History replaces this list and ShowMoreHistory appends to it.
     */
    ArrayList<WalletPojo> walletHistoryList = new ArrayList<>();

    String clickpagevalue = "0";
    int pageValue = 0;
    /**
     * Sent as the "start" and "limit" form fields. The show-more click handler rewrites them from
     * startValue and limitValue.
     */
    String startFrom = "0";
    String limitEND = "50";

    /**
     * Numeric forms of startFrom and limitEND. limitValue grows by 50 on each show-more click.
     */
    int limitValue = 50;
    int startValue = 0;

    public MyTransaction() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_transaction, container, false);
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pref = new PreferenceUtils(getActivity());
        list_history = (RecyclerView) view.findViewById(R.id.list_history);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager llm2 = new GridLayoutManager(getActivity(), 1);
        list_history.setLayoutManager(llm2);
        // Leaves scrolling to the enclosing NestedScrollView, so the list scrolls with the rest of
        // the page.
        list_history.setNestedScrollingEnabled(false);

        game_scrollView = (NestedScrollView) view.findViewById(R.id.game_scrollView);
        showmore = (Button) view.findViewById(R.id.showmore);
        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        t_nodata = (TextView) view.findViewById(R.id.t_nodata);

        // Created empty at the start. History swaps in new lists, and ShowMoreHistory appends to
        // whichever lists are current, so a show-more after a failed first load still has lists to
        // fill.
        w_type = new ArrayList<>();
        w_value = new ArrayList<>();
        w_title = new ArrayList<>();
        w_date = new ArrayList<>();
        w_amount = new ArrayList<>();
        w_note = new ArrayList<>();

        // The first request uses the initial values, start "0" and limit "50". When offline, only
        // a dialog is shown and the list stays empty.
        if (checkInternetConnection()) {
            new TransactionList().execute();
        } else {
            Utility.noInternetdialog(getActivity());
        }

        showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (checkInternetConnection())
                {
                    // Example: on the first click, startValue = 50 + 1 = 51 and limitValue = 100,
                    // so the form sends start "51" and limit "100". The next click sends "101" and
                    // "150".
                    startValue = limitValue + 1;
                    limitValue = limitValue + 50;
                    startFrom = String.valueOf(startValue);
                    limitEND = String.valueOf(limitValue);

                    // Kept in a field because ShowMoreTransactionList.onPostExecute dismisses it,
                    // so it must be set before that task starts.
                    progressDialog = Utility.createProgressDialog(getActivity());
                    progressDialog.show();
                    new ShowMoreTransactionList().execute();
                } else {
                    Utility.noInternetdialog(getActivity());
                }
            }
        });

        return view;
    }

    // Api Get Transaction History
    public class TransactionList extends AsyncTask<String, Void, String> {
        String server_response;

        /**
         * Posts a multipart form and returns the response body. It returns null when building,
         * sending or reading the request throws.
         */
        @Override
        protected String doInBackground(String... param) {

            // Used only for the console print of the response code.
            int code = 0;
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(Utility.apiTransactionHistory());

                Log.d("=start===", "==" + startFrom + "===limitEND===" + limitEND + "==game_type_id==" + pref.getPubg_id());

                Log.d("=start===", "==" + startFrom + "===limitEND===" + limitEND + "==game_type_id==" + pref.getPubg_id());
                // Form fields: the stored mobile number as username, the current paging bounds,
                // and the stored game type id.
                Part[] parts = {

                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("start", startFrom),
                        new StringPart("limit", limitEND),
                        new StringPart("game_type_id", pref.getPubg_id()),
                };
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                // An IOException from executeMethod is printed and null is returned; the body
                // of a failed send is not read.
                try {
                    // The status code is not checked. Whatever body comes back is returned and
                    // parsed as JSON.
                    code = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + code);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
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
            // Runs on the UI thread after doInBackground returns.
            super.onPostExecute(result);
            Log.e("Response", "" + result);
            try {
                // A null result makes the JSONObject constructor throw. The catch below stops
                // the loading indicator and says the request failed.
                JSONObject mainObj = new JSONObject(result);
                // optString gives "" when "status" is missing. That matches no case, so nothing
                // visible changes and the indicator keeps running.
                String status = mainObj.optString("status");
                String status_message = mainObj.optString("status_message");

                switch (status) {
                    // Statuses "0" and "1" only show the server's message.
                    case "0":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // Status "2" leaves the list and opens the Blocked screen.
                        Intent i = new Intent(getActivity(), Blocked.class);
                        startActivity(i);
                        break;
                    case "3":
                        // Only status "3" carries entries, and History parses the full body a
                        // second time.
                        History(result);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                stopAnim();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Api Show More Transaction
    public class ShowMoreTransactionList extends AsyncTask<String, Void, String> {
        String server_response;

        @Override
        protected String doInBackground(String... param) {

            HttpClient client = new HttpClient();
            try {
                // Same endpoint and form as the first page. Only the current values of startFrom
                // and limitEND differ.
                PostMethod method = new PostMethod(Utility.apiTransactionHistory());

                Log.d("=start===", "==" + startFrom + "===limitEND===" + limitEND + "==game_type_id==" + pref.getPubg_id());
                Log.d("=start===", "==" + startFrom + "===limitEND===" + limitEND + "==game_type_id==" + pref.getPubg_id());
                Log.d("=start===", "==" + startFrom + "===limitEND===" + limitEND + "==game_type_id==" + pref.getPubg_id());
                Part[] parts = {

                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("start", startFrom),
                        new StringPart("limit", limitEND),
                        new StringPart("game_type_id", pref.getPubg_id()),
                };
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
                try {
                    // The response code is discarded. The body is read whatever the status.
                    client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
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
            // Dismissed before parsing, so the dialog closes on every outcome, including a null
            // result from a failed request.
            progressDialog.dismiss();
            try {
                JSONObject mainObj = new JSONObject(result);
                String status = mainObj.optString("status");
                String status_message = mainObj.optString("status_message");

                switch (status) {
                    case "0":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(getActivity(), status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent i = new Intent(getActivity(), Blocked.class);
                        startActivity(i);
                        break;
                    case "3":
                        ShowMoreHistory(result);
                        break;
                }

            } catch (Exception e) {
                // Unlike the first-page task, this branch does not stop the loading indicator.
                e.printStackTrace();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds every list from a first-page response. The server sends the entries as a JSON array
     * under "status_message".
     */
    private void History(String response)
    {
        try {
            // Fresh lists, so reloading the first page does not duplicate entries.
            w_type = new ArrayList<>();
            w_value = new ArrayList<>();
            w_title = new ArrayList<>();
            w_date = new ArrayList<>();
            w_amount = new ArrayList<>();
            w_note = new ArrayList<>();
            JSONObject jobj = new JSONObject(response);
            String status = jobj.optString("status");
            String status_message = jobj.optString("status_message");
            walletHistoryList = new ArrayList<>();
            // "status_message" is an array here. If getJSONArray throws, walletHistoryList has
            // already been reset to empty, so the empty-state branch below runs.
            JSONArray jarray = jobj.getJSONArray("status_message");
            if (jarray.length() > 0) {
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject obj = jarray.getJSONObject(i);
                    WalletPojo wPojo = new WalletPojo();
                    // Server keys map to entry fields: twamount to amount, twdate to date, tw_note
                    // to note, mpayvalue to title, tw_type to type, mvalue to value.
                    wPojo.setW_Amount(obj.optString("twamount"));
                    wPojo.setW_Date(obj.optString("twdate"));
                    wPojo.setW_Note(obj.optString("tw_note"));
                    wPojo.setW_Title(obj.optString("mpayvalue"));
                    wPojo.setW_Type(obj.optString("tw_type"));
                    wPojo.setW_Value(obj.optString("mvalue"));

                    w_type.add(obj.optString("tw_type"));
                    w_value.add(obj.optString("mvalue"));
                    w_title.add(obj.optString("mpayvalue"));
                    w_date.add(obj.optString("twdate"));
                    w_amount.add(obj.optString("twamount"));
                    w_note.add(obj.optString("tw_note"));
                    walletHistoryList.add(wPojo);
                }

            } else {
                showmore.setVisibility(View.GONE);
                t_nodata.setVisibility(View.VISIBLE);
                game_scrollView.setVisibility(View.GONE);
                avi.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty state: hides the button, the list's scroll view and the indicator, and shows the
        // no-data text.
        if (walletHistoryList.size() == 0)
        {
            showmore.setVisibility(View.GONE);
            t_nodata.setVisibility(View.VISIBLE);
            game_scrollView.setVisibility(View.GONE);
            avi.setVisibility(View.GONE);
        }
        else
            {
            // A full page of 50 or more entries shows the button. A shorter page leaves its
            // visibility unchanged.
            if (walletHistoryList.size() > 49)
            {
                showmore.setVisibility(View.VISIBLE);
            }
                    // A new adapter is bound on every load rather than the old one being updated.
                    TransactionAdapter adapter = new TransactionAdapter(getActivity(), walletHistoryList);
                    list_history.setAdapter(adapter);
                    stopAnim();
        }
    }

    /**
     * Appends a later page to the entries already loaded.
     */
    private void ShowMoreHistory(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            String status = jobj.optString("status");
            String status_message = jobj.optString("status_message");

            JSONArray jarray = jobj.getJSONArray("status_message");
            // An empty page hides the button. A short page that is not empty leaves it visible.
            if (jarray.length() == 0) {
                showmore.setVisibility(View.GONE);
            }
            if (jarray.length() > 0) {
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject obj = jarray.getJSONObject(i);
                    WalletPojo wPojo = new WalletPojo();
                    wPojo.setW_Amount(obj.optString("twamount"));
                    wPojo.setW_Date(obj.optString("twdate"));
                    wPojo.setW_Note(obj.optString("tw_note"));
                    wPojo.setW_Title(obj.optString("mpayvalue"));
                    wPojo.setW_Type(obj.optString("tw_type"));
                    wPojo.setW_Value(obj.optString("mvalue"));

                    w_type.add(obj.optString("tw_type"));
                    w_value.add(obj.optString("mvalue"));
                    w_title.add(obj.optString("mpayvalue"));
                    w_date.add(obj.optString("twdate"));
                    w_amount.add(obj.optString("twamount"));
                    w_note.add(obj.optString("tw_note"));
                    walletHistoryList.add(wPojo);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // w_type holds every entry loaded so far, so an empty later page keeps the earlier entries
        // on screen. Only a total of zero shows the empty state.
        if (w_type.size() == 0) {
            showmore.setVisibility(View.GONE);
            t_nodata.setVisibility(View.VISIBLE);
            game_scrollView.setVisibility(View.GONE);
            avi.setVisibility(View.GONE);
        }
        else
            {
            // Binds a new adapter over the whole accumulated list, not just the new page.
            TransactionAdapter adapter = new TransactionAdapter(getActivity(), walletHistoryList);
            list_history.setAdapter(adapter);
            stopAnim();
        }
    }

    // Adapter
    public class CustomAdapter implements ListAdapter {
        /**
         * getCount and getViewTypeCount read W_Type, while getView reads the outer fragment's w_*
         * lists.
         */
        ArrayList<String> W_Type, W_Value, W_Title, W_Date, W_Amount, W_Note;
        private LayoutInflater inflater = null;
        Context context;
        public class Holder {
            TextView txt_value, txt_amount, txt_amount_type, t_m_id, t_date, t_note;
            ImageView img_note;
            RelativeLayout R_Note;
        }

        /**
         * Keeps references to the given lists, so later changes to those list objects show
         * through.
         */
        public CustomAdapter(ArrayList<String> w_type, ArrayList<String> w_value, ArrayList<String> w_title, ArrayList<String> w_date, ArrayList<String> w_amount, ArrayList<String> w_note) {
            this.W_Type = w_type;
            this.W_Value = w_value;
            this.W_Title = w_title;
            this.W_Date = w_date;
            this.W_Amount = w_amount;
            this.W_Note = w_note;

            // Takes the inflater from the host activity, so the fragment must be attached when
            // this is built.
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Every row reports as disabled, so none respond to clicks.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Observers are not stored, so data changes never notify a bound view.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getCount() {
            return W_Type.size();
        }

        @Override
        public Object getItem(int position) {
            // The position itself stands in for the item.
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
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // A new holder and a new view are built on every call. convertView is never reused.
            Holder holder = new Holder();
            final View v = inflater.inflate(R.layout.custom_wallet_history, null);

            holder.txt_value = (TextView) v.findViewById(R.id.txt_value);
            holder.txt_amount = (TextView) v.findViewById(R.id.txt_amount);
            holder.txt_amount_type = (TextView) v.findViewById(R.id.txt_amount_type);
            holder.t_m_id = (TextView) v.findViewById(R.id.t_m_id);
            holder.t_date = (TextView) v.findViewById(R.id.t_date);
            holder.t_note = (TextView) v.findViewById(R.id.t_note);
            holder.img_note = (ImageView) v.findViewById(R.id.img_note);
            holder.R_Note = (RelativeLayout) v.findViewById(R.id.R_Note);

            holder.txt_value.setText(w_value.get(i));
            holder.txt_amount.setText(w_amount.get(i));
            holder.txt_amount_type.setText(w_type.get(i));
            holder.t_m_id.setText(w_title.get(i));
            holder.t_date.setText(w_date.get(i));
            holder.t_note.setText(w_note.get(i));

            // The note row is hidden when the note is an empty string. optString gives "" for a
            // missing "tw_note".
            if (w_note.get(i).isEmpty()) {
                holder.R_Note.setVisibility(View.GONE);
            } else {
                holder.R_Note.setVisibility(View.VISIBLE);
            }

            // The tag records the row's position.
            v.setTag(i);
            return v;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Reports one view type per entry, while getItemViewType returns 0 for every row.
            return W_Type.size();
        }

        @Override
        public boolean isEmpty() {
            // Reports not empty even when there are no entries.
            return false;
        }
    }

    // Animation
    void startAnim(){
        // Shows the loading indicator.
        avi.show();
    }

    void stopAnim(){
        // Hides the loading indicator. Called after a list is bound and when the first-page
        // request fails.
        avi.hide();
    }

    //Internet Check
    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Check for network connections
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Other network types are not checked, so they count as offline.
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Mobile data is checked first. A mobile or Wi-Fi network that is connected or connecting
        // counts as online.
        if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
            return true;
        }
        return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
    }
}
