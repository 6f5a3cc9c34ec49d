/*
 * Adapts a list of GameUser teams into rows that each show a team name above a nested
 * single-column list of that team's users. Alongside binding, it holds an entry-edit dialog and
 * four AsyncTasks that post multipart forms with Commons HttpClient: a character ID lookup, an
 * entry update, an entry delete and a wallet transfer. The dialog and the tasks pass data through
 * shared fields rather than parameters: the edit widgets, characterid, pref, progressDialog,
 * alertDialog and remainingBalance. An update answered with status 9 opens termsConditions, whose
 * Yes button starts WalletTransfer, and a transfer answered with status 4 runs updateUser again.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class TeamParticipantsView extends RecyclerView.Adapter<TeamParticipantsView.MyviewHolder> {
    /**
     * Used to build every dialog, toast, intent and system-service lookup here. Showing a Dialog
     * on Android needs an Activity context, so callers must pass one.
     */
    Context context;
    /**
     * Sent as the pm_id part by both deleteUser and updateUser, so it must hold the target entry
     * before either task runs.
     */
    String pm_id;
    /**
     * Each task's doInBackground writes the raw response body here before returning it. Because
     * all tasks share the field, it holds whichever response was read last.
     */
    String respRegData;
    /**
     * The adapter keeps the list reference it was given, so getItemCount and binding always read
     * the caller's current list. Changes to it appear only after the caller notifies the adapter.
     */
    private ArrayList<GameUser> arrayList;

    private static final String TAG = TeamParticipantsView.class.getSimpleName();
    ProgressDialog progressDialog;
    /**
     * Assigned on every bind and again by the proceed button. The dialog and all four tasks read
     * it, so at least one row must be bound before the dialog opens or a task starts.
     */
    PreferenceUtils pref;
    /**
     * Set by joiNowAddFriendDialog and read later by click listeners and updateUser, so they
     * always refer to the most recently built dialog.
     */
    EditText edit_uniqueidone, edit_mobile_no_one;
    ImageView spinnerdropdown1;
    AutoCompleteTextView userName1;
    AlertDialog alertDialog;
    /**
     * Filled from the character ID field on the UI thread just before GetUniqueIDSearch or
     * updateUser starts. Those tasks read it from the background thread, so it must be set before
     * execute is called.
     */
    String characterid = "";
    /**
     * Handed unchanged to every nested GameInfoDetailsAdapter created during binding.
     */
    String mStatus;
    private GestureDetector mGestureDetector;
    /**
     * Computed by termsConditions and sent as the amount by WalletTransfer. A transfer therefore
     * needs termsConditions to have run first.
     */
    int remainingBalance = 0;

    /**
     * Stores the context, team list and status. No view or network work happens until the
     * RecyclerView asks for rows.
     */
    public TeamParticipantsView(Context context, ArrayList<GameUser> arrayList, String mStatus) {
        this.context = context;
        this.arrayList = arrayList;
        this.mStatus = mStatus;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches row views itself. The parent is
        // still passed so the layout's own params are applied.
        View v = li.inflate(R.layout.teamjoinadapter, parent, false);
        return new MyviewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        final GameUser item = arrayList.get(position);
        holder.team.setText(item.getTeam_name());
        // Recreated on every bind. This is where pref first gets a value for the dialog and the
        // tasks that follow.
        pref = new PreferenceUtils(context);

        // Teams with no users clear the inner list, which a recycled row may have filled for
        // another team. Otherwise the inner list receives a new adapter built from this team's
        // users and the status passed to this adapter.
        if (item.getUsers_list().size() != 0) {
            GameInfoDetailsAdapter gameInfoDetailsAdapter = new GameInfoDetailsAdapter(context, item.getUsers_list(), mStatus);
            holder.team_numbers.setAdapter(gameInfoDetailsAdapter);
        } else {
            holder.team_numbers.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {

        return arrayList.size();

    }

    /**
     * Builds a dialog prefilled with the given username and character ID. The search button
     * resolves the ID to a username through GetUniqueIDSearch, and proceed validates both fields
     * before sending them with updateUser. Both task results write back into the same widget
     * fields this method assigns.
     */
    private void joiNowAddFriendDialog(String username, String characterId) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.joinnowaddfriend);
        // Outside taps do not close the dialog. Only Cancel or the back key does, and a successful
        // proceed leaves it open.
        dialog.setCanceledOnTouchOutside(false);

        // Resizes the window to make room for the keyboard, and asks for the keyboard to be
        // visible as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        LinearLayout user_one = dialog.findViewById(R.id.user_one);
        TextView tjnowuser = dialog.findViewById(R.id.textView1);
        // Reuses a shared join layout: the title is replaced, and the player label and drop layout
        // are hidden, so only one entry's fields remain.
        tjnowuser.setText("Update Entry");
        TextView player_one = dialog.findViewById(R.id.player_one);
        player_one.setVisibility(View.GONE);
        userName1 = dialog.findViewById(R.id.user_nameone);
        edit_uniqueidone = dialog.findViewById(R.id.edit_uniqueidone);
        edit_mobile_no_one = dialog.findViewById(R.id.edit_mobile_no_one);
        // Reads pref, so this line depends on onBindViewHolder having set it.
        userName1.setHint(pref.getPubgname() + " Username");
        userName1.setText(username);
        edit_uniqueidone.setHint(pref.getPubgname() + " Character ID");
        edit_uniqueidone.setText(characterId);
        spinnerdropdown1 = dialog.findViewById(R.id.spinnerdropdownone);
        ImageView btnsearch = dialog.findViewById(R.id.search_uniqueidone);
        Spinner noofusers = dialog.findViewById(R.id.noof_users);
        LinearLayout drop_layout = dialog.findViewById(R.id.drop_layout);
        drop_layout.setVisibility(View.GONE);
        // Suggestions come from the static GameInfoDetails.sortList. The adapter is attached
        // further down only when that list is not empty.
        final GameUserAdapter adapter = new GameUserAdapter(context, 1, GameInfoDetails.sortList);

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty ID only shows an alert. Otherwise a progress dialog opens, and
                // GetUniqueIDSearch dismisses it when the response arrives.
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

                // The dropdown opens only when there are suggestions. With an empty list, a toast
                // is shown instead, since no adapter was attached.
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

                // The clicked position indexes straight into sortList. The chosen entry fills both
                // fields, and the username is locked so it stays paired with that ID.
                GameUser gameUser = GameInfoDetails.sortList.get(position);
                edit_uniqueidone.setText(gameUser.getCharacterid());
                userName1.setText(gameUser.getGameusername());
                userName1.setEnabled(false);
            }
        });

        TextView tpubg = dialog.findViewById(R.id.t_pubg);


        // Opens the Help screen. The edit dialog stays open behind it.
        tpubg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Help.class);
                context.startActivity(intent);
            }
        });

        Button proceed = dialog.findViewById(R.id.btn_proceed);
        Button cancel = dialog.findViewById(R.id.btn_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MCrypt mcrypt = new MCrypt();
                // Checks run in order, ID first and then username, so only the first missing field
                // is reported.
                if (edit_uniqueidone.getText().toString().isEmpty()) {
                    toastDialog("Enter Character ID");
                } else if (userName1.getText().toString().isEmpty()) {
                    toastDialog("Please Enter UserName");
                } else {
                    pref = new PreferenceUtils(context);
                    // Captures the ID on the UI thread, because updateUser reads characterid from
                    // its background thread.
                    characterid = edit_uniqueidone.getText().toString();
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new updateUser().execute();
                }
            }
        });

        // Without suggestions, no adapter is attached and the username field is left as plain
        // input.
        if (GameInfoDetails.sortList.size() != 0) {
            userName1.setAdapter(adapter);
            userName1.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        dialog.show();


    }

    /**
     * Shows the text in a non-cancelable alert titled with the app name. The OK button has no
     * listener, so it just closes the alert.
     */
    private void toastDialog(String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(text).setCancelable(false).setPositiveButton("OK", null).show();
    }


    /**
     * Posts the user's mobile number, the entered character ID and the game type ID. It then fills
     * the username field from the encrypted gameusername in the JSON reply, or unlocks the field
     * when the reply holds none.
     */
    public class GetUniqueIDSearch extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            StringPart spart1, spart2, spart3;

            try {
                PostMethod post = new PostMethod(Utility.api_characterid());

                spart1 = new StringPart("username", pref.getMobileNo());
                spart2 = new StringPart("characterid", characterid);
                spart3 = new StringPart("gametype_id", pref.getPubg_id());


                Part[] parts = {spart1, spart2, spart3};     // for parameter

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams())
                );

                try {
                    // Any IOException from sending the request returns null at once. The outer
                    // catches cover reading the body, which also ends in null.
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();  // for response of api store in string variable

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
            Log.e("Response", "" + result);
            // The progress dialog is dismissed before parsing, so it closes even when the result
            // is null or not JSON.
            progressDialog.dismiss();

            try {
                JSONObject response = new JSONObject(result);

                MCrypt mcrypt = new MCrypt();
                // An empty value and the literal text null both count as no match. The field is
                // cleared and unlocked so the user can type a username.
                if (response.optString("gameusername").equals("") || response.optString("gameusername").equalsIgnoreCase("null")) {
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
                            }).show();
                } else {
                    // The decrypted bytes are turned into text with the platform default charset,
                    // and the field is locked so the username stays tied to the looked-up ID.
                    String username = new String(mcrypt.decrypt(response.optString("gameusername")));
                    userName1.setText(username);
                    userName1.setEnabled(false);
                }

            } catch (Exception e) {
                // A null result from a failed request cannot be parsed as JSON, so it lands here
                // and shows the Server Error toast.
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Posts the mobile number, match ID and pm_id. It then shows the server's status_message in a
     * modal alert for statuses 0 to 10, and only statuses 4 and 7 go on to open Dashboard.
     */
    public class deleteUser extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            StringPart spart1, spart2, spart3;

            try {
                PostMethod post = new PostMethod(Utility.api_delete_match_user());

                spart1 = new StringPart("username", pref.getMobileNo());
                spart2 = new StringPart("match_id", pref.getMID());
                spart3 = new StringPart("pm_id", pm_id);


                Part[] parts = {spart1, spart2, spart3};     // for parameter

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams())
                );

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();  // for response of api store in string variable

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
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                JSONObject response = new JSONObject(result);
                String status = response.optString("status");
                String status_message = response.optString("status_message");

                // Status is compared as text. optString returns an empty string when the key is
                // missing, so such a reply matches no case, and nothing is shown after the
                // progress dialog closes.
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
                                }).show();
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
                                }).show();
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
                                }).show();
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
                                }).show();
                        break;
                    case "4":
                        // The OK listener dismisses whatever alertDialog holds when it is clicked,
                        // then opens Dashboard.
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
                                }).show();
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
                                }).show();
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
                                }).show();
                        break;
                    case "7":
                        // Same message as the other cases, but here Dashboard is started before
                        // the alert is dismissed.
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
                                }).show();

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
                                }).show();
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
                                }).show();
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
                                }).show();
                        break;

                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Closes the progress dialog if the task is cancelled, since onPostExecute does not
            // run in that case.
            progressDialog.dismiss();
        }
    }


    /**
     * Sends the edited entry: mobile number, match ID, pm_id, the encrypted username, characterid
     * and the mobile number typed in the dialog. The reply's status then picks a toast, an alert,
     * a timed result screen, the Blocked screen or the balance prompt.
     */
    public class updateUser extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            StringPart spart1, spart2, spart3, spart4, spart5, spart6;

            try {
                PostMethod post = new PostMethod(Utility.api_update_pm_user());
                Log.d("userName1===", userName1.getText().toString());
                Log.d("uniqueID===", characterid);


                // If encryption throws, this stays empty, and the request is still sent with an
                // empty userName part.
                String mEncUserName = "";
                try {
                    MCrypt crypt = new MCrypt();
                    byte[] encrypted = crypt.encrypt(userName1.getText().toString());
                    // The encrypted bytes are hex-encoded so they travel as plain text in a string
                    // part.
                    mEncUserName = MCrypt.bytesToHex(encrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                spart1 = new StringPart("username", pref.getMobileNo());
                spart2 = new StringPart("match_id", pref.getMID());
                spart3 = new StringPart("pm_id", pm_id);
                spart4 = new StringPart("userName", mEncUserName);
                spart5 = new StringPart("uniqueID", characterid);
                // Read from the dialog's mobile field, which therefore must still exist when the
                // task runs.
                spart6 = new StringPart("mobileNumber", edit_mobile_no_one.getText().toString());


                Part[] parts = {spart1, spart2, spart3, spart4, spart5, spart6};     // for parameter

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams())
                );

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();  // for response of api store in string variable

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
            progressDialog.dismiss();
            Log.e("Response", "" + result);

            try {
                JSONObject response = new JSONObject(result);
                String status = response.optString("status");
                String status_message = response.optString("status_message");

                // For statuses 0, 1 and 3, the message only appears in a short toast. Status 2
                // opens Blocked without showing the message.
                switch (status) {
                    case "0":
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        Intent blockedIntent = new Intent(context, Blocked.class);
                        context.startActivity(blockedIntent);
                        break;
                    case "3":
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "4":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();

                                    }
                                }).show();
                        break;
                    case "5":
                        // progressDialog is reused for the result screen. The Handler is created
                        // in onPostExecute on the main thread, so the runnable runs there after
                        // 5000 ms, which is 5 seconds, and then opens MyWallet.
                        progressDialog = Utility.resultDialog(context, "5");
                        progressDialog.show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                Intent intent = new Intent(context, MyWallet.class);
                                context.startActivity(intent);
                            }
                        }, 5000);

                        break;
                    case "6":
                        // Adds a calendar event from the match name, date and time stored in pref,
                        // shows the result screen and plays the joined sound. Five seconds later,
                        // the sound stops and GameInfoDetails opens.
                        Utility.addEventtoCalendar(context, pref.getMatchName(), pref.getMatchStartDate(), pref.getMatchStartTime());

                        progressDialog = Utility.resultDialog(context, "6");
                        progressDialog.show();
                        final MediaPlayer mp = MediaPlayer.create(context, R.raw.joinedsound);
                        mp.start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.cancel();
                                mp.stop();
                                Intent intent = new Intent(context, GameInfoDetails.class);
                                context.startActivity(intent);

                            }
                        }, 5000);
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
                                }).show();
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
                                }).show();
                        break;
                    case "9":
                        // Asks whether to cover the shortfall from the withdraw balance.
                        // termsConditions runs inside this try, so a parse error there also ends
                        // in the Server Error toast.
                        termsConditions();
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
                                }).show();
                        break;

                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Dismisses the progress dialog when the task is cancelled, because onPostExecute is
            // skipped.
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the prompt for paying a joining fee larger than the main balance. No opens MyWallet,
     * and Yes transfers the difference through WalletTransfer.
     */
    private void termsConditions() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.joinalert);
        dialog.setCanceledOnTouchOutside(false);
        Button no = dialog.findViewById(R.id.btn_cancel);
        no.setText("No");
        // Declining closes the prompt and opens MyWallet.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, MyWallet.class);
                context.startActivity(intent);
            }
        });
        TextView tline2 = dialog.findViewById(R.id.texthere);
        // Both values are parsed from strings. For example, a fee of "50" and a main balance of
        // "30" give 20. Non-numeric text throws NumberFormatException out of this method.
        remainingBalance = Integer.parseInt(GameInfoDetails.joingFee) - Integer.parseInt(pref.getMainBalance());
        // With those numbers, this reads "You have 30 Coins Main Balance.Do you want pay remaining
        // 20 Coins from Withdraw Balance". No space is inserted after the period.
        tline2.setText("You have " + pref.getMainBalance() + " Coins Main Balance." +
                "Do you want pay remaining " + String.valueOf(remainingBalance) + " Coins from Withdraw Balance");
        Button yes = dialog.findViewById(R.id.btn_proceed);
        yes.setText("Yes");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // remainingBalance was computed when the prompt was built, so the transfer sends
                // that same amount.
                dialog.dismiss();
                progressDialog = Utility.createProgressDialog(context);
                progressDialog.show();
                new WalletTransfer().execute();

            }
        });

        dialog.show();

    }

    /**
     * Posts the mobile number and remainingBalance as text, for example "20". A status 4 reply
     * retries the entry update.
     */
    public class WalletTransfer extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            StringPart spart1, spart2;

            try {
                PostMethod post = new PostMethod(Utility.api_wallettransfer());

                spart1 = new StringPart("username", pref.getMobileNo());
                spart2 = new StringPart("amount", String.valueOf(remainingBalance));


                Part[] parts = {spart1, spart2};     // for parameter

                post.setRequestEntity(
                        new MultipartRequestEntity(parts,
                                post.getParams())
                );

                try {
                    client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = post.getResponseBodyAsString();  // for response of api store in string variable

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


            // Unlike the other tasks, the progress dialog stays up until the reply is read. The
            // catch dismisses it when the result is null or unparsable.
            try {
                JSONObject response = new JSONObject(result);
                String status = response.optString("status");
                String status_message = response.optString("status_message");

                switch (status) {
                    // Each listed status dismisses the progress dialog inside its own case, and
                    // the default does for any other.
                    case "0":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();

                        break;
                    case "1":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();


                        break;
                    case "2":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();

                        break;
                    case "3":
                        progressDialog.dismiss();
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();

                        break;
                    case "4":
                        progressDialog.dismiss();
                        // After a status 4 reply, connectivity is checked again before updateUser
                        // is re-run with the current characterid and dialog fields. Without a
                        // connection, the no-internet dialog appears instead. Either way, the
                        // status message is toasted.
                        if (checkInternetConnection()) {
                            progressDialog = Utility.createProgressDialog(context);
                            progressDialog.show();
                            new updateUser().execute();
                        } else {
                            Utility.noInternetdialog(context);
                        }
                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "5":
                        progressDialog.dismiss();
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
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is connected or still connecting.
     * Mobile is checked first, and a null NetworkInfo counts as no connection.
     */
    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for mobile or wifi connections
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
            return true;
        }
        return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
    }

    /**
     * Holds the team label and the nested member list for one row. The list's layout manager is
     * set once here, so binding only swaps its adapter.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView team;

        LinearLayout R_Solo;
        RecyclerView team_numbers;
        ImageView user_delete, user_update;


        public MyviewHolder(View itemView) {
            super(itemView);
            team = itemView.findViewById(R.id.team);

            // Each new holder replaces the adapter-wide mGestureDetector with a fresh detector
            // that uses the shared listener below.
            mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
            team_numbers = itemView.findViewById(R.id.team_numbers);
            // A span count of 1 lays the members out as a single vertical column.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
            team_numbers.setLayoutManager(layoutManager);
            // Nested scrolling is off, so swipes over the member list scroll the outer team list
            // rather than the inner one.
            team_numbers.setNestedScrollingEnabled(false);
        }
    }

    /**
     * onSingleTapUp returns true, so single taps are consumed. Every other gesture keeps the
     * SimpleOnGestureListener default of false.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    };

}
