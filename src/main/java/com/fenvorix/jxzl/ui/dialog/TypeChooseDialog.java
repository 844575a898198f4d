/*
 * Shows a bottom sheet with three lists: home groups in rl_0, parent types in rl_1, and the
 * children of the chosen parent in rl_2. The caller's lists are not copied, so child selection
 * flags and each parent's selectNumb are written straight into the JxTypeBean objects of jxTypes.
 * childTypes is a separate list that is refilled with references to the current parent's children,
 * so toggling an item there changes the shared bean. Tapping a home group only reports it to the
 * listener. Confirm gathers all selected children, at most two in total, and hands them back.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.fenvorix.jxzl.adapter.ParentTypeListAdapter;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * TypeChooseDialog - 多级分类选择对话框
 *
 * <p>从首页分类、分类和子分类中选择最多两个子分类。
 */
public class TypeChooseDialog extends Dialog {
    private List<HomeTypeBean> homeTypes;
    private List<JxTypeBean> jxTypes;
    private TypeChooseListener listener;
    private Context context;

    @BindView(R.id.rl_0)
    RecyclerView rl_0;

    @BindView(R.id.rl_1)
    RecyclerView rl_1;

    @BindView(R.id.rl_2)
    RecyclerView rl_2;

    private List<JxTypeBean> childTypes;

    /**
     * Holds the position of the last home-group tap, which refreshData applies to homeTypeAdapter
     * again.
     */
    private int selectedHomeIndex;
    /**
     * Index into jxTypes of the parent whose children childTypes holds; the child toggle handler
     * recounts this parent's selectNumb.
     */
    private int selectedTypeIndex;
    protected JxTypeListAdapter parentAdapter;
    protected JxTypeListAdapter childAdapter;
    protected ParentTypeListAdapter homeTypeAdapter;

    /**
     * 多级分类的选择回调。
     */
    public interface TypeChooseListener {
        /** 点击确认时，回调所有已选中的子分类。 */
        void onTypesSelected(List<JxTypeBean> types);

        /** 当选中新的首页分组项时调用。 */
        void onHomeTypeSelected(HomeTypeBean type);
    }

    public TypeChooseDialog(Context context, int theme, List<HomeTypeBean> homeTypes,
                            List<JxTypeBean> types, TypeChooseListener listener) {
        super(context, theme);
        this.context = context;
        this.homeTypes = homeTypes;
        this.jxTypes = types;
        this.listener = listener;
        context.getResources().getDisplayMetrics();
    }

    /**
     * 收集所有父分类下已选中的子分类。
     */
    private List<JxTypeBean> getSelectedTypes() {
        // Parents with a selectNumb of zero are skipped without scanning their children, so this
        // relies on selectNumb matching the children's flags.
        List<JxTypeBean> selected = new ArrayList<>();
        for (JxTypeBean home : jxTypes) {
            if (home.getSelectNumb() > 0) {
                for (JxTypeBean child : home.getChild()) {
                    if (child.isSelect()) {
                        selected.add(child);
                    }
                }
            }
        }
        return selected;
    }

    /** 所有父分类的选中数量之和。 */
    private int getSelectedCount() {
        // Sums the cached per-parent counts rather than the flags. For example, parents with
        // counts 1 and 1 give 2, which is the cap checked in the child click handler.
        int total = 0;
        for (JxTypeBean home : jxTypes) {
            if (home.getSelectNumb() > 0) {
                total += home.getSelectNumb();
            }
        }
        return total;
    }

