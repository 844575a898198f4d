package com.elvelio.xbspubliclibrary.event;

/**
 * Posted by WXEntryActivity when WeChat answers a login request; the message is the auth code.
 */
public class WXEvent {

    private final String msg;

    public WXEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
