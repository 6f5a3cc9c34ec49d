/*
 * Static helpers that the screens call directly, with no instance to create. Every endpoint method
 * reads BASE_URL each time it is called, so any change to that field redirects all later requests.
 * The dialog builders return dialogs that are not yet shown, except noInternetdialog, which shows
 * itself and, on retry, either shows itself again or recreates the calling activity.
 * addEventtoCalendar depends on parseMatchDate to turn the server's date and time text into a
 * start instant before it writes an event and its reminder to the calendar provider.
 */
package com.brarorio.gamepay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarorio.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: the server address and every endpoint URL, the app's dialogs and toast, the
 * root check, the calendar entry for a joined match, and small formatting helpers.
 */
public class Utility {

    /**
     * The server address, always ending with "/". It comes from the system property
     * "gamepay.server", with the production address as the default. Every endpoint is this base
     * plus the endpoint's name.
     */
    public static String BASE_URL = withSlash(System.getProperty("gamepay.server", "https://app.playpurse.example/"));

    /**
     * OEM "auto-start" settings screens. MainDashboard offers the first one that resolves on the
     * device once, so push notifications can reach the app while it is not running.
     */
    public static final Intent[] POWERMANAGER_INTENTS = {
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent().setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")),
            new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")),
            new Intent().setComponent(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity")),
            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"))
    };

    /**
     * A base without a trailing slash gets one here, so that endpoint names such as "apiLogin" are
     * added as a new path segment and not glued onto the last one.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    // ---------------------------------------------------------------- endpoints

    public static String apiStatus() {
        // Each endpoint URL is built anew on every call and never cached, so it follows the
        // current value of BASE_URL.
        return BASE_URL + "apiStatus";
    }

    public static String apiLogin() {
        return BASE_URL + "apiLogin";
    }

    public static String apiRegister() {
        return BASE_URL + "apiRegister";
    }

    public static String apiOtp() {
        return BASE_URL + "apiOtp";
    }

    public static String apiResendotp() {
        return BASE_URL + "apiResendotp";
    }

    public static String apiLogout() {
        return BASE_URL + "apiLogout";
    }

    public static String apiStats() {
        return BASE_URL + "apiStats";
    }

    public static String apiStatusSend() {
        return BASE_URL + "apiStatusSend";
    }

    public static String apiTransactionHistory() {
        return BASE_URL + "apiTransactionHistory";
    }

    public static String apiUpdateProfile() {
        return BASE_URL + "apiUpdateProfile";
    }

    public static String apiUploadProfilepic() {
        return BASE_URL + "apiUploadProfilepic";
    }

    public static String addAmountAPI() {
        return BASE_URL + "addAmountAPI";
    }

    public static String api_add_complain() {
        return BASE_URL + "api_add_complain";
    }

    public static String api_characterid() {
        return BASE_URL + "api_characterid";
    }

    public static String api_dashboard() {
        return BASE_URL + "api_dashboard";
    }

    public static String api_delete_match_user() {
        return BASE_URL + "api_delete_match_user";
    }

    public static String api_friendtransfer() {
        return BASE_URL + "api_friendtransfer";
    }

    public static String api_help() {
        return BASE_URL + "api_help";
    }

    public static String api_join_match_new() {
        return BASE_URL + "api_join_match_new";
    }

    public static String api_level3list() {
        return BASE_URL + "api_level3list";
    }

    public static String api_match_winners_new() {
        return BASE_URL + "api_match_winners_new";
    }

    public static String api_otpforcp() {
        return BASE_URL + "api_otpforcp";
    }

    public static String api_pincodeslist() {
        return BASE_URL + "api_pincodeslist";
    }

    public static String api_tag_list() {
        return BASE_URL + "api_tag_list";
    }

    public static String api_update_pm_user() {
        return BASE_URL + "api_update_pm_user";
    }

    public static String api_updatepassword() {
        return BASE_URL + "api_updatepassword";
    }

    public static String api_user_notifications() {
        return BASE_URL + "api_user_notifications";
    }

    public static String api_wallettransfer() {
        return BASE_URL + "api_wallettransfer";
    }

    public static String getAllGames() {
        return BASE_URL + "getAllGames";
    }

    public static String getAllLives() {
        return BASE_URL + "getAllLives";
    }

    public static String getAllResults() {
        return BASE_URL + "getAllResults";
    }

    public static String getAmount() {
        return BASE_URL + "getAmount";
    }

    public static String getFilterList() {
        return BASE_URL + "getFilterList";
    }

    public static String getGameInfo() {
        return BASE_URL + "getGameInfo";
    }

    public static String getNewStats() {
        return BASE_URL + "getNewStats";
    }

    public static String getProfile() {
        return BASE_URL + "getProfile";
    }

    public static String getReferHistory() {
        return BASE_URL + "getReferHistory";
    }

    public static String getStatsList() {
        return BASE_URL + "getStatsList";
    }

    public static String getTopEarners() {
        return BASE_URL + "getTopEarners";
    }

    public static String getfullwinnerlist() {
        return BASE_URL + "getfullwinnerlist";
    }

    public static String getwithdraw() {
        return BASE_URL + "getwithdraw";
    }

    /** The terms and conditions page (GET, HTML). */
    public static String termsPage() {
        // TermsActivity loads this page straight into its WebView.
        return BASE_URL + "terms.html";
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * A new, not yet shown loader for one request. The user cannot cancel it; the caller
     * dismisses it when the answer is in.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please wait...");
        // Neither back nor a tap outside closes it, so the caller's dismiss is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** The loader for wallet and account actions, same contract as createProgressDialog. */
    public static ProgressDialog createProgressDialog2(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setTitle("PlayPurse");
        dialog.setMessage("Processing, please wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The shared "no internet" popup. It cannot be cancelled; "Try again" keeps it while offline,
     * and once online closes it and recreates the calling screen, which loads again.
     */
    public static void noInternetdialog(Context context) {
        // Both guards stop the popup from being attached to a window that is missing or going
        // away, because showing a dialog on a finishing activity throws.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the popup's own layout set its shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.nointernet_dialog);
        final TextView resolve = (TextView) dialog.findViewById(R.id.tryagain);
        final ImageView nointernet_image = (ImageView) dialog.findViewById(R.id.nointernet_image);
        // If the GIF cannot load, the failure is only logged and the popup still shows, without
        // the image.
        try {
            Glide.with(context).asGif().load(R.drawable.nonettext).into(nointernet_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old popup is dismissed before any new one is shown, so retries never stack
                // popups on top of each other.
                dialog.dismiss();
                // As the screens' own copies: still offline, the popup comes back; online, the
                // screen (and a fragment it hosts) loads again.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network means the device is still offline, so the popup opens
                // again and the retry repeats until the device connects. When the context is not
                // an Activity, the popup just closes and nothing reloads.
                if (cm.getActiveNetworkInfo() == null) {
                    noInternetdialog(context);
                } else if (context instanceof Activity) {
                    ((Activity) context).recreate();
                }
            }
        });
        dialog.show();
    }

    /**
     * The full-screen result popup for a join answer (or the birthday greeting), not yet shown.
     * "4": already joined, "5": not enough balance, "6": joined, "9": happy birthday. The caller
     * shows it and cancels it after a few seconds.
     */
    public static ProgressDialog resultDialog(Context context, String code) {
        final String title;
        final String message;
        // A null code is turned into "" because a switch on a null String throws; it then falls to
        // the default case, which shows the app name as the title and an empty message.
        switch (code == null ? "" : code) {
            case "4":
                title = "Already Joined";
                message = "You have already joined this match.";
                break;
            case "5":
                title = "Insufficient balance";
                message = "Your wallet balance is too low to join this match. Please add money to your wallet.";
                break;
            case "6":
                title = "Joined successfully";
                message = "You have joined the match. All the best!";
                break;
            case "9":
                title = "Happy Birthday";
                message = "Wishing you a very happy birthday from PlayPurse!";
                break;
            default:
                title = "PlayPurse";
                message = "";
                break;
        }

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = dp(context, 24);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);

        ImageView icon = new ImageView(context);
        icon.setImageResource(R.mipmap.ic_launcher);
        layout.addView(icon, new LinearLayout.LayoutParams(dp(context, 72), dp(context, 72)));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, dp(context, 16), 0, dp(context, 8));
        layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The anonymous subclass replaces the dialog's built-in content in onCreate, so what the
        // user sees is the layout built above and not a spinner.
        ProgressDialog dialog = new ProgressDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(layout);
            }
        };
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Because the dialog cannot be cancelled by the user, the caller's own cancel call is what
        // closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void globalToast1(Context context, String message) {
        // The toast is centred on screen instead of at the default bottom position.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * This converts density-independent pixels to pixels and truncates the result; at a density of
     * 1.5, 72 dp gives 108 px, and any fractional part is dropped.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- device

