/*
 * Drives the real-name screen end to end against the server from freshServer. Each test picks ID
 * card photos through the screen's gallery dialog, waits for the uploads the server records, then
 * presses submit. It then checks the member's isRealName flag, the toast and whether the screen
 * closes. Card photos are plain pictures with the card's fields written into EXIF, so only photos
 * made by card are recognised; a picture without those fields is turned away before any upload.
 */
package com.fenvorix.jxzl.account;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static com.fenvorix.jxzl.publish.PublishJobsTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;

import androidx.exifinterface.media.ExifInterface;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.SmrzActivity;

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
import java.util.ArrayList;
import java.util.List;

/**
 * Real-name authentication from photos of both ID card sides. The OCR stand-in reads the
 * card's fields from each photo's EXIF description (see com.baidu.ocr.sdk.OCR).
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Reset for every test in setUp; read for its uploaded files, member records and real-name
     * submissions.
     */
    private StubServer server;
    private String uid;

    @Before
    public void setUp() {
        server = freshServer();
        uid = String.valueOf(login("13800000603").get("id"));
        // Storage is reported mounted and read permission granted before any screen is built, so
        // the photo picking that pick drives has files it may read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void bothSidesRecognisedAndSubmittedMakeTheMemberRealNamed() throws Exception {
        File front = card("id_front.jpg", "name=ZHANG SAN;gender=M;idNumber=370211199001011234");
        File back = card("id_back.jpg", "signDate=20150101;expiryDate=20350101;issueAuthority=Qingdao PSB");
        // Upload count before the test. Each accepted side must add exactly one, so the waits
        // below compare against files + 1 and then files + 2.
        int files = server.files().size();
        Activity activity = Robolectric.buildActivity(SmrzActivity.class).setup().get();

        pick(activity, R.id.rl_card_front, front);
        waitUntil("the front photo is uploaded", () -> server.files().size() == files + 1);
        // settle lets the front's handling finish before the back is picked, keeping the uploads
        // in front-then-back order, which the final checks rely on.
        settle();
        pick(activity, R.id.rl_card_back, back);
        waitUntil("the back photo is uploaded", () -> server.files().size() == files + 2);
        settle();

        click(activity.findViewById(R.id.tv_sub));
        waitUntil("the member is real-named", () -> "1".equals(String.valueOf(server.member(uid).get("isRealName"))));
        waitUntil("the screen closes", activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The uploaded photos of both sides go with the real-name data.
        List<String> names = new ArrayList<>(server.files().keySet());
        // The assertions expect the server's file names in upload order. With files uploads before
        // the test, index files is the front photo and files + 1 the back, each published under
        // baseUrl plus "files/" plus its name.
        assertEquals(server.baseUrl() + "files/" + names.get(files), server.realNames().get(0).get("idCardFace"));
        assertEquals(server.baseUrl() + "files/" + names.get(files + 1), server.realNames().get(0).get("idCardCountry"));
    }

    @Test
    public void aPhotoWithoutCardDataIsNotAcceptedAndNothingIsSubmitted() throws Exception {
        File plain = picture("holiday.jpg", Color.BLUE);
        int files = server.files().size();
        Activity activity = Robolectric.buildActivity(SmrzActivity.class).setup().get();
        pick(activity, R.id.rl_card_front, plain);
        // A picture with no EXIF description gives the recognition-failure toast, and the
        // unchanged count shows nothing was uploaded.
        waitUntil("recognition fails", () -> "识别失败，请上传清晰的身份证照".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(files, server.files().size());

        // Submitting with no recognised side is refused with only a toast: the flag stays unset
        // and the screen stays open.
        click(activity.findViewById(R.id.tv_sub));
        assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse("1".equals(String.valueOf(server.member(uid).get("isRealName"))));
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the gallery dialog for the tapped side, then taps the entry whose view tag is the
     * photo's absolute path. The photo must be listed there, or findViewWithTag returns null and
     * the click fails.
     */
    private static void pick(Activity activity, int sideId, File photo) {
        click(activity.findViewById(sideId));
        Dialog gallery = ShadowDialog.getLatestDialog();
        click(gallery.getWindow().getDecorView().findViewWithTag(photo.getAbsolutePath()));
    }

    /** A photo whose EXIF description (ASCII) carries the card's printed fields. */
    private static File card(String name, String fields) throws Exception {
        File file = picture(name, Color.LTGRAY);
        // The fields go in as one semicolon-separated string of key=value pairs, such as name,
        // gender and idNumber for the front. saveAttributes writes them back into the file, so the
        // screen reads them from disk.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, fields);
        exif.saveAttributes();
        return file;
    }
}
