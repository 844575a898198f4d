/*
 * Shows a bottom grid dialog of PutOutTypeBean choices, reports the tapped one together with its
 * position, and then closes. The caller supplies the list and the initially selected value, and
 * onCreate passes both to the adapter. Cancel only closes the dialog.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.JzTypeSelectAdapter;
import com.fenvorix.jxzl.bean.PutOutTypeBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import java.util.List;

public class JzTypeSelectDialog extends Dialog {
    @BindView(R.id.rl_share)
    RecyclerView rl_share;
    private JzTypeSelectAdapter typeAdapter;
    private Context context;
    /**
     * Handed unchanged to the adapter; the dialog does not update it when a tap happens.
     */
    private int selectedType;
    private List<PutOutTypeBean> typeList;
    private OnPutOutTypeSelectedListener listener;
    /**
     * 选择入账类型弹窗
     * @param context 上下文
     */
    public JzTypeSelectDialog(Context context, int maxStack, int selectedType, List<PutOutTypeBean> typeList, OnPutOutTypeSelectedListener listener) {
        super(context, maxStack);
        this.context = context;
        this.selectedType = selectedType;
        this.typeList = typeList;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the hour dialog's layout, so the rl_share and tv_cancel ids bound here are the
        // same ones.
        setContentView(R.layout.dialog_hour_select);
        ButterKnife.bind(this);
        typeAdapter = new JzTypeSelectAdapter(typeList, context, selectedType);
        typeAdapter.setOnTypeSelectListener(new JzTypeSelectAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelected(int position) {
                if (listener != null) {
                    // typeList is the caller's own list, so the reported position indexes the
                    // caller's list directly.
                    listener.onPutOutTypeSelected(typeList.get(position), position);
                }
                dismiss();
            }
        });
        // Three columns here, against four in the hour dialog; the spacing is 10dp in pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rl_share.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(10.0F), true));
        rl_share.setLayoutManager(layoutManager);
        rl_share.setAdapter(typeAdapter);
    }
    @OnClick({R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                //取消
                dismiss();
                break;
            default:
                break;
        }
    }
    @Override
    public void show() {
        super.show();
        // Applied after super.show(): bottom gravity, full width, a height that wraps the grid,
        // and no decor padding.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(lp);
    }
    public interface OnPutOutTypeSelectedListener {
        void onPutOutTypeSelected(PutOutTypeBean typeBean, int position);
    }
}
