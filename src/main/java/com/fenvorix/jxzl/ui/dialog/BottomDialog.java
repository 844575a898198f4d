/*
 * Shows a list of TypeBean choices in a RecyclerView at the bottom of the screen and reports the
 * chosen one to a listener. onCreate inflates the layout, binds views through ButterKnife and
 * routes adapter clicks to selectItem. selectItem looks up the bean by position, notifies the
 * listener if one is set, and dismisses. show() then stretches the window to full width at the
 * bottom, and the cancel view only dismisses.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.BottomChooseAdapter;
import com.fenvorix.jxzl.bean.TypeBean;

import java.util.List;

public class BottomDialog extends Dialog {

    private Context context;
    private List<TypeBean> types;
    private ItemSelectListener listener;

    public BottomDialog(@NonNull Context context, int themeResId, List<TypeBean> beans, ItemSelectListener listener) {
        super(context, themeResId);
        this.context = context;
        this.types = beans;
        this.listener = listener;
        context.getResources().getDisplayMetrics();
    }

    /**
     * The position comes from the adapter built over the same types list, so it indexes that list;
     * the dialog is dismissed whether or not a listener was supplied.
     */
    private void selectItem(int position) {
        if (listener != null) {
            listener.onItemSelected(types.get(position));
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_share_view);
        ButterKnife.bind(this);
        BottomChooseAdapter bottomAdapter = new BottomChooseAdapter(types, context);
        bottomAdapter.setOnItemClickListener(position -> {
            selectItem(position);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rl_share.setLayoutManager(layoutManager);
        rl_share.setAdapter(bottomAdapter);
    }

    @OnClick({R.id.tv_cancel})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            this.dismiss();
        }
    }

    /**
     * Window attributes are changed after super.show(): BOTTOM gravity, MATCH_PARENT width and
     * WRAP_CONTENT height, and zero decor padding so the content is not inset from the window
     * edges.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.BOTTOM;

        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(windowParams);
    }

    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.rl_share)
    RecyclerView rl_share;

    public interface ItemSelectListener {
        void onItemSelected(TypeBean type);
    }
}
