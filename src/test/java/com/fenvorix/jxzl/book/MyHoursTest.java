/*
 * Drives the my-hours search flow against a fresh stub server under Robolectric. In the first
 * test, a foreman account creates two projects, adds a workmate to one of them and logs a day of
 * work for that workmate. The workmate then logs in and searches by phone number. The result row
 * must open the record list, with the project's pgId in the intent. The second test checks the
 * empty-keyword toast, and checks that a phone with no records yields no rows. Each test begins
 * with freshServer and login, and the last login decides whose data the screens load.
 */
package com.fenvorix.jxzl.book;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.TestSupport;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.MyRecordInfoListActivity;
import com.fenvorix.jxzl.ui.activity.SearchManhourActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;


@RunWith(RobolectricTestRunner.class)
public class MyHoursTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * Creates and binds a new holder of view type 0 instead of reading a laid-out child, so a row
     * can be inspected even when the RecyclerView has not laid out its children. Every row is
     * assumed to use view type 0.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void findsTheProjectWhereAWorkmateRecordedMyWork() throws Exception {
        StubServer server = freshServer();
        String foreman = String.valueOf(login("13800001231").get("id"));
        String pg = String.valueOf(BookForms.createProject(foreman, "滨江工地", "木工班").get("id"));
        // This second project has no member and no log, so the search must return only the project
        // that holds the workmate's record.
        BookForms.createProject(foreman, "城北工地", "钢筋班");
        BookForms.addWorkmate(foreman, "李明", "13800001232");
        // Only one workmate exists at this point, so entry 0 is the one just added.
        String li = String.valueOf(server.workFriends().get(0).get("workersId"));
        BookForms.post("app/book/addProjectFriend", "uid", foreman, "sign", "", "pgId", pg, "ids", li);
        // One 8-hour day at 300, dated today; the record list later expects exactly this one
        // entry.
        BookForms.post("app/book/saveWorkLog", "uid", foreman, "sign", "", "pgId", pg, "workersId", li, "logType", "0",
                "logTag", "0", "todayWorkhours", "8", "addworkHours", "0", "todayMoney", "300",
                "addDateStr", LocalDate.now().toString());

        // Logging in as the workmate switches the session, so the search screen below loads that
        // user's data, not the foreman's.
        login("13800001232");
        SearchManhourActivity search = screens.open(Robolectric.buildActivity(SearchManhourActivity.class));
        RecyclerView list = search.findViewById(R.id.rlSearch);
        // Before any keyword is typed, the list already holds the one project tied to the
        // logged-in phone. Waiting for it lets the search reply replace a finished list rather
        // than race the initial load.
        waitUntil("my project by my own phone", () -> list.getAdapter().getItemCount() == 1);
        ((EditText) search.findViewById(R.id.etKey)).setText("13800001232");
        click(search.findViewById(R.id.btnSearch));
        // Runs pending work so the search reply reaches the adapter before the count is polled.
        settle();
        waitUntil("the search result", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("滨江工地-木工班", text(row(list, 0), R.id.tv_project_name));

        click(row(list, 0));
        // Robolectric records the started intent instead of launching the screen, so the test
        // checks the intent and opens the screen itself.
        Intent hours = shadowOf(search).getNextStartedActivity();
        assertEquals(MyRecordInfoListActivity.class.getName(), hours.getComponent().getClassName());
        assertEquals(pg, hours.getStringExtra("pgId"));

        // Opening with the recorded intent passes the pgId extra through to the record list.
        MyRecordInfoListActivity mine = screens.open(Robolectric.buildActivity(MyRecordInfoListActivity.class, hours));
        RecyclerView logs = mine.findViewById(R.id.recycler);
        waitUntil("today's log of mine", () -> logs.getAdapter().getItemCount() == 1);
        assertEquals("李明", text(row(logs, 0), R.id.tv_name));
    }

    @Test
    public void aPhoneWithoutRecordsFindsNothing() {
        freshServer();
        login("13800001233");
        SearchManhourActivity search = screens.open(Robolectric.buildActivity(SearchManhourActivity.class));
        settle();
        // With the keyword field still empty, the click only raises the toast checked next.
        click(search.findViewById(R.id.btnSearch));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.etKey)).setText("13999999999");
        click(search.findViewById(R.id.btnSearch));
        settle();
        // The unknown phone leaves the list with no rows.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rlSearch)).getAdapter().getItemCount());
    }
}
