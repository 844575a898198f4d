/*
 * Exercises the personal and team bookkeeping screens for expenses and income against a fresh
 * server. Projects, workmates and project members are set up with BookForms posts. Each screen is
 * then opened with the intent from book, a pager page's form is filled, a kind is chosen through
 * the kind dialog, and save, edit or delete is pressed. Results are read straight from the
 * server's stored accounts. Their fields record the side (accountType 0 for expense, 1 for
 * income), the chosen kind as outPutType, the amount, the worker, the project and the day.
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

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.BookkeepingActivity;
import com.fenvorix.jxzl.ui.activity.TeamBookkeepingActivity;
import com.fenvorix.jxzl.ui.dialog.JzTypeSelectDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BookAccountsTest {

    /**
     * The day every account in these tests is booked on; it is sent as mTime and must match
     * addDateStr when accounts are read back.
     */
    static final String DAY = "2024-05-10";

    /**
     * Builds the extras both bookkeeping screens read: project id and name, empty lead and cashier
     * ids, the day, and mRwb. mRwb is null for a new account and the stored account for an edit or
     * delete.
     */
    static Intent book(Class<? extends Activity> screen, String pg, RecordWorkBean record) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("team_p", 0).putExtra("pgId", pg).putExtra("pgName", "北城工地")
                .putExtra("leadId", "").putExtra("cashierId", "").putExtra("mTime", DAY).putExtra("mRwb", record);
    }

    /** The view of pager page 0 (expense) or 1 (income). */
    static View page(Activity screen, int index) {
        ViewPager vp = screen.findViewById(R.id.vp);
        // Takes the view of the fragment the adapter returns for that page; Fragment.getView is
        // null until that fragment's view exists.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView();
    }

    /** Opens the kind dialog once the kinds are loaded and picks the kind at the given place. */
    static void pickKind(View page, int index) {
        // Only a showing JzTypeSelectDialog counts as success, so clicks made before the kinds
        // have loaded are simply repeated until the dialog appears.
        waitUntil("the kinds are loaded", () -> {
            click(page.findViewById(R.id.ll_consumption_type));
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof JzTypeSelectDialog && d.isShowing();
        });
        RecyclerView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.rl_share);
        click(row(kinds, index).findViewById(R.id.jxzl_search_record_text));
    }

    @SuppressWarnings("unchecked")
    static RecordWorkBean storedAccount(String uid, String pg) throws Exception {
        // Lists page 1 (ten per page) of the project's accounts for DAY and takes the first entry;
        // the tests call it only when exactly one account exists.
        Map<String, Object> data = (Map<String, Object>) BookForms.post("app/book/workAccountList", "uid", uid, "sign", "",
                "pgId", pg, "addDateStr", DAY, "pageNo", "1", "pageSize", "10").get("data");
        Gson gson = new Gson();
        // Gson parses the reply into generic maps, so the first entry is written back to JSON and
        // parsed again to get a RecordWorkBean that can be put in the intent.
        return gson.fromJson(gson.toJson(((List<Object>) data.get("list")).get(0)), RecordWorkBean.class);
    }

    private static Map<String, Object> only(StubServer server) {
        // Fails unless exactly one account is stored, then returns it. This lets the edit check
        // see the single record change in place rather than gain a second one.
        assertEquals(1, server.workAccounts().size());
        return server.workAccounts().values().iterator().next();
    }

    @Test
    public void personalExpenseIsStoredEditedAndDeleted() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000301").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "北城工地", "木工班").get("id"));

        BookkeepingActivity screen = Robolectric.buildActivity(BookkeepingActivity.class, book(BookkeepingActivity.class, pg, null)).setup().get();
        View expense = page(screen, 0);
        // Place 1 in the kind list gives the kind asserted next and is stored as outPutType "2".
        // Across these tests the stored value is the place plus one: 0 gives "1" and 2 gives "3".
        pickKind(expense, 1);
        assertEquals("生活费", ((TextView) expense.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) expense.findViewById(R.id.input_money_numb)).setText("88.5");
        ((EditText) expense.findViewById(R.id.tv_remarks)).setText("午饭");
        click(expense.findViewById(R.id.tv_save));
        waitUntil("the expense is stored", () -> server.workAccounts().size() == 1);
        Map<String, Object> stored = only(server);
        assertEquals(0, stored.get("accountType"));
        assertEquals("2", stored.get("outPutType"));
        assertEquals(88.5, (Double) stored.get("money"), 0.001);
        assertEquals("午饭", stored.get("remarks"));
        assertEquals(DAY, stored.get("addDateStr"));
        assertEquals(pg, stored.get("pgId"));
        // A personal expense still carries a worker id. It must name a worker the server knows,
        // and the edit below must keep it.
        Object worker = stored.get("workersId");
        assertTrue(server.workers().containsKey(worker));
        waitUntil("the screen closes", screen::isFinishing);

        BookkeepingActivity edit = Robolectric.buildActivity(BookkeepingActivity.class,
                book(BookkeepingActivity.class, pg, storedAccount(uid, pg))).setup().get();
        View form = page(edit, 0);
        // settle lets the prefilling finish before the fields are read.
        settle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_edit).getVisibility());
        assertEquals("生活费", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());
        EditText money = form.findViewById(R.id.input_money_numb);
        assertEquals("88.5", money.getText().toString());
        money.setText("120");
        click(form.findViewById(R.id.tv_edit));
        // The edit changes the same record rather than adding one: only still passes, with the
        // amount now 120.0 and the kind and worker unchanged.
        waitUntil("the new amount is stored", () -> (Double) only(server).get("money") == 120.0);
        assertEquals("2", only(server).get("outPutType"));
        assertEquals(worker, only(server).get("workersId"));
        waitUntil("the edit screen closes", edit::isFinishing);

        BookkeepingActivity del = Robolectric.buildActivity(BookkeepingActivity.class,
                book(BookkeepingActivity.class, pg, storedAccount(uid, pg))).setup().get();
        // Delete works from the form of a freshly reloaded account; the store must end empty and
        // the screen close.
        click(page(del, 0).findViewById(R.id.rt_delect));
        waitUntil("the expense is deleted", () -> server.workAccounts().isEmpty());
        waitUntil("the screen closes after deleting", del::isFinishing);
    }

    @Test
    public void anEmptyAmountIsRefused() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000302").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "南城工地", "木工班").get("id"));

        BookkeepingActivity screen = Robolectric.buildActivity(BookkeepingActivity.class, book(BookkeepingActivity.class, pg, null)).setup().get();
        View expense = page(screen, 0);
        pickKind(expense, 0);
        // A kind is picked but no amount is typed, so save is refused with the toast. settle then
        // lets any stray request land before the store is checked.
        click(expense.findViewById(R.id.tv_save));
        assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.workAccounts().isEmpty());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void teamIncomeAndTeamExpenseForOneWorkerAreStored() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000303").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "东城工地", "钢筋班").get("id"));
        BookForms.addWorkmate(uid, "李明", "13900000501");
        String worker = server.workers().values().stream().filter(w -> "李明".equals(w.get("name")))
                .map(w -> String.valueOf(w.get("id"))).findFirst().get();
        // Adds the new workmate to the project, so the team screen's worker list holds exactly
        // that one entry.
        BookForms.post("app/book/addProjectFriend", "uid", uid, "sign", "", "pgId", pg, "ids", worker);

        ActivityController<TeamBookkeepingActivity> controller = Robolectric.buildActivity(TeamBookkeepingActivity.class,
                book(TeamBookkeepingActivity.class, pg, null)).setup();
        TeamBookkeepingActivity screen = controller.get();
        View expense = page(screen, 0);
        RecyclerView men = expense.findViewById(R.id.rv_men);
        waitUntil("the project's worker is listed", () -> men.getAdapter() != null && men.getAdapter().getItemCount() == 1);
        // Tapping the worker row selects that worker; the team expense then stores their id as
        // workersId.
        click(row(men, 0));
        pickKind(expense, 2);
        ((EditText) expense.findViewById(R.id.input_money_numb)).setText("300");
        click(expense.findViewById(R.id.tv_save));
        waitUntil("the team expense is stored", () -> server.workAccounts().size() == 1);
        Map<String, Object> paid = only(server);
        assertEquals(0, paid.get("accountType"));
        assertEquals(worker, paid.get("workersId"));
        assertEquals("3", paid.get("outPutType"));
        assertEquals(300.0, (Double) paid.get("money"), 0.001);

        // llSr switches to the income side, pager page 1. Team income shows no worker list and
        // stores an empty workersId.
        click(screen.findViewById(R.id.llSr));
        View income = page(screen, 1);
        assertEquals(View.GONE, income.findViewById(R.id.rl_men).getVisibility());
        pickKind(income, 0);
        assertEquals("工程款", ((TextView) income.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) income.findViewById(R.id.input_money_numb)).setText("5000");
        click(income.findViewById(R.id.tv_save));
        waitUntil("the team income is stored", () -> server.workAccounts().size() == 2);
        // The income is told apart from the expense by excluding the earlier map with equals.
        Map<String, Object> got = server.workAccounts().values().stream().filter(a -> !a.equals(paid)).findFirst().get();
        assertEquals(1, got.get("accountType"));
        assertEquals("", got.get("workersId"));
        assertEquals("1", got.get("outPutType"));
        assertEquals(5000.0, (Double) got.get("money"), 0.001);
        assertEquals(pg, got.get("pgId"));
        settle();
        // After settle, the screen is taken through pause, stop and destroy, so no activity is
        // left running when the test ends.
        controller.pause().stop().destroy();
    }
}
