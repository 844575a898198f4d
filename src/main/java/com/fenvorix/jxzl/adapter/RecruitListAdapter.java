/*
 * Shows a list of WorkerBean entries as RecyclerView rows with an avatar, name, date, area and
 * work-years line, tag chips, an optional review status badge, an optional top button and an
 * optional selection checkbox. The constructor's listType decides which of these appear: 1 shows
 * the status badge, and 0 is the only value that allows the top button. Edit mode lives in the
 * adapter and each item's select flag lives in its bean. setEditMode and selectAll change these
 * and rebind every row, while checkbox toggles keep allSelected in step and report changes through
 * RecruitListener. Row and top button clicks pass the bound position to the listener.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.util.TypedValue;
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
import com.bumptech.glide.RequestBuilder;
import com.nex3z.flowlayout.FlowLayout;
import com.elvelio.xbspubliclibrary.image.RoundedCornerTransform;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.WorkerBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class RecruitListAdapter extends RecyclerView.Adapter<RecruitListAdapter.RecruitViewHolder> {

    /**
     * Held by reference, so the select flags set by checkboxes and selectAll are written into the
     * caller's own beans.
     */
    List<WorkerBean> workers;

    private boolean editMode = false;
    /**
     * Last select-all state reported to the listener. It is compared with isAllSelected so that
     * onSelectAllChanged fires only when the whole-list state flips, not on every checkbox toggle.
     */
    private boolean allSelected = false;
    /**
     * Decides the row decorations in onBindViewHolder: 1 shows the status badge, and 0 is the only
     * value that can show the top button.
     */
    private int listType = 0;

    RecruitListener listener;

    public RecruitListAdapter( List<WorkerBean> workers, int listType ) {
        this.workers = workers;
        this.listType = listType;
    }

    @NonNull
    @Override
    public RecruitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecruitViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_recuit, parent, false ) );
    }


    /**
     * Rebinds every view of a recycled holder, so each branch sets both the shown and the hidden
     * case, and listeners are replaced rather than added. The avatar loads through Glide with
     * center crop and corners rounded by 5, and shows the login logo while loading and on error.
     */
    @Override
    public void onBindViewHolder(@NonNull RecruitViewHolder holder, int position) {
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with( holder.itemView.getContext() ).load( workers.get(position).getMemberAvatar() ).centerCrop())
                .transform( new RoundedCornerTransform( holder.itemView.getContext(), 5 ) )).error(R.mipmap.login_logo)).placeholder(R.mipmap.login_logo))
                .dontAnimate()).into( holder.avatar );
        holder.nameText.setText( workers.get(position).getName() );
        holder.dateText.setText( workers.get(position).getUpdateDate() );
        // The area is the parent area name followed by the child area name when getArea is
        // non-null, e.g. parent A and child B give AB. The same text also goes into areaText
        // below.
        holder.jobAreaText.setText( "期望工作地：" + workers.get(position).getAreaParentName() + (workers.get(position).getArea() != null ? workers.get(position).getArea().getName() : "") + "    工龄：" + workers.get( position ).getWorkYears() );

        // Tag chips from a previous binding must be cleared first, or a recycled row would keep
        // the old worker's tags beside the new ones.
        holder.tagLayout.removeAllViews();
        // ListUtils splits getWorkNames into tags. A null or empty result hides the flow layout
        // entirely.
        ArrayList<String> tags = ListUtils.stringToList( workers.get(position).getWorkNames() );
        holder.areaText.setText( workers.get(position).getAreaParentName() + (workers.get(position).getArea() != null ? workers.get( position ).getArea().getName() : "") );
        if (tags != null && tags.size() > 0) {
            holder.tagLayout.setVisibility( View.VISIBLE );
            for (int i = 0; i < tags.size(); i++) {
                TextView textView = createTag( tags.get( i ), holder.itemView.getContext() );
                holder.tagLayout.addView( textView );
            }
        } else {
            holder.tagLayout.setVisibility( View.GONE );
        }
        if (listType == 1) {
            holder.statusText.setVisibility( View.VISIBLE );
            // isCheck values 0, 1 and 2 each set their own background and label. Any other value
            // leaves whatever the recycled view last showed.
            switch (workers.get(position).getIsCheck()) {
                case 0:
                    holder.statusText.setBackgroundResource(R.drawable.bg_recruit_status_zero);
                    holder.statusText.setText( "审核中" );
                    break;
                case 1:
                    holder.statusText.setBackgroundResource(R.drawable.bg_recruit_status_one);
                    holder.statusText.setText( "已发布" );
                    break;
                case 2:
                    holder.statusText.setBackgroundResource(R.drawable.bg_recruit_status_two);
                    holder.statusText.setText( "未通过" );
                    break;
            }
        } else {
            holder.statusText.setVisibility( View.GONE );
        }

        // Only the logged-in owner of an item that is not yet on top gets the top button
        if (workers.get(position).getIsTop() != 1 && !editMode && listType == 0 && JxzlApp.getInstance().isLoggedIn() && JxzlApp.getInstance().getUid().equals( workers.get(position).getMemberId() )) {
            holder.topButton.setVisibility( View.VISIBLE );
            holder.topButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTopClick( position );
                    }
                }
            } );
        } else {
            holder.topButton.setVisibility( View.GONE );
            // The listener is cleared so that a hidden button on a recycled row cannot report a
            // stale position.
            holder.topButton.setOnClickListener( null );
        }

        if (editMode) {
            if (listType != 0 || listType != 9) {
                holder.checkBox.setVisibility( View.VISIBLE );
            } else {
                holder.checkBox.setVisibility( View.GONE );
            }
        } else {
            holder.checkBox.setVisibility( View.GONE );
        }
        // The old listener is removed before setChecked. Otherwise, restoring this item's state on
        // a recycled view would fire the previous item's listener and overwrite that item's select
        // flag.
        holder.checkBox.setOnCheckedChangeListener( null );
        holder.checkBox.setChecked( workers.get(position).isSelect() );
        holder.checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                workers.get(position).setSelect( isChecked );
                if (isChecked) {
                    // Example with three items, two of them selected: checking the third makes
                    // isAllSelected true, so allSelected becomes true and the listener hears true
                    // once. Unchecking any item later reports false. Without a listener,
                    // allSelected is left unchanged.
                    if (!allSelected && isAllSelected()) {
                        if (listener != null) {
                            allSelected = true;
                            listener.onSelectAllChanged( allSelected );
                        }
                    }
                } else {
                    if (allSelected && !isAllSelected()) {
                        if (listener != null) {
                            allSelected = false;
                            listener.onSelectAllChanged( allSelected );
                        }
                    }
                }
            }
        } );

        // The bound position is captured here, and a row click forwards it through onItemClicked.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked( position, v );
            }
        } );

    }

    /**
     * Builds one tag chip with 10sp text in the tag color, 5dp padding on every side and the tag
     * background drawable.
     */
    private TextView createTag(String tagsCore, Context context) {
        TextView text = new TextView( context );
        text.setText( tagsCore );
        text.setTextColor( context.getResources().getColor(R.color.tag_text) );
        text.setTextSize( TypedValue.COMPLEX_UNIT_SP, 10 );
        text.setPadding( DensityUtils.dp2px( 5 ), DensityUtils.dp2px( 5 ), DensityUtils.dp2px( 5 ), DensityUtils.dp2px( 5 ) );
        text.setBackgroundResource(R.drawable.bg_recuit_list_tag);
        return text;
    }

    /**
     * Stops at the first unselected bean. An empty list counts as all selected.
     */
    private boolean isAllSelected() {
        for (WorkerBean user : workers) {
            if (!user.isSelect()) {
                return false;
            }
        }
        return true;
    }

    private void onItemClicked(int position, View v) {
        if (listener != null) {
            listener.onItemClick( position );
        }
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    /**
     * Writes the same flag into every bean and into allSelected, then rebinds all rows. It does
     * not call onSelectAllChanged, so the change is not echoed back to the listener.
     */
    public void selectAll(boolean isSelect) {
        allSelected = isSelect;
        for (WorkerBean user : workers
        ) {
            user.setSelect( isSelect );
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows because edit mode decides checkbox and top button visibility in each row.
     */
    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
        notifyDataSetChanged();
    }

    public void setListener(RecruitListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the adapter position captured at bind time. onSelectAllChanged fires only
     * when a checkbox change flips the whole-list selected state.
     */
    public interface RecruitListener {
        void onItemClick(int position);

        void onSelectAllChanged(boolean isSelected);

        void onTopClick(int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    class RecruitViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView avatar;
        RadiusTextView topButton;
        TextView statusText;
        TextView nameText;
        TextView jobAreaText;
        FlowLayout tagLayout;
        TextView areaText;
        TextView dateText;

        public RecruitViewHolder(@NonNull View view) {
            super( view );
            checkBox = view.findViewById(R.id.cbCheck);
            avatar = view.findViewById(R.id.iv_avatar);
            topButton = view.findViewById(R.id.rt_top);
            statusText = view.findViewById(R.id.tv_status);
            nameText = view.findViewById(R.id.tv_recruit_title);
            jobAreaText = view.findViewById(R.id.tv_job_area);
            tagLayout = view.findViewById(R.id.flow_tags);
            areaText = view.findViewById(R.id.tv_addr);
            dateText = view.findViewById(R.id.tv_time);
        }
    }
}
