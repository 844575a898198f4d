/*
 * Bottom-sheet calendar dialog that lets the user pick one date or several, loading each month's
 * CalendarBean list from the server. It keeps three month caches (previous, current and next)
 * around the shown year and month. Arrow clicks and page changes rotate these caches and prefetch
 * the newly adjacent month through loadMonth, and handleResult stores each reply in the cache
 * chosen by its offset. Every render passes through markSelected, so the shared selectedDates list
 * decides which cells show as selected. In single mode a tap reports the date and closes; in multi
 * mode the complete button hands over the accumulated list.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.WeekListAdapter;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.utils.DateUtils;
import com.fenvorix.jxzl.widget.CalendarDialogView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DateSelectDialog extends Dialog {

    private Activity activity;
    private String pageId;
    private int selectMode; // 1: 单选模式，大于1: 多选模式

    private int year;
    private int month;

    /**
     * Upper bound for navigation, taken from today's date in onCreate or resetToToday; the next
     * arrow is hidden once the shown month reaches it.
     */
    private int maxYear;
    private int maxMonth;
    private DateSelectCallback callback;

    /**
     * The three caches are created here so navigation code can clear and refill them;
     * selectedDates is created later, in onCreate.
     */
    public DateSelectDialog(Activity context, int themeResId, String pageId, int selectMode, DateSelectCallback callback) {
        super(context, themeResId);
        this.activity = context;
        this.pageId = pageId;
        this.selectMode = selectMode;

        this.callback = callback;

        prevMonthDates = new ArrayList<>();
        currentMonthDates = new ArrayList<>();
        nextMonthDates = new ArrayList<>();
    }

    private void setupCalendarListener() {
        // Date taps update the selection, page changes move between months using the caches, and
        // item clicks are ignored.
        calendarList.setOnTimeClickListener(new CalendarDialogView.OnTimeClickListener() {
            @Override
            public void onDateClicked(CalendarBean bean) {
                // In single mode the selection is replaced by the tapped bean; in multi mode the
                // bean's own select flag decides whether it is added or removed by date, and the
                // title shows the running count.
                if (selectedDates != null) {
                    if (selectMode == 1) {
                        selectedDates.clear();
                        selectedDates.add(bean);
                    } else {
                        if (bean.isSelect()) {
                            selectedDates.add(bean);
                        } else {
                            removeSelectedDate(bean.getDate());
                        }
                        rtTitle.setText("请选择日期" + (selectedDates.size() > 0 ? "(已选" + selectedDates.size() + "天)" : "(多选)"));
                    }
                }

                // Single mode finishes on the first tap: the callback gets the bean directly and
                // the dialog closes, so the complete button is not needed there.
                if (selectMode == 1) {
                    if (callback != null) {
                        callback.onDateSelected(bean);
                    }
                    dismiss();
                }

            }

            @Override
            public void onPageChanged(int offset) {
                // Forward paging returns early when year and month each reach the limit, for
                // example month 6 of the limit year when the limit month is 6.
                if (year >= maxYear && month >= maxMonth && offset > 0) {
                    return;
                }

                // Forward paging needs the next month already cached; with an empty cache the
                // year, month and caches stay unchanged.
                if (offset > 0 && nextMonthDates != null && nextMonthDates.size() > 0) {
                    month = month + offset;
                    if (month > 12) {
                        month = 1;
                        year = year + 1;
                    }
                    if (month < 1) {
                        month = 12;
                        year = year - 1;
                    }
                    // The cached month is rendered first, then the caches rotate: the old current
                    // becomes previous, the cached next becomes current, and the next cache is
                    // emptied for the prefetch below.
                    calendarList.setData(markSelected(nextMonthDates), year, month, selectMode, selectedDates.size());
                    prevMonthDates.clear();
                    prevMonthDates.addAll(currentMonthDates);
                    currentMonthDates.clear();
                    currentMonthDates.addAll(nextMonthDates);
                    nextMonthDates.clear();
                    tvYm.setText(year + "年" + month + "月");
                    // Equivalent to (year, month) at or after (maxYear, maxMonth). With a limit
                    // month of 6, month 6 of that year hides the arrow, month 5 shows it, and any
                    // month of a later year hides it. The following month is prefetched only while
                    // the arrow is visible.
                    if (year >= maxYear && (year > maxYear || month >= maxMonth)) {
                        ivNext.setVisibility(View.GONE);
                    } else {
                        ivNext.setVisibility(View.VISIBLE);
                        loadMonth(1);
                    }
                }

                // Backward paging mirrors forward paging: it needs a cached previous month,
                // re-shows the next arrow because the old month now lies ahead, and prefetches the
                // month before the new one.
                if (offset < 0 && prevMonthDates != null && prevMonthDates.size() > 0) {
                    month = month + offset;
                    if (month > 12) {
                        month = 1;
                        year = year + 1;
                    }
                    if (month < 1) {
                        month = 12;
                        year = year - 1;
                    }
                    ivNext.setVisibility(View.VISIBLE);
                    calendarList.setData(markSelected(prevMonthDates), year, month, selectMode, selectedDates.size());
                    nextMonthDates.clear();
                    nextMonthDates.addAll(currentMonthDates);
                    currentMonthDates.clear();
                    currentMonthDates.addAll(prevMonthDates);
                    prevMonthDates.clear();
                    tvYm.setText(year + "年" + month + "月");
                    loadMonth(-1);
                }
            }

            @Override
            public void onItemClicked(int offset) {
            }
        });
    }

    @BindView(R.id.rt_title)
    TextView rtTitle;

    @BindView(R.id.iv_previous)
    ImageView ivPrevious;

    @BindView(R.id.tv_ym)
    TextView tvYm;

    @BindView(R.id.iv_next)
    ImageView ivNext;

    @BindView(R.id.rl_week)
    RecyclerView rlWeek;

    private WeekListAdapter weekAdapter;
    private List<String> weekDayNames;

    /**
     * Fixed Monday-first labels for the week row, shown through WeekListAdapter.
     */
    private void initWeekHeader() {
        weekDayNames = new ArrayList<>();

        weekDayNames.add("一");
        weekDayNames.add("二");
        weekDayNames.add("三");
        weekDayNames.add("四");
        weekDayNames.add("五");
        weekDayNames.add("六");
        weekDayNames.add("日");

        weekAdapter = new WeekListAdapter(weekDayNames, activity);
        rlWeek.setAdapter(weekAdapter);
    }

    /**
     * Mutates the given beans and returns the same list: every flag is cleared, then a bean is
     * flagged when a selected date equals its date string. Only selected dates that start with the
     * shown year as text are matched, so selections from another year never mark this month.
     */
    private List<CalendarBean> markSelected(List<CalendarBean> datas) {
        for (CalendarBean c : datas) {
            c.setSelect(false);
        }
        for (CalendarBean d : selectedDates) {
            if (!TextUtils.isEmpty(d.getDate())) {
                String date = d.getDate();
                if (date.startsWith(year + "")) {
                    // All flags are cleared above, so each selected date only sets its own mark.
                    for (CalendarBean c : datas) {
                        if (date.equals(c.getDate())) {
                            c.setSelect(true);
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Removes only the first entry with an equal date, and the break stops the loop right after
     * removal so the shifted indexes are not walked; date must be non-null.
     */
    private void removeSelectedDate(String date) {
        for (int i = 0; i < selectedDates.size(); i++) {
            if (date.equals(selectedDates.get(i).getDate())) {
                selectedDates.remove(i);
                break;
            }
        }
    }

    /**
     * Month caches around the shown year and month; an empty list means that month is not loaded,
     * and navigating into it falls back to reloading.
     */
    private List<CalendarBean> prevMonthDates;
    private List<CalendarBean> currentMonthDates;
    private List<CalendarBean> nextMonthDates;

    /**
     * Shared selection state, created fresh in onCreate; markSelected reads it on every render,
     * and the complete button passes this same list to the callback.
     */
    private List<CalendarBean> selectedDates;

    @BindView(R.id.calendar_list)
    CalendarDialogView calendarList;

    /**
     * Arrow, close, complete and today clicks all arrive here through the binding class.
     */
    @OnClick({R.id.iv_next, R.id.iv_previous, R.id.tv_close, R.id.tv_complete, R.id.tv_today})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                // The month advances before the cache check, so in the fallback branch
                // loadMonth(0) and loadMonth(-1) fetch the new month and the one before it; for
                // example, from month 12 the fields become month 1 of the next year.
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
                if (nextMonthDates != null && nextMonthDates.size() > 0) {
                    tvYm.setText(year + "年" + month + "月");
                    calendarList.setData(markSelected(nextMonthDates), year, month, selectMode, selectedDates.size());
                    prevMonthDates.clear();
                    prevMonthDates.addAll(currentMonthDates);
                    currentMonthDates.clear();
                    currentMonthDates.addAll(nextMonthDates);
                    nextMonthDates.clear();

                    if (year >= maxYear && (year > maxYear || month >= maxMonth)) {
                        ivNext.setVisibility(View.GONE);
                    } else {
                        loadMonth(1);
                        ivNext.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Without a cached next month, the title and calendar wait until handleResult
                    // renders the loaded current month; the previous cache is cleared so it is
                    // refilled for the new position.
                    if (nextMonthDates == null || nextMonthDates.size() <= 0) {
                        prevMonthDates.clear();
                        loadMonth(0);
                        loadMonth(-1);
                    }
                }
                break;
            case R.id.iv_previous:
                // Mirrors the next arrow: month wraps from 1 to 12 of the prior year. A cached
                // previous month is shown and rotated in; otherwise the current and following
                // months are reloaded around the new position.
                month--;
                if (month < 1) {
                    month = 12;
                    year--;
                }
                if (prevMonthDates != null && prevMonthDates.size() > 0) {
                    ivNext.setVisibility(View.VISIBLE);
                    tvYm.setText(year + "年" + month + "月");
                    calendarList.setData(markSelected(prevMonthDates), year, month, selectMode, selectedDates.size());
                    nextMonthDates.clear();
                    nextMonthDates.addAll(currentMonthDates);
                    currentMonthDates.clear();
                    currentMonthDates.addAll(prevMonthDates);
                    prevMonthDates.clear();
                    loadMonth(-1);
                } else {
                    if (prevMonthDates == null || prevMonthDates.size() <= 0) {
                        nextMonthDates.clear();
                        loadMonth(0);
                        loadMonth(1);
                    }
                }

                break;
            case R.id.tv_close:
                this.dismiss();
                break;
            case R.id.tv_complete:
                // A null list is replaced with an empty one before the warning toast, so a later
                // tap reaches the size check; confirming needs at least one selected date.
                if (selectedDates == null) {
                    selectedDates = new ArrayList<>();
                    ToastUtil.show("请选择日期");
                    return;
                }
                if (selectedDates.size() <= 0) {
                    ToastUtil.show("请选择日期");
                    return;
                }
                if (callback != null) {
                    // The dialog's own selectedDates list object is handed to the callback.
                    callback.onDatesConfirmed( selectedDates);
                }
                this.dismiss();
                break;
            case R.id.tv_today:
                // Jumps straight to the limit month and reloads the current and previous caches
                // for it; the next arrow is hidden because no later month can be shown.
                year = maxYear;
                month = maxMonth;
                loadMonth(0);
                loadMonth(-1);
                tvYm.setText(year + "年" + month + "月");
                ivNext.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_select);
        ButterKnife.bind(this);

        // The constructor already creates the caches, so these checks only cover a missing list;
        // the selection, by contrast, starts empty on every onCreate.
        if (prevMonthDates == null) {
            prevMonthDates = new ArrayList<>();
        }
        if (currentMonthDates == null) {
            currentMonthDates = new ArrayList<>();
        }
        if (nextMonthDates == null) {
            nextMonthDates = new ArrayList<>();
        }
        selectedDates = new ArrayList<>();

        // The dialog opens on today's month, which is also the limit, so the next arrow starts
        // hidden.
        year = DateUtils.getCurrentYear();
        month = DateUtils.getCurrentMonth();
        maxYear = DateUtils.getCurrentYear();
        maxMonth = DateUtils.getCurrentMonth();

        tvYm.setText(year + "年" + month + "月");
        ivNext.setVisibility(View.GONE);

        rtTitle.setText("请选择日期" + (selectMode > 1 ? "(多选)" : "(单选)"));
        initWeekHeader();
        // Views must be bound before the header, listener and loads run, because each of them uses
        // bound fields.
        setupCalendarListener();

        // On first creation both caches are empty, so the previous and current months are
        // requested, and the current one is drawn when its reply arrives; a filled current cache
        // is drawn at once instead.
        if (prevMonthDates == null || prevMonthDates.size() <= 0) {
            loadMonth(-1);
        }
        if (currentMonthDates == null || currentMonthDates.size() <= 0) {
            loadMonth(0);
        } else {
            calendarList.setData(markSelected(currentMonthDates), year, month, selectMode, selectedDates.size());
        }
    }

    /**
     * Clearing activity makes any pending network reply skip its UI work, because every
     * runOnUiThread call is guarded by an activity null check; clearing callback stops further
     * notifications.
     */
    public void release() {
        this.callback = null;
        this.activity = null;
        dismiss();
        cancel();
    }

    /**
     * index picks the month relative to the shown one: -1 previous, 0 current, 1 next. Each call
     * builds a new OkHttpClient and posts a form with the user id, a signature over the endpoint
     * path, the page id and the target year and month; the reply goes to handleResult with the
     * same index.
     */
    public void loadMonth(int index) {
        final int reqYear = year;
        final int reqMonth = month;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/dateFindLogAndAccount"));
        builder.add("pgId", pageId);
        // 前后月份跨年时换算年份与月份
        builder.add("year", (month + index == 0 ? year - 1 : month + index > 12 ? year + 1 : year) + "");
        builder.add("month", (month + index == 0 ? 12 : month + index > 12 ? 1 : month + index) + "");
        FormBody build = builder.build();
        Request.Builder request = new Request.Builder().url(AppConfig.serverUrl + "app/book/dateFindLogAndAccount");
        request.post(build);

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            ToastUtil.show("加载失败");
                        });
                    }
                    return;
                }
                string = ResponseDecoder.decode(string);
                if (TextUtils.isEmpty(string)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            ToastUtil.show("加载失败");
                        });
                    }
                    return;
                }
                try {
                    BaseBean<List<CalendarBean>> bean = new Gson().fromJson(string, new TypeToken<BaseBean<List<CalendarBean>>>() {
                    }.getType());
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            // For example, a request made while month 5 was shown is discarded if
                            // the user has moved to month 6 before the reply returns.
                            if (year == reqYear && month == reqMonth) {
                                handleResult(bean, index);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            ToastUtil.show("加载失败");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        ToastUtil.show("链接失败");
                    });
                }
            }
        });
    }

    /**
     * The result is applied to the year and month shown; loadMonth drops a reply that arrives after
     * the shown month has changed.
     */
    private void handleResult(BaseBean<List<CalendarBean>> bean, int day) {
        // Success needs a non-null bean, isSuccess true and status code 1; anything else shows the
        // server message, or the generic failure text when the bean is null.
        if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
            // Only the current-month result is rendered and re-evaluates the next arrow; previous
            // and next results just fill their caches for later navigation.
            if (day == 0) {
                if (tvYm != null) {
                    tvYm.setText(year + "年" + month + "月");
                }
                if (currentMonthDates != null) {
                    currentMonthDates.clear();
                    currentMonthDates.addAll(bean.getData());
                }
                if (calendarList != null) {
                    calendarList.setData(markSelected(currentMonthDates), year, month, selectMode, selectedDates.size());
                }
                if (ivNext != null) {
                    if (year >= maxYear && (year > maxYear || month >= maxMonth)) {
                        ivNext.setVisibility(View.GONE);
                    } else {
                        ivNext.setVisibility(View.VISIBLE);
                    }
                }

            } else if (day < 0) {
                if (prevMonthDates != null) {
                    prevMonthDates.clear();
                    prevMonthDates.addAll(bean.getData());
                }

            } else if (day > 0) {
                if (nextMonthDates != null) {
                    nextMonthDates.clear();
                    nextMonthDates.addAll(bean.getData());
                }
            }
        } else {
            ToastUtil.show(bean != null ? bean.getMessage() : "加载失败");
        }
    }

    /**
     * Same bottom-sheet window setup as the share dialog: after showing, the window becomes full
     * width, content height, bottom gravity and unpadded.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.BOTTOM;

        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(windowParams);
    }

    /**
     * Resets the shown month and the limit to today and reloads current and previous; the title
     * and next arrow are refreshed by handleResult when the current month arrives.
     */
    public void resetToToday() {
        year = DateUtils.getCurrentYear();
        month = DateUtils.getCurrentMonth();
        maxYear = DateUtils.getCurrentYear();
        maxMonth = DateUtils.getCurrentMonth();
        loadMonth(0);
        loadMonth(-1);
    }


    /**
     * onDateSelected fires on each tap in single mode; onDatesConfirmed fires from the complete
     * button with the accumulated list.
     */
    public interface DateSelectCallback {
        void onDateSelected(CalendarBean bean);

        void onDatesConfirmed(List<CalendarBean> dates);

    }
}
