/*
 * Read-only points entry holding a member name, an integer score, remarks and the creation date as
 * a string. It has getters only, with no constructor or setters.
 */
package com.fenvorix.jxzl.bean;

/**
 * One points entry: who it came from and how many points.
 */
public class PointsRecordBean {

    private String memberName;
    private int score;
    private String remarks;
    private String createDate;

    public String getMemberName() {
        return memberName;
    }

    public int getScore() {
        return score;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }
}
