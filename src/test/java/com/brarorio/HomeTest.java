/*
 * Checks the home dashboard that a verified user reaches: balances, game grids, notices and
 * banners, the first-load prompts, outside links, the notifications list and push messages. home()
 * signs USER in, goes from the splash screen to MainDashboard, waits for its data and then empties
 * the queue of started activities, so each later nextStarted call sees only what the test itself
 * triggers. shown() picks dialogs that are still showing by a view id in their layout, which tells
 * alerts, the poll and the profile prompt apart. layout() measures views by hand so adapter
 * children exist before they are read. The banner-timer test reads static timer fields, and
 * cancelled() probes them by trying to schedule a task.
 */
package com.brarorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarorio.activitys.MainDashboard;
import com.brarorio.activitys.NotificationsList;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.MyFirebaseMessagingService;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.ProfileUpdate;
import com.brarorio.gamepay.ResultsWeb;
import com.brarorio.gamepay.SplashActivity;
import com.brarorio.gamepay.Statistics;
import com.brarorio.gamepay.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** Jobs 10-15, 52, 53: the home dashboard a verified user reaches from the launcher, its prompts, notifications and push. */
public class HomeTest extends AppTest {

    /**
     * Creates a new PreferenceUtils on each call, so every read sees whatever the app stored last.
     */
    private PreferenceUtils pref() { return new PreferenceUtils(app); }

