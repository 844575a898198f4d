/*
 * Shows the full profile of one worker handed over in the "worker_info" parcelable extra, with a
 * masked phone number, a collection toggle, a share sheet and a list of similar workers. preInit
 * must read the extra before initData binds views, because every later step reads the worker
 * field. Dialing and revealing the number go through the JxzlApp singleton's score config and
 * isVip2 check, and can branch into loading the config, asking to spend points, then a signed
 * score request whose reply rewrites worker and phone. All network calls use OkHttp enqueue, and
 * each callback moves view work back onto the UI thread with runOnUiThread.
 */
package com.fenvorix.jxzl.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvorix.jxzl.R;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.image.CircleTransform;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.adapter.RecruitListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.bean.WorkerBean;
import com.fenvorix.jxzl.event.ChangeScoreBean;
import com.fenvorix.jxzl.ui.dialog.TwoTextDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ImageShareUtils;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZgrDesActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.mechanicalType)
    TextView mechanicalType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_men_type)
    TextView tvMenType;
    @BindView(R.id.tv_work_age)
    TextView tvWorkAge;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.tv_look)
    RadiusTextView rtGetPhone;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_guess)
    LinearLayout llGuess;
    /**
     * Worker being shown. Set once in preInit, then changed in place by revealPhone (tel) and
     * toggleCollection (isRecord), so the views and later requests always use the newest values.
     */
    private WorkerBean worker;
    /**
     * Raw number from the worker, not the masked text on screen. A "*" in it means the server sent
     * a desensitized number, which is what the click handlers test. It is replaced with the full
     * number after a successful reveal.
     */
    private String phone;
    /**
     * Built lazily by showShareDialog on first use and reused after that.
     */
    private UIActionSheetDialog shareDialog;
    /**
     * Backing list shared by reference with workerAdapter, so adding to it and then notifying the
     * adapter is enough to refresh the list.
     */
    private List<WorkerBean> workerList;
    private RecruitListAdapter workerAdapter;

    @Override
    protected void initContent() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zgr_des;
    }

    /**
     * Runs before initData, so the worker is known before any view is bound. With no extras the
     * worker stays null and initData closes the screen.
     */
    @Override
    protected void preInit() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            worker = bundle.getParcelable("worker_info");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before bindWorkerInfo and initGuessList touch them.
        ButterKnife.bind(this);

        // Without a worker every later step would have nothing to read, so the screen closes right
        // away.
        if (worker == null) {
            finish();
            return;
        }

        bindWorkerInfo();
        initGuessList();
        // The list must be set up first, because the load callback appends into workerList and
        // notifies workerAdapter.
        loadGuessList();

        // For users passing isVip2 the full number is fetched at once without a prompt. No loading
        // indicator is shown here, but the callback still dismisses it.
        if (JxzlApp.getInstance().isVip2()) {
            revealPhone(false);
        }
    }

    @OnClick({R.id.tv_contact, R.id.tv_look, R.id.tv_opinion, R.id.ll_share, R.id.rt_collection})
    public void onClick(View view) {
        switch (view.getId()) {
            // Dial flow: not logged in opens login. Score config loaded with onoff 0 reveals (if
            // starred) and then dials. Non-VIP with a starred number asks to spend points.
            // Otherwise it dials straight away.
            case R.id.tv_contact:
                // 拨打电话
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    openActivity(WxLoginActivity.class);
                    return;
                }

                // A non-empty config id means the config was already fetched. With onoff 0 the
                // points prompt is skipped entirely.
                if (!TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId()) && JxzlApp.getInstance().getScoreConfig().getOnoff() == 0) {
                    // revealPhone(true) dials once the full number arrives. An unstarred number is
                    // already complete, so it dials at once.
                    if (phone.contains("*")) {
                        showLoading();
                        revealPhone(true);
                    } else {
                        checkStorageAndCall();
                    }
                    return;
                }

                // 检测是否非VIP会员且为脱敏号码
                if (!JxzlApp.getInstance().isVip2() && phone.contains("*")) {
                    // Reached only for non-VIP users with a starred number. If the config is
                    // missing it is fetched first, and its callback then opens the same prompt.
                    if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
                        loadScoreConfig(true);
                    } else {
                        showLookPhoneDialog(true);
                    }
                    return;
                }

                // 拨号
                checkStorageAndCall();
                break;
            // View flow mirrors the dial flow but never dials. With onoff 0 it always re-requests
            // the reveal, even for a number that is already full.
            case R.id.tv_look:
                // 查看电话
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    openActivity(WxLoginActivity.class);
                    return;
                }

                if (!TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId()) && JxzlApp.getInstance().getScoreConfig().getOnoff() == 0) {
                    revealPhone(false);
                    return;
                }

                // 检测是否非VIP会员且未查看过电话（显示弹窗确认）
                if (!JxzlApp.getInstance().isVip2() && phone.contains("*")) {
                    // When the config is loaded, go straight to the points prompt. Otherwise fetch
                    // the config and let its callback show the prompt.
                    if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
                        loadScoreConfig(false);
                    } else {
                        showLookPhoneDialog(false);
                    }
                    return;
                }
                // Reached by VIP users or once the number holds no "*".
                showMessage("当前号码已查看过");
                break;
            case R.id.tv_opinion:
                // 意见反馈
                openActivity(SuggestionActivity.class);
                break;
            case R.id.ll_share:
                // 分享
                showShareDialog();
                break;
            case R.id.rt_collection:
                // 收藏
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    // Collecting needs a logged-in uid, because toggleCollection sends it.
                    openActivity(WxLoginActivity.class);
                } else {
                    toggleCollection();
                }
                break;
        }
    }

    /**
     * Handles the answer to the CALL_PHONE request made in callPhone.
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code callPhone passes to requestPermissions, so results for other
        // requests are ignored.
        if (requestCode == 101) {
            // An empty result array happens when the request was interrupted, and it is treated
            // the same as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.permission_call_phone_denied));
            } else {
                PhoneUtils.callPhone(activity, phone);
            }
        }
    }

    /**
     * Dials phone, which is expected to be the full number. From API 23 the CALL_PHONE runtime
     * permission is checked first, and when it is missing the call waits for
     * onRequestPermissionsResult.
     */
    private void callPhone() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getCurrentActivity(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
            } else {
                PhoneUtils.callPhone(activity, phone);
            }
        } else {
            PhoneUtils.callPhone(activity, phone);
        }
    }

    private void bindWorkerInfo() {
        // The similar-workers section stays hidden until loadGuessList finds at least one entry.
        llGuess.setVisibility(View.GONE);

        Glide.with(this)
                .load(worker.getMemberAvatar())
                .transform(new CircleTransform())
                .centerCrop()
                .error(R.color.app_color_background)
                .placeholder(R.color.app_color_background)
                .into(ivHead);

        tvName.setText(worker.getName());
        // The raw number is kept for the click checks and dialing. Only the masked form is
        // displayed.
        phone = worker.getTel();
        tvPhone.setText(maskPhone());
        tvAddTime.setText(worker.getUpdateDate());
        // Only "1" shows male. Any other value, null included, shows female.
        tvSex.setText("1".equals(worker.getSex()) ? "男" : "女");
        // The parent area name is followed by the child area name when an area object exists, with
        // no separator between them.
        tvAddr.setText(worker.getAreaParentName() + (worker.getArea() != null ? worker.getArea().getName() : ""));
        mechanicalType.setText(worker.getWorkNames());

        tvWorkAge.setText(worker.getWorkYears() + "年");
        tvMenType.setText(worker.getJobsTypeName());
        tvJj.setText(worker.getDetails());

        // Sets the icon and label from the isRecord flag carried in with the worker.
        updateCollectionView();
    }

    /**
     * Builds display text only and never changes phone. An empty or null tel gives "".
     */
    private String maskPhone() {
        if (TextUtils.isEmpty(worker.getTel())) return "";
        // 11 characters keep the first 3 and last 4: "13812345678" becomes "138****5678".
        if (worker.getTel().length() == 11) {
            return worker.getTel().substring(0, 3) + "****" + worker.getTel().substring(7);
        } else if (worker.getTel().length() > 11) {
            return worker.getTel().substring(0, 7) + "***" + worker.getTel().substring(10);
        } else if (worker.getTel().length() == 8) {
            return worker.getTel().substring(0, 2) + "****" + worker.getTel().substring(5);
        } else {
            // Other lengths above 2 keep only the first two characters: "123456789" becomes
            // "12****". One or two characters are shown unchanged.
            if (worker.getTel().length() > 2) {
                return worker.getTel().substring(0, 2) + "****";
            } else {
                return worker.getTel();
            }
        }
    }
    private void updateCollectionView() {
        // isRecord 1 is treated as collected. Any other value shows the uncollected state.
        if (worker.getIsRecord() == 1) {
            ivCollection.setImageResource(R.mipmap.collection_s);
            tvCollection.setText("取消收藏");
            tvCollection.setTextColor(getResources().getColor(R.color.app_color_blue));
        } else {
            ivCollection.setImageResource(R.mipmap.notcollection);
            tvCollection.setText("收藏");
            tvCollection.setTextColor(getResources().getColor(R.color.app_color_gray));
        }
    }

    /**
     * 检测存储状态并拨号
     */
    private void checkStorageAndCall() {
        // Dialing only goes ahead when external storage reports mounted. Otherwise a message is
        // shown and callPhone is never reached.
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
        } else {
            callPhone();
        }
    }

    /**
     * 初始化分享弹窗
     */
    private void initShareDialog() {
        // Two share targets, WeChat friends then Moments. Their order decides the position passed
        // to the click listener.
        UIActionSheetDialog.GridBuilder builder = (UIActionSheetDialog.GridBuilder) new UIActionSheetDialog.GridBuilder(this)
                .addItem("微信好友", R.mipmap.weixin_friend)
                .addItem("朋友圈", R.mipmap.weixin_circle)
                .setItemsTextColorResource(R.color.color_333333)
                .setTitle("")
                .setCancel(R.string.cancel);
        builder.setCanceledOnTouchOutside(false);
        UIActionSheetDialog.GridBuilder styledBuilder = builder
                .setCancelTextColorResource(R.color.app_color_gray)
                .setCancelTextSize(17F)
                .setCancelMarginTop(DensityUtils.dp2px(1));
        // Two columns put both items on one row.
        styledBuilder.setNumColumns(2);
        UIActionSheetDialog.GridBuilder sizedBuilder = styledBuilder
                .setItemsTextSize(14f)
                .setItemsImageWidth(DensityUtils.dp2px(45))
                .setItemsImageHeight(DensityUtils.dp2px(45));
        sizedBuilder.setItemsClickBackgroundEnable(false);
        com.aries.ui.widget.BasisDialog basisDialog = sizedBuilder
                .setOnItemClickListener((dialog, view, position) -> {
                    try {
                        Bitmap bitmap = ImageShareUtils.decodeBitmap(getResources(), R.mipmap.icon_share);
                        ImageShareUtils.shareWebPage("Constants.SHARE_URL", getString(R.string.app_name),
                                worker.getDetails(), bitmap, position);
                    } catch (Exception e) {
                        showMessage("分享失败，请重试");
                    }
                })
                .create();

        basisDialog.setDimAmount(0.6f);
        // The created dialog is cast back to the action sheet type so showShareDialog can reuse
        // it.
        shareDialog = (UIActionSheetDialog) basisDialog;
    }

    /**
     * 消耗积分获取完整号码，isCall 为 true 时随后拨号
     */
    private void revealPhone(boolean isCall) {
        // Sends a signed score request for this worker's id. Callers other than initData and the
        // onoff 0 view branch show loading first, and the callback dismisses it on both success
        // and failure.
        FormBody.Builder builder = new FormBody.Builder();
        // The sign is computed from the endpoint path, which must match the path in the URL below.
        String sign = SignUtils.sign("app/score/scoreOperate");
        builder.add("sign", sign);
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("tag", "0");
        builder.add("num", "");
        builder.add("type", "4");
        builder.add("id", worker.getId());
        builder.add("topScore", "");

        FormBody form = builder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(AppConfig.serverUrl + "app/score/scoreOperate").post(form).build();
        // OkHttp runs these callbacks off the main thread, so every view or dialog change below is
        // wrapped in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    dismissLoading();
                });

                // The body is read on the callback thread. A network-level failure goes to
                // onFailure instead.
                String respStr = response.body().string();
                if (TextUtils.isEmpty(respStr)) {
                    runOnUiThread(() -> showMessage("操作失败"));
                    return;
                }

                // Responses are encoded and must be decoded before Gson can parse them. An empty
                // result counts as failure.
                String decrypted = ResponseDecoder.decode(respStr);
                if (TextUtils.isEmpty(decrypted)) {
                    runOnUiThread(() -> showMessage("操作失败"));
                    return;
                }

                try {
                    BaseBean<String> baseBean = new Gson().fromJson(decrypted, new TypeToken<BaseBean<String>>() {
                    }.getType());
                    // Status 1 carries the full number as data.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            // 发送事件更新积分
                            EventBus.getDefault().post(new ChangeScoreBean(4, worker.getId(), baseBean.getData()));
                            // 显示完整号码
                            worker.setTel(baseBean.getData());
                            // Screen, worker and phone are all updated, so the next click finds no
                            // "*" and dials without another charge.
                            tvPhone.setText(baseBean.getData());
                            // Updating phone before checkStorageAndCall lets the dial use the
                            // revealed number.
                            phone = baseBean.getData();
                            // 已经查看了电话，隐藏查看按钮
                            rtGetPhone.setVisibility(View.GONE);
                            // Only the dial flow continues into calling. The view flow stops after
                            // showing the number.
                            if (isCall) {
                                checkStorageAndCall();
                            }
                        });
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        // The code treats -103 as an expired login: it clears stored user data and
                        // posts an empty UserBean, here on the network thread, before switching to
                        // the UI thread for the message and the login screen.
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> {
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    } else if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 2) {
                        // A success with status 2 is handled as too few points and offers
                        // GetPointsActivity.
                        runOnUiThread(() -> {
                            showConfirmDialog("温馨提示", "您的积分不足，是否去获取积分？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openActivity(GetPointsActivity.class);
                                }
                            }, "确定", null, "取消");
                        });
                    } else {
                        // Other outcomes show the server message. A null bean shows the generic
                        // failure text.
                        runOnUiThread(() -> {
                            showMessage(baseBean != null ? baseBean.getMessage() : "操作失败");
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showMessage("操作失败"));
                }
            }

            // No response at all, so loading is dismissed together with the error message.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("操作失败");
                });
            }
        });
    }

    /**
     * 加载积分配置信息
     */
    private void loadScoreConfig(boolean isCall) {
        // Loading is dismissed in the callback, before the body is parsed.
        showLoading();

        // The config request carries no fields.
        FormBody.Builder builder = new FormBody.Builder();
        FormBody form = builder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(AppConfig.serverUrl + "app/score/u/scoreConfig").post(form).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    dismissLoading();
                });

                String respStr = response.body().string();
                if (TextUtils.isEmpty(respStr)) {
                    runOnUiThread(() -> showMessage("数据获取失败"));
                    return;
                }

                String decrypted = ResponseDecoder.decode(respStr);
                if (TextUtils.isEmpty(decrypted)) {
                    runOnUiThread(() -> showMessage("数据获取失败"));
                    return;
                }

                try {
                    BaseBean<ScoreConfigBean> baseBean = new Gson().fromJson(decrypted, new TypeToken<BaseBean<ScoreConfigBean>>() {
                    }.getType());
                    // Data must be present too. Storing a null config would leave later getId
                    // calls with nothing to read.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1 && baseBean.getData() != null) {
                        // Cached on the app singleton, so later clicks see a non-empty id and skip
                        // this request.
                        JxzlApp.getInstance().setScoreConfig(baseBean.getData());
                        runOnUiThread(() -> showLookPhoneDialog(isCall));
                    } else {
                        runOnUiThread(() -> showMessage("数据获取失败"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showMessage("数据获取失败"));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure shows a connection message rather than the data message used for
                // bad replies.
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("链接失败");
                });
            }
        });
    }

    /**
     * 显示查看电话的对话框
     */
    private void showLookPhoneDialog(boolean isCall) {
        // Guards against a config that loaded without an id, since the prompt depends on its cost
        // field.
        if (TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())) {
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }
        TwoTextDialog dialog = new TwoTextDialog(this, R.style.dialog, new TwoTextDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // Blocks when the cost exceeds the balance: cost 5 with 3 points shows the
                // shortage prompt, while cost 5 with 5 points goes ahead.
                if (JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() > JxzlApp.getInstance().getPendingCount()) {
                    showConfirmDialog("温馨提示", "您的积分不足，是否去获取积分？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openActivity(GetPointsActivity.class);
                        }
                    }, "确定", null, "取消");
                    return;
                }
                // Loading covers the reveal request, and revealPhone's callback dismisses it.
                showLoading();
                revealPhone(isCall);
            }

            @Override
            public void onCancel() {
                // Cancelling the prompt opens the points screen rather than just closing.
                openActivity(GetPointsActivity.class);
            }
        });
        // The texts are set after show, and the dialog shows the cost on the first line and the
        // current balance on the second.
        dialog.show();
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("查看完整电话需扣");
        spanUtils.append(JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis() + "");
        spanUtils.setForegroundColor(getResources().getColor(R.color.red));
        spanUtils.append("个积分哦");

        dialog.setTexts(spanUtils.create().toString(), "当前账户还有" + JxzlApp.getInstance().getPendingCount() + "积分");
    }

    private void initGuessList() {
        workerList = new ArrayList<>();
        // The adapter holds workerList itself, so later addAll calls show up after
        // notifyDataSetChanged.
        workerAdapter = new RecruitListAdapter(workerList, 9);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecycler.setLayoutManager(manager);
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(10), false));
        // Item size does not change with content here, so RecyclerView can skip relayout of the
        // list itself on updates.
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(workerAdapter);
        workerAdapter.setListener(new RecruitListAdapter.RecruitListener() {
            @Override
            public void onItemClick(int position) {
                ParamsBuilder params = new ParamsBuilder();
                // Reuses the "worker_info" key that preInit reads, so a tapped item opens a new
                // instance of this screen for that worker.
                params.put("worker_info", (Parcelable) workerList.get(position));
                openActivityWithBundle(ZgrDesActivity.class, params.build());
            }

            @Override
            public void onTopClick(int position) {

            }

            @Override
            public void onSelectAllChanged(boolean isChecked) {

            }
        });
    }

    /**
     * 加载猜你喜欢的直管人
     */
    private void loadGuessList() {
        // Fetches one page of up to 10 similar workers. Every path dismisses loading and hides the
        // section unless a non-empty list comes back.
        showLoading();

        FormBody.Builder builder = new FormBody.Builder();
        // Sends an empty area id when the worker has no area object.
        builder.add("areaId", (worker.getArea() != null ? worker.getArea().getId() : ""));
        // The current worker's id is sent as exuId.
        builder.add("exuId", worker.getId());
        builder.add("workId", worker.getWorkIds());
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("descTag", "");
        builder.add("type", "4");
        // Only the first page is requested, and nothing here asks for later pages.
        builder.add("pageNo", "1");
        builder.add("pageSize", "10");

        FormBody form = builder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(AppConfig.serverUrl + "app/work/u/workList").post(form).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike the other requests, loading is dismissed separately in each branch,
                // because the success path does it inside the same UI block that fills the list.
                String respStr = response.body().string();
                if (TextUtils.isEmpty(respStr)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        llGuess.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.GONE);
                    });
                    return;
                }

                String decrypted = ResponseDecoder.decode(respStr);
                if (TextUtils.isEmpty(decrypted)) {
                    runOnUiThread(() -> {
                        dismissLoading();
                        llGuess.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.GONE);
                    });
                    return;
                }

                try {
                    BaseBean<BasePage<WorkerBean>> baseBean = new Gson().fromJson(decrypted, new TypeToken<BaseBean<BasePage<WorkerBean>>>() {
                    }.getType());
                    // All parsing is done before this point, and the whole result is applied on
                    // the UI thread in one block.
                    runOnUiThread(() -> {
                        dismissLoading();
                        if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                            // A missing page, missing list or empty list all hide the section.
                            if (baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size() > 0) {
                                llGuess.setVisibility(View.VISIBLE);
                                mRecycler.setVisibility(View.VISIBLE);
                                // Entries are appended, not replaced. This method runs once per
                                // screen, so the list starts empty.
                                workerList.addAll(baseBean.getData().getList());
                                workerAdapter.notifyDataSetChanged();
                            } else {
                                llGuess.setVisibility(View.GONE);
                                mRecycler.setVisibility(View.GONE);
                            }
                        } else {
                            // The -103 branch clears the stored login and opens the login screen,
                            // all on the UI thread here.
                            if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                EventBus.getDefault().post(new UserBean());
                                showMessage("登录超时");
                                llGuess.setVisibility(View.GONE);
                                mRecycler.setVisibility(View.GONE);
                                openActivity(WxLoginActivity.class);
                            } else {
                                llGuess.setVisibility(View.GONE);
                                mRecycler.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissLoading();
                        llGuess.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.GONE);
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the section simply stays hidden, without any message.
                runOnUiThread(() -> {
                    dismissLoading();
                    llGuess.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.GONE);
                });
            }
        });
    }

    /**
     * 加入/取消收藏
     */
    private void toggleCollection() {
        // Asks the server to flip the collected state. The local flag flips only after the server
        // confirms with status 1.
        showLoading();

        FormBody.Builder builder = new FormBody.Builder();
        // The sign is computed from the same path used in the URL.
        String sign = SignUtils.sign("app/work/addDelCollection");
        builder.add("sign", sign);
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("type", "4");
        builder.add("id", worker.getId());

        FormBody form = builder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(AppConfig.serverUrl + "app/work/addDelCollection").post(form).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(() -> {
                    dismissLoading();
                });

                String respStr = response.body().string();
                if (TextUtils.isEmpty(respStr)) {
                    runOnUiThread(() -> showMessage("操作失败"));
                    return;
                }

                String decrypted = ResponseDecoder.decode(respStr);
                if (TextUtils.isEmpty(decrypted)) {
                    runOnUiThread(() -> showMessage("操作失败"));
                    return;
                }

                try {
                    BaseBean baseBean = new Gson().fromJson(decrypted, new TypeToken<BaseBean>() {
                    }.getType());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        runOnUiThread(() -> {
                            // Flips between 1 and 0, so any other starting value becomes 1.
                            worker.setIsRecord(worker.getIsRecord() == 1 ? 0 : 1);
                            updateCollectionView();
                            // 发送收藏变化事件
                            EventBus.getDefault().post(new WorkerBean());
                            // Shows the server's own message for the add or remove.
                            showMessage(baseBean.getMessage());
                        });
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        // Same expired-login handling as revealPhone: user data is cleared and
                        // UserBean posted off the UI thread, and only the message and navigation
                        // go through runOnUiThread.
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> {
                            showMessage("登录超时");
                            openActivity(WxLoginActivity.class);
                        });
                    } else {
                        runOnUiThread(() -> {
                            showMessage(baseBean != null ? baseBean.getMessage() : "操作失败");
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showMessage("操作失败"));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage("操作失败");
                });
            }
        });
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // The sheet is built once and the same instance is shown on later taps.
        if (shareDialog == null) {
            initShareDialog();
        }
        shareDialog.show();
    }

    /**
     * 显示确认对话框
     */
    protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onBtn1Click, String ok, DialogInterface.OnClickListener onBtn2Click, String cancel) {
        // Built against getCurrentActivity. Either button dismisses the dialog after its listener
        // runs, and a null listener only dismisses it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getCurrentActivity());
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(ok, onBtn1Click);
        dialog.setNegativeButton(cancel, onBtn2Click);
        dialog.show();
    }
}
