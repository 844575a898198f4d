/*
 * Declares only the list, exposed through a getter with no setter.
 */
package com.fenvorix.jxzl.bean;

import java.util.List;

/**
 * One page of a list answer: {"list":[...],"pageNo":..,"pageSize":..,"count":..}; the app reads the
 * list.
 */
public class BasePage<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
