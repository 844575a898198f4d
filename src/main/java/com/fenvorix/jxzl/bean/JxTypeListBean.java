/*
 * Holds four lookup tables that map integer codes to text labels, one for each category named in
 * the field comments.
 */
package com.fenvorix.jxzl.bean;

import java.util.LinkedHashMap;

public class JxTypeListBean {
    /**
     * LinkedHashMap keeps insertion order, so iterating a table yields entries in the order they
     * were added, not sorted by key; each table starts empty, getters return the live map, and
     * setters may replace it, even with null.
     */
    private LinkedHashMap<Integer, String>  descTag = new LinkedHashMap<>();//标签
    private LinkedHashMap<Integer, String>  msgType = new LinkedHashMap<>();//信息类型
    private LinkedHashMap<Integer, String>  payType = new LinkedHashMap<>();//支付类型
    private LinkedHashMap<Integer, String>  jobsType = new LinkedHashMap<>();//招聘类型

    public LinkedHashMap<Integer, String> getDescTag() {
        return descTag;
    }

    public LinkedHashMap<Integer, String> getJobsType() {
        return jobsType;
    }

    public LinkedHashMap<Integer, String> getMsgType() {
        return msgType;
    }

    public LinkedHashMap<Integer, String> getPayType() {
        return payType;
    }

    public void setDescTag(LinkedHashMap<Integer, String> descTag) {
        this.descTag = descTag;
    }

    public void setJobsType(LinkedHashMap<Integer, String> jobsType) {
        this.jobsType = jobsType;
    }

    public void setMsgType(LinkedHashMap<Integer, String> msgType) {
        this.msgType = msgType;
    }

    public void setPayType(LinkedHashMap<Integer, String> payType) {
        this.payType = payType;
    }
}
