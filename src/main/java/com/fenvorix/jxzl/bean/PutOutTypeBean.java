/*
 * Income or expense kind holding an id, a value and a display label. Value and label can be
 * changed after creation, but id has only a getter.
 */
package com.fenvorix.jxzl.bean;

/**
 * A kind of income or expense: {value, label}.
 */
public class PutOutTypeBean {

    private String id;
    private String value;
    private String label;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
