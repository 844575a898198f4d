/*
 * Tests the launch screen and its agreement dialog, the main screen's bottom tabs, the home page
 * and the personal centre under Robolectric, with Geocoder results supplied by TestGeocoderShadow.
 * Each test begins with startState, which resets the StubServer, the stored agreement flag and
 * saved area, the recorded dialogs and ButterKnife's click gate. launchMain then starts
 * MainActivity so its pages exist before replies arrive. Helpers find fragments, the tab bar, a
 * home post list and its first title, and drive the area picker through NumberPicker tags.
 * waitUntil polls for server-driven state, and waitFor also advances the main looper's clock.
 */
package com.fenvorix.jxzl.start;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.dialog.AgreementDialog;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WebActivity;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.BrowseRecordsActivity;
import com.fenvorix.jxzl.ui.activity.CollectionListActivity;
import com.fenvorix.jxzl.ui.activity.CustomerServiceActivity;
import com.fenvorix.jxzl.ui.activity.GetPointsActivity;
import com.fenvorix.jxzl.ui.activity.InfoActivity;
import com.fenvorix.jxzl.ui.activity.IntegralRechargeActivity;
import com.fenvorix.jxzl.ui.activity.InvitationActivity;
import com.fenvorix.jxzl.ui.activity.MainActivity;
import com.fenvorix.jxzl.ui.activity.MessageNotificationActivity;
import com.fenvorix.jxzl.ui.activity.MyBusinessActivity;
import com.fenvorix.jxzl.ui.activity.MyReleaseActivity;
import com.fenvorix.jxzl.ui.activity.PointsRecordActivity;
import com.fenvorix.jxzl.ui.activity.ProfileActivity;
import com.fenvorix.jxzl.ui.activity.QuickToolActivity;
import com.fenvorix.jxzl.ui.activity.SearchManhourActivity;
import com.fenvorix.jxzl.ui.activity.SettingActivity;
import com.fenvorix.jxzl.ui.activity.SmrzActivity;
import com.fenvorix.jxzl.ui.activity.Splash0Activity;
import com.fenvorix.jxzl.ui.activity.SuggestionActivity;
import com.fenvorix.jxzl.ui.activity.VipDesActivity;
import com.fenvorix.jxzl.ui.activity.WorkRecordActivity;
import com.fenvorix.jxzl.ui.fragment.HomeFragment;
import com.fenvorix.jxzl.ui.fragment.InfoFragment;
import com.fenvorix.jxzl.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