    /**
     * 计算当前子分类列表中已选中的节点数量。
     */
    private int countSelectedChildren() {
        int count = 0;
        for (JxTypeBean item : childTypes) {
            if (item.isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * For each id in selected, this finds the parent whose id equals its pId and flips the
     * matching child. It then sets that parent's count to its own number of selected children.
     * Because it flips rather than sets, running it twice with the same list clears the marks again.
     */
    private void markSelected(List<JxTypeBean> types, List<JxTypeBean> selected) {
        for (int i = 0; i < selected.size(); i++) {
            for (int j = 0; j < types.size(); j++) {
                if (selected.get(i).getpId().equals(types.get(j).getId())) {
                    for (int k = 0; k < types.get(j).getChild().size(); k++) {
                        if (selected.get(i).getId().equals(types.get(j).getChild().get(k).getId())) {
                            // Because the mark is flipped, an id listed twice in selected cancels
                            // itself out.
                            types.get(j).getChild().get(k).setSelect(!types.get(j).getChild().get(k).isSelect());
                        }
                    }
                    int count = 0;
                    for (JxTypeBean child : types.get(j).getChild()) {
                        if (child.isSelect()) {
                            count++;
                        }
                    }
                    types.get(j).setSelectNumb(count);
                }
            }
        }
    }

    /**
     * 重新绘制整个多级树。
     */
    public void refreshData(List<JxTypeBean> types, List<JxTypeBean> selected) {
        // Marks are applied only when both lists are non-empty; the adapters and the child list
        // are reset in either case.
        if (types != null && types.size() > 0 && selected != null && selected.size() > 0) {
            markSelected(types, selected);
        }
        if (homeTypeAdapter != null)
            homeTypeAdapter.setSelectedPosition(selectedHomeIndex);
        if (parentAdapter != null) {
            parentAdapter.setSelection(0, 0);
        }
        selectedTypeIndex = 0;
        // childTypes is null until onCreate runs. After that, types must hold at least one parent,
        // since the child list is reloaded from its first entry.
        if (childTypes != null) {
            childTypes.clear();
            childTypes.addAll(types.get(0).getChild());
        }
        if (childAdapter != null)
            childAdapter.notifyDataSetChanged();
    }

    /** 构建三个 RecyclerView，带有同步选中状态的子级/父级列表。 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_type_choose);
        ButterKnife.bind(this);

        homeTypeAdapter = new ParentTypeListAdapter(homeTypes, context);
        homeTypeAdapter.setListener(new ParentTypeListAdapter.OnParentTypeClickListener() {
            @Override
            public void onParentTypeSelected(int position) {
                // Only records the index and informs the listener; the parent and child lists are
                // not changed here.
                selectedHomeIndex = position;
                if (listener != null)
                    listener.onHomeTypeSelected(homeTypes.get(selectedHomeIndex));
            }
        });
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(context);
        rl_0.setLayoutManager(linearLayoutManager0);
        rl_0.setAdapter(homeTypeAdapter);

        // A separate list, so clearing it on a parent change never empties a parent's own child
        // list.
        childTypes = new ArrayList<>();
        childAdapter = new JxTypeListAdapter(childTypes, context, 1);
        childAdapter.setOnTypeClickListener(new JxTypeListAdapter.OnTypeClickListener() {
            @Override
            public void onTypeSelectChanged(int position) {
                // Blocks only the adding of a new mark. With two already selected anywhere,
                // tapping an unselected child shows a toast, while tapping a selected one still
                // clears it.
                if (getSelectedCount() >= 2 && !childTypes.get(position).isSelect()) {
                    ToastUtil.show("最多只能选择两个");
                    return;
                }
                childTypes.get(position).setSelect(!childTypes.get(position).isSelect());
                // This works because childTypes holds the same bean objects as the parent's child
                // list, so the recount includes the toggle just made. For example, marking the
                // second of three children of parent 1 sets its count to 1.
                jxTypes.get(selectedTypeIndex).setSelectNumb(countSelectedChildren());
                // parentAdapter is created further down in onCreate, but it exists by the time any
                // click arrives.
                parentAdapter.setSelection(selectedTypeIndex, 0);
                childAdapter.setSelection(position, 1);
            }

            @Override
            public void onTypeClick(int position) {

            }
        });
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        rl_2.setLayoutManager(linearLayoutManager2);
        rl_2.setAdapter(childAdapter);

        parentAdapter = new JxTypeListAdapter(jxTypes, context, 0);
        parentAdapter.setOnTypeClickListener(new JxTypeListAdapter.OnTypeClickListener() {
            @Override
            public void onTypeSelectChanged(int position) {
            }

            @Override
            public void onTypeClick(int position) {
                parentAdapter.setSelection(position, 0);
                // Clearing and refilling keeps the same list instance that childAdapter was built
                // with, so notifyDataSetChanged is enough to show the new children.
                childTypes.clear();
                selectedTypeIndex = position;
                childTypes.addAll(jxTypes.get(position).getChild());

                childAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        rl_1.setLayoutManager(linearLayoutManager1);
        rl_1.setAdapter(parentAdapter);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm returns the selections before dismissing; cancel leaves the marks in the
                // shared beans as they are.
                if (listener != null)
                    listener.onTypesSelected(getSelectedTypes());
                dismiss();
                break;
        }
    }

    /** 以底部定位的全宽对话框显示。 */
    @Override
    public void show() {
        // Window attributes are changed after super.show() and then written back: bottom gravity,
        // full width, content height, and zero decor padding so that no side margin remains.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

}
