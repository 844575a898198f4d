/*
 * Checks the points history screen. The test buys the 100-point pack through the same HTTP call
 * the recharge screen makes and then marks it paid. The current month's list then shows one
 * recharge row of +100 carrying the server's log date. Picking the previous month in the month
 * picker relabels the month and hides the list. A logged-out visit ends with the timeout toast and
 * a start of the WeChat login screen. buyPoints runs after freshServer and login, so its order
 * lands on that server under this uid.
 */
package com.fenvorix.jxzl.points;

import static com.fenvorix.jxzl.TestSupport.click;
import static com.fenvorix.jxzl.TestSupport.freshServer;
import static com.fenvorix.jxzl.TestSupport.login;
import static com.fenvorix.jxzl.TestSupport.waitUntil;
import static com.fenvorix.jxzl.points.PointsSupport.drawFrame;
import static com.fenvorix.jxzl.points.PointsSupport.orderOf;
import static com.fenvorix.jxzl.points.PointsSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.server.StubServer;
import com.fenvorix.jxzl.ui.activity.PointsRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class PointsRecordTest {

    /** Orders the 100-point pack as the recharge screen does and has the test mark it paid. */
    private static void buyPoints(StubServer server, String uid) throws Exception {
        // goodsId g1 is the 100-point pack; the other fields are sent as fixed values.
        FormBody body = new FormBody.Builder().add("uid", uid).add("goodsId", "g1").add("orderType", "1")
                .add("isCustom", "0").add("customMoney", "0").add("payType", "1").build();
        Request request = new Request.Builder().url(AppConfig.serverUrl + "app/mall/generatOrder").post(body).build();
        // try-with-resources closes the response; only the success status is checked here, and the
        // order itself is then looked up on the server.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
        // orderOf returns null when no order was recorded, so a failed creation shows up here as a
        // NullPointerException rather than as a failed assert.
        assertTrue(server.markPaid((String) orderOf(server, uid).get("id")));
    }

    @Test
    public void theHistoryListsThisMonthsScoreLogAndNothingForTheMonthBefore() throws Exception {
        StubServer server = freshServer();
        String uid = (String) login("13800000521").get("id");
        buyPoints(server, uid);

        PointsRecordActivity screen = Robolectric.buildActivity(PointsRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecycler);
        // One item, because the paid recharge added exactly one score log this month.
        waitUntil("the month's log is listed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("100", ((TextView) screen.findViewById(R.id.tv_talNumb)).getText().toString());
        View row = row(list, 0);
        // A child count of 1 confirms that exactly one row was laid out, beyond the adapter
        // reporting one item.
        assertEquals(1, list.getChildCount());
        assertEquals("积分充值", ((TextView) row.findViewById(R.id.tv_type_desc)).getText().toString());
        // The row shows the first score log's createDate exactly as it is stored.
        assertEquals(server.scoreLogs().get(0).get("createDate"), ((TextView) row.findViewById(R.id.tv_type_date)).getText().toString());
        assertEquals("+100", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());

        // The month before, picked in the month picker, lists its own (empty) log.
        Calendar before = Calendar.getInstance();
        // Calendar.add also rolls the year back, so in January the picker is given December of the
        // year before.
        before.add(Calendar.MONTH, -1);
        click(screen.findViewById(R.id.tv_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        View content = picker.getWindow().getDecorView();
        ((NumberPicker) content.findViewWithTag("year")).setValue(before.get(Calendar.YEAR));
        ((NumberPicker) content.findViewWithTag("month")).setValue(before.get(Calendar.MONTH) + 1);
        click(content.findViewWithTag("submit"));
        // The %02d pads the month, so month 3 appears as 03 in the label.
        assertEquals(String.format("%d年%02d月", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1),
                ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        // drawFrame runs inside the wait so that layout updates land before each check; the list
        // going GONE is how the screen shows an empty month.
        waitUntil("the empty month is shown", () -> {
            drawFrame();
            return list.getVisibility() == View.GONE;
        });
    }

    @Test
    public void aLoggedOutMemberIsSentToLogin() {
        freshServer();
        PointsRecordActivity screen = Robolectric.buildActivity(PointsRecordActivity.class).setup().get();
        waitUntil("the refusal", () -> "登录超时".equals(ShadowToast.getTextOfLatestToast()));
        // The intent is read only after the toast has appeared, once the refusal has been handled.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WxLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
