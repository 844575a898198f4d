/*
 * Small own stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A Dialog with a title row (cancel, title, submit) over a row of NumberPicker columns.
 * The views carry tags for tests: "cancel", "title", "submit", and each column the tag its
 * subclass gives it. Submit hands the selection to the listener, then closes the dialog.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout columnsLayout;

    public BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
        this.context = options.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColorWheel);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setBackgroundColor(options.bgColorTitle);
        int padding = dp(12);

        TextView cancel = new TextView(context);
        cancel.setTag("cancel");
        cancel.setText(options.textContentCancel);
        cancel.setTextColor(options.textColorCancel);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleRow.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setTag("title");
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView submit = new TextView(context);
        submit.setTag("submit");
        submit.setText(options.textContentConfirm);
        submit.setTextColor(options.textColorConfirm);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        submit.setPadding(padding, padding, padding, padding);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        titleRow.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(options.dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        columnsLayout = new LinearLayout(context);
        columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        columnsLayout.setGravity(Gravity.CENTER);
        columnsLayout.setPadding(padding, 0, padding, 0);
        root.addView(columnsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always uses a Dialog, and isDialog only changes its gravity. The library uses
        // a dialog only when isDialog is true. Otherwise it adds the picker to the activity's
        // decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(Color.alpha(options.outSideColor) / 255f);
        }
    }

    /** Hands the current selection to the listener; called before the dialog closes. */
    protected abstract void returnData(View submitView);

    /**
     * Adds one column, followed by its label when the label is not empty.
     */
    protected void addColumn(Column column, String tag, String label) {
        column.setTag(tag);
        column.cyclic = mPickerOptions.cyclic;
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has setTextColor and setTextSize only from Android 10. Below that, the
        // column numbers keep the platform style, and only the labels follow textColorCenter and
        // textSizeContent. The library's wheels apply both on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            column.setTextColor(mPickerOptions.textColorCenter);
            column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        columnsLayout.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!TextUtils.isEmpty(label)) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTextColor(mPickerOptions.textColorCenter);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent);
            column.labelView = labelView;
            columnsLayout.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * One column. Every change of its value, by scrolling or by setValue, runs the change action,
     * so the columns below it are refilled either way.
     */
    protected static class Column extends NumberPicker {

        private Runnable changeAction;
        private TextView labelView;
        private boolean cyclic;

        public Column(Context context) {
            super(context);
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    changed();
                }
            });
        }

        void setChangeAction(Runnable action) {
            this.changeAction = action;
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (old != getValue()) {
                changed();
            }
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (labelView != null) {
                labelView.setVisibility(visibility);
            }
        }

        /** Sets the range first and then the value, which is kept within the range. */
        void setRange(int min, int max, String[] names, int value) {
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(max);
            setMinValue(min);
            setDisplayedValues(names);
            setWrapSelectorWheel(cyclic);
            super.setValue(Math.max(min, Math.min(max, value)));
        }

        private void changed() {
            if (changeAction != null) {
                changeAction.run();
            }
        }
    }
}
