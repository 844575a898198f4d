/*
 * Confirm-button handler for the delete prompt that asks the owning activity to delete its
 * listener's workmate by bean id.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final WorkerDialogListener owner;

    DeleteConfirmListener(WorkerDialogListener dialogListener) {
        owner = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.deleteWorkFriend(owner.workmate.getId());
    }
}
