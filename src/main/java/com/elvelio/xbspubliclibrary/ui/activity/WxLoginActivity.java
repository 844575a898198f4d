/*
 * Runs a WeChat login screen. The user must tick the agreement checkbox before tapping the WeChat
 * icon, which sends a SendAuth request through the WeChat SDK. The resulting code comes back as a
 * WXEvent and is posted, with device details, to the server's login endpoint through OkHttp. A
 * successful reply is cached in preferences, reported to analytics and broadcast on EventBus, and
 * then the screen closes. When started with a "login_again" extra, the screen first shows that
 * message and clears the stored user.
 */
package com.elvelio.xbspubliclibrary.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.elvelio.xbspubliclibrary.R;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.event.LoginEvent;
import com.elvelio.xbspubliclibrary.event.WXEvent;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WxLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Empty by default; preInit overwrites it from the "login_again" extra, and initAgreementState
     * treats any non-empty value as a forced sign-out.
     */
    private String loginAgainMessage = "";

    ImageView wxLoginIcon;

    TextView mobileLoginView;

    CheckBox agreeCheckBox;

    TextView privacyView;

    TextView agreementView;

    /**
     * Mirrors the checkbox and starts false, so the WeChat icon is refused until the box has been
     * ticked.
     */
    private boolean agreed;

    /**
     * Creates and registers a new IWXAPI on every tap. The auth result is not returned here; it
     * arrives later as a WXEvent handled by onWXEvent.
     */
    private void loginWithWeChat() {
        IWXAPI mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWXapi.registerApp("YOUR_WECHAT_APP_ID");
        if (!mWXapi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            showMessage("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks WeChat for a code tied to the user's profile; WeChat
            // echoes the state value back with its response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_zjz";
            mWXapi.sendReq(req);
        }
    }

    /**
     * The OkHttp callbacks run off the main thread, so every UI step inside them is wrapped in
     * runOnUiThread. The form carries the device name, device id, WeChat code and platform.
     */
    private void submitLoginCode(String code) {
        showLoading();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("facilityName", AppConfig.getDeviceInfo());
        formBuilder.add("facilityId", AppConfig.getDeviceId());
        formBuilder.add("code", code);
        formBuilder.add("pmentType", "ANDROID");
        FormBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/member/u/login");
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showLoginFailure());
            }

            @Override
            public void onResponse(Call call, final Response response) {
                runOnUiThread(() -> hideLoading());
                String body = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The raw body is passed through ResponseDecoder before Gson reads it as
                // BaseBean<UserBean>. A parse exception shows the failure message instead of
                // propagating.
                String data = ResponseDecoder.decode(body);
                BaseBean<UserBean> bean;
                try {
                    bean = new Gson().fromJson(data, new TypeToken<BaseBean<UserBean>>() {
                    }.getType());
                    runOnUiThread(() -> handleLoginResult(bean));
                } catch (IllegalStateException | JsonParseException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showNetworkFailure());
                }
            }

            private void showLoginFailure() {
                dismissLoading();
                showMessage("登录失败");
            }

            private void hideLoading() {
                dismissLoading();
            }

            private void handleLoginResult(final BaseBean<UserBean> bean) {
                dismissLoading();
                // Success needs a non-null bean, isSuccess true and a status code of exactly 1.
                // For example, a bean with isSuccess true but status 0 still shows the server's
                // message.
                if (bean == null || !bean.isSuccess() || bean.getStatusCode() != 1) {
                    showMessage(bean == null ? "登录失败" : bean.getMessage());
                } else {
                    if (bean.getData() == null) {
                        showMessage("登录失败");
                    } else {
                        // The user JSON is stored before the UserBean and LoginEvent are posted,
                        // so it is already in preferences when they go out. onBackPressed then
                        // leaves the screen.
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", new Gson().toJson(bean.getData()));
                        MobclickAgent.onProfileSignIn(bean.getData().getId());
                        EventBus.getDefault().post(bean.getData());
                        EventBus.getDefault().post(new LoginEvent());
                        onBackPressed();
                    }
                }
            }

            private void showNetworkFailure() {
                dismissLoading();
                showMessage("登录失败");
            }
        });

    }

    @Override
    protected void preInit() {
        // Extras are absent on a normal launch, and the null check keeps the empty default in that
        // case.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            loginAgainMessage = bundle.getString("login_again", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wxlogin;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // findViews must come first, because the next two steps dereference the view fields it
        // fills.
        findViews();

        initAgreementState();

        setClickListeners();

    }

    private void findViews() {
        wxLoginIcon = findViewById(R.id.wxLogin);
        mobileLoginView = findViewById(R.id.mobileLogin);
        agreeCheckBox = findViewById(R.id.checkAgree);
        privacyView = findViewById(R.id.yinsi);
        agreementView = findViewById(R.id.xieyi);
    }

    private void setClickListeners() {
        wxLoginIcon.setOnClickListener(this);
        mobileLoginView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    /**
     * A non-empty message marks a forced re-login. The stored user is blanked, an analytics
     * sign-off is recorded, and an empty UserBean is posted on EventBus.
     */
    private void initAgreementState() {
        if (!TextUtils.isEmpty(loginAgainMessage)) {
            showMessage(loginAgainMessage);
            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
            MobclickAgent.onProfileSignOff();
            EventBus.getDefault().post(new UserBean());
        }

        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAgreeChanged(buttonView, isChecked);
        });
    }

    /**
     * Switches the checkbox drawable to match the new state and stores that state in agreed, which
     * onClick checks.
     */
    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            agreeCheckBox.setButtonDrawable(R.mipmap.agree_agreement);

        } else {
            agreeCheckBox.setButtonDrawable(R.mipmap.not_agree_agreement);

        }
        agreed = isChecked;
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the WeChat icon is gated on agreed. Phone login opens LoginActivity and finishes
        // this screen, while the two agreement links open WebActivity with a title and a URL from
        // AppConfig.
        if (viewId == R.id.wxLogin) {
            if (!agreed) {
                showMessage("未勾选用户协议及隐私政策");
            } else {
                loginWithWeChat();
            }
        } else if (viewId == R.id.mobileLogin) {
            openActivity(LoginActivity.class);
            finish();
        } else if (viewId == R.id.yinsi) {
            ParamsBuilder paramsBuilder = new ParamsBuilder();
            paramsBuilder.put("title", "隐私协议");
            paramsBuilder.put("url", AppConfig.protocolUrlTwo);
            openActivityWithBundle(WebActivity.class, paramsBuilder.build());
        } else if (viewId == R.id.xieyi) {
            ParamsBuilder paramsBuilder = new ParamsBuilder();
            paramsBuilder.put("title", "用户协议");
            paramsBuilder.put("url", AppConfig.protocolUrlThree);
            openActivityWithBundle(WebActivity.class, paramsBuilder.build());
        }
    }

    /**
     * Second half of the login flow: the event's message is used as the WeChat authorization code
     * and sent to the server by submitLoginCode.
     */
    @Subscribe
    public void onWXEvent(WXEvent wxEvent) {
        submitLoginCode(wxEvent.getMsg());
    }
}
