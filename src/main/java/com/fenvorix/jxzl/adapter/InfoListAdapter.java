/*
 * Binds a list of MechanicsInfoBean records into RecyclerView rows. Each row shows a rounded
 * thumbnail, title, date, contact, area and a flow of tag chips, with an optional review-status
 * badge, a delete button on the logged-in user's own entries, and a multi-select checkbox. The int
 * type given to the constructor picks the display: 1 shows the status badge and 0 allows the
 * delete button. Selection is kept in each bean's select flag, which the row checkboxes,
 * setSelectAll and getSelectedInfos all read or write. The selectAll field records whether every
 * bean is selected, so onSelectAllChanged fires only when that state flips, and all events go out
 * through the single OnItemActionListener.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout.FlowLayout;
import com.elvelio.xbspubliclibrary.image.RoundedCornerTransform;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.MechanicsInfoBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.InfoViewHolder> {

    /**
     * Receives row, delete and select-all events; it stays null until setOnItemActionListener is
     * called, and each callback site checks for null before using it.
     */
    OnItemActionListener listener;
    /**
     * Held by reference, so select flags are changed on the caller's beans in place.
     */
    List<MechanicsInfoBean> infos;
    private int type = 0;
    /**
     * Set by setCheckable; while true the checkbox is shown and the delete button is hidden on
     * every row.
     */
    private boolean checkable = false;
    /**
     * Records whether every item is selected, so onSelectAllChanged is sent only when that state
     * changes.
     */
    private boolean selectAll = false;

    public InfoListAdapter(List<MechanicsInfoBean> infos, int type) {
        this.infos = infos;
        this.type = type;
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_info, parent, false));
    }

    /**
     * Holders are reused, so each bind resets every view state it touches, including visibility,
     * listeners and tag chips. The thumbnail is the first entry ListUtils parses from the imgs
     * string, or an empty string when parsing yields null or nothing, and Glide then shows the
     * default thumbnail drawable.
     */
    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        // first image of the list, or an empty url
        Glide.with(holder.itemView.getContext()).load(ListUtils.stringToList(infos.get(position).getImgs()) != null && ListUtils.stringToList(infos.get(position).getImgs()).size() > 0 ? ListUtils.stringToList(infos.get(position).getImgs()).get(0) : "")
                .centerCrop()
                .transform(new RoundedCornerTransform(holder.itemView.getContext(), 5))
                .error(R.mipmap.jxzl_journalism_default_thumb)
                .placeholder(R.mipmap.jxzl_journalism_default_thumb)
                .dontAnimate()
                .into(holder.image);
        holder.titleText.setText(infos.get(position).getTitle());
        holder.dateText.setText(infos.get(position).getUpdateDate());
        holder.contactText.setText(infos.get(position).getLinkName() + "  " + infos.get(position).getTel());
        // Tag chips are added as views on each bind, so chips left by the holder's previous row
        // must be removed first or they would pile up.
        holder.tagLayout.removeAllViews();
        //地址
        holder.areaText.setText((TextUtils.isEmpty(infos.get(position).getAreaParentName()) ? "" : infos.get(position).getAreaParentName()) + (infos.get(position).getArea() != null ? infos.get(position).getArea().getName() : ""));
        //标签
        ArrayList<String> tags = !TextUtils.isEmpty(infos.get(position).getTypeNames()) ? ListUtils.stringToList(infos.get(position).getTypeNames()) : null;
        // tags is null when typeNames is empty or ListUtils returns null; in that case the layout
        // is hidden rather than left empty. For example, a typeNames string that parses to two
        // entries produces two chips.
        if (tags == null || tags.size() <= 0) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                TextView tagView = createTagView(tags.get(i), holder.itemView.getContext());
                holder.tagLayout.addView(tagView);
            }
        }

        // Only type 1 shows the review badge; every other type hides it.
        if (type == 1) {
            holder.statusText.setVisibility(View.VISIBLE);
            //审核状态，0，审核中，1，已发布，2，未通过
            switch (infos.get(position).getIsCheck()) {
                case 0:
                    holder.statusText.setBackgroundResource(R.drawable.jxzl_infolist_status_checking_bg);
                    holder.statusText.setText("审核中");
                    break;
                case 1:
                    holder.statusText.setBackgroundResource(R.drawable.jxzl_infolist_status_published_bg);
                    holder.statusText.setText("已发布");
                    break;
                case 2:
                    holder.statusText.setBackgroundResource(R.drawable.jxzl_infolist_status_rejected_bg);
                    holder.statusText.setText("未通过");
                    break;
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        // Delete is offered only when all of these hold: the item is not pinned (isTop != 1), the
        // adapter is not in checkable mode, type is 0, a user is logged in, and that user's uid
        // equals the item's memberId. Because the uid is the receiver of equals, a null memberId
        // simply fails the test.
        if (infos.get(position).getIsTop() != 1 && !checkable && type == 0 && JxzlApp.getInstance().isLoggedIn() && JxzlApp.getInstance().getUid().equals(infos.get(position).getMemberId())) {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
        } else {
            holder.deleteText.setVisibility(View.GONE);
            // The listener is cleared on the hidden branch so a recycled holder cannot keep a
            // delete callback bound to an earlier position.
            holder.deleteText.setOnClickListener(null);
        }

        // The checkbox appears only in checkable mode.
        if (checkable) {
            if (type != 0 || type != 9) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The listener is detached before setChecked. Otherwise restoring the bean's stored state
        // would fire the previous row's listener, which could overwrite another bean's flag or
        // send a spurious select-all change.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(infos.get(position).isSelect());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                infos.get(position).setSelect(isChecked);
                if(isChecked){
                    // Checking the last unchecked box sets selectAll to true and notifies the
                    // listener; unchecking any box while selectAll is true sets it back to false.
                    // For example, with three items of which two are selected, checking the third
                    // makes isAllSelected true, so onSelectAllChanged(true) is sent. selectAll
                    // changes only when a listener is set.
                    if (!selectAll && isAllSelected()) {
                        if(listener != null){
                            selectAll = true;
                            listener.onSelectAllChanged(selectAll);
                        }
                    }
                }else{
                    if (selectAll && !isAllSelected()) {
                        if(listener != null){
                            selectAll = false;
                            listener.onSelectAllChanged(selectAll);
                        }
                    }
                }
            }
        });

        // The position captured at bind time is what the listener receives.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Returns true for an empty list, because the loop never finds an unselected bean.
     */
    private boolean isAllSelected() {
        for (MechanicsInfoBean info : infos) {
            if (!info.isSelect()) {
                return false;
            }
        }
        return true;
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView image;
        TextView contactText;
        TextView areaText;
        FlowLayout tagLayout;
        TextView dateText;
        TextView statusText;
        TextView deleteText;
        CheckBox checkBox;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_recy_checkbox);
            image = itemView.findViewById(R.id.iv_image);
            statusText = itemView.findViewById(R.id.item_recy_info_status);
            deleteText = itemView.findViewById(R.id.tv_delete);
            titleText = itemView.findViewById(R.id.item_recy_info_title);
            contactText = itemView.findViewById(R.id.item_recy_info_contact);
            tagLayout = itemView.findViewById(R.id.item_recy_info_tag_container);
            areaText = itemView.findViewById(R.id.tv_area);
            dateText = itemView.findViewById(R.id.tv_time);
        }
    }

    private void onItemClick(int position, View itemView) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Builds one tag chip: theme-blue 10sp text on the tag background drawable, with 5dp of
     * padding on every side converted to pixels by DensityUtils.
     */
    private TextView createTagView(String tag, Context context) {
        TextView textView = new TextView(context);
        textView.setText(tag);
        textView.setTextColor(context.getResources().getColor(R.color.theme_blue));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setPadding(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F));
        textView.setBackgroundResource(R.drawable.jxzl_infolist_tag_bg);
        return textView;
    }

    /**
     * Returns a new list of the selected beans in list order; the list is empty when none are
     * selected.
     */
    public List<MechanicsInfoBean> getSelectedInfos() {
        List<MechanicsInfoBean> selectedInfos = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).isSelect()) {
                selectedInfos.add(infos.get(i));
            }
        }
        return selectedInfos;
    }

    /**
     * Sets every bean's flag and the selectAll field to the same value so they agree, then rebinds
     * all rows. It does not call onSelectAllChanged itself.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        for (MechanicsInfoBean info : infos) {
            info.setSelect(selectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so checkboxes and delete buttons switch to match the new mode.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onItemClick(int position);

        void onSelectAllChanged(boolean selectAll);

        void onDeleteClick(int position);
    }
}
