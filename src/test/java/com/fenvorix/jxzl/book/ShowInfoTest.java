/*
 * Checks that the read-only detail screen shows a stored day-work log and a stored account record
 * with editing turned off. Both records are first posted to the stub server, then read back in the
 * shape the app receives and passed in the mRwb extra. The mposition extra selects which detail
 * page the screen shows: 0 for day work, 3 for an account here. The test also recreates the screen
 * to check that only one detail page is restored.
 */
package com.fenvorix.jxzl.book;

import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.book.BookAccountsTest.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.ShowInfoActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShowInfoTest {

    /**
     * The project name extra is fixed to match the project the test creates, and the date always
     * comes from DAY.
     */
    private static ShowInfoActivity show(int position, String title, RecordWorkBean record) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowInfoActivity.class)
                .putExtra("mposition", position).putExtra("mTilte", title).putExtra("pgName", "北城工地")
                .putExtra("mTime", DAY).putExtra("mRwb", record);
        ShowInfoActivity screen = Robolectric.buildActivity(ShowInfoActivity.class, intent).setup().get();
        // Lets any load started in setup finish before the caller reads the views.
        settle();
        return screen;
    }

    private static String text(ShowInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static RecordWorkBean storedLog(String uid, String pg) throws Exception {
        // Reads back page 1, with up to ten items, of the logs for DAY, and the test uses its
        // first entry. It only works when at least one log exists for that day.
        Map<String, Object> data = (Map<String, Object>) BookForms.post("app/book/workLogList", "uid", uid, "sign", "",
                "pgId", pg, "addDateStr", DAY, "tag", "0", "pageNo", "1", "pageSize", "10").get("data");
        Gson gson = new Gson();
        // Converting the list item through Gson gives the same RecordWorkBean shape the app builds
        // from a reply.
        return gson.fromJson(gson.toJson(((List<Object>) data.get("list")).get(0)), RecordWorkBean.class);
    }

    @Test
    public void aStoredDayWorkAndAnAccountRecordAreShownWithoutEditing() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000401").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "北城工地", "瓦工班").get("id"));
        BookForms.addWorkmate(uid, "李明", "13900000601");
        String worker = server.workers().values().stream().filter(w -> "李明".equals(w.get("name")))
                .map(w -> String.valueOf(w.get("id"))).findFirst().get();
        // An 8-hour day with 2 overtime hours and a total of 350; the overtime, wage and remark
        // fields are checked on screen below.
        BookForms.post("app/book/saveWorkLog", "uid", uid, "sign", "", "pgId", pg, "workersId", worker, "logType", "0",
                "logTag", "0", "todayWorkhours", "8", "addworkHours", "2", "todayMoney", "350", "woekHours", "8",
                "money", "300", "addMoney", "25", "wageType", "2", "recordType", "0", "remarks", "砌墙",
                "remarkImg", "", "addDateStr", DAY);
        // An account entry with outPutType 3 and amount 66, for the same worker and day.
        BookForms.post("app/book/saveWorkAccount", "uid", uid, "sign", "", "id", "", "pgId", pg, "workersId", worker,
                "accountType", "0", "outPutType", "3", "money", "66", "remarks", "买砂浆", "remarkImg", "", "addDateStr", DAY);

        ShowInfoActivity work = show(0, "点工", storedLog(uid, pg));
        assertEquals("北城工地", text(work, R.id.tvEntryName));
        assertEquals("李明", text(work, R.id.tvWorkmatesName));
        // The expected text must match DAY as BookAccountsTest defines it, written as a
        // zero-padded year, month and day.
        assertEquals("2024年05月10日", text(work, R.id.tvTime));
        assertEquals("2.0小时", text(work, R.id.tvOvertime0));
        assertEquals("￥350.0", text(work, R.id.tvWages));
        assertEquals("砌墙", text(work, R.id.tvRemarks));
        // Disabled fields and the hidden button bar show that the page is read-only.
        assertFalse(work.findViewById(R.id.tvRemarks).isEnabled());
        assertFalse(work.findViewById(R.id.tvAWorker).isEnabled());
        assertEquals(android.view.View.GONE, work.findViewById(R.id.flBut).getVisibility());

        // Turned, the screen keeps the one detail page it restores.
        ShowInfoActivity turned = Robolectric.buildActivity(ShowInfoActivity.class, work.getIntent()).setup().recreate().get();
        settle();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
        assertEquals("李明", text(turned, R.id.tvWorkmatesName));

        // Position 3, titled as an expense, opens the account detail page for the stored account
        // record.
        ShowInfoActivity account = show(3, "支出-材料费", BookAccountsTest.storedAccount(uid, pg));
        assertEquals("材料费", text(account, R.id.tv_type));
        assertEquals("李明", text(account, R.id.tv_workmates_name));
        EditText money = account.findViewById(R.id.input_money_numb);
        // The amount appears in its double form, so 66 reads as 66.0.
        assertEquals("66.0", money.getText().toString());
        assertFalse(money.isEnabled());
        assertFalse(account.findViewById(R.id.tv_remarks).isEnabled());
        assertEquals(android.view.View.GONE, account.findViewById(R.id.tv_save).getVisibility());
        // Viewing the details must not write anything: the server still holds exactly one account
        // and one log.
        assertEquals(1, server.workAccounts().size());
        assertEquals(1, server.workLogs().size());
    }
}
