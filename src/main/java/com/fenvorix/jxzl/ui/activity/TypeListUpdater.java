/*
 * Applies a fetched type list on the main thread. It dismisses loading, marks the requested home
 * type as selected, replaces the contents of allJxTypes in place, and refreshes the dialog with
 * all types and the current selection.
 */
package com.fenvorix.jxzl.ui.activity;

import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.fenvorix.jxzl.bean.JxTypeBean;

import java.util.List;

class TypeListUpdater implements Runnable {

    final TypeListCallback callback;
    final BaseBean<List<JxTypeBean>> result;

    TypeListUpdater(TypeListCallback callback, BaseBean<List<JxTypeBean>> result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
        callback.activity.selectedHomeType = callback.homeType;
        callback.activity.allJxTypes.clear();
        callback.activity.allJxTypes.addAll(result.getData());
        callback.activity.typeDialog.refreshData(callback.activity.allJxTypes, callback.activity.selectedJxTypes);
    }
}
