/*
 * Pairs a name with an int useable value, read and written only through its getters and setters.
 */
package com.fenvorix.jxzl.bean;

public class AppInfoBean {
    private String name;
    private int useable;

    public String getName() {
        return this.name;
    }

    public int getUseable() {
        return this.useable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUseable(int useable) {
        this.useable = useable;
    }
}
