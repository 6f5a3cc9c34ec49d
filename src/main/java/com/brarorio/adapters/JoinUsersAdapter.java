/*
 * Shows a list of teams, each row holding the team name and a nested one-column list of that
 * team's members taken from the GameUser's users_list. Besides binding rows, the adapter builds a
 * dialog for editing an entry's username and character ID, plus four AsyncTasks that post
 * multipart forms to Utility endpoints: a character-ID lookup, a match-user update, a wallet
 * transfer and a delete. The tasks share adapter fields (characterid, pm_id, remainingBalance, the
 * dialog's text fields and one progressDialog); callers in this class show the progress dialog
 * before execute() and every task dismisses it when its result arrives. An update answered with
 * status "9" opens a balance prompt whose Yes runs the wallet transfer, and a transfer answered
 * with "4" runs the update again.
 */
package com.brarorio.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.R;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.GameInfoDetails;
import com.brarorio.gamepay.Help;
import com.brarorio.gamepay.MyWallet;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Utility;
import com.brarorio.gamepay.fragment.MCrypt;
import com.brarorio.helper.GameUser;

import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class JoinUsersAdapter extends RecyclerView.Adapter<JoinUsersAdapter.MyviewHolder> {
    private static final String TAG = JoinUsersAdapter.class.getSimpleName();
    /**
     * Assigned on every bind and again before an update; the dialogs and every task read the
     * mobile number, match id and other values from it, so a bind must have happened before any of
     * them runs.
     */
    PreferenceUtils pref;
    Context context;
    /**
     * Sent as the pm_id form field by both updateUser and deleteUser.
     */
    String pm_id;
    private GestureDetector mGestureDetector;
    /**
     * Shared by all server-message dialogs; each OK listener dismisses whatever this field holds
     * when tapped, which is the dialog assigned most recently.
     */
    AlertDialog alertDialog;
    /**
     * The single progress dialog shared by all tasks. updateUser replaces it with a result dialog
     * for statuses "5" and "6", and a delayed runnable later cancels that result dialog.
     */
    ProgressDialog progressDialog;
    /**
     * respRegData keeps the raw body of whichever request finished last. characterid is copied
     * from the character-ID field before a lookup or an update, and the background tasks read it
     * from here.
     */
    String respRegData, characterid = "";
    /**
     * Set by termsConditions as the joining fee minus the main balance and sent as the amount by
     * WalletTransfer.
     */
    int remainingBalance = 0;
    /**
     * These views are assigned each time joiNowAddFriendDialog runs. updateUser and
     * GetUniqueIDSearch read or write userName1 and edit_mobile_no_one, so the dialog must have
     * been built before those tasks start, and a newer dialog replaces the references.
     */
    ImageView spinnerdropdown1;
    EditText edit_uniqueidone, edit_mobile_no_one;
    AutoCompleteTextView userName1;
    /**
     * Held by reference, not copied. Row count and binding read it directly, so changes made by
     * the owner appear after the adapter is notified.
     */
    private ArrayList<GameUser> arrayList;

    /**
     * The context is kept for dialogs, toasts, activity launches, the gesture detector and system
     * services; it needs to be able to start activities and show dialogs.
     */
    public JoinUsersAdapter(Context context, ArrayList<GameUser> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    /**
     * Inflates one team row with attachToRoot false, because RecyclerView adds the view to the
     * parent itself.
     */
    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teamjoinadapter, parent, false);
        return new MyviewHolder(view);
    }

    /**
     * Fills a recycled holder for the team at this position. Each bind creates a fresh
     * PreferenceUtils and, for a team with members, a fresh TeamJoinUsersAdapter, so nothing from
     * an earlier bind is reused.
     */
    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        // The position comes from RecyclerView and falls in 0..size-1 of the backing list.
        final GameUser gameUser = arrayList.get(position);
        holder.team.setText(gameUser.getTeam_name());
        pref = new PreferenceUtils(context);
        // A new nested adapter is created only when there are users to show; an empty user list
        // clears team_numbers, which a recycled row may have filled for another team.
        if (gameUser.getUsers_list().size() != 0) {
            TeamJoinUsersAdapter teamJoinUsersAdapter = new TeamJoinUsersAdapter(context, gameUser.getUsers_list());
            holder.team_numbers.setAdapter(teamJoinUsersAdapter);
        } else {
            holder.team_numbers.setAdapter(null);
        }

    }

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the views of one team row. Views are looked up and the inner list is configured once,
     * when the holder is created, because the same holder is rebound to other teams later.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        LinearLayout R_Solo;
        TextView team;
        ImageView user_update, user_delete;
        RecyclerView team_numbers;

        public MyviewHolder(View view) {
            super(view);

            team = (TextView) view.findViewById(R.id.team);
            // The adapter-wide detector field is reassigned for every new holder, so it keeps the
            // detector built by the most recent one.
            mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
            team_numbers = (RecyclerView) view.findViewById(R.id.team_numbers);
            // A grid with span count 1 lays the team members out as a single vertical column.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
            team_numbers.setLayoutManager(mLayoutManager);
            // With nested scrolling off, the inner member list doesn't take part in scrolling on
            // its own and the outer team list handles the drag.
            team_numbers.setNestedScrollingEnabled(false);

        }
    }

    /**
     * Returning true from onSingleTapUp tells the GestureDetector that a single tap was handled.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // True marks the tap as consumed; every other gesture keeps the default behaviour of
            // SimpleOnGestureListener.
            return true;
        }

    };


    /**
     * Opens an edit dialog prefilled with the given username and character ID. Search looks the ID
     * up on the server, the dropdown arrow offers saved names from GameInfoDetails.sortList, and
     * Proceed validates the fields and starts updateUser. The dialog's fields are stored in
     * adapter fields so those tasks can reach them after this method returns.
     */
    private void joiNowAddFriendDialog(final String userNamejoin, final String uniqueidnojoin) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.joinnowaddfriend);
        // Tapping outside doesn't close the dialog; the next call makes the keyboard appear and
        // resizes the window so the fields stay visible above it.
        dialog.setCanceledOnTouchOutside(false);
        //noinspection ConstantConditions
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout user_ones = (LinearLayout) dialog.findViewById(R.id.user_one);
        TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
        // The shared layout is reused with an update title, and the numbered player label is
        // hidden because only one entry is edited.
        textView1.setText("Update Entry");
        TextView player_one = (TextView) dialog.findViewById(R.id.player_one);
        player_one.setVisibility(View.GONE);

        userName1 = (AutoCompleteTextView) dialog.findViewById(R.id.user_nameone);
        edit_uniqueidone = (EditText) dialog.findViewById(R.id.edit_uniqueidone);
        edit_mobile_no_one = (EditText) dialog.findViewById(R.id.edit_mobile_no_one);

        // Both hints start with the game name from pref.getPubgname(), so pref must already be set
        // by a bind.
        userName1.setHint(pref.getPubgname() + " Username");
        userName1.setText(userNamejoin);

        edit_uniqueidone.setHint(pref.getPubgname() + " Character ID");
        edit_uniqueidone.setText(uniqueidnojoin);

        spinnerdropdown1 = (ImageView) dialog.findViewById(R.id.spinnerdropdownone);
        ImageView search_uniqueidone = (ImageView) dialog.findViewById(R.id.search_uniqueidone);
        Spinner noof_users = (Spinner) dialog.findViewById(R.id.noof_users);

        LinearLayout drop_layout = (LinearLayout) dialog.findViewById(R.id.drop_layout);
        // The layout's drop-down section is hidden in this dialog.
        drop_layout.setVisibility(View.GONE);

        // Adapter over the saved names in GameInfoDetails.sortList; it is attached to the username
        // field further down, and only if that list has entries.
        GameUserAdapter registerSpinnerAdapter = new GameUserAdapter(context, 1, GameInfoDetails.sortList);

        search_uniqueidone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty ID only shows an alert. Otherwise the ID is stored in characterid,
                // where GetUniqueIDSearch reads it from the background thread, and the progress
                // dialog is shown before the task starts so its onPostExecute can dismiss it.
                characterid = edit_uniqueidone.getText().toString();
                if (characterid.isEmpty()) {
                    toastDialog("Enter Character ID");
                } else {
                    characterid = edit_uniqueidone.getText().toString();
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new GetUniqueIDSearch().execute();
                }

            }
        });

        spinnerdropdown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suggestion list only opens when saved names exist; with none, a short toast
                // is shown instead.
                if (GameInfoDetails.sortList.size() != 0) {
                    userName1.showDropDown();
                } else {
                    Toast.makeText(context, "No User names", Toast.LENGTH_SHORT).show();
                }
            }
        });

        userName1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes GameInfoDetails.sortList, the list behind the dropdown
                // adapter. The picked user's ID and name fill both fields, and the name field is
                // locked so the pair stays matched.
                GameUser gameUser = GameInfoDetails.sortList.get(position);
                edit_uniqueidone.setText(gameUser.getCharacterid());
                userName1.setText(gameUser.getGameusername());
                userName1.setEnabled(false);
            }
        });


        TextView how_to_play = (TextView) dialog.findViewById(R.id.t_pubg);

        how_to_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Help screen from the how-to-play link; the dialog stays open
                // underneath.
                Intent intent = new Intent(context, Help.class);
                context.startActivity(intent);
            }
        });

        final android.widget.Button btn_proceed = (android.widget.Button) dialog.findViewById(R.id.btn_proceed);
        final android.widget.Button btn_cancel = (android.widget.Button) dialog.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is made.
                dialog.dismiss();
            }
        });
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCrypt mcrypt = new MCrypt();
                // The character ID is checked before the username, so with both fields empty only
                // the ID alert appears.
                if (edit_uniqueidone.getText().toString().isEmpty()) {
                    toastDialog("Enter Character ID");
                } else if (userName1.getText().toString().isEmpty()) {
                    toastDialog("Please Enter UserName");
                } else {
                    // PreferenceUtils is refreshed, the ID is stored for the task, and the
                    // progress dialog is shown before updateUser starts, because that task
                    // dismisses it first thing in onPostExecute.
                    pref = new PreferenceUtils(context);
                    characterid = edit_uniqueidone.getText().toString();
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new updateUser().execute();
                }
            }
        });

        // The suggestion adapter and plain text input are set only when saved names exist;
        // otherwise the field stays free typing with no suggestions.
        if (GameInfoDetails.sortList.size() != 0) {
            userName1.setAdapter(registerSpinnerAdapter);
            userName1.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        dialog.show();
    }

    /**
     * Despite its name, shows a non-cancelable AlertDialog titled with the app name and a plain OK
     * button. The local variable hides the alertDialog field, so the field is left as it was.
     */
    private void toastDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null).show();
    }

    /**
     * Shown when an update returns status "9". It offers to pay the missing part of the joining
     * fee: No opens MyWallet, Yes starts WalletTransfer with remainingBalance. Touches outside
     * don't dismiss it.
     */
    private void termsConditions() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.joinalert);
        dialog.setCanceledOnTouchOutside(false);
        android.widget.Button btn_no = (android.widget.Button) dialog.findViewById(R.id.btn_cancel);
        btn_no.setText("No");
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, MyWallet.class);
                context.startActivity(intent);
            }
        });

        TextView texthere = (TextView) dialog.findViewById(R.id.texthere);
        // Both values are parsed as integers, for example a fee of "100" and a main balance of
        // "60" give 40 coins. Non-numeric text throws NumberFormatException, which reaches the
        // catch in updateUser.onPostExecute and shows "Server Error".
        remainingBalance = Integer.parseInt(GameInfoDetails.joingFee) - Integer.parseInt(pref.getMainBalance());
        texthere.setText("You have " + pref.getMainBalance() + " Coins Main Balance." +
                "Do you want pay remaining " + String.valueOf(remainingBalance) + " Coins from Withdraw Balance");
        android.widget.Button btn_yes = (android.widget.Button) dialog.findViewById(R.id.btn_proceed);
        btn_yes.setText("Yes");
        // Yes closes the prompt and shows the shared progress dialog before the transfer starts,
        // so the transfer's result handler has one to dismiss.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                progressDialog = Utility.createProgressDialog(context);
                progressDialog.show();
                new WalletTransfer().execute();
            }
        });
        dialog.show();
    }

    //*****************wallet transfer******************
    public class WalletTransfer extends AsyncTask<String, Void, String> {

        /**
         * Posts the user's mobile number and the shortfall in remainingBalance to the
         * wallet-transfer endpoint and returns the body text. An IOException while sending returns
         * null at once; an HttpException or IOException elsewhere in the block also ends in null.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.api_wallettransfer());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("amount", String.valueOf(remainingBalance)),
                };
                // The form goes out as multipart/form-data, with one string part per field.
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    client.executeMethod(post);
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // The body is also stored in the shared respRegData field before it is returned.
                respRegData = post.getResponseBodyAsString();
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A null result makes the JSONObject constructor throw, so network failures end in
                // the catch below. optString returns an empty string for a missing status, which
                // falls through to the default case.
                JSONObject response = new JSONObject(result);
                String status = response.optString("status");
                String status_message = response.optString("status_message");
                // Status "4" retries the join by chaining into updateUser once the transfer is
                // done, or shows the no-internet dialog if offline. Every other listed status only
                // shows the server message. Each case dismisses the progress dialog itself, and so
                // does an unlisted status.
                switch (status) {
                    case "1":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "0":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        progressDialog.dismiss();
                        if (checkInternetConnection()) {
                            progressDialog = Utility.createProgressDialog(context);
                            progressDialog.show();
                            new updateUser().execute();
                        } else {
                            Utility.noInternetdialog(context);
                        }
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "6":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        progressDialog.dismiss();
                        break;
                }

            } catch (Exception e) {
                // Parsing failures, including a null body, close the progress dialog and show a
                // generic error toast.
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //update match users
    public class updateUser extends AsyncTask<String, Void, String> {

        /**
         * Posts the edited entry: mobile number, match id, pm_id, the encrypted username,
         * characterid and the mobile-number field. It reads userName1 and edit_mobile_no_one
         * directly, so joiNowAddFriendDialog must have run first. It returns the body text, or
         * null on any request error.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.api_update_pm_user());
                Log.d("userName1===", userName1.getText().toString());
                Log.d("uniqueID===", characterid);
                // If encryption throws, the username part is sent as an empty string and the
                // request still goes out.
                String encodedUserName = "";
                try {
                    MCrypt mcrypt = new MCrypt();
                    // MCrypt's encrypted bytes are turned into hex text with bytesToHex so they
                    // fit in a string form part.
                    encodedUserName = MCrypt.bytesToHex(mcrypt.encrypt(userName1.getText().toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", pref.getMID()),
                        new StringPart("pm_id", pm_id),
                        new StringPart("userName", encodedUserName),
                        new StringPart("uniqueID", characterid),
                        new StringPart("mobileNumber", edit_mobile_no_one.getText().toString())

                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    client.executeMethod(post);
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();

            } catch (java.io.IOException e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, because every branch ends the wait; statuses "5" and "6"
            // then put a result dialog into the same field.
            progressDialog.dismiss();

            Log.e("Response", "" + result);
            try {
                JSONObject response = new JSONObject(result);
                String status = response.optString("status");
                String status_message = response.optString("status_message");

                // Statuses not listed here, including an empty one, do nothing beyond the
                // dismissal above.
                switch (status) {
                    case "0":
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // Status "2" opens the Blocked screen and shows no message.
                        Intent intent = new Intent(context, Blocked.class);
                        context.startActivity(intent);
                        break;
                    case "1":
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        // Status "5" shows result dialog "5" for 5000 ms, then cancels it and
                        // opens MyWallet.
                        progressDialog = Utility.resultDialog(context, "5");
                        progressDialog.show();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                Intent intent = new Intent(context, MyWallet.class);
                                context.startActivity(intent);
                            }
                        }, 5000);
                        break;
                    case "6":
                        // Status "6" adds a calendar event from the stored match name, date and
                        // time, shows result dialog "6" and plays the joined sound. After 5000 ms
                        // it cancels the dialog, stops the sound and opens GameInfoDetails.
                        Utility.addEventtoCalendar(context, pref.getMatchName(), pref.getMatchStartDate(), pref.getMatchStartTime());
                        progressDialog = Utility.resultDialog(context, "6");
                        progressDialog.show();
                        final MediaPlayer mp = MediaPlayer.create(context, R.raw.joinedsound);
                        mp.start();
                        final Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                mp.stop();
                                Intent intent1 = new Intent(context, GameInfoDetails.class);
                                context.startActivity(intent1);
                            }
                        }, 5000);
                        break;
                    case "4":
                        // Statuses "4", "7", "8" and "10" each show the server message in a
                        // non-cancelable alert. It is kept in alertDialog so the OK listener can
                        // dismiss it.
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case "7":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case "8":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case "10":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case "9":
                        // Status "9" opens the balance prompt, which may lead to WalletTransfer
                        // and, on transfer status "4", a second run of this task.
                        termsConditions();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Dismisses the shared progress dialog if the task is cancelled, since onPostExecute won't
         * run then.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }


    //delete match user
    public class deleteUser extends AsyncTask<String, Void, String> {

        /**
         * Posts the mobile number, match id and pm_id to the delete endpoint and returns the body
         * text, or null when the request fails.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.api_delete_match_user());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", pref.getMID()),
                        new StringPart("pm_id", pm_id)
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    client.executeMethod(post);
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();

            } catch (java.io.IOException e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the status switch, so every outcome, including an unlisted status,
            // ends the wait.
            progressDialog.dismiss();

            Log.e("Response", "" + result);
            try {
                JSONObject response = new JSONObject(result);
                String status = response.optString("status");
                String status_message = response.optString("status_message");

                // Every listed status shows the server message in a non-cancelable alert that the
                // OK button dismisses; statuses "4" and "7" also open the Dashboard on OK. An
                // unlisted or missing status shows nothing.
                switch (status) {
                    case "0":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case "1":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();

                        break;
                    case "2":

                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();

                        break;

                    case "3":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;

                    // Besides dismissing, OK here moves to the Dashboard.
                    case "4":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                        Intent intent = new Intent(context, Dashboard.class);
                                        context.startActivity(intent);
                                    }
                                })
                                .show();
                        break;

                    case "5":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();

                        break;

                    case "6":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    // Same as status "4" except that the Dashboard is started before the alert is
                    // dismissed.
                    case "7":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(context, Dashboard.class);
                                        context.startActivity(intent);
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();

                        break;
                    case "8":

                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case "9":

                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case "10":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Dismisses the progress dialog when the delete is cancelled, since onPostExecute is
         * skipped.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    // fetch user details
    public class GetUniqueIDSearch extends AsyncTask<String, Void, String> {

        /**
         * Looks up the username registered for characterid and the game-type id from
         * pref.getPubg_id(), then returns the body text, or null when the request fails.
         * onPostExecute fills or unlocks the dialog's username field depending on the answer.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            PostMethod post = null;
            try {
                post = new PostMethod(Utility.api_characterid());
                Part[] parts = {
                        new StringPart("username", pref.getMobileNo()),
                        new StringPart("characterid", characterid),
                        new StringPart("gametype_id", pref.getPubg_id())
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                try {
                    client.executeMethod(post);
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();

                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();

            } catch (java.io.IOException e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Response", "" + result);
            // The progress dialog is dismissed before parsing, so it also closes when the body is
            // null or invalid.
            progressDialog.dismiss();
            try {
                JSONObject response = new JSONObject(result);
                MCrypt mcrypt = new MCrypt();
                // A name counts as absent when it is empty or the text "null", which optString
                // returns for a JSON null value.
                if (!response.optString("gameusername").equals("") && !response.optString("gameusername").equalsIgnoreCase("null")) {
                    // The stored name is decrypted with MCrypt, turned into a String with the
                    // platform default charset, and locked so it stays tied to the searched ID.
                    String name = new String(mcrypt.decrypt(response.optString("gameusername")));
                    userName1.setText(name);
                    userName1.setEnabled(false);
                } else {
                    // With no name on record, the field is cleared and unlocked for manual entry,
                    // and an alert asks the user to type it.
                    userName1.setText("");
                    userName1.setEnabled(true);
                    alertDialog = new AlertDialog.Builder(context)
                            .setTitle("GamePay")
                            .setCancelable(false)
                            .setMessage("No username found in our database, Please enter username")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            })
                            .show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is connected or connecting. A null
     * NetworkInfo, as on a device without that network type, counts as not connected.
     * WalletTransfer calls it before starting another update.
     */
    public boolean checkInternetConnection() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return ((mMobile != null && mMobile.isConnectedOrConnecting()) || (mWifi != null && mWifi.isConnectedOrConnecting()));
    }
}
