/*
 * Groups a timesheet title with a list of day labels and a list of per-worker rows. Both lists
 * start empty rather than null, and the getters return the live lists, so callers can fill them in
 * place.
 */
package com.fenvorix.jxzl.bean;

import java.util.ArrayList;
import java.util.List;

public class TimeSheetBean {
    private String title;
    private List<String> daysList = new ArrayList<>();
    private List<TimeSheetMenBean> dataList = new ArrayList<>();

    public List<TimeSheetMenBean> getDataList() {
        return dataList;
    }

    public List<String> getDaysList() {
        return daysList;
    }

    public String getTitle() {
        return title;
    }

    public void setDataList(List<TimeSheetMenBean> dataList) {
        this.dataList = dataList;
    }

    public void setDaysList(List<String> daysList) {
        this.daysList = daysList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
