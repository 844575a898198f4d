/*
 * Shows a bottom-anchored grid dialog offering half-hour durations from 0.5 to 24 hours and
 * reports the one the user taps. The constructor only stores the context, the starting value and
 * the callback. The list, adapter and grid are built in onCreate, after the layout is inflated and
 * the views are bound. A tap in the adapter is turned back into the HourBean at that position and
 * handed to the listener if one was given, and then the dialog closes. The cancel button only
 * closes it, and window placement is set in show.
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
import com.fenvorix.jxzl.adapter.HourSelectAdapter;
import com.fenvorix.jxzl.bean.HourBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HourSelectDialog extends Dialog {
    @BindView(R.id.rl_share)
    RecyclerView rl_share;
    private HourSelectAdapter hourAdapter;
    /**
     * Filled in onCreate and read by the tap callback, so a position reported by the adapter
     * indexes this same list.
     */
    private List<HourBean> hourList;
    private Context context;
    /**
     * The initial selection, passed unchanged to the adapter; the dialog never updates it after a
     * tap.
     */
    private double selectedHours;
    private OnHourSelectedListener hourListener;
    /**
     * 选择工时弹窗
     * @param context 上下文
     */
    public HourSelectDialog(Context context, int maxStack, double min, OnHourSelectedListener listener) {
        // The int goes to Dialog as its theme resource id, and min becomes the initially selected
        // hours.
        super(context, maxStack);
        this.context = context;
        this.selectedHours = min;
        this.hourListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hour_select);
        // Binding needs the content view to exist, so it must follow setContentView; it fills
        // rl_share and wires the cancel click.
        ButterKnife.bind(this);
        hourList = new ArrayList<>();
        // Forty-eight entries run from 0.5 to 24 in steps of 0.5, and each label matches its
        // value, so position 3 is 2 hours.
        hourList.add(new HourBean("0.5小时", 0.5f));
        hourList.add(new HourBean("1小时", 1f));
        hourList.add(new HourBean("1.5小时", 1.5f));
        hourList.add(new HourBean("2小时", 2f));
        hourList.add(new HourBean("2.5小时", 2.5f));
        hourList.add(new HourBean("3小时", 3f));
        hourList.add(new HourBean("3.5小时", 3.5f));
        hourList.add(new HourBean("4小时", 4f));
        hourList.add(new HourBean("4.5小时", 4.5f));
        hourList.add(new HourBean("5小时", 5f));
        hourList.add(new HourBean("5.5小时", 5.5f));
        hourList.add(new HourBean("6小时", 6f));
        hourList.add(new HourBean("6.5小时", 6.5f));
        hourList.add(new HourBean("7小时", 7f));
        hourList.add(new HourBean("7.5小时", 7.5f));
        hourList.add(new HourBean("8小时", 8f));
        hourList.add(new HourBean("8.5小时", 8.5f));
        hourList.add(new HourBean("9小时", 9f));
        hourList.add(new HourBean("9.5小时", 9.5f));
        hourList.add(new HourBean("10小时", 10f));
        hourList.add(new HourBean("10.5小时", 10.5f));
        hourList.add(new HourBean("11小时", 11f));
        hourList.add(new HourBean("11.5小时", 11.5f));
        hourList.add(new HourBean("12小时", 12f));
        hourList.add(new HourBean("12.5小时", 12.5f));
        hourList.add(new HourBean("13小时", 13f));
        hourList.add(new HourBean("13.5小时", 13.5f));
        hourList.add(new HourBean("14小时", 14f));
        hourList.add(new HourBean("14.5小时", 14.5f));
        hourList.add(new HourBean("15小时", 15f));
        hourList.add(new HourBean("15.5小时", 15.5f));
        hourList.add(new HourBean("16小时", 16f));
        hourList.add(new HourBean("16.5小时", 16.5f));
        hourList.add(new HourBean("17小时", 17f));
        hourList.add(new HourBean("17.5小时", 17.5f));
        hourList.add(new HourBean("18小时", 18f));
        hourList.add(new HourBean("18.5小时", 18.5f));
        hourList.add(new HourBean("19小时", 19f));
        hourList.add(new HourBean("19.5小时", 19.5f));
        hourList.add(new HourBean("20小时", 20f));
        hourList.add(new HourBean("20.5小时", 20.5f));
        hourList.add(new HourBean("21小时", 21f));
        hourList.add(new HourBean("21.5小时", 21.5f));
        hourList.add(new HourBean("22小时", 22f));
        hourList.add(new HourBean("22.5小时", 22.5f));
        hourList.add(new HourBean("23小时", 23f));
        hourList.add(new HourBean("23.5小时", 23.5f));
        hourList.add(new HourBean("24小时", 24f));
        // The adapter gets this same list instance, so the positions it reports map directly into
        // hourList.
        hourAdapter = new HourSelectAdapter(hourList, context, selectedHours);
        hourAdapter.setOnHourSelectListener(new HourSelectAdapter.OnHourSelectListener() {
            @Override
            public void onHourSelected(int position) {
                // With no listener, a tap still closes the dialog but reports nothing.
                if (hourListener != null) {
                    hourListener.onHourSelected(hourList.get(position));
                }
                dismiss();
            }
        });
        // Four columns, so the 48 entries fill 12 rows; the spacing is 10dp converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        rl_share.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(10.0F), true));
        rl_share.setLayoutManager(layoutManager);
        rl_share.setAdapter(hourAdapter);
    }
    /**
     * Only the cancel id is handled; any other id reaches default and does nothing.
     */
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
        // The attributes are adjusted after super.show(), on every show: bottom gravity, full
        // width, and a height that wraps the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Removing the decor view padding lets the content reach the screen edges.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(lp);
    }
    /**
     * Receives the chosen entry itself rather than its position.
     */
    public interface OnHourSelectedListener {
        void onHourSelected(HourBean hourBean);
    }
}
