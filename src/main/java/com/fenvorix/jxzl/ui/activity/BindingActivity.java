/*
 * Lets the user attach a phone number to the signed-in account through three form POSTs sent with
 * OkHttp. Tapping sendCode checks the number and calls app/member/sendCode; on success it starts a
 * 60-second CountDownTimer that keeps the button disabled and shows the seconds left. Tapping
 * submitBtn calls app/member/validCode with the number and code; when that succeeds, bindPhone
 * calls app/member/updatePhone and closes the screen on success. Each response goes through
 * ResponseDecoder and Gson into a BaseBean, and isSuccess with statusCode 1 counts as success. In
 * the last two calls, -103 clears the cached user data and opens WxLoginActivity.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.regex.Pattern;

/**
 * 绑定到手机上
 */
public class BindingActivity extends BaseActivity {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.sendCode)
    RadiusTextView sendCode;
    @BindView(R.id.etCode)
    EditText etCode;
    /**
     * Matches exactly eleven digits with the first being 1: "13800000000" passes, while a
     * ten-digit number or one starting with 2 fails.
     */
    public String phonePattern = "^1\\d{10}$";
    /**
     * Holds the countdown started after a code is sent; startCountdown cancels it before replacing
     * it, so only one timer writes the button text.
     */
    public CountDownTimer countDownTimer;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding must precede any click, since each handler reads etPhone, etCode or sendCode.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.submitBtn, R.id.sendCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                //验证验证码
                verifyAndChangePhone();
                break;
            case R.id.sendCode:
                //发送验证码
                sendVerifyCode();
                break;
        }
    }

    /**
     * Trimmed so that surrounding spaces neither fail the pattern nor reach the server; "
     * 13800000000 " becomes a valid number.
     */
    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    public String getCode() {
        return etCode.getText().toString().trim();
    }

    /**
     * The empty check keeps a null phone away from Pattern.matches; an empty string would fail the
     * pattern anyway.
     */
    public boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return Pattern.matches(phonePattern, phone);
    }

    /**
     * 验证并修改手机号
     */
    public void verifyAndChangePhone() {
        // The checks run in order: empty phone, bad phone, empty code. The first one that fails
        // shows its message and returns before any request.
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_phone_hint));
            return;
        }
        if (!isValidPhone(phone)) {
            showMessage(getString(R.string.login_phone_error));
            return;
        }
        if (TextUtils.isEmpty(getCode())) {
            showMessage(getString(R.string.login_code_hint));
            return;
        }
        // The loading message stays up through this request and, on success, through bindPhone's
        // request, whose callbacks are the ones that dismiss it.
        showLoadingMessage("正在修改...");
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        // The same path string is passed to SignUtils.sign and appended to serverUrl, so the two
        // must change together; the other two requests follow the same rule.
        String signValue = SignUtils.sign("app/member/validCode");
        bodyBuilder.add("sign", signValue);
        bodyBuilder.add("account", getPhone());
        bodyBuilder.add("code", getCode());
        FormBody body = bodyBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/member/validCode");
        builder.post(body);
        Call call = client.newCall(builder.build());
        // OkHttp calls back off the main thread, so every view change and message below is wrapped
        // in runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                BindingActivity.this.runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("验证码验证失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = ResponseDecoder.decode(response.body().string());
                try {
                    // Gson returns null for an empty decoded string, which is why every branch
                    // tests baseBean for null.
                    BaseBean baseBean = new Gson().fromJson(responseJson, BaseBean.class);
                    // On success bindPhone is called straight from this network thread; it only
                    // builds and enqueues the next request.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        //绑定
                        bindPhone();
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        //登陆超时
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        //发送数据更新登录页面
                        EventBus.getDefault().post(new UserBean());
                        // The cached user data has already been blanked and an empty UserBean
                        // posted on EventBus from the network thread; only the dialog, message and
                        // login screen are handled here.
                        BindingActivity.this.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    } else {
                        // Reached with a null baseBean as well; the generic failure text is then
                        // shown instead.
                        BindingActivity.this.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage(baseBean != null ? baseBean.getMessage() : "验证码验证失败,请重试");
                        });
                    }
                } catch (Exception e) {
                    // Any exception while parsing or branching ends here and shows the same retry
                    // text as a null result.
                    e.printStackTrace();
                BindingActivity.this.runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("验证码验证失败,请重试");
                    }
                    );
                }
            }
        });
    }

    /**
     * Formats the seconds, passed as a string, into text_send_verify_code. At 0 it swaps to the
     * text_verify_code label and re-enables the button, the same state onFinish sets.
     */
    public void updateCountdownText(int seconds) {
        // sendCode is null once the binding's unbind has run, so a tick arriving after that does
        // nothing.
        if (sendCode != null) {
            String text = String.format(getString(R.string.text_send_verify_code), seconds + "");
            sendCode.setTextColor(getResources().getColor(R.color.color_login_500));
            sendCode.setText(text);
            if (seconds == 0) {
                sendCode.setText(R.string.text_verify_code);
                sendCode.setClickable(true);
            }
        }
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_phone_hint));
            return;
        }
        if (!isValidPhone(getPhone())) {
            showMessage(getString(R.string.login_phone_error));
            return;
        }
        showLoadingMessage("发送中...");
        // The button is disabled before the request so it cannot be tapped again meanwhile. Every
        // failure path below re-enables it, and on success the countdown does so when it reaches
        // 0.
        sendCode.setClickable(false);
        sendCode.setText(getResources().getString(R.string.text_sending_verify_code));
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        String signValue = SignUtils.sign("app/member/sendCode");
        bodyBuilder.add("sign", signValue);
        bodyBuilder.add("account", getPhone());
        // type is "0" when the signed-in user's account is empty and "1" otherwise.
        bodyBuilder.add("type", TextUtils.isEmpty(JxzlApp.getInstance().getUserBean().getAccount()) ? "0" : "1");
        FormBody body = bodyBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/member/sendCode");
        builder.post(body);
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                BindingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        sendCode.setText(R.string.text_verify_code);
                        sendCode.setClickable(true);
                        showMessage("获取验证码失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = ResponseDecoder.decode(response.body().string());
                try {
                    BaseBean baseBean = new Gson().fromJson(responseJson, BaseBean.class);
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        BindingActivity.this.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("发送成功");
                            // 60 * 1000 gives a 60-second countdown ticking once per second.
                            startCountdown(60 * 1000);
                        });
                        //开始1分钟倒计时
                    } else {
                        // As above, a null baseBean here shows the generic failure text.
                        BindingActivity.this.runOnUiThread(() -> {
                            dismissLoading();
                            sendCode.setText(R.string.text_verify_code);
                            sendCode.setClickable(true);
                            showMessage(baseBean != null ? baseBean.getMessage() : "获取验证码失败");
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BindingActivity.this.runOnUiThread(() -> {
                        dismissLoading();
                        sendCode.setText(R.string.text_verify_code);
                        sendCode.setClickable(true);
                        showMessage("获取验证码失败");
                    });
                }
            }
        });

    }

    /**
     * Cancelling any running timer first keeps two timers from writing the button text at once.
     */
    private void startCountdown(long millisInFuture) {
        // 先停止仍在运行的倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = createCountDownTimer(millisInFuture);
        countDownTimer.cancel();
        // onTick is called once by hand so the button shows the full count at once, 60000 ms
        // giving 60.
        countDownTimer.onTick(millisInFuture);
        countDownTimer.start();
    }

    private CountDownTimer createCountDownTimer(long millisInFuture) {
        // Ticks every 1000 ms; CountDownTimer calls back on the thread that created it, here the
        // UI thread reached through runOnUiThread.
        return new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 用户看到的倒计时文本
                final int seconds = millisToSeconds(millisUntilFinished);
                updateCountdownText(seconds);
            }

            @Override
            public void onFinish() {
                sendCode.setText(R.string.text_verify_code);
                sendCode.setClickable(true);
            }
        };
    }

    /**
     * Integer division drops the remainder: 59990 ms gives 59 and 999 ms gives 0, and 0 is when
     * updateCountdownText restores the label.
     */
    private int millisToSeconds(long millis) {
        return (int) (millis / 1000);
    }

    /**
     * 绑定手机
     */
    private void bindPhone() {
        // Sends only uid, sign and account; the code has already passed validCode before this
        // runs.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("uid", JxzlApp.getInstance().getUid());
        String signValue = SignUtils.sign("app/member/updatePhone");
        bodyBuilder.add("sign", signValue);
        bodyBuilder.add("account", getPhone());
        FormBody body = bodyBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/member/updatePhone");
        builder.post(body);
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    showBindFailed();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty raw body and an empty decoded body both end in showBindFailed before
                // any parsing.
                ResponseBody responseBody = response.body();
                String responseJson = responseBody.string();
                if (TextUtils.isEmpty(responseJson)) {
                    runOnUiThread(() -> showBindFailed());
                    return;
                }
                String dcrJson = ResponseDecoder.decode(responseJson);
                if (TextUtils.isEmpty(dcrJson)) {
                    runOnUiThread(() -> showBindFailed());
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // The TypeToken yields the same type as BaseBean.class, so either form parses
                    // to a BaseBean.
                    Type objectType = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = gson.fromJson(dcrJson, objectType);
                    // Success dismisses the loading message, shows a message and closes this
                    // screen with finish.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        BindingActivity.this.runOnUiThread(() -> {
                            onBindSuccess();
                        });
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        //登陆超时
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        //发送数据更新登录页面
                        EventBus.getDefault().post(new UserBean());
                        BindingActivity.this.runOnUiThread(() -> {
                            onLoginTimeout();
                        });
                    } else {
                        BindingActivity.this.runOnUiThread(() -> {
                            showServerMessage(baseBean);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BindingActivity.this.runOnUiThread(() -> {
                        showBindError();
                    });
                }
            }

            // These helpers belong to the anonymous Callback and are invoked only through
            // runOnUiThread, so they may touch views; showBindFailed and showBindError show the
            // same text.
            private void showBindFailed() {
                dismissLoading();
                showMessage("绑定失败");
            }

            private void onBindSuccess() {
                dismissLoading();
                showMessage("绑定成功");
                finish();
            }

            private void onLoginTimeout() {
                dismissLoading();
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            private void showServerMessage(BaseBean baseBean) {
                dismissLoading();
                showMessage(baseBean != null ? baseBean.getMessage() : "绑定失败");
            }

            private void showBindError() {
                dismissLoading();
                showMessage("绑定失败");
            }
        });

    }
}
