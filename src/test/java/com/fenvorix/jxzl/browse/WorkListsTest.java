/*
 * Exercises the job list ZgzFragment, the worker list ZgrFragment and RecruitActivity against a
 * fresh StubServer. It checks paging by ten, filtering by one trade picked in the two-level trade
 * dialog, and refusing an empty search. Fragments are placed in the bare Host activity through
 * host, which opens it through the Screens rule and commits the fragment synchronously. morePosts
 * copies a seeded post so that 14 rows exist, enough for a second page. count, item and rowText
 * read the adapter and the laid-out rows, returning -1 or null rather than failing while a list is
 * not ready.
 */
package com.fenvorix.jxzl.browse;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.TestSupport;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.RecruitActivity;
import com.fenvorix.jxzl.ui.dialog.JxTypeListOneDialog;
import com.fenvorix.jxzl.ui.fragment.ZgrFragment;
import com.fenvorix.jxzl.ui.fragment.ZgzFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The job list (ZgzFragment), the worker list (ZgrFragment) and RecruitActivity. Nothing in the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class WorkListsTest {

    /**
     * host and recruitScreenListsWorkers open every activity through this rule rather than holding
     * controllers themselves.
     */
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /** A bare screen to hold one of the list fragments, as the app never hosts them. */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutId() {
            // Any layout would do, since host adds the fragment to android.R.id.content rather
            // than to a view inside this layout.
            return R.layout.activity_rec_work_rec;
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void initContent() {
        }
    }

    @Test
    public void jobListPagesAndFiltersByTrade() {
        StubServer server = freshServer();
        // Twelve copies plus the two seeded job posts make 14, so with pages of ten the first page
        // holds 10 and load-more brings 4 more.
        morePosts(server, 5, 12);
        login("13900000001");
        // Each list test saves an empty AreaBean before its screen opens, so all of them start
        // from the same stored area.
        JxzlApp.getInstance().saveArea(new AreaBean());
        View root = host(new ZgzFragment());
        RecyclerView list = root.findViewById(R.id.recyclerView);

        waitUntil("the first page", () -> count(list) == 10);
        ((SmartRefreshLayout) root.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil("the second page", () -> count(list) == 14);

        // Group 1, trade 0 of the dialog is picked; the row label tv_jx must then read 木工.
        pickTrade(root, R.id.ll_jx, 1, 0);
        assertEquals("木工", ((TextView) root.findViewById(R.id.tv_jx)).getText().toString());
        // The filter is expected to leave exactly one job, titled 招钢筋工、木工 and shown as pinned with
        // 置顶.
        waitUntil("only the 木工 job", () -> count(list) == 1);
        assertEquals("招钢筋工、木工", rowText(list, 0, R.id.tv_title));
        assertEquals("置顶", rowText(list, 0, R.id.tv_delete));
    }

    @Test
    public void jobSearchWithoutWordsIsRefused() {
        freshServer();
        JxzlApp.getInstance().saveArea(new AreaBean());
        View root = host(new ZgzFragment());
        RecyclerView list = root.findViewById(R.id.recyclerView);
        waitUntil("the jobs", () -> count(list) == 2);
        EditText search = root.findViewById(R.id.rt_search);
        // Three spaces stand for a query with no words; the search must be refused with a toast,
        // and the list keeping its two rows shows no new load replaced it.
        search.setText("   ");
        // onEditorAction with IME_ACTION_SEARCH does what the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(list));
    }

    @Test
    public void workerListPagesAndFiltersByTrade() {
        StubServer server = freshServer();
        // For the worker list morePosts copies post 0, again giving 2 + 12 = 14 workers.
        morePosts(server, 4, 12);
        server.posts(4).get(1).put("workIds", "11"); // 张师傅 is the one 木工
        JxzlApp.getInstance().saveArea(new AreaBean());
        View root = host(new ZgrFragment());
        RecyclerView list = root.findViewById(R.id.recyclerView);

        waitUntil("the first page", () -> count(list) == 10);
        // Page 1 is asked for twice at start (directly and once the trades arrive): more is asked
        // for whenever the list rests at that page.
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        waitUntil("the second page", () -> {
            if (count(list) == 10) {
                refresh.autoLoadMore();
            }
            return count(list) == 14;
        });

        // Here the dialog opens from tv_jx itself, whereas the job list opens it from the ll_jx
        // row.
        pickTrade(root, R.id.tv_jx, 1, 0);
        waitUntil("only the 木工 worker", () -> count(list) == 1);
        assertEquals("张师傅", rowText(list, 0, R.id.tv_recruit_title));
    }

    @Test
    public void recruitScreenListsWorkers() {
        freshServer();
        JxzlApp.getInstance().saveArea(new AreaBean());
        RecruitActivity screen = screens.open(Robolectric.buildActivity(RecruitActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the workers", () -> count(list) == 2);
        // Before any pick the trade label reads 所有工种.
        assertEquals("所有工种", ((TextView) screen.findViewById(R.id.tvJx)).getText().toString());
    }

    /** Copies of the first seeded post of this kind (keeping its trade), with new ids. */
    private static void morePosts(StubServer server, int kind, int n) {
        List<Map<String, Object>> posts = server.posts(kind);
        // Kind 5 copies its second post and every other kind its first; the copy is a shallow
        // HashMap copy, so it keeps that post's trade and title. Only the id changes, counting up
        // from 90000 so each copy differs from the others.
        Map<String, Object> model = posts.get(kind == 5 ? 1 : 0);
        for (int i = 0; i < n; i++) {
            Map<String, Object> p = new HashMap<>(model);
            p.put("id", String.valueOf(90000 + i));
            posts.add(p);
        }
    }

    private View host(Fragment fragment) {
        Host host = screens.open(Robolectric.buildActivity(Host.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The view is read right after commitNow, which has already created it.
        return fragment.getView();
    }

    /** Opens the trade dialog once the trades have loaded, picks a trade group and one of its trades. */
    private static void pickTrade(View root, int rowId, int parent, int child) {
        // The click is repeated on every poll because the dialog can only offer trades once they
        // have loaded. The wait ends only when the latest dialog is a showing JxTypeListOneDialog
        // whose rl_1 has a row at position 0.
        waitUntil("the trade dialog opens", () -> {
            click(root.findViewById(rowId));
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof JxTypeListOneDialog && d.isShowing() && item(d.findViewById(R.id.rl_1), 0) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // rl_1 lists the trade groups and rl_2 the trades of the chosen group, so the group must
        // be clicked before the trade.
        click(item(dialog.findViewById(R.id.rl_1), parent));
        click(item(dialog.findViewById(R.id.rl_2), child));
    }

    private static int count(RecyclerView list) {
        // -1 marks a list without an adapter, so a wait for a count of 0 cannot mistake a list
        // that has not loaded for an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out. The whole window is
        // therefore measured at 1080 wide and at most 1920 tall, laid out, and the main looper run
        // for 50 ms so posted layout work finishes. A row beyond that height has no holder and
        // gives null.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
