package com.fenvorix.jxzl.ui.activity;

import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.fenvorix.jxzl.bean.JxTypeBean;

import java.util.List;

/**
 * 机械类型更新器
 */
class MachineryTypeUpdater implements Runnable {
    /**
     * Applies a successful machinery-type result on the UI thread.
     */
    final MachineryTypeCallback callback;
    final BaseBean<List<JxTypeBean>> result;

    MachineryTypeUpdater(MachineryTypeCallback callback, BaseBean<List<JxTypeBean>> result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
        // homeType switches only here, after a successful load, so the label and valueKey match
        // the listed types.
        callback.activity.homeType = callback.homeType;
        // The list is cleared and refilled in place rather than replaced, because the dialog keeps
        // a reference to this instance.
        callback.activity.machineryTypes.clear();
        callback.activity.machineryTypes.addAll(result.getData());
        callback.activity.typeDialog.refreshData(callback.activity.machineryTypes, callback.activity.selectedTypes);
    }
}
