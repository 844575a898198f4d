/*
 * Applies a successful detail-type load on the main thread. It makes the queried home type
 * current, swaps the loaded types into allJxTypes in place and refreshes the dialog, keeping the
 * current selection.
 */
package com.fenvorix.jxzl.ui.activity;

import com.elvelio.xbspubliclibrary.bean.BaseBean;

import java.util.Collection;

class LoadTypesRunnable implements Runnable {
    final LoadTypesCallback callback;
    final BaseBean bean;

    LoadTypesRunnable(LoadTypesCallback callback, BaseBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
        callback.activity.selectedHomeType = callback.homeType;
        callback.activity.allJxTypes.clear();
        // The cast is raw because bean is an untyped BaseBean.
        callback.activity.allJxTypes.addAll((Collection) bean.getData());
        callback.activity.typeChooseDialog.refreshData(callback.activity.allJxTypes,
                callback.activity.selectedJxTypes);
    }
}
