/*
 * Shows a form for a workmate's name and phone number. It adds a new workmate, or edits one with
 * its fields prefilled when a WorkmatesBean is passed in. The constructor only stores its
 * arguments. onCreate inflates the shared layout_username_edit layout, relabels it, and registers
 * this dialog as the click listener for the cancel, confirm and delete buttons. onClick routes by
 * view id: confirm checks both trimmed fields before handing them to WorkmateListener.onConfirm,
 * and delete reports onCancel. userId and managerId are only compared with the workmate's workers
 * id to decide whether delete is shown.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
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
import com.fenvorix.jxzl.bean.WorkmatesBean;

/**
 * 新增工友
 * 支持编辑工友，跟新增一样
 * 不传就是新增，传进来就是修改
 */
public class AddWorkmateDialog extends Dialog implements View.OnClickListener {
    //整体框
    RadiusLinearLayout rootLayout;
    RadiusTextView titleView;
    TextView nameLabel;
    RadiusEditText nameInput;
    TextView telLabel;
    EditText telInput;
    TextView deleteButton;
    TextView cancelButton;
    TextView confirmButton;

    //监听器
    private WorkmateListener listener;
    /**
     * Workmate being edited; null means a new workmate is added, and the edit-only setup in
     * onCreate is skipped.
     */
    private WorkmatesBean workmate;
    protected DisplayMetrics displayMetrics;
    private String userId;
    private String managerId;
    private Context context;

    /**
     * Callbacks for the two outcomes; onConfirm receives the trimmed name and phone, and onCancel
     * is fired by the delete button, not by the cancel button.
     */
    public interface WorkmateListener {
        void onConfirm(String name, String phone);

        void onCancel();
    }

    public AddWorkmateDialog(Context context, String userId, String managerId, WorkmatesBean workmate, int themeResId, WorkmateListener listener) {
        super(context, themeResId);
        this.workmate = workmate;
        this.userId = userId;
        this.managerId = managerId;
        this.context = context;
        this.listener = listener;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    private String getPhone() {
        return telInput.getText().toString().trim();
    }

    private String getName() {
        return nameInput.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        // The delete branch ends in its own dismiss; the if chain below does not match this id, so
        // nothing else runs for it.
        if (viewID == R.id.delete) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }

        if (viewID == R.id.tv_cancel) {
            dismiss();
        } else if (viewID == R.id.tv_post) {
            // Both checks run only when a listener is set; an empty name or phone shows a toast
            // and returns before dismiss, so the dialog stays open for correction. Without a
            // listener the dialog just closes.
            if (listener != null) {
                if (TextUtils.isEmpty(getName())) {
                    ToastUtil.show("请输入工友的姓名");
                    return;
                }
                if (TextUtils.isEmpty(getPhone())) {
                    ToastUtil.show("请输入工友联系电话");
                    return;
                }
                listener.onConfirm(getName(), getPhone());
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_username_edit);
        rootLayout = findViewById(R.id.root_layout);
        titleView = findViewById(R.id.title_view);
        nameLabel = findViewById(R.id.name_label);
        nameInput = findViewById(R.id.name_input);
        telLabel = findViewById(R.id.contact_label);
        telInput = findViewById(R.id.phone_input);
        deleteButton = findViewById(R.id.delete);
        titleView.setText("添加工友");
        nameLabel.setText("姓名(必填)：");
        nameInput.setHint("请输入工友的姓名");
        telLabel.setText("电话号码：");
        telInput.setHint("请输入工友的电话号码");
        // Restricts the phone field to the digits 0 to 9 and the hyphen.
        telInput.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
        if (workmate!=null){
            nameInput.setText(workmate.getName());
            telInput.setText(workmate.getTel());
            // A workmate that has a member id keeps its phone number read-only, shown in a grey
            // text colour.
            if(!TextUtils.isEmpty(workmate.getWorkersMemberId())){
                telInput.setTextColor(context.getResources().getColor(R.color.text_dark_gray_3));
                telInput.setEnabled(false);
            }
            // Delete is hidden when the workmate's group flag is 1, or when its workers id equals
            // the current user or the manager. When no workmate is passed, the button keeps the
            // visibility the layout gives it.
            if(workmate.getIsThisProjectGroup() == 1||workmate.getWorkersId().equals(userId) || workmate.getWorkersId().equals(managerId)){
                deleteButton.setVisibility(View.GONE);
            }else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_post);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        //控制宽度
        int width = displayMetrics.widthPixels;
        // Fixes the dialog at 83% of the screen width, with its height wrapping the content; on a
        // 1080 px wide screen, (int)(1080 * 0.83) gives 896 px.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.83), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
