/*
 * Shows the membership purchase screen. On start it renders the agreement link and the signed-in
 * user's name, status and avatar, then fetches the plan list from the server into a recycler view;
 * the selected plan sets the displayed price. The pay button creates an order for the selected
 * plan through one of two payment channels, chosen by payType. The WeChat path ends when a
 * WXPayEvent arrives, which triggers a member-info refresh, while the Alipay path ends in the
 * PayHelper callback. Network callbacks run on OkHttp worker threads and hand UI work to
 * runOnUiThread; vipList, selectedIndex and payType are the state shared by the list, the click
 * handler and the order requests.
 */
package com.fenvorix.jxzl.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.event.WXPayEvent;
import com.elvelio.xbspubliclibrary.image.CircleTransform;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WebActivity;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.VIPItemAdapter;
import com.fenvorix.jxzl.bean.VipBean;
import com.fenvorix.jxzl.bean.WxPayModel;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.pay.PayHelper;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VipActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.iv_select2)
    ImageView ivSelect2;
    @BindView(R.id.tv_moneys)
    TextView tvMoneys;
    @BindView(R.id.tv_pay_open)
    TextView tvPayOpen;
    @BindView(R.id.tv_xy)
    TextView tvXy;

    /**
     * 0 routes the pay button to createWxOrder and anything else to createAlipayOrder; it starts
     * at 0, and only the two pay-type clicks change it.
     */
    private int payType;
    private VIPItemAdapter vipAdapter;
    /**
     * The same list instance is given to the adapter in setupRecyclerView, so it is filled in
     * place and followed by notifyDataSetChanged rather than replaced; it stays empty until the
     * goods request succeeds.
     */
    private List<VipBean> vipList;
    /**
     * Index into vipList of the chosen plan. It defaults to 0, so the first plan is priced and
     * ordered until the user taps another; it is only meaningful once vipList is non-empty, which
     * onClick checks before ordering.
     */
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding must come first because every following step writes to the bound views.
        ButterKnife.bind(this);
        setupAgreementText();
        updateUserInfo();
        // setupRecyclerView creates vipList and the adapter, so it has to run before
        // loadGoodsList, whose callback adds to that list.
        setupRecyclerView();
        loadGoodsList();
    }


    /**
     * Posts goodType=0 to the goods-list endpoint behind a loading dialog. The reply must pass
     * three gates before the list is filled: a non-empty body, non-empty decoded text, and a
     * BaseBean with isSuccess, statusCode 1 and at least one item. Each failed gate shows a
     * failure message, and a non-success reply shows the server's own message.
     */
    private void loadGoodsList() {

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("goodType", "0");
        FormBody formBody = formBuilder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/mall/u/goodList");
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();
        showLoadingMessage("正在加载...");
        // enqueue returns at once, and both callbacks run on OkHttp's background thread, so every
        // view change below is posted through runOnUiThread. Inside the anonymous Callback,
        // dismissLoading and showMessage resolve to the activity's methods.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(this::onNetworkFailure);
            }

            private void onNetworkFailure() {
                dismissLoading();
                showMessage("数据获取失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading dialog is dismissed before the body is read, so the later failure
                // branches only show a message and do not dismiss it again.
                runOnUiThread(this::hideLoading);

                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(this::showLoadError);
                    return;
                }

                String decryptedData = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptedData)) {
                    runOnUiThread(this::showParseError);
                    return;
                }

                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type
                    // BaseBean<List<VipBean>> at runtime, so Gson builds VipBean elements instead
                    // of untyped maps.
                    Type type_base = new TypeToken<BaseBean<List<VipBean>>>() {
                    }.getType();
                    BaseBean<List<VipBean>> baseBean = gson.fromJson(decryptedData, type_base);

                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                            runOnUiThread(() -> onLoaded(baseBean));
                        } else {
                            runOnUiThread(this::showEmptyError);
                        }
                    } else {
                        // If baseBean is null this branch is also taken, and showServerMessage
                        // then shows the generic failure text.
                        runOnUiThread(() -> showServerMessage(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing or mapping exceptions, for example malformed JSON, are printed and
                    // reported with the same failure message as the other gates.
                    runOnUiThread(this::showExceptionError);
                }
            }

            private void hideLoading() {
                dismissLoading();
            }

            private void showLoadError() {
                showMessage("数据获取失败");
            }

            private void showParseError() {
                showMessage("数据获取失败");
            }

            // Appends rather than replaces. get(0) cannot fail here because onLoaded is only
            // posted when the data has at least one element, and the first price is shown because
            // selectedIndex starts at 0.
            private void onLoaded(BaseBean<List<VipBean>> baseBean) {
                vipList.addAll(baseBean.getData());
                vipAdapter.notifyDataSetChanged();
                tvMoneys.setText("￥" + vipList.get(0).getPrice());
            }

            private void showEmptyError() {
                showMessage("数据获取失败");
            }

            private void showServerMessage(BaseBean<List<VipBean>> baseBean) {
                showMessage(baseBean != null ? baseBean.getMessage() : "数据获取失败");
            }

            private void showExceptionError() {
                showMessage("数据获取失败");
            }
        });
    }

    /**
     * Fills the header only when the app reports a logged-in user with a cached UserBean;
     * otherwise the views keep their layout defaults. For a VIP the button text changes to
     * renewal; vip level 2 then hides the button, and level 1 shows the expiry date.
     */
    private void updateUserInfo() {
        if (JxzlApp.getInstance().isLoggedIn()) {
            UserBean userBean = JxzlApp.getInstance().getUserBean();
            if (userBean != null) {
                // 优先显示昵称，没有则显示账号
                String displayName = TextUtils.isEmpty(userBean.getNickname()) ?
                        userBean.getAccount() : userBean.getNickname();
                // The name goes through maskPhone, so an 11-character account shows only its first
                // three and last four characters.
                tvName.setText(maskPhone(displayName));

                if (JxzlApp.getInstance().isVip2()) {
                    tvPayOpen.setText("立即续期");
                    // A vip value other than 1 or 2 keeps the renewal text but leaves tvDesc
                    // unchanged.
                    if (JxzlApp.getInstance().getUserBean().getVip() == 2) {
                        tvPayOpen.setVisibility(View.GONE);
                        tvDesc.setText("您已经是最尊贵的会员");
                    } else if (JxzlApp.getInstance().getUserBean().getVip() == 1) {
                        tvDesc.setText("会员有效期：" + userBean.getVipEndTime());
                    }
                } else {
                    tvDesc.setText("普通用户");
                }

                // 加载头像
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(this)
                        .load(JxzlApp.getInstance().getUserBean() == null ?
                            "" : JxzlApp.getInstance().getUserBean().getAvatar())
                        .transform(new CircleTransform())
                        .placeholder(R.mipmap.icon_tou);
                // The avatar is cropped to a circle, with icon_tou shown while loading and when
                // the load fails, so a missing or broken avatar URL still shows a head icon.
                requestBuilder.error(R.mipmap.icon_tou).into(ivHead);
            }
        }
    }


    /**
     * Builds the agreement sentence with its bracketed title as a tappable link; a tap opens
     * WebActivity with a title and AppConfig.protocolUrlThree.
     */
    private void setupAgreementText() {
        // 创建 ClickableSpan（处理点击事件并去掉下划线）
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ParamsBuilder ps = new ParamsBuilder();
                ps.put("title", "用户协议");
                ps.put("url", AppConfig.protocolUrlThree);
                openActivityWithBundle(WebActivity.class, ps.build());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so ClickableSpan's default link colour and underline are
                // not applied; the colour comes only from the ForegroundColorSpan set below.
                ds.setUnderlineText(false);
            }
        };

