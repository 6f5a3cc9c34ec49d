/*
 * Stand-in for com.paytm.pgsdk.PaytmPGService (Paytm's payment gateway SDK).
 * Why: no package registry reachable here serves the Paytm SDK, and it is a billing service: a real payment
 * needs Paytm's servers and a merchant account. This stand-in never takes money. It answers unpaid: the
 * transaction is reported as cancelled by the user (onBackPressedCancelTransaction), as when a user backs
 * out of the payment page.
 * The only other answer comes from `responder`, which is null here; only tests set it.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PaytmPGService {

    /** Decides how the payment page answers. Only tests set one; null means the user cancels. */
    public interface Responder {
        void answer(Context context, PaytmOrder order, PaytmPaymentTransactionCallback callback);
    }

    public static volatile Responder responder;

    private static final String TAG = "PaytmPGService";
    private static PaytmPGService productionService;

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static synchronized PaytmPGService getProductionService() {
        if (productionService == null) {
            productionService = new PaytmPGService();
        }
        return productionService;
    }

    /** inCertificate stands for the real SDK's client certificate; the app passes null. */
    public synchronized void initialize(PaytmOrder inOrder, Object inCertificate) {
        order = inOrder;
    }

    public synchronized void startPaymentTransaction(final Context inContext, boolean inIsRequiredSendAllParams,
                                                     boolean inIsRequiredSendCompleteResp,
                                                     final PaytmPaymentTransactionCallback inCallback) {
        final PaytmOrder current = order;
        order = null;
        // The real SDK answers later, from its payment page, on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (current == null) {
                    inCallback.someUIErrorOccurred("Service not initialized with an order");
                    return;
                }
                Log.i(TAG, "payment page for " + current);
                Responder r = responder;
                if (r != null) {
                    r.answer(inContext, current, inCallback);
                } else {
                    inCallback.onBackPressedCancelTransaction();
                }
            }
        });
    }
}
