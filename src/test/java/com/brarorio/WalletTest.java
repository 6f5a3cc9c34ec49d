/*
 * Robolectric tests of MyWallet and Dashboard's wallet tab against the local server, whose State
 * holds each user's main and withdraw balances, payment orders and ledger. As the assertions show,
 * USER starts with 100 main and 50 withdrawable, and FRIEND with 20 main. The helpers launch the
 * wallet and wait for its balance text, select a TabLayout tab and take that fragment's view from
 * the ViewPager adapter, read EditText errors, press OK on AlertDialogs, run the two-dialog
 * winnings transfer, and post multipart requests straight to server routes to fill the ledger.
 * PaytmPGService.responder is a static hook that one test sets to complete a payment.
 */
package com.brarorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarorio.activitys.MainDashboard;
import com.brarorio.gamepay.Blocked;
import com.brarorio.gamepay.Dashboard;
import com.brarorio.gamepay.GifPlay;
import com.brarorio.gamepay.MyWallet;
import com.brarorio.gamepay.PreferenceUtils;
import com.brarorio.gamepay.checksum;
import com.brarorio.gamepay.fragment.MainWallet_Fragement;
import com.brarorio.stub.server.State;
import com.google.android.material.tabs.TabLayout;
import com.paytm.pgsdk.PaytmPGService;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Jobs 42-47: the wallet screens (MyWallet and Dashboard's wallet tab) against the balances and ledger the server keeps. */
public class WalletTest extends AppTest {

    @After
    public void payUnpaidAgain() {
        // The hook is static, so it is cleared after each test; a test that leaves it null gets
        // the cancelled payment that addMoneyUnpaidIsCancelledAndLeavesTheBalance asserts.
        PaytmPGService.responder = null;
    }

    private MyWallet wallet() {
        signedIn(USER);
        MyWallet w = launch(MyWallet.class);
        // The balances arrive after launch, so a non-empty amount marks the wallet as loaded.
        await("the balances", () -> text(w, R.id.txt_amount).length() > 0);
        return w;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Selects a wallet tab as a tap on it does, and returns that tab's view. */
    private static View tab(View host, int index) {
        TabLayout tabs = host.findViewById(R.id.tabs);
        // Selecting the tab and then idling lets the pager switch before the fragment is taken
        // from its adapter at the same index.
        tabs.getTabAt(index).select();
        idle();
        Fragment f = ((MainWallet_Fragement.Adapter) ((ViewPager) host.findViewById(R.id.pager)).getAdapter()).getItem(index);
        return f.getView();
    }

    private static View tab(Activity a, int index) {
        return tab(a.getWindow().getDecorView(), index);
    }

    private static String error(View form, int id) {
        CharSequence e = ((EditText) form.findViewById(id)).getError();
        // Returns null when no error is set, so an assertEquals against a message fails cleanly
        // instead of throwing.
        return e == null ? null : e.toString();
    }

    private static void type(View form, int id, String s) {
        type((TextView) form.findViewById(id), s);
    }

    private static String alert(String message) {
        Dialog[] d = new Dialog[1];
        // Waits until the latest dialog is a showing AlertDialog whose message matches exactly,
        // then presses OK and idles so that the button's effects finish before the caller goes on.
        await("an alert \"" + message + "\"", () -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && d[0].isShowing()
                && message.equals(((TextView) d[0].findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) d[0]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    private static List<String> tabTitles(View host) {
        TabLayout tabs = host.findViewById(R.id.tabs);
        List<String> l = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) l.add(tabs.getTabAt(i).getText().toString());
        return l;
    }

    /** Moves winnings to the main balance through the header's transfer link and its two dialogs. */
    private static void transfer(View header, String amount) {
        click(header.findViewById(R.id.transferflow));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The first dialog asks for the amount.
        type((TextView) ask.findViewById(R.id.editTextDialogUserInput), amount);
        click(ask.findViewById(R.id.btn_proceed));
        // An empty amount leaves only the first dialog, with its input error set, so no second
        // dialog is awaited.
        if (amount.isEmpty()) return;
        Dialog terms = ShadowDialog.getLatestDialog();
        // The second dialog must be a different one that is showing; its proceed button confirms
        // the move.
        assertTrue(terms != ask && terms.isShowing());
        click(terms.findViewById(R.id.btn_proceed));
    }

    private void post(String route, String... fields) throws Exception {
        PostMethod post = new PostMethod(server.baseUrl() + route);
        // Fields pair as name, value into StringParts; an odd trailing name is dropped, and the
        // response is not checked.
        Part[] parts = new Part[fields.length / 2];
        for (int i = 0; i < parts.length; i++) parts[i] = new StringPart(fields[2 * i], fields[2 * i + 1]);
        post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
        new HttpClient().executeMethod(post);
    }

    @Test
    public void walletCardShowsBothBalancesAndTheTabs() {
        signedIn(USER);
        PreferenceUtils pref = new PreferenceUtils(app);
        pref.setPubg_id("1");
        MainDashboard home = launch(MainDashboard.class);
        // Drains the activities started while MainDashboard launched, so the following follow sees
        // only the wallet.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        click(home.findViewById(R.id.mainwallet));
        MyWallet w = follow(MyWallet.class);
        // Opening the wallet from home clears the stored game id to "".
        assertEquals("", pref.getPubg_id());
        await("the balances", () -> text(w, R.id.txt_amount).equals("100"));
        assertEquals("50", text(w, R.id.withdraw_amount));
        // Both balances are also cached in preferences, and a refresh updates them there as well.
        assertEquals("100", pref.getMainBalance());
        assertEquals("50", pref.getWithdrawBalance());
        assertEquals(List.of("+ MONEY", "Redeem", "To Friend", "History"), tabTitles(w.getWindow().getDecorView()));

        state().setBalances(USER, 70, 20);
        // After the server changes to 70 and 20, the refresh button reloads the balances into the
        // header.
        click(w.findViewById(R.id.refresh));
        await("the new balances", () -> text(w, R.id.txt_amount).equals("70"));
        assertEquals("20", text(w, R.id.withdraw_amount));
        assertEquals("70", pref.getMainBalance());
    }

    @Test
    public void addMoneyUnpaidIsCancelledAndLeavesTheBalance() {
        MyWallet w = wallet();
        View form = tab(w, 0);
        click(form.findViewById(R.id.btn_add_money));
        assertEquals("Please Enter Amount", error(form, R.id.e_add_amount));
        type(form, R.id.e_add_amount, "25");
        click(form.findViewById(R.id.btn_add_money));
        Intent pay = nextStarted();
        assertEquals(checksum.class.getName(), pay.getComponent().getClassName());
        assertEquals("25", pay.getStringExtra("Amount"));
        // With no responder the payment is cancelled: the order stays PENDING, the main balance
        // stays at 100 and the ledger stays empty.
        launch(pay);
        awaitToast("Transaction cancelled");
        follow(MyWallet.class);
        State.Order order = state().orders().get(0);
        assertEquals("25", order.amount);
        assertEquals(USER, order.mobile);
        assertEquals("PENDING", order.status);
        assertEquals(100, state().mainBalance(USER));
        assertTrue(state().ledger(USER).isEmpty());
    }

    @Test
    public void addMoneyPaidCreditsTheMainBalance() {
        // Answers as a completed payment, echoing MID, ORDER_ID and CHECKSUMHASH from the request
        // so that the reply matches the order that was sent.
        PaytmPGService.responder = (context, order, callback) -> {
            Map<String, String> p = order.getRequestParamMap();
            Bundle paid = new Bundle();
            paid.putString("STATUS", "TXN_SUCCESS");
            paid.putString("TXNID", "PAYTM-TXN-1");
            paid.putString("MID", p.get("MID"));
            paid.putString("ORDERID", p.get("ORDER_ID"));
            paid.putString("CHECKSUMHASH", p.get("CHECKSUMHASH"));
            callback.onTransactionResponse(paid);
        };
        MyWallet w = wallet();
        View form = tab(w, 0);
        type(form, R.id.e_add_amount, "40");
        click(form.findViewById(R.id.btn_add_money));
        follow(checksum.class);
        follow(GifPlay.class);
        MyWallet after = follow(MyWallet.class);
        // Flow: checksum, then GifPlay, then back to MyWallet, where 100 + 40 = 140.
        await("the credited balance", () -> text(after, R.id.txt_amount).equals("140"));
        assertEquals(140, state().mainBalance(USER));
        assertEquals("TXN_SUCCESS", state().orders().get(0).status);
        assertEquals("PAYTM-TXN-1", state().orders().get(0).txnId);
        assertEquals("Add Money", state().ledger(USER).get(0).type);
    }

    @Test
    public void winningsMoveToTheMainBalance() {
        MyWallet w = wallet();
        View header = w.getWindow().getDecorView();
        transfer(header, "");
        // The empty amount leaves its error on the ask dialog, which the test dismisses by hand.
        assertEquals("Enter Amount", error(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.editTextDialogUserInput));
        ShadowDialog.getLatestDialog().dismiss();

        transfer(header, "30");
        awaitToast("30 coins moved to your main balance");
        // 30 moves across: main 100 + 30 = 130, withdraw 50 − 30 = 20.
        await("the refreshed balances", () -> text(w, R.id.txt_amount).equals("130"));
        assertEquals("20", text(w, R.id.withdraw_amount));
        assertEquals(130, state().mainBalance(USER));
        assertEquals(20, state().withdrawBalance(USER));

        // 21 exceeds the 20 left, so the request is refused and the withdraw balance stays 20.
        transfer(header, "21");
        awaitToast("Insufficient withdraw balance");
        assertEquals(20, state().withdrawBalance(USER));
    }

    @Test
    public void withdrawPlacesARequest() {
        MyWallet w = wallet();
        View form = tab(w, 1);
        type(form, R.id.e_mobile_no, "9000000001");
        type(form, R.id.e_amounts, "20");
        // GPay is clicked, then Paytm, and Paytm ends up checked; the ledger note names Paytm and
        // the number.
        click(form.findViewById(R.id.c_gpay));
        click(form.findViewById(R.id.c_paytm));
        assertTrue(((CheckBox) form.findViewById(R.id.c_paytm)).isChecked());
        click(form.findViewById(R.id.btn_withdw));
        alert("Withdraw has been done. It will be processed within 2 bank working days!");
        assertEquals(Dashboard.class.getName(), nextStarted().getComponent().getClassName());
        // 50 − 20 = 30 remains after the withdrawal; OK on the alert leads on to Dashboard.
        assertEquals(30, state().withdrawBalance(USER));
        State.Txn t = state().ledger(USER).get(0);
        assertEquals("Withdraw", t.type);
        assertEquals("Paytm to 9000000001", t.note);
    }

    @Test
    public void withdrawRules() {
        MyWallet w = wallet();
        View form = tab(w, 1);
        // The checks come in a fixed order: empty mobile, empty amount, no pay mode, then a
        // 10-digit mobile (alert), then the balance (60 > 50, alert). "12345" passes the empty
        // check and is refused only once a pay mode is chosen.
        click(form.findViewById(R.id.btn_withdw));
        assertEquals("Please Enter Mobile No.", error(form, R.id.e_mobile_no));
        type(form, R.id.e_mobile_no, "12345");
        click(form.findViewById(R.id.btn_withdw));
        assertEquals("Please Enter Amount", error(form, R.id.e_amounts));
        type(form, R.id.e_amounts, "60");
        click(form.findViewById(R.id.btn_withdw));
        awaitToast("Please select Pay Mode");
        click(form.findViewById(R.id.c_phonepay));
        click(form.findViewById(R.id.btn_withdw));
        alert("Please enter a valid 10 digit mobile number");
        type(form, R.id.e_mobile_no, "9000000001");
        click(form.findViewById(R.id.btn_withdw));
        alert("Insufficient withdraw balance. You can withdraw up to 50 coins");
        assertEquals(50, state().withdrawBalance(USER));

        // The open form is reused after switching to FRIEND, who has 30 withdrawable; 10 is within
        // that, so the played-match rule is what refuses it.
        signedIn(FRIEND);
        state().setBalances(FRIEND, 20, 30);
        type(form, R.id.e_amounts, "10");
        click(form.findViewById(R.id.btn_withdw));
        alert("Withdraw can not be done until you play a match");
        assertEquals(30, state().withdrawBalance(FRIEND));
    }

    @Test
    public void sendMoneyToAFriend() {
        MyWallet w = wallet();
        View form = tab(w, 2);
        type(form, R.id.e_friend_mobile, FRIEND);
        type(form, R.id.e_friend_amount, "30");
        click(form.findViewById(R.id.btn_send_friend));
        awaitToast("30 coins sent to Bela Shah");
        // 100 − 30 = 70 for USER and 20 + 30 = 50 for FRIEND, with a ledger note on each side.
        await("the refreshed balance", () -> text(w, R.id.txt_amount).equals("70"));
        assertEquals(70, state().mainBalance(USER));
        assertEquals(50, state().mainBalance(FRIEND));
        assertEquals("To " + FRIEND, state().ledger(USER).get(0).note);
        assertEquals("From " + USER, state().ledger(FRIEND).get(0).note);
    }

    @Test
    public void friendTransferRules() {
        MyWallet w = wallet();
        View form = tab(w, 2);
        // Empty fields give field errors; an unknown number and 101 > 100 main give toasts, and
        // neither balance changes.
        click(form.findViewById(R.id.btn_send_friend));
        assertEquals("Please Enter Mobile No.", error(form, R.id.e_friend_mobile));
        type(form, R.id.e_friend_mobile, "9111111111");
        click(form.findViewById(R.id.btn_send_friend));
        assertEquals("Please Enter Amount", error(form, R.id.e_friend_amount));
        type(form, R.id.e_friend_amount, "10");
        click(form.findViewById(R.id.btn_send_friend));
        awaitToast("No other user is registered with this mobile number");
        type(form, R.id.e_friend_mobile, FRIEND);
        type(form, R.id.e_friend_amount, "101");
        click(form.findViewById(R.id.btn_send_friend));
        awaitToast("Insufficient main balance");
        assertEquals(100, state().mainBalance(USER));
        assertEquals(20, state().mainBalance(FRIEND));
    }

    @Test
    public void historyListsTheLedgerFiftyAPage() throws Exception {
        MyWallet empty = wallet();
        // A wallet with an empty ledger shows t_nodata.
        View none = tab(empty, 3);
        await("no data", () -> none.findViewById(R.id.t_nodata).getVisibility() == View.VISIBLE);

        // One friend transfer of 5 and then fifty transfers of 1 each (60 withdrawable leaves 10)
        // make 51 ledger entries.
        state().setBalances(USER, 100, 60);
        post("api_friendtransfer", "username", USER, "mobile_no", FRIEND, "amount", "5");
        for (int i = 0; i < 50; i++) post("api_wallettransfer", "username", USER, "amount", "1");
        View list = tab(wallet(), 3);
        RecyclerView rv = list.findViewById(R.id.list_history);
        await("the first page", () -> rv.getAdapter() != null);
        // The first page holds 50 entries and offers showmore; the next page adds the one left,
        // for 51.
        assertEquals(50, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.showmore).getVisibility());
        click(list.findViewById(R.id.showmore));
        await("the next page", () -> rv.getAdapter().getItemCount() == 51);
        rv.measure(0, 0);
        // A tall layout gives position 50 a view; the friend transfer, posted first, sits at that
        // last position.
        rv.layout(0, 0, 1000, 100000);
        View last = rv.getLayoutManager().findViewByPosition(50);
        assertEquals("5", text(last, R.id.txt_amount));
        assertEquals("Friend Transfer", text(last, R.id.txt_amount_type));
        assertEquals("Debit", text(last, R.id.txt_value));
        assertEquals("To " + FRIEND, text(last, R.id.t_note));
        click(list.findViewById(R.id.showmore));
        // A third, empty page hides showmore, while t_nodata stays hidden because entries are
        // already listed.
        await("the empty next page", () -> list.findViewById(R.id.showmore).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.findViewById(R.id.t_nodata).getVisibility());
        assertEquals(51, rv.getAdapter().getItemCount());
    }

    @Test
    public void failedHistoryAndTransferRequestsStopTheirLoadersAndSaySo() {
        MyWallet w = wallet();
        // The server stops after the balances load. The history tab then toasts and hides its avi
        // loader, and the transfer's progress dialog closes on the error.
        server.stop();
        View history = tab(w, 3);
        awaitToast("Server Error");
        assertEquals(View.GONE, history.findViewById(R.id.avi).getVisibility());
        transfer(w.getWindow().getDecorView(), "10");
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitToast("Server Error");
        assertFalse(progress.isShowing());
    }

    @Test
    public void dashboardWalletTabSharesTheBalances() {
        signedIn(USER);
        new PreferenceUtils(app).setPubg_id("1");
        Dashboard d = launch(Dashboard.class);
        click(d.findViewById(R.id.nav_wallet));
        await("the balances", () -> "100".equals(text(d, R.id.txt_amount)));
        View header = d.findViewById(R.id.pager).getRootView();
        // This header titles its first tab "+ Money", while MyWallet uses "+ MONEY".
        assertEquals(List.of("+ Money", "Redeem", "To Friend", "History"), tabTitles(header));
        transfer(header, "50");
        awaitToast("50 coins moved to your main balance");
        // 100 + 50 = 150 main and 50 − 50 = 0 withdrawable, stored in preferences and shown again
        // by a freshly launched MyWallet.
        await("the refreshed balances", () -> "150".equals(text(d, R.id.txt_amount)));
        assertEquals("0", text(d, R.id.withdraw_amount));
        assertEquals("150", new PreferenceUtils(app).getMainBalance());
        assertEquals("150", text(wallet(), R.id.txt_amount));
    }

    @Test
    public void walletOfflineOrBlocked() {
        signedIn(USER);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so that it can be restored after the offline check.
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(MyWallet.class);
        Dialog offline = awaitDialog();
        // In the offline dialog, tryagain starts MainDashboard; once the network is back, a
        // blocked USER is sent to Blocked.
        click(offline.findViewById(R.id.tryagain));
        assertEquals(MainDashboard.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(mobile);
        state().block(USER);
        launch(MyWallet.class);
        assertEquals(Blocked.class.getName(), nextStarted().getComponent().getClassName());
    }
}
