/*
 * Lets the user pick how many days to keep an item on top. Four preset buttons report 7, 30, 60 or
 * 90 days directly, and a custom field is read when the rtv_sure view is tapped. Every choice goes
 * through TopDaysListener.onDaysSelected and then closes the dialog; the close icon closes it
 * without a callback. onCreate wires all click handlers, installs the leading-zero stripper on the
 * custom field, and sizes the root layout to 83% of the screen width.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.utils.NumberUtils;

/**
 * 置顶天数弹窗
 * 支持7/30/60/90天数
 * 支持自定义天数
 */
public class TopDaysDialog extends Dialog  {
    //整体框
    RadiusLinearLayout rootLayout;
    RadiusTextView titleView;
    RadiusEditText dayInput;
    TextView day7Button;
    TextView day30Button;
    TextView day60Button;
    TextView day90Button;
    ImageView closeButton;
    //监听器
    private TopDaysListener listener;
    protected DisplayMetrics displayMetrics;
    /**
     * Kept to reach the input method service when hiding the keyboard.
     */
    private Context context ;

    public interface TopDaysListener {
        void onDaysSelected(int days);
    }

    public TopDaysDialog(Context context, int themeResId, TopDaysListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Drops a leading zero whenever the text is longer than one character. setText inside
     * afterTextChanged fires the watcher again, so a run of zeros is removed one at a time:
     * pasting "007" becomes "07" and then "7". A lone "0" is left as it is, and after each rewrite
     * the cursor moves back to the end.
     */
    private void stripLeadingZero(){
        dayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().startsWith("0") && editable.toString().length() > 1) {
                    dayInput.setText(editable.toString().substring(1));
                    dayInput.setSelection(dayInput.getText().toString().length());
                }
            }
        });
    }

    /**
     * Closes the soft keyboard through the window's decor view token; if the decor view has not
     * been created yet, nothing happens.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_day_select);
        day7Button = findViewById(R.id.day7);
        day30Button = findViewById(R.id.day30);
        day60Button = findViewById(R.id.day60);
        day90Button = findViewById(R.id.day90);
        dayInput = findViewById(R.id.day_input);
        // The rtv_sure view works as the confirm button for the custom day count.
        titleView = findViewById(R.id.rtv_sure);
        closeButton = findViewById(R.id.quxiao);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Preset buttons skip the minimum check and the keyboard hiding, and they dismiss even
        // when no listener is set.
        day7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDaysSelected(7);
                }
                dismiss();
            }
        });
        day30Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDaysSelected(30);
                }
                dismiss();
            }
        });
        day60Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDaysSelected(60);
                }
                dismiss();
            }
        });
        day90Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDaysSelected(90);
                }
                dismiss();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The custom text is parsed by NumberUtils.toInt; anything below 7 shows a
                    // toast and returns, leaving the dialog open. For example, "5" is rejected,
                    // while "15" is reported as 15.
                    int day = NumberUtils.toInt(dayInput.getText().toString().trim());
                    if(day<7){
                        ToastUtil.show("置顶天数不能少于7天");
                        return;
                    }
                    // Hides the keyboard opened for the custom field before reporting the value
                    // and dismissing.
                    hideKeyboard();
                    listener.onDaysSelected(day);
                }
                dismiss();
            }
        });
        stripLeadingZero();
        rootLayout = findViewById(R.id.root_layout);
        //控制宽度
        int width = displayMetrics.widthPixels;
        // Same sizing as the other dialogs: 83% of the screen width, with the height wrapping the
        // content.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.83), ViewGroup.LayoutParams.WRAP_CONTENT));

    }
}
