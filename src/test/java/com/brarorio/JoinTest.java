/*
 * Drives the join flows of a match details screen under Robolectric: each test signs a user in,
 * opens the details for one match, and steps through the terms dialog, the join form and the
 * alerts that follow. It then checks what the stub server's State recorded: entries, their
 * encrypted names and the balances. Helpers share one sequence of steps: details() launches and
 * waits for the screen, form() reaches the form, fill() types a row, and
 * proceedAlert()/awaitResult() read the answer. Tests read the calendar through the content
 * resolver's recorded inserts and advance the main looper five seconds with wait5s() to see the
 * screen that is opened next.
 */
package com.brarorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.GameInfoDetails;
import com.brarorio.gamepay.MyWallet;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.fragment.MCrypt;
import com.brarorio.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 23-29 and 31: joining alone or as a team, adding a friend, paying from winnings, name lookup, editing and removing entries, the calendar. */
public class JoinTest extends AppTest {
    /**
     * Row-indexed view ids of the join form: index 0 to 4 in IDS, NAMES and ROWS all refer to the
     * same player row, so fill(f, 2, …) types into the third row's ID and name fields.
     */
    private static final int[] IDS = {R.id.edit_uniqueidone, R.id.edit_uniqueidtwo, R.id.edit_uniqueidthree, R.id.edit_uniqueidfour, R.id.edit_uniqueidfive};
    private static final int[] NAMES = {R.id.user_nameone, R.id.user_nametwo, R.id.user_namethree, R.id.user_namefour, R.id.user_namefive};
    private static final int[] ROWS = {R.id.user_one, R.id.user_two, R.id.user_three, R.id.user_four, R.id.user_five};

    /**
     * Every media source gets a 5000 ms duration and no preparation delay, so sounds the screens
     * play can be prepared under Robolectric.
     */
    @Before
    public void deviceCanPlaySounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** Signed in with game 1 chosen and the balance the dashboard stored: the details screen as an Upcoming row opens it. */
    private GameInfoDetails details(String user, String mid, String label) {
        // The main balance pref is copied from the server state before launch, so the screen
        // starts from the same balance the server will charge.
        signedIn(user);
        PreferenceUtils p = new PreferenceUtils(app);
        p.setPubg_id("1");
        p.setPubgname("Battle Royale");
        p.setMainBalance("" + state().mainBalance(user));
        GameInfoDetails d = launch(new Intent(app, GameInfoDetails.class).putExtra("mid", mid).putExtra("joinorFull", label));
        // The shimmer view being visible is what the tests take as "details loaded".
        await("the match details", () -> d.findViewById(R.id.shimmerupcoming).getVisibility() == View.VISIBLE);
        return d;
    }

    /** Join Now → terms → the join form; Add a Friend → the form. */
    private Dialog form(GameInfoDetails d) {
        // The first dialog is either the terms dialog (Join Now) or the form itself (Add a Friend
        // skips the terms); the null check on joinnow_tc tells which.
        click(d.findViewById(R.id.t_status));
        Dialog dialog = awaitDialog();
        if (dialog.findViewById(R.id.joinnow_tc) != null) {
            click(dialog.findViewById(R.id.joinnow_tc));
            dialog = awaitDialog();
        }
        assertTrue(dialog.findViewById(R.id.btn_proceed) != null);
        return dialog;
    }

