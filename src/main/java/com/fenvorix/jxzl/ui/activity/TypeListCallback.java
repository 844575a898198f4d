/*
 * Handles the response to the type-list request on the OkHttp thread. It reads and decodes the
 * body, parses it into a list of types, and requires success, status 1 and a non-empty list. Every
 * failure path, including parse exceptions, only dismisses the activity's loading indicator on the
 * main thread. A valid result is passed to TypeListUpdater on the main thread, together with this
 * callback, which carries the home type that was requested.
 */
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

class TypeListCallback implements Callback {
    /**
     * The activity whose loading indicator, lists and dialog the result updates. Package access
     * lets TypeListUpdater reach it.
     */
    final MyBusinessActivity activity;
    final HomeTypeBean homeType;

    TypeListCallback(MyBusinessActivity activity, HomeTypeBean homeType) {
        this.activity = activity;

        this.homeType = homeType;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(activity::dismissLoading);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String data = response.body().string();
        if (TextUtils.isEmpty(data)) {
            activity.runOnUiThread(activity::dismissLoading);
            return;
        }
        data = ResponseDecoder.decode(data);
        if (TextUtils.isEmpty(data)) {
            activity.runOnUiThread(activity::dismissLoading);
            return;
        }
        Gson gson = new Gson();

        try {
            BaseBean<List<JxTypeBean>> baseBean = gson.fromJson(data, new TypeToken<BaseBean<List<JxTypeBean>>>() {
            }.getType());
            // An empty list is treated like a failure, so the dialog keeps its previous types.
            if (baseBean == null
                    || !baseBean.isSuccess()
                    || baseBean.getStatusCode() != 1
                    || baseBean.getData() == null
                    || baseBean.getData().size() <= 0) {
                activity.runOnUiThread(activity::dismissLoading);
                return;
            }
            activity.runOnUiThread(new TypeListUpdater(this, baseBean));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(activity::dismissLoading);
        }
    }
}
