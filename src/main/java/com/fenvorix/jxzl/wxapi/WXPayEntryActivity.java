/*
 * Receives the WeChat SDK's callback for a payment and posts a WXPayEvent with the string resource
 * of the outcome on the EventBus default bus. The screen finishes itself after each callback. Both
 * onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls back onReq or
 * onResp on this class.
 */
package com.fenvorix.jxzl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.event.WXPayEvent;
import com.fenvorix.jxzl.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat starts this screen with its answer to a payment request (PayResp). The result is posted
 * as a WXPayEvent carrying the string id of its text; the screen then closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, false);
        // If the SDK does not take the intent, nothing will call back, so the screen closes
        // instead of staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types close the screen without an event.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A string resource id, not text; whoever handles the event resolves it. ERR_OK means
            // paid and ERR_USER_CANCEL means cancelled; any other code, for example a general
            // error, counts as a failure.
            int msg;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                msg = R.string.pay_success;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                msg = R.string.pay_cancel;
            } else {
                msg = R.string.pay_fail;
            }
            EventBus.getDefault().post(new WXPayEvent(msg));
        }
        finish();
    }
}
