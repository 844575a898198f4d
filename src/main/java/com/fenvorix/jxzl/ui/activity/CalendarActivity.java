/*
 * Shows a month calendar of attendance and account records for one project or group, taken from
 * the RecordBean in the launch extras. Three month buffers (previous, current, next) are filled by
 * loadRecords. It posts the target year and month to the server, decodes and parses the reply on
 * the network callback thread, and hands the result to handleResponse on the UI thread. Paging
 * left or right rotates the buffers so the new month is drawn at once, then fetches only the newly
 * exposed neighbour; an empty buffer falls back to a reload. Taps open related screens with the
 * project id and name, plus either the month shown or the last tapped day.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusTextView;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.WeekListAdapter;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.RecordBean;
import com.fenvorix.jxzl.event.DelectEvent;
import com.fenvorix.jxzl.ui.dialog.YearsDialog;
import com.fenvorix.jxzl.utils.DateUtils;
import com.fenvorix.jxzl.widget.CalendarView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalendarActivity extends BaseActivity {

    /**
     * Forward arrow, hidden whenever the shown month is at or beyond maxYear/maxMonth.
     */
    @BindView(R.id.iv_next)
    ImageView ivNext;
    /**
     * Header label holding the displayed year and month.
     */
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.rlWeek)
    RecyclerView rlWeek;
    @BindView(R.id.calendarList)
    CalendarView calendarList;
    //需要使用的星期
    private WeekListAdapter weekAdapter;
    private List<String> weekDays;
    //上个月数据
    private List<CalendarBean> previousMonthList;
    //当前月数据
    private List<CalendarBean> currentMonthList;
    //下个月数据
    private List<CalendarBean> nextMonthList;
    /**
     * Date string of the last tapped day, set only by a day tap; DateUtils.toCalendar turns it
     * into the day of month passed to RecordInfoListActivity.
     */
    private String selectedDate;

    //当前年月份
    private int currentYear, currentMonth;
    //最大年月份，只能看到当前月以及其以前的数据
    private int maxYear, maxMonth;
    /**
     * Year and month in which the last day was tapped; unlike currentYear/currentMonth they do not
     * move when paging or picking a month.
     */
    private int selectedYear, selectedMonth;
    /**
     * Project or group this calendar belongs to; replaced when a RecordBean event with an id
     * arrives.
     */
    private RecordBean record;
    /**
     * pgName is the project name alone when groupType is 0, otherwise project and group names
     * joined by a dash.
     */
    private String pgId, pgName;
    @BindView(R.id.projectSettings)
    RadiusTextView projectSettings;
    /**
     * Operation code from the launch extras, -1 when absent; when set, the first successful
     * current-month load opens RecordInfoListActivity with it and then resets it to -1 so it fires
     * once.
     */
    private int pendingOperation;
    /**
     * Passed through to child screens; 0 hides the project-settings button.
     */
    private int recordType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initContent() {

    }
    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Reads the launch extras: the record, plus operation (default -1) and type (default 0);
        // initData closes the screen if no record with an id arrived.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            record = extras.getParcelable("Record_Bean");
            pendingOperation = extras.getInt("operation", -1);
            recordType = extras.getInt("type", 0);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        // Without a record id there is nothing to query, so the screen closes before any request
        // is built.
        if (record==null||TextUtils.isEmpty(record.getId())){
            finish();
            return;
        }
        if (recordType==0){
            projectSettings.setVisibility(View.GONE);
        }

        pgId = record.getId();
        pgName = record.getGroupType() == 0 ? record.getProjectName() : record.getProjectName() + "-" + record.getGroupName();


        //初始化星期
        setupWeekHeader();
        setupCalendarListener();
        //初始化日历需要显示的数据
        previousMonthList = new ArrayList<>();
        currentMonthList = new ArrayList<>();
        nextMonthList = new ArrayList<>();
        // All three year/month pairs start at today's month; maxYear/maxMonth are not assigned
        // anywhere else, so they cap forward paging at this month.
        selectedYear = currentYear = maxYear = DateUtils.getCurrentYear();
        selectedMonth = currentMonth = maxMonth = DateUtils.getCurrentMonth();
        tvData.setText(currentYear + "年" + currentMonth + "月");
        // The screen starts on the capped month, so there is no next month; only current and
        // previous are fetched.
        ivNext.setVisibility(View.GONE);
        showLoadingMessage("正在加载...");
        // 加载当前月
        loadRecords(0);
        // 加载上个月
        loadRecords(-1);
    }

    /**
     * Fills the weekday header starting on Monday and binds it to rlWeek.
     */
    private void setupWeekHeader() {
        weekDays = new ArrayList<>();
        weekDays.add("一");
        weekDays.add("二");
        weekDays.add("三");
        weekDays.add("四");
        weekDays.add("五");
        weekDays.add("六");
        weekDays.add("日");
        weekAdapter = new WeekListAdapter(weekDays, CalendarActivity.this);
        rlWeek.setAdapter(weekAdapter);
    }

    private void setupCalendarListener() {
        calendarList.setOnTimeClickListener(new CalendarView.OnTimeClickListener() {
            @Override
            public void onDateClick(CalendarBean bean) {
                // Stores the tapped day together with the month it belongs to, so later paging
                // does not change which month the child screens receive.
                selectedDate = bean.getDate();
                selectedYear = currentYear;
                selectedMonth = currentMonth;
            }

            @Override
            public void onMonthChange(int value) {
                //不能选择当前月份以后的月份
                if ((currentYear >= maxYear && currentMonth >= maxMonth) && value > 0) {
                    // Returning here leaves the shown month and all buffers untouched.
                    return;
                }
                //获取当前日历的月份
                currentMonth += value;
                // Month wraps across year ends: month 12 with value 1 becomes month 1 of the next
                // year, and month 1 with value -1 becomes month 12 of the previous year.
                if (currentMonth > 12) {
                    currentMonth = 1;
                    currentYear = currentYear + 1;
                }

                if (currentMonth < 1) {
                    currentMonth = 12;
                    currentYear = currentYear - 1;
                }

                //点击向后按钮
                if (value > 0 && nextMonthList != null && nextMonthList.size() > 0) {
                    // With a prefetched next month, it is drawn at once and the buffers rotate, so
                    // the old current becomes previous and next is emptied for a new fetch.
                    tvData.setText(currentYear + "年" + currentMonth + "月");
                    //将下个月的数据给日历
                    calendarList.setCalendarData(nextMonthList, currentYear, currentMonth);
                    // The copy order matters: current is saved into previous before being
                    // overwritten by next, and next is cleared last because it was just copied.
                    previousMonthList.clear();
                    previousMonthList.addAll(currentMonthList);//当前月份的数据设定为上个月
                    currentMonthList.clear();
                    currentMonthList.addAll(nextMonthList);//下个月的数据设定为当前月
                    nextMonthList.clear();//清空下个月


                    // Same cap test as in handleResponse: at or beyond the cap the arrow hides;
                    // otherwise the new next month is prefetched.
                    if (currentYear >= maxYear && (currentYear > maxYear || currentMonth >= maxMonth)) {//不能选择下个月份
                        ivNext.setVisibility(View.GONE);
                    } else {
                        //再次加载下个月数据
                        loadRecords(1);
                        ivNext.setVisibility(View.VISIBLE);
                    }
                } else if (value > 0 && (nextMonthList == null || nextMonthList.size() <= 0)) {
                    // No prefetched next month: the current and previous months are reloaded for
                    // the new position; previous is cleared because it held the month before the
                    // old position.
                    showLoadingMessage("正在加载...");
                    previousMonthList.clear();
                    loadRecords(0);
                    loadRecords(-1);
                }

                //点击向前按钮
                if (value < 0 && previousMonthList != null && previousMonthList.size() > 0) {
                    // Going back always leaves a later month to return to, so the arrow is shown.
                    ivNext.setVisibility(View.VISIBLE);
                    tvData.setText(currentYear + "年" + currentMonth + "月");
                    //将上个月的数据给日历
                    calendarList.setCalendarData(previousMonthList, currentYear, currentMonth);
                    // Mirror of the forward rotation: current moves into next before being
                    // overwritten by previous, then previous is emptied and refetched.
                    nextMonthList.clear();
                    nextMonthList.addAll(currentMonthList);//当前月份数据设定为下个月
                    currentMonthList.clear();
                    currentMonthList.addAll(previousMonthList);//上个月的数据设定为当前月
                    previousMonthList.clear();//清空上个月

                    //再次加载上个月数据
                    loadRecords(-1);
                } else if (value < 0 && (previousMonthList == null || previousMonthList.size() <= 0)) {//手动加载
                    // No prefetched previous month: current and next are reloaded for the new
                    // position, while previous stays empty.
                    showLoadingMessage("正在加载...");
                    nextMonthList.clear();
                    loadRecords(0);
                    loadRecords(1);
                }
            }
        });
    }

    /**
     * Opens the year-month picker preset to the month of the last tapped day.
     */
    private void showYearsDialog() {
        // The picked year and month become current and all three months reload.
        new YearsDialog(this, R.style.dialog, selectedYear, selectedMonth, new YearsDialog.YearMonthListener() {
            @Override
            public void onYearMonthSelected(int year, int month) {
                currentYear = year;
                currentMonth = month;
                showLoadingMessage("正在加载...");
                loadRecords(0);
                loadRecords(1);
                loadRecords(-1);
            }
        }).show();
    }

    /**
     *  @param offset
     * 获取每个月和对应几号的考勤信息
     */
    private void loadRecords(int offset) {
        // Snapshot of the month this request targets; handleResponse drops the reply if the shown
        // month changed before it arrived, so a late answer cannot fill a buffer for the wrong
        // month.
        final int requestYear = currentYear;
        final int requestMonth = currentMonth;
        FormBody.Builder builder = new FormBody.Builder();
        // Form fields are the user id, a signature over the endpoint path, the project or group
        // id, and the target year and month.
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/dateFindLogAndAccount"));
        builder.add("pgId", pgId);
        //获取当前月份的数据
        builder.add("year", (currentMonth + offset == 0 ? currentYear - 1 : currentMonth + offset == 13 ? currentYear + 1 : currentYear) + "");
        builder.add("month", (currentMonth + offset == 0 ? 12 : currentMonth + offset == 13 ? 1 : currentMonth + offset) + "");

        FormBody formBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.BASE_URL + "app/book/dateFindLogAndAccount");
        requestBuilder.post(formBody);
        Request requestCall = requestBuilder.build();
        // enqueue runs the callback off the UI thread, so every view change below is posted back
        // through runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        client.newCall(requestCall).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors only close the loading dialog and show a message; the buffers
                // keep their old contents.
                runOnUiThread(() -> {
                    onLinkFailed();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty body, or an empty result from ResponseDecoder, is reported as a load
                // failure without parsing.
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    runOnUiThread(
                            () -> {
                                onLoadFailed();
                            });
                    return;
                }
                String decrypt = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(decrypt)) {//解密失败
                    runOnUiThread(
                            () -> {
                                onDecryptFailed();
                            });
                    return;
                }
                // Any exception while parsing into BaseBean is reported as a load failure rather
                // than crashing the callback thread.
                try {
                    Gson mGson = new Gson();
                    // The TypeToken keeps the generic list element type that Gson could not
                    // otherwise see at runtime because of erasure.
                    Type type = new TypeToken<BaseBean<List<CalendarBean>>>() {
                    }.getType();
                    BaseBean<List<CalendarBean>> bean = mGson.fromJson(decrypt, type);
                    runOnUiThread(
                            () -> {
                                handleResponse(bean,offset);
                            });
                } catch (Exception e) {
                    runOnUiThread(() -> {
                        onParseFailed();
                    });
                    e.printStackTrace();
                }

            }

            // Each failure handler closes the loading dialog before showing its message.
            private void onLinkFailed() {
                dismissLoading();
                showMessage("链接失败");
            }

            private void onLoadFailed() {
                dismissLoading();
                showMessage("加载失败");
            }

            private void onDecryptFailed() {
                dismissLoading();
                showMessage("加载失败");
            }

            private void onParseFailed() {
                dismissLoading();
                showMessage("加载失败");
            }

            // On the UI thread, offset picks the target: 0 fills and draws the current month, a
            // negative value fills previous, and a positive value fills next.
            private void handleResponse(BaseBean<List<CalendarBean>> bean, int offset) {
                dismissLoading();
                if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                    // A stale reply for a month no longer shown is ignored, leaving the buffers as
                    // they are.
                    if (requestYear != currentYear || requestMonth != currentMonth) {
                        return;
                    }
                    if (offset == 0) {
                        tvData.setText(currentYear + "年" + currentMonth + "月");
                        currentMonthList.clear();
                        currentMonthList.addAll(bean.getData());
                        //将当前月的数据给日历
                        calendarList.setCalendarData(currentMonthList, currentYear, currentMonth);
                        // The arrow hides when the year is past the cap, or in the cap year at or
                        // after the cap month; with a cap of month 5, month 5 hides it and month 4
                        // shows it.
                        if (currentYear >= maxYear && (currentYear > maxYear || currentMonth >= maxMonth)) {
                            ivNext.setVisibility(View.GONE);
                        } else {
                            ivNext.setVisibility(View.VISIBLE);
                        }
                        // Uses selectedYear/selectedMonth and the tapped day, not the month just
                        // loaded.
                        if (pendingOperation!=-1){
                            openActivityWithBundle(RecordInfoListActivity.class,new ParamsBuilder()
                                    .putString("pgId",pgId)
                                    .putString("pgName",pgName)
                                    .putString("leadId",record.getLeadId())
                                    .putString("cashierId",record.getCashierId())
                                    .putInt("operation",pendingOperation)
                                    .putInt("type",recordType)
                                    .putInt("myear",selectedYear)
                                    .putInt("mMonth",selectedMonth)
                                    .putInt("mday",DateUtils.toCalendar(selectedDate).get(Calendar.DAY_OF_MONTH))
                                    .build());
                            pendingOperation=-1;
                        }
                    } else if (offset < 0) {
                        previousMonthList.clear();
                        previousMonthList.addAll(bean.getData());
                    } else if (offset > 0) {
                        nextMonthList.clear();
                        nextMonthList.addAll(bean.getData());
                    }
                } else {
                    // Clears the cached user data, posts an empty UserBean to other subscribers
                    // and opens WxLoginActivity.
                    if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {//令牌失效
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        showMessage("登录超时");
                        openActivity(WxLoginActivity.class);
                    } else {
                        // Other failures show the server message, or a generic failure text when
                        // nothing was parsed.
                        showMessage(bean != null ? bean.getMessage() : "加载失败");
                    }
                }

            }

        });

    }


    /**
     * The time-sheet button passes the month currently shown; uHistory and uFat open
     * RecordInfoListActivity with operation 0 and 1, carrying the tapped day and its month.
     */
    @OnClick({R.id.projectSettings, R.id.uDate, R.id.uHistory, R.id.uFat, R.id.tvTimeSheet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTimeSheet://记工表
                // Uses currentYear/currentMonth, so the time sheet follows paging rather than the
                // tapped day.
                openActivityWithBundle(TimeSheetActivity.class,new ParamsBuilder()
                        .putString("pgId",pgId)
                        .putString("pgName",pgName)
                        .putInt("myear",currentYear)
                        .putInt("mMonth",currentMonth)
                        .build());
                break;
            case R.id.projectSettings://项目设置
                // Project settings receives the whole record and the type, not just the id.
                openActivityWithBundle(ProjectSettingsActivity.class,new ParamsBuilder()
                        .putParcelable("Record_Bean",record)
                        .putInt("type",recordType)
                        .build());
                break;
            case R.id.uDate://选择年月
                showYearsDialog();
                break;
            case R.id.uHistory:
                openActivityWithBundle(RecordInfoListActivity.class,new ParamsBuilder()
                        .putString("pgId",pgId)
                        .putString("pgName",pgName)
                        .putString("leadId",record.getLeadId())
                        .putString("cashierId",record.getCashierId())
                        .putInt("operation",0)
                        .putInt("type",recordType)
                        .putInt("myear",selectedYear)
                        .putInt("mMonth",selectedMonth)
                        .putInt("mday",DateUtils.toCalendar(selectedDate).get(Calendar.DAY_OF_MONTH))
                        .build());
                break;
            case R.id.uFat:
                openActivityWithBundle(RecordInfoListActivity.class,new ParamsBuilder()
                        .putString("pgId",pgId)
                        .putString("pgName",pgName)
                        .putString("leadId",record.getLeadId())
                        .putString("cashierId",record.getCashierId())
                        .putInt("operation",1)
                        .putInt("type",recordType)
                        .putInt("myear",selectedYear)
                        .putInt("mMonth",selectedMonth)
                        .putInt("mday",DateUtils.toCalendar(selectedDate).get(Calendar.DAY_OF_MONTH))
                        .build());
                break;
        }

    }

    @Subscribe
    public void onWorkmatesBean(RecordBean bean) {
        // Accepts only a bean with an id, then recomputes pgId and pgName as initData does; the
        // calendar buffers are not reloaded here.
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            this.record = bean;
            pgId = record.getId();
            pgName = record.getGroupType() == 0 ? record.getProjectName() : record.getProjectName() + "-" + record.getGroupName();

        }
    }

    /**
     *记录被刷新
     */
    @Subscribe
    public void onAddInfo(CalendarBean data) {
        //加载当前月
        loadRecords(0);
        // 加载上个月
        loadRecords(-1);
        //当前年月小于最大的年月
        if (currentYear < maxYear || (currentYear <= maxYear && currentMonth < maxMonth)){
            // 加载下个月
            loadRecords(1);
        }
    }
    /**
     *记录被删除
     */
    @Subscribe
    public void onDelectEvent(DelectEvent data) {
        //加载当前月
        loadRecords(0);
        // 加载上个月
        loadRecords(-1);
        //当前年月小于最大的年月
        if (currentYear < maxYear || (currentYear <= maxYear && currentMonth < maxMonth)){
            // 加载下个月
            loadRecords(1);
        }
    }

}
