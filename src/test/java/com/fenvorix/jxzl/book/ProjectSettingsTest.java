/*
 * Tests picking a project leader and a cashier on the project settings screen, and saving them.
 * The settings screen is opened with a project RecordBean built by a Gson round trip. Each choice
 * goes through a ChoosingWorkersActivity that the settings screen starts. pick opens that recorded
 * intent itself, because Robolectric records started activities instead of launching them. After
 * saving, the stub server's group entry must hold the workers' ids as leadId and cashierId.
 */
package com.fenvorix.jxzl.book;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static com.fenvorix.jxzl.book.WorkmatesTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.RecordBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.ChoosingWorkersActivity;
import com.fenvorix.jxzl.ui.activity.ProjectSettingsActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProjectSettingsTest {

    /** Opens the picker the settings screen started and picks the workmate at the position. */
    private static void pick(ProjectSettingsActivity settings, int position) {
        // Takes the most recent started intent, so pick must follow the click that opened the
        // chooser, with no other launch in between.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChoosingWorkersActivity.class.getName(), started.getComponent().getClassName());
        ChoosingWorkersActivity picker = Robolectric.buildActivity(ChoosingWorkersActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvMen);
        // Both workmates added by the test must load before a row is clicked.
        waitUntil("the workmates are listed", () -> list.getAdapter().getItemCount() == 2);
        click(row(list, position).findViewById(R.id.ll_worker_row));
        // A single row click is expected to close the picker at once, with no confirm step.
        assertEquals(true, picker.isFinishing());
    }

    @Test
    public void setTheLeaderAndTheCashier() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000301").get("id"));
        Map<String, Object> project = BookForms.createProject(uid, "高新工地", "模板班");
        String pg = String.valueOf(project.get("id"));
        BookForms.addWorkmate(uid, "李明", "13900000501");
        BookForms.addWorkmate(uid, "王强", "13900000502");
        RecordBean record = new Gson().fromJson(new Gson().toJson(project), RecordBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectSettingsActivity.class)
                .putExtra("Record_Bean", record).putExtra("type", 1);
        ProjectSettingsActivity settings = Robolectric.buildActivity(ProjectSettingsActivity.class, intent).setup().get();

        // Saving before any leader is chosen must be refused with a toast.
        click(settings.findViewById(R.id.rt_determine));
        assertEquals("请选择领导", ShadowToast.getTextOfLatestToast());

        click(settings.findViewById(R.id.tv_fzr));
        // Position 0 is expected to be 李明 and position 1 王强, as the text checks below confirm.
        pick(settings, 0);
        click(settings.findViewById(R.id.tv_cashier));
        pick(settings, 1);
        assertEquals("李明", ((TextView) settings.findViewById(R.id.tv_fzr)).getText().toString());
        assertEquals("王强", ((TextView) settings.findViewById(R.id.tv_cashier)).getText().toString());

        click(settings.findViewById(R.id.rt_determine));
        // Polls the stored group until its cashierId has been written.
        waitUntil("the settings are saved", () -> !String.valueOf(server.projectGroups().get(pg).get("cashierId")).isEmpty());
        Map<String, Object> group = server.projectGroups().get(pg);
        // The stored ids are looked up in the workers map to confirm they point to the right
        // people.
        assertEquals("李明", server.workers().get(String.valueOf(group.get("leadId"))).get("name"));
        assertEquals("王强", server.workers().get(String.valueOf(group.get("cashierId"))).get("name"));
        waitUntil("the screen closes", settings::isFinishing);
    }
}
