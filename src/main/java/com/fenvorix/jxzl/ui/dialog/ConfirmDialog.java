/*
 * Shows a confirmation dialog with a message and two buttons. onCreate builds the views, sizes the
 * content panel and routes both buttons to onClick. onClick reports the choice to the optional
 * listener and then closes the dialog. The mode value only decides whether the hint view is
 * visible.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.fenvorix.jxzl.R;

/**
 * 二次确认弹窗
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    RadiusLinearLayout contentLayout;
    RadiusTextView hintView;
    TextView messageText;
    TextView cancelButton;
    TextView confirmButton;
    /**
     * 屏幕宽度
     */
    protected DisplayMetrics displayMetrics;

    private String message;
    private int mode;
    private ConfirmListener listener;

    /**
     * Message, mode and listener are stored here and only read later, in onCreate and onClick, so
     * the dialog must be created with its final values.
     */
    public ConfirmDialog(Context context, int themeResId, String message, int mode, ConfirmListener listener) {
        super(context, themeResId);
        this.mode = mode;
        this.message = message;
        this.listener = listener;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public void onClick(View v) {
        // Each button calls the listener first and then dismisses, so the callback runs while the
        // dialog is still showing; with a null listener the dialog just closes.
        int id = v.getId();
        if (id == R.id.cancel_button) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.confirm_button) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        contentLayout = findViewById(R.id.content_layout);
        hintView = findViewById(R.id.hint_view);
        messageText = findViewById(R.id.message_text);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The panel is 83% of the screen width, truncated to whole pixels: a 1080 px wide screen
        // gives (int) 896.4 = 896 px. Its height wraps the content.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.83), ViewGroup.LayoutParams.WRAP_CONTENT));
        messageText.setText(message);
        // Mode 1 hides the hint view; every other value, including 0, shows it.
        if (mode == 1) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one method runs per button press, before the dialog is dismissed.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
