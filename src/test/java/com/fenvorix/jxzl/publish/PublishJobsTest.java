/*
 * Publishes a recruitment post on FbzgActivity and a job-seeking profile on FbzhActivity by
 * working their dialogs and fields, then reads the stored records back through own. Refusal tests
 * check that a missing required choice ends in a toast, stores nothing and leaves the screen open.
 * Another test checks that each quick-tool tile starts its screen and finishes the tool. The
 * public static helpers (pickArea, loadAreas, text, child, picture) are also used by the other
 * publishing tests, so changing one changes their behaviour too. own filters on the member id, so
 * it relies on setUp's login.
 */
package com.fenvorix.jxzl.publish;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.FbjxczActivity;
import com.fenvorix.jxzl.ui.activity.FbjxqgActivity;
import com.fenvorix.jxzl.ui.activity.FbjxqzActivity;
import com.fenvorix.jxzl.ui.activity.FbjxzrActivity;
import com.fenvorix.jxzl.ui.activity.FbzgActivity;
import com.fenvorix.jxzl.ui.activity.FbzhActivity;
import com.fenvorix.jxzl.ui.activity.QuickToolActivity;
import com.fenvorix.jxzl.ui.dialog.BottomDialog;
import com.fenvorix.jxzl.ui.dialog.JxTypeListDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The quick-tool screen, a recruitment post (招工) and a job-seeking profile (找活)
 * filled in through the screens' own views and stored by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    private StubServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        uid = String.valueOf(login("13800000601").get("id"));
        // loadAreas sends a request to AppConfig.serverUrl, so it is ordered after freshServer.
        loadAreas();
    }

    @Test
    public void aRecruitmentIsPublished() {
        Activity activity = Robolectric.buildActivity(FbzgActivity.class).setup().get();
        // Parent index 1, then its children 0 and 1. The label joins the two names with a comma,
        // and the stored workIds and workNames keep that same order.
        pickWorkTypes(activity, R.id.linear_view, 1, 0, 1);
        assertEquals("挖掘机司机,装载机司机", text(activity, R.id.tv_sxgz));
        pickArea(activity, R.id.tv_addr);
        ((EditText) activity.findViewById(R.id.tv_title)).setText("招挖掘机司机两名");
        ((EditText) activity.findViewById(R.id.tv_phone_man)).setText("赵经理");
        // The phone field comes filled with the logged-in member's number.
        assertEquals("13800000601", text(activity, R.id.tv_phone));
        ((EditText) activity.findViewById(R.id.tv_gr_numb)).setText("2");
        ((EditText) activity.findViewById(R.id.tv_qzjj)).setText("长期工地，包吃住");

        click(activity.findViewById(R.id.rt_release));
        // The wait needs exactly one own record of this kind. If the post were stored twice, the
        // condition would never hold and the wait would fail.
        waitUntil("the recruitment is stored", () -> own(5).size() == 1);
        waitUntil("the screen closes", activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> post = own(5).get(0);
        assertEquals("招挖掘机司机两名", post.get("title"));
        assertEquals("21,22", post.get("workIds"));
        assertEquals("挖掘机司机,装载机司机", post.get("workNames"));
        assertEquals("赵经理", post.get("linkName"));
        assertEquals("13800000601", post.get("tel"));
        // popNumber goes through String.valueOf so the check holds whether the record keeps it as
        // a number or as text.
        assertEquals("2", String.valueOf(post.get("popNumber")));
        assertEquals("370211", post.get("areaId"));
        assertEquals("长期工地，包吃住", post.get("details"));
    }

    @Test
    public void aRecruitmentWithoutWorkTypesIsRefused() {
        Activity activity = Robolectric.buildActivity(FbzgActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tv_title)).setText("招木工");
        // Title and area are set but no work type. The toast must name the missing work type, and
        // settle runs pending work before the check that nothing was stored.
        pickArea(activity, R.id.tv_addr);
        click(activity.findViewById(R.id.rt_release));
        assertEquals("请选择所需工种", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, own(5).size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aJobSeekingProfileIsPublished() {
        Activity activity = Robolectric.buildActivity(FbzhActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tv_name)).setText("李师傅");
        // Position 0 of the sex choices. The label shows the option text, while the stored record
        // keeps a code, as asserted further down.
        chooseInBottomDialog(activity, R.id.tv_sex, 0);
        assertEquals("男", text(activity, R.id.tv_sex));

        // The date dialog's wheels are found by tag and set directly. Month 6 and day 15 show
        // zero-padded in the label and in the stored birthday.
        click(activity.findViewById(R.id.tv_birthday));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewWithTag("year")).setValue(1985);
        ((NumberPicker) picker.findViewWithTag("month")).setValue(6);
        ((NumberPicker) picker.findViewWithTag("day")).setValue(15);
        click(picker.findViewWithTag("submit"));
        assertEquals("1985-06-15", text(activity, R.id.tv_birthday));

        // On this screen the dialog opens from the dropdown icon rather than the label, and only
        // child 0 of parent 0 is picked.
        pickWorkTypes(activity, R.id.iv_gz_dropdown, 0, 0);
        assertEquals("木工", text(activity, R.id.tv_gz));
        ((EditText) activity.findViewById(R.id.tv_gl)).setText("12");
        pickArea(activity, R.id.tv_qwgzd);
        chooseInBottomDialog(activity, R.id.tv_rygc, 1);
        assertEquals("班组", text(activity, R.id.tv_rygc));
        assertEquals("13800000601", text(activity, R.id.tv_phone));
        ((EditText) activity.findViewById(R.id.tv_qzjj)).setText("做木工十二年，带班组");

        click(activity.findViewById(R.id.btn_submit));
        waitUntil("the profile is stored", () -> own(4).size() == 1);
        waitUntil("the screen closes", activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> post = own(4).get(0);
        assertEquals("李师傅", post.get("name"));
        assertEquals("1", post.get("sex"));
        assertEquals("1985-06-15", post.get("birthday"));
        assertEquals("11", post.get("workIds"));
        assertEquals("木工", post.get("workNames"));
        assertEquals("12", post.get("workYears"));
        assertEquals("班组", post.get("jobsTypeName"));
        assertEquals("370211", post.get("areaId"));
        // Age comes from the birthday and the current date, so only a lower bound is asserted, not
        // an exact value.
        assertTrue(Integer.parseInt(String.valueOf(post.get("age"))) >= 39);
    }

    @Test
    public void aJobSeekingProfileWithoutSexIsRefused() {
        Activity activity = Robolectric.buildActivity(FbzhActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tv_name)).setText("李师傅");
        // Only the name is filled. Sex is the first missing choice the screen reports, so its
        // toast is expected; nothing is stored and the screen stays open.
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, own(4).size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachQuickToolTileOpensItsScreen() {
        // The two arrays are parallel: the tile at index i must start the screen at index i of
        // screens.
        int[] tiles = {R.id.view_fbjxqz, R.id.view_fbjxcz, R.id.view_fbjxzr, R.id.view_fbjxqg, R.id.view_fbzg, R.id.view_fbzh};
        Class<?>[] screens = {FbjxqzActivity.class, FbjxczActivity.class, FbjxzrActivity.class, FbjxqgActivity.class,
                FbzgActivity.class, FbzhActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // A new QuickToolActivity is built for each tile because every tile click finishes the
            // tool.
            Activity tool = Robolectric.buildActivity(QuickToolActivity.class).setup().get();
            click(tool.findViewById(tiles[i]));
            Intent started = shadowOf(tool).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue(tool.isFinishing());
        }
        Activity tool = Robolectric.buildActivity(QuickToolActivity.class).setup().get();
        // The close button finishes the tool and starts nothing, so the next started activity is
        // null.
        click(tool.findViewById(R.id.close));
        assertTrue(tool.isFinishing());
        assertEquals(null, shadowOf(tool).getNextStartedActivity());
    }

    /** The posts of this kind that the logged-in user owns. */
    private List<Map<String, Object>> own(int kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> post : server.posts(kind)) {
            // memberId goes through String.valueOf so it compares as text with uid, whatever type
            // the record holds.
            if (uid.equals(String.valueOf(post.get("memberId")))) {
                out.add(post);
            }
        }
        return out;
    }

    /** Opens the work-type dialog once the list has loaded, picks the children of one trade. */
    private static void pickWorkTypes(Activity activity, int rowId, int parent, int... children) {
        // The list may not be loaded at the first click, so the row is clicked again on each poll.
        // The dialog counts as ready only once child finds row 0 of its first list.
        waitUntil("the work-type dialog opens", () -> {
            click(activity.findViewById(rowId));
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof JxTypeListDialog && d.isShowing() && child(d.findViewById(R.id.rl_1), 0) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the parent fills the second list. Each child index is then tapped in the order
        // given, and confirm must close the dialog.
        click(child(dialog.findViewById(R.id.rl_1), parent));
        for (int c : children) {
            click(child(dialog.findViewById(R.id.rl_2), c));
        }
        click(dialog.findViewById(R.id.tv_confirm));
        assertFalse(dialog.isShowing());
    }

    /** Opens the bottom choice dialog once its options exist and taps one. */
    private static void chooseInBottomDialog(Activity activity, int rowId, int position) {
        waitUntil("the choice dialog opens", () -> {
            click(activity.findViewById(rowId));
            Dialog d = ShadowDialog.getLatestDialog();
            // Ready once a BottomDialog is showing. Its options are the rows of rl_share, which
            // child lays out before the tap.
            return d instanceof BottomDialog && d.isShowing();
        });
        click(child(ShadowDialog.getLatestDialog().findViewById(R.id.rl_share), position));
    }

    /** 山东省青岛市黄岛区 (areaId 370211) in the three-level area picker. */
    public static void pickArea(Activity activity, int rowId) {
        // The three wheels are found by tag and set directly, without scrolling. The clicked row's
        // label must then read the joined province, city and district names.
        click(activity.findViewById(rowId));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewWithTag("options1")).setValue(1);
        ((NumberPicker) picker.findViewWithTag("options2")).setValue(1);
        ((NumberPicker) picker.findViewWithTag("options3")).setValue(2);
        click(picker.findViewWithTag("submit"));
        assertEquals("山东省青岛市黄岛区", text(activity, rowId));
    }

    /** The home screen loads the area list before any publishing screen can be opened. */
    public static void loadAreas() throws Exception {
        // An empty FormBody makes this a POST with no fields.
        Request request = new Request.Builder().url(AppConfig.serverUrl + "app/work/u/areaList")
                .post(new FormBody.Builder().build()).build();
        // try-with-resources closes the response, and with it the body, once the list has been
        // stored.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body text goes through ResponseDecoder before Gson parses it into a BaseBean
            // around a list of AreaBean. Only getData() is put on JxzlApp.
            BaseBean<List<AreaBean>> bean = new Gson().fromJson(ResponseDecoder.decode(response.body().string()),
                    new TypeToken<BaseBean<List<AreaBean>>>() {
                    }.getType());
            JxzlApp.getInstance().setAreaList(bean.getData());
        }
    }

    public static String text(Activity activity, int id) {
        // Also works for EditText, which extends TextView. The text is turned into a String so
        // assertEquals compares content.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's item at this position, after laying the list out. */
    public static View child(RecyclerView list, int position) {
        // RecyclerView only binds holders for rows that have been laid out, so the whole window is
        // first measured at exactly 1080 wide and at most 1920 tall, then laid out. A position
        // that is off screen or not yet loaded returns null, and callers poll on that.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A small picture in the device's Pictures directory, where the gallery finds it. */
    public static File picture(String name, int color) throws Exception {
        // mkdirs returns false when the directory already exists; the result is ignored.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // An 80x50 bitmap filled with one colour and written as JPEG at quality 90. Callers only
        // need a readable image file under a known path.
        Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
