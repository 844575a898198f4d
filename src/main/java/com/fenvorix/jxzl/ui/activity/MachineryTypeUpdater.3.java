package com.fenvorix.jxzl.ui.activity;

import com.elvelio.xbspubliclibrary.bean.BaseBean;

import java.util.Collection;

/**
 * Runs on the UI thread after a successful non-empty type list. It commits the home type and
 * refills jxTypes in place for the dialog.
 */
class MachineryTypeUpdater implements Runnable {
    final MachineryTypeCallback callback;
    final BaseBean bean;

    MachineryTypeUpdater(MachineryTypeCallback cb, BaseBean b) {
        callback = cb;
        bean = b;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
        callback.activity.selectedHomeType = callback.homeType;
        callback.activity.jxTypes.clear();
        callback.activity.jxTypes.addAll((Collection) bean.getData());
        callback.activity.typeDialog.refreshData(callback.activity.jxTypes, callback.activity.selectedTypes);
    }
}
