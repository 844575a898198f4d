package com.elvelio.xbspubliclibrary.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.R;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.event.LoginEvent;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Log in with a phone number and an SMS code. On success the user is stored and announced the
 * same way as the WeChat login of WxLoginActivity, and the screen closes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 11 digits starting with 1, for example 13800000000.
     */
    private static final String PHONE_PATTERN = "^1\\d{10}$";

    EditText phoneView;

    EditText codeView;

    TextView getCodeView;

    TextView loginView;

    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        phoneView = findViewById(R.id.et_login_phone);
        codeView = findViewById(R.id.et_login_code);
        getCodeView = findViewById(R.id.tv_login_get_code);
        loginView = findViewById(R.id.tv_login);
        getCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_login_get_code) {
            sendLoginCode();
        } else if (viewId == R.id.tv_login) {
            submitLogin();
        }
    }

    private String getPhone() {
        return phoneView.getText().toString().trim();
    }

    private String getCode() {
        return codeView.getText().toString().trim();
    }

    /**
     * Shows the reason and returns false when the phone is empty or not a mobile number.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(getPhone())) {
            showMessage(getString(R.string.hint_login_phone));
            return false;
        }
        if (!Pattern.matches(PHONE_PATTERN, getPhone())) {
            showMessage(getString(R.string.login_phone_error));
            return false;
        }
        return true;
    }

    private void post(String path, FormBody body, Callback callback) {
        Request request = new Request.Builder().url(AppConfig.serverUrl + path).post(body).build();
        new OkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Decodes the response body; null when it cannot be read or parsed.
     */
    private <T> BaseBean<T> parse(Response response, TypeToken<BaseBean<T>> type) {
        try {
            String data = ResponseDecoder.decode(response.body().string());
            return new Gson().fromJson(data, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void sendLoginCode() {
        if (!checkPhone()) {
            return;
        }
        showLoadingMessage("发送中...");
        getCodeView.setClickable(false);
        FormBody body = new FormBody.Builder()
                .add("account", getPhone())
                .build();
        post("app/member/u/sendLoginCode", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onSendFailed("获取验证码失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                BaseBean<Object> bean = parse(response, new TypeToken<BaseBean<Object>>() {
                });
                runOnUiThread(() -> {
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                        dismissLoading();
                        showMessage("发送成功");
                        startCountdown(60 * 1000);
                    } else {
                        onSendFailed(bean == null ? "获取验证码失败" : bean.getMessage());
                    }
                });
            }
        });
    }

    private void onSendFailed(String message) {
        dismissLoading();
        getCodeView.setText(R.string.get_code);
        getCodeView.setClickable(true);
        showMessage(message);
    }

    private void startCountdown(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeView.setText(String.format(getString(R.string.get_code_countdown), "" + millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getCodeView.setText(R.string.get_code);
                getCodeView.setClickable(true);
            }
        };
        countDownTimer.onTick(millisInFuture);
        countDownTimer.start();
    }

    private void submitLogin() {
        if (!checkPhone()) {
            return;
        }
        if (TextUtils.isEmpty(getCode())) {
            showMessage(getString(R.string.hint_login_code));
            return;
        }
        showLoadingMessage("登录中...");
        FormBody body = new FormBody.Builder()
                .add("account", getPhone())
                .add("code", getCode())
                .add("facilityId", AppConfig.getDeviceId())
                .add("facilityName", AppConfig.getDeviceInfo())
                .add("pmentType", "ANDROID")
                .build();
        post("app/member/u/phoneLogin", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("登录失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                BaseBean<UserBean> bean = parse(response, new TypeToken<BaseBean<UserBean>>() {
                });
                runOnUiThread(() -> handleLoginResult(bean));
            }
        });
    }

    /**
     * Success needs isSuccess, status code 1 and a user; the user is stored before the events
     * are posted and the screen closes.
     */
    private void handleLoginResult(BaseBean<UserBean> bean) {
        dismissLoading();
        if (bean == null || !bean.isSuccess() || bean.getStatusCode() != 1) {
            showMessage(bean == null ? "登录失败" : bean.getMessage());
        } else if (bean.getData() == null) {
            showMessage("登录失败");
        } else {
            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", new Gson().toJson(bean.getData()));
            MobclickAgent.onProfileSignIn(bean.getData().getId());
            EventBus.getDefault().post(bean.getData());
            EventBus.getDefault().post(new LoginEvent());
            showMessage("登录成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
