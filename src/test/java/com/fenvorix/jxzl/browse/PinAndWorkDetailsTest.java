/*
 * Drives three app screens under Robolectric against a fresh StubServer. The first test pins one
 * of the logged-in user's own 出租 posts for seven days. The other two open a job's and a worker's
 * details screen from the similar-items list of another details screen. Each test logs in by phone
 * number, then reads the seeded posts straight from the server so it can match rows and titles
 * against them. Waiting goes through waitUntil and settle, and layoutTall lays a list out tall so
 * its rows exist as child views before they are inspected.
 */
package com.fenvorix.jxzl.browse;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static com.fenvorix.jxzl.browse.BrowseTest.buyPoints;
import static com.fenvorix.jxzl.browse.BrowseTest.layoutTall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.JobInfoBean;
import com.fenvorix.jxzl.bean.TypeBean;
import com.fenvorix.jxzl.bean.WorkerBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.FindWorkDesActivity;
import com.fenvorix.jxzl.ui.activity.InfoActivity;
import com.fenvorix.jxzl.ui.activity.ZgrDesActivity;
import com.fenvorix.jxzl.ui.fragment.InfoFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Pinning one's own post; a job's and a worker's details opened from their lists. */
@RunWith(RobolectricTestRunner.class)
public class PinAndWorkDetailsTest {

