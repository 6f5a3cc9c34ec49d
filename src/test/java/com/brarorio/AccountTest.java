/*
 * Drives the account screens end to end under Robolectric: each test launches a screen, types and
 * clicks through the AppTest helpers, follows every activity the app starts, and checks the UI
 * (field errors, toasts, visibility) and what the server recorded. The helpers here look up views
 * by id, work the registration date picker and PIN-code lookup, and read the newest SMS sent to a
 * number. Tests rely on the seeded users USER and UNVERIFIED and on a freshly seeded server before
 * each test. Several stop the server partway through to reach the "Server Error" path.
 */
package com.brarorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarorio.activitys.MainDashboard;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.DeviceBlocked;
import com.brarorio.gamepay.Login;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.Registration;
import com.brarorio.gamepay.SplashActivity;
import com.brarorio.gamepay.TermsActivity;
import com.brarorio.gamepay.VerifyOtp;
import com.brarorio.stub.server.State;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/** Jobs 3-7 and 55: log in, register, terms, verify and resend the OTP, the blocked screens. */
public class AccountTest extends AppTest {
    /**
     * A mobile number that no seeded account uses, so registering it creates a new user; the
     * validation test also uses it and then checks that no user was created.
     */
    private static final String NEW = "9000000009";

    /**
     * Reads a view's current text by id; the id must belong to a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the message set with setError, or null when the field shows none, so an assertion
     * can tell "no error" apart from an error with some other text.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Delegates to the AppTest version, which idles the main looper afterwards, so text watchers
     * and validation have run before this returns.
     */
    private static void type(Activity a, int id, String text) {
        type((TextView) a.findViewById(id), text);
    }

