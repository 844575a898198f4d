/*
 * Drives the points recharge screen under Robolectric against a fresh StubServer with a logged-in
 * member. Choosing a pack and starting payment only creates an unpaid order. The balance and the
 * server score rise only after the test marks that order paid and delivers WeChat's success
 * answer. The second test checks that starting payment with no pack chosen raises a toast and
 * creates no order. Each test calls freshServer and then login before building the screen, so the
 * member begins with no order and a score of 0.
 */
package com.fenvorix.jxzl.points;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.settle;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static com.fenvorix.jxzl.points.PointsSupport.orderOf;
import static com.fenvorix.jxzl.points.PointsSupport.row;
import static com.fenvorix.jxzl.points.PointsSupport.weChatPaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.IntegralRechargeActivity;
import com.fenvorix.jxzl.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntegralRechargeTest {

    @Test
    public void aPointsOrderStaysUnpaidUntilMarkedPaidThenTheBalanceRises() {
        StubServer server = freshServer();
        String uid = (String) login("13800000501").get("id");
        // setup runs the activity lifecycle, so the screen begins loading its packs and balance;
        // these arrive later, which is why the two waits follow instead of plain asserts.
        IntegralRechargeActivity screen = Robolectric.buildActivity(IntegralRechargeActivity.class).setup().get();
        RecyclerView packs = screen.findViewById(R.id.rv_integral);
        TextView balance = screen.findViewById(R.id.tv_integral);
        waitUntil("the points packs are listed", () -> packs.getAdapter().getItemCount() == 4);
        waitUntil("the balance is shown", () -> "0".equals(balance.getText().toString()));

        // Picking the first pack puts its 100 points in tt_numb, and the order created next
        // carries goodsId g1, which ties this row to that goods.
        click(row(packs, 0));
        assertEquals("100", ((TextView) screen.findViewById(R.id.tt_numb)).getText().toString());
        click(screen.findViewById(R.id.layout_begin));
        waitUntil("the order is created", () -> orderOf(server, uid) != null);
        // settle gives any work left after order creation time to finish, so the asserts below see
        // a steady state.
        settle();

        Map<String, Object> order = orderOf(server, uid);
        assertEquals("g1", order.get("goodsId"));
        // State 0 together with a score and balance still at 0 shows that creating the order
        // grants nothing by itself.
        assertEquals(0, ((Number) order.get("state")).intValue());
        assertEquals(0, server.score(uid));
        assertEquals("0", balance.getText().toString());

        // Order matters here: the order is marked paid before WeChat's answer arrives, so the
        // refresh the answer triggers reads the raised score of 100.
        assertTrue(server.markPaid((String) order.get("id")));
        WXPayEntryActivity entry = weChatPaid((String) order.get("id"));
        assertTrue(entry.isFinishing());
        waitUntil("the new balance is shown", () -> "100".equals(balance.getText().toString()));
        assertEquals(100, server.score(uid));
        // The recharge screen closes itself once the payment answer has been handled.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noOrderWithoutAChosenPack() {
        StubServer server = freshServer();
        String uid = (String) login("13800000502").get("id");
        IntegralRechargeActivity screen = Robolectric.buildActivity(IntegralRechargeActivity.class).setup().get();
        RecyclerView packs = screen.findViewById(R.id.rv_integral);
        waitUntil("the points packs are listed", () -> packs.getAdapter().getItemCount() == 4);

        // No pack was clicked, so the begin button stops at the toast; settle then lets any stray
        // request land before the test asserts that no order exists while the member record
        // remains.
        click(screen.findViewById(R.id.layout_begin));
        assertEquals("请选择你要充值的积分", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(orderOf(server, uid));
        assertNotNull(server.member(uid));
    }
}
