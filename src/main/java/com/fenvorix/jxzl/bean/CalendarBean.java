/*
 * Holds one calendar day as a date string, two int flags isAccount and isLog, and two booleans,
 * selectable and isSelect. The class does not link them, so isSelect can be set true even when
 * selectable is false.
 */
package com.fenvorix.jxzl.bean;

public class CalendarBean {
    private String date;
    private int isAccount;
    private int isLog;
    private boolean isSelect;
    private boolean selectable;

    public String getDate() {
        return this.date;
    }

    public int getIsAccount() {
        return this.isAccount;
    }

    public int getIsLog() {
        return this.isLog;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsAccount(int isAccount) {
        this.isAccount = isAccount;
    }

    public void setIsLog(int isLog) {
        this.isLog = isLog;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
