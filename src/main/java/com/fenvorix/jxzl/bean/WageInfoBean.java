/*
 * Carries one wage entry (id, work hours, money, extra money and wage type), all stored as strings
 * exactly as set. Nothing parses them, so number checks and conversions fall to the code that
 * reads them.
 */
package com.fenvorix.jxzl.bean;

public class WageInfoBean {
    private String id;
    private String workHours;
    private String money;
    private String addMoney;
    /**
     * In this class wageType is a String, while WageStandardBean stores a field of the same name
     * as an int.
     */
    private String wageType;

    public String getAddMoney() {
        return addMoney;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getWageType() {
        return wageType;
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setAddMoney(String addMoney) {
        this.addMoney = addMoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setWageType(String wageType) {
        this.wageType = wageType;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }
}
