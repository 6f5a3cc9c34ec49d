/*
 * Stand-in for com.paytm.pgsdk.PaytmOrder (Paytm's payment gateway SDK).
 * Why: no package registry reachable here serves the Paytm SDK, and it is a billing service that needs
 * Paytm's servers. This class only holds the order's request parameters, as the real one does.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> inRequestParamMap) {
        requestParamMap = new HashMap<String, String>(inRequestParamMap);
    }

    /** The order's parameters (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...). */
    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }

    @Override
    public String toString() {
        return "PaytmOrder" + requestParamMap;
    }
}
