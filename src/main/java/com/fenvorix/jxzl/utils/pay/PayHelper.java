/*
 * Billing stand-in for the Alipay SDK (com.alipay.sdk PayTask), which no registry serves. It
 * replaces the Alipay payment step of VipActivity: no payment is made, and every order is
 * answered as unpaid through the caller's PayCallback.onError. Only the server stand-in's test
 * hook (StubServer.markPaid) can mark an order paid.
 */
package com.fenvorix.jxzl.utils.pay;

import android.app.Activity;

public class PayHelper {

    /**
     * Hands an Alipay order string over for payment. The answer comes on a background thread, as
     * Alipay's own would.
     */
    public static void pay(Activity activity, String orderInfo, PayCallback callback) {
        // The callback runs on a new thread, so a caller must switch to the UI thread before
        // touching views; this method never reaches onSuccess.
        new Thread(() -> callback.onError("支付宝支付暂不可用，订单未支付")).start();
    }

    /**
     * pay answers every call with onError and a message meant for display; onSuccess carries a
     * transaction id.
     */
    public interface PayCallback {
        void onSuccess(String transactionId);

        void onError(String msg);
    }
}
