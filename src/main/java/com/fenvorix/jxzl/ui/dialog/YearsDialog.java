/*
 * Bottom sheet for picking a month of a year: a four-column grid of months 1 to 12 sits under a
 * year label that the previous and next arrows step through. currentYear is the year on screen and
 * changes with the arrows. yearSelect and month keep the year and month given at construction, so
 * the adapter can mark them only while that year is shown. Tapping a month reports the displayed
 * year and that month through YearMonthListener and closes the dialog. The next arrow is hidden
 * once the displayed year reaches DateUtils.getCurrentYear().
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.YearSelectAdapter;
import com.fenvorix.jxzl.utils.DateUtils;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class YearsDialog extends Dialog {

    @BindView(R.id.rl_share)
    RecyclerView rl_share;
    @BindView(R.id.next_year)
    TextView nextYear;
    private YearSelectAdapter adapter;
    private YearMonthListener listener;
    private List<Integer> months;
    /**
     * Year on screen; starts equal to yearSelect and moves by one per arrow tap.
     */
    private int currentYear;
    private int month;
    /**
     * Year given at construction; compared with currentYear to tell the adapter whether month
     * should be marked.
     */
    private int yearSelect;

    private Context context;

    public YearsDialog(Context context, int lytResId, int year,int month, YearMonthListener listener) {
        super(context, lytResId);
        this.context = context;
        this.currentYear = year;
        this.yearSelect=year;
        this.month=month;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_years);
        // Must follow setContentView, since the bindings look up views in the dialog's content.
        ButterKnife.bind(this);
        months = new ArrayList<>();

        months.add(1);
        months.add(2);
        months.add(3);
        months.add(4);
        months.add(5);
        months.add(6);
        months.add(7);
        months.add(8);
        months.add(9);
        months.add(10);
        months.add(11);
        months.add(12);
        if(currentYear>=DateUtils.getCurrentYear()){
            nextYear.setVisibility(View.GONE);
        }else {
            nextYear.setVisibility(View.VISIBLE);
        }
        tvYear.setText(currentYear+"年");
        // The adapter receives the month list, the month given at construction, whether that
        // month's year is shown, and whether the shown year is the current year or later.
        adapter = new YearSelectAdapter(months,context,month,yearSelect==currentYear,currentYear>=DateUtils.getCurrentYear());
        adapter.setListener(new YearSelectAdapter.YearListener() {
            @Override
            public void onYearSelected(int position) {
                if (listener != null) {
                    // Reports currentYear, not yearSelect, so a month picked after stepping back
                    // reports the year stepped to; position indexes months, so position 0 gives
                    // month 1.
                    listener.onYearMonthSelected(currentYear, months.get(position));
                }
                dismiss();
            }
        });
        GridLayoutManager manager = new GridLayoutManager(context, 4);

        // 10 dp spacing between the four columns, matching the span count of the grid manager
        // below.
        rl_share.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dp2px(10.0F), true));
        rl_share.setLayoutManager(manager);
        rl_share.setAdapter(adapter);

    }

    @BindView(R.id.tv_year)
    TextView tvYear;

    @OnClick({R.id.next_year, R.id.last_year, R.id.quxiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_year:
                // Each arrow repeats the visibility rule and pushes new flags to the adapter.
                // Opening on year Y and tapping last year gives currentYear Y-1, so
                // yearSelect==currentYear becomes false and the month given at construction is no
                // longer marked.
                currentYear++;
                if(currentYear>=DateUtils.getCurrentYear()){
                    nextYear.setVisibility(View.GONE);
                }else {
                    nextYear.setVisibility(View.VISIBLE);
                }
                tvYear.setText(currentYear+"年");
                adapter.updateSelection(month,yearSelect==currentYear,currentYear>=DateUtils.getCurrentYear());

                break;
            case R.id.last_year:
                currentYear--;
                if(currentYear>=DateUtils.getCurrentYear()){
                    nextYear.setVisibility(View.GONE);
                }else {
                    nextYear.setVisibility(View.VISIBLE);
                }
                tvYear.setText(currentYear+"年");
                adapter.updateSelection(month,yearSelect==currentYear,currentYear>=DateUtils.getCurrentYear());

                break;
            case R.id.quxiao:
                dismiss();
                break;

        }
    }

    @Override
    public void show() {
        // Window attributes are set after super.show(), which creates the content on the first
        // show. The decor padding is zeroed so the MATCH_PARENT width reaches the screen edges,
        // and the gravity places the dialog at the bottom.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public interface YearMonthListener {
        /**
         * 选择年月的回调
         * @param year 选择的年
         * @param month 选择的月
         */
        void onYearMonthSelected(int year, int month);
    }

}