/** The launch screen and agreement, the main screen's tabs, home and the personal centre. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoderShadow.class)
public class StartTest {

    @Test
    public void decliningTheAgreementClosesTheAppAndItAsksAgain() {
        // Without stored agreement the splash must show the agreement dialog.
        startState(false, "");
        Splash0Activity splash = Robolectric.buildActivity(Splash0Activity.class).setup().get();
        Dialog dialog = agreementDialog();
        // Cancel finishes the splash without starting any screen and leaves IS_AGREEMENT false.
        click(dialog.findViewById(com.elvelio.xbspubliclibrary.R.id.btnCancel));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(CachedPreferenceStore.getInstance().getBoolean("IS_AGREEMENT", false));

        // Clearing the dialog record means agreementDialog sees only the second launch's dialog,
        // which shows the refusal was not remembered.
        ShadowDialog.reset();
        Robolectric.buildActivity(Splash0Activity.class).setup();
        assertTrue(agreementDialog().isShowing());
    }

    @Test
    public void acceptingOpensTheMainScreenAndTheNextLaunchFadesIntoIt() {
        startState(false, "");
        Splash0Activity splash = Robolectric.buildActivity(Splash0Activity.class).setup().get();
        // btnKnow is the accept button: it stores the flag, starts MainActivity and finishes the
        // splash.
        click(agreementDialog().findViewById(com.elvelio.xbspubliclibrary.R.id.btnKnow));
        assertTrue(CachedPreferenceStore.getInstance().getBoolean("IS_AGREEMENT", false));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ShadowDialog.reset();
        Splash0Activity again = Robolectric.buildActivity(Splash0Activity.class).setup().get();
        // With the flag stored, no dialog appears, and MainActivity starts only once the main
        // looper has advanced 2200 ms, so the second launch opens it after a posted delay.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAgreementLinksOpenTheirPages() {
        startState(false, "");
        Splash0Activity splash = Robolectric.buildActivity(Splash0Activity.class).setup().get();
        Dialog dialog = agreementDialog();
        // A link click starts WebActivity but leaves the dialog up, as the last check confirms;
        // the url's usign parameter is only checked for presence.
        click(dialog.findViewById(com.elvelio.xbspubliclibrary.R.id.xieyi));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").contains("app/article/u/protocolInfo"));
        assertTrue(page.getStringExtra("url").contains("&usign="));

        click(dialog.findViewById(com.elvelio.xbspubliclibrary.R.id.yinsi));
        page = shadowOf(splash).getNextStartedActivity();
        assertEquals("隐私协议", page.getStringExtra("title"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theMainScreensAgreementShowsOnceAndDecliningItAsksNoLocation() {
        startState(false, "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = agreementDialog();
        click(dialog.findViewById(com.elvelio.xbspubliclibrary.R.id.xieyi));
        // The stop, restart and resume cycle stands for leaving to the link's page and coming
        // back; the count then requires that the return did not show a second AgreementDialog.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AgreementDialog && d.isShowing()).count());
        // Declining finishes the main screen, and no location permission is ever requested.
        click(dialog.findViewById(com.elvelio.xbspubliclibrary.R.id.btnCancel));
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void theDeviceLocationPicksTheMatchingCity() {
        // With the agreement given and no saved area, the home page falls back to locating the
        // device.
        startState(true, "");
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front and a last-known network location is set, so the app
        // can read a position without waiting for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(34.78);
        here.setLongitude(113.69);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("河南省");
        address.setLocality("郑州市");
        address.setSubLocality("金水区");
        // next holds the addresses the shadowed geocoder returns. Clearing it first keeps entries
        // from another test out.
        TestGeocoderShadow.next.clear();
        TestGeocoderShadow.next.add(address);

        MainActivity main = launchMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        TextView city = home.getView().findViewById(R.id.tv_city);
        // The label shows the address's sub-locality, and the app's area bean gets the id of the
        // matching area.
        waitUntil("the located district", () -> "金水区".equals(city.getText().toString()));
        assertEquals("410105", JxzlApp.getInstance().getAreaBean().getId());
        RecyclerView list = postList(home, 0);
        // The first post tab then lists the one post the server holds for that district.
        waitUntil("the district's posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void refusingTheLocationStillLetsTheCityBePickedByHand() {
        startState(true, "");
        MainActivity main = launchMain();
        // Delivers a denial straight to the permission callback under request code 1; the app
        // answers with a toast instead of locating.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未允许定位！", ShadowToast.getTextOfLatestToast());
        // The manual picker can only be used once the area list has come from the server.
        waitUntil("the area list", () -> JxzlApp.getInstance().getAreaList().size() > 0);
        TextView city = fragment(main, HomeFragment.class).getView().findViewById(R.id.tv_city);
        // Indexes 0, 0 and 2 on the province, city and district wheels pick the district whose id
        // is checked below.
        pickArea(city, 0, 0, 2);
        assertEquals("金水区", city.getText().toString());
        assertEquals("410105", JxzlApp.getInstance().getAreaBean().getId());
    }

    @Test
    public void aCityPickedByHandFiltersTheHomeLists() {
        // The saved area JSON carries the id, the name and the three picker indexes p1 to p3,
        // which restore the label without any location lookup.
        startState(true, "{\"id\":\"410105\",\"name\":\"金水区\",\"p1\":0,\"p2\":0,\"p3\":2}");
        MainActivity main = launchMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        TextView city = home.getView().findViewById(R.id.tv_city);
        waitUntil("the saved district", () -> "金水区".equals(city.getText().toString()));
        RecyclerView list = postList(home, 0);
        waitUntil("the district's posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Indexes 1, 0 and 0 pick a different district, and the same post list must reload with
        // that district's single post.
        pickArea(city, 1, 0, 0);
        assertEquals("历下区", city.getText().toString());
        assertEquals("370102", JxzlApp.getInstance().getAreaBean().getId());
        // waitFor rather than waitUntil, because the refreshed list only updates as the looper
        // clock runs.
        waitFor("the new district's post", () -> list.getAdapter().getItemCount() == 1 && "求租25吨汽车吊".equals(firstTitle(list)));
    }

    @Test
    public void homeShowsTheBannerGridAndPostsAndAKeywordNarrowsThem() throws Exception {
        StubServer server = startState(true, "");
        MainActivity main = launchMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        View view = home.getView();
        // The banner widget's first child is taken as its ViewPager; three pages plus at least one
        // page view means pictures have been bound.
        ViewPager bannerPages = (ViewPager) ((ViewGroup) view.findViewById(R.id.banner)).getChildAt(0);
        waitUntil("the banner", () -> bannerPages.getAdapter() != null && bannerPages.getAdapter().getCount() == 3 && bannerPages.getChildCount() > 0);
        // Each page asks for its picture at the server setting (Glide's request keeps the url) and shows it.
        java.lang.reflect.Field model = com.bumptech.glide.request.SingleRequest.class.getDeclaredField("model");
        // SingleRequest's private model field holds what was asked to load, and each page's
        // request is read from the tag Glide keeps on its view.
        model.setAccessible(true);
        for (int i = 0; i < bannerPages.getChildCount(); i++) {
            ImageView page = (ImageView) bannerPages.getChildAt(i);
            // Each page's picture url must begin with AppConfig.serverUrl.
            assertTrue(String.valueOf(model.get(page.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))).startsWith(AppConfig.serverUrl));
            waitUntil("the banner picture", () -> page.getDrawable() instanceof BitmapDrawable);
        }

        RecyclerView grid = view.findViewById(R.id.rcv);
        // Six categories are expected. The grid is measured and laid out by hand at 1080 px wide
        // so its children exist to be clicked.
        waitUntil("the category grid", () -> grid.getAdapter().getItemCount() == 6);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        click(grid.getChildAt(0));
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), category.getComponent().getClassName());
        // The first category carries m_type_id "1" to InfoActivity.
        assertEquals("1", category.getStringExtra("m_type_id"));

        RecyclerView list = postList(home, 0);
        // The first post tab shows every post the server holds for type 0.
        waitUntil("the posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == server.posts(0).size());

        EditText search = view.findViewById(R.id.rt_search);
        // Searching with an empty box only raises a toast. With a keyword, the list narrows to the
        // one matching post.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        search.setText("汽车吊");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the narrowed posts", () -> list.getAdapter().getItemCount() == 1 && "求租25吨汽车吊".equals(firstTitle(list)));
    }

    @Test
    public void theMiddleTabOpensTheQuickToolsAndTheTabStays() {
        startState(true, "{\"id\":\"410105\",\"name\":\"金水区\",\"p1\":0,\"p2\":0,\"p3\":2}");
        MainActivity main = launchMain();
        ViewGroup items = tabItems(main);
        ViewPager pages = main.findViewById(R.id.viewPager);
        // Child 1 of the bar is the middle item: it starts QuickToolActivity and leaves the pager
        // on page 0.
        click(items.getChildAt(1));
        assertEquals(QuickToolActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, pages.getCurrentItem());

        // Child 2 moves the pager to page 2. The first Back returns to the home page, and a second
        // Back on home only toasts and keeps the activity open.
        click(items.getChildAt(2));
        assertEquals(2, pages.getCurrentItem());
        main.onBackPressed();
        assertEquals(0, pages.getCurrentItem());
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void loggedOutThePersonalCentreLeadsToLogin() {
        startState(true, "{\"id\":\"410105\",\"name\":\"金水区\",\"p1\":0,\"p2\":0,\"p3\":2}");
        MainActivity main = launchMain();
        // Logged out, the name label invites login. Each of these five entries starts
        // WxLoginActivity instead of its own screen, while settings opens without login.
        View mine = openMine(main);
        assertEquals("点击登录/注册", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        for (int id : new int[]{R.id.tv_name, R.id.ll_mine_work_record, R.id.tv_my_release, R.id.tv_get_points, R.id.tv_lijikaitong}) {
            click(mine.findViewById(id));
            assertEquals(WxLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(mine.findViewById(R.id.tv_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInThePersonalCentreShowsTheMemberAndOpensEachScreen() {
        StubServer server = startState(true, "{\"id\":\"410105\",\"name\":\"金水区\",\"p1\":0,\"p2\":0,\"p3\":2}");
        Map<String, Object> user = login("13700000031");
        String uid = (String) user.get("id");
        // VIP state, end date and 120 points are set on the server before launch, so the personal
        // centre's first fetch sees them.
        server.member(uid).put("isVip", 1);
        server.member(uid).put("vipEndTime", "2099-12-31");
        server.scores().put(uid, 120);
        MainActivity main = launchMain();
        View mine = openMine(main);
        TextView vip = mine.findViewById(R.id.tv_vip_des);
        waitUntil("the VIP state", () -> vip.getText().toString().equals("会员有效期：2099-12-31"));
        TextView points = mine.findViewById(R.id.tv_kyjf);
        waitUntil("the points", () -> "120".equals(points.getText().toString()));
        String name = ((TextView) mine.findViewById(R.id.tv_name)).getText().toString();
        String nickname = String.valueOf(server.member(uid).get("nickname"));
        // An 11-character nickname is shown masked: characters 0 to 2, four asterisks, then from
        // index 7, so abcdefghijk becomes abc****hijk; other lengths are shown as they are.
        assertEquals(nickname.length() == 11 ? nickname.substring(0, 3) + "****" + nickname.substring(7) : nickname, name);
        // A member who is already a VIP sees the renew label on this button.
        assertEquals("立即续期", ((TextView) mine.findViewById(R.id.tv_lijikaitong)).getText().toString());

        // Pairs each view id with the activity its click must start. getNextStartedActivity takes
        // one intent per click, so a click that starts nothing fails its own check.
        Object[][] entries = {
                {R.id.rt_edit, ProfileActivity.class}, {R.id.ll_mine_work_record, WorkRecordActivity.class},
                {R.id.ll_mine_search_manhour, SearchManhourActivity.class}, {R.id.iv_message, MessageNotificationActivity.class},
                {R.id.tv_integral_recharge, IntegralRechargeActivity.class}, {R.id.tv_get_points, GetPointsActivity.class},
                {R.id.tv_points_record, PointsRecordActivity.class}, {R.id.tv_lijikaitong, VipDesActivity.class},
                {R.id.tv_smrz, SmrzActivity.class}, {R.id.tv_my_release, MyReleaseActivity.class},
                {R.id.tv_my_collection, CollectionListActivity.class}, {R.id.tv_browse_records, BrowseRecordsActivity.class},
                {R.id.tv_my_business, MyBusinessActivity.class}, {R.id.tv_invitation, InvitationActivity.class},
                {R.id.tv_suggestion, SuggestionActivity.class}, {R.id.tv_customer_service, CustomerServiceActivity.class},
                {R.id.tv_setting, SettingActivity.class}};
        for (Object[] entry : entries) {
            click(mine.findViewById((Integer) entry[0]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Resets what each test depends on: a fresh server, the agreement flag, the saved area JSON
     * (empty for none), the dialog record and ButterKnife's gate. It returns the server so tests
     * can seed it.
     */
    private static StubServer startState(boolean agreed, String areaJson) {
        StubServer server = freshServer();
        CachedPreferenceStore.getInstance().putBoolean("IS_AGREEMENT", agreed);
        CachedPreferenceStore.getInstance().putString("PREFERENCE_AREA_DATA", areaJson);
        ShadowDialog.reset();
        allowClicks();
        return server;
    }

    /**
     * ButterKnife lets one click through until its re-enable message runs on the main looper; a
     * message left from an earlier test in this sandbox never runs, so the gate is opened here.
     */
    private static void allowClicks() {
        try {
            // enabled is static, hence setBoolean on a null instance.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fails unless the most recent dialog is an AgreementDialog that is showing.
     */
    private static Dialog agreementDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Starts the main screen with its pages already made, as a device's first layout pass makes
     * them before any reply arrives (here the stand-in may answer first).
     */
    private static MainActivity launchMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().visible();
        // Idling between visible and start runs the posted work, so the pager's fragments exist by
        // resume.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.start().postCreate(null).resume().get();
    }

    /** The bottom bar's tab items (the home page has its own R.id.tab, found first). */
    private static ViewGroup tabItems(MainActivity main) {
        // The bar is the second child of the pager's parent, and its first child holds the items
        // in order: home, quick tools, personal centre.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1);
        return (ViewGroup) bar.getChildAt(0);
    }

    /**
     * Returns the first attached fragment of the given type, and fails if none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static View openMine(MainActivity main) {
        ViewGroup items = tabItems(main);
        // Selecting the third tab then settling lets MineFragment's replies arrive before its view
        // is returned.
        click(items.getChildAt(2));
        MineFragment mine = fragment(main, MineFragment.class);
        settle();
        return mine.getView();
    }

    private static RecyclerView postList(HomeFragment home, int index) {
        ViewPager pages = home.getView().findViewById(R.id.vp_home);
        // Waits until the home pager has a tab at index, then takes that tab's fragment from the
        // FragmentPagerAdapter and waits for its view before reading rcv.
        waitUntil("the type tabs", () -> pages.getAdapter() != null && pages.getAdapter().getCount() > index);
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(index);
        assertTrue(page instanceof InfoFragment);
        waitUntil("the tab's page", () -> page.getView() != null);
        return page.getView().findViewById(R.id.rcv);
    }

    /** Opens the home screen's area picker from the city label and picks province, city and district. */
    private static void pickArea(TextView label, int province, int city, int district) {
        click(label);
        // The picker's three wheels and its submit button are found by tag in the latest dialog's
        // decor view.
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) content.findViewWithTag("options1")).setValue(province);
        ((NumberPicker) content.findViewWithTag("options2")).setValue(city);
        ((NumberPicker) content.findViewWithTag("options3")).setValue(district);
        click(content.findViewWithTag("submit"));
    }

    private static String firstTitle(RecyclerView list) {
        // Laying out at 1080x1920 makes the RecyclerView bind its first row; with no row, or no
        // title view in it, the result is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        if (list.getChildCount() == 0) {
            return null;
        }
        TextView title = list.getChildAt(0).findViewById(R.id.item_recy_info_title);
        return title == null ? null : title.getText().toString();
    }

    /** Like waitUntil, but lets the main looper's clock run too (pull-to-refresh animates). */
    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each poll advances the main looper by 100 ms before testing the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
