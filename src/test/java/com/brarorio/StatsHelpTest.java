/*
 * Robolectric tests that open the statistics, per-match entries, top earners, help, about, report
 * and offline screens against the server state set up in AppTest, then check what those screens
 * render. The helpers sign a user in and launch Dashboard for one game, pick items from its popup
 * menu, and flatten TextViews into strings joined by "|" with ";" after each row, so that a whole
 * screen is compared in one assertEquals. touch builds multi-pointer MotionEvents, timed from the
 * shared clock field, so that pinch and drag gestures reach UserImage's ImageView. Most checks
 * first poll with await, because the screens fill their views only after the server answers.
 */
package com.brarorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.activitys.MainDashboard;
import com.brarorio.activitys.ReportActivity;
import com.brarorio.gamepay.Aboutus;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Contactus;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.Help;
import com.brarorio.gamepay.NoInternetConn;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Statistics;
import com.brarorio.gamepay.TopEarners;
import com.brarorio.gamepay.UserImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/** Jobs 38-41 (statistics, a match's entries, top earners, help) and Aboutus, ReportActivity, NoInternetConn. */
public class StatsHelpTest extends AppTest {
    /**
     * Event time in milliseconds. Each touch call adds 500, so every event comes later than the
     * one before it and no two presses fall close enough to count as a double tap.
     */
    private long clock = 1000;

    /** The hub of a game, as a tap on its tile on MainDashboard leaves it. */
    private Dashboard dashboard(String user, String game) {
        signedIn(user);
        // The game id and name are written before launch, so Dashboard starts with them already
        // stored.
        PreferenceUtils pref = new PreferenceUtils(app);
        pref.setPubg_id(game);
        pref.setPubgname("Battle Royale");
        return launch(Dashboard.class);
    }

    /** Picks an item of Dashboard's "Menu" popup and opens the screen it starts. */
    private <T extends Activity> T menu(Dashboard d, int item, Class<T> screen) {
        click(d.findViewById(R.id.txt_menu));
        // getLatestPopupMenu returns the most recently shown popup, so the click on txt_menu must
        // come first; the item's listener is then called directly with the item found by id.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return follow(screen);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        // Each text is trimmed and joined with "|", e.g. "1|Solo Finals". The separator test looks
        // at the builder's length, so an empty first text also leaves the second one without a
        // "|".
        for (int id : ids) b.append(b.length() == 0 ? "" : "|").append(((TextView) root.findViewById(id)).getText().toString().trim());
        return b.toString();
    }

    private static String rows(ListView list, int... ids) {
        StringBuilder b = new StringBuilder();
        // Each row comes from a fresh adapter view (convertView null) rather than from the
        // ListView's laid-out children, so rows that would be off screen are still read; an empty
        // adapter gives "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(text(list.getAdapter().getView(i, null, list), ids)).append(';');
        return b.toString();
    }

    private static String totals(View root) {
        // Line breaks inside a total become spaces, so a label and a number on separate lines read
        // as "Total Matches 2".
        return text(root, R.id.txt_tolplayed, R.id.totlkill, R.id.totlernings, R.id.chickendinner).replace('\n', ' ');
    }

    private static String statsRows(ListView list) {
        return rows(list, R.id.t_count, R.id.t_title, R.id.t_fee, R.id.t_prizemoney);
    }

