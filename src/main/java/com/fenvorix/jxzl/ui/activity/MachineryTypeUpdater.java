package com.fenvorix.jxzl.ui.activity;

import com.elvelio.xbspubliclibrary.bean.BaseBean;

import java.util.Collection;

/**
 * Applies a successful machinery-type load on the UI thread. selectedHomeType changes only here,
 * so a failed load keeps the previous home type.
 */
class MachineryTypeUpdater implements Runnable {
    final MachineryTypeCallback callback;
    final BaseBean baseBean;

    MachineryTypeUpdater(MachineryTypeCallback callback, BaseBean baseBean) {
        this.callback = callback;
        this.baseBean = baseBean;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
        callback.activity.selectedHomeType = callback.homeType;
        // This is the list instance the dialog holds, so it is refilled in place. The current
        // selection is passed along so the dialog can show it against the new list.
        callback.activity.machineryTypes.clear();
        callback.activity.machineryTypes.addAll((Collection) baseBean.getData());
        callback.activity.typeDialog.refreshData(callback.activity.machineryTypes, callback.activity.selectedTypes);
    }
}
