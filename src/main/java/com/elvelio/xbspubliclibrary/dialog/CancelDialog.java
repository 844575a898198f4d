/*
 * Shows a dialog with three targets and reports two of them to an optional CancelListener. The
 * cancel button calls onCancel and then dismisses the dialog. The xuzhi view calls onConfirm and
 * leaves the dialog open. The close icon only dismisses the dialog.
 */
package com.elvelio.xbspubliclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elvelio.xbspubliclibrary.R;

public class CancelDialog extends Dialog implements View.OnClickListener {
    private CancelListener listener;

    public CancelDialog(Context context, int themeResId, CancelListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.xuzhi) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.iv_close) {
            // Closes without any callback, so the listener is not told when this icon is used.
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancle);

        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.xuzhi).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public interface CancelListener {
        void onConfirm();
        void onCancel();
    }
}
