/*
 * Connects AddWorkmateDialog back to the activity for one workmate, or for none when adding a new
 * one. Confirming sends the name and phone to addWorkFriend, and cancelling on an existing
 * workmate with an id opens a delete prompt.
 */
package com.fenvorix.jxzl.ui.activity;

import android.text.TextUtils;

import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.ui.dialog.AddWorkmateDialog;

class WorkerDialogListener implements AddWorkmateDialog.WorkmateListener {
    final ChoosingWorkersActivity activity;
    final WorkmatesBean workmate;

    WorkerDialogListener(ChoosingWorkersActivity activity, WorkmatesBean workmate) {
        this.activity = activity;
        this.workmate = workmate;
    }

    @Override
    public void onConfirm(String name, String tel) {
        // A null workmate, as from the add button, sends an empty workersId.
        activity.addWorkFriend(name, tel, workmate != null ? workmate.getWorkersId() : "");
    }

    @Override
    public void onCancel() {
        if (workmate != null && !TextUtils.isEmpty(workmate.getId())) {
            activity.showConfirmDialog("温馨提示", "确定要删除此工友？",
                    new DeleteConfirmListener(this), "确定", null, "取消");
        }
    }
}
