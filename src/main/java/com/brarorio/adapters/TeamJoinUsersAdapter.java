/*
 * Shows the player entries of one match as a numbered list and lets the user delete or edit each
 * entry through server requests. A row's delete button shows the refund rules and starts
 * deleteUser. Its edit button opens an edit dialog; that dialog's search runs GetUniqueIDSearch
 * and its proceed button runs updateUser. Every task posts multipart form fields that it reads
 * from adapter fields (pm_id, characterid, pref, the dialog's views), so click handlers set those
 * fields before calling execute. Replies are JSON whose "status" picks a toast, alert or screen.
 * updateUser status "9" leads through termsConditions to WalletTransfer, whose status "4" runs
 * updateUser again.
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
import android.view.LayoutInflater;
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
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

public class TeamJoinUsersAdapter extends RecyclerView.Adapter<TeamJoinUsersAdapter.MyviewHolder> {

    private static final String TAG = TeamJoinUsersAdapter.class.getSimpleName();


    /**
     * Rows are bound by index into this list and getItemCount returns its size. The constructor
     * stores the reference it is given.
     */
    private ArrayList<GameUser> arrayList;
    Context context;

    /**
     * Preference reader rebuilt in onBindViewHolder and in the click handlers. The background
     * tasks read the mobile number, match ID and game type from it, so it must be set before any
     * task runs.
     */
    PreferenceUtils pref;
    /**
     * respRegData takes the raw reply of whichever task finished last. pm_id is the entry ID, set
     * by the last delete or edit click and read later by deleteUser and updateUser, so a click on
     * another row in between changes which entry is sent.
     */
    String respRegData, pm_id;
    /**
     * One progress dialog shared by every request. Each starter creates and shows a new one before
     * execute, and each onPostExecute dismisses whatever this field refers to at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Most recently built alert. Every OK handler dismisses through this field rather than through
     * its own dialog argument.
     */
    AlertDialog alertDialog;
    /**
     * Character ID copied from the edit field on search or proceed. GetUniqueIDSearch and
     * updateUser send it.
     */
    String characterid = "";
    /**
     * Views of the edit dialog, replaced each time joiNowAddFriendDialog runs. updateUser reads
     * their text on its background thread, and GetUniqueIDSearch writes userName1 in
     * onPostExecute.
     */
    AutoCompleteTextView userName1;
    EditText edit_uniqueidone, edit_mobile_no_one;
    ImageView spinnerdropdown1;
    /**
     * Amount computed in termsConditions and sent by WalletTransfer as "amount". It keeps its last
     * value until termsConditions runs again.
     */
    int remainingBalance = 0;

    /**
     * The context is used to show dialogs, toasts and the result dialog and to start activities,
     * so it must be able to host dialogs.
     */
    public TeamJoinUsersAdapter(Context context, ArrayList<GameUser> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    @Override
    public TeamJoinUsersAdapter.MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params but
        // leaves adding it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teamuserlist, parent, false);
        return new TeamJoinUsersAdapter.MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamJoinUsersAdapter.MyviewHolder holder, int position) {
        // Final so that both click listeners below capture this row's entry and not a later
        // binding's.
        final GameUser gameUser = arrayList.get(position);
        // Numbering is one-based: position 0 shows "1".
        holder.position.setText(String.valueOf(position + 1));
        holder.userName.setText(gameUser.getGameusername());
        // Setting pref at bind time means a preference reader exists before any click on this row.
        pref = new PreferenceUtils(context);

        holder.user_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the confirmation appears because deleteUser reads the field only
                // after "Delete" is pressed.
                pm_id = gameUser.getPm_id();
                pref = new PreferenceUtils(context);
                // Non-cancelable, so the user must pick Delete or No. The refund tiers are only
                // text; nothing in this adapter checks the match time, and the reply status
                // decides what the user sees.
                alertDialog = new AlertDialog.Builder(context)
                        .setTitle("GamePay").setIcon(R.drawable.gamepay)
                        .setCancelable(false)
                        .setMessage("If match time is more than 4 hours, you will get Full joining fee as Refund. \n\nIf match time is more than 1 hour and below 4 hours, you will get Half of joining fee as Refund. \n\nIf match time is below 1 hour you can't Delete your Entry.")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress dialog is created before execute because
                                // deleteUser.onPostExecute dismisses it unconditionally.
                                alertDialog.dismiss();
                                progressDialog = Utility.createProgressDialog(context);
                                progressDialog.show();
                                new deleteUser().execute();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }).show();
            }
        });

        holder.user_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref = new PreferenceUtils(context);
                // Set before the dialog opens so that a later proceed sends this row's entry ID.
                pm_id = gameUser.getPm_id();
                // The dialog is pre-filled with the row's current name and character ID.
                joiNowAddFriendDialog(gameUser.getGameusername(), gameUser.getCharacterid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Builds the edit dialog from the join layout. It relabels the header, hides the player label
     * and the count selector, pre-fills the fields, and wires search, suggestion dropdown, help,
     * cancel and proceed. Fields read later by the tasks are assigned here.
     */
    private void joiNowAddFriendDialog(String userNameText, String uniqueIdText) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.joinnowaddfriend);
        dialog.setCanceledOnTouchOutside(false);
        // The keyboard opens with the dialog, and the window resizes so the fields and buttons
        // stay reachable above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        LinearLayout addFriendLayout = dialog.findViewById(R.id.user_one);
        TextView header = dialog.findViewById(R.id.textView1);
        header.setText("Update Entry");
        TextView playerOne = dialog.findViewById(R.id.player_one);
        playerOne.setVisibility(View.GONE);
        userName1 = (AutoCompleteTextView) dialog.findViewById(R.id.user_nameone);
        edit_uniqueidone = (EditText) dialog.findViewById(R.id.edit_uniqueidone);
        edit_mobile_no_one = (EditText) dialog.findViewById(R.id.edit_mobile_no_one);

        // Hints combine the stored game name with a label. This needs pref set, which the edit
        // click does just before calling here.
        userName1.setHint(pref.getPubgname() + " Username");
        userName1.setText(userNameText);
        edit_uniqueidone.setHint(pref.getPubgname() + " Character ID");
        edit_uniqueidone.setText(uniqueIdText);

        spinnerdropdown1 = (ImageView) dialog.findViewById(R.id.spinnerdropdownone);

        ImageView search_uniqueidone = (ImageView) dialog.findViewById(R.id.search_uniqueidone);

        Spinner mSpinner = dialog.findViewById(R.id.noof_users);
        LinearLayout drop_layout = (LinearLayout) dialog.findViewById(R.id.drop_layout);
        // The count selector area is hidden because an edit covers a single entry.
        drop_layout.setVisibility(View.GONE);

        // The suggestion adapter takes the saved name list. It is attached to the name field only
        // when that list is non-empty, as checked at the end of this method.
        GameUserAdapter gameUserAdapter = new GameUserAdapter(context, 1, GameInfoDetails.sortList);

        search_uniqueidone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                characterid = edit_uniqueidone.getText().toString();
                // An empty ID stops with an alert. Otherwise the field copy is stored so the
                // background search sends the current text.
                if (characterid.isEmpty())
                    toastDialog("Enter Character ID");
                else {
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
                // The dropdown opens only when saved names exist, matching the condition under
                // which the suggestion adapter is attached.
                if (GameInfoDetails.sortList.size() != 0)
                    userName1.showDropDown();
                else
                    Toast.makeText(context, "No User names", Toast.LENGTH_SHORT).show();
            }
        });

        userName1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the entry at the picked position in sortList and fills both fields from
                // it. The name field is then locked so the name stays paired with that ID.
                GameUser gameUser = GameInfoDetails.sortList.get(position);
                edit_uniqueidone.setText(gameUser.getCharacterid());
                userName1.setText(gameUser.getGameusername());
                userName1.setEnabled(false);
            }
        });


        TextView help = (TextView) dialog.findViewById(R.id.t_pubg);

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help screen over the dialog without closing it.
                Intent i = new Intent(context, Help.class);
                context.startActivity(i);
            }
        });

        Button proceed = (Button) dialog.findViewById(R.id.btn_proceed);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the edits. Adapter fields such as pm_id and characterid keep
                // their values.
                dialog.dismiss();
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCrypt crypt = new MCrypt();
                // The ID is validated before the name, so with both empty only the ID message
                // shows. The mobile field is not checked, and an empty one is sent as an empty
                // string.
                if (edit_uniqueidone.getText().toString().isEmpty())
                    toastDialog("Enter Character ID");
                else if (userName1.getText().toString().isEmpty())
                    toastDialog("Please Enter UserName");
                else {
                    pref = new PreferenceUtils(context);
                    // characterid is refreshed from the field here because the user may have typed
                    // a new ID without searching.
                    characterid = edit_uniqueidone.getText().toString();
                    progressDialog = Utility.createProgressDialog(context);
                    progressDialog.show();
                    new updateUser().execute();
                }
            }
        });

        // The suggestion adapter and plain text input are applied only when saved names exist.
        // Otherwise the field keeps the layout's defaults.
        if (GameInfoDetails.sortList.size() != 0) {
            userName1.setAdapter(gameUserAdapter);
            userName1.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        dialog.show();
    }


    /**
     * Sends the edited entry to the update endpoint and acts on the JSON status. Starters must set
     * pm_id and characterid, fill the dialog's views and show progressDialog before execute. It
     * can also be started from WalletTransfer, reusing those same field values.
     */
    public class updateUser extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String passingURL = Utility.api_update_pm_user();
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(passingURL);
                Log.d("userName1===", userName1.getText().toString());
                Log.d("uniqueID===", characterid );

                MCrypt crypt = new MCrypt();
                String name = "";
                try {
                    // The typed name is encrypted and hex-encoded. If that throws, name stays
                    // empty and the request is still sent with an empty "userName".
                    name = MCrypt.bytesToHex(crypt.encrypt(userName1.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "username" carries the stored mobile number and "userName" the encrypted game
                // name; the two keys differ only in case. The mobile field is read here, on the
                // background thread.
                Part[] parts = {new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", pref.getMID()),
                        new StringPart("pm_id", pm_id),
                        new StringPart("userName", name),
                        new StringPart("uniqueID", characterid),
                        new StringPart("mobileNumber", edit_mobile_no_one.getText().toString())
                };
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));

                try {
                    // A failed send returns null at once, which onPostExecute turns into "Server
                    // Error".
                    client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = method.getResponseBodyAsString();
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached when sending or reading the body fails; onPostExecute then gets null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the spinner closes on every path, including a null
            // reply.
            progressDialog.dismiss();
            Log.e("Response", "" + result);
            JSONObject jsonObject;
            try {
                // A null or non-JSON result throws here and lands in the catch at the end, which
                // shows "Server Error".
                jsonObject = new JSONObject(result);

                // optString yields "" for a missing key, so a reply without "status" reaches
                // default and the user sees nothing.
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");


                switch (status) {
                    // Statuses "0", "1" and "3" only toast the server's message.
                    case "0":

                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "1":

                        Toast.makeText(context, status_message, Toast.LENGTH_SHORT).show();
                        break;
                    case "2":
                        // Status "2" leaves for the Blocked screen without showing the message.
                        Intent intent2 = new Intent(context, Blocked.class);
                        context.startActivity(intent2);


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
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }

                                }).show();

                        break;
                    case "5":

                        // Status "5" replaces the shared progress field with a result dialog.
                        // After 5000 ms the runnable cancels whatever that field refers to then
                        // and opens the wallet.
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

                        // Status "6" adds a calendar event for the match, shows the result dialog
                        // and plays the join sound. After 5000 ms it stops the sound and reopens
                        // GameInfoDetails for the stored match ID with its current M_Status.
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
                                intent.putExtra("mid", pref.getMID());
                                intent.putExtra("joinorFull", GameInfoDetails.M_Status);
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
                                    @Override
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
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }

                                }).show();

                        break;
                    case "9":
                        // Status "9" opens the wallet-transfer offer. If that transfer returns
                        // "4", this update is sent again.
                        termsConditions();

                        break;

                    case "10":

                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }

                                }).show();

                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }


        }

        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }


    /**
     * Removes the entry identified by pm_id from the stored match and shows the server's message.
     * pm_id comes from the row whose delete was last pressed, and progressDialog must be showing
     * before execute.
     */
    public class deleteUser extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String passingURL = Utility.api_delete_match_user();
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(passingURL);

                // Only account, match and entry ID are sent.
                Part[] parts = {new StringPart("username", pref.getMobileNo()),
                        new StringPart("match_id", pref.getMID()),
                        new StringPart("pm_id", pm_id),
                };
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));

                try {
                    client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = method.getResponseBodyAsString();
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so the spinner closes whether or not the reply parses.
            progressDialog.dismiss();
            Log.e("Response", "" + result);
            JSONObject jsonObject;
            try {
                // A null or non-JSON result throws; the catch below shows "Server Error".
                jsonObject = new JSONObject(result);

                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");


                // Each listed status shows status_message in a non-cancelable alert. Statuses "4"
                // and "7" also open the Dashboard when OK is pressed, while the rest only close
                // the alert. Unlisted statuses, including an empty one, give no feedback.
                switch (status) {
                    case "0":
                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                                    @Override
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
                                    @Override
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
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }

                                }).show();

                        break;
                    case "4":

                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                                    @Override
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
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }

                                }).show();

                        break;
                    case "7":

                        alertDialog = new AlertDialog.Builder(context)
                                .setTitle("GamePay")
                                .setCancelable(false)
                                .setMessage(status_message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                                    @Override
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
                                    @Override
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
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                }).show();

                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }


        }

        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up the game name for the typed character ID and game type. On a match it fills and
     * locks the name field; otherwise it clears and unlocks it and asks the user to type a name.
     * characterid must be set and progressDialog shown before execute.
     */
    public class GetUniqueIDSearch extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String passingURL = Utility.api_characterid();
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(passingURL);


                Part[] parts = {new StringPart("username", pref.getMobileNo()),
                        new StringPart("characterid", characterid),
                        new StringPart("gametype_id", pref.getPubg_id())
                };
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));

                try {
                    client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = method.getResponseBodyAsString();
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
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
            // Closed before parsing, so the spinner goes away on every outcome.
            progressDialog.dismiss();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);

                MCrypt mCrypt = new MCrypt();
                // An absent or empty value and the literal text "null" both count as no match.
                if (!(jsonObject.optString("gameusername").equals("")) && !(jsonObject.optString("gameusername").equalsIgnoreCase("null")))

                {
                    // The stored name arrives encrypted and is decrypted into a String. Locking
                    // the field keeps the found name paired with the searched ID.
                    String username = new String(mCrypt.decrypt(jsonObject.optString("gameusername")));
                    userName1.setText(username);
                    userName1.setEnabled(false);
                } else {
                    // Clearing and re-enabling undoes any earlier lock, including one set by a
                    // dropdown pick.
                    userName1.setText("");
                    userName1.setEnabled(true);

                    alertDialog = new AlertDialog.Builder(context)
                            .setTitle("GamePay")
                            .setCancelable(false)
                            .setMessage("No username found in our database, Please enter username")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }

                            }).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Shows a non-cancelable alert, titled with the app_name string, whose OK button only closes
     * it. Used for the validation messages of the edit dialog.
     */
    private void toastDialog(String message) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Reached from updateUser status "9". Offers to cover the shortfall between the joining fee
     * and the main balance. "No" closes the dialog and opens the wallet; "Yes" sends
     * remainingBalance through WalletTransfer.
     */
    private void termsConditions() {

        final Dialog dialogBalance = new Dialog(context);
        dialogBalance.setContentView(R.layout.joinalert);
        dialogBalance.setCanceledOnTouchOutside(false);


        Button cancel = (Button) dialogBalance.findViewById(R.id.btn_cancel);
        // The layout's buttons are relabelled to a plain No/Yes choice.
        cancel.setText("No");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBalance.dismiss();

                Intent intent = new Intent(context, MyWallet.class);
                context.startActivity(intent);
            }
        });
        TextView texthere = (TextView) dialogBalance.findViewById(R.id.texthere);
        // Both values must be integer strings; otherwise parseInt throws, the caller's catch
        // shows "Server Error", and this dialog is never shown. Example: a fee of "50" with a
        // main balance of "30" gives 20. A balance of "60" gives -10, which is sent unchanged.
        remainingBalance = Integer.parseInt(GameInfoDetails.joingFee) - Integer.parseInt(pref.getMainBalance());
        // The message repeats the stored balance as text and the computed amount. Example: balance
        // "30", fee "50" gives "...remaining 20 Coins...".
        texthere.setText("You have " + pref.getMainBalance() + " Coins Main Balance." + "Do you want pay remaining " + String.valueOf(remainingBalance) + " Coins from Withdraw Balance");

        Button proceed = (Button) dialogBalance.findViewById(R.id.btn_proceed);
        proceed.setText("Yes");
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBalance.dismiss();
                // The shared progress field gets a new dialog here because WalletTransfer
                // dismisses it in every branch.
                progressDialog = Utility.createProgressDialog(context);
                progressDialog.show();
                new WalletTransfer().execute();
            }
        });
        dialogBalance.show();

    }

    /**
     * Moves remainingBalance for the stored account and reports the result. On status "4" it sends
     * the pending update again. progressDialog must be showing before execute.
     */
    public class WalletTransfer extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String passingURL = Utility.api_wallettransfer();
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod(passingURL);

                // Only the account's mobile number and the amount computed by termsConditions are
                // sent.
                Part[] parts = {new StringPart("username", pref.getMobileNo()),
                        new StringPart("amount", String.valueOf(remainingBalance))
                };

                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));

                try {
                    client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                respRegData = method.getResponseBodyAsString();
                return respRegData;

            } catch (org.apache.commons.httpclient.HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject jsonObject;
            try {
                // A null or non-JSON result throws and is caught. Unlike the other tasks, no
                // dismiss comes before this point, so each case, the default and the catch dismiss.
                jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String status_message = jsonObject.optString("status_message");

                switch (status) {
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
                        // Status "4" sends the update again using the pm_id, characterid and
                        // dialog fields still held by the adapter from the edit that returned "9".
                        // Without a connection it shows the no-internet dialog instead. The
                        // message is toasted in both branches.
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
                    // Unlisted statuses, including an empty one, only close the spinner.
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
     * Returns true when the mobile or Wi-Fi network is connected or connecting. A missing
     * NetworkInfo counts as not connected, and other network types are not checked, so they yield
     * false.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNtwkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNtwkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobileNtwkInfo != null && mobileNtwkInfo.isConnectedOrConnecting()) {
            return true;
        }
        if (wifiNtwkInfo != null && wifiNtwkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Holds each row's number, name and the two action buttons that onBindViewHolder wires up.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView position, userName;
        ImageView user_update, user_delete;
        LinearLayout R_Solo;

        public MyviewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every rebind.
            position = (TextView) itemView.findViewById(R.id.position);
            userName = (TextView) itemView.findViewById(R.id.user_name);

            user_update = itemView.findViewById(R.id.user_update);
            user_delete = itemView.findViewById(R.id.user_delete);


        }
    }


}
