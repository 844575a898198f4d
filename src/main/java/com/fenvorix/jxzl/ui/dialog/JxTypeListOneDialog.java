/*
 * Shows a two-pane bottom dialog for picking exactly one type, with parents on the left and the
 * tapped parent's children on the right. Tapping a child reports that child and closes the dialog.
 * Tapping a parent with no children reports the parent itself and closes, while a parent with
 * children only refills the right list. childItems is a single list instance held by the child
 * adapter, so it is cleared and refilled instead of replaced.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.JxTypeListAdapter;
import com.fenvorix.jxzl.bean.JxTypeBean;

import java.util.ArrayList;
import java.util.List;

public class JxTypeListOneDialog extends Dialog {
    @BindView(R.id.rl_1)
    RecyclerView rl_1;
    @BindView(R.id.rl_2)
    RecyclerView rl_2;
    protected JxTypeListAdapter childAdapter;
    private Context context;
    protected JxTypeListAdapter parentAdapter;
    private List<JxTypeBean> parentItems;
    private List<JxTypeBean> childItems;
    private OnTypeSelectedListener listener;
    /**
     * 单选机具类型
     * @param context 上下文
     * @param index 样式索引
     * @param items 显示数据
      * @param listener 类型选择器
     */
    public JxTypeListOneDialog(Context context, int index, List<JxTypeBean> items, OnTypeSelectedListener listener) {
        // index goes to Dialog as its theme resource id.
        super(context, index);
        this.context = context;
        this.parentItems = items;
        this.listener = listener;
        Resources mResources = context.getResources();
        DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jxtype_select_one);
        ButterKnife.bind(this);
        childItems = new ArrayList<>();
        // parentItems must be non-empty; a null or empty child list on the first parent leaves the
        // right pane empty instead of throwing.
        if (parentItems.get(0).getChild() != null && parentItems.get(0).getChild().size() > 0) {
            childItems.addAll(parentItems.get(0).getChild());
        }
        childAdapter = new JxTypeListAdapter(childItems, context, 1);
        childAdapter.setOnTypeClickListener(new JxTypeListAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(int position) {}
            @Override
            public void onTypeSelectChanged(int position) {
                // position indexes childItems, the list the child adapter displays, so it names
                // the tapped row.
                if (listener != null) {
                    listener.onTypeSelected(childItems.get(position));
                }
                dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rl_2.setLayoutManager(layoutManager);
        rl_2.setAdapter(childAdapter);

        parentAdapter = new JxTypeListAdapter(parentItems, context, 0);
        parentAdapter.setOnTypeClickListener(new JxTypeListAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(int position) {
                parentAdapter.setSelection(position, 0);
                // Example: a parent with three children fills the right pane and the dialog stays
                // open, while a parent with a null or empty child list is itself the answer.
                if (parentItems.get(position).getChild() != null && parentItems.get(position).getChild().size() > 0) {
                    childItems.clear();
                    childItems.addAll(parentItems.get(position).getChild());
                    childAdapter.notifyDataSetChanged();
                } else {
                    // The right pane is emptied before reporting and closing, so none of the
                    // previous parent's children remain in it.
                    childItems.clear();
                    childAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onTypeSelected(parentItems.get(position));
                    }
                    dismiss();
                }
            }
            @Override
            public void onTypeSelectChanged(int position) {}
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        rl_1.setLayoutManager(layoutManager1);
        rl_1.setAdapter(parentAdapter);
    }
    /**
     * Only cancel is handled here; a pick closes the dialog from the adapter callbacks.
     */
    @OnClick(R.id.tv_cancel)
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
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(lp);
    }
    public interface OnTypeSelectedListener {
        void onTypeSelected(JxTypeBean jxTypeBean);
    }
}
