/*
 * Checks the live and results tabs of the Dashboard, the live and result details screens, and the
 * complaint screen opened from a player row, all against the stub server's State. dashboard()
 * signs in, picks game 1 and opens a tab. matches(), loaded() and item() wait for lists and lay
 * them out so rows can be read. Tests change match statuses, prizes or the block flag in State,
 * then tap the tab or pull to refresh and check the new screen. Complaint tests register a
 * MediaStore content provider, feed the photo pickers with results, and read the stored complaint
 * and its uploaded bytes back from State.
 */
package com.brarorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarorio.activitys.ComplaintActivity;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.LiveInfoDetails;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.ResultsInfoDetails;
import com.brarorio.gamepay.fragment.InPlay;
import com.brarorio.stub.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Timer;

public class LiveResultsTest extends AppTest {

    /**
     * Set by complaintAgainstShadowWolf and used by galleryPhoto to add image rows; it is null
     * until a complaint test calls that method.
     */
    private MediaStoreProvider media;

    private Dashboard dashboard(int tab) {
        signedIn(USER);
        PreferenceUtils pref = new PreferenceUtils(app);
        pref.setPubg_id("1");
        pref.setPubgname("PUBG");
        Dashboard d = launch(Dashboard.class);
        click(d.findViewById(tab));
        return d;
    }

    private static ListView matches(Activity a) {
        ListView list = a.findViewById(R.id.list_games);
        await("the match list", () -> list.getAdapter() != null);
        return list;
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row with no recycled view each time, so every call returns a new,
        // unattached view for that position.
        return list.getAdapter().getView(i, null, list);
    }

    private static RecyclerView loaded(Activity screen, int id) {
        RecyclerView rv = screen.findViewById(id);
        await("list " + id, () -> rv.getAdapter() != null);
        return rv;
    }

