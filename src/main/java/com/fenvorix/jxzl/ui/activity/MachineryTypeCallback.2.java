package com.fenvorix.jxzl.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeBean;

import d.c0;
import d.e_2;
import d.f_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 机械类型回调
 */
class MachineryTypeCallback implements f_2 {
    final FbjxqgActivity activity;
    final HomeTypeBean homeType;

    MachineryTypeCallback(FbjxqgActivity activity, HomeTypeBean homeType) {
        this.activity = activity;
        this.homeType = homeType;
    }

    @Override
    public void b(e_2 call, final IOException e) {
        // Every failure path only dismisses loading; the previously listed machinery types stay as
        // they were.
        activity.runOnUiThread(this::onNetworkFailure);
    }

    /**
     * Runs on the HTTP worker thread; all UI and list changes are posted to the activity's UI
     * thread.
     */
    @Override
    public void a(e_2 call, c0 response) {
        String resStr = response.b().R();
        if (TextUtils.isEmpty(resStr)) {
            activity.runOnUiThread(this::dismissLoading);
            return;
        }

        String decrypt = ResponseDecoder.decode(resStr);
        if (TextUtils.isEmpty(decrypt)) {
            activity.runOnUiThread(this::onEmptyData);
            return;
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseBean<List<JxTypeBean>>>() {
            }.getType();
            BaseBean<List<JxTypeBean>> result = gson.fromJson(decrypt, type);
            // An empty type list counts as a server error, so the dialog keeps showing the
            // previous category's types.
            if (result != null && result.isSuccess() && result.getStatusCode() == 1) {
                if (result.getData() != null && result.getData().size() > 0) {
                    // The update runs on the UI thread because machineryTypes is shared with the
                    // type dialog.
                    activity.runOnUiThread(new MachineryTypeUpdater(this, result));
                } else {
                    activity.runOnUiThread(this::onServerError);
                }
            } else {
                activity.runOnUiThread(this::onServerError);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(this::onParseError);
        }
    }

    private void onParseError() {
        activity.dismissLoading();
    }

    private void onServerError() {
        activity.dismissLoading();
    }

    private void onEmptyData() {
        activity.dismissLoading();
    }

    private void dismissLoading() {
        activity.dismissLoading();
    }

    private void onNetworkFailure() {
        activity.dismissLoading();
    }
}
