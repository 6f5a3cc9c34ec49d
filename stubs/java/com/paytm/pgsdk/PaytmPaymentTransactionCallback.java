/*
 * Stand-in for com.paytm.pgsdk.PaytmPaymentTransactionCallback (Paytm's payment gateway SDK).
 * Why: no package registry reachable here serves the Paytm SDK, and it is a billing service that needs
 * Paytm's servers. This is the callback interface with the methods the app's checksum screen implements.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    /** The gateway's answer; inResponse holds STATUS (e.g. TXN_SUCCESS), TXNID, MID, ORDERID, CHECKSUMHASH. */
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    /** The user left the payment page with the back key: nothing was paid. */
    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
