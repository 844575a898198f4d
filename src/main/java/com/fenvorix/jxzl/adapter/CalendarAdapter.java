/*
 * Binds a list of CalendarBean cells to a grid, drawing each cell's day number, a highlight for
 * the one selected bean, and marker views driven by the bean's account and log flags. getView
 * reuses inflated rows through a ViewHolder kept as the view tag. A tap on a clickable cell
 * replaces the selected bean, redraws every cell via notifyDataSetChanged and then reports the
 * position to the optional OnDateClickListener. The selected bean is read on every bind and
 * written only from click handlers.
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

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.CalendarBean;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private List<CalendarBean> items;
    /**
     * May be null, in which case no cell shows the selection background.
     */
    private CalendarBean selected;
    private Context context;
    /**
     * Optional; when null, taps still change the selection but nobody is notified.
     */
    OnDateClickListener listener;

    public CalendarAdapter(List<CalendarBean> items,
                           CalendarBean selected, Context context) {
        this.items = items;
        this.selected = selected;
        this.context = context;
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
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty or null date gives a blank label. Otherwise only the text after the last hyphen
        // is shown: a date ending in "-07" gives "07", and with no hyphen lastIndexOf returns -1,
        // so the whole string is shown.
        if (TextUtils.isEmpty(items.get(position).getDate())) {
            holder.dayLabel.setText("");
        } else {
            holder.dayLabel.setText(items.get(position)
                    .getDate().substring(items.get(position).getDate().lastIndexOf("-") + 1));
        }
        // Prefix match rather than equality: a selected date string that begins with this cell's
        // date also highlights it. Both branches set color and visibility because a recycled view
        // keeps the styling of the cell it showed last.
        if (selected != null && !TextUtils.isEmpty(selected.getDate())
                && !TextUtils.isEmpty(items.get(position).getDate())
                && selected.getDate().startsWith(items.get(position).getDate())) {
            holder.selectedBg.setVisibility(View.VISIBLE);
            holder.dayLabel.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.selectedBg.setVisibility(View.GONE);
            holder.dayLabel.setTextColor(context.getResources().getColor(R.color.black_545454));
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

        // Cells whose isSelectable() returns false are drawn opaque and get a click handler. Cells
        // returning true fade to 0.1 alpha, and their handler is cleared so a recycled view does
        // not keep an old one.
        if (!items.get(position).isSelectable()) {
            holder.dayLabel.setAlpha(1.0f);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is replaced before the date check, so tapping a cell with an
                    // empty date changes selected without a redraw or notification.
                    selected = items.get(position);
                    if (selected != null && !TextUtils.isEmpty(selected.getDate())) {
                        // Redraws before notifying, so the listener sees the new highlight already
                        // applied.
                        notifyDataSetChanged();
                        if (null != listener) {
                            listener.onDateClick(position);
                        }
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

    public interface OnDateClickListener {
        void onDateClick(int position);
    }
}
