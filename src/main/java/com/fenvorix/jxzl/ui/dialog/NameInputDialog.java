/*
 * Asks for a project name and, when withTeam is non-zero, a team name. It reuses
 * layout_username_edit: name_input takes the project name, and the phone_input field with its
 * contact_label label is repurposed for the team name. onCreate shows or hides that second row.
 * onClick checks the visible fields before passing both trimmed values to
 * NameInputListener.onConfirm, and cancel fires onCancel. Either button dismisses the dialog once
 * its checks pass.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.view.radius.RadiusLinearLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;

/**
 * 名称输入弹窗
 * 支持确定/取消按钮
 */
public class NameInputDialog extends Dialog implements View.OnClickListener {
    //整体框
    RadiusLinearLayout rootLayout;
    RadiusEditText nameInput;
    TextView nameLabel;
    /**
     * Bound to phone_input in the layout, but holds the team name.
     */
    EditText teamInput;
    TextView cancelButton;
    TextView confirmButton;
    //监听器
    private NameInputListener listener;
    /**
     * 0 hides the team row and skips its check; any other value shows the row and requires it.
     */
    private int withTeam;//是否要班组名称
    protected DisplayMetrics displayMetrics;

    public interface NameInputListener {
        /**
         * teamName is always passed, even when the team row is hidden; it is then the trimmed text
         * of the hidden field.
         */
        void onConfirm(String projectName, String teamName);

        void onCancel();
    }

    public NameInputDialog(Context context,int withTeam, int themeResId, NameInputListener listener) {
        super(context, themeResId);
        this.withTeam = withTeam;
        this.listener = listener;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    private String getTeamName() {
        return teamInput.getText().toString().trim();
    }
    private String getProjectName() {
        return nameInput.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
        if (viewID == R.id.tv_post) {
            if (listener != null) {
                // The checks only run with a listener set; a failed check shows a toast and
                // returns, keeping the dialog open. With withTeam at 0, an empty team name passes.
                if (TextUtils.isEmpty(getProjectName())) {
                    ToastUtil.show("请输入项目名称");
                    return;
                }
                if (withTeam!=0&&TextUtils.isEmpty(getTeamName())) {
                    ToastUtil.show("请输入班组名称");
                    return;
                }
                listener.onConfirm(getProjectName(), getTeamName());
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_username_edit);
        rootLayout = findViewById(R.id.root_layout);
        RadiusTextView titleView = findViewById(R.id.title_view);
        nameInput = findViewById(R.id.name_input);
        nameLabel = findViewById(R.id.contact_label);
        teamInput = findViewById(R.id.phone_input);
        // Hides both the label and the field, so the dialog shows a single input.
        if(withTeam==0){
            nameLabel.setVisibility(View.GONE);
            teamInput.setVisibility(View.GONE);

        }else {
            nameLabel.setVisibility(View.VISIBLE);
            teamInput.setVisibility(View.VISIBLE);
        }
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_post);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        //控制宽度
        int width = displayMetrics.widthPixels;
        // Width is 83% of the screen; a 720 px wide screen gives (int)(720 * 0.83) = 597 px.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.83), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
