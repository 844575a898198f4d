/*
 * Checks the monthly time sheet for one project. Two workmates are added and joined to a project
 * through form posts, and each gets one May 2024 log: a day log for one and a contract log for the
 * other. The sheet screen is then opened for that month. The left list holds one name row per
 * member, and the right list holds the matching day cells and totals, which are read in pairs by
 * position. Everything is posted before the activity starts, since the stub server is the only
 * data source.
 */
package com.fenvorix.jxzl.book;

import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.TimeSheetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TimeSheetTest {

    /**
     * Reads the text of a TextView under the given row or window view. An id naming another view
     * type fails with a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowPerMemberWithTheDaysOfTheMonth() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000401").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "滨江工地", "木工班").get("id"));
        BookForms.addWorkmate(uid, "李明", "13900000601");
        BookForms.addWorkmate(uid, "王强", "13900000602");
        String li = "";
        String wang = "";
        // The workmate ids are read back from the server's friend records and matched by worker
        // name. Any record whose name is not the first workmate's is taken as the second.
        for (Map<String, Object> f : server.workFriends()) {
            String id = String.valueOf(f.get("workersId"));
            if ("李明".equals(server.workers().get(id).get("name"))) {
                li = id;
            } else {
                wang = id;
            }
        }
        BookForms.post("app/book/addProjectFriend", "uid", uid, "sign", "", "pgId", pg, "ids", li + "," + wang);
        BookForms.post("app/book/saveWorkLog", "uid", uid, "sign", "", "pgId", pg, "workersId", li, "logType", "0",
                "logTag", "0", "todayWorkhours", "8", "addworkHours", "0", "todayMoney", "300", "addDateStr", "2024-05-07");
        BookForms.post("app/book/saveWorkLog", "uid", uid, "sign", "", "pgId", pg, "workersId", wang, "logType", "1",
                "baojobPgname", "砌墙", "todayMoney", "500", "addDateStr", "2024-05-08");

        // Year and month are passed as plain ints. May has 31 days, so the header runs from "01"
        // to "31" and the 31st column is visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSheetActivity.class)
                .putExtra("pgId", pg).putExtra("pgName", "滨江工地-木工班").putExtra("myear", 2024).putExtra("mMonth", 5);
        TimeSheetActivity sheet = Robolectric.buildActivity(TimeSheetActivity.class, intent).setup().get();
        ListView left = sheet.findViewById(R.id.leftContainerListview);
        ListView right = sheet.findViewById(R.id.rightContainerListview);
        // The rows load asynchronously, so the checks wait until both members are listed.
        waitUntil("a row per member", () -> left.getAdapter().getCount() == 2);

        assertEquals("01", text(sheet.getWindow().getDecorView(), R.id.tvTitle0));
        assertEquals("31", text(sheet.getWindow().getDecorView(), R.id.tvTitle30));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llDay31).getVisibility());
        // Left and right rows share positions, so right row i belongs to the name read at left row
        // i. The order of the two members is not assumed.
        for (int i = 0; i < 2; i++) {
            String name = text(left.getAdapter().getView(i, null, left), R.id.tv_sheet_name);
            View row = right.getAdapter().getView(i, null, right);
            LinearLayout days = row.findViewById(R.id.ll_sheet_days);
            if ("李明".equals(name)) {
                // Day cells are zero-based. Child 6 is the 7th, which holds the 8 hours logged
                // that day, and child 7 (the 8th) is empty for this member.
                assertEquals("8", ((TextView) days.getChildAt(6)).getText().toString());
                assertEquals("", ((TextView) days.getChildAt(7)).getText().toString());
                assertEquals("8小时\n300元", text(row, R.id.tv_sheet_total));
            } else {
                assertEquals("王强", name);
                // A contract log shows a marker instead of hours in its day cell, and its total
                // adds the money but no hours.
                assertEquals("包", ((TextView) days.getChildAt(7)).getText().toString());
                assertEquals("0小时\n500元", text(row, R.id.tv_sheet_total));
            }
        }
    }
}
