/*
 * Holds two lists of PutOutTypeBean, outType and putType. Each starts empty, so the getters return
 * a list until a setter replaces it, possibly with null.
 */
package com.fenvorix.jxzl.bean;

import java.util.ArrayList;
import java.util.List;

public class BookkeepTypeBean {
    private List<PutOutTypeBean> outType = new ArrayList<>();
    private List<PutOutTypeBean> putType = new ArrayList<>();

    public List<PutOutTypeBean> getOutType() {
        return this.outType;
    }

    public List<PutOutTypeBean> getPutType() {
        return this.putType;
    }

    public void setOutType(List<PutOutTypeBean> outType) {
        this.outType = outType;
    }

    public void setPutType(List<PutOutTypeBean> putType) {
        this.putType = putType;
    }
}
