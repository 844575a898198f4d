/*
 * Holds three contact strings, email, qq1 and qq2, each null until its setter is called; no format
 * is checked.
 */
package com.fenvorix.jxzl.bean;

public class QqInfo {
    private String email;
    private String qq1;
    private String qq2;

    public String getEmail() {
        return email;
    }

    public String getQq1() {
        return qq1;
    }

    public String getQq2() {
        return qq2;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq1(String qq1) {
        this.qq1 = qq1;
    }

    public void setQq2(String qq2) {
        this.qq2 = qq2;
    }
}
