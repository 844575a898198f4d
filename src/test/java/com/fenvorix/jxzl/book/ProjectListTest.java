/*
 * Drives the work-record screen's three tab lists. The tests create team projects through the add
 * dialog, settle them into the settled tab, delete a settled one, and check that a group name is
 * required. Pages are found by their fragment's is_private argument, and rows are bound straight
 * through the adapter. Assertions cross-check the screen against the stub server's projectGroups
 * map.
 */
package com.fenvorix.jxzl.book;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.TestSupport;
import com.fenvorix.jxzl.bean.RecordBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.CalendarActivity;
import com.fenvorix.jxzl.ui.activity.WorkRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /** The list page of a tab: 0 班组, 1 个人, 2 已结清. */
    private static View page(WorkRecordActivity screen, int tab) {
        // Matches fragments by argument, not by their order in the manager, and skips fragments
        // without arguments. Bundle.getInt returns 0 for an absent key, so a fragment whose
        // arguments lack is_private would match tab 0.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("is_private") == tab) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    private static RecyclerView list(WorkRecordActivity screen, int tab) {
        return page(screen, tab).findViewById(R.id.recyclerView);
    }

    /** The row view of a list, bound as the list shows it. */
    private static View row(RecyclerView list, int position) {
        // Binds a new holder of view type 0 instead of reading a laid-out child, so rows can be
        // inspected without a layout pass.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_project_name)).getText().toString();
    }

    private static void newTeamProject(WorkRecordActivity screen, String project, String group) {
        // The empty-state block ll_but is visible only before the first team project exists, and
        // the add control differs between the two states. The helper therefore clicks
        // btn_add_record1 when the list is empty and ll_but1 otherwise.
        View empty = page(screen, 0).findViewById(R.id.ll_but);
        click(empty.getVisibility() == View.VISIBLE ? page(screen, 0).findViewById(R.id.btn_add_record1)
                : page(screen, 0).findViewById(R.id.ll_but1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_input)).setText(project);
        ((EditText) dialog.findViewById(R.id.phone_input)).setText(group);
        click(dialog.findViewById(R.id.tv_post));
    }

    private static void confirm() {
        // Confirms whatever dialog opened last, so it must be called right after the click that
        // shows that dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
    }

    @Test
    public void createSettleAndDeleteProjects() {
        StubServer server = freshServer();
        login("13800001201");
        WorkRecordActivity screen = screens.open(Robolectric.buildActivity(WorkRecordActivity.class));
        waitUntil("the empty team tab", () -> page(screen, 0).findViewById(R.id.ll_but).getVisibility() == View.VISIBLE);

        newTeamProject(screen, "滨江工地", "木工班");
        waitUntil("the new project in the team tab", () -> list(screen, 0).getAdapter().getItemCount() == 1);
        assertEquals("滨江工地-木工班", title(row(list(screen, 0), 0)));
        // Creating a project also starts the calendar screen for it, with the new project in
        // Record_Bean.
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("滨江工地", ((RecordBean) calendar.getParcelableExtra("Record_Bean")).getProjectName());
        // A team project must not appear in the personal tab.
        assertEquals(0, list(screen, 1).getAdapter().getItemCount());

        newTeamProject(screen, "城北工地", "钢筋班");
        waitUntil("two team projects", () -> list(screen, 0).getAdapter().getItemCount() == 2);

        // settle both: the newest is listed first
        for (int i = 0; i < 2; i++) {
            // Always clicks row 0: the newest project is listed first, and each settle removes it
            // from the team tab. So 城北工地 is settled first, then 滨江工地.
            click(row(list(screen, 0), 0).findViewById(R.id.tv_join_price));
            confirm();
            // left runs 1, then 0; it is copied into its own local so the lambda can capture it.
            int left = 1 - i;
            waitUntil("the project leaves the team tab", () -> list(screen, 0).getAdapter().getItemCount() == left);
        }
        waitUntil("both under settled", () -> list(screen, 2).getAdapter().getItemCount() == 2);
        assertEquals("城北工地-钢筋班", title(row(list(screen, 2), 0)));
        assertEquals("滨江工地-木工班", title(row(list(screen, 2), 1)));
        for (Map<String, Object> g : server.projectGroups().values()) {
            // String.valueOf followed by parseDouble accepts a stored 1, 1.0 or "1" alike.
            assertEquals(1.0, Double.parseDouble(String.valueOf(g.get("state"))), 0);
        }

        // delete 城北工地 from the settled tab
        View settledRow = row(list(screen, 2), 0);
        // Settled rows hide the settle control, so only the other row action is left to use.
        assertEquals(View.GONE, settledRow.findViewById(R.id.tv_join_price).getVisibility());
        // On a settled row, this control starts the delete that the dialog confirms.
        click(settledRow.findViewById(R.id.tv_invite_colleagues));
        confirm();
        waitUntil("one settled project left", () -> list(screen, 2).getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("滨江工地-木工班", title(row(list(screen, 2), 0)));
        // The server keeps only the project that was not deleted.
        assertEquals(1, server.projectGroups().size());
        assertEquals("滨江工地", server.projectGroups().values().iterator().next().get("projectName"));
    }

    @Test
    public void aTeamProjectNeedsAGroupName() {
        StubServer server = freshServer();
        login("13800001202");
        WorkRecordActivity screen = screens.open(Robolectric.buildActivity(WorkRecordActivity.class));
        waitUntil("the empty team tab", () -> page(screen, 0).findViewById(R.id.ll_but).getVisibility() == View.VISIBLE);

        // An empty group name must be rejected on the client side before any request is made.
        newTeamProject(screen, "滨江工地", "");
        settle();
        assertEquals("请输入班组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(server.projectGroups().isEmpty());
        // Passes only if a dialog exists and is still showing, meaning the rejected input leaves
        // the add dialog open.
        assertFalse(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
