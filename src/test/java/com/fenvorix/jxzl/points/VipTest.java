/*
 * Checks buying VIP on the purchase screen, reached from the details screen. Paying by Alipay
 * leaves an unpaid order with payType 0, shows a toast, and keeps VIP off. Paying by WeChat turns
 * VIP on in the app only after the test marks the order paid and sends WeChat's success answer. A
 * logged-out buyer is sent to the WeChat login screen instead. openPurchase waits for the ￥30
 * price to appear, so the plans are loaded before any payment click.
 */
package com.fenvorix.jxzl.points;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static com.fenvorix.jxzl.points.PointsSupport.orderOf;
import static com.fenvorix.jxzl.points.PointsSupport.weChatPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.VipActivity;
import com.fenvorix.jxzl.ui.activity.VipDesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /** The purchase screen as the details screen opens it, with its plans loaded. */
    private static VipActivity openPurchase() {
        // The details screen's tv_now button must start VipActivity; the test asserts this and
        // then builds the screen from that same intent.
        VipDesActivity details = Robolectric.buildActivity(VipDesActivity.class).setup().get();
        click(details.findViewById(R.id.tv_now));
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        VipActivity screen = Robolectric.buildActivity(VipActivity.class, next).setup().get();
        TextView price = screen.findViewById(R.id.tv_moneys);
        waitUntil("the plans are listed", () -> "￥30".equals(price.getText().toString()));
        return screen;
    }

    @Test
    public void vipByAlipayAnswersUnpaidAndVipStaysOff() {
        StubServer server = freshServer();
        String uid = (String) login("13800000511").get("id");
        VipActivity screen = openPurchase();

        // tv_pay_type_two selects Alipay; without this click the payment goes the WeChat way, as
        // the next test shows.
        click(screen.findViewById(R.id.tv_pay_type_two));
        click(screen.findViewById(R.id.tv_pay_open));
        waitUntil("Alipay's answer", () -> "支付宝支付暂不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        settle();

        Map<String, Object> order = orderOf(server, uid);
        // The stored payType for this Alipay order is the string 0.
        assertEquals("0", order.get("payType"));
        assertEquals(0, ((Number) order.get("state")).intValue());
        // The server member, the app's isVip2 and the screen's ordinary-user label all stay off,
        // and the screen remains open.
        assertEquals(0, ((Number) server.member(uid).get("isVip")).intValue());
        assertFalse(JxzlApp.getInstance().isVip2());
        assertEquals("普通用户", ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void vipByWeChatTurnsOnOnlyAfterTheOrderIsPaid() {
        StubServer server = freshServer();
        String uid = (String) login("13800000512").get("id");
        VipActivity screen = openPurchase();

        click(screen.findViewById(R.id.tv_pay_open));
        waitUntil("the order is created", () -> orderOf(server, uid) != null);
        settle();
        Map<String, Object> order = orderOf(server, uid);
        assertEquals("v1", order.get("goodsId"));
        // Before payment the app still reports no VIP, so the true read later comes from the paid
        // answer.
        assertFalse(JxzlApp.getInstance().isVip2());

        assertTrue(server.markPaid((String) order.get("id")));
        weChatPaid((String) order.get("id"));
        // The wait ends when the screen finishes, which in this flow follows the member info
        // refresh, so isVip2 is read after that refresh.
        waitUntil("the member info is refreshed", screen::isFinishing);
        assertTrue(JxzlApp.getInstance().isVip2());
    }

    @Test
    public void loggedOutBuyersAreSentToLogin() {
        freshServer();
        VipActivity screen = openPurchase();
        // Without a login, the pay button starts the login screen instead of creating an order.
        click(screen.findViewById(R.id.tv_pay_open));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WxLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
