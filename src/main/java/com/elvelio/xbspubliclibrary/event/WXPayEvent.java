package com.elvelio.xbspubliclibrary.event;

/**
 * Posted by WXPayEntryActivity when WeChat answers a payment request; the message is the string
 * resource id of the result text (R.string.pay_success when the payment went through).
 */
public class WXPayEvent {

    private final int payMsg;

    public WXPayEvent(int payMsg) {
        this.payMsg = payMsg;
    }

    public int getPayMsg() {
        return payMsg;
    }
}
