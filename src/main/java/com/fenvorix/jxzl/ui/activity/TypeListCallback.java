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
 * Handles the type list response for one home type and passes a usable result to TypeListUpdater
 * on the main thread.
 */
class TypeListCallback implements f_2 {
    final MyBusinessActivity activity;
    final HomeTypeBean homeType;

    TypeListCallback(MyBusinessActivity activity, HomeTypeBean homeType) {
        this.activity = activity;

        this.homeType = homeType;
    }

    @Override
    public void b(e_2 call, IOException e) {
        // Any failure only closes the loading dialog, leaving the current types and home type as
        // they are.
        activity.runOnUiThread(activity::dismissLoading);
    }

    @Override
    public void a(e_2 call, c0 response) throws IOException {
        String data = response.b().R();
        if (TextUtils.isEmpty(data)) {
            activity.runOnUiThread(activity::dismissLoading);
            return;
        }
        data = ResponseDecoder.decode(data);
        if (TextUtils.isEmpty(data)) {
            activity.runOnUiThread(activity::dismissLoading);
            return;
        }
        b.f.a.e_2 gson = new b.f.a.e_2();

        try {
            BaseBean<List<JxTypeBean>> baseBean = gson.j(data, new a<BaseBean<List<JxTypeBean>>>() {
            }.e());
            // Only a success flag, status 1 and a non-empty list count; anything else leaves the
            // dialog unchanged.
            if (baseBean == null
                    || !baseBean.isSuccess()
                    || baseBean.getStatusCode() != 1
                    || baseBean.getData() == null
                    || baseBean.getData().size() <= 0) {
                activity.runOnUiThread(activity::dismissLoading);
                return;
            }
            // The list is applied on the main thread because the dialog and the activity fields
            // are touched there.
            activity.runOnUiThread(new TypeListUpdater(this, baseBean));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(activity::dismissLoading);
        }
    }
}
