/*
 * Runs the ID-card real-name verification screen. Tapping the front or back card area records the
 * side in cardSide. The code then checks the SD card, then storage permission, then opens a
 * single-image gallery with an 8:5 crop. The cropped file arrives through the listener registered
 * in initData and is stored in imageFile. recognizeIdCard reads it with the OCR service and, if
 * the needed fields come back non-empty, uploadImage sends the same file and stores the returned
 * URL. submitRealName posts everything collected in idCard. The three fields idCard, imageFile and
 * cardSide are the state every step shares.
 */
package com.fenvorix.jxzl.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.IdCardBean;
import com.fenvorix.jxzl.utils.SdCardUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SmrzActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ivCdZ)
    ImageView ivCdZ;
    @BindView(R.id.ivCdF)
    ImageView ivCdF;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_sub)
    TextView tvSub;

    /**
     * Filled in piece by piece: front OCR sets name, sex and number, back OCR sets the two dates
     * and the issuing authority, and each successful upload sets one image URL; submitRealName
     * only reads it.
     */
    private IdCardBean idCard;
    /**
     * Set by the crop callback and read later by both recognizeIdCard and uploadImage, so both
     * work on the same picture.
     */
    private File imageFile;
    /**
     * 0 means front and 1 means back; set on tap and read again in the asynchronous OCR and upload
     * callbacks to pick which fields, which URL and which ImageView to fill.
     */
    private int cardSide;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smrz;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        idCard = new IdCardBean();
        // The crop result is delivered here on the shared RxGalleryListener instance, not through
        // the subscriber in openGallery, whose onEvent does nothing.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {

            @Override
            public boolean isActivityFinish() {
                return true;
            }

            @Override
            public void cropAfter(Object imagePath) {
                imageFile = new File(imagePath.toString());
                // Starts the chain OCR recognition → image upload; the loading dialog shown by
                // recognizeIdCard stays up until that chain ends.
                recognizeIdCard();
            }
        });
    }

    @Override
    protected void initContent() {

    }

    @OnClick({R.id.tv_sub, R.id.rl_card_front, R.id.rl_card_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sub:
                // Submission reads whatever idCard holds at this moment; the validation happens
                // inside submitRealName.
                submitRealName();
                break;
            case R.id.rl_card_front://front
                // Must be set before the gallery opens, because every later callback decides the
                // side from this field.
                cardSide = 0;
                checkSdCardThenPick();
                break;
            case R.id.rl_card_back://opposite
                cardSide = 1;
                checkSdCardThenPick();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: no name gives a generic upload prompt, no number asks for the front, no
     * issuing authority asks for the back; the two dates are not checked here.
     */
    private void submitRealName() {
        if (TextUtils.isEmpty(idCard.getName())) {
            showMessage("请上传身份证");
            return;
        } else if (TextUtils.isEmpty(idCard.getNumb())) {
            showMessage("请上传身份证正面照");
            return;
        } else if (TextUtils.isEmpty(idCard.getJiGuan())) {
            showMessage("请上传身份证反面照");
            return;
        }
        showLoadingMessage("正在提交...");
        String url = AppConfig.serverUrl + "app/member/realName";
        // A missing image URL is sent as an empty string, so the idCardFace and idCardCountry
        // fields are always present in the form.
        FormBody.Builder formbody = new FormBody.Builder()
                .add("uid", JxzlApp.getInstance().getUid())
                .add("sign", SignUtils.sign("app/member/realName"))
                .add("trueName", idCard.getName())
                .add("idCardFace", idCard.getFontImgUrl() == null ? "" : idCard.getFontImgUrl())
                .add("idCardCountry", idCard.getBackImgUrl() == null ? "" : idCard.getBackImgUrl())
                .add("idCardNumber", idCard.getNumb())
                .add("startTime", idCard.getIdCardStime())
                .add("endTime", idCard.getIdCardEtime())
                .add("signAuthority", idCard.getJiGuan());
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(formbody.build())
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, so every UI call is wrapped in
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("提交失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading dialog is dismissed before the body is read, so every outcome below
                // only shows a message.
                runOnUiThread(() -> dismissLoading());
                String rsp = response.body().string();
                if (TextUtils.isEmpty(rsp)) {
                    runOnUiThread(() -> showMessage("提交失败"));
                    return;
                }
                // The raw body is decoded before JSON parsing; an empty result either before or
                // after decoding counts as failure.
                rsp = ResponseDecoder.decode(rsp);
                if (TextUtils.isEmpty(rsp)) {
                    runOnUiThread(() -> showMessage("提交失败"));
                    return;
                }
                final String reference = rsp;
                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(reference, new TypeToken<BaseBean>() {
                    }.getType());
                    // Success needs both isSuccess() and statusCode 1; the screen then closes.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            showMessage("提交成功");
                            finish();
                        });
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> {
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    } else {
                        // This branch also runs when baseBean is null, and then the generic
                        // failure text is shown.
                        runOnUiThread(() -> showMessage(baseBean != null ? baseBean.getMessage() : "提交失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showMessage("提交失败"));
                }
            }
        });

    }

    /**
     * Called only from a successful OCR result while the loading dialog is still showing; every
     * exit path here dismisses it.
     */
    private void uploadImage() {
        RequestBody fileBody = null;
        if (imageFile.exists()) {
            // The part is always labelled image/png and named after the cropped file, whatever the
            // actual image format is.
            fileBody = RequestBody.create(MediaType.parse("image/png"), imageFile);
        } else {
            dismissLoading();
            showMessage("图片地址有误");
            return;
        }

        // The upload is a multipart form with one part named "file".
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().addFormDataPart("file", imageFile.getName(), fileBody);
        multipartBuilder.setType(MultipartBody.FORM);
        MultipartBody requestBody1 = multipartBuilder.build();
        String url = AppConfig.serverUrl + "app/file/qiniuUploadFile";
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody1);
        Request request = requestBuilder.build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败" + e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The same empty-body → decode → empty-check sequence as in submitRealName, but
                // each failure also dismisses the loading dialog, because nothing else has done so
                // yet.
                String rsp = response.body().string();
                if (TextUtils.isEmpty(rsp)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("图片保存失败");
                    });
                    return;
                }
                rsp = ResponseDecoder.decode(rsp);
                if (TextUtils.isEmpty(rsp)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("图片保存失败");
                    });
                    return;
                }
                final String reference = rsp;

                try {
                    Gson gson = new Gson();
                    BaseBean<String> baseBean = gson.fromJson(reference, new TypeToken<BaseBean<String>>() {
                    }.getType());
                    runOnUiThread(() -> {
                        dismissLoading();
                        // On success getData() is the uploaded image URL. cardSide 0 stores it as
                        // the front URL and shows it in ivCdZ; otherwise it goes to the back URL
                        // and ivCdF.
                        if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                            if (cardSide == 0) {
                                idCard.setFontImgUrl(baseBean.getData());
                            } else {
                                idCard.setBackImgUrl(baseBean.getData());
                            }
                            Glide.with(activity).load(baseBean.getData())
                                    .placeholder(R.mipmap.btn_noimg)
                                    .error(R.mipmap.btn_noimg)
                                    .into(cardSide == 0 ? ivCdZ : ivCdF);
                        } else {
                            showMessage(baseBean != null ? baseBean.getMessage() : "图片保存失败");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("图片保存失败");
                    });
                }
            }
        });
    }

    /**
     * The order is fixed: mount check, then permission check, then gallery. An unmounted card
     * stops the flow with a message.
     */
    private void checkSdCardThenPick() {
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
        } else {
            checkPermissionThenPick();
        }
    }

    private void openGallery() {
        RxGalleryFinal galleryBuilder = RxGalleryFinal.with(activity);
        galleryBuilder.image();
        galleryBuilder.radio();
        // An 8:5 crop ratio, e.g. 800×500 pixels, matches the landscape shape of an ID card before
        // OCR sees it.
        galleryBuilder.cropWithAspectRatio(8f, 5f);
        galleryBuilder.crop();
        galleryBuilder.imageLoader(ImageLoaderType.GLIDE);
        // The event handler is empty on purpose: the picked and cropped path is handled by
        // cropAfter in initData.
        galleryBuilder.subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            protected void onEvent(ImageRadioResultEvent mediaBean) {

            }
        });
        galleryBuilder.openGallery();
    }

    private void checkPermissionThenPick() {
        // Runtime permission checks apply only from API 23; older devices grant storage at install
        // time and go straight to the gallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // This request code has to equal the 101 checked in onRequestPermissionsResult, or
                // a grant would never open the gallery.
                int REQUEST_PERMISSIONS_EXTERNAL_STORAGE_CODE = 101;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_EXTERNAL_STORAGE_CODE);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made in checkPermissionThenPick is handled; a grant continues
        // straight to the gallery.
        if (requestCode == 101) {
            // If the permission request is interrupted, grantResults is empty and counts as a
            // denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.permission_storage));
            } else {
                openGallery();
            }
        }
    }

    /**
     * The OCR side string comes from cardSide: 0 gives "front", anything else gives "back".
     */
    private void recognizeIdCard() {
        showLoadingMessage("操作中...");
        IDCardParams request = new IDCardParams();
        request.setImageFile(imageFile);
        request.setIdCardSide(cardSide == 0 ? "front" : "back");
        OCR.getInstance(this).recognizeIDCard(request, new OnResultListener<IDCardResult>() {

            @Override
            public void onError(OCRError error) {
                dismissLoading();
                showMessage("识别失败，请上传清晰的身份证照");
            }

            @Override
            public void onResult(IDCardResult result) {
                // Fields are written into idCard before they are validated, so a failed check
                // still leaves the new values in place.
                if (cardSide == 0) {
                    idCard.setName(String.valueOf(result.getName()));
                    // Sex is stored as a code: gender text equal to "男" gives "1", and any other
                    // text gives "2".
                    idCard.setSex("男".equals(result.getGender().toString()) ? "1" : "2");
                    idCard.setNumb(result.getIdNumber() + "");
                    if (TextUtils.isEmpty(idCard.getName())) {
                        dismissLoading();
                        showMessage("请上传清晰的身份证照");
                        return;
                    } else if (TextUtils.isEmpty(idCard.getNumb())) {
                        dismissLoading();
                        showMessage("请上传清晰的身份证照");
                        return;
                    }
                } else {//back
                    idCard.setIdCardStime(result.getSignDate() + "");
                    idCard.setIdCardEtime(result.getExpiryDate() + "");
                    idCard.setJiGuan(result.getIssueAuthority() + "");
                    if (TextUtils.isEmpty(idCard.getIdCardStime())) {
                        dismissLoading();
                        showMessage("请上传清晰的身份证照");
                        return;
                    } else if (TextUtils.isEmpty(idCard.getIdCardEtime())) {
                        dismissLoading();
                        showMessage("请上传清晰的身份证照");
                        return;
                    } else if (TextUtils.isEmpty(idCard.getJiGuan())) {
                        dismissLoading();
                        showMessage("请上传清晰的身份证照");
                        return;
                    }
                }
                // Reached only when every field this side needs is non-empty, so the image is
                // uploaded only after a readable OCR result.
                uploadImage();
            }
        });
    }
}