    /** Item i of a list as the user sees it (a RecyclerView in a scroll view lays out all of its items). */
    private static View item(RecyclerView rv, int i) {
        // Lays out only once, with an unspecified height, so the list takes the full height of its
        // items and every position has a view.
        if (rv.getChildCount() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        }
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** Player p of team t in a TeamParticipantsView list. */
    private static View player(RecyclerView teams, int t, int p) {
        return item((RecyclerView) item(teams, t).findViewById(R.id.team_numbers), p);
    }

    private static String text(Object root, int id) {
        // Looks the id up on an Activity, a Dialog or a View, depending on what root is.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : root instanceof Dialog
                ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private Intent started(String what) {
        // Skips started intents until one matches by action or by class name, so earlier launches
        // in the same test do not get in the way.
        while (true) {
            Intent i = nextStarted();
            if (what.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(what)) return i;
        }
    }

    /** Pulls the list down after an empty answer and waits for the list to take the empty layout's place. */
    private static ListView refreshed(Dashboard d) throws Exception {
        // Pulling down refreshes after an empty answer; the scroll view coming back and the empty
        // layout hiding show the list was reloaded.
        pull(d);
        await("the refreshed list", () -> d.findViewById(R.id.game_scrollView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.linear_games).getVisibility());
        return d.findViewById(R.id.list_games);
    }

    /** The number of ranks in the prize table that row i opens, or -1 when it opens none. */
    private static int prizeRanks(ListView list, int i) {
        // The reset means a null latest dialog tells that the click opened nothing, which is
        // reported as -1.
        ShadowDialog.reset();
        click(row(list, i).findViewById(R.id.prize_popup));
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? -1 : ((RecyclerView) d.findViewById(R.id.winprizelist)).getAdapter().getItemCount();
    }

    private static void toastOn(View v, String toast) {
        ShadowToast.reset();
        click(v);
        awaitToast(toast);
    }

    private static AlertDialog awaitAlert() {
        // Accepts only an appcompat AlertDialog that is showing, so the progress dialog and sheets
        // are passed over.
        await("an alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private ResultsInfoDetails resultDetails(int row) {
        ListView list = matches(dashboard(R.id.nav_results));
        click(row(list, row).findViewById(R.id.R_Main));
        ResultsInfoDetails r = follow(ResultsInfoDetails.class);
        // Both winner lists must have adapters before callers read them.
        loaded(r, R.id.list_winners);
        loaded(r, R.id.list_all_winner);
        return r;
    }

    private ComplaintActivity complaintAgainstShadowWolf() {
        // Registers the MediaStore provider under the "media" authority and grants camera and
        // image permissions so the photo slots can open the camera or the gallery.
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ResultsInfoDetails r = resultDetails(0);
        // Team 1, player 0 of the all-players list is ShadowWolf in result 0.
        click(player(r.findViewById(R.id.list_all_winner), 1, 0).findViewById(R.id.complain));
        ComplaintActivity c = follow(ComplaintActivity.class);
        await("tags", () -> ((RecyclerView) c.findViewById(R.id.tags)).getAdapter() != null);
        return c;
    }

    private void galleryPhoto(ComplaintActivity c, int slot, String name, boolean write) throws Exception {
        // With write false the row exists but holds no image, which the screen can't read.
        Uri uri = media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name);
        if (write) writeJpeg(app.getContentResolver().openOutputStream(uri));
        click(c.findViewById(slot));
        // Item 1 of the source chooser is the gallery; the started intent wraps ACTION_GET_CONTENT
        // in EXTRA_INTENT, and the picked uri is returned as its result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private static void writeJpeg(OutputStream out) throws Exception {
        // A solid-color 1600 by 1200 bitmap written as JPEG at quality 95, then the stream is
        // closed so the provider holds the whole file.
        Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    @Test
    public void liveTabListsTheGamesLiveMatchesWithBannersOrTheEmptyLayout() throws Exception {
        Dashboard d = dashboard(R.id.nav_inplay);
        ListView list = matches(d);
        // Only the first live row shows the btn_id button.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Live Solo Arena", text(first, R.id.txt_title));
        assertEquals("Erangel", text(first, R.id.txt_mapname));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_id).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_id).getVisibility());
        ViewPager pager = d.findViewById(R.id.viewPager);
        await("banners", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) d.findViewById(R.id.SliderDots)).getChildCount());
        // The slider tick is scheduled 500 ms ahead and the test sleeps 600 ms so it runs; the
        // fragment must still hold the same Timer afterwards.
        Timer timer = InPlay.timer;
        InPlay.scheduleSlider(); // a slider tick 500 ms from now, on the fragment's timer
        Thread.sleep(600);
        assertSame(timer, InPlay.timer);

        // With both live matches finished, tapping the tab again shows the empty layout in place
        // of the list.
        state().setMatchStatus("110", "finished");
        state().setMatchStatus("111", "finished");
        click(d.findViewById(R.id.nav_inplay));
        await("the empty layout", () -> d.findViewById(R.id.linear_games).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.game_scrollView).getVisibility());

        state().setMatchStatus("110", "live");
        state().setMatchStatus("111", "live");
        // Clearing match 110's prizes makes its prize popup open nothing (-1), while match 111
        // still has one rank.
        state().match("110").prizes.clear();
        ListView again = refreshed(d);
        assertEquals(-1, prizeRanks(again, 0));
        assertEquals(1, prizeRanks(again, 1));
    }

    @Test
    public void liveDetailsShowMatchPrizesRoomAndTeamsWithDecryptedNames() {
        ListView list = matches(dashboard(R.id.nav_inplay));
        click(row(list, 0).findViewById(R.id.R_Main));
        LiveInfoDetails live = follow(LiveInfoDetails.class);
        await("match details", () -> text(live, R.id.txt_title).equals("Live Solo Arena"));
        // Match 110's entry fee, per-kill amount and match type as shown on the details screen.
        assertEquals("10", text(live, R.id.txt_entry_fee));
        assertEquals("2", text(live, R.id.txt_per_kill));
        assertEquals("Solo", text(live, R.id.txt_type));

        click(live.findViewById(R.id.prize_popup));
        RecyclerView prizes = awaitDialog().findViewById(R.id.winprizelist);
        assertEquals(2, prizes.getAdapter().getItemCount());
        assertEquals("100", text(item(prizes, 0), R.id.prize_amount));

        // The room login sheet shows the match's room ID and password.
        click(live.findViewById(R.id.txt_login));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("RM110", text(sheet, R.id.t_user));
        assertEquals("px110", text(sheet, R.id.t_pswd));

        click(live.findViewById(R.id.R_Load_P));
        RecyclerView teams = loaded(live, R.id.list_all_winner);
        // Three teams; player names come back decrypted. The complain icon shows on a player in
        // this match and is hidden on Blaze in match 111.
        assertEquals(3, teams.getAdapter().getItemCount());
        assertEquals("Arjun's Team", text(item(teams, 0), R.id.team));
        View me = player(teams, 0, 0);
        assertEquals("ArjunX", text(me, R.id.t_namem));
        assertEquals(View.VISIBLE, me.findViewById(R.id.complain).getVisibility());
        assertEquals("Falcon", text(player(teams, 2, 0), R.id.t_namem));

        click(row(list, 1).findViewById(R.id.R_Main));
        LiveInfoDetails notMine = follow(LiveInfoDetails.class);
        await("match details", () -> text(notMine, R.id.txt_title).equals("Live Duo Clash"));
        click(notMine.findViewById(R.id.R_Load_P));
        View blaze = player(loaded(notMine, R.id.list_all_winner), 0, 0);
        assertEquals("Blaze", text(blaze, R.id.t_namem));
        assertEquals(View.GONE, blaze.findViewById(R.id.complain).getVisibility());
    }

    @Test
    public void videoButtonsOpenTheMatchVideoOrSayNoneIsAvailable() {
        Dashboard d = dashboard(R.id.nav_inplay);
        ListView live = matches(d);
        // The first live row opens the match video in a VIEW intent; the second has none and
        // toasts instead, both in the list and on its details screen.
        click(row(live, 0).findViewById(R.id.btn_spectate));
        assertEquals(Uri.parse("https://video.example/match110"), started(Intent.ACTION_VIEW).getData());
        toastOn(row(live, 1).findViewById(R.id.btn_spectate), "No video available");
        click(row(live, 1).findViewById(R.id.R_Main));
        LiveInfoDetails details = follow(LiveInfoDetails.class);
        toastOn(details.findViewById(R.id.R_bottom_spectate), "No video available");

        click(d.findViewById(R.id.nav_results));
        ListView results = matches(d);
        // In results, row 1 has no video, while row 0's watch button and its details' video icon
        // both open the match 120 video.
        toastOn(row(results, 1).findViewById(R.id.btn_watch), "No video available");
        click(row(results, 0).findViewById(R.id.btn_watch));
        assertEquals(Uri.parse("https://video.example/match120"), started(Intent.ACTION_VIEW).getData());
        click(row(results, 0).findViewById(R.id.R_Main));
        ResultsInfoDetails r = follow(ResultsInfoDetails.class);
        click(r.findViewById(R.id.i_video));
        assertEquals(Uri.parse("https://video.example/match120"), started(Intent.ACTION_VIEW).getData());
    }

    @Test
    public void resultsTabListsFinishedMatchesNewestFirstOrSaysNoNewMatches() throws Exception {
        Dashboard d = dashboard(R.id.nav_results);
        ListView list = matches(d);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: Solo Finals comes before Duo Cup.
        assertEquals("Solo Finals", text(row(list, 0), R.id.txt_title));
        assertEquals("Duo Cup", text(row(list, 1), R.id.txt_title));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_gift).getVisibility());

        // With both finished matches set back to live, the results tab has nothing to show: a
        // toast and the empty layout.
        state().setMatchStatus("120", "live");
        state().setMatchStatus("121", "live");
        ShadowToast.reset();
        click(d.findViewById(R.id.nav_results));
        awaitToast("No New Matches!");
        assertEquals(View.VISIBLE, d.findViewById(R.id.linear_games).getVisibility());

        state().setMatchStatus("120", "finished");
        state().setMatchStatus("121", "finished");
        // Clearing match 120's prizes gives -1 for row 0; Duo Cup still has two ranks.
        state().match("120").prizes.clear();
        ListView again = refreshed(d);
        assertEquals(-1, prizeRanks(again, 0));
        assertEquals(2, prizeRanks(again, 1));
    }

    @Test
    public void resultDetailsShowWinnersAllPlayersAndTheNote() {
        ResultsInfoDetails r = resultDetails(0);
        assertEquals("Solo Finals", text(r, R.id.t_title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.l_notice).getVisibility());
        assertEquals("Results verified by the referees.", text(r, R.id.txt_note));
        RecyclerView winners = r.findViewById(R.id.list_winners);
        assertEquals(4, winners.getAdapter().getItemCount());
        View first = player(winners, 0, 0);
        // The first winner row shows rank, name, kills and winnings in that order.
        assertEquals(Arrays.asList("1", "ArjunX", "5", "110"), Arrays.asList(text(first, R.id.t_serialm),
                text(first, R.id.t_namem), text(first, R.id.t_killm), text(first, R.id.t_winningm)));
        assertEquals("2", text(player(winners, 1, 0), R.id.t_serialm));
        RecyclerView all = r.findViewById(R.id.list_all_winner);
        assertEquals(4, all.getAdapter().getItemCount());
        View wolf = player(all, 1, 0);
        assertEquals(Arrays.asList("ShadowWolf", "3", "56"), Arrays.asList(text(wolf, R.id.t_namem),
                text(wolf, R.id.t_killm), text(wolf, R.id.t_winningm)));
        assertEquals(View.VISIBLE, wolf.findViewById(R.id.complain).getVisibility());
        // Back from the result details returns to the Dashboard.
        click(r.findViewById(R.id.i_back));
        started(Dashboard.class.getName());

        ResultsInfoDetails noNote = resultDetails(1);
        assertEquals("Duo Cup", text(noNote, R.id.t_title));
        // Duo Cup has no note, so the notice block is hidden.
        assertEquals(View.GONE, noNote.findViewById(R.id.l_notice).getVisibility());
    }

    @Test
    public void complaintFromAPlayerRowIsStoredWithTagsLinksAndPhotos() throws Exception {
        ComplaintActivity c = complaintAgainstShadowWolf();
        assertEquals("Solo Finals", text(c, R.id.cmatch_name));
        assertEquals("ShadowWolf", text(c, R.id.m_username));
        RecyclerView tags = c.findViewById(R.id.tags);
        assertEquals(4, tags.getAdapter().getItemCount());
        // Tag 1 is "Teaming"; it is stored under the tag value "2".
        View teaming = item(tags, 1).findViewById(R.id.checkbox_tagitem);
        assertEquals("Teaming", ((TextView) teaming).getText().toString());
        click(teaming);
        type(c.findViewById(R.id.subject), "He teamed up with another squad");
        type(c.findViewById(R.id.op_link_1), "https://video.example/clip1");

        galleryPhoto(c, R.id.op_photo_1, "picked.jpg", true);
        click(c.findViewById(R.id.op_photo_2));
        // Item 0 of the chooser is the camera; the test writes a JPEG to the output uri the
        // capture intent asks for, then returns RESULT_OK with no data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeJpeg(app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        click(c.findViewById(R.id.complaint_submit));
        AlertDialog done = awaitAlert();
        assertEquals("Complaint submited successfully", text(done, android.R.id.message));
        State.Complaint stored = state().complaints().get(0);
        assertEquals(Arrays.asList("120", USER, "5200001", "He teamed up with another squad", "https://video.example/clip1"),
                Arrays.asList(stored.matchId, stored.mobile, stored.characterId, stored.subject, stored.link1));
        assertEquals(Arrays.asList("2"), stored.tags);
        assertEquals(2, stored.files.size());
        // Each uploaded file must be more than 100 bytes and start with the JPEG start-of-image
        // bytes 0xFF 0xD8.
        for (String f : stored.files) {
            byte[] jpeg = state().upload(f);
            assertTrue(f, jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        }
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        started(Dashboard.class.getName());
    }

    @Test
    public void complaintNeedsASubjectAndSkipsAnUnreadablePhoto() throws Exception {
        ComplaintActivity c = complaintAgainstShadowWolf();
        EditText subject = c.findViewById(R.id.subject);
        // An empty subject gives both a toast and a field error, and nothing is sent.
        toastOn(c.findViewById(R.id.complaint_submit), "Please Write Complaint here.. ");
        assertEquals("Please Write Complaint here", subject.getError().toString());

        ShadowToast.reset();
        // Picking an unreadable photo toasts an upload failure and still sends no complaint; the
        // later submit carries no files.
        galleryPhoto(c, R.id.op_photo_1, "gone.jpg", false);
        awaitToast("Cannot upload file to server");
        assertTrue(state().complaints().isEmpty());

        type(subject, "Abusive chat");
        click(c.findViewById(R.id.complaint_submit));
        awaitAlert();
        assertTrue(state().complaints().get(0).files.isEmpty());
    }

    @Test
    public void complaintScreenOpenedOfflineLoadsTagsAndSendsFromTryAgain() {
        ResultsInfoDetails r = resultDetails(0);
        // Offline while opening, the screen shows a try-again dialog; once back online, Try Again
        // loads the tags.
        offline(true);
        click(player(r.findViewById(R.id.list_all_winner), 1, 0).findViewById(R.id.complain));
        ComplaintActivity c = follow(ComplaintActivity.class);
        Dialog offline = awaitDialog();
        offline(false);
        click(offline.findViewById(R.id.tryagain));
        await("tags", () -> ((RecyclerView) c.findViewById(R.id.tags)).getAdapter() != null);

        type(c.findViewById(R.id.subject), "Abusive chat");
        // The same try-again dialog appears on submit while offline, and Try Again sends the
        // complaint once back online.
        offline(true);
        ShadowDialog.reset();
        click(c.findViewById(R.id.complaint_submit));
        Dialog again = awaitDialog();
        offline(false);
        click(again.findViewById(R.id.tryagain));
        assertEquals("Complaint submited successfully", text(awaitAlert(), android.R.id.message));
        assertEquals("Abusive chat", state().complaints().get(0).subject);
    }

    @Test
    public void blockedPlayerIsSentToBlockedFromResultsAndLive() {
        Dashboard d = dashboard(R.id.nav_results);
        matches(d);
        // Once the user is blocked, both the results and the live tabs open the Blocked screen.
        state().block(USER);
        click(d.findViewById(R.id.nav_results));
        started(Blocked.class.getName());
        click(d.findViewById(R.id.nav_inplay));
        started(Blocked.class.getName());
    }
}
