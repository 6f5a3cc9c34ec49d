package com.brarorio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.stub.server.State;
import com.brarorio.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in its host (Robolectric) against the server stand-in: every test gets a freshly seeded server on
 * the one address the app is pointed at, a device with an ANDROID_ID, and the package signed with the project's
 * certificate, as an installed APK of this project is.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    public static final String USER = "9000000001", FRIEND = "9000000002", BLOCKED = "9000000003", UNVERIFIED = "9000000004";
    private static int port;
    protected static StubServer server;
    protected Application app;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        if (server != null) server.stop();
        server = StubServer.start(port);
        port = Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("gamepay.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-0001");
        signPackage(app);
    }

    @After
    public void stopScreens() {
        for (ActivityController<?> c : controllers) {
            try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
    }

    /** Gives the package the project's signing certificate, as an installed, signed APK has it. */
    public static void signPackage(Application app) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get("signing/app-cert.pem")), StandardCharsets.US_ASCII);
        byte[] der = Base64.decode(pem.replaceAll("-----[A-Z ]+-----|\\s", ""), Base64.DEFAULT);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(der)};
    }

    protected State state() { return server.state(); }

    /** A user whose mobile number the app has stored, as after registration or login. */
    protected void signedIn(String mobile) {
        new PreferenceUtils(app).setMobileNo(mobile);
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(app, cls));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        ActivityController<T> c;
        try {
            c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        controllers.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** Waits for the next activity that the app starts and opens it, as the system would. */
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent next = nextStarted();
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return launch(next);
    }

    /** The next screen the app starts, past the system's permission requests. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        await("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /** Takes the device off the network, or puts it back on Wi-Fi. */
    protected void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = off ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(net);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks (AsyncTask, the server) run and the main looper handle their results until done. */
    protected static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Waits for a toast with that text; it is then taken, so waiting for the same text again waits for a new one. */
    protected static void awaitToast(String text) {
        await("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    protected static Dialog awaitDialog() {
        Dialog[] d = new Dialog[1];
        await("a dialog", () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing());
        return d[0];
    }

    /** Pulls a screen's list down, as a swipe does. */
    protected static void pull(Activity a) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipeToRefresh))).onRefresh();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static void type(TextView v, String text) {
        v.setText(text);
        idle();
    }
}
