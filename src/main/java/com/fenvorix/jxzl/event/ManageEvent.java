/*
 * Wraps a single edit flag, which is false when built with the no-argument constructor.
 */
package com.fenvorix.jxzl.event;

public class ManageEvent {
    private boolean isEdit;

    public ManageEvent() {

    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public ManageEvent(boolean isEdit) {

        this.isEdit = isEdit;
    }

}
