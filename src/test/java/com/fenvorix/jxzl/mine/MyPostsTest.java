/*
 * Covers the user's own posts in MyReleaseActivity, the collection list and the browsing history,
 * each a ViewPager of list pages indexed by post kind 0 to 6. page waits for a page's fragment
 * view from MyPagerAdapter; list then finds that page's RecyclerView by the id in LIST_IDS and
 * waits for its adapter. Every wait goes through await, which advances the main looper 50 ms per
 * poll. Tests change the server's maps directly (review state, collections, scores, logged-in
 * set), then read rows back through layoutTall, titles, states and checkBoxOf. Deleting follows
 * one order: 管理 in the title bar, tick rows, press the page's delete button.
 */
package com.fenvorix.jxzl.mine;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.MyPagerAdapter;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.BrowseRecordsActivity;
import com.fenvorix.jxzl.ui.activity.CollectionListActivity;
import com.fenvorix.jxzl.ui.activity.MyReleaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** My posts, my collections, browsing history. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    /** The rows of each list's page, by the page's list id: machinery, workers, jobs, companies. */
    private static final int[] LIST_IDS = {R.id.rcv, R.id.rcv, R.id.rcv, R.id.rcv, R.id.recyclerView, R.id.recycler_view, R.id.rcv};

    @Test
    public void myPostsShowReviewStateAndBulkDeleteRemovesTheChosenOnes() {
        StubServer server = freshServer();
        String uid = (String) login("13900000001").get("id");
        // The user's own kind 0 posts are gathered from the server so the page's rows can be
        // checked against them.
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> p : server.posts(0)) {
            if (uid.equals(p.get("memberId"))) {
                own.add(p);
            }
        }
        // At least two own posts are needed so both review states below can be set.
        assertTrue(own.size() >= 2);
        // isCheck 0 and 2 are expected to read 审核中 and 未通过; the remaining own posts show 已发布.
        own.get(0).put("isCheck", 0);
        own.get(1).put("isCheck", 2);

        MyReleaseActivity screen = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        RecyclerView list = list(pager, 0);
        // The page lists only this user's posts, so its count must equal own.size().
        await("my 求租 posts", () -> list.getAdapter().getItemCount() == own.size());
        // states is keyed by title, so these checks rely on the own posts having distinct titles.
        Map<String, String> states = states(list);
        assertEquals("审核中", states.get(String.valueOf(own.get(0).get("title"))));
        assertEquals("未通过", states.get(String.valueOf(own.get(1).get("title"))));
        for (int i = 2; i < own.size(); i++) {
            assertEquals("已发布", states.get(String.valueOf(own.get(i).get("title"))));
        }
        // The 招工 page lists the user's job posts too.
        RecyclerView jobs = list(pager, 5);
        // count returns a long, so the wait compares it with the adapter's int count.
        long ownJobs = server.posts(5).stream().filter(p -> uid.equals(p.get("memberId"))).count();
        assertTrue(ownJobs > 0);
        await("my 招工 posts", () -> jobs.getAdapter().getItemCount() == ownJobs);

        // 管理, tick the 审核中 post, 删除.
        click(findText(screen.findViewById(R.id.title_bar), "管理"));
        // After 管理, fl_all_delect, the bar holding the delete button, must be visible on page 0.
        View page = page(pager, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_all_delect).getVisibility());
        String id = String.valueOf(own.get(0).get("id"));
        // Only the 审核中 post is ticked, so exactly one post should leave the server and the list
        // should reload one row shorter.
        click(checkBoxOf(list, String.valueOf(own.get(0).get("title")), R.id.item_recy_checkbox));
        click(page.findViewById(R.id.rt_delect));
        // The server deleting the post and the list reloading happen separately, so both are
        // waited on before the 删除成功 toast is checked.
        await("the post deleted", () -> server.post(id) == null);
        await("the list reloaded", () -> list.getAdapter().getItemCount() == own.size() - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(states(list).containsKey(String.valueOf(own.get(0).get("title"))));

        // The 找活 and 企业 pages delete their ticked posts too.
        for (int kind : new int[] {4, 6}) {
            // Kinds 4 and 6 find their rows by name, not title, and use other ids: cbCheck and
            // rtDelect on kind 4, cb_company_select and rt_delect on kind 6. With the user's only
            // post of that kind gone, the page must show its ll_error empty state and an adapter
            // count of 0.
            Map<String, Object> mine = server.posts(kind).stream().filter(p -> uid.equals(p.get("memberId"))).findFirst().get();
            RecyclerView rows = list(pager, kind);
            await("my posts of kind " + kind, () -> rows.getAdapter().getItemCount() > 0);
            click(checkBoxOf(rows, String.valueOf(mine.get("name")), kind == 4 ? R.id.cbCheck : R.id.cb_company_select));
            click(page(pager, kind).findViewById(kind == 4 ? R.id.rtDelect : R.id.rt_delect));
            await("the post of kind " + kind + " deleted", () -> server.post(String.valueOf(mine.get("id"))) == null);
            await("the empty page of kind " + kind, () -> page(pager, kind).findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
            assertEquals(0, rows.getAdapter().getItemCount());
        }
    }

    @Test
    public void aListWithEveryRowTickedReloads() {
        freshServer();
        login("13900000001");
        MyReleaseActivity screen = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        RecyclerView list = list(pager, 0);
        await("my posts", () -> list.getAdapter().getItemCount() > 0);
        click(findText(screen.findViewById(R.id.title_bar), "管理"));
        // Select-all ticks every row; the refresh afterwards reloads the list, and the first
        // reloaded row must come back unticked.
        click(page(pager, 0).findViewById(R.id.cb_check_all));
        settle();
        ((SmartRefreshLayout) page(pager, 0).findViewById(R.id.refreshLayout)).autoRefresh();
        await("the reloaded rows unticked", () -> list.getChildCount() > 0
                && !((CheckBox) list.getChildAt(0).findViewById(R.id.item_recy_checkbox)).isChecked());
    }

    @Test
    public void untickingOneRowAfterSelectAllKeepsTheOthersTicked() {
        StubServer server = freshServer();
        String uid = (String) login("13900000001").get("id");
        for (int kind : new int[] {4, 5, 6}) {
            // Each of kinds 4, 5 and 6 gets a copy of the user's first post with a new id, so
            // every page tested has at least two own rows.
            Map<String, Object> second = new HashMap<>(server.posts(kind).stream().filter(p -> uid.equals(p.get("memberId"))).findFirst().get());
            second.put("id", "second-" + kind);
            server.posts(kind).add(second);
        }
        MyReleaseActivity screen = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        click(findText(screen.findViewById(R.id.title_bar), "管理"));
        for (int kind : new int[] {0, 4, 5, 6}) {
            RecyclerView rows = list(pager, kind);
            await("two rows of kind " + kind, () -> rows.getChildCount() >= 2);
            // Each page names its row box differently: cbCheck on kind 4, cb_company_select on
            // kind 6, item_recy_checkbox otherwise; kind 4 also has its own select-all id.
            int box = kind == 4 ? R.id.cbCheck : kind == 6 ? R.id.cb_company_select : R.id.item_recy_checkbox;
            // After select-all, unticking row 0 must leave row 1 ticked; settle after each click
            // lets the rows redraw before the check.
            click(page(pager, kind).findViewById(kind == 4 ? R.id.cbCheckAll : R.id.cb_check_all));
            settle();
            click(rows.getChildAt(0).findViewById(box));
            settle();
            assertTrue("kind " + kind, ((CheckBox) rows.getChildAt(1).findViewById(box)).isChecked());
        }
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreenOnce() throws Exception {
        StubServer server = freshServer();
        String uid = (String) login("13900000001").get("id");
        MyReleaseActivity screen = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // All seven pages are loaded first, so the refresh of page 4 below is the request that
        // meets the lost session.
        for (int kind = 0; kind <= 6; kind++) {
            RecyclerView rows = list(pager, kind);
            await("my posts of kind " + kind, () -> rows.getAdapter().getItemCount() > 0);
        }
        // Removing the uid from the server's logged-in set makes the server treat this user's next
        // request as not logged in.
        server.loggedIn().remove(uid);
        ((SmartRefreshLayout) page(pager, 4).findViewById(R.id.refreshLayout)).autoRefresh();
        // The main thread's tasks one at a time until the -103, then two seconds more (idling would never end in a loop).
        for (long end = System.currentTimeMillis() + 10000; JxzlApp.getInstance().isLoggedIn() && System.currentTimeMillis() < end; Thread.sleep(2)) {
            // Tasks run one at a time, with a ten-second cap, until the app logs the user out; the
            // short sleep lets network replies arrive between tasks.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(2)) {
            // The further two seconds let any later reply also reach the main thread, so a second
            // login screen would show up in the count below.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(JxzlApp.getInstance().isLoggedIn());
        int logins = 0;
        // getNextStartedActivity removes each intent it returns, so the loop drains every started
        // screen and counts those for WxLoginActivity; exactly one is allowed.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            logins += WxLoginActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, logins);
        // An idle main looper afterwards shows no task keeps posting itself.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void deletingWithNothingChosenIsRefused() {
        StubServer server = freshServer();
        login("13900000001");
        int before = server.posts(0).size();
        MyReleaseActivity screen = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        RecyclerView list = list(pager, 0);
        await("my posts", () -> list.getAdapter().getItemCount() > 0);
        click(findText(screen.findViewById(R.id.title_bar), "管理"));
        for (int kind : new int[] {0, 4, 6}) {
            // Resetting the toasts makes each page's refusal be seen on its own rather than the
            // previous page's toast.
            ShadowToast.reset();
            click(page(pager, kind).findViewById(kind == 4 ? R.id.rtDelect : R.id.rt_delect));
            settle();
            assertEquals("请选择要删除的信息", ShadowToast.getTextOfLatestToast());
        }
        // The kind 0 post count is unchanged, so no delete reached the server.
        assertEquals(before, server.posts(0).size());
    }

    @Test
    public void collectionsListTheCollectedPostsOfEachKind() {
        StubServer server = freshServer();
        String uid = (String) login("13700000021").get("id");
        LinkedHashSet<String> collected = new LinkedHashSet<>();
        for (int kind = 0; kind <= 6; kind++) {
            // The first post of every kind is collected, giving each page exactly one collected
            // post.
            collected.add(String.valueOf(server.posts(kind).get(0).get("id")));
        }
        server.collections().put(uid, collected);

        CollectionListActivity screen = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        for (int kind = 0; kind <= 6; kind++) {
            RecyclerView list = list(pager, kind);
            await("the collected post of kind " + kind, () -> list.getAdapter().getItemCount() == 1);
        }
        assertEquals(String.valueOf(server.posts(0).get(0).get("title")), titles(list(pager, 0)).get(0));

        // Deleting in the collection list only takes the post out of the collection.
        String id = String.valueOf(server.posts(0).get(0).get("id"));
        click(findText(screen.findViewById(R.id.title_bar), "管理"));
        click(checkBoxOf(list(pager, 0), String.valueOf(server.posts(0).get(0).get("title")), R.id.item_recy_checkbox));
        click(page(pager, 0).findViewById(R.id.rt_delect));
        // Removing from the collection leaves the post on the server, which assertNotNull checks;
        // the page then shows 暂无数据 in its empty state.
        await("un-collected", () -> !server.collections().get(uid).contains(id));
        assertNotNull(server.post(id));
        await("the empty state", () -> ((TextView) page(pager, 0).findViewById(R.id.error_text)).getText().toString().equals("暂无数据")
                && page(pager, 0).findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void browsingHistoryListsAPostAfterItsPhoneWasUnlocked() throws Exception {
        StubServer server = freshServer();
        String uid = (String) login("13700000022").get("id");
        Map<String, Object> machinery = server.posts(1).get(0);
        Map<String, Object> job = server.posts(5).get(0);

        // Nothing looked at yet: the page shows its empty state.
        BrowseRecordsActivity empty = Robolectric.buildActivity(BrowseRecordsActivity.class).setup().get();
        ViewPager emptyPager = empty.findViewById(R.id.view_pager);
        // With nothing unlocked, the 出租 page at index 1 shows ll_error with 暂无数据 and an empty
        // adapter.
        await("the empty state", () -> list(emptyPager, 1) != null
                && page(emptyPager, 1).findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) page(emptyPager, 1).findViewById(R.id.error_text)).getText().toString());
        assertEquals(0, list(emptyPager, 1).getAdapter().getItemCount());

        // 100 points pay for both unlocks, which go straight to the server's scoreOperate endpoint
        // rather than through a screen.
        server.scores().put(uid, 100);
        unlock(uid, String.valueOf(machinery.get("id")));
        unlock(uid, String.valueOf(job.get("id")));

        // A new BrowseRecordsActivity is opened so its pages load the history after the unlocks;
        // page 0 stays empty since nothing of that kind was unlocked.
        BrowseRecordsActivity screen = Robolectric.buildActivity(BrowseRecordsActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        RecyclerView machineryList = list(pager, 1);
        await("the looked-at 出租 post", () -> machineryList.getAdapter().getItemCount() == 1);
        assertEquals(String.valueOf(machinery.get("title")), titles(machineryList).get(0));
        RecyclerView jobList = list(pager, 5);
        await("the looked-at 招工 post", () -> jobList.getAdapter().getItemCount() == 1);
        assertEquals(0, list(pager, 0).getAdapter().getItemCount());
    }

    /** Waits as TestSupport.waitUntil does, letting frames and the refresh layout's timers run. */
    private static void await(String what, BooleanSupplier condition) {
        com.fenvorix.jxzl.TestSupport.waitUntil(what, () -> {
            // The 50 ms advance happens before the condition is read on every poll, so each check
            // also sees work that came due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Unlocks a post's phone number on the stand-in, as the details screens do (tag 0). */
    private static void unlock(String uid, String postId) throws Exception {
        // uid and id say who unlocks which post; the call is synchronous, the response is closed
        // by try-with-resources, and an unsuccessful status fails the test.
        FormBody body = new FormBody.Builder().add("uid", uid).add("id", postId).add("tag", "0").build();
        Request request = new Request.Builder().url(AppConfig.serverUrl + "app/score/scoreOperate").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private static View page(ViewPager pager, int index) {
        // The adapter is set only once the activity has built its pages, and a page's fragment has
        // a view only after the pager has created it, so both are waited on.
        await("the pages", () -> pager.getAdapter() != null);
        MyPagerAdapter adapter = (MyPagerAdapter) pager.getAdapter();
        await("page " + index, () -> adapter.getItem(index).getView() != null);
        return adapter.getItem(index).getView();
    }

    private static RecyclerView list(ViewPager pager, int index) {
        // LIST_IDS is indexed by page because the pages use different RecyclerView ids:
        // recyclerView on page 4, recycler_view on page 5, rcv elsewhere.
        RecyclerView list = page(pager, index).findViewById(LIST_IDS[index]);
        await("the list's adapter", () -> list.getAdapter() != null);
        return list;
    }

    private static void layoutTall(RecyclerView list) {
        settle();
        // Measuring 1080 by 20000 exactly lets the list create a child view for every row that
        // fits in 20000 pixels, so getChildCount covers the whole list rather than one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static List<String> titles(RecyclerView list) {
        layoutTall(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.item_recy_info_title)).getText().toString());
        }
        return out;
    }

    /** Title to review-state badge of the machinery rows. */
    private static Map<String, String> states(RecyclerView list) {
        // Titles are the keys, so two rows with the same title keep only the later row's badge.
        layoutTall(list);
        Map<String, String> out = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.put(((TextView) row.findViewById(R.id.item_recy_info_title)).getText().toString(),
                    ((TextView) row.findViewById(R.id.item_recy_info_status)).getText().toString());
        }
        return out;
    }

    /** The visible tick box of the row that shows the text. */
    private static View checkBoxOf(RecyclerView list, String text, int boxId) {
        // Rows are searched in layout order, and the first one containing the text wins; its box
        // must be visible, otherwise the assertion fails.
        layoutTall(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (search(list.getChildAt(i), text) != null) {
                View box = list.getChildAt(i).findViewById(boxId);
                assertEquals(View.VISIBLE, box.getVisibility());
                return box;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View findText(View root, String text) {
        View found = search(root, text);
        if (found == null) {
            throw new AssertionError("no " + text);
        }
        return found;
    }

    private static View search(View root, String text) {
        // Depth-first, children in order, returning the first TextView whose whole text equals the
        // given text; a partial match does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = search(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
