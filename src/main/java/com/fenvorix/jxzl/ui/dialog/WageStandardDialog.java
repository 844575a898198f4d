/*
 * Collects a wage standard made of three values: hours per work unit, a wage amount, and an
 * overtime value that is either hours per unit (mode 1) or money per hour (mode 2). onCreate picks
 * the personal or team layout from displayMode and takes the first entry of standardList as the
 * current standard. It then installs the input formatters and prefills the form from that standard
 * if it has an id. Each numeric field is kept non-empty and trimmed to a decimal limit while
 * typing. Confirm rejects any value that parses to zero or less and passes the raw strings to the
 * listener.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.WageStandardBean;
import com.fenvorix.jxzl.bean.WorkmatesBean;

import java.util.List;

/**
 * WageStandardDialog - 工资标准录入对话框
 *
 * <p>加班支持两种计算方式：按工时（小时 = 1个工）或按金额（元 = 1个小时）。
 */
public class WageStandardDialog extends Dialog {

    private WageStandardListener listener;
    /**
     * Supplies the prefill values and the id reported on confirm; onCreate replaces a value given
     * through setStandard when standardList is non-empty.
     */
    private WageStandardBean currentStandard;
    @BindView(R.id.rl_men)
    RecyclerView rvMen;
    @BindView(R.id.rl_img)
    RecyclerView rvImg;
    @BindView(R.id.et_kg)
    EditText etMoneyJb;
    @BindView(R.id.et_hour)
    EditText etHourJb;
    @BindView(R.id.et_hour_1)
    EditText etHour;
    @BindView(R.id.rbReplaceBg)
    RadioButton rbReplaceBg;
    @BindView(R.id.rbSkinCare)
    RadioButton rbSkinCare;
    @BindView(R.id.rg_menu)
    RadioGroup rgMenu;
    @BindView(R.id.tv_selectAll)
    TextView tvSelectAll;
    @BindView(R.id.tv_pay)
    TextView tvPersonal;
    @BindView(R.id.et_01)
    EditText etMoney;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_set_standard)
    LinearLayout llSetStandard;
    @BindView(R.id.wage_standard)
    SegmentTabLayout wageStandard;


    private String[] mTitles = {"设置工资标准", "查看工资标准"};
    // 模式：1 = 按工时录入，2 = 按金额录入。
    private int inputMode = 1;

    /**
     * When this is 0, onCreate hides the team list, the team selector and the tabs and shows the
     * personal label; any other value shows the team widgets instead.
     */
    private int displayMode;
    private List<WageStandardBean> standardList;
    @BindView(R.id.fl_team_slect)
    FrameLayout flTeamSlect;
    private Context context;

    /**
     * @param displayMode  0 = 个人，其他值 = 团队
     */
    public WageStandardDialog(Context context, int theme, int displayMode,
                              List<WorkmatesBean> workmates, List<WageStandardBean> standards,
                              WageStandardListener listener) {
        super(context, theme);
        this.context = context;
        this.displayMode = displayMode;
        this.standardList = standards;
        this.listener = listener;
        context.getResources().getDisplayMetrics();
    }


    /** 已录入的薪资金额（元）。 */
    private String getMoneyText() {
        return etMoney.getText().toString().trim();
    }

    /** 加班计算参数：按当前模式取 {@code etHourJb} 或 {@code etMoneyJb} 的文本。 */
    private String getExtraText() {
        // Only the field matching inputMode is read, so text left in the hidden field is ignored.
        EditText target = inputMode == 1 ? etHourJb : etMoneyJb;
        return target.getText().toString().trim();
    }

    /** 已录入的工时数。 */
    private String getHourText() {
        return etHour.getText().toString().trim();
    }

    /** 用 {@code currentStandard} 的值填充表单。 */
    private void fillForm() {
        // Wage type 2 switches to money mode, and any other type, including 0, selects hour mode.
        // Each branch also sets the radio button, the label and field visibility, mirroring the
        // radio handlers in onClick.
        if (currentStandard.getWageType() == 2) {
            inputMode = 2;
            rbSkinCare.setChecked(true);
            tvDes.setText("元  =  1个小时");
            etMoneyJb.setText("" + currentStandard.getAddMoney());
            etHourJb.setVisibility(View.GONE);
            etMoneyJb.setVisibility(View.VISIBLE);
        } else {
            inputMode = 1;
            rbReplaceBg.setChecked(true);
            tvDes.setText("小时  =  1个工");
            // Hour-mode overtime is prefilled from recordType, not from addMoney.
            etHourJb.setText("" + currentStandard.getRecordType());
            etHourJb.setVisibility(View.VISIBLE);
            etMoneyJb.setVisibility(View.GONE);
        }
        // These setText calls pass through the watchers installed earlier, so stored values are
        // reformatted; for example, a stored text of 12.345 for money becomes 12.34.
        etHour.setText("" + currentStandard.getWorkHours());
        etMoney.setText("" + currentStandard.getMoney());
    }

    /**
     * 为 4 个输入框添加监听：空值置为 0，去掉前导 0，并限制小数位数（工时 1 位，金额 2 位）。
     */
    private void addTextWatchers() {
        etHour.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is reset to 0 with the cursor after it. The next typed digit
                // then yields, for example, 05, which formatInput turns into 5.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    // One decimal place for hours, and two for the money amounts in the watchers
                    // below.
                    formatInput(s, 1, etHour);
                } else {
                    etHour.setText("0");
                    etHour.setSelection(1);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    formatInput(s, 2, etMoney);
                } else {
                    etMoney.setText("0");
                    etMoney.setSelection(1);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etMoneyJb.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    formatInput(s, 2, etMoneyJb);
                } else {
                    etMoneyJb.setText("0");
                    etMoneyJb.setSelection(1);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etHourJb.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    formatInput(s, 1, etHourJb);
                } else {
                    etHourJb.setText("0");
                    etHourJb.setSelection(1);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置分段 Tab，并按所选 Tab 切换设置区域与图片列表的可见性。
     */
    private void setupTabs() {
        wageStandard.setTabData(mTitles);
        wageStandard.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // INVISIBLE rather than GONE, so the hidden part still reserves its layout space.
                if (position == 0) {
                    llSetStandard.setVisibility(View.VISIBLE);
                    rvImg.setVisibility(View.INVISIBLE);
                } else {
                    llSetStandard.setVisibility(View.INVISIBLE);
                    rvImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void formatInput(CharSequence s, int decimalPlaces, EditText editText) {
        // A leading zero not followed by a dot is dropped and the cursor is put at 1, so 05
        // becomes 5. setText re-enters the watcher, so 007 goes to 07 and then to 7, while 0.5 is
        // kept.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
            editText.setText(s.toString().substring(1));
            editText.setSelection(1);
            return;
        }
        // Text starting with a dot is replaced by 0. with the cursor at its end.
        if (s.toString().startsWith(".")) {
            editText.setText("0.");
            editText.setSelection(2);
            return;
        }

        if (s.toString().contains(".")) {
            // Digits after the dot beyond decimalPlaces are cut off. For 12.345 with 2 places,
            // length 6 minus 1 minus the dot index 2 gives 3, which exceeds 2, so the text is cut
            // at index 5, giving 12.34.
            if ((s.length() - 1) - s.toString().indexOf(".") > decimalPlaces) {
                CharSequence cs = s.toString().subSequence(0, s.toString().indexOf(".") + decimalPlaces + 1);
                editText.setText(cs);
                editText.setSelection(cs.length());
            }
        }
    }


    public double parseNumber(String num) {
        // Empty or unparsable text yields 0.0, which the confirm checks reject as not positive.
        if (TextUtils.isEmpty(num)) {
            return 0.0;
        } else {
            try {
                return Double.parseDouble(num);
            } catch (Exception e) {
                return 0.0;
            }
        }
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's view has not been created yet, and in that
        // case there is no token to pass.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The value is only stored; the form is filled from it in onCreate, so a call after the dialog
     * has been created does not refill the fields.
     */
    public void setStandard(WageStandardBean standard) {
        currentStandard = standard;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm, R.id.rb_replace_bg, R.id.rb_skin_care})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                hideKeyboard();
                dismiss();
                break;
            case R.id.tv_confirm:
                // Checks run in order and stop at the first failure, each showing its own toast
                // and leaving the dialog open.
                if (parseNumber(getHourText()) <= 0) {
                    ToastUtil.show("请输入多少小时1个工");
                    return;
                }
                if (parseNumber(getMoneyText()) <= 0) {
                    ToastUtil.show("请输入正确的工资");
                    return;
                }
                if (parseNumber(getExtraText()) <= 0) {
                    ToastUtil.show("加班计算参数输入不正确");
                    return;
                }
                if (listener != null) {
                    // An empty id is sent when there is no current standard, and the values are
                    // passed as trimmed strings, not as parsed numbers.
                    listener.onWageSaved(currentStandard != null ? currentStandard.getId() : "",
                            inputMode, getHourText(), getMoneyText(), getExtraText());
                }
                hideKeyboard();
                dismiss();
                break;
            case R.id.rb_replace_bg:
                // Switching mode only swaps field visibility and the label; both overtime fields
                // keep their text.
                inputMode = 1;
                etHourJb.setVisibility(View.VISIBLE);
                etMoneyJb.setVisibility(View.GONE);
                tvDes.setText("小时  =  1个工");

                break;
            case R.id.rb_skin_care:
                inputMode = 2;
                etHourJb.setVisibility(View.GONE);
                etMoneyJb.setVisibility(View.VISIBLE);
                tvDes.setText("元  =  1个小时");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wage_standard);
        ButterKnife.bind(this);

        // Tabs are set up even in personal mode, where the tab bar is then hidden.
        setupTabs();

        //这里控制显示的是那种类型
        // 不用团队
        if (displayMode == 0) {
            rvMen.setVisibility(View.GONE);
            flTeamSlect.setVisibility(View.GONE);
            wageStandard.setVisibility(View.GONE);
            tvPersonal.setVisibility(View.VISIBLE);
        } else {
            wageStandard.setVisibility(View.VISIBLE);
            flTeamSlect.setVisibility(View.VISIBLE);
            rvMen.setVisibility(View.VISIBLE);
            tvPersonal.setVisibility(View.GONE);
        }

        if (standardList != null && standardList.size() > 0) {
            currentStandard = standardList.get(0);
        }
        // Watchers are installed before fillForm, so prefilled values pass through the same
        // formatting as typed input.
        addTextWatchers();
        if (currentStandard != null) {
            // A standard without an id leaves the form at its layout defaults.
            if (!TextUtils.isEmpty(currentStandard.getId())) {
                fillForm();
            }
        }
    }

    @Override
    public void show() {
        // Uses the same bottom, full-width placement as TypeChooseDialog, applied after
        // super.show().
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public interface WageStandardListener {
        /**
         * mode is 1 for hours or 2 for money, matching inputMode; extra is the text of the
         * overtime field shown for that mode.
         */
        void onWageSaved(String id, int mode, String workHours, String money, String extra);
    }
}
