package com.fenvorix.jxzl.ui.activity;

import android.text.TextUtils;

import b.f.a.x.a;

import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeBean;

import d.c0;
import d.e_2;
import d.f_2;

import java.io.IOException;
import java.util.List;

/**
 * Handles the machinery-type response for one home type. Every outcome returns to the UI thread
 * and dismisses loading, including empty, undecryptable, unparsable and unsuccessful responses.
 */
class MachineryTypeCallback implements f_2 {
    final FbjxczActivity activity;
    final HomeTypeBean homeType;

    MachineryTypeCallback(FbjxczActivity activity, HomeTypeBean homeType) {
        this.activity = activity;
        this.homeType = homeType;
    }

    @Override
    public void a(e_2 call, c0 response) {
        String body = response.b().R();
        if (TextUtils.isEmpty(body)) {
            activity.runOnUiThread(() -> onEmptyBody());
            return;
        }

        String json = ResponseDecoder.decode(body);
        if (TextUtils.isEmpty(json)) {
            activity.runOnUiThread(() -> onDecryptFailed());
            return;
        }

        try {
            BaseBean<List<JxTypeBean>> baseBean = new b.f.a.e_2().j(json, new a<BaseBean<List<JxTypeBean>>>() {
            }.e());

            if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null
                    && baseBean.getData().size() > 0) {
                // A non-empty list only counts as success with isSuccess true and status code 1.
                // The update runs on the UI thread because it changes lists shared with the
                // dialog.
                activity.runOnUiThread(new MachineryTypeUpdater(this, baseBean));
            } else {
                activity.runOnUiThread(() -> onNoData());
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> onParseError());
        }
    }

    @Override
    public void b(e_2 call, IOException e) {
        // A failed request must also dismiss the loading shown by onHomeTypeSelected.
        activity.runOnUiThread(() -> onFailure());
    }

    private void onEmptyBody() {
        activity.dismissLoading();
    }

    private void onDecryptFailed() {
        activity.dismissLoading();
    }

    private void onParseError() {
        activity.dismissLoading();
    }

    private void onNoData() {
        activity.dismissLoading();
    }

    private void onFailure() {
        activity.dismissLoading();
    }
}
