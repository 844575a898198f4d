/*
 * Binds CalendarBean cells to a grid where several days can be marked. The selection lives on the
 * beans themselves through isSelect and setSelect, not in the adapter. getView draws the day
 * number, a highlight for selected cells, an orange label for today when it is unselected, and
 * marker views from the account and log flags. A tap toggles the bean, enforcing a cap of
 * maxSelect that also counts preselectedCount days chosen elsewhere, redraws, and then reports the
 * position and the new selected count to the optional listener. getSelectedItems rescans the whole
 * list on each call, so counts follow the beans' current flags.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectCalendarAdapter extends BaseAdapter {

    private Context context;
    private List<CalendarBean> items;
    /**
     * Upper bound on selections; a value of 1 or less switches taps to a plain toggle with no
     * limit check.
     */
    private int maxSelect;
    /**
     * Days already counted against maxSelect outside this list; stays 0 until setSelectLimit is
     * called.
     */
    private int preselectedCount;

    public MultiSelectCalendarAdapter(List<CalendarBean> items, Context context, int maxSelect) {
        this.items = items;
        this.context = context;
        this.maxSelect = maxSelect;
    }

    /**
     * Builds a new list on each call by scanning every bean in list order. The count excludes
     * preselectedCount.
     */
    public List<CalendarBean> getSelectedItems() {
        List<CalendarBean> selectedItem = new ArrayList<>();
        for (CalendarBean calendarBean : items) {
            if (calendarBean.isSelect()) {
                selectedItem.add(calendarBean);
            }
        }
        return selectedItem;
    }

    /**
     * Redraws after changing the limits. Beans that are already selected stay selected even if the
     * new limit is lower.
     */
    public void setSelectLimit(int selectLimit, int preselectedCount) {
        this.preselectedCount = preselectedCount;
        this.maxSelect = selectLimit;
        notifyDataSetChanged();
    }

    MultiSelectCalendarAdapter.OnSelectionChangeListener listener;

    public void setListener(MultiSelectCalendarAdapter.OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 得到Item的总数
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Item的内容
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Item的id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Item的视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MultiSelectCalendarAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new MultiSelectCalendarAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_calendar, null);
            holder.container = convertView.findViewById(R.id.text_layout);
            holder.selectedBg = convertView.findViewById(R.id.selectedBg);
            holder.dayLabel = convertView.findViewById(R.id.dayLabel);
            holder.markerLayout = convertView.findViewById(R.id.markerLayout);
            holder.accountMark = convertView.findViewById(R.id.adjust_mark);
            holder.logMark = convertView.findViewById(R.id.log_mark);
            holder.extraMark = convertView.findViewById(R.id.extra_mark);


            convertView.setTag(holder);
        } else {
            holder = (MultiSelectCalendarAdapter.ViewHolder) convertView.getTag();
        }
        // Same label rule as the single-select calendar: the text after the last hyphen, or blank
        // for an empty date.
        if (TextUtils.isEmpty(items.get(position).getDate())) {
            holder.dayLabel.setText("");
        } else {
            holder.dayLabel.setText(items.get(position)
                    .getDate().substring(items.get(position).getDate().lastIndexOf("-") + 1));
        }

        if (items.get(position).isSelect()) {
            holder.selectedBg.setVisibility(View.VISIBLE);
            holder.dayLabel.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.selectedBg.setVisibility(View.GONE);
            // Today is marked only when the cell is unselected and DateUtils.getCurrentDate()
            // equals the bean's date exactly, so both strings must use the same format.
            if (DateUtils.getCurrentDate().equals(items.get(position).getDate())) {
                holder.dayLabel.setTextColor(context.getResources().getColor(R.color.orange_FF6400));
            } else {
                holder.dayLabel.setTextColor(context.getResources().getColor(R.color.black_545454));
            }
        }

        //设置指示标记
        if ((items.get(position).getIsAccount() != 0) && (items.get(position).getIsLog() != 0)) {
            holder.markerLayout.setVisibility(View.VISIBLE);
            holder.accountMark.setVisibility(View.VISIBLE);
            holder.logMark.setVisibility(View.VISIBLE);
            holder.extraMark.setVisibility(View.VISIBLE);
        } else if ((items.get(position).getIsAccount() != 0) && (items.get(position).getIsLog() == 0)) {
            holder.markerLayout.setVisibility(View.VISIBLE);
            holder.accountMark.setVisibility(View.GONE);
            holder.logMark.setVisibility(View.GONE);
            holder.extraMark.setVisibility(View.VISIBLE);
        } else if ((items.get(position).getIsAccount() == 0) && (items.get(position).getIsLog() != 0)) {
            holder.markerLayout.setVisibility(View.VISIBLE);
            holder.accountMark.setVisibility(View.VISIBLE);
            holder.logMark.setVisibility(View.GONE);
            holder.extraMark.setVisibility(View.GONE);
        } else if ((items.get(position).getIsAccount() == 0) && (items.get(position).getIsLog() == 0)) {
            holder.markerLayout.setVisibility(View.INVISIBLE);
        }

        // A false isSelectable() makes the cell clickable at full alpha. A true value fades it to
        // 0.1 and clears the handler left on a recycled view.
        if (!items.get(position).isSelectable()) {
            holder.dayLabel.setAlpha(1.0f);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With maxSelect above 1 the cap applies. For example, maxSelect 3,
                    // preselectedCount 1 and two cells already selected gives 2 + 1 = 3, which is
                    // not below 3, so the tap only shows the toast. Deselecting is never blocked.
                    if (maxSelect > 1) {
                        if (items.get(position).isSelect()) {
                            items.get(position).setSelect(false);
                            notifyDataSetChanged();
                        } else {
                            // 已选数量加上预选数量未达上限时才可再选
                            if (getSelectedItems().size() + preselectedCount < maxSelect) {
                                items.get(position).setSelect(true);
                                notifyDataSetChanged();
                            } else if (maxSelect > 1) {
                                ToastUtil.show("最多只能选" + maxSelect + "天");
                            }
                        }
                    } else {
                        // With maxSelect of 1 or less the tap only toggles this bean, and other
                        // selected beans are left as they are.
                        if (items.get(position).isSelect()) {
                            items.get(position).setSelect(false);
                            notifyDataSetChanged();
                        } else {
                            items.get(position).setSelect(true);
                            notifyDataSetChanged();
                        }
                    }
                    // Runs after the redraw is requested and even when the cap blocked the tap, so
                    // onSelectCountChanged can report an unchanged count. That count leaves out
                    // preselectedCount.
                    if (null != listener) {
                        listener.onItemClick(position);
                        listener.onSelectCountChanged(getSelectedItems().size());
                    }
                }
            });
        } else {
            holder.dayLabel.setAlpha(0.1f);
            holder.container.setOnClickListener(null);
        }

        return convertView;
    }

    public final class ViewHolder {

        LinearLayout container;
        View selectedBg;
        TextView dayLabel;
        LinearLayout markerLayout;
        View accountMark;
        View logMark;
        View extraMark;
    }

    public interface OnSelectionChangeListener {
        void onItemClick(int position);

        void onSelectCountChanged(int selectCount);
    }
}