    private static void fill(Dialog f, int row, String cid, String name) {
        type(f.findViewById(IDS[row]), cid);
        type(f.findViewById(NAMES[row]), name);
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Proceed in the form and the alert it answers with. */
    private static String proceedAlert(Dialog f) {
        // Reset so that awaitAlert finds the alert raised by this click rather than one left over
        // from an earlier step.
        ShadowDialog.reset();
        click(f.findViewById(R.id.btn_proceed));
        return message(awaitAlert());
    }

    /** The next alert with a message (not the progress dialog). */
    private static Dialog awaitAlert() {
        // One-element array lets the lambda store the dialog it found. Dialogs without a message
        // view or with an empty message, such as the progress dialog, are skipped.
        Dialog[] d = new Dialog[1];
        await("an alert", () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(android.R.id.message) != null && !message(d[0]).isEmpty());
        return d[0];
    }

    /**
     * Depth-first walk that appends the text of every TextView under v, so a result title can be
     * found anywhere in a dialog's view tree.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static void awaitResult(String title) {
        // Waits until the showing dialog's decor view contains the title text, whatever view holds
        // it.
        await("the result \"" + title + "\"", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains(title));
    }

    private static void wait5s() {
        // Advances the main looper's clock by five seconds, so any delayed posts due in that time
        // run (used for the screens opened after a result).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void layout(View v) {
        // A fixed 1080 by 20000 exact size is large enough that a RecyclerView lays out every
        // item; without measure and layout it has no child views and getChildAt returns null.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** The joined-entries sheet of the details screen → the k-th player row of my first team. */
    private static View myEntry(GameInfoDetails d, int k) {
        // The joined-users sheet holds one item per team; the first team's nested team_numbers
        // list needs its own layout pass before its rows exist.
        click(d.findViewById(R.id.R_join_users_list));
        RecyclerView teams = awaitDialog().findViewById(R.id.join_list);
        layout(teams);
        RecyclerView players = teams.getChildAt(0).findViewById(R.id.team_numbers);
        layout(players);
        return players.getChildAt(k);
    }

    private List<ContentValues> calendarEvents() {
        List<ContentValues> l = new ArrayList<>();
        // Keeps only inserts into the Events table, in the order they were made, so get(0) is the
        // first event added.
        for (ShadowContentResolver.InsertStatement s : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (s.getUri().equals(CalendarContract.Events.CONTENT_URI)) l.add(s.getContentValues());
        }
        return l;
    }

    private static String name(State.Entry e) {
        try {
            // Decrypts the stored name and trims characters up to space at both ends; any failure
            // becomes an AssertionError so the test fails with the cause attached.
            return new String(new MCrypt().decrypt(e.nameHex)).trim();
        } catch (Exception x) {
            throw new AssertionError(x);
        }
    }

    private static State.Entry entry(List<State.Entry> l, String cid) {
        // Returns the first entry with that character ID, or null when none matches; assertNull
        // relies on that null.
        for (State.Entry e : l) if (e.characterId.equals(cid)) return e;
        return null;
    }

    @Test
    public void soloJoinPaysTheFeeKeepsTheEncryptedNameAndAddsTheMatchToTheCalendar() {
        // Match 101 charges 10 per player: the balance goes from 100 to 90, and the entry records
        // paid = 10.
        GameInfoDetails d = details(USER, "101", "Join Now");
        Dialog f = form(d);
        // A fresh form shows only the first player row.
        assertEquals(View.VISIBLE, f.findViewById(R.id.user_one).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.user_two).getVisibility());
        fill(f, 0, "5300001", "Arjun");
        click(f.findViewById(R.id.btn_proceed));
        awaitResult("Joined successfully");

        State.Entry e = entry(state().entries("101"), "5300001");
        assertEquals("Arjun", name(e));
        assertEquals(10, e.paid);
        assertEquals(90, state().mainBalance(USER));
        ContentValues event = calendarEvents().get(0);
        assertEquals("Morning Solo Clash", event.getAsString(CalendarContract.Events.TITLE));
        // Both start times are divided down to whole minutes, so seconds and milliseconds lost in
        // the calendar value do not fail the check.
        assertEquals(state().match("101").start / 60000, event.getAsLong(CalendarContract.Events.DTSTART) / 60000);

        wait5s();
        // After the five-second wait the screen moves on to the Dashboard.
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void joinFormChecksEveryRowAndRefusesRepeatsBeforeSending() {
        GameInfoDetails d = details(USER, "103", "Join Now");
        Dialog f = form(d);
        Spinner size = f.findViewById(R.id.noof_users);
        // Match 103 offers four team sizes; selection 3 is a team of four, so rows 0 to 3 show and
        // row 4 stays hidden.
        assertEquals(4, size.getCount());
        size.setSelection(3);
        idle();
        for (int i = 0; i < 4; i++) assertEquals(View.VISIBLE, f.findViewById(ROWS[i]).getVisibility());
        assertEquals(View.GONE, f.findViewById(ROWS[4]).getVisibility());

        String[] expected = {"Enter Character ID", "Please Enter UserName", "Enter Character ID 2", "Please Enter UserName2",
                "Enter Character ID 3", "Please Enter UserName 3", "Enter Character ID 4", "Please Enter UserName 4"};
        // Each Proceed reports the first empty field, then the loop fills it. Even i fills an ID
        // (i=0 puts "530000" in row 0), odd i fills a name (i=1 puts "Player1" in row 0), and so
        // on down to row 3.
        for (int i = 0; i < 8; i++) {
            assertEquals(expected[i], proceedAlert(f));
            if (i % 2 == 0) type(f.findViewById(IDS[i / 2]), "53000" + i);
            else type(f.findViewById(NAMES[i / 2]), "Player" + i);
        }
        // "530000" repeats row 0's ID, so the duplicate-ID check fires before anything is sent.
        type(f.findViewById(IDS[3]), "530000");
        assertEquals("Please Check Character ID's are same ", proceedAlert(f));
        // A new ID clears that check, but "Player1" repeats row 0's name.
        type(f.findViewById(IDS[3]), "530009");
        type(f.findViewById(NAMES[3]), "Player1");
        assertEquals("Please Check UserName's are same ", proceedAlert(f));
        // None of the refused attempts reached the server.
        assertEquals(0, state().entries("103").size());

        type(f.findViewById(NAMES[3]), "Player9");
        click(f.findViewById(R.id.btn_proceed));
        awaitResult("Joined successfully");
        assertEquals(4, state().entries("103").size());
        // The balance stays at 100 after four players join match 103.
        assertEquals(100, state().mainBalance(USER));
    }

    @Test
    public void teamJoinChargesTheFeeForEveryPlayer() {
        GameInfoDetails d = details(FRIEND, "102", "Join Now");
        Dialog f = form(d);
        ((Spinner) f.findViewById(R.id.noof_users)).setSelection(1);
        idle();
        assertEquals(View.VISIBLE, f.findViewById(R.id.user_two).getVisibility());
        // The second row's name dropdown has no saved names for this user, so it shows a toast
        // instead of a list.
        click(f.findViewById(R.id.spinnerdropdowntwo));
        assertEquals("No User names", ShadowToast.getTextOfLatestToast());
        fill(f, 0, "5400001", "Bela");
        fill(f, 1, "5400002", "Shah");
        click(f.findViewById(R.id.btn_proceed));
        awaitResult("Joined successfully");
        List<State.Entry> l = state().entries("102");
        // Match 102 has 4 entries before this test; two more players make 6, and both share one
        // team id.
        assertEquals(6, l.size());
        assertEquals(entry(l, "5400001").teamId, entry(l, "5400002").teamId);
        assertEquals(10, state().mainBalance(FRIEND));
    }

    @Test
    public void addAFriendOpensTheFormWithoutTermsAndGrowsTheEntry() {
        GameInfoDetails d = details(USER, "102", "Add a Friend");
        click(d.findViewById(R.id.t_status));
        Dialog f = awaitDialog();
        assertTrue(f.findViewById(R.id.btn_proceed) != null);
        fill(f, 0, "5400003", "Buddy");
        click(f.findViewById(R.id.btn_proceed));
        awaitResult("Joined successfully");
        // The friend's entry belongs to the signed-in user, and only one player's fee is taken:
        // 100 - 5 = 95 on match 102.
        assertEquals(USER, entry(state().entries("102"), "5400003").owner);
        assertEquals(5, state().entries("102").size());
        assertEquals(95, state().mainBalance(USER));
    }

    @Test
    public void serverRefusalsAreShownAndAShortWalletLeadsToMyWallet() {
        GameInfoDetails full = details(USER, "106", "Join Now");
        Dialog f = form(full);
        fill(f, 0, "5400004", "Arjun");
        // Match 106 is full on the server; its refusal text comes back as the alert.
        assertEquals("This match is full", proceedAlert(f));

        GameInfoDetails taken = details(USER, "101", "Join Now");
        f = form(taken);
        fill(f, 0, "5200001", "Arjun");
        // Character 5200001 is already in match 101, so the entry count stays at 2.
        assertEquals("Character ID 5200001 has already joined this match", proceedAlert(f));
        assertEquals(2, state().entries("101").size());

        // Main 8 plus withdraw 1 is 9, still short of the 10 fee, so no shortfall offer is made
        // and the user is sent to MyWallet.
        state().setBalances(FRIEND, 8, 1);
        GameInfoDetails poor = details(FRIEND, "101", "Join Now");
        f = form(poor);
        fill(f, 0, "5400005", "Bela");
        click(f.findViewById(R.id.btn_proceed));
        awaitResult("Insufficient balance");
        wait5s();
        assertEquals(MyWallet.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(8, state().mainBalance(FRIEND));
        assertEquals(2, state().entries("101").size());
    }

    @Test
    public void shortfallIsPaidFromWinningsOnYesAndNoOpensMyWallet() {
        // Main 4 against a fee of 10 leaves a shortfall of 6, which the withdraw balance of 50 can
        // cover.
        state().setBalances(USER, 4, 50);
        GameInfoDetails d = details(USER, "101", "Join Now");
        // A stale "12" is written, then the Dashboard is launched and awaited until it replaces
        // the pref with the server's 4. The offer must quote 4, not 12.
        new PreferenceUtils(app).setMainBalance("12"); // stored before the last join; the game hub stores the server's
        launch(Dashboard.class);
        await("the hub's balances", () -> "4".equals(new PreferenceUtils(app).getMainBalance()));
        Dialog f = form(d);
        fill(f, 0, "5400006", "Arjun");
        click(f.findViewById(R.id.btn_proceed));
        Dialog[] ask = new Dialog[1];
        await("the shortfall offer", () -> (ask[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.texthere) != null && ask[0].isShowing());
        assertEquals("You have 4 Coins Main Balance.Do you want pay remaining 6 Coins from Withdraw Balance",
                ((TextView) ask[0].findViewById(R.id.texthere)).getText().toString());
        // No opens MyWallet and leaves the withdraw balance untouched at 50.
        click(ask[0].findViewById(R.id.btn_cancel));
        assertEquals(MyWallet.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(50, state().withdrawBalance(USER));

        // Proceeding again and choosing Yes moves 6 coins: main 4 + 6 - 10 = 0, withdraw 50 - 6 =
        // 44, and match 101 goes from 2 to 3 entries.
        click(f.findViewById(R.id.btn_proceed));
        await("the shortfall offer", () -> (ask[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.texthere) != null && ask[0].isShowing());
        click(ask[0].findViewById(R.id.btn_proceed));
        awaitResult("Joined successfully");
        assertEquals("6 coins moved to your main balance", ShadowToast.getTextOfLatestToast());
        assertEquals(0, state().mainBalance(USER));
        assertEquals(44, state().withdrawBalance(USER));
        assertEquals(3, state().entries("101").size());
    }

    @Test
    public void shortfallTransferThatFailsClosesItsDialogAndSaysSo() {
        state().setBalances(USER, 4, 50);
        Dialog f = form(details(USER, "101", "Join Now"));
        fill(f, 0, "5400006", "Arjun");
        click(f.findViewById(R.id.btn_proceed));
        Dialog[] ask = new Dialog[1];
        await("the shortfall offer", () -> (ask[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.texthere) != null && ask[0].isShowing());
        // The server stops after the offer appears, so the transfer request started by Yes fails.
        server.stop();
        click(ask[0].findViewById(R.id.btn_proceed));
        // Taken right after the click, this is the progress dialog the transfer opened; it must be
        // dismissed once the error toast appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitToast("Server Error");
        assertFalse(progress.isShowing());
    }

    @Test
    public void characterIdLookupFillsAKnownNameAndClearsAnUnknownOne() {
        GameInfoDetails d = details(USER, "101", "Join Now");
        Dialog f = form(d);
        AutoCompleteTextView name = f.findViewById(R.id.user_nameone);
        // Reset so the latest dialog is the alert raised by searching with an empty ID field.
        ShadowDialog.reset();
        click(f.findViewById(R.id.search_uniqueidone));
        assertEquals("Enter Character ID", message(ShadowDialog.getLatestDialog()));

        type(f.findViewById(R.id.edit_uniqueidone), "5200001");
        click(f.findViewById(R.id.search_uniqueidone));
        // A known ID fills the name and disables the name field so it can't be edited.
        await("the name", () -> name.getText().toString().trim().equals("ShadowWolf"));
        assertFalse(name.isEnabled());

        ShadowDialog.reset();
        type(f.findViewById(R.id.edit_uniqueidone), "5999999");
        click(f.findViewById(R.id.search_uniqueidone));
        // An unknown ID clears the name and re-enables the field for typing.
        assertEquals("No username found in our database, Please enter username", message(awaitAlert()));
        assertEquals("", name.getText().toString());
        assertTrue(name.isEnabled());

        // The dropdown opens the name list; item 1 fills both the name and its character ID and
        // locks the name field again.
        click(f.findViewById(R.id.spinnerdropdownone));
        assertTrue(name.isPopupShowing());
        name.setListSelection(1);
        name.performCompletion();
        assertEquals("RaoStrike", name.getText().toString());
        assertEquals("5123457", ((TextView) f.findViewById(R.id.edit_uniqueidone)).getText().toString());
        assertFalse(name.isEnabled());
    }

    @Test
    public void updateEntryChangesThatPlayerOnTheServer() {
        GameInfoDetails d = details(USER, "102", "Add a Friend");
        // Row 1 of the first team is RaoStrike (5123457); its update icon opens the form
        // pre-filled with that player.
        click(myEntry(d, 1).findViewById(R.id.user_update));
        Dialog f = awaitDialog();
        assertEquals("Update Entry", ((TextView) f.findViewById(R.id.textView1)).getText().toString());
        assertEquals("RaoStrike", ((TextView) f.findViewById(R.id.user_nameone)).getText().toString());
        assertEquals("5123457", ((TextView) f.findViewById(R.id.edit_uniqueidone)).getText().toString());
        fill(f, 0, "5123999", "RaoBlade");
        click(f.findViewById(R.id.btn_proceed));
        awaitResult("Joined successfully");

        State.Entry e = entry(state().entries("102"), "5123999");
        assertEquals("RaoBlade", name(e));
        // The update replaces the old character rather than adding one: the count stays at 4 and
        // no fee is taken, so the balance stays at 100.
        assertNull(entry(state().entries("102"), "5123457"));
        assertEquals(4, state().entries("102").size());
        assertEquals(100, state().mainBalance(USER));
        assertEquals("Duo Showdown", calendarEvents().get(0).getAsString(CalendarContract.Events.TITLE));
        wait5s();
        Intent back = nextStarted();
        assertEquals(GameInfoDetails.class.getName(), back.getComponent().getClassName());
        // Launching the returned intent again shows the same match with the Add a Friend label.
        GameInfoDetails again = launch(back);
        await("the match again", () -> again.findViewById(R.id.shimmerupcoming).getVisibility() == View.VISIBLE);
        assertEquals("Duo Showdown", ((TextView) again.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Add a Friend", ((TextView) again.findViewById(R.id.t_status)).getText().toString());
    }

    /** The delete icon of an entry → the refund warning → Delete: the server's answer. */
    private static Dialog delete(View entry, boolean checkWarning) {
        // Opens the warning, optionally checks its refund rules, then resets ShadowDialog so
        // awaitAlert returns the server's answer and not the warning.
        click(entry.findViewById(R.id.user_delete));
        android.app.AlertDialog warn = (android.app.AlertDialog) awaitDialog();
        if (checkWarning) {
            assertEquals("If match time is more than 4 hours, you will get Full joining fee as Refund. \n\nIf match time is more than 1 hour"
                    + " and below 4 hours, you will get Half of joining fee as Refund. \n\nIf match time is below 1 hour you can't Delete your Entry.", message(warn));
        }
        ShadowDialog.reset();
        click(warn.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        return awaitAlert();
    }

    @Test
    public void removingAnEntryRefundsByTheTimeLeft() {
        // Match 102 starts between 1 and 4 hours from now, so half of the 5 fee is refunded,
        // rounded down to 2: 100 + 2 = 102, and the entries drop from 4 to 3.
        Dialog half = delete(myEntry(details(USER, "102", "Add a Friend"), 1), true);
        assertEquals("Entry deleted. Half the fee, 2 coins, refunded to your main balance", message(half));
        assertEquals(102, state().mainBalance(USER));
        assertEquals(3, state().entries("102").size());
        click(((android.app.AlertDialog) half).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());

        // Three more hours put match 102 over 4 hours away, so the next delete refunds the full 5:
        // 102 + 5 = 107.
        state().match("102").start += 3 * 3600_000L;
        Dialog full = delete(myEntry(details(USER, "102", "Add a Friend"), 0), false);
        assertEquals("Entry deleted. 5 coins refunded to your main balance", message(full));
        assertEquals(107, state().mainBalance(USER));

        // Match 104 starts within the hour, so the delete is refused: its 2 entries and the 107
        // balance stay as they were.
        Dialog refused = delete(myEntry(details(USER, "104", "Add a Friend"), 0), false);
        assertEquals("You can't delete your entry less than 1 hour before the match", message(refused));
        assertEquals(2, state().entries("104").size());
        assertEquals(107, state().mainBalance(USER));
    }
}