    /** From the launcher to the dashboard, waiting for its data: the first gated load of a session. */
    private MainDashboard home() {
        signedIn(USER);
        launch(SplashActivity.class);
        MainDashboard home = follow(MainDashboard.class);
        // The user's name is filled in only after the dashboard call returns, so a non-empty name
        // means the data has arrived.
        await("the dashboard data", () -> text(home, R.id.user_name).length() > 0);
        // Empties every activity started while loading, such as permission requests, so later
        // nextStarted calls return only what the test's own clicks start.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return home;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Skips dialogs that were shown but later dismissed, and matches the rest by a view id found
     * only in one kind of dialog.
     */
    private static List<Dialog> shown(int textId) {
        List<Dialog> l = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(textId) != null) l.add(d);
        }
        return l;
    }

    /**
     * Lays the list out before returning, because its rows exist as child views only after layout.
     */
    private static RecyclerView grid(MainDashboard home, int id) {
        RecyclerView r = home.findViewById(id);
        layout(r);
        return r;
    }

    @Test
    public void dashboardShowsBalancesGamesNoticesAndBannersAndRegistersThePushToken() {
        MainDashboard home = home();
        assertEquals("100", text(home, R.id.txt_amount));
        assertEquals("50", text(home, R.id.withdraw_amount));
        assertEquals("100", pref().getMainBalance());
        assertEquals("50", pref().getWithdrawBalance());
        assertEquals("Arjun Rao", text(home, R.id.user_name));
        String[] games = {"Battle Royale", "Fire Squad", "Clash Arena"};
        int[] grids = {R.id.level_recyclerView, R.id.level2_recyclerView, R.id.level3_recyclerView};
        for (int i = 0; i < 3; i++) {
            RecyclerView r = grid(home, grids[i]);
            // Each of the three grids has three columns and exactly one game tile, in the order of
            // the games array.
            assertEquals(3, ((GridLayoutManager) r.getLayoutManager()).getSpanCount());
            assertEquals(1, r.getAdapter().getItemCount());
            assertEquals(games[i], ((TextView) r.getChildAt(0).findViewById(R.id.txt_game_tile)).getText().toString());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.notify_layout).getVisibility());
        ViewPager notices = home.findViewById(R.id.viewpager);
        // Two notices and two banners, each pager with one dot per page.
        assertEquals(2, notices.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.SliderDots)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_sliderlayout).getVisibility());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.image_viewpager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.image_SliderDots)).getChildCount());
        // On load, the dashboard's most recent permission request is for reading and writing the
        // calendar.
        assertArrayEquals(new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // The token is sent in the background, so the test waits until the server has it and then
        // checks it matches the one the app stored.
        await("the push token on the server", () -> !state().pushToken(USER).isEmpty());
        assertEquals(pref().getNotifiToken(), state().pushToken(USER));
        // The analytics view event is checked in the log under the FA tag.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("event MainDashboard_VIEW")));

        // Tapping the tile in the second grid stores that game's id and name for Dashboard to
        // read.
        click(grid(home, R.id.level2_recyclerView).getChildAt(0).findViewById(R.id.game_tile));
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2", pref().getPubg_id());
        assertEquals("Fire Squad", pref().getPubgname());
    }

    @Test
    public void dashboardSendsBlockedAccountAwayAndNoTokenWithoutDeviceId() {
        // With an empty ANDROID_ID the token is not sent, and the app shows a toast, while the
        // balances still load.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        signedIn(USER);
        launch(MainDashboard.class);
        awaitToast("Token Not Saved");
        await("the dashboard data", () -> "100".equals(pref().getMainBalance()));
        assertEquals("", state().pushToken(USER));

        state().block(USER);
        launch(MainDashboard.class);
        // Goes through every activity started since the last check and succeeds once one of them
        // is Blocked, because other screens may be started first.
        await("the Blocked screen", () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(Blocked.class.getName())) return true;
            }
            return false;
        });
    }

    @Test
    public void firstLoadOfASessionShowsAlertsAndTheBirthdayWishOnlyOnce() {
        // A date of birth exactly 20 years back makes today the user's birthday.
        state().setDob(USER, LocalDate.now().minusYears(20));
        home();
        List<Dialog> alerts = shown(R.id.text);
        // The first load of a session shows two alerts: one with the image, one with only the
        // button.
        assertEquals(2, alerts.size());
        Dialog show = alerts.get(0), plain = alerts.get(1);
        assertEquals("Server maintenance tonight from 2 AM to 3 AM.", ((TextView) show.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.tryagain).getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.nointernet_image).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.tryagain).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.nointernet_image).getVisibility());
        click(show.findViewById(R.id.tryagain));
        // The birthday wish is shown only once the first alert is closed.
        assertFalse(show.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && "Happy Birthday".equals(String.valueOf(shadowOf(d).getTitle()))));
        // The app marks the session's first load as "Entered", so the second launch below shows
        // neither alerts nor the poll.
        assertEquals("Entered", pref().getMainDashBoard());

        // Clears the list of shown dialogs so shown() sees only those from the second launch; the
        // new balance of 70 proves that launch loaded fresh data.
        ShadowDialog.reset();
        state().setBalances(USER, 70, 50);
        MainDashboard again = launch(MainDashboard.class);
        await("the second load", () -> text(again, R.id.txt_amount).equals("70"));
        assertTrue(shown(R.id.text).isEmpty());
        assertTrue(shown(R.id.poll_text).isEmpty());
    }

    @Test
    public void pollButtonSavesThePollAndOpensItsLinkOnce() {
        home();
        Dialog poll = shown(R.id.poll_text).get(0);
        assertEquals("Which map should we add next?", ((TextView) poll.findViewById(R.id.poll_text)).getText().toString());
        Button vote = poll.findViewById(R.id.btn_yes);
        assertEquals("Vote now", vote.getText().toString());
        click(vote);
        assertFalse(poll.isShowing());
        // Voting saves the poll id "1" before opening the poll's link.
        assertEquals("1", pref().getPollid());
        ResultsWeb web = follow(ResultsWeb.class);
        assertEquals(server.baseUrl() + "terms.html", shadowOf((WebView) web.findViewById(R.id.results_web)).getLastLoadedUrl());

        ShadowDialog.reset();
        // Going through the splash screen again brings the alerts back, but a poll whose id is
        // saved stays hidden.
        home();
        assertEquals(2, shown(R.id.text).size());
        assertTrue(shown(R.id.poll_text).isEmpty());
    }

    @Test
    public void profileWithoutPinCodeMustBeCompleted() {
        // Pincode id "0" counts as a missing mandatory field, so a prompt appears that cannot be
        // cancelled.
        state().setPincodeId(USER, "0");
        home();
        Dialog prompt = shown(R.id.two).get(0);
        assertEquals("Please Update all mandatory fields in Profile", ((TextView) prompt.findViewById(R.id.two)).getText().toString());
        assertFalse(shadowOf(prompt).isCancelable());
        click(prompt.findViewById(R.id.ok));
        assertEquals(ProfileUpdate.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void bannersSocialIconsAndPortalOpenTheirLinks() {
        MainDashboard home = home();
        ViewPager banners = home.findViewById(R.id.image_viewpager);
        layout(banners);
        // A ViewPager's child order need not match page order, so the two banners are sorted by
        // their left edge.
        View first = banners.getChildAt(0), second = banners.getChildAt(1);
        if (first.getLeft() > second.getLeft()) { View t = first; first = second; second = t; }
        click(first.findViewById(R.id.mainimageslider));
        Intent web = nextStarted();
        assertEquals(ResultsWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "terms.html", web.getStringExtra("attach_url"));
        click(second.findViewById(R.id.mainimageslider));
        // The second banner opens nothing, while the first opens ResultsWeb with its URL passed as
        // attach_url.
        assertNull(shadowOf(app).getNextStartedActivity());
        int[] icons = {R.id.img_facebook, R.id.img_twitter, R.id.img_youtube, R.id.img_instagaram, R.id.withdrawwallet};
        String[] urls = {"https://www.facebook.com/playpurse/", "https://twitter.com/playpurse/",
                "https://www.youtube.com/c/playpurse?sub_confirmation=1", "https://www.instagram.com/playpurse/", "https://app.playpurse.example"};
        // Each social icon and the portal button starts ACTION_VIEW with its own URL, in the order
        // of both arrays.
        for (int i = 0; i < icons.length; i++) {
            click(home.findViewById(icons[i]));
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        click(home.findViewById(R.id.statslayout));
        assertEquals(Statistics.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void autoStartPromptOpensTheFirstVendorScreenThatExists() {
        // Only entries 2 and 5 of POWERMANAGER_INTENTS are made to resolve, and 5 is added first.
        ComponentName first = Utility.POWERMANAGER_INTENTS[2].getComponent(), later = Utility.POWERMANAGER_INTENTS[5].getComponent();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(later);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(first);
        home();
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("PlayPurse", title(prompt));
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals("Please Allow Permission to get Push Notifications",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The prompt opens entry 2, so array order, not the order of installation, picks the
        // vendor screen.
        assertEquals(first, nextStarted().getComponent());
        // Accepting the prompt clears the first-time flag.
        assertFalse(pref().IsFirstTimeDashboard());
    }

    /** A stopped Timer refuses new tasks. */
    private static boolean cancelled(Timer t) {
        try {
            t.schedule(new TimerTask() { @Override public void run() { } }, 60_000);
            return false;
        } catch (IllegalStateException stopped) {
            return true;
        }
    }

    @Test
    public void backAsksBeforeGoingHomeAndAGoneDashboardStopsItsBannerTimers() {
        MainDashboard home = home();
        // Back asks before leaving; Yes starts the home screen but leaves the dashboard open.
        home.onBackPressed();
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", title(exit));
        assertEquals("Are you sure?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());

        // Rotated, covered by a newer dashboard, or closed: a dashboard's banner timers stop.
        Timer text = MainDashboard.timer, image = MainDashboard.imagetimer;
        // The last controller is the dashboard that home() followed; recreating it cancels that
        // instance's timers, and the new instance starts live ones.
        controllers.get(controllers.size() - 1).recreate();
        assertTrue(cancelled(text) && cancelled(image));
        text = MainDashboard.timer;
        image = MainDashboard.imagetimer;
        assertFalse(cancelled(text) || cancelled(image));
        // A newer dashboard cancels the timers of the one before it, and destroying the newest
        // cancels its own.
        launch(MainDashboard.class);
        assertTrue(cancelled(text) && cancelled(image));
        controllers.get(controllers.size() - 1).pause().stop().destroy();
        assertTrue(cancelled(MainDashboard.timer) && cancelled(MainDashboard.imagetimer));
    }

    @Test
    public void notificationsListShowsTheUsersNotifications() {
        MainDashboard home = home();
        click(home.findViewById(R.id.notifications));
        NotificationsList list = follow(NotificationsList.class);
        RecyclerView rows = list.findViewById(R.id.notification_list);
        await("the notifications", () -> rows.getAdapter() != null);
        layout(rows);
        // Two notifications, the prize first; only the welcome has an image.
        assertEquals(2, rows.getChildCount());
        View prize = rows.getChildAt(0), welcome = rows.getChildAt(1);
        assertEquals("Prize credited", ((TextView) prize.findViewById(R.id.t_title)).getText().toString());
        assertEquals("You won 110 coins in Solo Finals.", ((TextView) prize.findViewById(R.id.t_message)).getText().toString());
        assertEquals(View.GONE, prize.findViewById(R.id.img_notification).getVisibility());
        assertEquals("Welcome to GamePay", ((TextView) welcome.findViewById(R.id.t_title)).getText().toString());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.img_notification).getVisibility());
        // The date reads as a two-digit day, a three-letter month, a four-digit year, a comma and
        // a 12-hour time with AM or PM.
        assertTrue(((TextView) welcome.findViewById(R.id.t_date)).getText().toString().matches("\\d\\d [A-Z][a-z]{2} \\d{4}, \\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void notificationsOfflineOrRefused() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Only the active network is removed here; the app's check sees no network and shows the
        // no-internet dialog, and tryagain reloads once the network is back.
        shadowOf(cm).setActiveNetworkInfo(null);
        signedIn(USER);
        NotificationsList list = launch(NotificationsList.class);
        Dialog offline = awaitDialog();
        assertNotNull(offline.findViewById(R.id.nointernet_image));
        shadowOf(cm).setActiveNetworkInfo(network);
        click(offline.findViewById(R.id.tryagain));
        RecyclerView rows = list.findViewById(R.id.notification_list);
        await("the notifications", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        state().block(USER);
        launch(NotificationsList.class);
        // For a blocked account the list screen shows the server's message as a toast.
        awaitToast("Your account has been blocked. Please contact support.");
    }

    @Test
    public void pushMessageNotifiesAndOpensTheGame() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("gcm.notification.body", "Room details are out for Quick Solo Sprint");
        // Resolving the messaging action shows that the manifest routes pushes to
        // MyFirebaseMessagingService.
        ComponentName host = app.getPackageManager().resolveService(push, 0).serviceInfo.getComponentName();
        assertEquals(MyFirebaseMessagingService.class.getName(), host.getClassName());
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("GamePay", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Room details are out for Quick Solo Sprint", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification uses channel "3000", whose sound is the app's raw notify resource, and
        // a tap opens Dashboard.
        assertEquals("3000", n.getChannelId());
        assertEquals("android.resource://com.brarorio/" + R.raw.notify, String.valueOf(nm.getNotificationChannel("3000").getSound()));
        PendingIntent tap = n.contentIntent;
        assertEquals(Dashboard.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());

        Intent dataOnly = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()).putExtra("match_id", "101");
        // A data-only message carries no notification body, so no notification is added and the
        // earlier one stays unchanged.
        Robolectric.buildService(MyFirebaseMessagingService.class, dataOnly).create().startCommand(0, 2);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Room details are out for Quick Solo Sprint", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private static String title(Dialog d) {
        // AppCompat alert dialogs put their title in the alertTitle view.
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void layout(View v) {
        // Width is exactly 1080 and height at most 1920; the view is then laid out at its measured
        // height, so adapter views create their children.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }
}
