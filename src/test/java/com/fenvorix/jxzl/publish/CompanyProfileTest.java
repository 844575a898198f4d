/*
 * Drives MyBusinessActivity through its own views to save a company profile, then opens the screen
 * again to check that the saved values come back. setUp makes a fresh server, logs a member in,
 * puts the area list on the app, mounts external storage and grants read permission, so the
 * gallery dialog can list the picture the test writes. The stored record is found among
 * server.posts(6) by matching memberId against the logged-in id, so company() only works after
 * setUp's login. The refusal test checks that nothing is stored when no logo is chosen.
 */
package com.fenvorix.jxzl.publish;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static com.fenvorix.jxzl.publish.PublishJobsTest.child;
import static com.fenvorix.jxzl.publish.PublishJobsTest.pickArea;
import static com.fenvorix.jxzl.publish.PublishJobsTest.picture;
import static com.fenvorix.jxzl.publish.PublishJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.MyBusinessActivity;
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
import java.util.Map;

/**
 * The company profile (我的企业) saved with a logo from the gallery, then loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {

    private StubServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = freshServer();
        // login returns the member map. Its id is kept as text because company() compares it with
        // String.valueOf of each record's memberId, which may not be a String.
        uid = String.valueOf(login("13800000602").get("id"));
        // The publishing screens read the area list set on JxzlApp, and pickArea depends on it, so
        // it has to be loaded before any activity is built.
        PublishJobsTest.loadAreas();
        // Mounted storage plus the read permission below let the gallery read the Pictures
        // directory, which is where picture writes the logo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void theCompanyIsSavedAndShownWhenTheScreenReopens() throws Exception {
        // Written before the activity is built so the gallery can list it. Gallery entries are
        // tagged with their absolute path, which the click below looks up.
        File logo = picture("company_logo.jpg", Color.GREEN);
        Activity activity = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        settle();

        click(activity.findViewById(R.id.iv_business_logo));
        Dialog gallery = ShadowDialog.getLatestDialog();
        click(gallery.getWindow().getDecorView().findViewWithTag(logo.getAbsolutePath()));
        // Choosing one picture closes this gallery with no confirm tap. The multi-image gallery in
        // PublishMachineryTest needs an extra tap.
        assertFalse(gallery.isShowing());

        ((EditText) activity.findViewById(R.id.tv_manName)).setText("孙总");
        // The phone field is already filled with the logged-in member's number; the test does not
        // type it.
        assertEquals("13800000602", text(activity, R.id.tv_phone));
        ((EditText) activity.findViewById(R.id.tv_business_name)).setText("青岛鑫达机械租赁有限公司");
        pickArea(activity, R.id.tv_addr);
        ((EditText) activity.findViewById(R.id.tv_addrDes)).setText("长江路88号");
        ((EditText) activity.findViewById(R.id.tv_jxgm)).setText("30");
        // The type list arrives asynchronously, so the row is clicked on every poll. It counts as
        // ready only when a TypeChooseDialog is showing and child finds a laid-out first row;
        // child returns null until then.
        waitUntil("the type dialog opens", () -> {
            click(activity.findViewById(R.id.ll_jxgm));
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof TypeChooseDialog && d.isShowing() && child(d.findViewById(R.id.rl_1), 0) != null;
        });
        Dialog types = ShadowDialog.getLatestDialog();
        // First the trade in the left list, then its first size in the right list, then confirm.
        // The label joins trade and size with a hyphen.
        click(child(types.findViewById(R.id.rl_1), 0));
        click(child(types.findViewById(R.id.rl_2), 0));
        click(types.findViewById(R.id.tv_confirm));
        assertEquals("挖掘机-小型(6吨以下)", text(activity, R.id.tv_jxType));
        ((EditText) activity.findViewById(R.id.tv_qyjj)).setText("专业挖掘机租赁，十年经验");

        click(activity.findViewById(R.id.rt_release));
        // The record is stored before the screen finishes, so the two waits run in that order, and
        // only then is the toast checked.
        waitUntil("the company is stored", () -> company() != null);
        waitUntil("the screen closes", activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> company = company();
        assertEquals("青岛鑫达机械租赁有限公司", company.get("name"));
        assertEquals("孙总", company.get("linkName"));
        assertEquals("370211", company.get("areaId"));
        assertEquals("长江路88号", company.get("addressInfo"));
        assertEquals("10101", company.get("typeIds"));
        assertEquals("30", String.valueOf(company.get("popNumber")));
        // The logo value is a URL. Its last path segment is the key under which server.files()
        // kept the upload; for example a/b/x.jpg gives x.jpg.
        String url = String.valueOf(company.get("logo"));
        byte[] stored = server.files().get(url.substring(url.lastIndexOf('/') + 1));
        assertTrue("stored logo " + url, stored != null && stored.length > 0);

        // A second instance loads the saved company from the server, so its fields fill in only
        // after the reply. The wait polls on the business name before the other fields are read.
        Activity again = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        waitUntil("the saved company is shown", () -> "青岛鑫达机械租赁有限公司".equals(text(again, R.id.tv_business_name)));
        assertEquals("孙总", text(again, R.id.tv_manName));
        assertEquals("长江路88号", text(again, R.id.tv_addrDes));
        assertEquals("30", text(again, R.id.tv_jxgm));
        assertEquals("专业挖掘机租赁，十年经验", text(again, R.id.tv_qyjj));
        // The type label is compared with the typeNames the server stored, not with a literal, so
        // it follows whatever name the server keeps.
        assertEquals(String.valueOf(company.get("typeNames")), text(again, R.id.tv_jxType));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_state).getVisibility());
        assertEquals("已发布", text(again, R.id.tv_state));
    }

    @Test
    public void aCompanyWithoutLogoIsRefused() {
        // Only the contact name is filled. With no logo chosen, submitting shows the logo toast.
        // settle lets pending work run, so the null check below is not just a matter of timing,
        // and the screen must stay open.
        Activity activity = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.tv_manName)).setText("孙总");
        click(activity.findViewById(R.id.rt_release));
        assertEquals("请选择logo...", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(null, company());
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns the first posts(6) record whose memberId matches the logged-in member, or null.
     * Records from other members on the same server are skipped.
     */
    private Map<String, Object> company() {
        for (Map<String, Object> post : server.posts(6)) {
            if (uid.equals(String.valueOf(post.get("memberId")))) {
                return post;
            }
        }
        return null;
    }
}
