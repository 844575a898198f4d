/*
 * Exercises the machinery information screens against the stub server's seeded posts. On the
 * category screen it covers the tabs, keyword search and the area filter; on a post's detail
 * screen it covers the paid phone-number unlock and the collect toggle. Lists are read by laying
 * out each RecyclerView tall enough to bind every row and collecting the title texts. These are
 * compared with titles built straight from the server's data. Detail screens are reached as a user
 * would reach them: by tapping the post's row and starting the activity from the Intent that tap
 * fired.
 */
package com.fenvorix.jxzl.browse;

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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.AskingRentInfoActivity;
import com.fenvorix.jxzl.ui.activity.GetPointsActivity;
import com.fenvorix.jxzl.ui.activity.InfoActivity;
import com.fenvorix.jxzl.ui.activity.MainActivity;
import com.fenvorix.jxzl.ui.fragment.InfoTypeFragment;
import com.fenvorix.jxzl.widget.tab.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The machinery category screen and a machinery post's details. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void categoryListsSeededPostsAndNarrowsByTypeAndArea() {
        StubServer server = freshServer();
        // The stored area preference is reset before the screen starts, because the lists the
        // screen shows depend on it.
        CachedPreferenceStore.getInstance().putString("PREFERENCE_AREA_DATA", "");
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.slide_tabs);
        // The tabs appear asynchronously, so the test waits until the first tab exists before
        // reading any page.
        waitUntil("the type tabs", () -> tabs.getTabAt(0) != null);

        // The first tab lists the 求租 (kind 0) posts of its machinery type, from both seeded members.
        RecyclerView list = listOf(screen, 0);
        waitUntil("the first tab's posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The expected titles are the server's kind-0 posts of type "wjj", and exactly two seeded
        // posts match.
        assertEquals(titles(server, 0, "wjj", null), shownTitles(list));
        assertEquals(2, shownTitles(list).size());

        // A keyword narrows the list, and no loading dialog is left over the result.
        EditText search = screen.findViewById(R.id.search);
        search.setText("小型");
        // The search runs on the editor's search action, the same action the keyboard's search key
        // fires.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the keyword's post", () -> shownTitles(list).equals(Collections.singletonList("求租小型挖掘机一台")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Another type's tab lists only that type's posts.
        int other = tabIndex(tabs, "装载机");
        // The tab is clicked through its view in the tab strip, and its page is then looked up by
        // the same index.
        click(tabView(tabs, other));
        RecyclerView otherList = listOf(screen, other);
        settle();
        assertEquals(titles(server, 0, "zzj", null), shownTitles(otherList));

        // With 中原区 chosen as the area, only the posts there are listed.
        AreaBean area = new Gson().fromJson("{\"id\":\"410102\",\"name\":\"中原区\"}", AreaBean.class);
        // The area is saved on the app object, the agreement flag is set and the main screen is
        // created. The test then waits for the app's area list to fill before it opens a new
        // category screen, which must start with that area in place.
        JxzlApp.getInstance().saveArea(area);
        CachedPreferenceStore.getInstance().putBoolean("IS_AGREEMENT", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the area list the main screen loads", () -> JxzlApp.getInstance().getAreaList().size() > 0);
        InfoActivity narrowed = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TabLayout narrowedTabs = narrowed.findViewById(R.id.slide_tabs);
        waitUntil("the type tabs", () -> narrowedTabs.getTabAt(0) != null);
        RecyclerView narrowedList = listOf(narrowed, 0);
        waitUntil("the narrowed posts", () -> narrowedList.getAdapter() != null && narrowedList.getAdapter().getItemCount() > 0);
        settle();
        // Only one of the two "wjj" posts lies in area 410102.
        assertEquals(titles(server, 0, "wjj", "410102"), shownTitles(narrowedList));
        assertEquals(1, shownTitles(narrowedList).size());

        // Picking 金水区 on this screen lists that district's posts instead.
        click(fragmentOf(narrowed, 0).getView().findViewById(R.id.fl_addr));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewWithTag("options3")).setValue(2);
        click(picker.findViewWithTag("submit"));
        waitUntil("金水区's posts", () -> titles(server, 0, "wjj", "410105").equals(shownTitles(narrowedList)));
    }

    @Test
    public void unlockingANumberChargesPointsOnce() throws Exception {
        StubServer server = freshServer();
        String uid = (String) login("13700000011").get("id");
        // Points are bought and paid for on the server. The app's own count is then set to the
        // server balance, so the screen sees enough points.
        buyPoints(server, uid);
        JxzlApp.getInstance().setPendingCount(server.score(uid));
        int before = server.score(uid);
        Map<String, Object> post = server.posts(0).get(0);

        AskingRentInfoActivity screen = openDetails(server, post, uid);
        TextView phone = screen.findViewById(R.id.tv_phone);
        assertTrue(phone.getText().toString().contains("*"));

        click(screen.findViewById(R.id.rt_getPhone));
        waitUntil("the points dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In the points dialog, the view with id tv_phone confirms spending the points.
        click(dialog.findViewById(R.id.tv_phone));
        waitUntil("the full number", () -> post.get("tel").equals(phone.getText().toString()));
        // Unlocking costs exactly 10 points and records the post as looked at for this user.
        assertEquals(before - 10, server.score(uid));
        assertTrue(server.looked().get(uid).contains(post.get("id")));

        // A second tap does not charge again.
        click(screen.findViewById(R.id.rt_getPhone));
        settle();
        // A number already looked at is not charged again; the screen only shows a toast.
        assertEquals("当前号码已查看过", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 10, server.score(uid));
    }

    @Test
    public void tooFewPointsOffersGettingPoints() {
        StubServer server = freshServer();
        String uid = (String) login("13700000012").get("id");
        // With the app's count at 0, the same confirmation offers to get points instead of
        // unlocking.
        JxzlApp.getInstance().setPendingCount(0);
        Map<String, Object> post = server.posts(0).get(0);
        AskingRentInfoActivity screen = openDetails(server, post, uid);

        click(screen.findViewById(R.id.rt_getPhone));
        waitUntil("the points dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        click(offer.getButton(AlertDialog.BUTTON_POSITIVE));

        // Accepting the offer starts the points screen. Nothing is charged and the number stays
        // masked.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GetPointsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, server.score(uid));
        assertTrue(((TextView) screen.findViewById(R.id.tv_phone)).getText().toString().contains("*"));
    }

    @Test
    public void collectingAndUncollecting() {
        StubServer server = freshServer();
        String uid = (String) login("13700000013").get("id");
        Map<String, Object> post = server.posts(0).get(0);
        AskingRentInfoActivity screen = openDetails(server, post, uid);
        TextView label = screen.findViewById(R.id.tv_collection);
        assertEquals("收藏", label.getText().toString());

        // Each tap flips both the label and the server's collection entry for this user. The waits
        // cover the round trip to the server.
        click(label);
        waitUntil("collected", () -> "取消收藏".equals(label.getText().toString()));
        assertTrue(server.collections().get(uid).contains(post.get("id")));

        click(label);
        waitUntil("uncollected", () -> "收藏".equals(label.getText().toString()));
        assertFalse(server.collections().get(uid).contains(post.get("id")));
    }

    /** Opens a 求租 post's details the way the category list does: tapping its row. */
    static AskingRentInfoActivity openDetails(StubServer server, Map<String, Object> post, String uid) {
        // Resets the area preference, opens the category screen and selects the tab whose type key
        // matches the post's valueKey. It then taps the post's row, found by title, and starts the
        // detail screen from the Intent the tap fired. It fails if a different activity was
        // started.
        CachedPreferenceStore.getInstance().putString("PREFERENCE_AREA_DATA", "");
        InfoActivity list = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TabLayout tabs = list.findViewById(R.id.slide_tabs);
        waitUntil("the type tabs", () -> tabs.getTabAt(0) != null);
        int kindTab = tabIndexByKey(list, String.valueOf(post.get("valueKey")));
        click(tabView(tabs, kindTab));
        InfoTypeFragment fragment = fragmentOf(list, kindTab);
        RecyclerView rows = fragment.getView().findViewById(R.id.recyclerView);
        waitUntil("the post in the list", () -> shownTitles(rows).contains(String.valueOf(post.get("title"))));
        // Titles are read in child order from a fully laid-out list, so the index found here is
        // also the adapter position.
        int row = shownTitles(rows).indexOf(String.valueOf(post.get("title")));
        layoutTall(rows);
        click(rows.findViewHolderForAdapterPosition(row).itemView);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AskingRentInfoActivity.class.getName(), intent.getComponent().getClassName());
        AskingRentInfoActivity screen = Robolectric.buildActivity(AskingRentInfoActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** Lays the list out tall enough to hold every row, so each row has its view. */
    static void layoutTall(RecyclerView list) {
        // At 20000 pixels tall, every seeded row fits, so each position has a bound holder and a
        // child view.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    static void buyPoints(StubServer server, String uid) throws Exception {
        // Orders goods g1 with pay type 1 over a direct HTTP call, outside the app's screens, and
        // requires a 2xx reply.
        FormBody body = new FormBody.Builder().add("uid", uid).add("goodsId", "g1").add("orderType", "1")
                .add("isCustom", "0").add("customMoney", "0").add("payType", "1").build();
        Request request = new Request.Builder().url(AppConfig.serverUrl + "app/mall/generatOrder").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
        // Every order of this member is marked paid, and each marking must succeed. The later
        // score checks rely on the points this credits.
        for (Map<String, Object> order : server.orders().values()) {
            if (uid.equals(order.get("memberId"))) {
                assertTrue(server.markPaid((String) order.get("id")));
            }
        }
    }

    private static InfoTypeFragment fragmentOf(InfoActivity screen, int index) {
        // Settles pending work so the pager's adapter is in place, then asks the adapter for the
        // page at the index.
        settle();
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewpager);
        return (InfoTypeFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static RecyclerView listOf(InfoActivity screen, int index) {
        InfoTypeFragment fragment = fragmentOf(screen, index);
        // A page's view exists only after the pager has created it, so this waits before looking
        // up the page's list.
        waitUntil("the tab's page", () -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static android.view.View tabView(TabLayout tabs, int index) {
        // Child 0 of the TabLayout is taken as the strip that holds one view per tab, in tab
        // order.
        return ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    private static int tabIndex(TabLayout tabs, String name) {
        // Walks the tabs until getTabAt returns null, matching on the shown text. An unknown name
        // fails the test.
        for (int i = 0; tabs.getTabAt(i) != null; i++) {
            if (name.equals(tabs.getTabAt(i).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    private static int tabIndexByKey(InfoActivity screen, String valueKey) {
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // Each page carries its type bean in its arguments under "ae_type_bean". The tab whose
            // bean has the post's valueKey is the one that lists the post.
            if (valueKey.equals(((com.fenvorix.jxzl.bean.HomeTypeBean) f.getArguments().getParcelable("ae_type_bean")).getValueKey())) {
                return i;
            }
        }
        throw new AssertionError("no tab for " + valueKey);
    }

    static List<String> shownTitles(RecyclerView list) {
        settle();
        layoutTall(list);
        List<String> out = new ArrayList<>();
        // Only child views are read, so any row not laid out would be missed; the layoutTall call
        // above makes every row a child.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_recy_info_title);
            out.add(title.getText().toString());
        }
        return out;
    }

    /** The server's posts of this kind and type (and area), newest first as the list orders them. */
    private static List<String> titles(StubServer server, int kind, String valueKey, String areaId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : server.posts(kind)) {
            if (valueKey.equals(p.get("valueKey")) && (areaId == null || areaId.equals(p.get("areaId")))) {
                // Each match is put first, which reverses the server's order into the newest-first
                // order the screen uses.
                out.add(0, String.valueOf(p.get("title")));
            }
        }
        return out;
    }
}
