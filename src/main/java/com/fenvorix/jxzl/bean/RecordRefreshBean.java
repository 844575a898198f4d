/*
 * Carries one tab index, fixed at construction, naming which project list should reload.
 */
package com.fenvorix.jxzl.bean;

/**
 * Asks the project list of tab "shot" to reload.
 */
public class RecordRefreshBean {

    private int shot;

    public RecordRefreshBean(int shot) {
        this.shot = shot;
    }

    public int getShot() {
        return shot;
    }
}
