package com.fenvorix.jxzl.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

/**
 * OkHttp callback for loadMachineryTypes that runs on a background thread. Every outcome posts to
 * the UI thread and dismisses the loading dialog: failure, empty body, empty decode, unsuccessful
 * status, empty data and parse errors. Only a successful non-empty list reaches
 * MachineryTypeUpdater, so any other reply leaves selectedHomeType and jxTypes unchanged.
 */
class MachineryTypeCallback implements Callback {
    final FbjxqzActivity activity;
    final HomeTypeBean homeType;

    MachineryTypeCallback(FbjxqzActivity activity, HomeTypeBean homeTypeBean) {
        this.activity = activity;
        this.homeType = homeTypeBean;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.activity.runOnUiThread(() -> dismissOnFailure());

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String str = response.body().string();

        if (TextUtils.isEmpty(str)) {
            this.activity.runOnUiThread(() -> dismissProgress());
            return;
        }

        str = ResponseDecoder.decode(str);

        if (TextUtils.isEmpty(str)) {
            this.activity.runOnUiThread(() -> dismissOnEmpty());
            return;
        }

        try {
            BaseBean<List<JxTypeBean>> bean = new Gson().fromJson(str, new TypeToken<BaseBean<List<JxTypeBean>>>() {
            }.getType());

            // Success needs isSuccess() and status 1.
            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                if (bean.getData() != null && bean.getData().size() > 0) {

                    this.activity.runOnUiThread(new MachineryTypeUpdater(this, bean));

                } else {
                    this.activity.runOnUiThread(() -> dismissOnError());
                }
            } else {
                this.activity.runOnUiThread(() -> dismissOnError());
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(() -> dismissOnDone());
        }
    }

    private void dismissOnDone() {
        this.activity.dismissLoading();
    }

    private void dismissOnError() {
        this.activity.dismissLoading();
    }

    private void dismissOnEmpty() {
        this.activity.dismissLoading();
    }

    private void dismissProgress() {
        this.activity.dismissLoading();
    }

    private void dismissOnFailure() {
        this.activity.dismissLoading();
    }
}
