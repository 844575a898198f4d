/*
 * Holds one worker's timesheet row: a worker id and name, one list of group names and several
 * lists of Doubles, each starting as an empty ArrayList. Getters return the stored lists
 * themselves, so adding to a returned list changes this bean. Setters store the caller's list as
 * it is, so that list is then shared with the caller. The class never keeps the lists the same
 * length and never ties an index in one list to the same index in another.
 */
package com.fenvorix.jxzl.bean;

import java.util.ArrayList;
import java.util.List;

public class TimeSheetMenBean {
    /**
     * Elements are boxed Doubles, so a list can hold null, and unboxing such an element into a
     * double throws NullPointerException.
     */
    private List<Double> workMoneyList = new ArrayList<>();//本/点工钱数
    private List<String> bgnameList = new ArrayList<>();//班组名
    private List<Double> addworkHoursList = new ArrayList<>();//加班小时
    private List<Double> jgMoneyList = new ArrayList<>();//加工钱数
    private List<Double> woekList = new ArrayList<>();//手动工时累加/点工金额

    private List<Double> addworkMoneyList = new ArrayList<>();
    private List<Double> bgMoneyList = new ArrayList<>();//班组钱数
    private List<Double> outMoneyList = new ArrayList<>();//其他钱数

    private String workersId;
    private String workersName;

    public List<Double> getAddworkHoursList() {
        return addworkHoursList;
    }

    public List<Double> getAddworkMoneyList() {
        return addworkMoneyList;
    }

    public List<Double> getBgMoneyList() {
        return bgMoneyList;
    }

    public List<String> getBgnameList() {
        return bgnameList;
    }

    public List<Double> getJgMoneyList() {
        return jgMoneyList;
    }

    public List<Double> getOutMoneyList() {
        return outMoneyList;
    }

    public List<Double> getWoekList() {
        return woekList;
    }

    public List<Double> getWorkMoneyList() {
        return workMoneyList;
    }

    public String getWorkersId() {
        return workersId;
    }

    public String getWorkersName() {
        return workersName;
    }

    public void setAddworkHoursList(List<Double> addworkHoursList) {
        this.addworkHoursList = addworkHoursList;
    }

    public void setAddworkMoneyList(List<Double> addworkMoneyList) {
        this.addworkMoneyList = addworkMoneyList;
    }

    public void setBgMoneyList(List<Double> bgMoneyList) {
        this.bgMoneyList = bgMoneyList;
    }

    public void setBgnameList(List<String> bgnameList) {
        this.bgnameList = bgnameList;
    }

    public void setJgMoneyList(List<Double> jgMoneyList) {
        this.jgMoneyList = jgMoneyList;
    }

    public void setOutMoneyList(List<Double> outMoneyList) {
        this.outMoneyList = outMoneyList;
    }

    /**
     * Passing null replaces the empty default, after which getWoekList() returns null instead of
     * an empty list.
     */
    public void setWoekList(List<Double> woekList) {
        this.woekList = woekList;
    }

    public void setWorkMoneyList(List<Double> workMoneyList) {
        this.workMoneyList = workMoneyList;
    }

    public void setWorkersId(String workersId) {
        this.workersId = workersId;
    }

    public void setWorkersName(String workersName) {
        this.workersName = workersName;
    }

    public String getStatistics(){
        return "";
    }
}
