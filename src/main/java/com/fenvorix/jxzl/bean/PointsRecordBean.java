package com.fenvorix.jxzl.bean;

/**
 * One points entry: who it came from and how many points.
 */
public class PointsRecordBean {

    private String memberName;
    private int score;

    public String getMemberName() {
        return memberName;
    }

    public int getScore() {
        return score;
    }
}
