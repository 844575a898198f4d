/*
 * Shows the user's invitation stats and lets them share an invite link. initData binds views,
 * shows a loader, sends an asynchronous POST for the invite info and then sets up the
 * auto-scrolling record list. The response handler runs its UI work on the main thread: it fills
 * the two counters, keeps the invite code and feeds the list. Sharing is blocked until that invite
 * code exists, and the share sheet is built on first use and reused afterwards. A -103 status
 * counts as a logout: it clears the cached user data, posts an empty UserBean on EventBus and
 * opens the WeChat login screen.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.fenvorix.jxzl.R;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WebActivity;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.adapter.AutoPollAdapter;
import com.fenvorix.jxzl.bean.IntegralTalBean;
import com.fenvorix.jxzl.bean.PointsRecordBean;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ImageShareUtils;
import com.fenvorix.jxzl.widget.AutoPollRecyclerView;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends BaseActivity {


    @BindView(R.id.tv_tal_numb)
    TextView tvTalNumb;
    @BindView(R.id.tv_invitation_numb)
    TextView tvInvitationNumb;
    @BindView(R.id.recyclerview)
    AutoPollRecyclerView recyclerview;

    /**
     * Payload of the last successful response; null until the invite request succeeds.
     */
    private IntegralTalBean integralData;
    /**
     * Backing list shared with pollAdapter; the response handler clears and refills it in place,
     * so the adapter keeps the same list reference.
     */
    private List<PointsRecordBean> records;
    private AutoPollAdapter pollAdapter;

    /**
     * Taken from the response's aerId; empty until the request succeeds, and the share entry
     * refuses to open while it is empty.
     */
    private String inviteCode;

    /**
     * Created by createShareDialog on the first share tap and kept for later taps.
     */
    private UIActionSheetDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
       ButterKnife.bind(this);
       showLoading();
       // Calling initRecyclerView after the request is still in time. The callback posts its UI
       // work to the main thread with runOnUiThread, and that work only runs after initData
       // returns, so records and pollAdapter already exist.
       requestInviteInfo();
       initRecyclerView();
    }

    @Override
    protected void initContent() {

    }

    private void initRecyclerView(){
        records = new ArrayList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getCurrentActivity());
        recyclerview.setLayoutManager(linearLayoutManager);

        // The adapter gets the same list instance that the response handler later refills.
        pollAdapter = new AutoPollAdapter(this, records);
        recyclerview.setAdapter(pollAdapter);
    }

    @OnClick({R.id.rl_web, R.id.rl_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_web:
                Intent intent_Web = new Intent(this, WebActivity.class);
                ParamsBuilder bAbout = new ParamsBuilder();
                bAbout.put("url", AppConfig.protocolUrlFour);
                intent_Web.putExtras(bAbout.build());
                startActivity(intent_Web);
                break;
            case R.id.rl_share:
                // Catches taps made before the invite info arrives, or after the server sent no
                // code; the toast asks the user to leave and try again.
                if(TextUtils.isEmpty(inviteCode)){
                    showMessage("邀请码为空，请退出重试");
                    return;
                }
                showShareDialog();
                break;
        }
    }


    /**
     * 获取邀请信息
     */
    private void requestInviteInfo(){

        FormBody.Builder parmsBody = new FormBody.Builder();
        // The form carries the user id and a signature computed over the same endpoint path used
        // in the URL below.
        parmsBody.add("uid", JxzlApp.getInstance().getUid());
        parmsBody.add("sign", SignUtils.sign("app/member/share"));
        FormBody formBody = parmsBody.build();

        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/member/share");
        builder.post(formBody);
        Request request = builder.build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text on OkHttp's background thread, so every UI change below
                // goes through runOnUiThread.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("获取信息失败");
                    });
                    return;
                }

                // The body arrives encoded; an empty decode result gets the same failure toast as
                // an empty body.
                String decryptResult = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decryptResult)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("获取信息失败");
                    });
                    return;
                }

                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The TypeToken makes Gson build the generic data field as an IntegralTalBean
                    // rather than a raw map.
                    BaseBean baseBean = gson.fromJson(decryptResult,new com.google.gson.reflect.TypeToken<BaseBean<IntegralTalBean>>(){}.getType());
                    runOnUiThread(() -> {
                        dismissLoading();
                        // Success needs both the success flag and status code 1; any other
                        // combination falls to the error branch.
                        if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                            integralData = (IntegralTalBean)baseBean.getData();

                            tvTalNumb.setText(integralData.getAccumuScore() + "");
                            tvInvitationNumb.setText(integralData.getInvitedNum() + "");

                            inviteCode = integralData.getAerId();

                            // When there are records, the list is refilled and starts
                            // auto-scrolling. When there are none, the list is hidden but keeps
                            // its space, because INVISIBLE is used rather than GONE.
                            if (null != ((IntegralTalBean)baseBean.getData()).getList() && ((IntegralTalBean)baseBean.getData()).getList().size() > 0){
                                records.clear();
                                records.addAll(((IntegralTalBean)baseBean.getData()).getList());
                                pollAdapter.notifyDataSetChanged();
                                recyclerview.startPolling();
                            }else {
                                recyclerview.setVisibility(View.INVISIBLE);
                            }

                        }else {
                            // Status -103 together with a failed flag is treated as an expired
                            // login.
                            if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                //清除用户信息
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                //清除localBus数据
                                org.greenrobot.eventbus.EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                openActivity(WxLoginActivity.class);
                            } else {
                                // Any other failure shows the server message; a null bean here
                                // shows the generic failure message.
                                showMessage(baseBean != null ? baseBean.getMessage() : "获取信息失败");
                            }
                        }
                    });
                }catch(Exception e){
                    // A parse error ends with the generic failure toast and hides the loader.
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("获取信息失败");
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures such as no connection or a timeout hide the loader and
                // show a connection failure toast.
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败");
                });
            }
        });
    }


    /**
     * Builds a two-column grid sheet with two share targets. The item labels are coloured
     * transparent so only the 45dp icons show, and a touch outside the sheet does not close it.
     */
    private void createShareDialog() {
        UIActionSheetDialog.GridBuilder builder = (UIActionSheetDialog.GridBuilder) new UIActionSheetDialog.GridBuilder(this)
                .addItem("微信好友", R.mipmap.weixin_friend)
                .addItem("朋友圈", R.mipmap.weixin_circle)
                .setItemsTextColorResource(R.color.transparent)
                .setTitle("")
                .setCancel(R.string.cancel);
        builder.setCanceledOnTouchOutside(false);
        UIActionSheetDialog.GridBuilder builder0 = builder.setCancelTextColorResource(R.color.white_3)
                .setCancelTextSize(17.0F)
                .setCancelMarginTop(DensityUtils.dp2px(1.0F));
        builder0.setNumColumns(2);
        UIActionSheetDialog.GridBuilder builder1 = builder0.setItemsTextSize(14.0F)
                .setItemsImageWidth(DensityUtils.dp2px(45.0F))
                .setItemsImageHeight(DensityUtils.dp2px(45.0F));
        builder1.setItemsClickBackgroundEnable(false);
        // The clicked item's position (0 for the first item, 1 for the second) is passed straight
        // to shareWebPage to choose the share target.
        shareDialog = (UIActionSheetDialog) builder1.setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
            @Override
            public void onClick(com.aries.ui.widget.BasisDialog dialog, View v, int position) {
                try {
                    // A new thumbnail is made on each click. The shared link ends with the invite
                    // code as its key query parameter, so the value of inviteCode at click time is
                    // what gets shared.
                    Bitmap thumbnail = loadScaledBitmap(getResources(),R.mipmap.icon_app_logo);

                    //分享的链接需要带上邀请码
                    ImageShareUtils.shareWebPage(AppConfig.serverUrl + "app/member/u/reg?key=" + inviteCode,
                            getString(R.string.app_name),
                            "提供全国机械租赁，板房，钢构，建材，二手交易，工地招工，每天发布上万条建筑相关信息。",thumbnail, position);
                }catch(Exception e){
                    // Any exception while decoding the icon or sharing becomes a retry toast
                    // instead of a crash.
                    showMessage("分享失败，请重试");
                }
            }
        }).create();

        // Dims the screen behind the sheet to 60 percent.
        shareDialog.setDimAmount(0.6F);
    }

    private void showShareDialog() {
        // Creates the dialog lazily, so it is built only once per activity instance.
        if (shareDialog == null) {
            createShareDialog();
        }
        shareDialog.show();
    }



    /**
     * Decodes the resource at full size, then scales it to exactly 120 by 120 pixels with
     * filtering; a non-square source is stretched to fit.
     */
    public Bitmap loadScaledBitmap(Resources resources, int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
        return Bitmap.createScaledBitmap(bitmap, 120, 120, true);
    }

}
