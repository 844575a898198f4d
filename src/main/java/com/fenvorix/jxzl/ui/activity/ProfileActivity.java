/*
 * Shows the logged-in user's nickname, phone and avatar, and lets the user edit the nickname and
 * phone after tapping the title bar's right text. initData fills the views and the
 * originalName/originalPhone baselines from the app's user bean, and initContent turns edit mode
 * on, so a second tap runs saveChanges. A changed phone needs a code from sendVerifyCode, which
 * saveChanges checks through validCode before submitProfile posts to editInfo; a changed name with
 * an unchanged phone goes straight to submitProfile. Requests are enqueued on OkHttp, so replies
 * arrive off the main thread and UI changes are posted with runOnUiThread. A -103 status from an
 * endpoint clears the cached user data and opens WxLoginActivity.
 */
package com.fenvorix.jxzl.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.bumptech.glide.Glide;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.image.CircleTransform;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.yalantis.ucrop.model.AspectRatio;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;

import org.greenrobot.eventbus.EventBus;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class ProfileActivity extends BaseActivity {

    /**
     * True from the first tap on the right text until a save succeeds or finds nothing changed;
     * decides whether the next tap enters edit mode or calls saveChanges.
     */
    private boolean editing = false;

    @BindView(R.id.iv_profile_head)
    ImageView ivProfileHead;
    @BindView(R.id.rl_profile_photo_container)
    FrameLayout rlProfilePhotoContainer;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.rl_name)
    FrameLayout rlName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_phone)
    FrameLayout rlPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.fl_phone)
    FrameLayout flPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.id_change_phone)
    RadiusLinearLayout idChangePhone;
    /**
     * Set by the crop listener registered in initData to the path of the cropped image.
     */
    private File photoFile;
    /**
     * Baselines taken from the user bean in initData and refreshed after a successful submit;
     * saveChanges compares the inputs against them to decide what to send. Both stay null when no
     * user bean is loaded.
     */
    private String originalName;
    private String originalPhone;

    /**
     * Undoes the edit-mode changes made in initContent: locks the name and avatar, restores the
     * right text, hides the phone-change block and shows the read-only phone row again.
     */
    private void exitEditMode() {
        editing = false;
        tvName.setEnabled(false);
        ivProfileHead.setEnabled(false);
        titleBar.setRightText("修改");
        idChangePhone.setVisibility(View.GONE);
        rlPhone.setVisibility(View.VISIBLE);
    }

    private CountDownTimer countDownTimer;

    /**
     * Counts down from time milliseconds in one-second steps, writing the remaining seconds into
     * tvGetCode; onFinish restores the plain label and makes the button clickable again.
     */
    private void startCountdown(long time) {
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = secondsFromMillis(millisUntilFinished);
                updateCountdownText(seconds);
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(R.string.get_code);
                tvGetCode.setClickable(true);
            }
        };
        countDownTimer.cancel();
        // Calling onTick by hand with the full time shows the starting count at once, e.g. 60000
        // ms as 60, before the timer's own callbacks begin.
        countDownTimer.onTick(time);
        countDownTimer.start();
    }

    /**
     * Integer division truncates, so 59999 ms gives 59 and anything under 1000 ms gives 0.
     */
    private int secondsFromMillis(long millis) {
        return (int) (millis / 1000);
    }

    /**
     * The name is not trimmed, so a name of only spaces counts as non-empty in saveChanges, unlike
     * the trimmed phone and code inputs.
     */
    private String getNameInput() {
        return tvName.getText().toString();
    }

    private String getPhoneInput() {
        return etPhone.getText().toString().trim();
    }

    /**
     * Opens the gallery in single-pick mode with a square 30:30 crop; the cropped path reaches
     * photoFile through the listener registered in initData. Called here only from
     * onRequestPermissionsResult once request 101 is granted.
     */
    private void openImagePicker() {
        RxGalleryFinal.with(activity).image().radio().cropAspectRatioOptions(0, new AspectRatio("3:3", 30f, 30f)).crop().imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent o) {
                    }
                }).openGallery();
    }

    /**
     * Posts the nickname, and the phone when isEditpPhone is non-zero, to app/member/editInfo with
     * the uid and a sign computed over the endpoint path. With 0 the account field goes out as an
     * empty string, as for a name-only change from saveChanges.
     */
    private void submitProfile(int isEditpPhone) {
        FormBody.Builder bulider = new FormBody.Builder();
        bulider.add("uid", JxzlApp.getInstance().getUid());
        bulider.add("sign", SignUtils.sign("app/member/editInfo"));
        bulider.add("nickname", getNameInput());
        bulider.add("account", isEditpPhone == 0 ? "" : getPhoneInput());
        FormBody post = bulider.build();
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/member/editInfo");
        request.post(post);
        httpClient.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // An empty body and an empty decoded result both count as failure before any JSON
                // parsing is tried.
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    showUpdateFailed();
                    return;
                }
                String s = ResponseDecoder.decode(body);
                if (TextUtils.isEmpty(s)) {
                    showUpdateFailed();
                } else {
                    try {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        BaseBean baseBean = gson.fromJson(s, new com.google.gson.reflect.TypeToken<BaseBean>() {
                        }.getType());
                        // Success needs both isSuccess and status code 1; a -103 failure means a
                        // lapsed login, and any other reply shows the server's message.
                        if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                            // 更新成功
                            runOnUiThread(() -> onUpdateSuccess());
                        } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                            // 状态码错误，请重新登录
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            EventBus.getDefault().post(new UserBean());
                            runOnUiThread(() -> onLoginTimeout());
                        } else {
                            runOnUiThread(() -> showServerMessage(baseBean));
                        }
                    } catch (Exception e) {
                        // Covers decoded text that Gson cannot parse into a BaseBean.
                        e.printStackTrace();
                        runOnUiThread(() -> showParseError());
                    }
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(() -> showUpdateFailed());
            }

            // Each outcome clears the loading message shown by the caller.
            private void showUpdateFailed() {
                dismissLoading();
                showMessage("修改失败");
            }

            // Moves the baselines to the submitted values so a later save with no edits finds
            // nothing changed, and copies the new phone into the read-only row before leaving edit
            // mode.
            private void onUpdateSuccess() {
                dismissLoading();
                showMessage("修改完成");
                originalName = getNameInput();
                if (isEditpPhone != 0) {
                    originalPhone = getPhoneInput();
                    tvPhone.setText(originalPhone);
                }
                exitEditMode();
            }

            private void onLoginTimeout() {
                dismissLoading();
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            private void showServerMessage(BaseBean baseBean) {
                dismissLoading();
                showMessage(baseBean != null ? baseBean.getMessage() : "修改失败");
            }

            private void showParseError() {
                dismissLoading();
                showMessage("修改失败");
            }
        });

    }

    public String getCodeInput() {
        return etCode.getText().toString().trim();
    }

    /**
     * Eleven digits starting with 1: "12345678901" matches, while a ten-digit string or one
     * starting with 2 does not.
     */
    private String phonePattern = "^1\\d{10}$";

    public boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        return Pattern.matches(phonePattern, phone);
    }

    /**
     * Formats the seconds into the countdown string resource; at 0 it swaps that text for the
     * plain label and re-enables clicks, as the timer's onFinish does.
     */
    public void updateCountdownText(int time) {
        if (tvGetCode != null) {
            String text = String.format(getString(R.string.get_code_countdown), "" + time);
            tvGetCode.setTextColor(getResources().getColor(R.color.color_90));
            tvGetCode.setText(text);
            if (time == 0) {
                tvGetCode.setText(R.string.get_code);
                tvGetCode.setClickable(true);
            }
        }
    }

    /**
     * Validates the phone, then requests a code. type is "0" when the logged-in user has no
     * account yet or no user bean is loaded, and "1" otherwise.
     */
    public void sendVerifyCode() {
        // Both checks run before the button is disabled, so a rejected number leaves it clickable.
        if (TextUtils.isEmpty(getPhoneInput())) {
            showMessage(getString(R.string.hint_login_phone));
            return;
        }
        if (!isValidPhone(getPhoneInput())) {
            showMessage(getString(R.string.error_invalid_phone));
            return;
        }
        showLoadingMessage("发送中...");
        // Re-enabled by each failure path below; after a successful send it stays disabled until
        // the 60-second countdown ends.
        tvGetCode.setClickable(false);
        tvGetCode.setText(getResources().getString(R.string.get_code_sending));
        FormBody.Builder bulider = new FormBody.Builder();
        bulider.add("uid", JxzlApp.getInstance().getUid());
        bulider.add("sign", SignUtils.sign("app/member/sendCode"));
        bulider.add("account", getPhoneInput());
        bulider.add("type", JxzlApp.getInstance().getUserBean() == null || TextUtils.isEmpty(JxzlApp.getInstance().getUserBean().getAccount()) ? "0" : "1");
        FormBody post = bulider.build();
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/member/sendCode");
        request.post(post);
        httpClient.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String s = ResponseDecoder.decode(response.body().string());
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> onSendSuccess());
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        // 状态码错误，请重新登录
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> onLoginTimeout());
                    } else {
                        runOnUiThread(() -> showSendFailure(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showSendCodeFailed());
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        tvGetCode.setText(R.string.get_code);
                        tvGetCode.setClickable(true);
                        showMessage("获取验证码失败");
                    }
                });
            }

            private void onSendSuccess() {
                dismissLoading();
                showMessage("发送成功");
                // 60000 ms gives a 60-second wait before another code can be requested.
                startCountdown(60000);
            }

            private void onLoginTimeout() {
                dismissLoading();
                tvGetCode.setText(R.string.get_code);
                tvGetCode.setClickable(true);
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            private void showSendFailure(BaseBean baseBean) {
                dismissLoading();
                tvGetCode.setText(R.string.get_code);
                tvGetCode.setClickable(true);
                showMessage(baseBean == null ? "获取验证码失败" : baseBean.getMessage());
            }

            private void showSendCodeFailed() {
                dismissLoading();
                tvGetCode.setText(R.string.get_code);
                tvGetCode.setClickable(true);
                showMessage("获取验证码失败");
            }
        });
    }

    /**
     * Runs on the second tap of the right text. Each validation failure returns early and leaves
     * edit mode on, so the user can correct the input and tap again.
     */
    public void saveChanges() {
        // An empty name is refused only when a name existed before; with no baseline, e.g. no user
        // bean loaded, an empty name passes and counts as a change.
        if (TextUtils.isEmpty(getNameInput()) && !TextUtils.isEmpty(originalName)) {
            showMessage("姓名不能为空");
            return;
        }
        // Worked out before the phone branch because a name change alone still needs
        // submitProfile(0); when the phone changed too, the name is sent along in
        // submitProfile(1).
        boolean isEdit = !getNameInput().equals(originalName);
        // A blank phone field, or one equal to the baseline, skips code verification and takes the
        // name-only path below.
        if (!TextUtils.isEmpty(getPhoneInput()) && !getPhoneInput().equals(originalPhone)) {
            if (TextUtils.isEmpty(getPhoneInput())) {
                showMessage(getString(R.string.hint_login_phone));
                return;
            }
            if (!isValidPhone(getPhoneInput())) {
                showMessage(getString(R.string.error_invalid_phone));
                return;
            }
            if (TextUtils.isEmpty(getCodeInput())) {
                showMessage(getString(R.string.hint_login_code));
                return;
            }
            // The loading message stays up across both requests until the callbacks of this
            // request or of submitProfile dismiss it.
            showLoadingMessage("正在修改...");
            FormBody.Builder bulider = new FormBody.Builder();
            bulider.add("uid", JxzlApp.getInstance().getUid());
            bulider.add("sign", SignUtils.sign("app/member/validCode"));
            bulider.add("account", getPhoneInput());
            bulider.add("code", getCodeInput());
            FormBody post = bulider.build();
            OkHttpClient httpClient = new OkHttpClient();
            Request.Builder request = new Request.Builder();
            request.url(AppConfig.serverUrl + "app/member/validCode");
            request.post(post);
            httpClient.newCall(request.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    String s = ResponseDecoder.decode(response.body().string());
                    try {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        BaseBean baseBean = gson.fromJson(s, BaseBean.class);
                        if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                            // Called on the OkHttp callback thread; submitProfile makes its own
                            // request and posts its UI updates, which clear the loading message.
                            submitProfile(1);
                        } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                            // 状态码错误，请重新登录
                            CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                            EventBus.getDefault().post(new UserBean());
                            runOnUiThread(() -> onLoginTimeout());
                        } else {
                            runOnUiThread(() -> showVerifyMessage(baseBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showRetryVerify());
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    runOnUiThread(() -> showVerifyFailed());
                }

                private void showVerifyFailed() {
                    dismissLoading();
                    showMessage("验证码验证失败");
                }

                private void onLoginTimeout() {
                    dismissLoading();
                    showMessage("登录超时");
                    openActivity(WxLoginActivity.class);
                }

                private void showVerifyMessage(BaseBean baseBean) {
                    dismissLoading();
                    showMessage(baseBean != null ? baseBean.getMessage() : "验证码验证失败,请重试");
                }

                private void showRetryVerify() {
                    dismissLoading();
                    showMessage("验证码验证失败,请重试");
                }
            });
        } else {
            // Neither the name nor the phone changed: leave edit mode without a request.
            if (isEdit) {
                showLoadingMessage("正在修改...");
                submitProfile(0);
            } else {
                exitEditMode();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binds the view fields before any of them are used below.
        ButterKnife.bind(this);
        tvName.setEnabled(false);
        UserBean user = JxzlApp.getInstance().getUserBean();
        if (user != null) {
            tvName.setText(user.getNickname());
            originalName = user.getNickname();
            originalPhone = user.getAccount();
            tvPhone.setText(user.getAccount());
            etPhone.setText(user.getAccount());
            // Loads the avatar cropped to a circle, showing the holder image while loading and on
            // error.
            Glide.with(this).load(user == null ? "" : user.getAvatar())
                    .transform(new CircleTransform()).placeholder(R.mipmap.icon_head_holder).error(R.mipmap.icon_head_holder).into(ivProfileHead);
        }
        // Registered on the gallery's shared listener instance; cropAfter receives the cropped
        // result, whose string form becomes photoFile's path.
        cn.finalteam.rxgalleryfinal.ui.RxGalleryListener.getInstance().setRadioImageCheckedListener(new cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object o) {
                photoFile = new File(o.toString());
            }

            @Override
            public boolean isActivityFinish() {
                return true;
            }
        });
    }

    @Override
    protected void initContent() {
        titleBar.setRightText("修改");
        // The first tap turns edit mode on; later taps call saveChanges, which turns it off only
        // when the update succeeds or nothing changed.
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editing) {
                    editing = true;
                    tvName.setEnabled(true);
                    ivProfileHead.setEnabled(true);
                    titleBar.setRightText("完成");
                    idChangePhone.setVisibility(View.VISIBLE);
                    rlPhone.setVisibility(View.GONE);
                } else {
                    saveChanges();
                }
            }
        });
    }

    /**
     * The view binding sends clicks from both ids here, but only tv_get_code has a case, so an
     * avatar click matches none and does nothing.
     */
    @OnClick({R.id.iv_profile_head, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                sendVerifyCode();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 101 opens the image picker once permission is granted. An empty
            // grantResults counts as a denial.
            case 101:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(getString(R.string.need_permission_hint));
                } else {
                    openImagePicker();
                }
                break;
        }
    }
}
