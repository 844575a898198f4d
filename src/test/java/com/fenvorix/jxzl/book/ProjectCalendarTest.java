/*
 * Drives the project calendar screen under Robolectric against a fresh StubServer. Each test logs
 * in and creates a project through BookForms posts, saves work logs or accounts on chosen dates,
 * then opens CalendarActivity with the project converted to a RecordBean. Swipes are simulated by
 * dispatching raw touch events to the calendar widget. marked reads the calendar's month grid
 * through its adapter to tell whether a day's marker is visible. TestSupport's waitUntil and
 * settle let server replies reach the screen before assertions, so records are saved before the
 * screen opens.
 */
package com.fenvorix.jxzl.book;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static com.fenvorix.jxzl.book.WorkmatesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.TestSupport;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.RecordBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.CalendarActivity;
import com.fenvorix.jxzl.ui.activity.TimeSheetActivity;
import com.fenvorix.jxzl.widget.CalendarView;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProjectCalendarTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * Reads a TextView's current text as a String; the tests use it for the month title in
     * tv_data, which must match what ym builds.
     */
    private static String text(CalendarActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the calendar cell of a day shows its log/account marker. */
    private static boolean marked(CalendarActivity screen, LocalDate day) {
        // The CalendarView's first child is taken as the month grid. The scan asks the adapter,
        // not the laid-out children, and getView with a null convertView builds a fresh cell whose
        // marker visibility reflects the adapter's current data.
        GridView grid = (GridView) ((CalendarView) screen.findViewById(R.id.calendarList)).getChildAt(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are matched by their date string, which must equal LocalDate's ISO form
            // (yyyy-MM-dd).
            if (day.toString().equals(((CalendarBean) grid.getAdapter().getItem(i)).getDate())) {
                return grid.getAdapter().getView(i, null, grid).findViewById(R.id.markerLayout).getVisibility() == View.VISIBLE;
            }
        }
        // A day missing from the grid fails rather than returning false, so false always means the
        // day is shown without a marker.
        throw new AssertionError(day + " not shown");
    }

    /** A horizontal swipe across the calendar, by dx pixels. */
    private static void swipe(CalendarActivity screen, float dx) {
        // settle after the drag lets the month change and its server reply land before the caller
        // asserts.
        drag(screen, dx);
        settle();
    }

    /** The swipe alone; replies to the requests it starts have not reached the screen yet. */
    private static void drag(CalendarActivity screen, float dx) {
        View calendar = screen.findViewById(R.id.calendarList);
        long t = SystemClock.uptimeMillis();
        // A leftward swipe (negative dx) starts at x=400 and a rightward one at x=100, so with
        // dx=±300 the finger stays within 100..400; for example dx=-300 runs 400, 250, 100.
        float x = dx < 0 ? 400 : 100;
        // Down, one move halfway and up, 50 ms apart at a fixed y of 50, all sharing down time t
        // so the widget treats them as one gesture.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, 50, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, 50, 0));
    }

    /**
     * Builds the title as the screen shows it, without zero padding: a date in year Y and month 3
     * gives Y年3月.
     */
    private static String ym(LocalDate d) {
        return d.getYear() + "年" + d.getMonthValue() + "月";
    }

    @Test
    public void marksRecordedDaysMonthByMonth() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800001211").get("id"));
        Map<String, Object> project = BookForms.createProject(uid, "滨江工地", "木工班");
        String pg = String.valueOf(project.get("id"));
        BookForms.addWorkmate(uid, "李明", "13900001211");
        String li = String.valueOf(server.workFriends().get(0).get("workersId"));
        // Linking the workmate to the project lets the work logs below name that worker by
        // workersId.
        BookForms.post("app/book/addProjectFriend", "uid", uid, "sign", "", "pgId", pg, "ids", li);
        LocalDate today = LocalDate.now();
        LocalDate first = today.withDayOfMonth(1);
        // The 15th always exists, so lastMonth is a valid day in the previous month whatever today
        // is.
        LocalDate lastMonth = first.minusMonths(1).withDayOfMonth(15);
        // Three records give the marks checked below: a logType 0 log today, an account entry on
        // the 1st with no worker, and a logType 1 log on lastMonth.
        BookForms.post("app/book/saveWorkLog", "uid", uid, "sign", "", "pgId", pg, "workersId", li, "logType", "0",
                "logTag", "0", "todayWorkhours", "8", "addworkHours", "0", "todayMoney", "300", "addDateStr", today.toString());
        BookForms.post("app/book/saveWorkAccount", "uid", uid, "sign", "", "id", "", "pgId", pg, "workersId", "",
                "accountType", "0", "outPutType", "1", "money", "50", "addDateStr", first.toString());
        BookForms.post("app/book/saveWorkLog", "uid", uid, "sign", "", "pgId", pg, "workersId", li, "logType", "1",
                "baojobPgname", "砌墙", "todayMoney", "500", "addDateStr", lastMonth.toString());

        // Round-tripping the server's project map through Gson gives the RecordBean the screen
        // reads from the Record_Bean extra.
        RecordBean record = new Gson().fromJson(new Gson().toJson(project), RecordBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("Record_Bean", record).putExtra("type", 1);
        CalendarActivity screen = screens.open(Robolectric.buildActivity(CalendarActivity.class, intent));
        // Today's marker only appears once the month's reply has arrived, so it serves as the
        // signal that loading is done.
        waitUntil("this month's days", () -> marked(screen, today));
        assertEquals(ym(today), text(screen, R.id.tv_data));
        assertTrue(marked(screen, first));
        // Yesterday is checked only when it falls after the 1st: on the 1st it lies in last month,
        // and on the 2nd it is the marked first day.
        if (today.minusDays(1).isAfter(first)) {
            assertEquals(false, marked(screen, today.minusDays(1)));
        }
        // nothing after the current month
        assertEquals(View.GONE, screen.findViewById(R.id.iv_next).getVisibility());
        // Swiping left on the current month leaves the title unchanged, because no later month is
        // offered.
        swipe(screen, -300);
        assertEquals(ym(today), text(screen, R.id.tv_data));

        // A rightward swipe goes back one month.
        swipe(screen, 300);
        waitUntil("last month", () -> ym(lastMonth).equals(text(screen, R.id.tv_data)));
        assertTrue(marked(screen, lastMonth));
        // The 14th of last month has no record, so its cell stays unmarked; marks are per day, not
        // per month.
        assertEquals(false, marked(screen, lastMonth.minusDays(1)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_next).getVisibility());

        swipe(screen, -300);
        waitUntil("back to this month", () -> ym(today).equals(text(screen, R.id.tv_data)));
        assertTrue(marked(screen, today));

        click(screen.findViewById(R.id.uDate));
        Dialog years = ShadowDialog.getLatestDialog();
        int white = screen.getColor(R.color.white);
        assertEquals(white, monthChip(years, today.getMonthValue()).getCurrentTextColor());
        click(years.findViewById(R.id.last_year));
        // the month stays marked only in its own year
        assertTrue(white != monthChip(years, today.getMonthValue()).getCurrentTextColor());
        // Row 2 is March, since monthChip maps month m to row m-1; choosing it moves the screen to
        // March of the previous year.
        click(row(years.findViewById(R.id.rl_share), 2).findViewById(R.id.year_text));
        waitUntil("March of last year", () -> (today.getYear() - 1 + "年3月").equals(text(screen, R.id.tv_data)));
        // The time sheet link carries the shown year and month in the myear and mMonth extras.
        click(screen.findViewById(R.id.tvTimeSheet));
        Intent sheet = shadowOf(screen).getNextStartedActivity();
        assertEquals(TimeSheetActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(today.getYear() - 1, sheet.getIntExtra("myear", 0));
        assertEquals(3, sheet.getIntExtra("mMonth", 0));
    }

    /**
     * Month chips are rows of rl_share in calendar order, so month 1 is row 0.
     */
    private static TextView monthChip(Dialog years, int month) {
        return row(years.findViewById(R.id.rl_share), month - 1).findViewById(R.id.year_text);
    }

    @Test
    public void pagingBackTwiceBeforeAReplyShowsEachMonthsOwnDays() throws Exception {
        freshServer();
        String uid = String.valueOf(login("13800001213").get("id"));
        Map<String, Object> project = BookForms.createProject(uid, "滨江工地", "木工班");
        // Only last month has a record, so its marker shows whether that month's own reply was
        // applied.
        LocalDate lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1).withDayOfMonth(15);
        BookForms.post("app/book/saveWorkAccount", "uid", uid, "sign", "", "id", "", "pgId", String.valueOf(project.get("id")),
                "workersId", "", "accountType", "0", "outPutType", "1", "money", "50", "addDateStr", lastMonth.toString());
        RecordBean record = new Gson().fromJson(new Gson().toJson(project), RecordBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
                .putExtra("Record_Bean", record).putExtra("type", 1);
        CalendarActivity screen = screens.open(Robolectric.buildActivity(CalendarActivity.class, intent));
        waitUntil("this month", () -> ym(LocalDate.now()).equals(text(screen, R.id.tv_data)));
        settle();

        // The two drags run without settling, so the request for last month is still unanswered
        // when the request for two months back starts.
        drag(screen, 300);
        drag(screen, 300);
        waitUntil("two months back", () -> ym(lastMonth.minusMonths(1)).equals(text(screen, R.id.tv_data)));
        settle();
        // Coming back one month must show last month's own marker.
        swipe(screen, -300);
        waitUntil("last month", () -> ym(lastMonth).equals(text(screen, R.id.tv_data)));
        assertTrue(marked(screen, lastMonth));
    }

    @Test
    public void closesWithoutAProject() {
        freshServer();
        login("13800001212");
        // Opened without the Record_Bean extra, the screen finishes at once.
        CalendarActivity screen = screens.open(Robolectric.buildActivity(CalendarActivity.class));
        assertTrue(screen.isFinishing());
    }
}
