/*
 * Runs the same publish and refuse flows on the four machinery screens. Each test passes the
 * screen class, the view that opens its type dialog, and the kind number whose records own reads.
 * publish fills the shared form, adds two gallery pictures, submits, then checks every stored
 * field and that each image URL leads to uploaded bytes on the server. refuseWithoutTitle shows
 * the screens' validation order: type is checked before title. setUp mounts storage and grants
 * read permission so the gallery can list the test pictures.
 */
package com.fenvorix.jxzl.publish;

import static com.fenvorix.jxzl.publish.PublishJobsTest.child;
import static com.fenvorix.jxzl.publish.PublishJobsTest.loadAreas;
import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.FbjxczActivity;
import com.fenvorix.jxzl.ui.activity.FbjxqgActivity;
import com.fenvorix.jxzl.ui.activity.FbjxqzActivity;
import com.fenvorix.jxzl.ui.activity.FbjxzrActivity;
import com.fenvorix.jxzl.ui.dialog.BottomDialog;
import com.fenvorix.jxzl.ui.dialog.TypeChooseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * Publishing a machinery post of each kind (求租 0, 出租 1, 转让 2, 求购 3) through the screen's
 * own views: type dialog, area picker, settlement dialog, gallery and the form fields.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishMachineryTest {

    private StubServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        uid = String.valueOf(login("13800000501").get("id"));
        loadAreas();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aRentRequestIsPublished() throws Exception {
        publish(FbjxqzActivity.class, R.id.tv_mechanical_type, 0);
    }

    @Test
    public void aLettingIsPublished() throws Exception {
        publish(FbjxczActivity.class, R.id.tv_mechanical_type, 1);
    }

    @Test
    public void aSaleIsPublished() throws Exception {
        // The sale screen opens its type dialog from ll_mechanical_type, a container. fillForm
        // still reads the chosen text from tv_mechanical_type on every screen.
        publish(FbjxzrActivity.class, R.id.ll_mechanical_type, 2);
    }

    @Test
    public void aPurchaseRequestIsPublished() throws Exception {
        publish(FbjxqgActivity.class, R.id.tv_mechanical_type, 3);
    }

    @Test
    public void aRentRequestWithoutTitleIsRefused() {
        refuseWithoutTitle(FbjxqzActivity.class, R.id.tv_mechanical_type, 0);
    }

    @Test
    public void aLettingWithoutTitleIsRefused() {
        refuseWithoutTitle(FbjxczActivity.class, R.id.tv_mechanical_type, 1);
    }

    @Test
    public void aSaleWithoutTitleIsRefused() {
        refuseWithoutTitle(FbjxzrActivity.class, R.id.ll_mechanical_type, 2);
    }

    @Test
    public void aPurchaseRequestWithoutTitleIsRefused() {
        refuseWithoutTitle(FbjxqgActivity.class, R.id.tv_mechanical_type, 3);
    }

    private void publish(Class<? extends Activity> screen, int typeRowId, int kind) throws Exception {
        // One PNG and one JPEG, so both formats go through the gallery and the upload.
        File first = picture("machine_front.png", Color.RED, Bitmap.CompressFormat.PNG);
        File second = picture("machine_side.jpg", Color.BLUE, Bitmap.CompressFormat.JPEG);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        fillForm(activity, typeRowId);
        ((EditText) activity.findViewById(R.id.tv_input_title)).setText("9成新小挖");

        // Two images through the gallery; they come back compressed into the add-image grid.
        RecyclerView images = activity.findViewById(R.id.rv_img);
        // The first grid cell is the add slot, and tapping its image opens the gallery.
        click(child(images, 0).findViewById(R.id.image));
        Dialog gallery = ShadowDialog.getLatestDialog();
        // This gallery allows several picks, so it only returns after the view tagged ok is
        // tapped.
        click(gallery.getWindow().getDecorView().findViewWithTag(first.getAbsolutePath()));
        click(gallery.getWindow().getDecorView().findViewWithTag(second.getAbsolutePath()));
        click(gallery.getWindow().getDecorView().findViewWithTag("ok"));
        // Three items: the two chosen pictures plus the add slot.
        waitUntil("the two images and the add slot are shown", () -> images.getAdapter().getItemCount() == 3);

        click(activity.findViewById(R.id.rt_release));
        waitUntil("the post is stored", () -> own(kind).size() == 1);
        waitUntil("the screen closes", activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> post = own(kind).get(0);
        assertEquals(uid, String.valueOf(post.get("memberId")));
        assertEquals("9成新小挖", post.get("title"));
        assertEquals("2019年的车，手续齐全", post.get("details"));
        assertEquals("王师傅", post.get("linkName"));
        assertEquals("13900001111", post.get("tel"));
        assertEquals("wjj", post.get("valueKey"));
        assertEquals("10101,10102", post.get("typeIds"));
        // typeNames joins the trade and both sizes, so only one size name is checked, by
        // containment.
        assertTrue(String.valueOf(post.get("typeNames")).contains("小型(6吨以下)"));
        assertEquals("370211", post.get("areaId"));
        // areaParentName holds the province and city without the district.
        assertEquals("山东省青岛市", post.get("areaParentName"));
        // The settlement option at position 1 in the dialog is stored as paymentType 2, so list
        // index and stored value differ.
        assertEquals("2", String.valueOf(post.get("paymentType")));
        // imgs is a comma-joined list of URLs. Each one's last path segment must be a key in
        // server.files() with non-empty bytes, which proves both uploads arrived.
        String[] urls = String.valueOf(post.get("imgs")).split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            byte[] stored = server.files().get(url.substring(url.lastIndexOf('/') + 1));
            assertTrue("stored image " + url, stored != null && stored.length > 0);
        }
    }

    private void refuseWithoutTitle(Class<? extends Activity> screen, int typeRowId, int kind) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // On an empty form the first complaint is the type. After fillForm sets everything but the
        // title, the complaint moves to the title. Neither submit stores anything or closes the
        // screen.
        click(activity.findViewById(R.id.rt_release));
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

        fillForm(activity, typeRowId);
        click(activity.findViewById(R.id.rt_release));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, own(kind).size());
        assertFalse(activity.isFinishing());
    }

    /** The posts of this kind that the logged-in user owns. */
    private List<Map<String, Object>> own(int kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> post : server.posts(kind)) {
            if (uid.equals(String.valueOf(post.get("memberId")))) {
                out.add(post);
            }
        }
        return out;
    }

    /** Type (挖掘机: two sizes), area (山东省青岛市黄岛区), settlement (月结), contact and details. */
    private void fillForm(Activity activity, int typeRowId) {
        // The label is always tv_mechanical_type, even when typeRowId names a different view that
        // opens the dialog.
        TextView type = activity.findViewById(R.id.tv_mechanical_type);
        // The click is repeated on each poll until a TypeChooseDialog is showing and child finds a
        // laid-out first row.
        waitUntil("the type dialog opens", () -> {
            click(activity.findViewById(typeRowId));
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof TypeChooseDialog && d.isShowing()
                    && child(d.findViewById(R.id.rl_1), 0) != null;
        });
        Dialog typeDialog = ShadowDialog.getLatestDialog();
        // Parent 0, then children 0 and 1. The label gives the trade, a hyphen, then both sizes
        // joined by a comma.
        click(child(typeDialog.findViewById(R.id.rl_1), 0));
        click(child(typeDialog.findViewById(R.id.rl_2), 0));
        click(child(typeDialog.findViewById(R.id.rl_2), 1));
        click(typeDialog.findViewById(R.id.tv_confirm));
        assertEquals("挖掘机-小型(6吨以下),中型(6-30吨)", type.getText().toString());

        // Same wheel positions as PublishJobsTest.pickArea, written out here against tv_addr, with
        // the same label check.
        click(activity.findViewById(R.id.tv_addr));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewWithTag("options1")).setValue(1);
        ((NumberPicker) picker.findViewWithTag("options2")).setValue(1);
        ((NumberPicker) picker.findViewWithTag("options3")).setValue(2);
        click(picker.findViewWithTag("submit"));
        assertEquals("山东省青岛市黄岛区", ((TextView) activity.findViewById(R.id.tv_addr)).getText().toString());

        // The settlement row is clicked on each poll until a BottomDialog shows. Then row 1 of
        // rl_share is tapped.
        waitUntil("the settlement dialog opens", () -> {
            click(activity.findViewById(R.id.tv_pay_type));
            return ShadowDialog.getLatestDialog() instanceof BottomDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        click(child(ShadowDialog.getLatestDialog().findViewById(R.id.rl_share), 1));
        assertEquals("月结", ((TextView) activity.findViewById(R.id.tv_pay_type)).getText().toString());

        ((EditText) activity.findViewById(R.id.tv_phone_man)).setText("王师傅");
        ((EditText) activity.findViewById(R.id.tv_phone)).setText("13900001111");
        ((EditText) activity.findViewById(R.id.tv_qzjj)).setText("2019年的车，手续齐全");
    }

    /** A small picture in the device's Pictures directory, where the gallery finds it. */
    private static File picture(String name, int color, Bitmap.CompressFormat format) throws Exception {
        // Unlike PublishJobsTest.picture, the caller picks the compression format, and the bitmap
        // is 64x48.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }
}
