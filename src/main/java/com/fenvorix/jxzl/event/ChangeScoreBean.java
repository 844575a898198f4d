/*
 * Holds a score-change record of an int type plus mid and phone strings, set through the
 * constructor or setters and read back through getters, with no checks or conversion.
 */
package com.fenvorix.jxzl.event;

public class ChangeScoreBean {
    private String mid;
    private String phone;
    private int type;

    /**
     * The argument order puts type first, ahead of the two strings.
     */
    public ChangeScoreBean(int type,String mid, String phone) {
        this.mid = mid;
        this.phone = phone;
        this.type = type;
    }

    public String getMid() {
        return mid;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }
}
