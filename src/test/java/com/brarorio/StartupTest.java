/*
 * Tests the first screen at launch: the splash screen asks the server about the signed-in account
 * and starts a screen to match it. A verified account reaches the dashboard with its balance
 * loaded, and the server records the device id. A missing, unknown, unverified or blocked account,
 * a banned device, an outdated app version and an unreachable server each get a screen, dialog or
 * toast of their own. The offline test switches Robolectric's network info off and on to drive the
 * retry screen and the retry popup.
 */
package com.brarorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.brarorio.activitys.MainDashboard;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.DeviceBlocked;
import com.brarorio.gamepay.Login;
import com.brarorio.gamepay.MyProfile;
import com.brarorio.gamepay.NoInternetConnectNew;
import com.brarorio.gamepay.SplashActivity;
import com.brarorio.gamepay.VerifyOtp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 1, 2 and 56: the launcher opens Splash, which routes by the account's state on the server. */
public class StartupTest extends AppTest {

    /**
     * Checks only the class of the next started intent; the screen itself is not opened.
     */
    private void splashRoutesTo(Class<?> screen) {
        launch(SplashActivity.class);
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashOpensTheDashboardOfAVerifiedAccount() {
        signedIn(USER);
        launch(SplashActivity.class);
        MainDashboard home = follow(MainDashboard.class);
        await("balances", () -> "100".equals(((TextView) home.findViewById(R.id.txt_amount)).getText().toString()));
        // The server keeps the device id sent at start, the same id that `banDevice` blocks below.
        assertEquals("device-0001", state().user(USER).deviceId);
    }

    @Test
    public void splashRoutesEveryOtherAccountState() {
        // With no account signed in, and then with an unknown number, the splash screen leads to
        // Login.
        splashRoutesTo(Login.class);
        signedIn("9111111111");
        splashRoutesTo(Login.class);
        signedIn(UNVERIFIED);
        splashRoutesTo(VerifyOtp.class);
        signedIn(BLOCKED);
        splashRoutesTo(Blocked.class);
        signedIn(USER);
        state().banDevice("device-0001");
        splashRoutesTo(DeviceBlocked.class);
        // The server is stopped last, because later requests in this test would fail too.
        server.stop();
        launch(SplashActivity.class);
        awaitToast("Server Error");
    }

    @Test
    public void anOutdatedAppMustUpdate() {
        signedIn(USER);
        state().setMinVersion("2.0");
        launch(SplashActivity.class);
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version Available", shadowOf(dialog).getTitle().toString());
        // The dialog cannot be cancelled, so updating is the only way forward. Its positive button
        // opens the download page.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent update = nextStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://app-download.example", update.getDataString());
    }

    @Test
    public void offlineStartWaitsForTheNetwork() {
        signedIn(USER);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the original mobile and active network info so they can be restored later.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), active = cm.getActiveNetworkInfo();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        launch(SplashActivity.class);
        NoInternetConnectNew offline = follow(NoInternetConnectNew.class);
        click(offline.findViewById(R.id.tryagain));
        awaitToast("No Internet");
        // If no mobile info existed before, a connected one is built so that "try again" finds a
        // network.
        NetworkInfo up = mobile != null ? mobile
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, up);
        click(offline.findViewById(R.id.tryagain));
        // Once the network is back, "try again" restarts the splash screen, which goes on to the
        // dashboard.
        follow(SplashActivity.class);
        assertNotNull(follow(MainDashboard.class));

        // The shared popup of a screen opened offline stays until the network is back; then the screen loads.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Clears both the mobile and the active network info before opening the profile offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(MyProfile.class);
        Dialog popup = awaitDialog();
        click(popup.findViewById(R.id.tryagain));
        Dialog again = awaitDialog();
        // Each retry while still offline shows a new popup instead of reusing the old one.
        assertNotSame(popup, again);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, up);
        shadowOf(cm).setActiveNetworkInfo(active);
        click(again.findViewById(R.id.tryagain));
        // The most recent controller holds the profile opened above. Its fields load only after
        // the retry with the network restored.
        Activity profile = controllers.get(controllers.size() - 1).get();
        await("the profile", () -> "Arjun".equals(((TextView) profile.findViewById(R.id.txt_fname)).getText().toString()));
    }
}
