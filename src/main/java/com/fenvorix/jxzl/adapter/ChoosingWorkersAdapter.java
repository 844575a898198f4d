/*
 * Binds a workmate list for picking workers. letterPositions maps each first letter to its first
 * row, so the letter header appears only there and findPositionByAcronym can jump to it.
 * getItemViewType reads that map, so while it is empty no headers show. Each row builds its
 * leader, cashier and already-in-project tags. A row click either flips isSelect itself
 * (selectType 0) or only reports the position.
 */
package com.fenvorix.jxzl.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.WorkmatesBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Workmates with a letter header on the first row of each acronym (view type 1). With selectType 0
 * a tap ticks a worker who is not yet in the project; with 1 (leader) or 2 (cashier) a tap picks
 * one worker. The (list, true) form lets every row be ticked and shows no edit button.
 */
public class ChoosingWorkersAdapter extends RecyclerView.Adapter<ChoosingWorkersAdapter.WorkerHolder> {

    /**
     * The list is held, not copied, so row clicks flip isSelect on the caller's own objects.
     */
    private List<WorkmatesBean> workers;
    /**
     * leadId and cashierId are matched against each worker's id to add role tags. Both stay null
     * in the (list, boolean) form, so no role tags appear there.
     */
    private String leadId;
    private String cashierId;
    /**
     * 0 is multi-select limited to workers not yet in the project. Any other value makes every row
     * selectable and leaves the meaning of a pick to the listener.
     */
    private int selectType;
    private boolean allSelectable;
    /**
     * Maps each letter to its first row index. Later rows with the same letter are not stored.
     */
    private final Map<String, Integer> letterPositions = new HashMap<>();
    private OnWorkerActionListener listener;

    public ChoosingWorkersAdapter(List<WorkmatesBean> workers, String leadId, String cashierId, int selectType) {
        this.workers = workers;
        this.leadId = leadId;
        this.cashierId = cashierId;
        this.selectType = selectType;
    }

    /**
     * selectType stays 0 here, so taps still flip isSelect, and allSelectable lets rows already in
     * the project be ticked too.
     */
    public ChoosingWorkersAdapter(List<WorkmatesBean> workers, boolean allSelectable) {
        this.workers = workers;
        this.allSelectable = allSelectable;
    }

    public interface OnWorkerActionListener {
        /**
         * A row was tapped; in multi-select mode the worker's isSelect is already flipped.
         */
        void onWorkerSelected(int position);

        void onWorkerDetailClick(int position);
    }

    public void setOnWorkerActionListener(OnWorkerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Records the first row of every letter; call it whenever the list changes.
     */
    public void resetLetterIndex() {
        letterPositions.clear();
        // Acronyms "ab", "Ac", null and "b" give A→0, #→2 and B→3, because the second A row is
        // skipped.
        for (int i = 0; i < workers.size(); i++) {
            String letter = letterOf(workers.get(i));
            if (!letterPositions.containsKey(letter)) {
                letterPositions.put(letter, i);
            }
        }
    }

    /**
     * The first row whose acronym is the letter, or -1.
     */
    public int findPositionByAcronym(String letter) {
        Integer position = letterPositions.get(letter);
        return position == null ? -1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only when this row is the one recorded for its letter by the last
        // resetLetterIndex call.
        Integer first = letterPositions.get(letterOf(workers.get(position)));
        return first != null && first == position ? 1 : 0;
    }

    @NonNull
    @Override
    public WorkerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkerHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choosing_worker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WorkerHolder holder, int position) {
        WorkmatesBean worker = workers.get(position);
        // Both view types inflate the same row layout, and the header text is simply hidden for
        // type 0.
        holder.letterText.setVisibility(getItemViewType(position) == 1 ? View.VISIBLE : View.GONE);
        holder.letterText.setText(letterOf(worker));
        holder.nameText.setText(worker.getName());
        holder.telText.setText(worker.getTel());

        // A row is pickable in the all-selectable form or in single-pick modes. Otherwise it is
        // pickable only when getIsThisProjectGroup is 0.
        boolean selectable = allSelectable || selectType != 0 || worker.getIsThisProjectGroup() == 0;
        String tag = "";
        if (!TextUtils.isEmpty(worker.getWorkersId()) && worker.getWorkersId().equals(leadId)) {
            tag = "负责人";
        }
        // A worker who is both leader and cashier gets the two role labels joined by a slash.
        if (!TextUtils.isEmpty(worker.getWorkersId()) && worker.getWorkersId().equals(cashierId)) {
            tag = tag.isEmpty() ? "出纳" : tag + "/出纳";
        }
        if (!selectable) {
            // The already-in-project label follows any role label after a space.
            tag = tag.isEmpty() ? "已在项目" : tag + " 已在项目";
        }
        holder.tagText.setText(tag);
        holder.tagText.setVisibility(tag.isEmpty() ? View.GONE : View.VISIBLE);
        // The box shows isSelect as it was at bind time and is disabled for rows that cannot be
        // picked.
        holder.checkBox.setChecked(worker.isSelect());
        holder.checkBox.setEnabled(selectable);
        holder.editText.setVisibility(allSelectable ? View.GONE : View.VISIBLE);

        holder.itemRow.setOnClickListener(v -> {
            // Reads the adapter position at click time, because the bound position goes stale
            // after inserts or removals. NO_POSITION means the row is leaving.
            int pos = holder.getAdapterPosition();
            if (!selectable || pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Only multi-select flips the flag and redraws the row here. In leader or cashier mode
            // the listener decides what the pick means.
            if (selectType == 0) {
                workers.get(pos).setSelect(!workers.get(pos).isSelect());
                notifyItemChanged(pos);
            }
            if (listener != null) {
                listener.onWorkerSelected(pos);
            }
        });
        holder.editText.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onWorkerDetailClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    /**
     * Upper-cases the acronym's first character, so "abc" gives "A". A null or empty acronym gives
     * "#".
     */
    private static String letterOf(WorkmatesBean worker) {
        String acronym = worker.getAcronym();
        return TextUtils.isEmpty(acronym) ? "#" : acronym.substring(0, 1).toUpperCase();
    }

    static class WorkerHolder extends RecyclerView.ViewHolder {
        TextView letterText;
        View itemRow;
        CheckBox checkBox;
        TextView nameText;
        TextView telText;
        TextView tagText;
        TextView editText;

        WorkerHolder(@NonNull View view) {
            super(view);
            letterText = view.findViewById(R.id.tv_worker_letter);
            itemRow = view.findViewById(R.id.ll_worker_row);
            checkBox = view.findViewById(R.id.cb_worker);
            nameText = view.findViewById(R.id.tv_worker_name);
            telText = view.findViewById(R.id.tv_worker_tel);
            tagText = view.findViewById(R.id.tv_worker_tag);
            editText = view.findViewById(R.id.tv_worker_edit);
        }
    }
}
