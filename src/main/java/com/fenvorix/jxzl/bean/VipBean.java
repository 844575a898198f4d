/*
 * Read-only string holder for a VIP plan's id, name, jingle, price and old price. It has no
 * setters or constructor, so the fields are filled only by reflection, such as Gson, and stay null
 * otherwise.
 */
package com.fenvorix.jxzl.bean;

/**
 * A VIP plan for sale.
 */
public class VipBean {

    private String id;
    private String name;
    private String jingle;
    private String price;
    private String oldPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJingle() {
        return jingle;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }
}