    @Test
    public void pinningOwnPostSetsItOnTop() throws Exception {
        StubServer server = freshServer();
        // The cached area preference is written before any screen opens, so every test starts the
        // screens from the same stored area value.
        CachedPreferenceStore.getInstance().putString("PREFERENCE_AREA_DATA", "");
        // login returns the member as a map; its id is what the server's posts store as memberId
        // and what server.score is looked up by.
        String uid = (String) login("13900000001").get("id");
        buyPoints(server, uid);
        // The server's score is copied into the app's pending count before the list opens; before
        // is read after that, so the final check measures from the balance the pin is paid from.
        JxzlApp.getInstance().setPendingCount(server.score(uid));
        int before = server.score(uid);

        // The home screen's 出租 list (msgType 1), hosted here by an app activity.
        InfoActivity host = Robolectric.buildActivity(InfoActivity.class).setup().get();
        InfoFragment list = InfoFragment.newInstance(new TypeBean(1, "出租"));
        // commitNow runs the transaction at once, so the fragment's view exists on the next line;
        // with a plain commit, getView would still be null until the main looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.rcv);
        // The wait covers both a missing adapter and an empty one, as either may be seen before
        // the posts arrive.
        waitUntil("the posts", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        settle();
        // Without the tall layout, getChildCount could be zero and the loop below would find no
        // row.
        layoutTall(rows);
        Map<String, Object> own = null;
        View pin = null;
        // Each on-screen row is matched to a server post by title, and only a post whose memberId
        // is this user counts, so another member's row is never picked; tv_delete in that row is
        // the pin control. The outer loop stops at the first row that matched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String title = ((TextView) row.findViewById(R.id.item_recy_info_title)).getText().toString();
            for (Map<String, Object> p : server.posts(1)) {
                if (title.equals(p.get("title")) && uid.equals(p.get("memberId"))) {
                    own = p;
                    pin = row.findViewById(R.id.tv_delete);
                }
            }
            if (pin != null) {
                break;
            }
        }
        // The pin control must be visible and labelled 置顶 on the user's own row before it is
        // clicked.
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals("置顶", ((TextView) pin).getText().toString());

        click(pin);
        // Clicking first opens a choice of days; the wait checks for a dialog that actually holds
        // day7, since until then the latest dialog may be none or another one.
        waitUntil("the days dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.day7) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.day7));
        // Choosing seven days opens a second dialog whose title_text states the cost; 70 is
        // expected there and is the same amount later taken off the score.
        Dialog cost = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) cost.findViewById(R.id.title_text)).getText().toString().contains("70"));
        // tv_phone in the cost dialog is the button that confirms the pin.
        click(cost.findViewById(R.id.tv_phone));
        // own is reassigned inside the loop, so it is copied to an effectively final local before
        // the lambda can use it.
        Map<String, Object> pinned = own;
        // The server marks the pin by setting isTop to 1 in the same post map, so the wait reads
        // that map directly; Integer.valueOf(1).equals also copes with isTop being absent.
        waitUntil("the post pinned", () -> Integer.valueOf(1).equals(pinned.get("isTop")));
        // For example, a balance of 100 before the pin must end at 30.
        assertEquals(before - 70, server.score(uid));
    }

    @Test
    public void jobDetailsOpenFromTheJobList() {
        StubServer server = freshServer();
        CachedPreferenceStore.getInstance().putString("PREFERENCE_AREA_DATA", "");
        login("13700000021");
        // The test needs at least two job posts in posts(5): the first is shown, the second is
        // expected in its list of similar jobs.
        Map<String, Object> first = server.posts(5).get(0);
        Map<String, Object> other = server.posts(5).get(1);
        Bundle extras = new Bundle();
        // The server map is turned into JSON and back into a JobInfoBean, so the extra carries the
        // same fields a server reply would; job_info is the key under which the screen is handed
        // the job.
        extras.putParcelable("job_info", new Gson().fromJson(new Gson().toJson(first), JobInfoBean.class));
        FindWorkDesActivity screen = Robolectric.buildActivity(FindWorkDesActivity.class,
                new Intent().putExtras(extras)).setup().get();
        assertEquals(first.get("title"), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        // Its list of similar jobs shows the other job; tapping it opens that job's details.
        RecyclerView rows = screen.findViewById(R.id.mRecycler);
        waitUntil("the job list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        settle();
        layoutTall(rows);
        // The first child of the similar list is expected to be the second job, not the one on
        // screen.
        View row = rows.getChildAt(0);
        assertEquals(other.get("title"), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        click(row);
        // Robolectric does not start the next activity itself, so its intent is taken from the
        // shadow's queue and a new screen is built from it to prove the extras carry the other
        // job.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FindWorkDesActivity.class.getName(), next.getComponent().getClassName());
        FindWorkDesActivity opened = Robolectric.buildActivity(FindWorkDesActivity.class, next).setup().get();
        assertEquals(other.get("title"), ((TextView) opened.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void workerDetailsOpenFromTheWorkerList() {
        StubServer server = freshServer();
        CachedPreferenceStore.getInstance().putString("PREFERENCE_AREA_DATA", "");
        login("13700000022");
        // As with jobs, two worker posts from posts(4) are needed: one is shown, the other is
        // expected first in the list below.
        Map<String, Object> first = server.posts(4).get(0);
        Map<String, Object> other = server.posts(4).get(1);
        Bundle extras = new Bundle();
        // The worker map is round-tripped through Gson into WorkerBean and passed under
        // worker_info; the screen's tv_name must then show the first worker's name.
        extras.putParcelable("worker_info", new Gson().fromJson(new Gson().toJson(first), WorkerBean.class));
        ZgrDesActivity screen = Robolectric.buildActivity(ZgrDesActivity.class,
                new Intent().putExtras(extras)).setup().get();
        assertEquals(first.get("name"), ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        RecyclerView rows = screen.findViewById(R.id.mRecycler);
        waitUntil("the worker list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        settle();
        layoutTall(rows);
        View row = rows.getChildAt(0);
        // Rows in this list show the worker's name in tv_recruit_title, unlike the details
        // screen's tv_name.
        assertEquals(other.get("name"), ((TextView) row.findViewById(R.id.tv_recruit_title)).getText().toString());
        click(row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZgrDesActivity.class.getName(), next.getComponent().getClassName());
        // Building a screen from the started intent checks that it really opens the other worker,
        // not just that it targets ZgrDesActivity.
        ZgrDesActivity opened = Robolectric.buildActivity(ZgrDesActivity.class, next).setup().get();
        assertEquals(other.get("name"), ((TextView) opened.findViewById(R.id.tv_name)).getText().toString());
    }
}
