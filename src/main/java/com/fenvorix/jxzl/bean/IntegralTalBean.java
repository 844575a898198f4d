/*
 * Groups an id, a score total and an invite count with a list of PointsRecordBean entries.
 */
package com.fenvorix.jxzl.bean;

import java.util.ArrayList;
import java.util.List;

public class IntegralTalBean {
    private String aerId;
    private int accumuScore;
    private int invitedNum;
    /**
     * Starts as an empty ArrayList, so getList is non-null on a fresh bean; getList hands back
     * this same list, so callers adding to it change the bean, and setList may replace it, even
     * with null.
     */
    private List<PointsRecordBean> list = new ArrayList<>();

    public int getAccumuScore() {
        return accumuScore;
    }

    public String getAerId() {
        return aerId;
    }

    public int getInvitedNum() {
        return invitedNum;
    }

    public List<PointsRecordBean> getList() {
        return list;
    }

    public void setAccumuScore(int accumuScore) {
        this.accumuScore = accumuScore;
    }

    public void setAerId(String aerId) {
        this.aerId = aerId;
    }

    public void setInvitedNum(int invitedNum) {
        this.invitedNum = invitedNum;
    }

    public void setList(List<PointsRecordBean> list) {
        this.list = list;
    }
}
