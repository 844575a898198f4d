/*
 * Screen for sending a complaint or suggestion. It collects the reason text, a contact phone and a
 * checkbox flag, and posts them as a form to the server's addMessage endpoint. A click on the
 * submit view calls submitSuggestion, which checks the input, shows a loading message and enqueues
 * an OkHttp request. The reply is decoded by ResponseDecoder, parsed by Gson into a BaseBean and
 * passed to one handler on the UI thread. initData binds the views, fills in the phone from the
 * current user and keeps a character counter in step with the reason field.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.utils.ActivityUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SuggestionActivity extends BaseActivity {


    @BindView(R.id.cbCheck)
    CheckBox cbCheck;
    @BindView(R.id.tvInputPhone)
    EditText tvInputPhone;
    @BindView(R.id.tvQzjj)
    EditText tvQzjj;
    @BindView(R.id.tvZiNumb)
    TextView tvZiNumb;


    /**
     * Only the reason is checked. TextUtils.isEmpty is true only for null or zero length, so a
     * reason of only spaces passes. The phone is sent as typed, even when it is empty.
     */
    private void submitSuggestion() {
        if (TextUtils.isEmpty(getReasonText())) {
            ToastUtil.show("请输入投诉理由或您的建议");
            return;
        }
        showLoadingMessage("正在发布...");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        // The same path string is signed here and added to AppConfig.serverUrl below, so changing
        // the endpoint means changing both lines.
        builder.add("sign", SignUtils.sign("app/article/addMessage"));
        // A checked box sends "1"; an unchecked box sends "0".
        builder.add("msgType", cbCheck.isChecked() ? "1" : "0");
        builder.add("remarks", getReasonText());
        builder.add("tel", getPhoneText());
        FormBody body = builder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder rbuilder = new Request.Builder();
        rbuilder.url(AppConfig.serverUrl + "app/article/addMessage");
        rbuilder.post(body);
        Request request = rbuilder.build();
        // enqueue runs the request off the main thread and calls back on an OkHttp worker thread.
        // That is why every view or dialog change below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, onRequestFailed both dismisses the loading message and
                // reports the failure.
                runOnUiThread(() -> onRequestFailed());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading message is hidden as soon as any response arrives, so the later
                // handlers only show a message. The HTTP status code is not checked, and every
                // body goes through decoding and parsing.
                runOnUiThread(() -> hideLoading());
                // string() reads the whole body and closes it, so the body can be read only once.
                String encryptedText = response.body().string();
                if (TextUtils.isEmpty(encryptedText)) {
                    runOnUiThread(() -> onEmptyResponse());
                    return;
                }

                String jsonText = ResponseDecoder.decode(encryptedText);
                if (TextUtils.isEmpty(jsonText)) {
                    runOnUiThread(() -> onDecryptFailed());
                    return;
                }

                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(jsonText, new TypeToken<BaseBean>() {
                    }.getType());
                    // Success needs isSuccess() to be true and a status code of 1. A true flag
                    // with any other code falls to the last branch and shows the server's message.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> onSubmitSuccess());
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        // 清除用户的数据
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        // A new UserBean is posted on the default EventBus right after the stored
                        // user data is overwritten. Then onSessionExpired sends the user to
                        // WxLoginActivity.
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> onSessionExpired());
                    } else {
                        // baseBean can be null here, for example when Gson parses an empty JSON
                        // value, and that case is reported as a parse error instead.
                        if (baseBean == null) {
                            runOnUiThread(() -> onParseError());
                        } else {
                            runOnUiThread(() ->onServerError(baseBean));
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown by Gson or by the branches above ends in the same
                    // generic failure message.
                    e.printStackTrace();
                    runOnUiThread(() -> onParseError());
                }
            }
        });
    }

    private void onServerError(BaseBean baseBean) {
        showMessage(baseBean.getMessage());
    }


    private void hideLoading() {
        dismissLoading();
    }

    private void onRequestFailed() {
        dismissLoading();
        showMessage("发布失败");
    }

    private void onEmptyResponse() {
        showMessage("发布失败");
    }

    private void onDecryptFailed() {
        showMessage("发布失败");
    }

    private void onParseError() {
        showMessage("发布失败");
    }

    private void onSessionExpired() {
        showMessage("登录超时");
        // Opens the login screen without finishing this one, so the form stays on the back stack.
        openActivity(WxLoginActivity.class);
    }

    private void onSubmitSuccess() {
        showMessage("发布成功");
        // Closes the form only after a confirmed success.
        finish();
    }

    private String getPhoneText() {
        return tvInputPhone.getText().toString();
    }

    private String getReasonText() {
        return tvQzjj.getText().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityUtils.addActivity(this);
        // Must run before any field is used below, because the view fields stay null until binding
        // is done.
        ButterKnife.bind(this);
        UserBean user = JxzlApp.getInstance().getUserBean();
        if (user != null) {
            // Fills the contact field with the current user's account when a user exists;
            // otherwise the field is left empty.
            tvInputPhone.setText(user.getAccount());
        }

        tvQzjj.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 500; for example, 12 characters give "12/500". The
                // counter only displays the count and does not cut the text.
                tvZiNumb.setText(s.length() + "/500");
            }
        });
    }

    @Override
    protected void initContent() {


    }


    @OnClick(R.id.tvSubmit)
    public void onClick() {
        submitSuggestion();
    }
}