    /**
     * The AppTest click idles the main looper too, so synchronous listeners and anything they post
     * have run before the caller asserts.
     */
    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /**
     * Starts a new Login each time and fills both fields before pressing the button; it does not
     * wait for the server, so callers use follow, which waits for the next screen.
     */
    private Login logIn(String mobile, String password) {
        Login login = launch(Login.class);
        type(login, R.id.e_mobile, mobile);
        type(login, R.id.e_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /** Picks a date of birth in Registration's date picker, as the user does. */
    private static void pickDob(Registration reg, int year, int month, int day) {
        // Clicking the date field opens the picker, and the newest dialog is taken to be that
        // picker.
        click(reg, R.id.e_age);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePickerDialog: (2000, 0, 5) is 5 January 2000, which
        // the field shows as 05-01-2000.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's date-set callback write the field before the caller reads it.
        idle();
    }

    /** Types a PIN code (its 6th digit starts the lookup) and waits for the towns the server knows. */
    private static void pinCode(Registration reg, String pin, int towns) {
        // type replaces any earlier PIN with five digits, then append adds the sixth as a separate
        // edit, so the field reaches six digits the way it does when the last key is typed.
        type(reg, R.id.e_pincode, pin.substring(0, 5));
        ((EditText) reg.findViewById(R.id.e_pincode)).append(pin.substring(5));
        // spinner_city is read through the class, so it refers to the spinner of the latest
        // Registration; the wait ends only when the town count matches and the address block is
        // showing.
        await("towns of " + pin, () -> Registration.spinner_city.getCount() == towns
                && reg.findViewById(R.id.addresslayout).getVisibility() == View.VISIBLE);
    }

    /**
     * Scans the outbox from newest to oldest, so a number that got several SMS yields its latest
     * text; returns null if none was sent to it.
     */
    private String sms(String mobile) {
        List<State.Sms> out = state().outbox();
        for (int i = out.size() - 1; i >= 0; i--) if (out.get(i).mobile.equals(mobile)) return out.get(i).text;
        return null;
    }

    /**
     * Reads the latest toast without clearing it, unlike awaitToast; used where the toast is
     * already shown by the time the click or follow returns.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logInFromTheStart() {
        launch(SplashActivity.class);
        Login login = follow(Login.class);
        click(login, R.id.btn_login);
        // With both fields empty, only the mobile number is flagged; the password check is reached
        // once a number is present.
        assertEquals("Please Enter Mobile number", error(login, R.id.e_mobile));
        type(login, R.id.e_mobile, USER);
        click(login, R.id.btn_login);
        assertEquals("Please Enter Password", error(login, R.id.e_password));
        type(login, R.id.e_password, "secret2");
        click(login, R.id.btn_login);
        awaitToast("Incorrect mobile number or password");
        // A refused login leaves the stored mobile empty, so the app still treats the user as
        // signed out.
        assertEquals("", new PreferenceUtils(app).getMobileNo());
        type(login, R.id.e_password, "secret1");
        click(login, R.id.btn_login);
        follow(MainDashboard.class);
        assertEquals(USER, new PreferenceUtils(app).getMobileNo());
    }

    @Test
    public void registerANewAccount() {
        launch(SplashActivity.class);
        Login login = follow(Login.class);
        type(login, R.id.e_mobile, NEW);
        click(login, R.id.txt_register);
        Registration reg = follow(Registration.class);
        // The number typed on Login is carried into Registration's mobile field.
        assertEquals(NEW, text(reg, R.id.e_mobile));
        type(reg, R.id.e_fname, "Kiran");
        type(reg, R.id.e_lname, "Das");
        type(reg, R.id.e_email, "kiran@example.com");
        click(reg, R.id.radio_female);
        type(reg, R.id.e_password, "kiran123");
        type(reg, R.id.e_confirm_password, "kiran123");
        pickDob(reg, 2000, 0, 5);
        assertEquals("05-01-2000", text(reg, R.id.e_age));
        // PIN 560001 returns two towns; choosing the second one fills state and district from that
        // town, and the server later stores its id as pincodeId "2".
        pinCode(reg, "560001", 2);
        Registration.spinner_city.setSelection(1);
        idle();
        assertEquals("Karnataka", text(reg, R.id.e_state));
        assertEquals("Bengaluru Urban", text(reg, R.id.e_district));
        // Register stays disabled until the terms checkbox is ticked.
        assertFalse(reg.findViewById(R.id.register).isEnabled());
        click(reg, R.id.checkBox);
        click(reg, R.id.register);
        follow(VerifyOtp.class);
        // follow has already waited for VerifyOtp, so the registration toast is shown by now and
        // can be read without waiting.
        assertEquals("Registered successfully. OTP sent to " + NEW, toast());
        // The new account is stored unverified with every field sent, and an OTP is issued for it;
        // the app also stores the mobile as the signed-in number.
        State.User u = state().user(NEW);
        assertFalse(u.verified);
        assertEquals("kiran@example.com", u.email);
        assertEquals("Female", u.gender);
        assertEquals("2", u.pincodeId);
        assertEquals(LocalDate.of(2000, 1, 5), u.dob);
        assertEquals("kiran123", u.password);
        assertNotNull(state().lastOtp(NEW));
        assertEquals(NEW, new PreferenceUtils(app).getMobileNo());
    }

    /**
     * Each press of Register stops at the first field that fails, so fixing the fields one at a
     * time walks through every check in order.
     */
    @Test
    public void registrationChecksEachFieldInOrderThenTheServer() {
        Registration.mGender = ""; // static: a fresh process has no gender picked yet
        Registration reg = launch(Registration.class);
        // Ticking the checkbox first enables Register, so every press reaches validation.
        click(reg, R.id.checkBox);
        click(reg, R.id.register);
        assertEquals("Please Enter First Name", error(reg, R.id.e_fname));
        type(reg, R.id.e_fname, "Kiran");
        click(reg, R.id.register);
        assertEquals("Please Enter Last Name", error(reg, R.id.e_lname));
        type(reg, R.id.e_lname, "Das");
        click(reg, R.id.register);
        assertEquals("Please Enter Mobile number", error(reg, R.id.e_mobile));
        type(reg, R.id.e_mobile, NEW);
        click(reg, R.id.register);
        assertEquals("Please Enter Email Id", error(reg, R.id.e_email));
        // Both an address with no dot after the @ and one with no @ are rejected with the same
        // message.
        type(reg, R.id.e_email, "kiran@example");
        click(reg, R.id.register);
        assertEquals("Invalid Email", error(reg, R.id.e_email));
        type(reg, R.id.e_email, "kiran.example.com");
        click(reg, R.id.register);
        assertEquals("Invalid Email", error(reg, R.id.e_email));
        type(reg, R.id.e_email, "arjun@example.com");
        click(reg, R.id.register);
        assertEquals("Please Select Gender", toast());
        click(reg, R.id.radio_male);
        type(reg, R.id.e_password, "kiran");
        click(reg, R.id.register);
        assertEquals("Password Length Minimum 6 Letters", toast());
        type(reg, R.id.e_password, "kiran1");
        type(reg, R.id.e_confirm_password, "kiran2");
        click(reg, R.id.register);
        assertEquals("Password doesn't Match", toast());
        type(reg, R.id.e_confirm_password, "kiran1");
        click(reg, R.id.register);
        // With no date of birth picked, the t_dob hint becomes visible.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.t_dob).getVisibility());
        // A date exactly 17 years back is under 18, so it is refused with the age error and a
        // second hint.
        LocalDate young = LocalDate.now().minusYears(17);
        pickDob(reg, young.getYear(), young.getMonthValue() - 1, young.getDayOfMonth());
        click(reg, R.id.register);
        assertEquals("Age must be 18+", error(reg, R.id.e_age));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.t_dob1).getVisibility());
        pickDob(reg, 1990, 4, 20);
        click(reg, R.id.register);
        assertEquals("Please Enter PinCode", error(reg, R.id.e_pincode));
        // Four digits fail locally; six digits that the server does not know make the lookup show
        // a toast instead (note the different capitalisation), and no town can then be chosen.
        type(reg, R.id.e_pincode, "5600");
        click(reg, R.id.register);
        assertEquals("Please Enter Valid PinCode", error(reg, R.id.e_pincode));
        type(reg, R.id.e_pincode, "999999");
        awaitToast("Please Enter Valid Pincode");
        click(reg, R.id.register);
        awaitToast("Please Select City");

        // After picking a town for 560001, loading 400001 replaces the list, and Register asks for
        // a city again, so a choice made for an earlier PIN does not carry over.
        pinCode(reg, "560001", 2);
        Registration.spinner_city.setSelection(0);
        idle();
        pinCode(reg, "400001", 2);
        click(reg, R.id.register);
        awaitToast("Please Select City");
        Registration.spinner_city.setSelection(0);
        idle();
        assertEquals("Mumbai", text(reg, R.id.e_district));
        // The email belongs to a seeded account, so only the server's reply rejects it, shown as
        // an error on the email field.
        click(reg, R.id.register);
        await("the duplicate email refused", () -> "This email id is already registered".equals(error(reg, R.id.e_email)));
        type(reg, R.id.e_email, "kiran-das@example.com");
        type(reg, R.id.e_refNo, "9111111111");
        click(reg, R.id.register);
        await("the unknown referral code refused", () -> "Invalid referral code".equals(error(reg, R.id.e_refNo)));
        // Neither refusal stored the user or moved to another screen.
        assertNull(state().user(NEW));
        assertNull(shadowOf(app).getNextStartedActivity());
        click(reg, R.id.menu_back);
        follow(Login.class);
        // Registration stays alive after Login is started, so it can still be clicked once the
        // server is stopped.
        server.stop();
        click(reg, R.id.register);
        awaitToast("Server Error");
    }

