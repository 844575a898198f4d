/*
 * End-to-end tests of the binding, profile and suggestion screens against the stub server. Each
 * test starts from freshServer and a login, drives the real activity by typing and tapping, waits
 * for toasts or the screen finishing, then checks what the server stored. Typing sets text
 * directly, so the screens' text watchers still run.
 */
package com.fenvorix.jxzl.account;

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

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.BindingActivity;
import com.fenvorix.jxzl.ui.activity.ProfileActivity;
import com.fenvorix.jxzl.ui.activity.SuggestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text action of a title bar that shows this text. */
    static TextView titleBarText(View titleBar, String text) {
        // Only direct children of the bar are searched, and the text must match exactly. With no
        // match it throws, so a call whose result is unused still asserts that the label is there.
        ViewGroup bar = (ViewGroup) titleBar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no title bar text " + text);
    }

    @Test
    public void bindAPhoneWithTheSmsCode() {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000501").get("id"));
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class).setup().get();
        View screen = binding.getWindow().getDecorView();

        // Ten digits are refused on the screen itself with a toast.
        type(screen, R.id.etPhone, "1380000050");
        click(binding.findViewById(R.id.sendCode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // A number another account takes meanwhile is refused, and the screen is free again.
        type(screen, R.id.etPhone, "13800000598");
        click(binding.findViewById(R.id.sendCode));
        waitUntil("the code is sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A tap during the countdown sends nothing.
        ShadowToast.reset();
        View send = binding.findViewById(R.id.sendCode);
        long t = SystemClock.uptimeMillis();
        // Uses real down and up touches at point (1, 1) rather than performClick, so the tap goes
        // through the view's own touch handling. settle then gives any request time, and no toast
        // at all means nothing was sent.
        send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Registering the number for another member after its code was sent makes the server
        // refuse the binding at submit.
        server.registerMember("13800000598");
        type(screen, R.id.etCode, server.lastSmsCode("13800000598"));
        click(binding.findViewById(R.id.submitBtn));
        waitUntil("the refusal", () -> "该手机号已被其他账号使用".equals(ShadowToast.getTextOfLatestToast()));
        // The last dialog shown must be closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Moves the main looper's clock 60 seconds ahead so the send-code countdown can run out
        // and sending works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        type(screen, R.id.etPhone, "13800000599");
        click(binding.findViewById(R.id.sendCode));
        waitUntil("the code is sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.etCode, server.lastSmsCode("13800000599"));
        click(binding.findViewById(R.id.submitBtn));
        // Finishing the screen marks success; the toast and the member's account are checked
        // after.
        waitUntil("the screen closes", binding::isFinishing);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bound number becomes the account of the logged-in member.
        assertEquals("13800000599", server.member(uid).get("account"));
    }

    @Test
    public void changeTheNickname() {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000502").get("id"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View screen = profile.getWindow().getDecorView();
        EditText name = profile.findViewById(R.id.tv_name);
        // The name field stays read-only until the title bar's edit action is tapped.
        assertFalse(name.isEnabled());

        click(titleBarText(profile.findViewById(R.id.title_bar), "修改"));
        assertTrue(name.isEnabled());
        type(screen, R.id.tv_name, "");
        click(titleBarText(profile.findViewById(R.id.title_bar), "完成"));
        // An empty name gets a toast and no change.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.tv_name, "老张");
        click(titleBarText(profile.findViewById(R.id.title_bar), "完成"));
        waitUntil("the change is saved", () -> "修改完成".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("老张", server.member(uid).get("nickname"));
        // After saving, the field locks again and the action switches back; titleBarText checks
        // the label by throwing if it is absent.
        assertFalse(name.isEnabled());
        titleBarText(profile.findViewById(R.id.title_bar), "修改");
    }

    @Test
    public void sendASuggestionAndRefuseAnEmptyOne() {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000503").get("id"));
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        View screen = suggestion.getWindow().getDecorView();
        // The contact phone is filled in from the logged-in member.
        assertEquals("13800000503", ((EditText) suggestion.findViewById(R.id.tvInputPhone)).getText().toString());

        click(suggestion.findViewById(R.id.tvSubmit));
        assertEquals("请输入投诉理由或您的建议", ShadowToast.getTextOfLatestToast());
        // An empty suggestion is refused before any message reaches the server.
        assertTrue(server.messages().isEmpty());

        type(screen, R.id.tvQzjj, "发布的信息电话打不通");
        // The counter shows characters typed out of 500; the ten-character text gives 10/500.
        assertEquals("10/500", ((TextView) suggestion.findViewById(R.id.tvZiNumb)).getText().toString());
        click(suggestion.findViewById(R.id.cbCheck));
        click(suggestion.findViewById(R.id.tvSubmit));
        waitUntil("the screen closes", suggestion::isFinishing);

        List<Map<String, Object>> messages = server.messages();
        assertEquals(1, messages.size());
        assertEquals(uid, messages.get(0).get("memberId"));
        // msgType "1" is what this screen sends; memberId and tel come from the stored login.
        assertEquals("1", messages.get(0).get("msgType"));
        assertEquals("发布的信息电话打不通", messages.get(0).get("remarks"));
        assertEquals("13800000503", messages.get(0).get("tel"));
        assertTrue(((CheckBox) suggestion.findViewById(R.id.cbCheck)).isChecked());
        // Sending a suggestion leaves the user logged in.
        assertTrue(JxzlApp.getInstance().isLoggedIn());
    }
}
