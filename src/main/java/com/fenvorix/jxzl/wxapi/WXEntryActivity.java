/*
 * Receives the WeChat SDK's callback for a login request and turns a successful one into a WXEvent
 * carrying the auth code on the EventBus default bus. The screen finishes itself after each
 * callback. Both onCreate and onNewIntent hand the intent to IWXAPI.handleIntent, which calls
 * onReq or onResp.
 */
package com.fenvorix.jxzl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvelio.xbspubliclibrary.event.WXEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat starts this screen with its answer to a request. A granted login (SendAuth.Resp) is
 * posted as a WXEvent carrying the auth code; the screen then closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // When the SDK does not take the intent, no callback will come, so the screen closes here
        // instead of staying open and blank.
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
        // Only a successful login posts. A cancelled or refused login, and any other response
        // type, just close the screen. The type check is what makes the SendAuth.Resp cast hold.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WXEvent(((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
