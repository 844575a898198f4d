/*
 * Settings screen that shows the cache size, the app version and the login-dependent buttons, and
 * handles clearing the cache, opening agreement pages, logging out and cancelling the account.
 * initData binds the views first and then fills them in. Clicks from five views arrive in
 * onViewClicked, which dispatches to the matching action. Logout and cancellation each post a
 * signed form of uid, sign and facilityId through OkHttp, decode the reply and parse it as a
 * BaseBean. On success, or on status -103, they clear the stored user data and post an empty
 * UserBean on EventBus. Callbacks that touch the UI hop back to the main thread with
 * runOnUiThread.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusTextView;
import com.google.gson.Gson;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WebActivity;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.dialog.CancelDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.utils.CacheUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rtv_out_login)
    RadiusTextView rtvOutLogin;

    /**
     * Measures the cache on a new thread and posts the text back with runOnUiThread, because views
     * may only be changed on the main thread.
     */
    private void loadCacheSize() {
        new Thread() {

            private void setCacheSize(String cacheSize) {
                SettingActivity.this.tvCacheSize.setText(cacheSize);
            }

            @Override
            public void run() {
                String cacheSize = CacheUtils.getTotalCacheSize(SettingActivity.this.activity);
                SettingActivity.this.runOnUiThread(() -> setCacheSize(cacheSize));
            }
        }.start();
    }

    /**
     * The logout and cancel buttons always share one visibility: both are hidden when no user is
     * logged in, and both are shown otherwise.
     */
    private void refreshLoginButtons() {
        if (!JxzlApp.getInstance().isLoggedIn()) {
            rtvOutLogin.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            rtvOutLogin.setVisibility(View.VISIBLE);
        }
    }

    private void showVersionName() {
        try {
            // Flag 0 asks for no extra package details. If the lookup fails, the stack trace is
            // printed and tvVersion keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds a new OkHttpClient for each call and enqueues the request, so onResponse and
     * onFailure run on an OkHttp worker thread rather than the UI thread.
     */
    private void logout() {
        OkHttpClient client = new OkHttpClient();
        // The signature is computed over a fixed endpoint string, and the same path
        // "app/member/logout" is appended to AppConfig.serverUrl below.
        String sign = SignUtils.sign("www.vendor.example/app/member/logout");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", sign);
        builder.add("facilityId", JxzlApp.getInstance().getDeviceInfo());

        FormBody formBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/member/logout");
        requestBuilder.post(formBody);
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(new Callback() {
            private void showLogoutFailed() {
                showMessage("退出失败");
            }

            private void showLoginTimeout() {
                showMessage("登录超时");
                SettingActivity.this.openActivity(WxLoginActivity.class);
                SettingActivity.this.finish();
            }

            private void showServerMessage(BaseBean baseBean) {
                showMessage(baseBean != null ? baseBean.getMessage() : "返回数据有误");
            }

            private void showLogoutFailedOnError() {
                showMessage("退出失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body and decodes it to the text Gson parses. An IOException from
                // this read is thrown out of onResponse, because it happens before the try.
                String result = ResponseDecoder.decode(response.body().string());

                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                    // Success needs both isSuccess() and status 1. For example, isSuccess() true
                    // with status 0 falls through to the last branch and shows the server's
                    // message.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        // Empties the stored user data and posts a blank UserBean, so EventBus
                        // subscribers see that the user is gone.
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        finish();
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> showLoginTimeout());
                    } else {
                        runOnUiThread(() -> showServerMessage(baseBean));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    runOnUiThread(() -> showLogoutFailedOnError());
                }
            }

            @Override
            public void onFailure(Call call, IOException e1) {
                runOnUiThread(() -> showLogoutFailed());
            }
        });
    }

    /**
     * Follows the same flow as logout against "app/member/cancelled". The difference is that the
     * success steps run inside onCancelSuccess on the UI thread.
     */
    private void cancelAccount() {
        String sign = SignUtils.sign("www.vendor.example/app/member/cancelled");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", sign);
        builder.add("facilityId", JxzlApp.getInstance().getDeviceInfo());

        FormBody formBody = builder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/member/cancelled");
        requestBuilder.post(formBody);
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(new Callback() {

            private void showCancelFailed() {
                showMessage("注销失败");
            }

            private void onCancelSuccess() {
                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                EventBus.getDefault().post(new UserBean());
                SettingActivity.this.finish();
            }

            private void showLoginTimeout() {
                showMessage("登录超时");
                SettingActivity.this.openActivity(WxLoginActivity.class);
                SettingActivity.this.finish();
            }

            private void showServerMessage(BaseBean baseBean) {
                showMessage(baseBean != null ? baseBean.getMessage() : "返回数据有误");
            }

            private void showCancelFailedOnError() {
                showMessage("注销失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = ResponseDecoder.decode(response.body().string());

                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> onCancelSuccess());
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> showLoginTimeout());
                    } else {
                        runOnUiThread(() -> showServerMessage(baseBean));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    runOnUiThread(() -> showCancelFailedOnError());
                }
            }

            @Override
            public void onFailure(Call call, IOException e1) {
                runOnUiThread(() -> showCancelFailed());
            }
        });
    }

    @Override
    protected void initContent() {
    }

    /**
     * The dialog's onCancel callback is what sends the account-cancellation request. Its onConfirm
     * callback opens an agreement page in WebActivity with an empty title.
     */
    private void showAgreementDialog() {
        CancelDialog cancelDialog = new CancelDialog(this, R.style.Transparent,
            new CancelDialog.CancelListener() {
                @Override
                public void onCancel() {
                    cancelAccount();
                }

                @Override
                public void onConfirm() {
                    BaseActivity activity = SettingActivity.this;
                    ParamsBuilder paramsBuilder = new ParamsBuilder();
                    paramsBuilder.putString("title", "");
                    // The usign parameter is signed over the protocol-info path, the same way the
                    // two agreement links in onViewClicked are signed.
                    paramsBuilder.putString("url", AppConfig.protocolUrlOne + "&usign=" + SignUtils.sign("app/article/u/protocolInfo"));
                    activity.openActivityWithBundle(WebActivity.class, paramsBuilder.build());
                }
            });

        cancelDialog.show();
    }

    // 清除缓存
    private void clearCache() {
        // The clearing runs on the io scheduler. There is no observeOn, so the observer also runs
        // there, which is why each callback hops to the UI thread. The emitter sends one empty
        // value and never completes, so success is reported from onNext. An exception thrown by
        // clearAllCache is routed by create to onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) {
                CacheUtils.clearAllCache(activity.getApplicationContext());
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io()).subscribe(new DefaultObserver<Object>() {
        
            private void showClearFailed() {
                showMessage("清除失败！");
            }

            private void showClearSuccess() {
                // unbind sets this field to null, so it is checked before it is written.
                if (SettingActivity.this.tvCacheSize != null) {
                    SettingActivity.this.tvCacheSize.setText("0B");
                }
                showMessage("清除成功！");
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onError(@NonNull Throwable e1) {
                runOnUiThread(() -> showClearFailed());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(@NonNull Object o) {
                runOnUiThread(() -> showClearSuccess());
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        // Binding must happen before the three calls below, because each of them writes to bound
        // views.
        ButterKnife.bind(this);

        loadCacheSize();
        refreshLoginButtons();
        showVersionName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * One handler serves five views and switches on the id of the clicked view. Ids not listed
     * fall to default and do nothing.
     */
    @OnClick({R.id.rtv_out_login, R.id.tv_cancel,
            R.id.ll_user_protocol, R.id.ll_privacy, R.id.ll_clear_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_user_protocol: {
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                paramsBuilder.putString("title", "用户协议");
                // The user and privacy pages sign the same protocol-info path; only the base URL
                // and the title differ.
                paramsBuilder.putString("url", AppConfig.protocolUrlThree + "&usign=" + SignUtils.sign("app/article/u/protocolInfo"));
                openActivityWithBundle(WebActivity.class, paramsBuilder.build());
                break;
            }
            case R.id.ll_privacy: {
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                paramsBuilder.putString("title", "隐私协议");
                paramsBuilder.putString("url", AppConfig.protocolUrlTwo + "&usign=" + SignUtils.sign("app/article/u/protocolInfo"));
                openActivityWithBundle(WebActivity.class, paramsBuilder.build());
                break;
            }
            case R.id.ll_clear_cache:
                clearCache();
                break;
            case R.id.tv_cancel:
                showAgreementDialog();
                break;
            case R.id.rtv_out_login:
                logout();
                break;
            default:
                break;
        }
    }
}
