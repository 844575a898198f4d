/*
 * Checks the settings screen and the customer-service screen against a fresh server: the cache
 * size label and its clearing, logging out, opening the user agreement in the library's web
 * screen, and copying the support email. Each test builds its screens with Robolectric and polls
 * with waitUntil, because label updates, log-out and screen closing happen after the click
 * returns. Only the log-out test logs a member in first, so the other tests see the logged-out
 * layout.
 */
package com.fenvorix.jxzl.account;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.ui.activity.WebActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.start.StartTest;
import com.fenvorix.jxzl.ui.activity.CustomerServiceActivity;
import com.fenvorix.jxzl.ui.activity.MainActivity;
import com.fenvorix.jxzl.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theCacheSizeIsShownAndCleared() throws Exception {
        freshServer();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 = 3072 zero bytes, which the label must show as exactly "3.0KB", i.e. 3072
            // / 1024 with one decimal.
            out.write(new byte[3 * 1024]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_cache_size);
        waitUntil("the cache size is shown", () -> "3.0KB".equals(size.getText().toString()));
        // Logged out: no log out or cancel buttons.
        assertEquals(View.GONE, settings.findViewById(R.id.rtv_out_login).getVisibility());

        // Clearing empties the cache directory: the label drops to "0B" and the written file no
        // longer exists.
        click(settings.findViewById(R.id.ll_clear_cache));
        waitUntil("the cache is cleared", () -> "清除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void logOutClearsTheStoredUser() {
        StubServer server = freshServer();
        String uid = String.valueOf(login("13800000601").get("id"));
        // The main screen is kept as a controller so its lifecycle can be driven again after the
        // log-out.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView name = StartTest.openMine(main.get()).findViewById(R.id.tv_name);
        // Waiting for the header to leave the logged-out prompt proves the member has loaded
        // before settings is opened, so the later change back is caused by the log-out.
        waitUntil("the member's header", () -> !"点击登录/注册".equals(name.getText().toString()));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rtv_out_login).getVisibility());

        click(settings.findViewById(R.id.rtv_out_login));
        // Log-out is checked on both sides: the app no longer reports a logged-in user, and the
        // server's logged-in set no longer holds the uid.
        waitUntil("the user is cleared", () -> !JxzlApp.getInstance().isLoggedIn());
        waitUntil("the screen closes", settings::isFinishing);
        assertFalse(server.loggedIn().contains(uid));

        // Back on the mine tab the header is the logged-out one.
        main.pause().resume();
        // The header is checked only after the main screen's pause and resume, which gives the
        // mine tab the chance to read the now-cleared user.
        waitUntil("the logged-out header", () -> "点击登录/注册".equals(name.getText().toString()));
    }

    @Test
    public void theUserAgreementOpensInTheWebScreen() {
        freshServer();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.ll_user_protocol));
        // The click only starts an intent. It is read back here and then used to build the web
        // screen itself.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户协议", next.getStringExtra("title"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView page = web.findViewById(com.elvelio.xbspubliclibrary.R.id.web_view);
        // The assertion expects the loaded address to begin with the library's agreement URL
        // followed by a "&usign=" parameter, rather than the bare configured URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AppConfig.protocolUrlThree + "&usign="));
        AccountTest.titleBarText(web.findViewById(R.id.title_bar), "用户协议");
    }

    @Test
    public void customerServiceCopiesTheEmail() {
        freshServer();
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        click(service.findViewById(R.id.btn_copy));
        assertEquals("复制完成", ShadowToast.getTextOfLatestToast());
        // The copy button puts the shown email text on the clipboard as the first item of the
        // primary clip, and confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) service.findViewById(R.id.tv_ems)).getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
