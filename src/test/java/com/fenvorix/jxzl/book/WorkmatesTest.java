/*
 * Exercises the workmate chooser screen. The tests add, rename and delete a workmate through its
 * dialogs, jump through the sorted list with the letter side bar, and check that a nameless
 * workmate is refused. The static helpers give a RecyclerView a fixed size and lay it out by hand
 * so that view holders exist; WorkLogTest reuses row the same way.
 */
package com.fenvorix.jxzl.book;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.ChoosingWorkersActivity;
import com.fenvorix.jxzl.widget.WaveSideBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WorkmatesTest {

    /**
     * Opens the chooser for a project with both preselection extras empty.
     */
    static ChoosingWorkersActivity openWorkmates(String pgId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosingWorkersActivity.class)
                .putExtra("pgId", pgId).putExtra("selectId0", "").putExtra("selectId1", "");
        return Robolectric.buildActivity(ChoosingWorkersActivity.class, intent).setup().get();
    }

    /**
     * Measures and lays out the list at a fixed 480 × 800 so its visible rows get bound view
     * holders. Without this, the holder lookups below find nothing.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Only rows that fit within the 800-pixel height have a holder. For a position off screen, the
     * lookup yields null and the itemView access throws.
     */
    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String nameAt(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_worker_name)).getText().toString();
    }

    @Test
    public void addEditAndDeleteAWorkmate() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000101").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "东城工地", "木工班").get("id"));
        ChoosingWorkersActivity screen = openWorkmates(pg);
        RecyclerView list = screen.findViewById(R.id.rvMen);

        // The view with id tvDelAll opens the add-workmate dialog here.
        click(screen.findViewById(R.id.tvDelAll));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.name_input)).setText("王小明");
        ((EditText) add.findViewById(R.id.phone_input)).setText("13900000011");
        click(add.findViewById(R.id.tv_post));
        waitUntil("the workmate is listed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("王小明", nameAt(list, 0));
        assertEquals(1, server.workFriends().size());

        // The edit dialog opens prefilled with the current name.
        click(row(list, 0).findViewById(R.id.tv_worker_edit));
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.name_input);
        assertEquals("王小明", name.getText().toString());
        name.setText("王大明");
        click(edit.findViewById(R.id.tv_post));
        waitUntil("the new name is listed", () -> "王大明".equals(nameAt(list, 0)));
        // The friend record points at the worker whose name the edit changed.
        String workerId = String.valueOf(server.workFriends().get(0).get("workersId"));
        assertEquals("王大明", server.workers().get(workerId).get("name"));

        click(row(list, 0).findViewById(R.id.tv_worker_edit));
        // The delete action sits in the edit dialog and asks for confirmation in a further alert.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("the workmate is deleted", () -> server.workFriends().isEmpty());
        waitUntil("deleted message", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLetterIndexJumpsToTheWorkmatesOfThatLetter() throws Exception {
        freshServer();
        String uid = String.valueOf(login("13800000102").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "西城工地", "瓦工班").get("id"));
        String[] names = {"张三", "安一", "白二", "陈三", "邓四", "冯五", "郭六", "黄七", "蒋八", "孔九", "李十",
                "马一", "彭二", "孙三", "唐四", "王五", "徐六", "杨七", "赵八", "周九"};
        for (int i = 0; i < names.length; i++) {
            // Each workmate gets a distinct phone built from its index, with the last two digits
            // running from 10 to 29.
            BookForms.addWorkmate(uid, names[i], "139000002" + (10 + i));
        }
        ChoosingWorkersActivity screen = openWorkmates(pg);
        RecyclerView list = screen.findViewById(R.id.rvMen);
        waitUntil("all workmates are listed", () -> list.getAdapter().getItemCount() == names.length);
        // The list is ordered by each name's letter rather than by insertion order, so the name
        // added second comes first.
        assertEquals("安一", nameAt(list, 0));

        WaveSideBarView side = screen.findViewById(R.id.sideView);
        // The side bar gets 540 pixels of height. The touch position below assumes its letters
        // split that height into 27 equal slots.
        side.measure(View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        side.layout(0, 0, 24, 540);
        // 11.5 × 540 / 27 = 230 pixels, the middle of the twelfth slot, which is the slot the
        // variable is named after.
        float letterL = 11.5f * 540 / 27;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point make one tap on that letter.
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, letterL, 0));
        side.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, letterL, 0));
        settle();

        layout(list);
        // After the jump, the first visible row must be the first workmate under that letter, and
        // it must show the letter header.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("李十", nameAt(list, first));
        assertEquals(View.VISIBLE, row(list, first).findViewById(R.id.tv_worker_letter).getVisibility());
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000103").get("id"));
        String pg = String.valueOf(BookForms.createProject(uid, "南城工地", "钢筋班").get("id"));
        ChoosingWorkersActivity screen = openWorkmates(pg);
        settle();

        click(screen.findViewById(R.id.tvDelAll));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.phone_input)).setText("13900000301");
        // A phone alone is not enough: the post is refused with a toast, the dialog stays open and
        // nothing is stored.
        click(add.findViewById(R.id.tv_post));
        settle();

        assertEquals("请输入工友的姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertTrue(server.workFriends().isEmpty());
    }
}