    /** Taps a played match's info icon and returns the entries its dialog lists. */
    private static String entries(ListView list, int row) {
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.img_info));
        // The one-element array lets the lambda keep the dialog it polled, and the list is then
        // read from that same dialog.
        Dialog[] d = new Dialog[1];
        await("the entries dialog", () -> (d[0] = ShadowDialog.getLatestDialog()).isShowing() && d[0].findViewById(R.id.List_new_stats) != null);
        return rows(d[0].findViewById(R.id.List_new_stats), R.id.t_user, R.id.t_fee, R.id.t_prize);
    }

    /** Sends one touch event with a pointer at each (x, y) pair; events are 500 ms apart, too far for a double tap. */
    private void touch(View v, int action, float... xy) {
        // Half the values give the pointer count; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
            pc[i].pressure = pc[i].size = 1;
        }
        clock += 500;
        // downTime and eventTime are both the new clock value, and the event goes back to the pool
        // after dispatch.
        MotionEvent e = MotionEvent.obtain(clock, clock, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static float[] values(ImageView img) {
        float[] v = new float[9];
        // The nine matrix values in row order; MSCALE_X and MTRANS_X index the horizontal scale
        // and translation.
        img.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void statisticsFromHomeShowTotalsAndPlayedMatchesPerGame() {
        signedIn(USER);
        new PreferenceUtils(app).setPubg_id("1");
        MainDashboard home = launch(MainDashboard.class);
        click(home.findViewById(R.id.statslayout));
        Statistics s = follow(Statistics.class);
        ListView list = s.findViewById(R.id.list_games);
        Spinner spinner = s.findViewById(R.id.spinner_game);
        // Waiting for "113" as well as the adapters keeps the totals from being read before the
        // loaded values arrive.
        await("played matches", () -> list.getAdapter() != null && spinner.getAdapter() != null && totals(root(s)).contains("113"));
        // The totals match the rows below: 2 matches, and prize money 110 + 3 = 113.
        assertEquals("Total Matches 2|Total Kills 8|Prize Money 113|Chicken Dinner  1", totals(root(s)));
        assertEquals("1|Solo Finals|10|110;2|Duo Cup|5|3;", statsRows(list));
        assertEquals("ArjunX|10|110;", entries(list, 0));
        assertEquals(3, spinner.getAdapter().getCount());

        // Index 2 selects the third of the three games, whose only match gives 1 match and 165.
        spinner.setSelection(2);
        await("game 3", () -> statsRows(list).contains("Arena Squad Cup") && totals(root(s)).contains("165"));
        assertEquals("Total Matches 1|Total Kills 5|Prize Money 165|Chicken Dinner  0", totals(root(s)));
        assertEquals("1|Arena Squad Cup|15|165;", statsRows(list));

        click(s.findViewById(R.id.back));
        // Back starts MainDashboard explicitly, so the next started intent names it.
        assertEquals(MainDashboard.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myMatchesTabListsAPlayedMatchsEntries() {
        Dashboard d = dashboard(USER, "1");
        click(d.findViewById(R.id.nav_mymatches));
        ListView list = d.findViewById(R.id.list_games);
        await("played matches", () -> list.getAdapter() != null && totals(root(d)).contains("113"));
        assertEquals("Total Matches 2|Total Kills 8|Prize Money 113|Chicken Dinner  1", totals(root(d)));
        assertEquals("1|Solo Finals|10|110;2|Duo Cup|5|3;", statsRows(list));
        // Row 1's dialog lists two entries with fees 5 and 5 and prizes 2 + 1 = 3, matching that
        // row's prize of 3.
        assertEquals("ArjunX|5|2;RaoStrike|5|1;", entries(list, 1));
    }

    @Test
    public void noPlayedMatchesShowNoStatistics() {
        // FRIEND has no played matches in game 1, so the tab shows the toast, all-zero totals,
        // linear_games visible and the list gone.
        Dashboard d = dashboard(FRIEND, "1");
        click(d.findViewById(R.id.nav_mymatches));
        awaitToast("No New Statistics!");
        await("totals", () -> d.findViewById(R.id.shimmerstatics).getVisibility() == View.VISIBLE);
        assertEquals("Total Matches 0|Total Kills 0|Prize Money 0|Chicken Dinner  0", totals(root(d)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_games).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.list_games).getVisibility());
    }

    @Test
    public void topEarnersRankByPrizeAndAPhotoZoomsAndPans() {
        // Match 110 is set to finished before TopEarners opens; the ranked list then holds a
        // single row with 119.
        state().setMatchStatus("110", "finished");
        Dashboard d = dashboard(USER, "1");
        TopEarners t = menu(d, R.id.menu_topearners, TopEarners.class);
        ListView list = t.findViewById(R.id.list_earners);
        await("top earners", () -> list.getAdapter() != null);
        assertEquals("1|Arjun Rao|119;", rows(list, R.id.t_serialt, R.id.t_namet, R.id.t_amountt));

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.img_add));
        Intent photo = nextStarted();
        // The tapped row starts UserImage with the avatar address under the "mock" extra, built
        // from the local server's base URL.
        assertEquals(server.baseUrl() + "uploads/avatar.png", photo.getStringExtra("mock"));
        UserImage u = launch(photo);
        ImageView img = u.findViewById(R.id.I_mock);
        await("the photo", () -> {
            // Each poll moves the main looper on by 100 ms so the image load can complete; the
            // loaded image is recognised by its drawable class name.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return img.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        touch(img, MotionEvent.ACTION_DOWN, 100, 200);
        float fit = values(img)[Matrix.MSCALE_X];
        // The second finger goes down with pointer index 1 shifted into the action. Five moves
        // then push the fingers 15 px outward per step, from 100 px apart to 250 px (25 and 275),
        // a 2.5× spread, which the check after lift-off requires to exceed 1.2× the fit scale.
        touch(img, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        for (int i = 1; i <= 5; i++) touch(img, MotionEvent.ACTION_MOVE, 100 - 15 * i, 200, 200 + 15 * i, 200);
        touch(img, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 25, 200, 275, 200);
        touch(img, MotionEvent.ACTION_UP, 25, 200);
        float[] zoomed = values(img);
        assertTrue("zoomed in", zoomed[Matrix.MSCALE_X] > fit * 1.2f);
        // A one-finger drag of 40 px to the left must keep the scale within 0.001 and move the
        // horizontal translation by more than 1 px.
        touch(img, MotionEvent.ACTION_DOWN, 150, 200);
        touch(img, MotionEvent.ACTION_MOVE, 110, 200);
        touch(img, MotionEvent.ACTION_UP, 110, 200);
        assertEquals(zoomed[Matrix.MSCALE_X], values(img)[Matrix.MSCALE_X], 0.001f);
        assertNotEquals(zoomed[Matrix.MTRANS_X], values(img)[Matrix.MTRANS_X], 1f);

        t.onBackPressed();
        assertTrue(t.isFinishing());
        follow(Dashboard.class);
    }

    @Test
    public void emptyAndBlockedAnswers() {
        // Game 2 with match 203 set live gives an empty list, the toast and a visible
        // linear_games.
        state().setMatchStatus("203", "live");
        Dashboard d = dashboard(USER, "2");
        TopEarners t = menu(d, R.id.menu_topearners, TopEarners.class);
        awaitToast("No New Top Earners!");
        assertEquals(View.VISIBLE, t.findViewById(R.id.linear_games).getVisibility());

        // Once USER is blocked, TopEarners and Statistics start Blocked, while Help only shows the
        // blocked toast.
        state().block(USER);
        launch(TopEarners.class);
        follow(Blocked.class);
        launch(Help.class);
        awaitToast("Your account has been blocked. Please contact support.");
        launch(Statistics.class);
        follow(Blocked.class);
    }

    @Test
    public void helpFillsItsSectionsAndLinks() {
        Dashboard d = dashboard(USER, "1");
        Help h = menu(d, R.id.menu_help, Help.class);
        RecyclerView l1 = h.findViewById(R.id.list_level_1), l3 = h.findViewById(R.id.list_level_3);
        await("help items", () -> l1.getAdapter() != null && l3.getAdapter() != null);
        // The level 1 list gets one item and the level 3 list two; tapping card3 shows level_3 and
        // hides level_1.
        assertEquals(1, l1.getAdapter().getItemCount());
        assertEquals(2, l3.getAdapter().getItemCount());
        click(h.findViewById(R.id.card3));
        assertEquals(View.VISIBLE, h.findViewById(R.id.level_3).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.level_1).getVisibility());
        // card5 and image_l2 each start an ACTION_VIEW intent for the same video playlist address.
        for (int id : new int[]{R.id.card5, R.id.image_l2}) {
            click(h.findViewById(id));
            Intent yt = nextStarted();
            assertEquals(Intent.ACTION_VIEW, yt.getAction());
            assertTrue(yt.getDataString().startsWith("https://www.youtube.com/playlist?list="));
        }
        click(h.findViewById(R.id.card4));
        follow(Contactus.class);
        // The Help instance h is still used after Contactus starts, and its img_menu leads back to
        // Dashboard.
        click(h.findViewById(R.id.img_menu));
        follow(Dashboard.class);
    }

    @Test
    public void aboutReportAndOfflineReturnToDashboard() {
        Dashboard d = dashboard(USER, "1");
        click(menu(d, R.id.menu_aboutus, Aboutus.class).findViewById(R.id.back));
        follow(Dashboard.class);
        menu(d, R.id.menu_report, ReportActivity.class).onBackPressed();
        follow(Dashboard.class);

        // While offline, Dashboard forwards to NoInternetConn, and tryagain only shows a toast;
        // once back online, the same button starts Dashboard.
        offline(true);
        launch(Dashboard.class);
        NoInternetConn n = follow(NoInternetConn.class);
        click(n.findViewById(R.id.tryagain));
        awaitToast("No Internet");
        offline(false);
        click(n.findViewById(R.id.tryagain));
        follow(Dashboard.class);
    }
}
