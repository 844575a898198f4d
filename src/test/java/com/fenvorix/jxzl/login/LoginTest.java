/*
 * Tests the phone-code login and the WeChat login of the shared login screens against a fresh
 * StubServer. Each test checks the stored user, the server's logged-in set and how many
 * LoginEvents were posted on the default EventBus. A LoginEvents counter is registered before each
 * test and unregistered after, and every screen opened through open is kept in screens so it can
 * be destroyed afterwards. The phone screen is reached from WxLoginActivity's mobileLogin button,
 * and a code is requested for the phone before logging in. The WeChat path is finished by building
 * the intent WeChat would send to WXEntryActivity.
 */
package com.fenvorix.jxzl.login;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.elvelio.xbspubliclibrary.R;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.event.LoginEvent;
import com.elvelio.xbspubliclibrary.ui.activity.LoginActivity;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Counts the LoginEvents the login screens post. */
    public static class LoginEvents {
        public int count;

        @Subscribe
        public void onLogin(LoginEvent event) {
            count++;
        }
    }

    private final LoginEvents events = new LoginEvents();
    /** Screens opened by a test; destroyed after it, so none stays subscribed to later events. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void listen() {
        // Registering before any screen opens means an event posted while a screen is set up is
        // counted too.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        // Unregistering keeps this counter from being called by events posted in later tests.
        EventBus.getDefault().unregister(events);
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    /** Opens the phone login the way the WeChat login screen does. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept so
        // stopListening can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private LoginActivity openPhoneLogin() {
        WxLoginActivity wx = open(WxLoginActivity.class, null);
        // The click only records an intent; the test checks it targets LoginActivity and that the
        // WeChat screen finishes itself, then opens LoginActivity from that very intent.
        click(wx.findViewById(R.id.mobileLogin));
        Intent next = shadowOf(wx).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(wx.isFinishing());
        return open(LoginActivity.class, next);
    }

    private static String requestCode(StubServer server, LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        click(login.findViewById(R.id.tv_login_get_code));
        // Waiting for the 发送成功 toast makes sure the request reached the server before its last
        // code for this phone is read.
        waitUntil("the code is sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(phone);
    }

    @Test
    public void phoneCodeLoginStoresTheUserAndPostsLoginEvent() {
        StubServer server = freshServer();
        LoginActivity login = openPhoneLogin();
        String code = requestCode(server, login, "13800000401");

        ((EditText) login.findViewById(R.id.et_login_code)).setText(code);
        click(login.findViewById(R.id.tv_login));
        // The login screen closes itself after a successful login, so isFinishing turning true
        // marks the end of the round trip.
        waitUntil("the login screen closes", login::isFinishing);

        UserBean user = JxzlApp.getInstance().getUserBean();
        assertEquals("13800000401", user.getAccount());
        assertTrue(server.loggedIn().contains(user.getId()));
        // Exactly one LoginEvent shows the login was announced once, not once per screen.
        assertEquals(1, events.count);
    }

    @Test
    public void aWrongCodeIsRefused() {
        StubServer server = freshServer();
        LoginActivity login = openPhoneLogin();
        String code = requestCode(server, login, "13800000402");

        ((EditText) login.findViewById(R.id.et_login_code)).setText("000000".equals(code) ? "111111" : "000000");
        click(login.findViewById(R.id.tv_login));
        waitUntil("the refusal is shown", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A refused code leaves the screen open, stores no user and posts no event.
        assertFalse(login.isFinishing());
        assertFalse(JxzlApp.getInstance().isLoggedIn());
        assertEquals(0, events.count);
    }

    @Test
    public void weChatLoginFromTheAuthResponseToAStoredUser() throws Exception {
        StubServer server = freshServer();
        WxLoginActivity wx = open(WxLoginActivity.class, null);
        click(wx.findViewById(R.id.wxLogin));
        // The first click, before checkAgree is ticked, is refused with the agreement toast.
        assertEquals("未勾选用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        click(wx.findViewById(R.id.checkAgree));
        click(wx.findViewById(R.id.wxLogin));
        // After ticking, the click is refused again because no WeChat client is installed, so the
        // reply below is built by the test.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // WeChat answers the auth request by starting WXEntryActivity with its response.
        WXEntryActivity entry = open(WXEntryActivity.class, weChatAuthResponse("wx-auth-code-1"));
        // WXEntryActivity finishes as soon as it has handled the reply, and the login it starts
        // then closes the WeChat login screen opened earlier.
        assertTrue(entry.isFinishing());
        waitUntil("the login screen closes", wx::isFinishing);

        UserBean user = JxzlApp.getInstance().getUserBean();
        // The server stores the auth code as the member's openId, which ties the stored user to
        // this particular reply.
        assertEquals("wx-auth-code-1", server.member(user.getId()).get("openId"));
        assertEquals(1, events.count);
    }

    /** The intent WeChat sends back after a granted SendAuth request, checksum included. */
    static Intent weChatAuthResponse(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_demo_zjz";
        Bundle extras = new Bundle();
        // toBundle writes the auth result into the extras; the _mmessage_ extras added below
        // travel alongside it.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        String appPackage = "com.tencent.mm";
        // The checksum input joins content, sdkVersion and appPackage with a fixed suffix and
        // keeps only characters 1 to 8 of the result; those eight characters are what gets hashed.
        String signed = (content + sdkVersion + appPackage + "mMcShCsTr").substring(1, 9);
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes());
        // %032x writes the 16-byte digest as 32 lowercase hex digits, keeping leading zeros that
        // BigInteger.toString would drop; the bytes of that hex text, not the raw digest, go into
        // the extra.
        String checksum = String.format("%032x", new BigInteger(1, digest));
        // The intent names WXEntryActivity explicitly, the activity the WeChat app would start.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", appPackage)
                .putExtra("_mmessage_checksum", checksum.getBytes());
    }
}
