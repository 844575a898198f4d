/*
 * Checks the invitation screen, reached the same way the get-points screen opens it. The screen
 * shows the invited count and the points earned, both taken from score logs of type invite. Its
 * share button opens an action sheet, and in this environment the WeChat-friend entry fails with a
 * toast. Without a login the screen shows the timeout toast, and sharing stops at the
 * empty-invite-code check, so no action sheet appears. openInvitation hands the screen whatever
 * the get-points screen put in its start intent.
 */
package com.fenvorix.jxzl.points;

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
import android.view.View;
import android.widget.TextView;

import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.GetPointsActivity;
import com.fenvorix.jxzl.ui.activity.InvitationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    /** The invitation screen as the get-points screen opens it. */
    private static InvitationActivity openInvitation() {
        // Clicking the invitation entry on a built get-points screen records the started intent,
        // and passing that intent to buildActivity reproduces the app's navigation instead of
        // starting InvitationActivity bare.
        GetPointsActivity getPoints = Robolectric.buildActivity(GetPointsActivity.class).setup().get();
        click(getPoints.findViewById(R.id.jfInvitation));
        return Robolectric.buildActivity(InvitationActivity.class, shadowOf(getPoints).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void theScreenShowsTheInvitedCountAndSharesTheInviteLink() {
        StubServer server = freshServer();
        Map<String, Object> me = login("13800000531");
        // A friend registered with this member's invite code: the stand-in's log entry for it.
        Map<String, Object> log = new HashMap<>();
        // One invite entry worth 20 is what makes the screen show 1 invited and a total of 20.
        log.put("id", "inv1");
        log.put("memberId", me.get("id"));
        log.put("memberName", "张师傅");
        log.put("score", 20);
        log.put("type", "invite");
        log.put("createDate", "2026-01-05 10:00:00");
        // Adding the entry to scoreLogs before the screen opens makes it part of the screen's
        // first load.
        server.scoreLogs().add(log);

        InvitationActivity screen = openInvitation();
        TextView invited = screen.findViewById(R.id.tv_invitation_numb);
        waitUntil("the invitation info", () -> "1".equals(invited.getText().toString()));
        assertEquals("20", ((TextView) screen.findViewById(R.id.tv_tal_numb)).getText().toString());

        click(screen.findViewById(R.id.rl_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof UIActionSheetDialog);
        assertTrue(sheet.isShowing());
        ArrayList<View> friends = new ArrayList<>();
        // findViewsWithText matches the label text view, so the click goes to its parent, the
        // sheet's item view.
        sheet.getWindow().getDecorView().findViewsWithText(friends, "微信好友", View.FIND_VIEWS_WITH_TEXT);
        click((View) friends.get(0).getParent());
        // WeChat is not installed here, so the share of the invite link cannot go out.
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheInviteCodeNothingIsShared() {
        freshServer();
        InvitationActivity screen = openInvitation();
        // Waiting for the timeout toast ensures the failed info load is over, which leaves the
        // screen without an invite code.
        waitUntil("the refusal", () -> "登录超时".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        click(screen.findViewById(R.id.rl_share));
        assertEquals("邀请码为空，请退出重试", ShadowToast.getTextOfLatestToast());
        // The latest dialog is not an action sheet, which shows the share sheet was never opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UIActionSheetDialog);
    }
}