    @Test
    public void termsOpenFromRegistrationWhenOnline() throws Exception {
        Registration reg = launch(Registration.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network infos are kept so they can be put back after the offline check.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With neither network present, the app shows its no-internet dialog (the one with
        // tryagain) and opens no screen.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        click(reg, R.id.txt_termCondtn);
        assertNotNull(awaitDialog().findViewById(R.id.tryagain));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        click(reg, R.id.txt_termCondtn);
        TermsActivity terms = follow(TermsActivity.class);
        String url = shadowOf((WebView) terms.findViewById(R.id.terms_web)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "terms.html", url);
        // Fetches the page over HTTP to confirm the server really serves the terms at the URL the
        // WebView loaded.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<h1>Terms and Conditions</h1>"));
        }
        click(terms, R.id.txt_terms_back);
        // Back on the terms screen finishes it.
        assertTrue(terms.isFinishing());
    }

    @Test
    public void verifyTheOtpThatTheSmsRetrieverReads() {
        // An unverified account is sent to VerifyOtp after login, and the screen shows the number.
        logIn(UNVERIFIED, "secret4");
        VerifyOtp otp = follow(VerifyOtp.class);
        assertEquals(UNVERIFIED, text(otp, R.id.textView));
        click(otp, R.id.button_otp);
        // An empty OTP is caught before any request, so the toast is already up.
        assertEquals("Please Enter OTP", toast());
        type(otp, R.id.editTextOtp, "0000");
        click(otp, R.id.button_otp);
        awaitToast("Invalid OTP");
        assertFalse(state().user(UNVERIFIED).verified);
        // Delivers the newest SMS as a successful SmsRetriever result, guarded by its send
        // permission as the retriever's own broadcast is, so a receiver that requires that
        // permission still gets it.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms(UNVERIFIED)), SmsRetriever.SEND_PERMISSION);
        idle();
        // The app pulls the code out of the SMS into the OTP field.
        assertEquals(state().lastOtp(UNVERIFIED), text(otp, R.id.editTextOtp));
        click(otp, R.id.button_otp);
        follow(MainDashboard.class);
        // On success the OTP field is overwritten with the success message.
        assertEquals("OTP Verified Successfully", text(otp, R.id.editTextOtp));
        assertTrue(state().user(UNVERIFIED).verified);

        server.stop();
        VerifyOtp again = launch(VerifyOtp.class);
        type(again, R.id.editTextOtp, "0000");
        click(again, R.id.button_otp);
        awaitToast("Server Error");
        // 31 seconds let the resend countdown run out, so the resend link is active and its
        // request hits the stopped server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        click(again, R.id.txt_getOtps);
        awaitToast("Server Error");
    }

    @Test
    public void resendTheOtpAfterTheCountdown() {
        // With a stored but unverified number, the splash screen goes straight to VerifyOtp.
        signedIn(UNVERIFIED);
        launch(SplashActivity.class);
        VerifyOtp otp = follow(VerifyOtp.class);
        View call = otp.findViewById(R.id.txt_otpcall), resend = otp.findViewById(R.id.linear_otp);
        // At 13 seconds the call option is showing and resend is still hidden; after 18 more (31
        // in total) resend appears and the timer reads "Done!".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(View.VISIBLE, call.getVisibility());
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals("Done!", text(otp, R.id.otptime));

        click(otp, R.id.txt_getOtps);
        awaitToast("OTP sent to " + UNVERIFIED);
        String first = state().lastOtp(UNVERIFIED);
        assertNotNull(first);
        ShadowToast.reset();
        click(call);
        awaitToast("OTP sent to " + UNVERIFIED);
        String second = state().lastOtp(UNVERIFIED);
        // Exactly two SMS: the resend and the call, so opening the screen from the splash sent
        // none.
        assertEquals(2, state().outbox().size());
        // The older code is only known to be refused when the server actually issued a different
        // one.
        if (!second.equals(first)) {
            type(otp, R.id.editTextOtp, first);
            click(otp, R.id.button_otp);
            awaitToast("Invalid OTP");
        }
        type(otp, R.id.editTextOtp, second);
        click(otp, R.id.button_otp);
        follow(MainDashboard.class);
        assertTrue(state().user(UNVERIFIED).verified);
    }

    @Test
    public void blockedAccountsAndDevicesReachOnlyTheSupportScreens() {
        // Opening the dashboard once makes the app save the user's name, which the Blocked screen
        // shows later.
        signedIn(USER);
        launch(MainDashboard.class);
        await("the name saved", () -> "Arjun Rao".equals(new PreferenceUtils(app).getName()));
        state().block(USER);
        // Clears earlier starts so follow sees the screen that this login opens.
        shadowOf(app).clearNextStartedActivities();
        logIn(USER, "secret1");
        Blocked blocked = follow(Blocked.class);
        assertEquals("Arjun Rao", text(blocked, R.id.t_name));
        click(blocked, R.id.t_email);
        // The email option starts a chooser, and the mail intent is inside it as EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@support.example", mail.getData().getSchemeSpecificPart());
        click(blocked, R.id.t_call);
        assertEquals("tel: 5550100100", nextStarted().getDataString());
        // Back on both blocked screens leaves the activity open, so the user cannot leave them
        // that way.
        blocked.onBackPressed();
        assertFalse(blocked.isFinishing());

        state().unblock(USER);
        // The banned id is the ANDROID_ID that AppTest gives the device, so the splash screen
        // routes to DeviceBlocked even with the account unblocked.
        state().banDevice("device-0001");
        launch(SplashActivity.class);
        DeviceBlocked device = follow(DeviceBlocked.class);
        device.onBackPressed();
        assertFalse(device.isFinishing());
    }
}
