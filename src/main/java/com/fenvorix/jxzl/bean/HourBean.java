/*
 * Pairs a text label with a float value; the constructor takes the label first, and setters can
 * change both later.
 */
package com.fenvorix.jxzl.bean;

public class HourBean {

    private float fH;//值
    private String sH;//描述
    public HourBean(String sH, float fH) {
        this.sH = sH;
        this.fH = fH;
    }

    public float getfH() {
        return fH;
    }

    public String getsH() {
        return sH;
    }

    public void setfH(float fH) {
        this.fH = fH;
    }

    public void setsH(String sH) {
        this.sH = sH;
    }
}
