/*
 * Binds company rows with a Glide logo, area, contact and date, plus a checkbox per row in edit
 * mode. allSelected caches whether every company is ticked. Each checkbox change recomputes it and
 * calls onAllSelectChanged only when the value flips. selectAll sets the cache directly and
 * rebinds. setEditMode and selectAll both redraw every row.
 */
package com.fenvorix.jxzl.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.BusinessBean;

import java.util.List;

/**
 * Company (企业) rows of the private lists; in edit mode each row shows a checkbox and the
 * select-all state is reported to the listener whenever it changes.
 */
public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.CompanyViewHolder> {

    private List<BusinessBean> companies;
    private boolean editMode = false;
    /**
     * The last select-all state reported, used so the listener hears only about changes.
     */
    private boolean allSelected = false;
    private OnCompanySelectListener listener;

    public CompanyListAdapter(List<BusinessBean> companies) {
        this.companies = companies;
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompanyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {
        BusinessBean bean = companies.get(position);
        // A null logo is passed as an empty string. The same default icon serves as placeholder
        // and error image.
        Glide.with(holder.itemView.getContext()).load(bean.getLogo() == null ? "" : bean.getLogo())
                .placeholder(R.mipmap.index_default_business_icon)
                .error(R.mipmap.index_default_business_icon)
                .into(holder.logoImage);
        holder.nameText.setText(bean.getName());
        // Joins the parent area name, the area name and, after a space, the address, leaving out
        // missing parts. Parent "A", area "B" and address "C" give "AB C".
        holder.areaText.setText((TextUtils.isEmpty(bean.getAreaParentName()) ? "" : bean.getAreaParentName())
                + (bean.getArea() != null ? bean.getArea().getName() : "")
                + (TextUtils.isEmpty(bean.getAddressInfo()) ? "" : " " + bean.getAddressInfo()));
        // Shows the contact name, two spaces, then the phone number, with null parts left blank.
        holder.contactText.setText((bean.getLinkName() == null ? "" : bean.getLinkName()) + "  " + (bean.getTel() == null ? "" : bean.getTel()));
        holder.dateText.setText(bean.getUpdateDate());

        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Clearing the old listener first stops setChecked on a recycled holder from firing the
        // previous row's lambda, which would write into another bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(bean.isSelect());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            bean.setSelect(isChecked);
            // Scans the whole list on every tick. The listener is told only when the overall state
            // changes.
            boolean all = isAllSelected();
            if (all != allSelected) {
                allSelected = all;
                if (listener != null) {
                    listener.onAllSelectChanged(allSelected);
                }
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    private boolean isAllSelected() {
        for (BusinessBean bean : companies) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        // An empty list never counts as all selected.
        return companies.size() > 0;
    }

    public void selectAll(boolean select) {
        // Sets the cache without calling onAllSelectChanged.
        allSelected = select;
        for (BusinessBean bean : companies) {
            bean.setSelect(select);
        }
        // The rebind clears each checkbox listener before setChecked, so this redraw fires no
        // per-row callbacks.
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Leaves selections untouched, so ticks made in edit mode stay on the beans.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnCompanySelectListener(OnCompanySelectListener listener) {
        this.listener = listener;
    }

    public interface OnCompanySelectListener {
        void onItemClick(int pos);

        void onAllSelectChanged(boolean isAllSelected);
    }

    static class CompanyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView logoImage;
        TextView nameText;
        TextView areaText;
        TextView contactText;
        TextView dateText;

        CompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_company_select);
            logoImage = itemView.findViewById(R.id.iv_company_logo);
            nameText = itemView.findViewById(R.id.tv_company_name);
            areaText = itemView.findViewById(R.id.tv_company_area);
            contactText = itemView.findViewById(R.id.tv_company_contact);
            dateText = itemView.findViewById(R.id.tv_company_date);
        }
    }
}
