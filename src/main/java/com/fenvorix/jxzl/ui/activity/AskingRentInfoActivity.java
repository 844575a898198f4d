/*
 * Shows the detail screen for one machinery listing that arrives in the intent extras, and drives
 * the actions around it: sharing, toggling a collection mark, revealing and dialing the contact
 * number, and opening a complaint. Each server action builds an OkHttp form POST and runs it
 * asynchronously. It decodes the body with ResponseDecoder, parses it with Gson into BaseBean, and
 * returns to the UI thread with runOnUiThread before touching views. Revealing the number can pass
 * through a score check: the score config held on JxzlApp is loaded on demand, a dialog compares
 * its cost with the user's pending count, and requestPhoneNumber then swaps in the full number.
 * The shared fields info, infoType and tel are read by most requests and callbacks, so info must
 * be non-null before any of them runs, which initData enforces.
 */
package com.fenvorix.jxzl.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusTextView;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.image.CircleTransform;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.ImgListAdapter;
import com.fenvorix.jxzl.adapter.InfoListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.MechanicsInfoBean;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.event.ChangeScoreBean;
import com.fenvorix.jxzl.ui.dialog.TwoTextDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ImageShareUtils;
import com.fenvorix.jxzl.utils.ListUtils;
import com.fenvorix.jxzl.utils.PhoneUtils;
import com.fenvorix.jxzl.utils.SdCardUtils;
import com.fenvorix.jxzl.utils.SpanUtils;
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