    /**
     * True on a device with a su binary in one of Android's usual places or a build signed with
     * test keys.
     */
    public static boolean isRooted() {
        // Build.TAGS can be null, so it is checked before contains is called.
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/app/Superuser.apk", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            // Each path has its own try, so if checking one path throws, only that path is skipped
            // and the rest are still checked.
            try {
                if (new File(path).exists()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Adds the joined match to the device calendar. date is the match date as "dd MMMM yyyy" and
     * time the match time as the server sends it ("hh:mm a", e.g. "09:30 PM"). The event goes into
     * the first calendar the device has (id 1 if none is listed) and lasts an hour. Any failure
     * (no permission, no calendar provider, an unreadable date) is only logged.
     */
    public static void addEventtoCalendar(Context context, String title, String date, String time) {
        // The outer catch is what turns every failure, including a bad event id at the parseLong
        // call below, into a log entry and nothing more.
        try {
            Date start = parseMatchDate(date, time);
            if (start == null) {
                return;
            }
            ContentResolver cr = context.getContentResolver();
            // This default id of 1 stays in use when the query throws, returns null or has no
            // rows.
            long calendarId = 1;
            Cursor cursor = null;
            try {
                cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    calendarId = cursor.getLong(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            long startMillis = start.getTime();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, "PlayPurse match: " + title);
            values.put(CalendarContract.Events.DTSTART, startMillis);
            // The event ends one hour after it starts: 60 × 60 × 1000 = 3,600,000 ms.
            values.put(CalendarContract.Events.DTEND, startMillis + 60 * 60 * 1000L);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri != null) {
                // The provider returns the new event's URI, and its last path segment is the event
                // id that the reminder row must point to.
                long eventId = Long.parseLong(uri.getLastPathSegment());
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                // A reminder row makes the device alert the user 15 minutes before the match
                // starts.
                reminder.put(CalendarContract.Reminders.MINUTES, 15);
                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when the date is missing or blank, or when no pattern reads it. A time
     * that cannot be read is not an error: the result is then midnight of that date.
     */
    private static Date parseMatchDate(String date, String time) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        String d = date.trim();
        String t = time == null ? "" : time.trim();
        // Patterns are tried in this order, and the first one that parses wins. For example,
        // "09:30 PM" is read by the first pattern, while "21:30" has no AM/PM part, fails both
        // AM/PM patterns and is read by "dd MMMM yyyy HH:mm".
        String[] patterns = {"dd MMMM yyyy hh:mm a", "dd MMMM yyyy h:mm a", "dd MMMM yyyy HH:mm", "dd MMMM yyyy HH:mm:ss"};
        // The device locale is tried first and English second, so English month names still parse
        // on a device set to another language.
        Locale[] locales = {Locale.getDefault(), Locale.ENGLISH};
        if (!t.isEmpty()) {
            for (Locale locale : locales) {
                for (String pattern : patterns) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
                        // Strict parsing rejects out-of-range fields, such as a day past the end
                        // of the month, instead of rolling them into the next month.
                        format.setLenient(false);
                        return format.parse(d + " " + t);
                    } catch (ParseException e) {
                        // try the next pattern
                    }
                }
            }
        }
        // This is the date-only fallback, used when the time is empty or unreadable. It gives
        // midnight in the default time zone, and its parser stays lenient.
        for (Locale locale : locales) {
            try {
                return new SimpleDateFormat("dd MMMM yyyy", locale).parse(d);
            } catch (ParseException e) {
                // try the next locale
            }
        }
        return null;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new unattached view supplies the window token for the call.
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reformats a server timestamp ("yyyy-MM-dd HH:mm:ss" or a plain "yyyy-MM-dd") for display
     * as "dd MMM yyyy, hh:mm a" / "dd MMM yyyy". Anything else is returned unchanged.
     */
    public static String dateFormat(String input) {
        // Null becomes "" so that the result can go straight into a TextView.
        if (input == null) {
            return "";
        }
        String value = input.trim();
        // Longer patterns must come first. DateFormat.parse(String) stops at the first character
        // it cannot use and raises no error, so "yyyy-MM-dd" placed earlier would accept a full
        // timestamp and silently drop its time. With this order, a value ending in "18:45:00" is
        // printed with "06:45 PM".
        String[][] patterns = {
                {"yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm a"},
                {"yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy, hh:mm a"},
                {"yyyy-MM-dd HH:mm", "dd MMM yyyy, hh:mm a"},
                {"yyyy-MM-dd", "dd MMM yyyy"}
        };
        for (String[] pattern : patterns) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern[0], Locale.ENGLISH);
                in.setLenient(false);
                Date date = in.parse(value);
                // Output uses English month names and AM/PM whatever the device language is.
                return new SimpleDateFormat(pattern[1], Locale.ENGLISH).format(date);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // The caller gets back the original text, untrimmed, when no pattern matches.
        return input;
    }
}
