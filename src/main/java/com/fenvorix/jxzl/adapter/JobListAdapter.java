/*
 * Binds JobInfoBean records into rows showing an avatar, title, date, a two-colour contact line,
 * work location, head count and area. Rows can also carry a review badge, a delete button on the
 * user's own jobs and a multi-select checkbox. The mode given to the constructor chooses the
 * display: 1 shows the badge and 0 allows delete. Two flags drive selection: selectAll, written by
 * setCheckable, shows the checkboxes and hides delete, while checkable, written by setSelectAll
 * and onItemChecked, records whether every job is selected. Each bean's select flag is shared by
 * the row checkboxes, setSelectAll and getSelectedJobs, and events go to OnJobActionListener.
 */
package com.fenvorix.jxzl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.bumptech.glide.Glide;
import com.elvelio.xbspubliclibrary.image.RoundedCornerTransform;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.JobInfoBean;
import com.fenvorix.jxzl.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.JobViewHolder> {
    /**
     * Held by reference, so select flags are written into the caller's beans in place.
     */
    List<JobInfoBean> jobs;

    public JobListAdapter(List<JobInfoBean> jobs, int mode) {
        this.jobs = jobs;
        this.mode = mode;
    }

    /**
     * True while checkboxes are shown; only setCheckable writes it.
     */
    private boolean selectAll = false;
    /**
     * Records whether every job is selected; setSelectAll and onItemChecked write it.
     */
    private boolean checkable = false;
    private int mode = 0;

    @NonNull
    @Override
    public JobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_job, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JobViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext()).load(jobs.get(position).getMemberAvatar())
                .centerCrop()
                .transform(new RoundedCornerTransform(holder.itemView.getContext(), 5))
                .error(R.mipmap.jxzl_head_default)
                .placeholder(R.mipmap.jxzl_head_default)
                .dontAnimate()
                .into(holder.image);
        holder.titleText.setText(jobs.get(position).getTitle());
        holder.dateText.setText(jobs.get(position).getUpdateDate());
        // The contact name gets the theme text colour and the phone number gets gray, both at size
        // 15, with two spaces between them.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(jobs.get(position).getLinkName());
        spanUtils.setForegroundColor(holder.itemView.getContext().getResources().getColor(R.color.theme_text));
        spanUtils.setFontSize(15, true);
        spanUtils.append("  ");
        spanUtils.append(jobs.get(position).getTel());
        spanUtils.setForegroundColor(holder.itemView.getContext().getResources().getColor(R.color.text_gray));
        spanUtils.setFontSize(15, true);
        holder.contactText.setText(spanUtils.create());
        // The location and area views show the same parent-area-name-plus-area text; the area's
        // own name is added only when getArea() is non-null.
        holder.locationText.setText("工作地点：" + jobs.get(position).getAreaParentName() + (jobs.get(position).getArea() != null ? jobs.get(position).getArea().getName() : ""));
        holder.peopleText.setText("需要人数：" + jobs.get(position).getPopNumber());
        holder.areaText.setText(jobs.get(position).getAreaParentName() + (jobs.get(position).getArea() != null ? jobs.get(position).getArea().getName() : ""));

        // Only mode 1 shows the review badge; other modes hide it.
        if (mode == 1) {
            holder.statusText.setVisibility(View.VISIBLE);
            //审核状态，0，审核中，1，已发布，2，未通过
            switch (jobs.get(position).getIsCheck()) {
                case 0:
                    holder.statusText.setBackgroundResource(R.drawable.jxzl_joblist_status_checking_bg);
                    holder.statusText.setText("审核中");
                    break;
                case 1:
                    holder.statusText.setBackgroundResource(R.drawable.jxzl_joblist_status_published_bg);
                    holder.statusText.setText("已发布");
                    break;
                case 2:
                    holder.statusText.setBackgroundResource(R.drawable.jxzl_joblist_status_rejected_bg);
                    holder.statusText.setText("未通过");
                    break;
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // Delete is offered only when all of these hold: the job is not pinned, checkbox mode is
        // off, mode is 0, a user is logged in, and that user's uid equals the job's memberId.
        if (jobs.get(position).getIsTop() != 1 && !selectAll && mode == 0 && JxzlApp.getInstance().isLoggedIn() && JxzlApp.getInstance().getUid().equals(jobs.get(position).getMemberId())) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
        } else {
            holder.actionText.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled holder from deleting a position bound
            // earlier.
            holder.actionText.setOnClickListener(null);
        }
        // The checkbox appears only while the checkbox-mode flag (selectAll) is set.
        if (selectAll) {
            if (mode != 0 || mode != 9) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The listener is detached before setChecked so that restoring the stored state does not
        // run the previous row's callback.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(jobs.get(position).isSelect());
        // The position captured at bind time is passed on to onItemChecked.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, buttonView, isChecked));

        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    /**
     * Returns true for an empty list, because no unselected job is found.
     */
    private boolean isAllSelected() {
        for (JobInfoBean job : jobs) {
            if (!job.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets every job's flag and the all-selected field checkable to the given value, then rebinds
     * all rows. It does not call onSelectAllChanged.
     */
    public void setSelectAll(boolean selectAll) {
        this.checkable = selectAll;
        for (JobInfoBean job : jobs) {
            job.setSelect(selectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the checkbox-mode field selectAll, then rebinds so checkboxes and delete buttons
     * update.
     */
    public void setCheckable(boolean checkable) {
        this.selectAll = checkable;
        notifyDataSetChanged();
    }

    class JobViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText;
        TextView areaText;
        TextView contactText;
        TextView locationText;
        TextView peopleText;
        TextView dateText;
        TextView statusText;
        RadiusTextView actionText;
        CheckBox checkBox;

        public JobViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_recy_checkbox);
            titleText = itemView.findViewById(R.id.tv_title);
            image = itemView.findViewById(R.id.iv_image);
            actionText = itemView.findViewById(R.id.tv_delete);
            statusText = itemView.findViewById(R.id.item_job_status);
            contactText = itemView.findViewById(R.id.tv_name);
            locationText = itemView.findViewById(R.id.item_job_location);
            peopleText = itemView.findViewById(R.id.item_job_people);
            areaText = itemView.findViewById(R.id.tv_area);
            dateText = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Stores the new state on the bean, then changes checkable and notifies the listener only on a
     * transition; with no listener set, checkable stays as it was. For example, with two jobs
     * where the first is checked, checking the second makes isAllSelected true, so checkable goes
     * from false to true and onSelectAllChanged(true) is sent.
     */
    private void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
        jobs.get(position).setSelect(isChecked);
        if (isChecked) {
            if (!this.checkable && isAllSelected()) {
                if (listener != null) {
                    this.checkable = true;
                    listener.onSelectAllChanged(this.checkable);
                }
            }
        } else {
            if (this.checkable && !isAllSelected()) {
                if (listener != null) {
                    this.checkable = false;
                    listener.onSelectAllChanged(this.checkable);
                }
            }
        }
    }

    private void onItemClick(int position, View itemView) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Returns a new list of the selected jobs in list order; it is empty when none are selected.
     */
    public List<JobInfoBean> getSelectedJobs() {
        List<JobInfoBean> selectedJobs = new ArrayList<>();
        for (int i = 0; i < jobs.size(); i++) {
            if (jobs.get(i).isSelect()) {
                selectedJobs.add(jobs.get(i));
            }
        }
        return selectedJobs;
    }

    /**
     * Null until setOnItemActionListener is called; each call site checks for null.
     */
    OnJobActionListener listener;

    public void setOnItemActionListener(OnJobActionListener listener) {
        this.listener = listener;
    }

    public interface OnJobActionListener {
        void onItemClick(int position);

        void onSelectAllChanged(boolean selectAll);

        void onDeleteClick(int position);
    }
}
