/*
 * Robolectric tests of the profile screens reached from the dashboard: viewing and editing the
 * profile, form checks, profile photos from the gallery or camera, logging out, changing the
 * password with an OTP, refer and earn, blocked accounts and the contact channels. Each test
 * drives the real activities with the helpers of `AppTest`, then checks the toasts, the next
 * started intents and the server's records read through `state()`. Photo tests register
 * `MediaStoreProvider` under the "media" authority, so the app's media URIs reach real files.
 * Several helpers drain Robolectric's queues of started activities, so they must be called before
 * the screens start anything new.
 */
package com.brarorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarorio.activitys.MainDashboard;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Contactus;
import com.brarorio.gamepay.Login;
import com.brarorio.gamepay.MyProfile;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.ProfileUpdate;
import com.brarorio.gamepay.ReferAndEarn;
import com.brarorio.gamepay.ResultsWeb;
import com.brarorio.helper.AddressPojo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class ProfileTest extends AppTest {

    /**
     * Signs in as USER, opens the dashboard, taps the given tile and hands back the screen that
     * `follow` yields, typed as `screen`.
     */
    private <T extends Activity> T fromDashboard(int tile, Class<T> screen) {
        signedIn(USER);
        MainDashboard home = launch(MainDashboard.class);
        click(home.findViewById(tile));
        return follow(screen);
    }

    /**
     * The action of the platform's permission-request intents. Robolectric records these among
     * started activities, so the helpers below skip them.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The next screen the activity started for a result, past the system's permission requests. */
    private static Intent nextForResult(Activity a) {
        // Each call pops one entry, so this consumes every permission request up to and including
        // the first real screen. It returns null once the queue is empty.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (!PERMISSIONS.equals(r.intent.getAction())) return r.intent;
        }
        return null;
    }

    private void assertNothingStarted() {
        // Drains the application's whole started-activity queue and fails on the first intent that
        // is not a permission request.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(PERMISSIONS, i.getAction());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The gallery that the chooser opened hands back a red photo. */
    private void pickRedPhoto(ProfileUpdate edit, Intent pick) throws Exception {
        // Goes through `MediaStoreProvider.insert`, which creates the next IMG_n.jpg row. The JPEG
        // is written through that row's output stream before the result is delivered.
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        writeJpeg(app.getContentResolver().openOutputStream(picked), 1640, 1240, Color.RED);
        // Replies to the `pick` intent the way a gallery does, with the chosen row's URI as data.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static void writeJpeg(OutputStream out, int width, int height, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // Quality 95 keeps the colour close, so the pixel checks can use loose thresholds. Closing
        // the stream finishes the file before the app reads it.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    /** Waits for the photo Picasso shows (its batches run on the looper clock). */
    private static void awaitPhoto(ImageView v, int width) {
        // Each poll moves the main looper clock forward 100 ms so Picasso's delayed delivery runs.
        // The wait ends once the view shows a bitmap exactly `width` pixels wide.
        await("a photo " + width + " wide", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Drawable d = v.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
        });
    }

    private ProfileUpdate openEditor() {
        MyProfile profile = fromDashboard(R.id.profilelayout, MyProfile.class);
        click(profile.findViewById(R.id.rel_edit));
        ProfileUpdate edit = follow(ProfileUpdate.class);
        // A filled first name shows the profile has arrived. A city spinner with two entries shows
        // the town list for the stored pincode has loaded.
        await("the profile in the form", () -> text(edit, R.id.e_fname).equals("Arjun")
                && ((Spinner) edit.findViewById(R.id.spinner_city)).getCount() == 2);
        return edit;
    }

    /**
     * `fields` holds name/value pairs. Only the values are URL-encoded: ("a", "x y", "b", "1")
     * becomes "a=x+y&b=1". An odd count throws when `fields[i + 1]` is read.
     */
    private void post(String route, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + route).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Asking for the response code sends the request. Anything other than 200 fails the test
        // before the body is read and closed.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void myProfileShowsTheServersProfile() {
        // Waits for the first name before asserting the other fields, which arrive in the same
        // response. Afterwards the screen has also saved the name to preferences.
        MyProfile profile = fromDashboard(R.id.profilelayout, MyProfile.class);
        await("the profile", () -> text(profile, R.id.txt_fname).equals("Arjun"));
        assertEquals("Rao", text(profile, R.id.txt_lname));
        assertEquals(USER, text(profile, R.id.txt_Mno));
        assertEquals("arjun@example.com", text(profile, R.id.txt_Eid));
        assertEquals("15 August 1995", text(profile, R.id.txt_Dob));
        assertEquals("Male", text(profile, R.id.txt_Gen));
        ImageView photo = profile.findViewById(R.id.profilePic);
        awaitPhoto(photo, 161);
        assertEquals("Arjun", new PreferenceUtils(app).getName());
    }

    @Test
    public void editedProfileIsStoredAndShown() {
        ProfileUpdate edit = openEditor();
        assertEquals("Bengaluru GPO", text(edit, R.id.e_village));
        // Changing the pincode to 400001 makes the screen load that pincode's towns. The wait
        // below holds until Colaba sits at position 1.
        type(edit.findViewById(R.id.e_fname), "Arjuna");
        type(edit.findViewById(R.id.email_id), "arjuna@example.com");
        type(edit.findViewById(R.id.e_pincode), "400001");
        Spinner towns = edit.findViewById(R.id.spinner_city);
        await("the towns of 400001", () -> towns.getCount() == 2 && ((AddressPojo) towns.getItemAtPosition(1)).getVillage().equals("Colaba"));
        towns.setSelection(1);
        // Lets the spinner's selection callback run, which fills in the state and district that
        // are read next.
        idle();
        assertEquals("Maharashtra", text(edit, R.id.e_state));
        assertEquals("Mumbai", text(edit, R.id.e_district));
        click(edit.findViewById(R.id.button_update));
        awaitToast("Profile updated successfully");
        Intent next = nextStarted();
        assertEquals(MainDashboard.class.getName(), next.getComponent().getClassName());
        // The server keeps the pincode id of the chosen town, together with the new email.
        assertEquals("4", state().user(USER).pincodeId);
        assertEquals("arjuna@example.com", state().user(USER).email);

        // Opens the profile again from the dashboard to show that the edit comes back from the
        // server.
        MyProfile profile = fromDashboard(R.id.profilelayout, MyProfile.class);
        await("the new name", () -> text(profile, R.id.txt_fname).equals("Arjuna"));
        assertEquals("arjuna@example.com", text(profile, R.id.txt_Eid));
    }

    @Test
    public void profileFormChecks() {
        ProfileUpdate edit = openEditor();
        EditText first = edit.findViewById(R.id.e_fname), last = edit.findViewById(R.id.e_lname), email = edit.findViewById(R.id.email_id);
        View update = edit.findViewById(R.id.button_update);
        // Checks run in a fixed order: first name, last name, email presence, email format,
        // pincode. Each error clears only after the field is fixed.
        type(first, "");
        click(update);
        assertEquals("Please Enter First Name", String.valueOf(first.getError()));
        type(first, "Arjun");
        type(last, "");
        click(update);
        assertEquals("Please Enter Last Name", String.valueOf(last.getError()));
        type(last, "Rao");
        type(email, "");
        click(update);
        assertEquals("Please Enter Email Id", String.valueOf(email.getError()));
        type(email, "arjun@example");
        click(update);
        assertEquals("Invalid Email", String.valueOf(email.getError()));
        type(email, "arjun@");
        click(update);
        assertEquals("Invalid Email", String.valueOf(email.getError()));
        type(email, "bela@example.com");
        type(edit.findViewById(R.id.e_pincode), "");
        click(update);
        awaitToast("Please Enter Pincode");
        // The invalid-pincode toast comes from typing alone, with no click on update.
        type(edit.findViewById(R.id.e_pincode), "999999");
        awaitToast("Please Enter Valid Pincode");
        type(edit.findViewById(R.id.e_pincode), "560001");
        Spinner towns = edit.findViewById(R.id.spinner_city);
        await("the towns of 560001", () -> towns.getCount() == 2);
        // Even with the new pincode's towns loaded, the update is refused until a town is picked.
        // Selecting position 0 explicitly is enough.
        click(update);
        awaitToast("Please Fill All Fields");
        towns.setSelection(0);
        idle();
        click(update);
        awaitToast("This email id is used by another account");
        assertEquals("arjun@example.com", state().user(USER).email);
        assertNothingStarted();

        // Sets the stored pincode id to "0" and opens a new editor. Typing a pincode there and
        // updating without picking a town gives the same toast.
        state().setPincodeId(USER, "0");
        ProfileUpdate fresh = launchEditor();
        type(fresh.findViewById(R.id.e_pincode), "400001");
        await("the towns of 400001", () -> ((Spinner) fresh.findViewById(R.id.spinner_city)).getCount() == 2);
        click(fresh.findViewById(R.id.button_update));
        awaitToast("Please Fill All Fields");
    }

    @Test
    public void failedProfileRequestsSayServerError() throws Exception {
        // Grants the photo permissions up front, so chooser item 1 goes straight to the picker.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        signedIn(USER);
        ProfileUpdate edit = launchEditor();
        await("the towns", () -> ((Spinner) edit.findViewById(R.id.spinner_city)).getCount() == 2);
        // The server stops only after the form has loaded. The photo upload and the update then
        // both fail, and their progress dialogs must be dismissed.
        server.stop();
        click(edit.findViewById(R.id.profileimage_upload));
        shadowOf((AlertDialog) awaitDialog()).clickOnItem(1);
        Intent pick = nextForResult(edit);
        pickRedPhoto(edit, pick);
        awaitToast("Server Error");
        click(edit.findViewById(R.id.button_update));
        awaitToast("Server Error");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Opening the editor while the server is down shows the toast, dismisses the dialog and
        // leaves the form empty.
        ProfileUpdate offline = launch(ProfileUpdate.class);
        awaitToast("Server Error");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(offline, R.id.e_fname));
    }

    /**
     * Opens the editor directly rather than through the dashboard, and waits only for the first
     * name.
     */
    private ProfileUpdate launchEditor() {
        ProfileUpdate edit = launch(ProfileUpdate.class);
        await("the profile in the form", () -> text(edit, R.id.e_fname).equals("Arjun"));
        return edit;
    }

    private Bitmap savedPhoto(ProfileUpdate edit) {
        // Waits until the upload's progress dialog has closed, then saves. It reads the bytes the
        // server stored under the user's picture name.
        await("the upload", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        click(edit.findViewById(R.id.button_update));
        awaitToast("Profile updated successfully");
        byte[] stored = state().upload(state().user(USER).picture);
        assertNotNull(stored);
        return BitmapFactory.decodeByteArray(stored, 0, stored.length);
    }

    @Test
    public void photoFromGalleryOrCameraIsUploadedCompressedAndSaved() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ProfileUpdate edit = openEditor();
        // Drains intents for results left over from opening the editor, so `nextForResult` below
        // sees only what the chooser starts.
        while (shadowOf(edit).getNextStartedActivityForResult() != null) { }
        click(edit.findViewById(R.id.profileimage_upload));
        shadowOf((AlertDialog) awaitDialog()).clickOnItem(1);
        // Without the permissions, the gallery item only requests them and starts no picker.
        assertNull(nextForResult(edit));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);

        click(edit.findViewById(R.id.profileimage_upload));
        AlertDialog chooser = (AlertDialog) awaitDialog();
        assertEquals("Select an action", shadowOf(chooser).getTitle().toString());
        shadowOf(chooser).clickOnItem(1);
        Intent pick = nextForResult(edit);
        // Item 1 of "Select an action" is the gallery, wrapped in a system chooser. Item 0 is the
        // camera, as checked further down.
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        pickRedPhoto(edit, pick);
        Bitmap saved = savedPhoto(edit);
        // The 1640×1240 photo comes back 820 pixels wide. The colour thresholds allow for JPEG
        // shifts at the sampled pixel.
        assertEquals(820, saved.getWidth());
        assertTrue(Color.red(saved.getPixel(400, 300)) > 200 && Color.blue(saved.getPixel(400, 300)) < 50);

        MyProfile profile = launch(MyProfile.class);
        ImageView photo = profile.findViewById(R.id.profilePic);
        awaitPhoto(photo, 821);

        ProfileUpdate again = launchEditor();
        // Drains what the new editor started, as was done for the first editor.
        while (shadowOf(again).getNextStartedActivityForResult() != null) { }
        click(again.findViewById(R.id.profileimage_upload));
        shadowOf((AlertDialog) awaitDialog()).clickOnItem(0);
        Intent camera = nextForResult(again);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app supplies its own output URI. The test writes the photo there through the
        // resolver, as a camera app does, then returns no data intent.
        writeJpeg(app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 1640, 1240, Color.BLUE);
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        Bitmap shot = savedPhoto(again);
        assertEquals(820, shot.getWidth());
        assertTrue(Color.blue(shot.getPixel(400, 300)) > 200 && Color.red(shot.getPixel(400, 300)) < 50);
    }

    @Test
    public void logOutDropsTheTokenAndOpensLogin() {
        signedIn(USER);
        MainDashboard home = launch(MainDashboard.class);
        // Waits until the dashboard has sent the push token and saved the name and balance, so the
        // checks below can see them cleared.
        await("the push token on the server", () -> !state().pushToken(USER).isEmpty());
        await("the stored name and balance", () -> !new PreferenceUtils(app).getName().isEmpty() && !new PreferenceUtils(app).getMainBalance().isEmpty());
        click(home.findViewById(R.id.profilelayout));
        MyProfile profile = follow(MyProfile.class);
        click(profile.findViewById(R.id.btn_signout));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) awaitDialog();
        click(confirm.getButton(Dialog.BUTTON_POSITIVE));
        awaitToast("Logged out successfully");
        Intent next = nextStarted();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Masks the flags so only NEW_TASK and CLEAR_TASK are checked; any other flags may also be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("", state().pushToken(USER));
        assertEquals("", new PreferenceUtils(app).getMobileNo());
        assertEquals("", new PreferenceUtils(app).getName());
        assertEquals("", new PreferenceUtils(app).getMainBalance());
        Login login = launch(next);
        assertEquals("", text(login, R.id.e_mobile));
    }

    private Dialog requestPasswordOtp(MyProfile profile) {
        // Asking for the OTP makes the app show the password dialog. It is taken as the most
        // recent dialog once the toast appears.
        click(profile.findViewById(R.id.btn_stats));
        awaitToast("OTP sent to your registered mobile number");
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog d, String password, String confirm, String otp) {
        ((EditText) d.findViewById(R.id.e_password)).setText(password);
        ((EditText) d.findViewById(R.id.e_confirm_password)).setText(confirm);
        ((EditText) d.findViewById(R.id.e_set_otp)).setText(otp);
        // Sets the three fields directly and taps submit, with no checks of its own. Callers read
        // or await the resulting toast.
        click(d.findViewById(R.id.submit));
    }

    @Test
    public void changedPasswordIsTheOneLoginTakes() {
        MyProfile profile = fromDashboard(R.id.profilelayout, MyProfile.class);
        Dialog d = requestPasswordOtp(profile);
        // The valid code is the last OTP the server sent to USER.
        submit(d, "newpass7", "newpass7", state().lastOtp(USER));
        awaitToast("Password changed successfully");
        assertEquals(MainDashboard.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("newpass7", state().user(USER).password);

        Login login = launch(Login.class);
        type(login.findViewById(R.id.e_mobile), USER);
        // The old password now fails; only the new one opens the dashboard.
        type(login.findViewById(R.id.e_password), "secret1");
        click(login.findViewById(R.id.btn_login));
        awaitToast("Incorrect mobile number or password");
        type(login.findViewById(R.id.e_password), "newpass7");
        click(login.findViewById(R.id.btn_login));
        assertEquals(MainDashboard.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void passwordDialogChecks() {
        MyProfile profile = fromDashboard(R.id.profilelayout, MyProfile.class);
        Dialog d = requestPasswordOtp(profile);
        String otp = state().lastOtp(USER);
        // These checks run without a request, so the latest toast is read at once. They go in
        // order: empty, shorter than 6 ("short" has 5 letters), mismatch, empty OTP, too-short
        // OTP.
        submit(d, "", "", otp);
        assertEquals("Password Can't be Empty", ShadowToast.getTextOfLatestToast());
        submit(d, "short", "short", otp);
        assertEquals("Password Length Minimum 6 Letters", ShadowToast.getTextOfLatestToast());
        submit(d, "newpass7", "newpass8", otp);
        assertEquals("Password doesn't Match", ShadowToast.getTextOfLatestToast());
        submit(d, "newpass7", "newpass7", "");
        assertEquals("Please Enter OTP ", ShadowToast.getTextOfLatestToast());
        submit(d, "newpass7", "newpass7", "123");
        assertEquals("Please Enter Valid OTP ", ShadowToast.getTextOfLatestToast());
        // Picks a four-digit code that cannot equal the real OTP, so the server must answer
        // "Invalid OTP".
        submit(d, "newpass7", "newpass7", otp.equals("9999") ? "1111" : "9999");
        awaitToast("Invalid OTP");
        assertEquals("secret1", state().user(USER).password);
        assertNothingStarted();

        // With no active network the dialog refuses to submit and the OTP button refuses to send.
        // Either way the password stays unchanged.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(d, "newpass7", "newpass7", otp);
        assertEquals("Pleace Check Your Mobile Number", ShadowToast.getTextOfLatestToast());
        click(profile.findViewById(R.id.btn_stats));
        assertEquals("Pleace Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", state().user(USER).password);
    }

    @Test
    public void referAndEarnSharesTheCodeAndListsReferrals() throws Exception {
        // Registers a new user with USER's mobile number as the referral code, so USER has exactly
        // one referral.
        post("apiRegister", "firstname", "Esha", "lastname", "Iyer", "email_id", "esha@example.com", "mobile_no", "9000000005",
                "username", "9000000005", "password", "secret5", "dob", "01-01-1990", "gender", "Female", "pincodeid", "3",
                "referal_code", USER);
        ReferAndEarn refer = fromDashboard(R.id.refer_n_earn, ReferAndEarn.class);
        assertEquals(USER, text(refer, R.id.t_mobile));
        ListView list = refer.findViewById(R.id.L_list);
        await("the referral list", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("9000000005", ((TextView) row.findViewById(R.id.t_mob)).getText().toString());
        // One referral is listed at 5, and the total shown is also 5.
        assertEquals("5", ((TextView) row.findViewById(R.id.t_AMOUNT)).getText().toString());
        assertEquals("5", text(refer, R.id.txt_total_amount));

        click(refer.findViewById(R.id.txt_invite));
        Intent chooser = nextStarted();
        // The invite opens a chooser whose wrapped intent is the text share carrying the code.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Referral Code: " + USER));

        // An account with no referrals gets the no-data view, and the list is hidden.
        signedIn(FRIEND);
        ReferAndEarn none = launch(ReferAndEarn.class);
        await("no referrals", () -> none.findViewById(R.id.t_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.L_list).getVisibility());
    }

    @Test
    public void blockedAccountIsSentToBlocked() {
        MyProfile profile = fromDashboard(R.id.profilelayout, MyProfile.class);
        await("the profile", () -> text(profile, R.id.txt_fname).equals("Arjun"));
        // Blocks the account after the profile has loaded, so the sign-out request is the first to
        // meet the block.
        state().block(USER);
        click(profile.findViewById(R.id.btn_signout));
        click(((androidx.appcompat.app.AlertDialog) awaitDialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(Blocked.class.getName(), nextStarted().getComponent().getClassName());
        // Being sent to Blocked does not log the user out: the mobile number stays saved, and
        // opening the profile again leads back to Blocked.
        assertEquals(USER, new PreferenceUtils(app).getMobileNo());
        launch(MyProfile.class);
        assertEquals(Blocked.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void contactUsGreetsAndOpensEachChannel() {
        Contactus contact = fromDashboard(R.id.contactus, Contactus.class);
        await("the first name", () -> text(contact, R.id.t_name).equals("Arjun"));

        // Live chat opens the in-app web screen, which loads the chat address.
        click(contact.findViewById(R.id.live_img));
        ResultsWeb chat = follow(ResultsWeb.class);
        assertEquals("http://chat.support.example", shadowOf((WebView) chat.findViewById(R.id.results_web)).getLastLoadedUrl());

        click(contact.findViewById(R.id.whatsapp));
        // While no installed app handles the messaging intent, the button starts nothing.
        assertNothingStarted();
        Intent wa = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/910000000000")).setPackage("com.whatsapp");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.Conversation";
        // Resolving the exact intent the button builds now finds an activity, so the next click
        // starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(wa, info);
        click(contact.findViewById(R.id.whatsapp));
        assertEquals("https://wa.me/910000000000", nextStarted().getDataString());

        click(contact.findViewById(R.id.t_email));
        // Email goes through a chooser that wraps a mailto intent.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("info@support.example", mail.getData().getSchemeSpecificPart());
        click(contact.findViewById(R.id.t_callss));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The call action is a view intent on the tel data exactly as the app writes it.
        assertEquals("tel: 0000000000", dial.getDataString());
    }
}
