/*
 * Handles the detail-type response for one home type. It decodes and parses the body on OkHttp's
 * thread, then on the main thread either hands a successful, non-empty list to LoadTypesRunnable
 * or only dismisses the activity's loading dialog. It keeps the requested home type so the
 * activity adopts it together with its types.
 */
package com.fenvorix.jxzl.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.fenvorix.jxzl.bean.HomeTypeBean;
import com.fenvorix.jxzl.bean.JxTypeBean;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

//查询机械详细类型回调
class LoadTypesCallback implements Callback {
    final FbjxzrActivity activity;
    final HomeTypeBean homeType;

    LoadTypesCallback(FbjxzrActivity activity, HomeTypeBean homeType) {
        this.activity = activity;
        this.homeType = homeType;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Every path posts to the main thread. Each failure path only dismisses the loading
        // dialog, leaving the previous types and selection as they were.
        String json = response.body().string();
        if (TextUtils.isEmpty(json)) {
            activity.runOnUiThread(() -> hideLoading());
            return;
        }
        String value = ResponseDecoder.decode(json);
        if (TextUtils.isEmpty(value)) {
            activity.runOnUiThread(() -> showEmptyError());
            return;
        }
        try {
            BaseBean<List<JxTypeBean>> baseBean = new Gson().fromJson(value,
                    new TypeToken<BaseBean<List<JxTypeBean>>>() {
                    }.getType());
            // An empty list counts as failure, so a home type without detail types leaves the old
            // list in the dialog.
            if (baseBean != null && baseBean.isSuccess()
                    && 1 == baseBean.getStatusCode() && baseBean.getData() != null
                    && baseBean.getData().size() > 0) {
                //刷新
                activity.runOnUiThread(new LoadTypesRunnable(this, baseBean));
            } else {
                activity.runOnUiThread(() -> showDataError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> showParseError());
        }
    }

    private void hideLoading() {
        activity.dismissLoading();
    }

    private void showEmptyError() {
        activity.dismissLoading();
    }

    private void showDataError() {
        activity.dismissLoading();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> onNetworkError());
    }

    private void onNetworkError() {
        activity.dismissLoading();
    }

    private void showParseError() {
        activity.dismissLoading();
    }
}
