/*
 * Robolectric tests that sign in on MainDashboard, tap a game tile and check that game's
 * Dashboard: the upcoming match rows, the filter tiles, prize dialogs, the share chooser,
 * GameInfoDetails, team lists and the room sheet. hub() does the navigation and returns once the
 * upcoming list has settled. rows, row and names read the list's laid-out children. filter and tap
 * click tiles inside the ViewPager, and teamsShown and prizes flatten nested lists into plain
 * strings. Reading children only works because layout() forces a huge size and the @Config screen
 * is 4000dp tall, so every list item gets a child view. Expected names and numbers come from the
 * fixture data behind state() and server.
 */
package com.brarorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brarorio.activitys.MainDashboard;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.GameInfoDetails;
import com.brarorio.gamepay.Help;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.fragment.InPlay;
import com.brarorio.gamepay.fragment.Upcoming;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Jobs 16-22 and 30: a game's hub, its upcoming matches, filters, prizes, sharing, details, teams and room ID. */
@Config(qualifiers = "w400dp-h4000dp")
public class MatchesTest extends AppTest {

    /**
     * A new PreferenceUtils is built over app for each call, so each assertion reads through its
     * own instance.
     */
    private PreferenceUtils pref() { return new PreferenceUtils(app); }

    /**
     * A RecyclerView or ViewPager has no child views until a layout pass runs. Measuring and
     * laying out at exactly 1080x20000 px binds every item that fits in that height, so
     * getChildCount and getChildAt see the whole list.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE count as hidden.
     */
    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Signed in on MainDashboard → tap the tile in the given grid → that game's Dashboard, its upcoming list loaded. */
    private Dashboard hub(int grid) {
        // Signing in comes before launch, so MainDashboard starts with USER already set.
        signedIn(USER);
        MainDashboard home = launch(MainDashboard.class);
        RecyclerView tiles = home.findViewById(grid);
        // Waits until the grid has an adapter with at least one item, because getChildAt(0) on the
        // tap below would otherwise be null.
        await("the game tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        layout(tiles);
        // Taps the game_tile inside the grid's first child, which picks the first game of that
        // grid.
        click(tiles.getChildAt(0).findViewById(R.id.game_tile));
        Dashboard hub = open(Dashboard.class);
        ListView list = hub.findViewById(R.id.list_games);
        // && binds tighter than ||. The wait ends either when the list is GONE (the no-matches
        // case) or when the list has an adapter and one child for every adapter item.
        await("the upcoming matches", () -> list.getVisibility() == View.GONE
                || list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return hub;
    }

    /**
     * Takes the next started intent, fails unless its component is the expected class, then
     * launches from that same intent so its extras reach the new activity.
     */
    private <T extends android.app.Activity> T open(Class<T> expected) {
        Intent i = nextStarted();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return launch(i);
    }

    /** The upcoming rows as the list lays them out, in order (the screen is tall enough for all of them). */
    private static List<View> rows(Dashboard hub) {
        ListView list = hub.findViewById(R.id.list_games);
        // idle() runs first so pending main-looper work has updated the list before its children
        // are read.
        idle();
        List<View> l = new ArrayList<>();
        // Children come back in screen order. A ListView only creates children for rows that fit
        // on screen, which is why the test screen is so tall.
        for (int i = 0; i < list.getChildCount(); i++) l.add(list.getChildAt(i));
        return l;
    }

    private static View row(Dashboard hub, String name) {
        // Returns the first row with that title, so with duplicate titles the later rows are never
        // found.
        for (View r : rows(hub)) if (text(r, R.id.txt_title).equals(name)) return r;
        throw new AssertionError("no row " + name);
    }

    private static List<String> names(Dashboard hub) {
        List<String> l = new ArrayList<>();
        for (View r : rows(hub)) l.add(text(r, R.id.txt_title));
        return l;
    }

    private static View filter(Dashboard hub, int tile) {
        ViewPager pager = hub.findViewById(R.id.view_pager);
        // The pager is laid out so its page views exist. The tile is then searched for under the
        // pager, and null comes back if no laid-out page holds that id.
        layout(pager);
        return pager.findViewById(tile);
    }

    /** Taps a filter tile and waits for the list the server's answer replaces. */
    private static void tap(Dashboard hub, int tile) {
        ListView list = hub.findViewById(R.id.list_games);
        // The current adapter is kept so the wait below can tell when the server's answer has
        // replaced it with a new object. Without this the old list could be read as the filtered
        // one.
        Object before = list.getAdapter();
        click(filter(hub, tile));
        // Also requires one child per adapter item, so rows() sees the complete new list.
        await("the filtered list", () -> list.getAdapter() != before && list.getChildCount() == list.getAdapter().getCount());
    }

    private static List<String> teamsShown(RecyclerView teams) {
        // Only the outer list is laid out; the nested team_numbers lists are laid out during the
        // same pass as their parents.
        layout(teams);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < teams.getChildCount(); i++) {
            View t = teams.getChildAt(i);
            RecyclerView players = t.findViewById(R.id.team_numbers);
            // Builds one string per team, for example "Arjun's Team: ArjunX RaoStrike", with the
            // team name, a colon and each player name after a space.
            StringBuilder sb = new StringBuilder(text(t, R.id.team) + ":");
            for (int j = 0; j < players.getChildCount(); j++) {
                View p = players.getChildAt(j);
                // Player rows come in two layouts. t_namem is used when the row has it, otherwise
                // user_name.
                TextView name = p.findViewById(p.findViewById(R.id.t_namem) != null ? R.id.t_namem : R.id.user_name);
                sb.append(' ').append(name.getText());
            }
            l.add(sb.toString());
        }
        return l;
    }

    private GameInfoDetails details(View row) {
        // The details screen is opened by tapping R_Main on the row, not by tapping the row's
        // button.
        click(row.findViewById(R.id.R_Main));
        GameInfoDetails d = open(GameInfoDetails.class);
        // Waits until shimmerupcoming becomes VISIBLE before the screen's fields are read.
        await("the match details", () -> d.findViewById(R.id.shimmerupcoming).getVisibility() == View.VISIBLE);
        return d;
    }

    @Test
    public void tappingAGameStoresItAndOpensItsHubOnUpcoming() {
        // Tapping the first tile must store the game's id, name and image URL; the URL is the
        // server base URL plus "uploads/game1.png".
        Dashboard hub = hub(R.id.level_recyclerView);
        assertEquals("1", pref().getPubg_id());
        assertEquals("Battle Royale", pref().getPubgname());
        assertEquals(server.baseUrl() + "uploads/game1.png", pref().getPubg_image());
        assertEquals("Battle Royale", text(hub.getWindow().getDecorView(), R.id.txt_gamename));
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof Upcoming);
        // This game has six upcoming matches, and Upcoming is the fragment shown first.
        assertEquals(6, rows(hub).size());

        ((BottomNavigationView) hub.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_inplay);
        // idle() lets the fragment transaction from the bottom-navigation change commit before the
        // container is checked.
        idle();
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof InPlay);
    }

    @Test
    public void upcomingListsTheGamesMatchesByDateWithFeeSlotsAndTheRightButton() {
        Dashboard hub = hub(R.id.level_recyclerView);
        // Today's date is formatted as "dd MMMM yyyy" with the default locale, so it can be
        // compared with txt_date.
        String today = new SimpleDateFormat("dd MMMM yyyy").format(new Date());
        Set<String> dates = new HashSet<>();
        for (View r : rows(hub)) {
            String date = text(r, R.id.txt_date);
            // dates.add returns true only the first time a date is seen, so the date header must
            // show on the first row of each date and nowhere else. This holds only if rows with
            // the same date sit together.
            assertEquals(dates.add(date), shown(r, R.id.date_here));
            // A header shows "TODAY" when its date is today; otherwise it shows the date text
            // itself.
            if (shown(r, R.id.date_here)) assertEquals(date.equals(today) ? "TODAY" : date, text(r, R.id.date_here));
        }
        assertTrue(dates.size() >= 2);
        ListView list = hub.findViewById(R.id.list_games);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Building each row again with a null convertView must give the same header
            // visibility. This shows the header depends on the row's position, not on state left
            // in a recycled view.
            assertEquals(shown(list.getChildAt(i), R.id.date_here), shown(list.getAdapter().getView(i, null, list), R.id.date_here));
        }

        // A match the user has already joined: 2 of 20 slots taken leaves 20 - 2 = 18, the button
        // reads "Add a Friend", and the gift and room-ID views show.
        View mine = row(hub, "Quick Solo Sprint");
        assertEquals("20", text(mine, R.id.txt_entry_fee));
        assertEquals("2", text(mine, R.id.txt_joinuser));
        assertEquals("20", text(mine, R.id.txt_matchuser));
        assertEquals("18", text(mine, R.id.txt_status_count));
        assertEquals("Add a Friend", text(mine, R.id.btn_matchfull));
        assertTrue(shown(mine, R.id.img_gift) && shown(mine, R.id.btn_id));
        assertEquals("Solo", text(mine, R.id.txt_typename));
        assertEquals("TPP", text(mine, R.id.txt_version_name));
        assertEquals("Erangel", text(mine, R.id.txt_mapname));
        assertEquals("3", text(mine, R.id.txt_perkill_no));

        View open = row(hub, "Morning Solo Clash");
        assertEquals("Join Now", text(open, R.id.btn_matchfull));
        assertEquals("48", text(open, R.id.txt_status_count));
        // The gift and room-ID views stay hidden on a match the user has not joined.
        assertFalse(shown(open, R.id.img_gift) || shown(open, R.id.btn_id));

        View free = row(hub, "Free Squad Fest");
        assertEquals("FREE", text(free, R.id.txt_entry_fee));
        // A free match shows "FREE" and hides both the rupee icon and the L_status block.
        assertFalse(shown(free, R.id.irupee) || shown(free, R.id.L_status));

        View full = row(hub, "Full House Solo");
        assertEquals("Match Full", text(full, R.id.btn_matchfull));
        assertTrue(shown(full, R.id.txt_status));
        assertFalse(shown(full, R.id.L_status));
        // Tapping "Match Full" stores MID 106. The loop then drains every started intent and
        // requires each to have no component, so no screen of the app is opened.
        click(full.findViewById(R.id.btn_matchfull));
        assertEquals("106", pref().getMID());
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) assertNull(i.getComponent());

        // "Join Now" opens GameInfoDetails with the match id and the button label as extras, and
        // stores the match name.
        click(open.findViewById(R.id.btn_matchfull));
        Intent join = nextStarted();
        assertEquals(GameInfoDetails.class.getName(), join.getComponent().getClassName());
        assertEquals("101", join.getStringExtra("mid"));
        assertEquals("Join Now", join.getStringExtra("joinorFull"));
        assertEquals("Morning Solo Clash", pref().getMatchName());
    }

    @Test
    public void noMatchesShowThePlaceholderAndPullToRefreshRestartsTheHub() throws Exception {
        Dashboard hub = hub(R.id.level2_recyclerView);
        // The game in the second grid has a single upcoming match.
        assertEquals(List.of("Fire Solo Rush"), names(hub));
        // A plain click is used here rather than tap(), and the wait is for the linear_butn
        // placeholder, because an empty answer hides the list.
        click(filter(hub, R.id.R_Duo));
        await("no duo matches", () -> shown(hub.getWindow().getDecorView(), R.id.linear_butn));
        assertFalse(shown(hub.getWindow().getDecorView(), R.id.list_games));

        // Match 201 is made live before refreshing, so the refreshed hub has no upcoming matches.
        state().setMatchStatus("201", "live");
        SwipeRefreshLayout swipe = hub.findViewById(R.id.swipeToRefresh);
        pull(hub);
        // Pulling to refresh starts a new Dashboard rather than reloading the list in place;
        // open() asserts this.
        Dashboard again = open(Dashboard.class);
        await("the empty list", () -> shown(again.getWindow().getDecorView(), R.id.linear_butn));
        // The old screen's refresh spinner must also have stopped.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void filterTilesAskTheServerForOneTypeOrTheMidnightWindow() {
        Dashboard hub = hub(R.id.level_recyclerView);
        tap(hub, R.id.R_Solo);
        // The Solo tile leaves exactly the three Solo matches.
        assertEquals(3, rows(hub).size());
        for (View r : rows(hub)) assertEquals("Solo", text(r, R.id.txt_typename));
        assertTrue(names(hub).containsAll(List.of("Morning Solo Clash", "Quick Solo Sprint", "Full House Solo")));

        tap(hub, R.id.R_Squad);
        // Compared as sets, because the filter does not have to keep a fixed order.
        assertEquals(Set.of("Midnight Squad Special", "Free Squad Fest"), new HashSet<>(names(hub)));

        tap(hub, R.id.R_Midnight);
        assertTrue(names(hub).contains("Midnight Squad Special"));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
        for (View r : rows(hub)) {
            // Times are parsed with "hh:mm a" in English. For example, "10:30 PM" becomes 22:30,
            // which is not before 21:00 and so passes.
            LocalTime t = LocalTime.parse(text(r, R.id.txt_time), f);
            assertTrue(t + " in the midnight window", !t.isBefore(LocalTime.of(21, 0)));
        }

        // Once the user is blocked, a filter tap starts Blocked instead of loading a list.
        state().block(USER);
        click(filter(hub, R.id.R_Duo));
        assertEquals(Blocked.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The rank-to-prize table that a row's prize area opens, or null when it opens none. */
    private static List<String> prizes(Dashboard hub, String name) {
        // Clearing recorded dialogs means getLatestDialog can only return a dialog opened by this
        // click; null then means the prize area opened nothing.
        ShadowDialog.reset();
        click(row(hub, name).findViewById(R.id.prize_popup));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) return null;
        RecyclerView prizes = d.findViewById(R.id.winprizelist);
        layout(prizes);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < prizes.getChildCount(); i++) {
            // Each entry reads "position=amount", for example "1st=100".
            l.add(text(prizes.getChildAt(i), R.id.position) + "=" + text(prizes.getChildAt(i), R.id.prize_amount));
        }
        return l;
    }

    @Test
    public void prizeAreaOpensTheRankToPrizeTable() {
        Dashboard hub = hub(R.id.level_recyclerView);
        assertEquals(List.of("1st=100", "2nd=50", "3rd=25"), prizes(hub, "Morning Solo Clash"));

        // The fixture's prizes for match 101 are emptied, then the list is fetched again through
        // the Solo filter so the rows see the change.
        state().match("101").prizes.clear();
        tap(hub, R.id.R_Solo);
        // With no prizes, tapping the prize area opens no dialog.
        assertNull(prizes(hub, "Morning Solo Clash"));
        assertEquals(List.of("1st=150", "2nd=75"), prizes(hub, "Quick Solo Sprint"));
        // A second trip through hub() navigates from the home screen again before checking two
        // more matches.
        Dashboard again = hub(R.id.level_recyclerView);
        assertEquals(List.of("1st=60", "2nd=30"), prizes(again, "Duo Showdown"));
        assertEquals(List.of("1st=8"), prizes(again, "Full House Solo"));
    }

    @Test
    public void shareSendsTheInviteText() {
        Dashboard hub = hub(R.id.level_recyclerView);
        click(row(hub, "Duo Showdown").findViewById(R.id.img_matchshare));
        Intent chooser = nextStarted();
        // The share goes through a chooser whose EXTRA_INTENT is a text/html ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("GamePay Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // The body must include the game name, the match fields, the fee with the rupee sign, the
        // user as referral code and the share link.
        for (String s : new String[]{"join this Battle Royale Tournament", "Name: Duo Showdown", "Entry Fees : \u20b95/ Player",
                "Map :  Miramar", "Type : Duo", "Referral Code: " + USER, "http://share.tourney.example"}) {
            assertTrue(body, body.contains(s));
        }
    }

    @Test
    public void matchDetailsShowTheMatchSaveItAndHoldSpecialJoinsFor31Seconds() {
        Dashboard hub = hub(R.id.level_recyclerView);
        // Opening the details of match 105 must fill every field and store the match id, name,
        // start time and date, with registered set to "0".
        GameInfoDetails d = details(row(hub, "Midnight Squad Special"));
        View v = d.getWindow().getDecorView();
        assertEquals("Midnight Squad Special", text(v, R.id.txt_title));
        assertEquals("Squad", text(v, R.id.txt_type));
        assertEquals("TPP", text(v, R.id.txt_version));
        assertEquals("Vikendi", text(v, R.id.txt_map));
        assertEquals("10", text(v, R.id.txt_entry_fee));
        assertEquals("2", text(v, R.id.txt_per_kill));
        assertEquals("Special late-night squad match.", text(v, R.id.txt_about));
        assertEquals("10:30 PM", text(v, R.id.txt_match_time));
        assertEquals("105", pref().getMID());
        assertEquals("105", pref().getMatch_id());
        assertEquals("Midnight Squad Special", pref().getMatchName());
        assertEquals("10:30 PM", pref().getMatchStartTime());
        assertEquals(text(v, R.id.txt_match_date), pref().getMatchStartDate());
        assertEquals("0", pref().getRegistered());
        // This match holds back joining. A tap while it reads "Wait 30 Sec to Join" must not open
        // the joinnow_tc dialog.
        assertEquals("Wait 30 Sec to Join", text(v, R.id.t_status));
        click(v.findViewById(R.id.t_status));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.joinnow_tc) != null);
        // Moves the main looper's clock forward 31 seconds, after which the label reads "Join Now"
        // and a tap opens the join dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Join Now", text(v, R.id.t_status));
        click(v.findViewById(R.id.t_status));
        assertTrue(awaitDialog().findViewById(R.id.joinnow_tc) != null);

        click(v.findViewById(R.id.prize_popup));
        RecyclerView prizes = awaitDialog().findViewById(R.id.winprizelist);
        // The prize popup on the details screen lists three prizes for this match.
        assertEquals(3, prizes.getAdapter().getItemCount());

        launch(new Intent(app, GameInfoDetails.class).putExtra("mid", "999").putExtra("joinorFull", "Join Now"));
        // An unknown match id is answered with a "Match not found" toast.
        awaitToast("Match not found");

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both mobile and Wi-Fi network info set to null, the details screen shows the
        // tryagain dialog instead of loading.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        launch(new Intent(app, GameInfoDetails.class).putExtra("mid", "101").putExtra("joinorFull", "Join Now"));
        assertTrue(awaitDialog().findViewById(R.id.tryagain) != null);
    }

    @Test
    public void detailsListTeamsAndMyEntriesWithDecryptedNames() {
        Dashboard hub = hub(R.id.level_recyclerView);
        GameInfoDetails d = details(row(hub, "Duo Showdown"));
        View v = d.getWindow().getDecorView();
        // Duo Showdown is a joined match, so its status reads "Add a Friend".
        assertEquals("Add a Friend", text(v, R.id.t_status));
        // R_Load_P loads the participant teams into list_all_winner.
        click(v.findViewById(R.id.R_Load_P));
        RecyclerView all = d.findViewById(R.id.list_all_winner);
        await("the participants", () -> all.getAdapter() != null);
        assertEquals(List.of("Arjun's Team: ArjunX RaoStrike", "Storm Duo: Blaze Frost"), teamsShown(all));
        View player = ((RecyclerView) all.getChildAt(1).findViewById(R.id.team_numbers)).getChildAt(0);
        // The complain view shows on a player of the other team.
        assertTrue(shown(player, R.id.complain));

        // The "my entries" sheet shows the user's own team; its second player row has both update
        // and delete views.
        assertTrue(shown(v, R.id.R_join_users_list));
        click(v.findViewById(R.id.R_join_users_list));
        Dialog sheet = awaitDialog();
        assertEquals("Duo Showdown", ((TextView) sheet.findViewById(R.id.match_name)).getText().toString());
        RecyclerView mine = sheet.findViewById(R.id.join_list);
        assertEquals(List.of("Arjun's Team: ArjunX RaoStrike"), teamsShown(mine));
        View entry = ((RecyclerView) mine.getChildAt(0).findViewById(R.id.team_numbers)).getChildAt(1);
        assertTrue(shown(entry, R.id.user_update) && shown(entry, R.id.user_delete));

        GameInfoDetails other = details(row(hub, "Morning Solo Clash"));
        // On a match the user has not joined, the entries button is hidden. In this solo match
        // each team is named after its single player, and complain stays hidden on the first
        // player.
        assertFalse(shown(other.getWindow().getDecorView(), R.id.R_join_users_list));
        click(other.findViewById(R.id.R_Load_P));
        RecyclerView teams = other.findViewById(R.id.list_all_winner);
        await("the participants", () -> teams.getAdapter() != null);
        assertEquals(List.of("ShadowWolf: ShadowWolf", "NightOwl: NightOwl"), teamsShown(teams));
        assertFalse(shown(((RecyclerView) teams.getChildAt(0).findViewById(R.id.team_numbers)).getChildAt(0), R.id.complain));
    }

    @Test
    public void roomSheetShowsAndCopiesTheRoomOfAJoinedMatch() {
        Dashboard hub = hub(R.id.level_recyclerView);
        // In a joined match whose room is set, the sheet shows room id RM104 and password px104
        // and hides the waiting message.
        click(row(hub, "Quick Solo Sprint").findViewById(R.id.btn_id));
        Dialog sheet = awaitDialog();
        // The sheet's views are read from the root of its match_name view.
        View s = sheet.findViewById(R.id.match_name).getRootView();
        assertEquals("Quick Solo Sprint", text(s, R.id.match_name));
        assertTrue(shown(s, R.id.dialog_roomidpassword));
        assertFalse(shown(s, R.id.beforemessage));
        assertEquals("RM104", text(s, R.id.t_user));
        assertEquals("px104", text(s, R.id.t_pswd));
        assertEquals(List.of("Arjun's Team: ArjunX", "Ghost: Ghost"), teamsShown(sheet.findViewById(R.id.join_list)));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy icon puts its value on the clipboard as the primary clip, and the ID copy also
        // shows the "Copied Text" toast.
        click(s.findViewById(R.id.img_copy_u));
        assertEquals("RM104", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Text", ShadowToast.getTextOfLatestToast());
        click(s.findViewById(R.id.img_copy_p));
        assertEquals("px104", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // t_what opens Help.
        click(s.findViewById(R.id.t_what));
        assertEquals(Help.class.getName(), nextStarted().getComponent().getClassName());

        // For Duo Showdown, the sheet shows beforemessage in place of the room ID and password.
        click(row(hub, "Duo Showdown").findViewById(R.id.btn_id));
        View before = awaitDialog().findViewById(R.id.match_name).getRootView();
        assertEquals("Duo Showdown", text(before, R.id.match_name));
        assertTrue(shown(before, R.id.beforemessage));
        assertFalse(shown(before, R.id.dialog_roomidpassword));

        // After loading through the Duo filter, the same match's sheet lists both teams with all
        // of their players.
        tap(hub, R.id.R_Duo);
        click(row(hub, "Duo Showdown").findViewById(R.id.btn_id));
        assertEquals(List.of("Arjun's Team: ArjunX RaoStrike", "Storm Duo: Blaze Frost"), teamsShown(awaitDialog().findViewById(R.id.join_list)));
    }
}
