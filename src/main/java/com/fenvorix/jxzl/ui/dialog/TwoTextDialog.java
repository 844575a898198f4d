/*
 * Shows a confirmation dialog with a title and a message. A cancel area and a confirm view share
 * one click handler, which reports the choice to an optional listener and then dismisses. The two
 * texts are written into views that onCreate looks up.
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
import com.fenvorix.jxzl.R;

/**
 * 标题加内容的二次确认弹窗
 */
public class TwoTextDialog extends Dialog implements View.OnClickListener {
    RadiusLinearLayout contentLayout;
    TextView titleText;
    TextView messageText;
    FrameLayout cancelButton;
    TextView confirmButton;

    /**
     * 屏幕宽度
     */
    protected DisplayMetrics displayMetrics;

    private DialogListener listener;

    /**
     * The listener may be null; clicks then only close the dialog.
     */
    public TwoTextDialog(Context context, int themeResId, DialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * titleText and messageText are assigned in onCreate, so this must be called after the dialog
     * has been created, for example after show().
     */
    public void setTexts(String title, String text) {
        titleText.setText(title);
        messageText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel target is the whole fl_cancel frame and the confirm target is the tv_phone
        // view; each notifies the listener before dismissing.
        if (id == R.id.fl_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.tv_phone) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_text);
        contentLayout = findViewById(R.id.content_layout);
        TextView iconView = findViewById(R.id.icon_view);
        titleText = findViewById(R.id.title_text);
        messageText = findViewById(R.id.tv_message);
        cancelButton = findViewById(R.id.fl_cancel);
        confirmButton = findViewById(R.id.tv_phone);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The panel gets the same 83% width as the other dialog: a 1080 px screen gives 896 px,
        // and the height wraps the content.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.83), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One method is called per click, before dismiss.
     */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
