/*
 * Checks adding workmates to a project in the chooser and taking one off in the reduce screen.
 * Results are counted in the stub server's projectMembers rows for the project's pgId. The screens
 * come from WorkmatesTest.openWorkmates, or are built directly with a pgId extra. Rows are bound
 * with WorkmatesTest.row.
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

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.ChoosingWorkersActivity;
import com.fenvorix.jxzl.ui.activity.ReduceWorkersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProjectMembersTest {

    private static long members(StubServer server, String pg) {
        // Counts member rows whose pgId equals pg. Calling equals on pg means a row with a null
        // pgId simply does not match.
        return server.projectMembers().stream().filter(m -> pg.equals(m.get("pgId"))).count();
    }

    @Test
    public void addTwoWorkmatesToTheProjectAndTakeOneOff() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000201").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "北城工地", "水电班").get("id"));
        BookForms.addWorkmate(uid, "李明", "13900000401");
        BookForms.addWorkmate(uid, "王强", "13900000402");

        ChoosingWorkersActivity choose = WorkmatesTest.openWorkmates(pg);
        RecyclerView list = choose.findViewById(R.id.rvMen);
        waitUntil("both workmates are listed", () -> list.getAdapter().getItemCount() == 2);
        // Confirming with nothing selected must raise a toast and add no members.
        click(choose.findViewById(R.id.tvConfirm));
        assertEquals("请选择要加入项目的工友", ShadowToast.getTextOfLatestToast());
        assertEquals(0, members(server, pg));

        // Each row click selects that workmate, and the counter text reflects the two picks.
        click(row(list, 0).findViewById(R.id.ll_worker_row));
        click(row(list, 1).findViewById(R.id.ll_worker_row));
        assertEquals("已选择2", ((TextView) choose.findViewById(R.id.tv_select_numb)).getText().toString());
        click(choose.findViewById(R.id.tvConfirm));
        waitUntil("two members", () -> members(server, pg) == 2);
        // The chooser finishes only after the save has gone through.
        waitUntil("the screen closes", choose::isFinishing);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReduceWorkersActivity.class).putExtra("pgId", pg);
        // Built directly with the pgId extra, bypassing navigation.
        ReduceWorkersActivity reduce = Robolectric.buildActivity(ReduceWorkersActivity.class, intent).setup().get();
        RecyclerView memberList = reduce.findViewById(R.id.ett_men);
        waitUntil("the members are listed", () -> memberList.getAdapter().getItemCount() == 2);
        // The name is captured before removal so the remaining member can be compared against it.
        String leaving = ((TextView) row(memberList, 0).findViewById(R.id.tv_worker_name)).getText().toString();
        click(row(memberList, 0).findViewById(R.id.ll_worker_row));
        click(reduce.findViewById(R.id.ett_remove));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the removal.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("one member left", () -> members(server, pg) == 1);

        Map<String, Object> staying = server.projectMembers().stream().filter(m -> pg.equals(m.get("pgId"))).findFirst().get();
        // Maps the remaining member's workersId through the workers map to a name, which must
        // differ from the removed one.
        String stayingName = String.valueOf(server.workers().get(String.valueOf(staying.get("workersId"))).get("name"));
        assertTrue(!stayingName.equals(leaving));
        // Runs pending work first so the screen's finish after the removal reply can take effect.
        settle();
        assertTrue(reduce.isFinishing());
    }
}