// 创建 SpannableStringBuilder
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("*点击开通会员即代表您已同意《用户协议》");

// 为《用户协议》设置颜色和点击事件
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), spannable.toString().indexOf("《用户协议》"), spannable.toString().indexOf("《用户协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans run from indexOf of the bracketed title to that index plus 6, the title's
        // length in characters, so colour and click cover exactly the same range, which ends at
        // the end of the text.
        spannable.setSpan(clickableSpan, spannable.toString().indexOf("《用户协议》"), spannable.toString().indexOf("《用户协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

// 设置文本并启用点击
        tvXy.setText(spannable);
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan.
        tvXy.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that LinkMovementMethod paints while the
        // link is pressed.
        tvXy.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));

    }

    private void setupRecyclerView() {
        vipList = new ArrayList<>();
        vipAdapter = new VIPItemAdapter(vipList, this);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(10.0F), false));
        recyclerView.setAdapter(vipAdapter);

        // Selecting a plan updates the adapter's highlight, records the index used by the order
        // requests, and reprices tvMoneys; the value argument is not used here.
        vipAdapter.setListener(new VIPItemAdapter.VipListener() {
            @Override
            public void onVipSelected(String value, int index) {
                vipAdapter.setSelectedIndex(index);
                selectedIndex = index;
                tvMoneys.setText("￥" + vipList.get(selectedIndex).getPrice());
            }
        });
    }

    /**
     * Handles the five clicks wired by the view binding. Pay-type taps set payType and swap the
     * two check icons. The pay button sends a user who is not logged in to WxLoginActivity, and
     * otherwise refuses to order while vipList is empty, since both order requests read
     * vipList.get(selectedIndex).
     */
    @OnClick({R.id.iv_back, R.id.tv_pay_open ,R.id.tv_vip_des, R.id.tv_pay_type_one, R.id.tv_pay_type_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_vip_des:
                // Opening the description screen also finishes this one; VipDesActivity does the
                // reverse from its own button, so the two screens replace each other instead of
                // stacking.
                openActivity(VipDesActivity.class);
                finish();
                break;
            case R.id.tv_pay_type_one:
                payType=0;
                ivSelect.setImageResource(R.mipmap.icon_selec);
                ivSelect2.setImageResource(R.mipmap.icon_slect2);
                break;
            case R.id.tv_pay_type_two:
                payType=1;
                ivSelect.setImageResource(R.mipmap.icon_slect2);
                ivSelect2.setImageResource(R.mipmap.icon_selec);
                break;
            case R.id.tv_pay_open:

                if (JxzlApp.getInstance().isLoggedIn()) {
                    if (vipList.isEmpty()) {
                        showMessage("数据获取失败");
                    } else if (payType==0){
                        createWxOrder();
                    }else{
                        createAlipayOrder();
                    }
                }else{
                    openActivity(WxLoginActivity.class);
                }
                break;
        }
    }

    /**
     * 创建微信订单
     */
    private void createWxOrder() {
        showLoadingMessage("请稍等...");
        // 生成签名（使用OrderSigner进行签名）
        String urlPath = "www.app-server.example/app/mall/generatOrder";
        // The signature comes from SignUtils over a fixed path string, not over the form fields,
        // and is sent as the sign parameter.
        String sign = SignUtils.sign(urlPath);

        // 增加OrderSigner签名参数
        FormBody.Builder builder = new FormBody.Builder()
                .add("uid", JxzlApp.getInstance().getUid())
                .add("sign", sign)
                .add("goodsId", vipList.get(selectedIndex).getId())
                .add("orderType", "0")
                .add("isCustom", "0")
                .add("customMoney", "0")
                .add("payType", payType==0?"1":"0")
                ;

        // The form carries uid, sign, the selected plan's goodsId, fixed orderType, isCustom and
        // customMoney, and payType mapped as field 0 to "1" and anything else to "0"; this method
        // only runs with payType 0, so it sends "1".
        FormBody formBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/mall/generatOrder");
        requestBuilder.post(formBody);
        Call call = okHttpClient.newCall(requestBuilder.build());

        // On success the WxPayModel goes to launchWxPay on the UI thread. Status -103 with
        // isSuccess false is treated as an expired login: cached user data is cleared, an empty
        // UserBean is posted on the default EventBus and the login screen opens. Any other reply
        // shows the server message, and every branch dismisses the loading dialog.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(this::onPayFailed);
            }

            private void onPayFailed() {
                dismissLoading();
                showMessage("支付失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = ResponseDecoder.decode(response.body().string());
                try {
                    Gson gson = new Gson();
                    Type base = new TypeToken<BaseBean<WxPayModel>>() {
                    }.getType();
                    // Gson returns null for empty input, which is why each branch tests baseBean
                    // for null.
                    BaseBean<WxPayModel> baseBean = gson.fromJson(responseBody, base);

                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> onOrderReceived(baseBean));
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> onLoginTimeout());
                    } else {
                        runOnUiThread(() -> onServerError(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> onException());
                }
            }

            private void onOrderReceived(BaseBean<WxPayModel> baseBean) {
                dismissLoading();
                // A success reply without data is reported as a payment failure instead of
                // building an empty PayReq.
                if (baseBean.getData() == null) {
                    showMessage("支付失败");
                    return;
                }
                launchWxPay(baseBean.getData());
            }

            private void onLoginTimeout() {
                dismissLoading();
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            private void onServerError(BaseBean<WxPayModel> baseBean) {
                dismissLoading();
                showMessage(baseBean == null ? "支付失败" : baseBean.getMessage());
            }

            private void onException() {
                dismissLoading();
                showMessage("支付失败");
            }
        });
    }

    /**
     * 创建支付宝订单
     */
    private void createAlipayOrder() {
        // Sends the same request as createWxOrder; only the reply type differs, because here the
        // data is an order string that is handed to startAlipay.
        showLoadingMessage("请稍等...");
        // 生成签名（使用OrderSigner进行签名）
        String urlPath = "www.app-server.example/app/mall/generatOrder";
        String sign = SignUtils.sign(urlPath);

        // 增加OrderSigner签名参数
        FormBody.Builder builder = new FormBody.Builder()
                .add("uid", JxzlApp.getInstance().getUid())
                .add("sign", sign)
                .add("goodsId", vipList.get(selectedIndex).getId())
                .add("orderType", "0")
                .add("isCustom", "0")
                .add("customMoney", "0")
                .add("payType", payType==0?"1":"0")
                ;

        // payType is non-zero whenever this method runs, so the form's payType mapping sends "0".
        FormBody formBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/mall/generatOrder");
        requestBuilder.post(formBody);
        Call call = okHttpClient.newCall(requestBuilder.build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(this::onPayFailed);
            }

            private void onPayFailed() {
                dismissLoading();
                showMessage("支付失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = ResponseDecoder.decode(response.body().string());
                try {
                    Gson gson = new Gson();
                    Type base = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean<String> baseBean = gson.fromJson(responseBody, base);

                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> onOrderReceived(baseBean));
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> onLoginTimeout());
                    } else {
                        runOnUiThread(() -> onServerError(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> onException());
                }
            }

            private void onOrderReceived(BaseBean<String> baseBean) {
                dismissLoading();
                if (baseBean.getData() == null) {
                    showMessage("支付失败");
                    return;
                }
                startAlipay(baseBean.getData());
            }

            private void onLoginTimeout() {
                dismissLoading();
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            private void onServerError(BaseBean<String> baseBean) {
                dismissLoading();
                showMessage(baseBean == null ? "支付失败" : baseBean.getMessage());
            }

            private void onException() {
                dismissLoading();
                showMessage("支付失败");
            }
        });
    }

    /**
     * 支付成功后刷新会员信息
     */
    private void refreshMemberInfo() {
        // Re-fetches member info after a WeChat payment succeeds; here the signature is taken over
        // the endpoint path, and the device info goes as facilityId. Every outcome, including
        // network failure and exceptions, ends in onBackPressed, so the screen closes whether or
        // not the refresh worked.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder()
                .add("uid", JxzlApp.getInstance().getUid())
                .add("sign", SignUtils.sign("app/member/memberInfo"))
                .add("facilityId", JxzlApp.getInstance().getDeviceInfo());
        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/member/memberInfo");
        requestBuilder.post(formBody);
        Call mCall = okHttpClient.newCall(requestBuilder.build());

        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(this::onNetworkFailure);
            }

            private void onNetworkFailure() {
                onBackPressed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = ResponseDecoder.decode(response.body().string());
                try {
                    Gson gson = new Gson();
                    Type base = new TypeToken<BaseBean<UserBean>>() {
                    }.getType();
                    BaseBean<UserBean> baseBean = gson.fromJson(responseBody, base);

                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        // On success the cached user JSON is replaced with the fresh UserBean
                        // before the screen closes, so readers of PREFERENCE_USER_DATA see the new
                        // membership state.
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", gson.toJson(baseBean.getData()));
                        runOnUiThread(() -> onRefreshed());
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> onLoginTimeout());
                    } else if (baseBean != null && baseBean.getStatusCode() == 2) {
                        runOnUiThread(() -> onLoggedInElsewhere());
                    } else {
                        runOnUiThread(() -> onServerError());
                    }
                } catch (Exception e) {
                    runOnUiThread(() -> onException());
                }
            }

            private void onRefreshed() {
                onBackPressed();
            }

            private void onLoginTimeout() {
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
                // The login screen is started before this screen is closed.
                onBackPressed();
            }

            private void onLoggedInElsewhere() {
                showMessage("您的账号在其他设备上登录，请确定是否是您本人操作");
                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                openActivity(WxLoginActivity.class);
                onBackPressed();
            }

            private void onServerError() {
                onBackPressed();
            }

            private void onException() {
                onBackPressed();
            }
        });
    }

    /**
     * 脱敏处理：仅保留前3位和后4位
     */
    private String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return "";

        // Any 11-character string is masked whatever its characters: "abcdefghijk" becomes
        // "abc****hijk". A "tel"-prefixed string longer than 11 hides characters 7 to 10:
        // "tel12345678901" becomes "tel1234****901". Null or empty input gives "", and anything
        // else is returned unchanged.
        if (phone.length() == 11) {
            // 普通手机号：前3后4
            return phone.substring(0, 3) + "****" + phone.substring(7);
        } else if (phone.startsWith("tel") && phone.length() > 11) {
            // 特殊格式：tel开头
            return phone.substring(0, 7) + "****" + phone.substring(11);
        }
        return phone;
    }

    /**
     * 在线支付
     */
    private void launchWxPay(WxPayModel wxPayModel) {
        // The API object is created and registered on each call; registration precedes sendReq, as
        // the WeChat SDK requires.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");

        // Each PayReq field is copied unchanged from the server's prepay reply, including the
        // server-computed sign.
        PayReq request = new PayReq();
        request.appId = wxPayModel.getAppid();
        request.partnerId = wxPayModel.getPartnerid();
        request.prepayId = wxPayModel.getPrepayid();
        request.nonceStr = wxPayModel.getNoncestr();
        request.timeStamp = wxPayModel.getTimestamp();
        request.packageValue = wxPayModel.getPackage();
        request.sign = wxPayModel.getSign();
        // The payment result is not returned here; this screen reacts to the outcome in
        // onWXPAayResult.
        msgApi.sendReq(request);
    }

    /**
     * 在线支付
     */
    public void startAlipay(String orderInfo) {
        // On success this path shows a message and finishes without calling refreshMemberInfo,
        // unlike the WeChat path; on error it only toasts the helper's message and leaves the
        // screen open.
        PayHelper.pay(this, orderInfo, new PayHelper.PayCallback() {
            @Override
            public void onSuccess(String transaction_id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage("支付成功！");
                        finish();
                    }
                });

            }

            @Override
            public void onError(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Receives a WXPayEvent from the default EventBus while this activity is registered. payMsg is
     * a string resource id: pay_success starts refreshMemberInfo, which closes the screen when it
     * is done, and any other id is shown as text.
     */
    @Subscribe
    public void onWXPAayResult(WXPayEvent event) {
        if (event.getPayMsg() == R.string.pay_success) {
            showMessage("支付成功！");
            refreshMemberInfo();
        } else {
            showMessageById(event.getPayMsg());
        }
    }
}
