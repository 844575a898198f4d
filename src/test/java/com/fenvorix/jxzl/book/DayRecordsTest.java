/*
 * Tests a project's day view. projectWithRecords posts a workmate, a day work log and an expense
 * to a fresh server, and openDay opens RecordInfoListActivity on that day. The tests read the
 * work-log and account fragments' lists by binding rows themselves, click those rows, and check
 * the intent each click starts. type 1 gives an editable day with a working week strip. type 2
 * gives a read-only settled view that hides the record buttons and opens records for viewing.
 */
package com.fenvorix.jxzl.book;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.TestSupport;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.BookkeepingActivity;
import com.fenvorix.jxzl.ui.activity.RecordInfoListActivity;
import com.fenvorix.jxzl.ui.activity.ShowInfoActivity;
import com.fenvorix.jxzl.ui.activity.WorkRecordEditActivity;
import com.fenvorix.jxzl.ui.fragment.RecordBookkeepingEditFragment;
import com.fenvorix.jxzl.ui.fragment.RecordWorkEditFragment;
import com.fenvorix.jxzl.widget.WeekCalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class DayRecordsTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * Returns the view of the first fragment of the given class in the activity's manager, and
     * fails with an AssertionError naming the class when there is none.
     */
    private static View page(RecordInfoListActivity screen, Class<? extends Fragment> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static RecyclerView list(RecordInfoListActivity screen, Class<? extends Fragment> kind) {
        return page(screen, kind).findViewById(R.id.recycler);
    }

    private static View row(RecyclerView list, int position) {
        // Builds and binds a fresh holder of view type 0 for the position instead of looking up a
        // laid-out child, so rows can be read and clicked whether or not the list has laid out. It
        // assumes every row uses view type 0.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A project with one day work log and one expense on 2024-05-07. */
    private static String projectWithRecords(StubServer server, String phone) throws Exception {
        String uid = String.valueOf(login(phone).get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "滨江工地", "木工班").get("id"));
        BookForms.addWorkmate(uid, "李明", "13900001221");
        // A fresh server's workFriends() holds only the workmate just added, so entry 0 is that
        // workmate, and its workersId is used for the log and the expense.
        String li = String.valueOf(server.workFriends().get(0).get("workersId"));
        BookForms.post("app/book/addProjectFriend", "uid", uid, "sign", "", "pgId", pg, "ids", li);
        // A day log with 8 hours, 2 overtime hours and 300 for the day. The list later shows the
        // overtime as 2.0 hours, and the edit intent carries the 300.
        BookForms.post("app/book/saveWorkLog", "uid", uid, "sign", "", "pgId", pg, "workersId", li, "logType", "0",
                "logTag", "0", "todayWorkhours", "8", "addworkHours", "2", "todayMoney", "300", "addDateStr", "2024-05-07");
        // An expense (accountType 0) of 120, shown in the account list as 120.0.
        BookForms.post("app/book/saveWorkAccount", "uid", uid, "sign", "", "id", "", "pgId", pg, "workersId", li,
                "accountType", "0", "outPutType", "1", "money", "120", "addDateStr", "2024-05-07");
        return pg;
    }

    private RecordInfoListActivity openDay(String pg, int type) {
        // myear 2024, mMonth 5 and mday 7 open the screen on 2024-05-07, the day the records were
        // posted; type chooses editable (1) or read-only (2).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordInfoListActivity.class)
                .putExtra("pgId", pg).putExtra("pgName", "滨江工地-木工班").putExtra("leadId", "").putExtra("cashierId", "")
                .putExtra("operation", 0).putExtra("type", type)
                .putExtra("myear", 2024).putExtra("mMonth", 5).putExtra("mday", 7);
        return screens.open(Robolectric.buildActivity(RecordInfoListActivity.class, intent));
    }

    @Test
    public void showsTheDaysLogsAndAccountsAndOpensThem() throws Exception {
        StubServer server = freshServer();
        String pg = projectWithRecords(server, "13800001221");
        RecordInfoListActivity screen = openDay(pg, 1);
        // Both lists load asynchronously, so each count is polled until its single record appears.
        waitUntil("the day's work log", () -> list(screen, RecordWorkEditFragment.class).getAdapter().getItemCount() == 1);
        waitUntil("the day's account", () -> list(screen, RecordBookkeepingEditFragment.class).getAdapter().getItemCount() == 1);
        // The month header shows only the year and month of the opened day.
        assertEquals("2024年5月", ((TextView) screen.findViewById(R.id.tv_ym)).getText().toString());

        View log = row(list(screen, RecordWorkEditFragment.class), 0);
        assertEquals("李明", text(log, R.id.tv_name));
        assertEquals("点工", text(log, R.id.tv_settlement_type));
        assertEquals("加班：2.0小时", text(log, R.id.tv_total_amount));
        View account = row(list(screen, RecordBookkeepingEditFragment.class), 0);
        assertEquals("120.0元", text(account, R.id.tv_total_amount));

        click(log);
        // Clicking the log row starts the work-log edit screen for that day with the record as
        // mRwb; its todayMoney of 300 shows the posted log was passed.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkRecordEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2024-05-07", edit.getStringExtra("mTime"));
        assertEquals(300.0, ((RecordWorkBean) edit.getParcelableExtra("mRwb")).getTodayMoney(), 0.001);
        click(account);
        // Clicking the account row starts the bookkeeping screen with the same project id.
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookkeepingActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(pg, book.getStringExtra("pgId"));

        // the week strip starts on Monday 2024-05-06; Wednesday the 8th has no records
        GridView week = (GridView) ((WeekCalendarView) screen.findViewById(R.id.weekCalendarView)).getChildAt(0);
        // Grid position 0 is Monday the 6th, so position 2 is the 8th. getView builds that cell
        // straight from the adapter.
        View wednesday = week.getAdapter().getView(2, null, week);
        assertEquals("8", text(wednesday, R.id.dayLabel));
        // Tapping the cell's container switches both lists to the 8th, where they must both empty
        // out.
        click(wednesday.findViewById(R.id.container));
        waitUntil("an empty day", () -> list(screen, RecordWorkEditFragment.class).getAdapter().getItemCount() == 0
                && list(screen, RecordBookkeepingEditFragment.class).getAdapter().getItemCount() == 0);
        // With no records on the day, ll_but becomes visible.
        waitUntil("the buttons for a first record", () -> page(screen, RecordWorkEditFragment.class).findViewById(R.id.ll_but).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSettledProjectIsReadOnly() throws Exception {
        StubServer server = freshServer();
        String pg = projectWithRecords(server, "13800001222");
        RecordInfoListActivity screen = openDay(pg, 2);
        waitUntil("the day's work log", () -> list(screen, RecordWorkEditFragment.class).getAdapter().getItemCount() == 1);
        View work = page(screen, RecordWorkEditFragment.class);
        // In read-only mode ll_but0 and tv_work stay hidden even though the day has a record.
        assertEquals(View.GONE, work.findViewById(R.id.ll_but0).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.tv_work).getVisibility());

        click(row(list(screen, RecordWorkEditFragment.class), 0));
        // In read-only mode a row click opens the view-only screen, with its heading in mTilte,
        // instead of the edit screen.
        Intent show = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowInfoActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("点工记工", show.getStringExtra("mTilte"));
    }
}
