/*
 * Binds DateBean days to a grid, showing each day number, a Chinese weekday label chosen by
 * position, and a highlight for the bean that matches the selected one by year, month and day.
 * Selectable days get a click handler. A tap stores the tapped bean as the selection, redraws
 * every cell and then passes the position to the optional OnDateClickListener. The selected bean
 * is the only state shared between binding and clicks.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.DateBean;

import java.util.List;

public class DateGridAdapter extends BaseAdapter {

    private List<DateBean> items;
    /**
     * Compared field by field in isSameDay, so a different DateBean instance with the same year,
     * month and day still counts as selected.
     */
    private DateBean selected;
    private Context context;
    OnDateClickListener listener;

    public DateGridAdapter(List<DateBean> items, DateBean selected,
                           Context context) {
        this.items = items;
        this.selected = selected;
        this.context = context;
    }

    private boolean isSameDay(DateBean date1, DateBean date2) {
        return date1.getYear() == date2.getYear()
            && date1.getMonth() == date2.getMonth()
            && date1.getDay() == date2.getDay();
    }

    public void setListener(OnDateClickListener listener) {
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

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_grid_date, null);
            holder.container = convertView.findViewById(R.id.container);
            LinearLayout textLayout = convertView.findViewById(R.id.text_layout);
            holder.weekText = convertView.findViewById(R.id.weekText);
            holder.selectedBg = convertView.findViewById(R.id.selectedBg);
            holder.dayText = convertView.findViewById(R.id.dayLabel);
            LinearLayout markerLayout = convertView.findViewById(R.id.markerLayout);
            holder.marker1 = convertView.findViewById(R.id.adjust_mark);
            holder.marker2 = convertView.findViewById(R.id.log_mark);
            holder.marker3 = convertView.findViewById(R.id.extra_mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The day number comes from the bean's day field, not a date string, so no parsing is
        // involved.
        holder.dayText.setText(String.valueOf(items.get(position).getDay()));
        // The label depends on position, not on the date, so it matches the day only when item 0
        // falls on a Monday. Positions 7 and up get an empty string.
        holder.weekText.setText(getWeekdayLabel(position));

        // Both branches set visibility and color because recycled views keep the styling of the
        // cell they last showed.
        if (isSameDay(selected, items.get(position))) {
            holder.selectedBg.setVisibility(View.VISIBLE);
            holder.dayText.setTextColor(Color.WHITE);
        } else {
            holder.selectedBg.setVisibility(View.GONE);
            holder.dayText.setTextColor(Color.BLACK);
        }
        // Selectable days are clickable with full day-text alpha, while the weekday text stays
        // dimmer at 0.3. Other days fade both texts to 0.1 and drop any handler left on a recycled
        // view.
        if (items.get(position).isSelectable()) {
            holder.dayText.setAlpha(1.0f);
            holder.weekText.setAlpha(0.3f);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No date check here: any selectable tap becomes the selection, the grid
                    // redraws, and then the listener gets the position.
                    selected = items.get(position);
                    notifyDataSetChanged();
                    if (null != listener) {
                        listener.onDateClick(position);
                    }
                }
            });
        } else {
            holder.dayText.setAlpha(0.1f);
            holder.weekText.setAlpha(0.1f);
            holder.container.setOnClickListener(null);
        }

        return convertView;
    }

    public final class ViewHolder {

        LinearLayout container;
        TextView weekText;
        View selectedBg;
        TextView dayText;
        View marker1;
        View marker2;
        View marker3;
    }

    // 位置0~6依次对应周一至周日
    private String getWeekdayLabel(int position) {
        switch (position) {
            case 0:
                return "一";
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            case 5:
                return "六";
            case 6:
                return "日";
        }
        return "";
    }

    public interface OnDateClickListener {
        void onDateClick(int position);
    }
}
