/*
 * Shows a two-pane bottom dialog with parent types on the left and, on the right, the children of
 * whichever parent was tapped last. Children can be toggled on and off, with a cap of two
 * selections across all parents. childTypes is a working copy of the current parent's child list
 * that holds the same bean objects, so toggling a child also marks it inside typeList. Each
 * parent's selectNumb caches how many of its children are selected. Confirm gathers every selected
 * child, reports them and closes the dialog.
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

import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.JxTypeListAdapter;
import com.fenvorix.jxzl.bean.JxTypeBean;

import java.util.ArrayList;
import java.util.List;

public class JxTypeListDialog extends Dialog {
    @BindView(R.id.rl_1)
    RecyclerView rl_1;
    @BindView(R.id.rl_2)
    RecyclerView rl_2;
    protected JxTypeListAdapter childAdapter;
    private Context context;
    /**
     * Index in typeList of the parent whose children are shown; it starts at 0, matching the first
     * child list loaded in onCreate.
     */
    private int selectedIndex;
    protected JxTypeListAdapter parentAdapter;
    private List<JxTypeBean> typeList;
    private List<JxTypeBean> childTypes;
    private OnTypesSelectedListener listener;
    /**
     * 弹窗选择机具类型选项
     * @param context 上下文
     */
    public JxTypeListDialog(Context context, int maxStack, List<JxTypeBean> typeList, OnTypesSelectedListener listener) {
        super(context, maxStack);
        this.context = context;
        this.typeList = typeList;
        this.listener = listener;
        Resources mResources = context.getResources();
        DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
    }
    /**
     * Sums the cached per-parent counts instead of rescanning the children; this stays right only
     * because every toggle rewrites the current parent's count.
     */
    private int totalSelectNumb() {
        int totalNumb = 0;
        for (JxTypeBean bean : typeList) {
            if (bean.getSelectNumb() > 0) {
                totalNumb += bean.getSelectNumb();
            }
        }
        return totalNumb;
    }
    /**
     * Only parents with a positive count are scanned, so each of those needs a non-null child
     * list; the result follows typeList order, then child order.
     */
    private List<JxTypeBean> collectSelectedTypes() {
        List<JxTypeBean> selected = new ArrayList<>();
        for (JxTypeBean bean : typeList) {
            if (bean.getSelectNumb() > 0) {
                List<JxTypeBean> children = bean.getChild();
                for (JxTypeBean child : children) {
                    if (child.isSelect()) {
                        selected.add(child);
                    }
                }
            }
        }
        return selected;
    }
    /**
     * Counts within the shown parent only; the result is written back as that parent's selectNumb.
     */
    private int countSelectedChildren() {
        int selectCount = 0;
        for (JxTypeBean child : childTypes) {
            if (child.isSelect()) {
                selectCount ++;
            }
        }
        return selectCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jxtype_select);
        ButterKnife.bind(this);
        childTypes = new ArrayList<>();
        // typeList must be non-empty and its first entry must have a non-null child list, or this
        // line throws.
        childTypes.addAll(typeList.get(0).getChild());
        childAdapter = new JxTypeListAdapter(childTypes, context, 1);
        childAdapter.setOnTypeClickListener(new JxTypeListAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(int position) {}
            @Override
            public void onTypeSelectChanged(int position) {
                int selectNumb = totalSelectNumb();
                // Example: one child selected under each of two parents gives a total of 2, so
                // tapping an unselected child shows the limit toast, while tapping a selected one
                // still deselects it.
                if (selectNumb >= 2 && !childTypes.get(position).isSelect()) {
                    ToastUtil.show("最多只能选择两个");
                } else {
                    childTypes.get(position).setSelect(!childTypes.get(position).isSelect());
                    // Recomputes the count for the parent at selectedIndex, which the parent click
                    // keeps in step with the children on show.
                    typeList.get(selectedIndex).setSelectNumb(countSelectedChildren());
                    // parentAdapter is assigned later in onCreate, but this callback fires only on
                    // user taps after onCreate, by which time it is set.
                    parentAdapter.setSelection(selectedIndex, 0);
                    childAdapter.setSelection(position, 1);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rl_2.setLayoutManager(layoutManager);
        rl_2.setAdapter(childAdapter);

        parentAdapter = new JxTypeListAdapter(typeList, context, 0);
        parentAdapter.setOnTypeClickListener(new JxTypeListAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(int position) {
                parentAdapter.setSelection(position, 0);
                // selectedIndex must change together with the list contents; otherwise later
                // toggles would update another parent's count.
                childTypes.clear();
                selectedIndex = position;
                childTypes.addAll(typeList.get(position).getChild());
                childAdapter.notifyDataSetChanged();
            }
            @Override
            public void onTypeSelectChanged(int position) {}
        });
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        rl_1.setLayoutManager(layoutManager1);
        rl_1.setAdapter(parentAdapter);
    }
    @OnClick({R.id.tv_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Confirm has no break, so after reporting it falls through to the close case and both
            // buttons dismiss the dialog.
            case R.id.tv_confirm:
                //提交
                if (listener != null) {
                    listener.onTypesSelected(collectSelectedTypes());
                }
            case R.id.tv_close:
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
    public interface OnTypesSelectedListener {
        void onTypesSelected(List<JxTypeBean> typeList);
    }
}
