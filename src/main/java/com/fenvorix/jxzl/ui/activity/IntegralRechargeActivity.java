/*
 * Lets the user buy points by picking a listed package or typing a custom amount, and shows the
 * current balance and a live preview of the points an amount yields. The begin button checks the
 * chosen mode, posts an order and hands the returned payment fields to the WeChat SDK. Each server
 * call runs on OkHttp's background thread, decodes the reply with ResponseDecoder, parses it with
 * Gson into a BaseBean and switches to the UI thread for view work. customMode and selectedGoods
 * are shared by the grid click, the custom-amount button and createOrder, and a successful payment
 * sets shouldFinish so the next balance reply closes the screen.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.IntegralListAdapter;
import com.fenvorix.jxzl.bean.GoodsBean;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.bean.WxPayModel;
import com.fenvorix.jxzl.utils.ActivityUtils;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.KeyboardUtils;
import com.fenvorix.jxzl.utils.NumberUtils;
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

public class IntegralRechargeActivity extends BaseActivity {
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.rv_integral)
    RecyclerView rvIntegral;
    @BindView(R.id.tv_proportion)
    TextView tvProportion;
    @BindView(R.id.tt_numb)
    TextView ttNumb;
    @BindView(R.id.tv_tal)
    TextView tvTal;
    @BindView(R.id.et_tal)
    EditText etTal;
    /**
     * Backing list handed to the adapter in initRecycler; applyGoods appends into it, and grid
     * click positions index it.
     */
    private List<GoodsBean> goodsList;
    private IntegralListAdapter adapter;
    /**
     * Package chosen in the grid; null in custom mode, where createOrder sends an empty goodsId.
     */
    private GoodsBean selectedGoods;
    /**
     * Set only by a successful payment result; once true, the next balance reply from
     * loadScoreInfo, whether success or expired login, finishes the activity.
     */
    private boolean shouldFinish;
    // 0: a listed package is selected, 1: custom amount typed by the user
    private int customMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_recharge;
    }

    /**
     * Fetches the packages with goodType 1 and appends them to the grid; every failure path ends
     * in a toast.
     */
    private void loadGoodsList() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("goodType", "1");
        FormBody body = builder.build();
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder1 = new Request.Builder();
        builder1.url(AppConfig.serverUrl + "app/mall/u/goodList");
        builder1.post(body);
        Request request = builder1.build();

        showLoadingMessage("正在加载...");
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed before the body is read, so the dialog goes away on every reply path,
                // including decode and parse failures.
                runOnUiThread(() -> dismissLoading());
                String s = response.body().string();
                if (TextUtils.isEmpty(s)) {
                    runOnUiThread(() -> showEmptyResponse());
                    return;
                }
                // the server answers with an encrypted payload
                String s1 = ResponseDecoder.decode(s);
                if (TextUtils.isEmpty(s1)) {
                    runOnUiThread(() -> showDecryptFailure());
                    return;
                }
                // Any Gson or conversion error lands in the catch below and shows the
                // parse-failure toast.
                try {
                    Type type = new TypeToken<BaseBean<List<GoodsBean>>>() {
                    }.getType();
                    Gson mapper = new Gson();
                    BaseBean<List<GoodsBean>> baseBean = mapper.fromJson(s1, type);

                    // Success needs all three: a parsed bean, isSuccess() and statusCode 1; a null
                    // or empty data list is reported as a failure, not shown as an empty grid.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                            runOnUiThread(() -> applyGoods(baseBean));
                        } else {
                            runOnUiThread(() -> showEmptyList());
                        }
                    } else {
                        // baseBean may be null here when the JSON was literally "null", and
                        // showServerMessage then shows the generic failure text.
                        runOnUiThread(() -> showServerMessage(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showParseFailure());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // No reply handler runs on a network failure, so the loading dialog is dismissed
                // here.
                runOnUiThread(() -> showFetchFailureAndDismiss());
            }
        });
    }

    /**
     * Trimmed text of the amount field, used both as the customMoney sent to the server and for
     * the positive check in onClick.
     */
    private String getCustomMoney() {
        return etTal.getText().toString().trim();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityUtils.addActivity(this);
        // Views must be bound before initRecycler and bindAmountWatcher, which use rvIntegral and
        // etTal.
        ButterKnife.bind(this);
        initRecycler();
        bindAmountWatcher();
        loadScoreInfo();
        // The score config is cached in JxzlApp and fetched only when its cached id is empty; its
        // topup ratio drives the points preview in the amount watcher.
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            loadScoreConfig();
        }
        loadGoodsList();
    }

    /**
     * Posts an empty form and stores the returned config in JxzlApp; every failure is silent and
     * leaves the cached config as it was.
     */
    private void loadScoreConfig() {
        FormBody body = new FormBody.Builder().build();
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/score/u/scoreConfig");
        builder.post(body);

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                String s1 = ResponseDecoder.decode(s);
                if (TextUtils.isEmpty(s1)) {
                    return;
                }
                try {
                    Type type = new TypeToken<BaseBean<ScoreConfigBean>>() {
                    }.getType();
                    Gson mapper = new Gson();
                    BaseBean<ScoreConfigBean> baseBean = mapper.fromJson(s1, type);

                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        JxzlApp.getInstance().setScoreConfig(baseBean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Fetches the point balance, signed over the endpoint path; on success it stores the value as
     * the pending count and shows it, and on statusCode -103 with isSuccess false it treats the
     * login as expired.
     */
    private void loadScoreInfo() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/score/scoreInfo"));
        FormBody body = builder.build();
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder1 = new Request.Builder();
        builder1.url(AppConfig.serverUrl + "app/score/scoreInfo");
        builder1.post(body);

        client.newCall(builder1.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                String s1 = ResponseDecoder.decode(s);
                if (TextUtils.isEmpty(s1)) {
                    return;
                }
                try {
                    Type type = new TypeToken<BaseBean<Integer>>() {
                    }.getType();
                    Gson mapper = new Gson();
                    BaseBean<Integer> baseBean = mapper.fromJson(s1, type);

                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        if (baseBean.getData() != null) {
                            JxzlApp.getInstance().setPendingCount(baseBean.getData());
                            runOnUiThread(() -> updateScore(baseBean));
                        }
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        // session expired: drop the cached user and ask for a new login
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA",
                                "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> {
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                            // After a successful payment the screen closes even when the refresh
                            // finds the login expired.
                            if (shouldFinish) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void bindAmountWatcher() {
        etTal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field writes "0" back, so the field is never left empty.
                if ((s.toString().startsWith("0") && s.toString().length() < 1) || TextUtils.isEmpty(s.toString())) {
                    etTal.setText("0");
                } else if (s.toString().startsWith("0") && s.toString().length() > 1) {
                    // strip the leading zero
                    etTal.setText(s.toString().substring(1));
                    // Moves the cursor to the end after the rewrite, so typing "05" leaves "5"
                    // with the cursor after the 5.
                    etTal.setSelection(etTal.getText().toString().length());
                }
                try {
                    // The preview is the amount times the cached topup ratio: typing 20 with a
                    // ratio of 10 shows 200.
                    int integralNum = (int) NumberUtils.parseAmount(s.toString());
                    ttNumb.setText(integralNum * JxzlApp.getInstance().getScoreConfig().getTopupRatio() + "");
                } catch (Exception e) {
                    // Any failure here, from parsing the text or reading the config ratio, resets
                    // both the field and the preview to "0".
                    e.printStackTrace();
                    etTal.setText("0");
                    ttNumb.setText("0");
                }
            }
        });
    }

    /**
     * Shows the balance from loadScoreInfo; when it follows a successful payment (shouldFinish
     * true) the activity closes right after.
     */
    private void updateScore(BaseBean<Integer> baseBean) {
        tvIntegral.setText(baseBean.getData() + "");
        if (shouldFinish) {
            finish();
        }
    }

    private void initRecycler() {
        goodsList = new ArrayList<>();
        adapter = new IntegralListAdapter(goodsList, this);
        // Spacing for a three-column grid, with 11dp converted to pixels.
        rvIntegral.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(11.0F), false));
        rvIntegral.setAdapter(adapter);
        // A grid click returns to package mode: it records and highlights the package and copies
        // its price into the amount field, which runs the watcher and updates the points preview.
        adapter.setOnItemClickListener(position -> {
            // Shows the custom-amount button again, which the custom mode hides.
            tvTal.setVisibility(View.VISIBLE);
            customMode = 0;
            selectedGoods = goodsList.get(position);
            adapter.setSelectedPosition(position);
            etTal.setText(goodsList.get(position).getPrice() + "");
            etTal.setSelection(etTal.getText().toString().length());
        });
    }

    @Override
    protected void initContent() {
    }

    /**
     * Handles the custom-amount button and the begin button; both arrive through the debounced
     * listeners set up in the view binding.
     */
    @OnClick({R.id.tv_tal, R.id.layout_begin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_begin:
                // In package mode, a package with a non-empty id must be selected.
                if (customMode == 0) {
                    if (selectedGoods == null || TextUtils.isEmpty(selectedGoods.getId())) {
                        showMessage("请选择你要充值的积分");
                        return;
                    }
                }

                if (customMode == 1) {
                    // In custom mode the amount must convert to more than zero by
                    // NumberUtils.toInt, so an empty field or "0" is refused.
                    if (NumberUtils.toInt(getCustomMoney()) <= 0) {
                        showMessage("请输入金额");
                        return;
                    }
                }

                createOrder();
                break;
            case R.id.tv_tal:
                // Hides the button and opens the keyboard on the amount field; position -1 clears
                // the grid highlight, so no package stays marked.
                tvTal.setVisibility(View.GONE);
                etTal.setFocusable(true);
                etTal.setFocusableInTouchMode(true);
                etTal.requestFocus();
                KeyboardUtils.showKeyboard(etTal);
                customMode = 1;
                selectedGoods = null;
                adapter.setSelectedPosition(-1);
                break;
        }
    }

    /**
     * Posts the order and routes the reply: success opens the WeChat payment, statusCode -103
     * sends the user to log in, and anything else shows a failure or the server message; the
     * loading dialog is dismissed on every path.
     */
    private void createOrder() {
        showLoadingMessage("请稍等...");
        String sign = SignUtils.sign("www.mall-server.example/app/mall/generatOrder");
        FormBody.Builder builder1 = new FormBody.Builder();
        builder1.add("uid", JxzlApp.getInstance().getUid());
        builder1.add("sign", sign);
        // Custom orders send an empty goodsId, and package orders send "0" as customMoney.
        builder1.add("goodsId", selectedGoods == null ? "" : selectedGoods.getId());
        builder1.add("orderType", "1");
        // isCustom carries customMode as is: "0" for a package, "1" for a custom amount.
        builder1.add("isCustom", customMode + "");
        builder1.add("customMoney", customMode == 1 ? getCustomMoney() : "0");
        builder1.add("payType", "1");
        FormBody body1 = builder1.build();
        OkHttpClient client1 = new OkHttpClient();

        Request.Builder builder2 = new Request.Builder();
        builder2.url(AppConfig.serverUrl + "app/mall/generatOrder");
        builder2.post(body1);

        client1.newCall(builder2.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s2 = response.body().string();
                // Unlike the other calls there is no empty check here; a failed decrypt or parse
                // ends in a payment failure.
                String s3 = ResponseDecoder.decode(s2);
                try {
                    Gson mapper1 = new Gson();
                    Type type1 = new TypeToken<BaseBean<WxPayModel>>() {
                    }.getType();
                    BaseBean<WxPayModel> baseBean1 = mapper1.fromJson(s3, type1);

                    if (baseBean1 != null && baseBean1.isSuccess() && baseBean1.getStatusCode() == 1) {
                        runOnUiThread(() -> onOrderCreated(baseBean1));
                    } else if (baseBean1 != null && !baseBean1.isSuccess() && baseBean1.getStatusCode() == -103) {
                        // session expired: drop the cached user and ask for a new login
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA",
                                "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> onLoginExpired());
                    } else if (baseBean1 == null) {
                        runOnUiThread(() -> showPayFailure());
                    } else {
                        // Any other non-success reply shows the server's own message.
                        runOnUiThread(() -> showOrderMessage(baseBean1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showPayFailure());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure dismisses the dialog opened at the start of createOrder and
                // reports the payment as failed.
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("支付失败");
                });
            }
        });
    }

    /**
     * EventBus handler for the payment outcome; only the pay_success string id counts as success,
     * and any other id is shown as its message.
     */
    @Subscribe
    public void onWXPAayResult(WXPayEvent event) {
        if (event.getPayMsg() == R.string.pay_success) {
            showMessage("支付成功！");
            // Must be set before loadScoreInfo, whose reply reads it to decide whether to close
            // the screen.
            shouldFinish = true;
            loadScoreInfo();
        } else {
            showMessageById(event.getPayMsg());
        }
    }

    /**
     * Copies the prepay fields from the order reply into a PayReq and sends it through the WeChat
     * SDK, registering the same app id that createWXAPI was given.
     */
    private void startWxPay(WxPayModel model) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        request.appId = model.getAppid();
        request.partnerId = model.getPartnerid();
        request.prepayId = model.getPrepayid();
        request.nonceStr = model.getNoncestr();
        request.timeStamp = model.getTimestamp();
        request.packageValue = model.getPackage();
        request.sign = model.getSign();
        api.sendReq(request);
    }

    private void showFetchFailureAndDismiss() {
        dismissLoading();
        showMessage("数据获取失败");
    }

    private void showParseFailure() {
        showMessage("数据获取失败");
    }

    private void showEmptyList() {
        showMessage("数据获取失败");
    }

    private void showDecryptFailure() {
        showMessage("数据获取失败");
    }

    /**
     * Shows the server's message, falling back to the generic failure text when the reply parsed
     * to null.
     */
    private void showServerMessage(BaseBean<List<GoodsBean>> baseBean) {
        showMessage(baseBean != null ? baseBean.getMessage() : "数据获取失败");
    }

    private void showEmptyResponse() {
        showMessage("数据获取失败");
    }

    /**
     * Opens the login screen but leaves this screen in place underneath it.
     */
    private void onLoginExpired() {
        dismissLoading();
        showMessage("登录超时");
        openActivity(WxLoginActivity.class);
    }

    private void showPayFailure() {
        dismissLoading();
        showMessage("支付失败");
    }

    /**
     * A success reply with no payment data still counts as a failure; otherwise the WeChat payment
     * is started.
     */
    private void onOrderCreated(BaseBean<WxPayModel> baseBean1) {
        dismissLoading();
        if (baseBean1.getData() == null) {
            showMessage("支付失败");
        } else {
            startWxPay(baseBean1.getData());
        }
    }

    private void showOrderMessage(BaseBean<WxPayModel> baseBean1) {
        dismissLoading();
        showMessage(baseBean1.getMessage());
    }

    /**
     * Appends to the existing list instead of replacing it, then redraws the whole grid.
     */
    private void applyGoods(BaseBean<List<GoodsBean>> baseBean) {
        goodsList.addAll(baseBean.getData());
        adapter.notifyDataSetChanged();
    }
}
