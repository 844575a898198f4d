/*
 * Helpers shared by the points tests. One sends a WeChat payment response through the SDK's
 * MMessageActV2 channel and builds WXPayEntryActivity from the intent that send starts. Another
 * finds a member's order in the StubServer. Two more idle the main looper so that RecyclerView
 * rows exist before tests read them.
 */
package com.fenvorix.jxzl.points;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** What the points tests share: WeChat's payment answer, the member's orders, list rows. */
final class PointsSupport {

    private PointsSupport() {
    }

    /** WeChat answers a payment by starting the app's WXPayEntryActivity with its PayResp. */
    static WXPayEntryActivity weChatPayAnswer(String prepayId, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The bundle carries the PayResp fields plus the wx_token_key extra, and all of them are
        // delivered as the intent's extras.
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target class is built from the package name, so it resolves to the app's own
        // wxapi.WXPayEntryActivity.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = extras;
        MMessageActV2.send(app, args);
        // send starts an activity through the application, and the recorded intent must exist; a
        // null here means nothing was aimed at the entry screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // setup runs onCreate, which is where the entry activity receives the intent.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    static WXPayEntryActivity weChatPaid(String prepayId) {
        return weChatPayAnswer(prepayId, BaseResp.ErrCode.ERR_OK);
    }

    /** The only order of this member, or null. */
    static Map<String, Object> orderOf(StubServer server, String uid) {
        Map<String, Object> found = null;
        // Every order is scanned and a later match overwrites an earlier one, so with several
        // orders for one member the result depends on iteration order; the tests rely on at most
        // one order per member.
        for (Map<String, Object> order : server.orders().values()) {
            if (uid.equals(order.get("memberId"))) {
                found = order;
            }
        }
        return found;
    }

    /** Lets the screen draw a frame so lists lay out their rows. */
    static void drawFrame() {
        // Advances the main looper by 50 ms so posted work such as layout passes runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row view at this position of a list, after a frame. */
    static View row(RecyclerView list, int position) {
        drawFrame();
        // findViewHolderForAdapterPosition stays null until the row is laid out, hence the frame
        // first and an assert message that names the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