public class AskingRentInfoActivity extends BaseActivity {
    /**
     * Listing shown on this screen, read from the "jx_info" extra. Its id, type ids, area and tel
     * feed the requests below, and its tel and isRecord values are updated in place after
     * successful calls.
     */
    private MechanicsInfoBean info;
    /**
     * Listing category from "jx_type". It is sent as "type" or "msgType" in requests and passed on
     * unchanged to related items opened from the list.
     */
    private int infoType;
    /**
     * tel starts as the raw number from info, not the masked text on screen, so the star checks in
     * onClick only see stars already present in the listing data. After a successful phone request
     * it holds the full number that callPhone dials. paramTitle is the title bar text and is
     * forwarded to related items.
     */
    private String paramTitle, tel;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.mechanical_type)
    TextView mechanicalType;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    /**
     * Image URLs parsed from info. The same list instance is handed to the viewer, so the clicked
     * position indexes into it.
     */
    private List<String> imgList;
    private ImgListAdapter imgAdapter;
    @BindView(R.id.ll_guess)
    LinearLayout llGuess;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.rt_getPhone)
    RadiusTextView rtGetPhone;
    /**
     * Backing list of guessAdapter. loadGuessList appends to it, and onItemClick reads from it by
     * adapter position.
     */
    private List<MechanicsInfoBean> guessList;
    private InfoListAdapter guessAdapter;
    /**
     * Created lazily by showShareDialog on first use and reused afterwards.
     */
    private UIActionSheetDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asking_rent_info;
    }

    @Override
    protected void preInit() {
        // When there are no extras, all three fields keep their Java defaults (info null, infoType
        // 0, paramTitle null) rather than the -1 and empty-string defaults used below for missing
        // keys.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            info = bundle.getParcelable("jx_info");
            infoType = bundle.getInt("jx_type", -1);
            paramTitle = bundle.getString("param_title", "");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before bindInfo and the list setup touch them. A null info ends the
        // screen at once because every later step dereferences it.
        ButterKnife.bind(this);
        if (info == null) {
            finish();
            return;
        }

        bindInfo();
        initImages();
        initGuessList();
        // The related-list request starts right away, and its callback decides whether the section
        // becomes visible; bindInfo hid it first.
        loadGuessList();

        // For isVip2 users the full number is fetched without any score dialog. With advert false,
        // the success handler only updates the number and does not dial.
        if (JxzlApp.getInstance().isVip2()) {
            requestPhoneNumber(false);
        }
    }

    @Override
    protected void initContent() {
        titleBar.setTitleMainText(paramTitle);
    }

    @OnClick({R.id.tv_share, R.id.tv_collection, R.id.tv_recommend, R.id.rt_getPhone, R.id.tv_complain})
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.tv_share:
                showShareDialog();
                break;
            case R.id.tv_collection:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    openActivity(WxLoginActivity.class);
                    return;
                }
                requestCollection();
                break;
            case R.id.rt_getPhone:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    openActivity(WxLoginActivity.class);
                    return;
                }
                // A loaded score config (non-empty id) whose onoff is 0 skips the score dialog and
                // requests the number straight away. An empty id means the config has not been
                // loaded, so the onoff test is skipped in that case.
                if (!TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId()) && JxzlApp.getInstance().getScoreConfig().getOnoff() == 0) {
                    requestPhoneNumber(false);
                    return;
                }
                // Non-isVip2 users with a starred number go through the score flow: the config is
                // fetched first when its id is empty, otherwise the cost dialog is shown. Any
                // other case means the number is already visible, so only a notice appears.
                if (!JxzlApp.getInstance().isVip2() && tel.contains("*")) {
                    if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
                        loadScoreConfig(false);
                    } else {
                        showScoreDialog(false);
                    }
                } else {
                    showMessage("当前号码已查看过");
                }
                break;
            case R.id.tv_recommend:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    openActivity(WxLoginActivity.class);
                    return;
                }
                if (!TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId()) && JxzlApp.getInstance().getScoreConfig().getOnoff() == 0) {
                    // Same bypass as above, but a starred number is requested with advert true so
                    // the success handler dials it; an unstarred number is dialed directly.
                    if (tel.contains("*")) {
                        showLoading();
                        requestPhoneNumber(true);
                    } else {
                        checkSdCardAndCall();
                    }
                    return;
                }
                // Mirrors the reveal branch but passes true, so checkSdCardAndCall runs once the
                // number arrives. Without stars the call starts now.
                if (!JxzlApp.getInstance().isVip2() && tel.contains("*")) {
                    if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
                        loadScoreConfig(true);
                    } else {
                        showScoreDialog(true);
                    }
                } else {
                    checkSdCardAndCall();
                }

                break;
            // Opens the complaint screen with no extras, so no listing data is passed to it.
            case R.id.tv_complain:
                openActivity(SuggestionActivity.class);
                break;
        }
    }

    /**
     * Builds the two-item share sheet. The tapped item's position (0 for the first item, 1 for the
     * second) is passed straight to shareWebPage as its last argument.
     */
    private void initShareDialog() {
        UIActionSheetDialog.GridBuilder builder = (UIActionSheetDialog.GridBuilder) (new UIActionSheetDialog.GridBuilder(this))
                .addItem("微信好友", R.mipmap.icon_wx)
                .addItem("朋友圈", R.mipmap.icon_friend)
                .setItemsTextColorResource(R.color.grayDark)
                .setTitle("")
                .setCancel(R.string.cancel);
        // Builder settings are split into steps because some setters return a base type that needs
        // the cast back to UIActionSheetDialog.GridBuilder.
        builder.setCanceledOnTouchOutside(false);
        UIActionSheetDialog.GridBuilder shareDialogBuilder = (UIActionSheetDialog.GridBuilder) builder.setCancelTextColorResource(R.color.textDarkerColor)
                .setCancelTextSize(17f)
                .setCancelMarginTop(DensityUtils.dp2px(1f));
        // Two columns match the two items, so both sit on one row.
        shareDialogBuilder.setNumColumns(2);
        UIActionSheetDialog.GridBuilder itemBuilder = shareDialogBuilder.setItemsTextSize(14f)
                .setItemsImageWidth(DensityUtils.dp2px(45f))
                .setItemsImageHeight(DensityUtils.dp2px(45f));
        itemBuilder.setItemsClickBackgroundEnable(false);
        // The click handler closes over info, so sharing uses this listing's title and details.
        com.aries.ui.widget.BasisDialog dialog = itemBuilder
                .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onClick(com.aries.ui.widget.BasisDialog mPopup, View mView, int position) {
                        // The thumbnail bitmap is decoded on each tap. Any exception from decoding
                        // or sharing is caught and shown as a failure toast.
                        try {
                            Bitmap bitmap = ImageShareUtils.decodeBitmap(getResources(), R.mipmap.share_mini_code);
                            ImageShareUtils.shareWebPage("Constants.SHARE_URL", info.getTitle(), info.getDetails(), bitmap, position);
                        } catch (Exception e) {
                            showMessage("分享失败，请重试");
                        }
                    }
                })
                .create();
        dialog.setDimAmount(0.6f);//透明度
        shareDialog = (UIActionSheetDialog) dialog;
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code passed by callPhone. The two values must stay equal, or the
        // result is ignored here.
        if (requestCode == 101) {
            // An empty grantResults array occurs when the permission request is interrupted, so it
            // is treated the same as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.permission_call_phone_denied));
            } else {
                // Permission was just granted, so the number in tel is dialed, the same call
                // callPhone makes when permission was already present.
                PhoneUtils.callPhone(activity, tel);
            }
        }
    }

    private void bindInfo() {
        // The related section stays hidden until loadGuessList returns a non-empty page.
        llGuess.setVisibility(View.GONE);
        tvTitle.setText(info.getTitle());
        tvAddTime.setText(info.getUpdateDate());
        tvName.setText(info.getLinkName());
        // tel takes the raw value, while the view gets the masked form from maskPhone.
        tel = info.getTel();
        tvPhone.setText(maskPhone());
        mechanicalType.setText(info.getTypeNames());
        // The area text is the parent name followed directly by the area's own name, with no
        // separator; for example, parent "A" and area "B" show "AB". A null area leaves only the
        // parent name.
        tvAddr.setText((info.getAreaParentName()) + (info.getArea() != null ? info.getArea().getName() : ""));
        tvDes.setText(info.getDetails());
        // Loads the avatar with Glide using CircleTransform. The default_photo color fills the
        // view while loading and on error.
        com.bumptech.glide.Glide.with(this)
                .load(info.getMemberAvatar())
                .transform(new CircleTransform()).centerCrop()
                .error(R.color.default_photo)
                .placeholder(R.color.default_photo)
                .into(ivHead);

        // Sets the collection button from the incoming isRecord value.
        updateCollectionState();
    }

    private void updateCollectionState() {
        // isRecord 1 shows the collected icon and the cancel label. Any other value, including 0,
        // shows the uncollected state. handleCollectionSuccess flips the value and calls this
        // method again.
        if (info.getIsRecord() == 1) {
            ivCollection.setImageResource(R.mipmap.collection_s);
            tvCollection.setText("取消收藏");
            tvCollection.setTextColor(getResources().getColor(R.color.mainTitle));
        } else {
            ivCollection.setImageResource(R.mipmap.notcollection);
            tvCollection.setText("收藏");
            tvCollection.setTextColor(getResources().getColor(R.color.textDarkerColor));
        }
    }

    private void initImages() {
        imgList = new ArrayList<>();
        // stringToList may return null or an empty list; both cases leave imgList empty, so the
        // grid shows nothing.
        imgList.addAll((ListUtils.stringToList(info.getImgs()) != null && ListUtils.stringToList(info.getImgs()).size() > 0)
                ? ListUtils.stringToList(info.getImgs()) : new ArrayList<String>());
        imgAdapter = new ImgListAdapter(imgList, this);
        // Three-column spacing with 5dp gaps between the images.
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5f), false));
        rvImg.setAdapter(imgAdapter);

        imgAdapter.setOnImageClickListener(new ImgListAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // Opens the image viewer with the whole list and the tapped index.
                ParamsBuilder params = new ParamsBuilder();
                params.putStringList("images", imgList);
                params.putInt("position", position);
                openActivityWithBundle(ImmersiveActivity.class, params.build());
            }
        });
    }

    private void requestCollection() {
        // Loading is closed in the callback on every path: first thing in onResponse, or in
        // onNetworkError on failure.
        showLoading();

        // No add or remove flag is sent, only the user, type and listing id plus a signature for
        // this path; the success handler then flips isRecord locally.
        FormBody mFormBody = new FormBody.Builder()
                .add("sign", SignUtils.sign("app/work/addDelCollection"))
                .add("uid", JxzlApp.getInstance().getUid())
                .add("type", infoType + "")
                .add("id", info.getId())
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder mRequestBuilder = new Request.Builder();
        mRequestBuilder.url(AppConfig.serverUrl + "app/work/addDelCollection");
        mRequestBuilder.post(mFormBody);
        Call call = mOkHttpClient.newCall(mRequestBuilder.build());
        // OkHttp runs these callbacks off the main thread, so every view or toast update below is
        // wrapped in runOnUiThread. The this:: references point at the helper methods declared
        // inside this callback.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(this::onNetworkError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Posted before the body is read, so the loading dialog closes whatever the
                // outcome.
                runOnUiThread(AskingRentInfoActivity.this::dismissLoading);

                // Reading the body is blocking I/O, which is allowed here because this is not the
                // main thread.
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(this::showEmptyBodyError);
                    return;
                }
                // 响应内容为密文，解密一下
                String decryptedBody = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptedBody)) {
                    runOnUiThread(this::showDecryptError);
                    return;
                }
                // Parses into a raw BaseBean because only the success flag, status code and
                // message are used.
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean respBean = gson.fromJson(decryptedBody, type);
                    // Only success with status 1 counts. An unsuccessful answer with -103 is
                    // handled as an expired session. Anything else, including a null parse result,
                    // shows the server message or a fallback.
                    if (respBean != null && respBean.isSuccess() && respBean.getStatusCode() == 1) {
                        runOnUiThread(() -> handleCollectionSuccess(respBean));
                    } else if (respBean != null && !respBean.isSuccess() && respBean.getStatusCode() == -103) {
                        // Session超时，清楚本地的用户信息、对象信息
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        // The stored user JSON is blanked and an empty UserBean is posted on
                        // EventBus before the timeout message is shown, so UserBean subscribers
                        // learn of the logout.
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(this::handleLoginTimeout);
                    } else {
                        runOnUiThread(() -> showServerMessage(respBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(this::showParseError);
                }
            }

            /**
             * 网络错误
             */
            private void onNetworkError() {
                dismissLoading();
                showMessage("操作失败");
            }

            /**
             * 关闭加载对话框
             */
            private void dismissLoading() {
                // Qualified with the outer instance because an unqualified dismissLoading() here
                // would resolve to this same helper and recurse without end.
                AskingRentInfoActivity.this.dismissLoading();
            }

            /**
             * 服务器返回空报文
             */
            private void showEmptyBodyError() {
                showMessage("操作失败");
            }

            /**
             * 解密失败
             */
            private void showDecryptError() {
                showMessage("操作失败");
            }

            /**
             * 处理收藏成功
             */
            private void handleCollectionSuccess(BaseBean respBean) {
                // Flips 1 to 0 and any other value to 1, then redraws the button from the new
                // value.
                info.setIsRecord(info.getIsRecord() == 1 ? 0 : 1);
                updateCollectionState();
                // An empty MechanicsInfoBean is posted as a change signal; it carries no data from
                // this listing.
                EventBus.getDefault().post(new MechanicsInfoBean());
                showMessage(respBean.getMessage());
            }

            /**
             * Session超时，清楚本地的用户信息、对象信息
             */
            private void handleLoginTimeout() {
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            /**
             * 显示服务器返回的错误信息
             */
            private void showServerMessage(BaseBean respBean) {
                // respBean is null when Gson parses the body to null, so a fallback text is used.
                showMessage(respBean != null ? respBean.getMessage() : "操作失败");
            }

            /**
             * 解析响应数据失败
             */
            private void showParseError() {
                showMessage("操作失败");
            }

        });
    }

    private void showShareDialog() {
        // Builds the sheet on first use only; later calls show the same instance.
        if (shareDialog == null) {
            initShareDialog();
        }
        shareDialog.show();
    }

    /**
     * Masks info's tel for display by length without changing tel itself. An 11-char value such as
     * "12345678901" becomes "123****8901". A 13-char value "1234567890123" keeps the first 7 chars
     * and everything from index 10, giving "1234567***123". An 8-char value "12345678" becomes
     * "12****678". Null or empty gives "".
     */
    private String maskPhone() {
        if (TextUtils.isEmpty(info.getTel())) return "";
        if (info.getTel().length() == 11) {
            return info.getTel().substring(0, 3) + "****" + info.getTel().substring(7);
        } else if (info.getTel().length() > 11) {
            return info.getTel().substring(0, 7) + "***" + info.getTel().substring(10);
        }
        if (info.getTel().length() == 8) {
            return info.getTel().substring(0, 2) + "****" + info.getTel().substring(5);
        }
        // Reached for lengths 3 to 7, 9 and 10, which keep the first two chars only; "1234567"
        // gives "12****". Lengths 1 and 2 fall through unchanged.
        if (info.getTel().length() > 2) {
            return info.getTel().substring(0, 2) + "****";
        }
        return info.getTel();
    }

    private void initGuessList() {
        guessList = new ArrayList<>();
        guessAdapter = new InfoListAdapter(guessList, 9);
        LinearLayoutManager mManager = new LinearLayoutManager(activity);
        mRecycler.setLayoutManager(mManager);
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(1,
                DensityUtils.dp2px(10f), false));
        // Tells RecyclerView that adapter changes do not alter the view's own size.
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(guessAdapter);

        guessAdapter.setOnItemActionListener(new InfoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // A related item opens a new instance of this screen, passing the tapped listing
                // together with the current type and title.
                ParamsBuilder params = new ParamsBuilder();
                params.putParcelable("jx_info", guessList.get(position));
                params.putInt("jx_type", infoType);
                params.putString("param_title", paramTitle);
                openActivityWithBundle(AskingRentInfoActivity.class, params.build());
            }

            @Override
            public void onSelectAllChanged(boolean isSelectAll) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });
    }


    private void loadGuessList() {
        // Loading closes in every callback path below, including handleGuessResult after a
        // successful response.
        showLoading();

        FormBody.Builder mBuilder = new FormBody.Builder();
        // A missing area and null descTag or valueKey are sent as empty strings, since FormBody
        // values cannot be null.
        mBuilder.add("areaId", info.getArea() != null ? info.getArea().getId() : "");
        mBuilder.add("exuId", info.getId());
        mBuilder.add("machineryId", info.getTypeIds());
        mBuilder.add("descTag", info.getDescTag() == null ? "" : info.getDescTag());
        mBuilder.add("msgType", infoType + "");
        mBuilder.add("uid", JxzlApp.getInstance().getUid());
        mBuilder.add("valueKey", info.getValueKey() != null ? info.getValueKey() : "");
        // Only the first page of 10 items is requested; this screen has no paging.
        mBuilder.add("pageNo", "1");
        mBuilder.add("pageSize", "10");
        FormBody mFormBody = mBuilder.build();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder mRequestBuilder = new Request.Builder();
        mRequestBuilder.url(AppConfig.serverUrl + "app/work/u/msgList");
        mRequestBuilder.post(mFormBody);
        Call call = mOkHttpClient.newCall(mRequestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(this::onNetworkError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike the other requests, loading is dismissed inside each UI-thread handler
                // rather than up front.
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(this::onEmptyBody);
                    return;
                }

                String decryptedBody = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptedBody)) {
                    runOnUiThread(this::onDecryptError);
                    return;
                }

                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The anonymous TypeToken subclass keeps the nested generic type, so Gson
                    // fills the page list with MechanicsInfoBean objects instead of maps.
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<BasePage<MechanicsInfoBean>>>() {
                    }.getType();
                    BaseBean<BasePage<MechanicsInfoBean>> mBaseBean = gson.fromJson(decryptedBody, type);
                    // Parsing happens off the main thread; only the result check and view updates
                    // run on the UI thread.
                    runOnUiThread(() -> handleGuessResult(mBaseBean));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(this::onParseError);
                }
            }

            /**
             * 网络错误
             */
            private void onNetworkError() {
                // Any failure only hides the related section; no message is shown.
                dismissLoading();
                llGuess.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
            }

            /**
             * 处理“服务器返回空报文”
             */
            private void onEmptyBody() {
                dismissLoading();
                llGuess.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
            }

            /**
             * 处理“解密失败”
             */
            private void onDecryptError() {
                dismissLoading();
                llGuess.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
            }

            /**
             * 处理猜你喜欢的结果
             */
            private void handleGuessResult(BaseBean<BasePage<MechanicsInfoBean>> respBean) {
                dismissLoading();
                // The section is shown only for a successful answer with status 1 and a non-empty
                // list. Every other outcome hides both the header and the list.
                if (respBean != null && respBean.isSuccess() && respBean.getStatusCode() == 1) {
                    if (respBean.getData() != null && respBean.getData().getList() != null
                            && respBean.getData().getList().size() > 0) {
                        llGuess.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.VISIBLE);
                        // Appends the items and redraws the whole adapter with
                        // notifyDataSetChanged.
                        guessList.addAll(respBean.getData().getList());
                        guessAdapter.notifyDataSetChanged();
                    } else {
                        llGuess.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.GONE);
                    }
                } else {
                    llGuess.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.GONE);
                }
            }

            /**
             * 处理“解析响应数据失败”
             */
            private void onParseError() {
                dismissLoading();
                llGuess.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
            }
        });
    }

    private void callPhone() {
        // From API 23, CALL_PHONE is a runtime permission. If it is missing, it is requested with
        // code 101 and the call resumes in onRequestPermissionsResult. On older versions, or when
        // permission is already granted, the number is dialed at once.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
        } else {
            PhoneUtils.callPhone(activity, tel);
        }
    }

    private void checkSdCardAndCall() {
        // The call is refused with a message when SdCardUtils reports no mounted card; only a
        // mounted card lets callPhone run.
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        callPhone();
    }

    /**
     * advert is carried through to requestPhoneNumber so that a confirmed reveal from the
     * call-through button also dials.
     */
    private void showScoreDialog(boolean advert) {
        // Guards against an unloaded config, since both the cost shown and the cost compared below
        // come from it.
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }

        TwoTextDialog dialog = new TwoTextDialog(this, R.style.AlertDialogStyle, new TwoTextDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // The cost from getLookTelAdvertis is compared with getPendingCount. With a cost
                // of 5, a balance of 3 gives the not-enough-points prompt, while a balance of 5
                // proceeds because equal is not greater. The server can still answer with status 2
                // for a low score.
                if (JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() > JxzlApp.getInstance().getPendingCount()) {
                    showConfirmDialog("温馨提示", "您的积分不足，是否去获取积分？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openActivity(GetPointsActivity.class);
                        }
                    }, "确定", null, "取消");
                } else {
                    showLoading();
                    requestPhoneNumber(advert);
                }
            }

            @Override
            public void onCancel() {
                // The dialog's cancel action also opens GetPointsActivity rather than only
                // closing.
                openActivity(GetPointsActivity.class);
            }
        });
        dialog.show();

        // The first text is built from two fixed fragments around the cost taken from the score
        // config. The second text reports getPendingCount.
        SpanUtils mSpan = new SpanUtils();
        mSpan.append("查看完整电话需扣");
        mSpan.append(JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() + "");
        mSpan.setForegroundColor(getResources().getColor(R.color.sky));
        mSpan.append("个积分哦");
        dialog.setTexts(mSpan.create().toString(), "当前账户还有" + JxzlApp.getInstance().getPendingCount() + "积分");
    }

    /**
     * 加载积分设置
     */
    private void loadScoreConfig(boolean advert) {
        // The config request carries no parameters; an empty FormBody is still needed to send it
        // as a POST.
        showLoading();
        FormBody mFormBody = new FormBody.Builder()
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder mRequestBuilder = new Request.Builder();
        mRequestBuilder.url(AppConfig.serverUrl + "app/score/u/scoreConfig");
        mRequestBuilder.post(mFormBody);
        Call call = mOkHttpClient.newCall(mRequestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(this::onNetworkError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closes loading on every response; on failure, onNetworkError closes it instead.
                runOnUiThread(AskingRentInfoActivity.this::dismissLoading);

                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(this::showEmptyBodyError);
                    return;
                }

                String decryptedBody = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptedBody)) {
                    runOnUiThread(this::showDecryptError);
                    return;
                }

                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<ScoreConfigBean>>() {
                    }.getType();
                    BaseBean<ScoreConfigBean> mScoreConfigBaseBean = gson.fromJson(decryptedBody, type);
                    // On status 1 with data, the config is stored on JxzlApp so later
                    // getScoreConfig checks read it, and the cost dialog opens right away with the
                    // same advert flag.
                    if (mScoreConfigBaseBean != null && mScoreConfigBaseBean.isSuccess() && mScoreConfigBaseBean.getStatusCode() == 1
                            && mScoreConfigBaseBean.getData() != null) {
                        JxzlApp.getInstance().setScoreConfig(mScoreConfigBaseBean.getData());
                        runOnUiThread(() -> showScoreDialog(advert));

                    } else {
                        runOnUiThread(this::showInvalidData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(this::showParseError);
                }
            }

            /**
             * 网络错误
             */
            private void onNetworkError() {
                // Only the network failure has its own message; the other four failure paths share
                // one text.
                dismissLoading();
                showMessage("链接失败");
            }

            /**
             * 服务器返回空报文
             */
            private void showEmptyBodyError() {
                showMessage("数据获取失败");
            }

            /**
             * 解密失败
             */
            private void showDecryptError() {
                showMessage("数据获取失败");
            }

            /**
             * 数据无效
             */
            private void showInvalidData() {
                showMessage("数据获取失败");
            }

            /**
             * 解析失败
             */
            private void showParseError() {
                showMessage("数据获取失败");
            }
        });
    }

    /**
     * 请求电话号码
     */
    private void requestPhoneNumber(boolean advert) {
        // Spends score to reveal this listing's full number. It is also called without any dialog
        // for isVip2 users and when onoff is 0. The request sends tag "0", empty num and topScore,
        // and the user, type and id, signed for this path.
        FormBody mFormBody = new FormBody.Builder()
                .add("sign", SignUtils.sign("app/score/scoreOperate"))
                .add("uid", JxzlApp.getInstance().getUid())
                .add("tag", "0")
                .add("num", "")
                .add("type", infoType + "")
                .add("id", info.getId())
                .add("topScore", "")
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request.Builder mRequestBuilder = new Request.Builder();
        mRequestBuilder.url(AppConfig.serverUrl + "app/score/scoreOperate");
        mRequestBuilder.post(mFormBody);
        Call call = mOkHttpClient.newCall(mRequestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(this::onNetworkError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closes loading on every response, even on paths that never opened it.
                runOnUiThread(AskingRentInfoActivity.this::dismissLoading);

                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(this::showEmptyBodyError);
                    return;
                }
                // 响应内容为密文，解密一下
                String decryptedBody = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptedBody)) {
                    runOnUiThread(this::showDecryptError);
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Type type = new com.google.gson.reflect.TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean<String> respBean = gson.fromJson(decryptedBody, type);
                    // The data field is the full number as a String. Status 1 is success, and an
                    // unsuccessful answer with -103 is an expired session. The remaining cases are
                    // handled below.
                    if (respBean != null && respBean.isSuccess() && respBean.getStatusCode() == 1) {
                        runOnUiThread(() -> handleSuccess(respBean, advert));
                    } else if (respBean != null && !respBean.isSuccess() && respBean.getStatusCode() == -103) {
                        // Session超时，清楚本地的用户信息、对象信息
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(this::handleLoginTimeout);
                    } else if (respBean != null && respBean.isSuccess() && respBean.getStatusCode() == 2) {
                        // Status 2 comes with the success flag set, yet is handled as a low-score
                        // prompt rather than a reveal. Anything not matched above shows the server
                        // message.
                        runOnUiThread(this::showLowScoreDialog);
                    } else {
                        runOnUiThread(() -> showServerMessage(respBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(this::showParseError);
                }
            }

            /**
             * 网络错误
             */
            private void onNetworkError() {
                dismissLoading();
                showMessage("操作失败");
            }

            /**
             * 关闭加载对话框
             */
            private void dismissLoading() {
                AskingRentInfoActivity.this.dismissLoading();
            }

            /**
             * 服务器返回空报文
             */
            private void showEmptyBodyError() {
                showMessage("操作失败");
            }

            /**
             * 解密失败
             */
            private void showDecryptError() {
                showMessage("操作失败");
            }

            /**
             * 处理成功
             */
            private void handleSuccess(BaseBean<String> respBean, boolean advert) {
                // 更新电话号码
                EventBus.getDefault().post(new ChangeScoreBean(infoType, info.getId(), respBean.getData()));
                // info, the text view and tel all receive the full number. tel must be updated
                // before checkSdCardAndCall, because callPhone and onRequestPermissionsResult dial
                // tel. The ChangeScoreBean posted above carries the type, id and number to other
                // subscribers.
                info.setTel(respBean.getData());
                tvPhone.setText(respBean.getData());
                tel = respBean.getData();
                // Hiding the reveal button removes the way back into the score flow on this
                // screen.
                rtGetPhone.setVisibility(View.GONE);
                // Only the call-through path passes advert true, so only it dials after a reveal.
                if (advert) {
                    checkSdCardAndCall();
                }
            }

            /**
             * Session超时，清楚本地的用户信息、对象信息
             */
            private void handleLoginTimeout() {
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            /**
             * 积分不足，弹出对话框提示用户
             */
            private void showLowScoreDialog() {
                // Same prompt as the insufficient-score case in showScoreDialog. The negative
                // button has no handler, so tapping it only closes the dialog.
                showConfirmDialog("温馨提示", "您的积分不足，是否去获取积分？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openActivity(GetPointsActivity.class);
                    }
                }, "确定", null, "取消");
            }

            /**
             * 显示服务器返回的错误信息
             */
            private void showServerMessage(BaseBean<String> respBean) {
                // respBean can be null here, as in requestCollection, so a fallback text is used.
                showMessage(respBean != null ? respBean.getMessage() : "操作失败");
            }

            /**
             * 解析响应数据失败
             */
            private void showParseError() {
                showMessage("操作失败");
            }

        });
    }

    /**
     * 显示对话框，带有确定按钮和取消按钮
     */
    protected void showConfirmDialog(String title, String message,
                                     DialogInterface.OnClickListener positiveButtonHandler,
                                     String positiveButtonText,
                                     DialogInterface.OnClickListener negativeButtonHandler,
                                     String negativeButtonText) {
        // Built on getCurrentActivity and shown immediately. A null handler on either button
        // dismisses the dialog when that button is tapped.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getCurrentActivity());
        mBuilder.setTitle(title);
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(positiveButtonText, positiveButtonHandler);
        mBuilder.setNegativeButton(negativeButtonText, negativeButtonHandler);
        mBuilder.show();
    }

}
