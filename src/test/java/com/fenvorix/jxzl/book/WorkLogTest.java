/*
 * Drives the work-record edit screen through day work and contract work, both for the logged-in
 * user alone and for a team, and checks what lands in the stub server's work logs. Each test logs
 * in on a fresh server and sets up a project through form posts; team tests also add two workmates
 * with a wage standard. The screen is opened with a mode flag and either no record, for a new
 * entry, or the day's record fetched from the list endpoint, for an edit. The test then works on
 * the pager page of the matching fragment. Results are read from the server's maps, so steps wait
 * until the asynchronous posts have landed.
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

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.WorkRecordEditActivity;
import com.fenvorix.jxzl.ui.fragment.ContractorFragment;
import com.fenvorix.jxzl.ui.fragment.ContractorTeamFragment;
import com.fenvorix.jxzl.ui.fragment.SpotWorkFragment;
import com.fenvorix.jxzl.ui.fragment.SpotWorkTeamFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Recording day work and contract work, personal and for a team (WorkRecordEditActivity). */
@RunWith(RobolectricTestRunner.class)
public class WorkLogTest {

    /**
     * Every log created or opened here is for this one date. Both the list fetch and the stored
     * addDateStr are checked against it.
     */
    private static final String DAY = "2024-05-07";

    /**
     * team 0 opens the personal pages and 1 opens the team pages. A null record opens a new entry,
     * while a record from logOfTheDay opens it for editing. settle lets the screen's first loads
     * finish before the caller looks at its pages.
     */
    private static WorkRecordEditActivity open(int team, String pg, RecordWorkBean record) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkRecordEditActivity.class)
                .putExtra("team_p", team).putExtra("pgId", pg).putExtra("pgName", "南站工地")
                .putExtra("leadId", "").putExtra("cashierId", "").putExtra("mTime", DAY).putExtra("mRwb", record);
        WorkRecordEditActivity screen = Robolectric.buildActivity(WorkRecordEditActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** The view of the pager's page of that class. */
    private static View page(WorkRecordEditActivity screen, Class<? extends Fragment> type) {
        // Returns the first attached fragment of that type. A page that has not been created yet
        // makes this throw.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String personalProject(String uid) throws Exception {
        // Creates a personal project group with groupType "0" and no group name, and returns the
        // id from the response's data map.
        @SuppressWarnings("unchecked")
        Map<String, Object> g = (Map<String, Object>) BookForms.post("app/book/addupProjectGroup", "uid", uid, "sign", "",
                "projectName", "南站工地", "groupName", "", "groupType", "0", "id", "").get("data");
        return String.valueOf(g.get("id"));
    }

    private static String selfWorker(StubServer server, String phone) {
        // This helper makes no post of its own: it polls until a worker with the phone appears on
        // the server, then returns that worker's id.
        waitUntil("the own worker exists", () -> server.workers().values().stream().anyMatch(w -> phone.equals(w.get("tel"))));
        return server.workers().values().stream().filter(w -> phone.equals(w.get("tel"))).findFirst().get().get("id").toString();
    }

    /** The day's log as the day list hands it to the edit screen. */
    @SuppressWarnings("unchecked")
    private static RecordWorkBean logOfTheDay(String uid, String pg) throws Exception {
        // Asks for the first page of the day's logs. The tests that call this hold a single log
        // for the day, so element 0 is the one to edit.
        Map<String, Object> page = (Map<String, Object>) BookForms.post("app/book/workLogList", "uid", uid, "sign", "",
                "pgId", pg, "tag", "0", "addDateStr", DAY, "pageNo", "1", "pageSize", "10").get("data");
        Gson gson = new Gson();
        // The server hands back plain maps, so the entry is turned into JSON and read back as the
        // bean the edit screen takes.
        return gson.fromJson(gson.toJson(((List<Object>) page.get("list")).get(0)), RecordWorkBean.class);
    }

    private static Map<String, Object> onlyLog(StubServer server) {
        // Fails unless exactly one log exists. After an edit, this also proves the record was
        // replaced rather than added to.
        assertEquals(1, server.workLogs().size());
        return server.workLogs().values().iterator().next();
    }

    @Test
    public void fullDayWithTwoHoursOvertimeIsStoredWithTheShownAmount() throws Exception {
        StubServer server = freshServer();
        String phone = "13800000301";
        String uid = String.valueOf(login(phone).get("id"));
        String pg = personalProject(uid);
        WorkRecordEditActivity screen = open(0, pg, null);
        View spot = page(screen, SpotWorkFragment.class);
        selfWorker(server, phone);
        settle();

        // Saving before any wage standard is set is refused with a toast.
        click(spot.findViewById(R.id.tv_save));
        assertEquals("请设置工资标准", ShadowToast.getTextOfLatestToast());

        // The standard is 8 hours for 200, with the option behind rb_skin_care switched on and 30
        // per overtime hour.
        click(spot.findViewById(R.id.tv_setSalaryStandard));
        Dialog wage = ShadowDialog.getLatestDialog();
        ((EditText) wage.findViewById(R.id.et_hour)).setText("8");
        ((EditText) wage.findViewById(R.id.et_money)).setText("200");
        click(wage.findViewById(R.id.rb_skin_care));
        ((EditText) wage.findViewById(R.id.et_money_jb)).setText("30");
        click(wage.findViewById(R.id.tv_confirm));
        waitUntil("the wage standard is stored", () -> server.wageStandards().size() == 1);
        TextView standard = spot.findViewById(R.id.tv_setSalaryStandard);
        // Both the stored standard and its shown text are awaited, because the wage shown further
        // down is computed from it.
        waitUntil("the standard is shown", () -> standard.getText().toString().startsWith("上班：8.0小时=200.0元"));

        click(spot.findViewById(R.id.fl_overtime));
        RecyclerView hours = ShadowDialog.getLatestDialog().findViewById(R.id.rl_share);
        // The fourth row of the hour picker is the choice later stored as 2.0 overtime hours. The
        // wage becomes 200 + 2 × 30 = 260, shown as ￥260.00.
        click(row(hours, 3).findViewById(R.id.year_text));
        String shown = ((TextView) spot.findViewById(R.id.tv_wages)).getText().toString();
        assertEquals("￥260.00", shown);

        click(spot.findViewById(R.id.tv_save));
        waitUntil("the log is stored", () -> server.workLogs().size() == 1);
        Map<String, Object> log = onlyLog(server);
        assertEquals(0, log.get("logType"));
        assertEquals(0, log.get("logTag"));
        assertEquals(8.0, (Double) log.get("todayWorkhours"), 0.001);
        assertEquals(2.0, (Double) log.get("addworkHours"), 0.001);
        // The stored amount must equal the shown one, read by dropping the leading currency sign.
        assertEquals(Double.parseDouble(shown.substring(1)), (Double) log.get("todayMoney"), 0.001);
        assertEquals(DAY, log.get("addDateStr"));
        // A successful save finishes the screen.
        waitUntil("the screen closes", screen::isFinishing);
    }

    @Test
    public void aDayLogIsEditedThenDeleted() throws Exception {
        StubServer server = freshServer();
        String phone = "13800000302";
        String uid = String.valueOf(login(phone).get("id"));
        String pg = personalProject(uid);
        // Searches the worker list by the user's phone before the own worker's id is needed for
        // the direct log post.
        BookForms.post("app/book/workersList", "uid", uid, "sign", "", "searchKey", phone, "pageNo", "1", "pageSize", "10");
        // Stores an 8-hour day at 200 with the full wage standard attached, which gives the edit
        // screen a standard to work from.
        BookForms.post("app/book/saveWorkLog", "uid", uid, "sign", "", "id", "", "pgId", pg, "workersId", selfWorker(server, phone),
                "logType", "0", "logTag", "0", "todayWorkhours", "8.0", "addworkHours", "0.0", "todayMoney", "200.00",
                "remarks", "", "remarkImg", "", "addDateStr", DAY, "wageType", "2", "woekHours", "8.0", "money", "200.0",
                "addMoney", "30.0", "recordType", "0.0");

        // Opened with the day's record, the screen shows its edit and delete bar.
        WorkRecordEditActivity screen = open(0, pg, logOfTheDay(uid, pg));
        View spot = page(screen, SpotWorkFragment.class);
        assertEquals(View.VISIBLE, spot.findViewById(R.id.ll_edit).getVisibility());
        // Switching to a half day under the 8-hours-for-200 standard stores logTag 1, 4 hours and
        // 100.
        click(spot.findViewById(R.id.tv_halfWorker));
        ((EditText) spot.findViewById(R.id.tv_remarks)).setText("下午下雨");
        click(spot.findViewById(R.id.tv_edit));
        // The remark is awaited first as the sign that the update has been stored; the other
        // fields are then checked.
        waitUntil("the log is updated", () -> "下午下雨".equals(onlyLog(server).get("remarks")));
        assertEquals(1, onlyLog(server).get("logTag"));
        assertEquals(4.0, (Double) onlyLog(server).get("todayWorkhours"), 0.001);
        assertEquals(100.0, (Double) onlyLog(server).get("todayMoney"), 0.001);
        waitUntil("the screen closes", screen::isFinishing);

        // A fresh screen is opened on the updated record in order to delete it. Deleting asks for
        // confirmation first.
        screen = open(0, pg, logOfTheDay(uid, pg));
        click(page(screen, SpotWorkFragment.class).findViewById(R.id.rt_delect));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the log is deleted", () -> server.workLogs().isEmpty());
        waitUntil("the screen closes", screen::isFinishing);
    }

    @Test
    public void aContractItemIsStored() throws Exception {
        StubServer server = freshServer();
        String phone = "13800000303";
        String uid = String.valueOf(login(phone).get("id"));
        String pg = personalProject(uid);
        WorkRecordEditActivity screen = open(0, pg, null);
        String self = selfWorker(server, phone);
        settle();
        // The second tab brings up the contract page, which page can only find after that page has
        // been created.
        click(screen.findViewById(R.id.fl_edit_tab1));
        View contract = page(screen, ContractorFragment.class);

        ((EditText) contract.findViewById(R.id.et_money)).setText("1500");
        // With an amount but no item name, the save is refused with a toast.
        click(contract.findViewById(R.id.tv_save));
        assertEquals("请输入分项名称", ShadowToast.getTextOfLatestToast());

        ((EditText) contract.findViewById(R.id.et_item_name)).setText("砌墙");
        click(contract.findViewById(R.id.tv_save));
        waitUntil("the item is stored", () -> server.workLogs().size() == 1);
        Map<String, Object> log = onlyLog(server);
        assertEquals(1, log.get("logType"));
        assertEquals("砌墙", log.get("baojobPgname"));
        assertEquals(1500.0, (Double) log.get("todayMoney"), 0.001);
        // A personal contract item is stored for the user's own worker.
        assertEquals(self, log.get("workersId"));
        assertEquals(DAY, log.get("addDateStr"));
        waitUntil("the screen closes", screen::isFinishing);

        screen = open(0, pg, logOfTheDay(uid, pg));
        contract = page(screen, ContractorFragment.class);
        ((EditText) contract.findViewById(R.id.et_money)).setText("1800");
        // The edit keeps the item name and the worker and replaces only the amount.
        click(contract.findViewById(R.id.tv_edit));
        waitUntil("the edited item is stored", () -> (Double) onlyLog(server).get("todayMoney") == 1800.0);
        assertEquals("砌墙", onlyLog(server).get("baojobPgname"));
        assertEquals(self, onlyLog(server).get("workersId"));
    }

    /**
     * Creates a team project with two workmates, picked out of all workers by their shared phone
     * prefix. Each gets a wage standard of 8 hours for 200 plus 30 per overtime hour, and both are
     * added to the project. The ids are joined with commas, with a comma added only before the
     * second and later ids.
     */
    private static String teamWithTwoWorkers(StubServer server, String uid) throws Exception {
        String pg = String.valueOf(BookForms.createProject(uid, "南站工地", "木工班").get("id"));
        BookForms.addWorkmate(uid, "李明", "13900000501");
        BookForms.addWorkmate(uid, "王强", "13900000502");
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> w : server.workers().values()) {
            if (String.valueOf(w.get("tel")).startsWith("1390000050")) {
                ids.append(ids.length() > 0 ? "," : "").append(w.get("id"));
                BookForms.post("app/book/saveWorkWage", "uid", uid, "sign", "", "id", "", "pgId", pg, "workersId",
                        String.valueOf(w.get("id")), "wageType", "2", "workHours", "8", "money", "200", "addMoney", "30",
                        "recordType", "4");
            }
        }
        BookForms.post("app/book/addProjectFriend", "uid", uid, "sign", "", "pgId", pg, "ids", ids.toString());
        return pg;
    }

    @Test
    public void aTeamDayIsRecordedForTwoWorkers() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000304").get("id"));
        String pg = teamWithTwoWorkers(server, uid);
        WorkRecordEditActivity screen = open(1, pg, null);
        View team = page(screen, SpotWorkTeamFragment.class);
        RecyclerView men = team.findViewById(R.id.rv_men);
        waitUntil("both workers are listed", () -> men.getAdapter().getItemCount() == 2);

        // Tapping a row selects that worker, and the save stores a day for the selected worker.
        click(row(men, 0));
        click(team.findViewById(R.id.tv_save));
        waitUntil("the first worker's day is stored", () -> server.workLogs().size() == 1);
        // The first worker's logged tag must show before the second worker is chosen, so the
        // second save starts from a refreshed list.
        waitUntil("the first worker shows as logged", () -> row(men, 0).findViewById(R.id.rt_log_tag).getVisibility() == View.VISIBLE);
        click(row(men, 1));
        click(team.findViewById(R.id.tv_save));
        waitUntil("the second worker's day is stored", () -> server.workLogs().size() == 2);

        // Two distinct worker ids prove that each save went to a different worker. Each got a full
        // day at the 200 of its standard.
        assertEquals(2, server.workLogs().values().stream().map(l -> l.get("workersId")).distinct().count());
        for (Map<String, Object> log : server.workLogs().values()) {
            assertEquals(0, log.get("logTag"));
            assertEquals(200.0, (Double) log.get("todayMoney"), 0.001);
            assertEquals(DAY, log.get("addDateStr"));
            assertTrue(server.workers().containsKey(String.valueOf(log.get("workersId"))));
        }
    }

    @Test
    public void aTeamContractItemIsEdited() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000306").get("id"));
        String pg = teamWithTwoWorkers(server, uid);
        // Whichever worker the server map yields first is taken as the holder of the existing
        // contract item.
        String worker = server.workers().keySet().iterator().next();
        BookForms.post("app/book/saveWorkLog", "uid", uid, "sign", "", "pgId", pg, "workersId", worker, "logType", "1",
                "baojobPgname", "砌墙", "todayMoney", "500", "addDateStr", DAY);
        WorkRecordEditActivity screen = open(1, pg, logOfTheDay(uid, pg));
        View team = page(screen, ContractorTeamFragment.class);
        RecyclerView men = team.findViewById(R.id.rv_men);
        waitUntil("both workers are listed", () -> men.getAdapter().getItemCount() == 2);
        // a tap on the worker already logged that day is ignored, so the other one is chosen
        click(row(men, 0));
        click(row(men, 1));
        ((EditText) team.findViewById(R.id.tv_wages)).setText("800");
        click(team.findViewById(R.id.tv_save));
        // The single remaining log proves the edit replaced the item instead of adding a second
        // one.
        waitUntil("the edited item is stored", () -> (Double) onlyLog(server).get("todayMoney") == 800.0);
        assertEquals("砌墙", onlyLog(server).get("baojobPgname"));
    }

    @Test
    public void aTeamDayWithNoWorkerChosenIsRefused() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000305").get("id"));
        String pg = teamWithTwoWorkers(server, uid);
        WorkRecordEditActivity screen = open(1, pg, null);
        View team = page(screen, SpotWorkTeamFragment.class);
        RecyclerView men = team.findViewById(R.id.rv_men);
        waitUntil("both workers are listed", () -> men.getAdapter().getItemCount() == 2);

        // Saving with nobody selected is refused with a toast. Once queued work has settled, the
        // server still has no logs.
        click(team.findViewById(R.id.tv_save));
        assertEquals("请选择工人", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.workLogs().isEmpty());
    }
}
