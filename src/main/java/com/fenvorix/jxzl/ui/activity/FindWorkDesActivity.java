/*
 * Shows one job posting passed in through the intent, lets a logged-in user unlock, view and dial
 * its contact number, save or unsave it and share it, and lists up to ten related postings beneath
 * it. Each server call follows the same path: a form is POSTed with OkHttp, the body is read on
 * the callback thread, run through ResponseDecoder, parsed with Gson into a BaseBean, and the
 * outcome is handed back to the main thread with runOnUiThread. Unlocking the number depends on
 * the score config held by JxzlApp: when it has no id, loadScoreConfig fetches it first, then
 * showLookPhoneDialog asks for confirmation and calls requestPhoneWithScore. The tel field is
 * state shared by the click handler, the dialer and the permission callback. Dialing needs the
 * CALL_PHONE permission, which is requested with code 101 and completed in
 * onRequestPermissionsResult.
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.fenvorix.jxzl.adapter.JobListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.JobInfoBean;
import com.fenvorix.jxzl.bean.ScoreConfigBean;
import com.fenvorix.jxzl.event.ChangeScoreBean;
import com.fenvorix.jxzl.ui.dialog.TwoTextDialog;
import com.fenvorix.jxzl.utils.SpanUtils;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ImageShareUtils;
import com.fenvorix.jxzl.utils.PhoneUtils;
import com.fenvorix.jxzl.utils.SdCardUtils;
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

public class FindWorkDesActivity extends BaseActivity {

    /**
     * The posting shown on this screen, read from the "job_info" extra in preInit; the rest of the
     * class uses it without null checks, so the activity must be started with that extra, as the
     * list click below does.
     */
    private JobInfoBean jobInfo;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.tv_address)
    TextView tvAddr;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.ll_guess)
    LinearLayout llGuess;
    @BindView(R.id.tv_womenhz)
    TextView tvMenNumb;
    @BindView(R.id.mechanical_type)
    TextView mechanicalType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.rt_get_phone)
    RadiusTextView rtGetPhone;


    /**
     * Backing list for the related-jobs RecyclerView; handleJobList appends to it and then
     * notifies jobAdapter.
     */
    private List<JobInfoBean> jobList;
    private JobListAdapter jobAdapter;
    /**
     * The contact number as held for dialing, not the masked text on screen; bindJobInfo never
     * leaves it null, and onScoreSuccess replaces it with the unlocked number.
     */
    private String tel;
    /**
     * Sent as the "type" field by both requestPhoneWithScore and loadGuessJobs, and matches the 5
     * posted in ChangeScoreBean.
     */
    private String listType="5";


    /**
     * Built lazily on the first share tap and reused after that.
     */
    private UIActionSheetDialog shareDialog;

    /**
     * Dials tel directly when CALL_PHONE is already granted or the device runs below Android M;
     * otherwise it asks for the permission and stops, and the call is placed later from
     * onRequestPermissionsResult.
     */
    private void dialPhone(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 101 must match the check in onRequestPermissionsResult, or the call
                // never happens after the grant.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
                return;
            }
        }
        PhoneUtils.callPhone(activity, tel);
    }

    /**
     * Gate in front of every dial: when SdCardUtils reports no mounted storage, a message is shown
     * and no call is attempted.
     */
    private void checkStorageThenDial() {
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        dialPhone();
    }

    /**
     * Status codes compared against BaseBean.getStatusCode(); 1 also counts as success for the job
     * list and collection calls, which use the literal.
     */
    private static final int SCORE_SUCCESS_CODE = 1;
    private static final int SCORE_INSUFFICIENT_CODE = 2;
    /**
     * Returned together with isSuccess() false when the login is no longer valid; the handlers
     * then clear the stored user data and send the user to log in.
     */
    private static final int TOKEN_EXPIRED_CODE = -103;
    /**
     * Preference key whose value is overwritten with an empty string when the login expires.
     */
    private static final String PREF_USER_DATA_KEY = "PREFERENCE_USER_DATA";

    /**
     * Spends score to unlock the posting's number, and dials it afterwards when openVIPPopup is
     * true. Callers that want a spinner must call showLoading first, since onResponse always
     * dismisses it before anything else.
     */
    private void requestPhoneWithScore(boolean openVIPPopup){
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("sign", SignUtils.sign("app/score/scoreOperate"));
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("tag", "0");
        builder.add("num", "");
        // Concatenating with "" keeps the value a String; listType is already "5".
        builder.add("type", "" + listType);
        builder.add("id", jobInfo.getId());
        builder.add("topScore", "");
        FormBody body = builder.build();

        // A new client is built for every call; none of the calls share connection state.
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/score/scoreOperate");
        request.post(body);

        // OkHttp runs these callbacks off the main thread, so every view change below is posted
        // with runOnUiThread.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed before the body is read, so each branch below, including failures,
                // ends with the spinner gone.
                runOnUiThread(() -> hideLoading());

                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(() -> showEmptyResponseError());
                    return;
                }

                // The server body is encoded; an empty decode result is treated like an empty
                // response and shows the same failure text.
                String decodedBody = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decodedBody)) {
                    runOnUiThread(() -> showDecodeError());
                    return;
                }

                try {
                    // The TypeToken keeps the generic argument so Gson parses data as a String,
                    // which on success is the unlocked phone number.
                    Type typeToken = new TypeToken<BaseBean<String>>() {}.getType();
                    Gson gson = new Gson();
                    BaseBean<String> baseBean = gson.fromJson(decodedBody, typeToken);
                    // Branches are checked in order: success with code 1 unlocks, failure with
                    // -103 logs out, success with code 2 means not enough score; for example
                    // isSuccess true with code 2 skips the first branch and shows the points
                    // prompt.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == SCORE_SUCCESS_CODE) {
                        runOnUiThread(() -> onScoreSuccess(baseBean, openVIPPopup));
                    } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == TOKEN_EXPIRED_CODE) {
                        // Clearing the stored user data and posting an empty UserBean happen here
                        // on the callback thread, before the login screen is opened on the main
                        // thread.
                        CachedPreferenceStore.getInstance().putString(PREF_USER_DATA_KEY, "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> onLoginExpired());
                    } else if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == SCORE_INSUFFICIENT_CODE) {
                        runOnUiThread(() -> showScoreInsufficient());
                    } else {
                        // Any other outcome ends here and shows the server's message, or the
                        // generic failure text for a null bean.
                        runOnUiThread(() -> showServerMessage(baseBean));
                    }
                } catch (Exception e) {
                    // Gson or decode exceptions end up here, so malformed JSON shows the failure
                    // message instead of crashing the callback thread.
                    e.printStackTrace();
                    runOnUiThread(() -> showParseError());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection failures and cancellation; the spinner is dismissed here
                // because onResponse never ran.
                runOnUiThread(() -> onNetworkFailure());
            }

            // Publishes the unlocked number to other screens, stores it in jobInfo and tel, shows
            // it unmasked and hides the unlock button so it cannot be paid for twice.
            private void onScoreSuccess(BaseBean<String> baseBean, boolean openVIPPopup) {
                EventBus.getDefault().post(new ChangeScoreBean(5, jobInfo.getId(), baseBean.getData()));
                jobInfo.setTel(baseBean.getData());
                tvPhone.setText(baseBean.getData());
                tel = baseBean.getData();
                rtGetPhone.setVisibility(View.GONE);
                // Only the unlock button passes true; the automatic request from initData and the
                // tap on the number only reveal it.
                if (openVIPPopup) {
                    checkStorageThenDial();
                }
            }

            private void onLoginExpired() {
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            // Offers to open GetPointsActivity; the cancel button has no listener and simply
            // closes the dialog.
            private void showScoreInsufficient() {
                showAlertDialog("温馨提示", "您的积分不足，是否去获取积分？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openActivity(GetPointsActivity.class);
                            }
                        }, "确定", null, "取消");
            }

            // A null bean means Gson produced nothing, so the generic failure text is used in
            // place of the server message.
            private void showServerMessage(BaseBean<String> baseBean) {
                showMessage(baseBean != null ? baseBean.getMessage() : "操作失败");
            }

            private void onNetworkFailure() {
                dismissLoading();
                showMessage("操作失败");
            }

            private void hideLoading() {
                dismissLoading();
            }

            private void showEmptyResponseError() {
                showMessage("操作失败");
            }

            private void showDecodeError() {
                showMessage("操作失败");
            }

            private void showParseError() {
                showMessage("操作失败");
            }
        });
    }


    /**
     * Fetches the score settings, stores them in JxzlApp, then opens the unlock dialog, passing
     * openLookPhoneDialog through so the final request knows whether to dial.
     */
    private void loadScoreConfig(boolean openLookPhoneDialog){
        // This call shows its own spinner, unlike requestPhoneWithScore, whose callers show it.
        showLoading();
        // The request carries an empty form and no sign or uid field.
        FormBody body = new FormBody.Builder().build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/score/u/scoreConfig");
        request.post(body);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Hidden first, as in requestPhoneWithScore, so every outcome leaves the spinner
                // dismissed.
                runOnUiThread(() -> hideLoading());

                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(() -> showEmptyResponseError());
                    return;
                }

                String decodedBody = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decodedBody)) {
                    runOnUiThread(() -> showDecodeError());
                    return;
                }

                try {
                    Type configType = new TypeToken<BaseBean<ScoreConfigBean>>() {}.getType();
                    Gson gson = new Gson();
                    BaseBean<ScoreConfigBean> configBean = gson.fromJson(decodedBody, configType);
                    // Success needs isSuccess, code 1 and non-null data; anything else leaves
                    // JxzlApp's config untouched and shows the data-fetch failure text.
                    if (configBean != null && configBean.isSuccess() && configBean.getStatusCode() == SCORE_SUCCESS_CODE
                            && configBean.getData() != null) {
                        // Saved globally, so later taps find a non-empty config id and go straight
                        // to showLookPhoneDialog without fetching again.
                        JxzlApp.getInstance().setScoreConfig(configBean.getData());
                        // The dialog has to be created on the main thread
                        runOnUiThread(() -> showLookPhoneDialog(openLookPhoneDialog));
                    } else {
                        runOnUiThread(() -> showScoreConfigError());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showParseError());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onNetworkFailure());
            }

            // Uses its own "connection failed" text, while the other failure paths here share the
            // data-fetch text.
            private void onNetworkFailure() {
                dismissLoading();
                showMessage("链接失败");
            }

            private void hideLoading() {
                dismissLoading();
            }

            private void showEmptyResponseError() {
                showMessage("数据获取失败");
            }

            private void showDecodeError() {
                showMessage("数据获取失败");
            }

            private void showScoreConfigError() {
                showMessage("数据获取失败");
            }

            private void showParseError() {
                showMessage("数据获取失败");
            }
        });
    }

    /**
     * Left empty; all setup happens in preInit and initData.
     */
    @Override
    protected void initContent() {

    }

    @Override
    protected void preInit() {
        // When there are no extras jobInfo stays null and initData fails on first use, so the
        // caller must provide "job_info".
        Bundle data=getIntent().getExtras();
        if(null!=data){
            jobInfo=data.getParcelable("job_info");
        }
    }

    /**
     * Views must be bound before bindJobInfo fills them and setupJobList configures mRecycler; the
     * related-jobs request needs the adapter that setupJobList creates.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        bindJobInfo();
        setupJobList();
        loadGuessJobs();
        // For users JxzlApp reports as isVip2 the number is unlocked as soon as the screen opens,
        // without dialing and without showing a spinner.
        if(JxzlApp.getInstance().isVip2()){
            requestPhoneWithScore(false);
        }
    }

    /**
     * Sets up the related-jobs list; tapping an entry opens another instance of this activity for
     * that job, which repeats the whole flow for it.
     */
    private void setupJobList() {
        jobList = new ArrayList<>();
        // jobList is handed to the adapter while still empty and is filled later by handleJobList.
        jobAdapter = new JobListAdapter(jobList, 9);
        LinearLayoutManager gridlayoutManager = new LinearLayoutManager(activity);
        mRecycler.setLayoutManager(gridlayoutManager);
        mRecycler.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dp2px(10), false));
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(jobAdapter);
        jobAdapter.setOnItemActionListener(new JobListAdapter.OnJobActionListener() {
            @Override
            public void onItemClick(int position) {
                ParamsBuilder params = new ParamsBuilder();
                // Uses the same "job_info" key that preInit reads, so the new screen finds its
                // posting.
                params.putParcelable("job_info", jobList.get(position));
                openActivityWithBundle(FindWorkDesActivity.class, params.build());
            }

            @Override
            public void onSelectAllChanged(boolean isAll) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });
    }

    /**
     * getIsRecord() == 1 means the posting is saved; any other value is drawn as not saved.
     */
    private void updateCollectionView() {
        if (jobInfo.getIsRecord() == 1) {
            ivCollection.setImageResource(R.mipmap.work_collection_selected);
            tvCollection.setText("取消收藏");
            tvCollection.setTextColor(getResources().getColor(R.color.color_main));
        } else {
            ivCollection.setImageResource(R.mipmap.work_collection_unselected);
            tvCollection.setText("收藏");
            tvCollection.setTextColor(getResources().getColor(R.color.color5));
        }
    }

    private void bindJobInfo() {
        // Hidden until loadGuessJobs returns at least one related job.
        llGuess.setVisibility(View.GONE);
        tvTitle.setText(jobInfo.getTitle());
        Glide.with(this).load(jobInfo.getMemberAvatar())
                .transform(new CircleTransform())
                .centerCrop()
                .error(R.mipmap.icon_default)
                .placeholder(R.mipmap.icon_default)
                .into(ivHead);
        tvAddTime.setText(jobInfo.getUpdateDate());
        tvName.setText(jobInfo.getLinkName());

        // tel is never null after this line, which the contains("*") checks in onClick rely on.
        tel=null!=jobInfo.getTel()?jobInfo.getTel():"";
        // The view shows the masked form from getMaskedTel while tel keeps the value as received.
        tvPhone.setText(getMaskedTel());

        // The parent area name is followed by the area's own name, or by nothing when no area is
        // set.
        tvAddr.setText(jobInfo.getAreaParentName()+(null!=jobInfo.getArea()?jobInfo.getArea().getName():""));
        mechanicalType.setText(jobInfo.getWorkNames());
        // Concatenating with "" turns the value into text; if getPopNumber returns an int, passing
        // it directly would pick the resource-id overload of setText.
        tvMenNumb.setText(""+jobInfo.getPopNumber());
        tvJj.setText(jobInfo.getDetails());
        updateCollectionView();
    }

    /**
     * All five views require login except iv_share and tv_advice; a logged-out tap opens the login
     * screen and does nothing else.
     */
    @OnClick({R.id.rt_get_phone, R.id.tv_advice, R.id.iv_share, R.id.iv_collection, R.id.tv_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt_get_phone:
                if(!JxzlApp.getInstance().isLoggedIn()){
                    openActivity(WxLoginActivity.class);
                    return;
                }
                // When a score config is loaded and its onoff flag is 0, unlocking goes straight
                // to the server without the confirm dialog; a tel holding an asterisk is taken as
                // still locked.
                if(!TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())&&JxzlApp.getInstance().getScoreConfig().getOnoff()==0){
                    if(tel.contains("*")){
                        showLoading();
                        // true makes onScoreSuccess dial as soon as the number is unlocked.
                        requestPhoneWithScore(true);
                    }else{
                        checkStorageThenDial();
                    }
                }else {
                    // Otherwise, a non-VIP user with a locked number must confirm the score cost;
                    // VIP users and numbers already unlocked dial directly.
                    if(!JxzlApp.getInstance().isVip2()&&tel.contains("*")){
                        // A config without an id has not been loaded yet, so it is fetched first
                        // and the dialog opens from the load callback.
                        if(TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())){
                            loadScoreConfig(true);
                        }else{
                            showLookPhoneDialog(true);
                        }
                    }else{
                        checkStorageThenDial();
                    }
                }
                break;
            case R.id.tv_advice:
                openActivity(SuggestionActivity.class);
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.iv_collection:
                if(!JxzlApp.getInstance().isLoggedIn()){
                    openActivity(WxLoginActivity.class);
                    return;
                }
                toggleCollection();
                break;
            // Tapping the number itself unlocks it without dialing, hence the false arguments
            // below.
            case R.id.tv_phone:
                if(!JxzlApp.getInstance().isLoggedIn()){
                    openActivity(WxLoginActivity.class);
                    return;
                }
                if(!TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())&&JxzlApp.getInstance().getScoreConfig().getOnoff()==0){
                    // In this branch the request is sent even when the number is already unlocked,
                    // and no spinner is shown.
                    requestPhoneWithScore(false);
                }else {
                    if(!JxzlApp.getInstance().isVip2()&&tel.contains("*")){
                        if(TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())){
                            loadScoreConfig(false);
                        }else{
                            showLookPhoneDialog(false);
                        }
                    }else{
                        // Reached for VIP users or numbers without an asterisk, for which nothing
                        // needs unlocking.
                        showMessage("当前号码已查看过");
                    }
                }
                break;
        }
    }

    /**
     * Requests the first page of up to 10 postings related to this one, excluding it by id, and
     * fills the list below the details.
     */
    private void loadGuessJobs() {
        showLoading();
        FormBody.Builder builder = new FormBody.Builder();
        // An empty areaId is sent when the posting has no area.
        builder.add("areaId", jobInfo.getArea() != null ? jobInfo.getArea().getId() : "");
        builder.add("exuId", jobInfo.getId());
        builder.add("workId", jobInfo.getWorkIds());
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("descTag", "");
        builder.add("type", listType);
        builder.add("pageNo", "1");
        builder.add("pageSize", "10");
        FormBody body = builder.build();

        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/u/workList");
        request.post(body);

        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike the other calls, the spinner is dismissed inside each main-thread handler
                // below rather than at the top of onResponse.
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(() -> onEmptyResponse());
                    return;
                }

                String decodedBody = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decodedBody)) {
                    runOnUiThread(() -> onDecodeFailure());
                    return;
                }

                try {
                    Type pageType = new TypeToken<BaseBean<BasePage<JobInfoBean>>>() {
                    }.getType();
                    Gson gson = new Gson();
                    BaseBean<BasePage<JobInfoBean>> jobListResponse = gson.fromJson(decodedBody, pageType);
                    // Parsing happens on the callback thread; only the finished bean is passed to
                    // the main thread.
                    runOnUiThread(() -> handleJobList(jobListResponse));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> onParseError());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onNetworkFailure());
            }

            // The section is shown only for success, code 1 and a non-empty list; every other
            // outcome, including an empty list, hides both the header and the list.
            private void handleJobList(BaseBean<BasePage<JobInfoBean>> jobListResponse) {
                dismissLoading();
                if (jobListResponse != null && jobListResponse.isSuccess() && jobListResponse.getStatusCode() == 1) {
                    if (jobListResponse.getData() != null && jobListResponse.getData().getList() != null &&
                            jobListResponse.getData().getList().size() > 0) {
                        llGuess.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.VISIBLE);
                        // Results are appended; jobList is never cleared, so a second call would
                        // add to the first results.
                        jobList.addAll(jobListResponse.getData().getList());
                        jobAdapter.notifyDataSetChanged();
                    } else {
                        llGuess.setVisibility(View.GONE);
                        mRecycler.setVisibility(View.GONE);
                    }
                } else {
                    llGuess.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.GONE);
                }
            }

            // All failure paths end the same way: spinner dismissed and the related section
            // hidden, with no message to the user.
            private void onEmptyResponse() {
                dismissLoading();
                llGuess.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
            }

            private void onDecodeFailure() {
                dismissLoading();
                llGuess.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
            }

            private void onParseError() {
                dismissLoading();
                llGuess.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
            }

            private void onNetworkFailure() {
                dismissLoading();
                llGuess.setVisibility(View.GONE);
                mRecycler.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Adds or removes the saved mark on the server; which one happens is decided by the server,
     * and the local flag is flipped only after a success response.
     */
    private void toggleCollection() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("sign", SignUtils.sign("app/work/addDelCollection"));
        builder.add("uid", JxzlApp.getInstance().getUid());
        // Fixed type 5, the same value listType holds.
        builder.add("type", "5");
        builder.add("id", jobInfo.getId());
        FormBody body = builder.build();

        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/work/addDelCollection");
        request.post(body);

        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No spinner is shown before this call, so this dismissal has nothing of its own
                // to hide.
                runOnUiThread(() -> hideLoading());

                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    runOnUiThread(() -> showEmptyResponseError());
                    return;
                }

                String decodedBody = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decodedBody)) {
                    runOnUiThread(() -> showDecodeError());
                    return;
                }

                try {
                    // Raw BaseBean, since only the status and message are read, not data.
                    Type type = new TypeToken<BaseBean>() {}.getType();
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(decodedBody, type);
                    if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                        runOnUiThread(() -> onCollectionToggled(bean));
                    } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == TOKEN_EXPIRED_CODE) {
                        CachedPreferenceStore.getInstance().putString(PREF_USER_DATA_KEY, "");
                        EventBus.getDefault().post(new UserBean());
                        runOnUiThread(() -> onLoginExpired());
                    } else {
                        runOnUiThread(() -> showServerMessage(bean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> showParseError());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onNetworkFailure());
            }

            private void onCollectionToggled(BaseBean bean) {
                // Flips between saved and not saved; 1 becomes 0 and any other value, such as 0 or
                // 2, becomes 1.
                jobInfo.setIsRecord(jobInfo.getIsRecord() == 1 ? 0 : 1);
                updateCollectionView();
                // Posts a newly constructed JobInfoBean rather than this posting, so subscribers
                // get a signal and not the changed item.
                EventBus.getDefault().post(new JobInfoBean());
                showMessage(bean.getMessage());
            }

            private void onLoginExpired() {
                showMessage("登录超时");
                openActivity(WxLoginActivity.class);
            }

            private void showServerMessage(BaseBean bean) {
                showMessage(bean != null ? bean.getMessage() : "操作失败");
            }

            private void onNetworkFailure() {
                dismissLoading();
                showMessage("操作失败");
            }

            private void hideLoading() {
                dismissLoading();
            }

            private void showEmptyResponseError() {
                showMessage("操作失败");
            }

            private void showDecodeError() {
                showMessage("操作失败");
            }

            private void showParseError() {
                showMessage("操作失败");
            }
        });
    }

    /**
     * Builds the sheet on first use; later taps reuse the same dialog.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            initShareDialog();
        }
        shareDialog.show();
    }

    /**
     * Two-column grid sheet with two share targets; the tapped position, 0 for the first item and
     * 1 for the second, is passed to ImageShareUtils to pick the target.
     */
    private void initShareDialog() {
        UIActionSheetDialog.GridBuilder shareSheet =
                new UIActionSheetDialog.GridBuilder(this).addItem("微信好友", R.mipmap.icon_weichat)
                        .addItem("朋友圈", R.mipmap.icon_moments)
                        .setItemsTextColorResource(R.color.bg_white).setTitle("")
                        .setCancel(R.string.cancel);
        // Taps outside do not close the sheet; only the cancel button or an item does.
        shareSheet.setCanceledOnTouchOutside(false);
        UIActionSheetDialog.GridBuilder styledSheet = shareSheet.setCancelTextColorResource(R.color.color5)
                .setCancelTextSize(17)
                .setCancelMarginTop(DensityUtils.dp2px(1));
        styledSheet.setNumColumns(2);
        UIActionSheetDialog.GridBuilder sizedSheet = styledSheet.setItemsTextSize(14)
                .setItemsImageWidth(DensityUtils.dp2px(45))
                .setItemsImageHeight(DensityUtils.dp2px(45));
        sizedSheet.setItemsClickBackgroundEnable(false);
        com.aries.ui.widget.BasisDialog sheetDialog = sizedSheet
                .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onClick(com.aries.ui.widget.BasisDialog dialog, View itemView, int position) {
                        try {
                            // The share thumbnail is decoded again on every tap.
                            Bitmap bitmap = ImageShareUtils.decodeBitmap(getResources(), R.mipmap.icon_share);
                            ImageShareUtils.shareWebPage(
                                    "Constants.SHARE_URL"
                                    ,jobInfo.getTitle(),jobInfo.getDetails(),bitmap, position);
                        }catch (Exception e){
                            // Any exception while decoding or sharing becomes a retry message
                            // instead of a crash.
                            showMessage("分享失败，请重试");
                        }
                    }
                }).create();
        // Darkens the screen behind the sheet to 60 percent.
        sheetDialog.setDimAmount(0.6f);

        // create() returns the base dialog type, so it is cast back to be stored in shareDialog.
        shareDialog = (UIActionSheetDialog) sheetDialog;
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the code used by dialPhone; other request codes are ignored here.
        if (requestCode == 101) {
            // An empty grantResults array counts as a denial, which is what the length check
            // guards against.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneUtils.callPhone(activity, tel);
            } else {
                ToastUtil.show(getString(R.string.permission_requirement));
            }
        }
    }

    /**
     * Shows the score cost and the user's balance and, on confirm, either prompts for more points
     * or spends score through requestPhoneWithScore; isOnclick is passed on to decide whether to
     * dial afterwards.
     */
    private void showLookPhoneDialog(boolean isOnclick) {
        // Guard for a config that is still missing after loading; without an id nothing can be
        // unlocked.
        if(TextUtils.isEmpty(JxzlApp.getInstance().getScoreConfig().getId())){
            showMessage("积分数据出错，请退出APP重试~");
            return;
        }
        TwoTextDialog dialog=new TwoTextDialog(this, R.style.dialog, new TwoTextDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // Blocks the unlock when the cost exceeds the balance; for example a cost of 10
                // with 5 pending shows the points prompt, while a balance of exactly 10 goes
                // ahead.
                if(JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis()>JxzlApp.getInstance().getPendingCount()){
                    showAlertDialog("温馨提示", "您的积分不足，是否去获取积分？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openActivity(GetPointsActivity.class);
                                }
                            }, "确定", null, "取消");
                }else{
                    // requestPhoneWithScore does not show a spinner itself, so it is shown here
                    // and dismissed in its onResponse.
                    showLoading();
                    requestPhoneWithScore(isOnclick);
                }
            }

            @Override
            public void onCancel() {
                // The dialog's second button leads to earning points rather than just closing.
                openActivity(GetPointsActivity.class);
            }
        });
        dialog.show();
        // Builds the cost line with the amount in the orange color.
        SpanUtils utils=new SpanUtils();
        utils.append("查看完整电话需扣");
        utils.append(JxzlApp.getInstance().getScoreConfig().getLookTelAdvertis()+"");
        utils.setForegroundColor(getResources().getColor(R.color.color_orange));
        utils.append("个积分哦");
        // Texts are set after show(), so they are written into a dialog that already exists.
        dialog.setTexts(utils.create().toString(), "当前账户还有"+JxzlApp.getInstance().getPendingCount()+"积分");
    }

    /**
     * Two-button alert built on the current activity; a null listener leaves the button only
     * closing the dialog.
     */
    protected void showAlertDialog(String title, String content, DialogInterface.OnClickListener listener, String btnOkLabel,
                                 DialogInterface.OnClickListener cancelListener, String btnCancelLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(btnOkLabel, listener);
        builder.setNegativeButton(btnCancelLabel, cancelListener);
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_work_des;
    }


    // Hides part of the contact number until it has been unlocked
    private String getMaskedTel() {
        // Empty or null numbers show as empty text.
        if(TextUtils.isEmpty(jobInfo.getTel())){
            return "";
        }
        // 11 characters keep the first 3 and the last 4, e.g. "12345678901" becomes "123****8901".
        if(jobInfo.getTel().length()==11) {
            String first3 = jobInfo.getTel().substring(0, 3);
            String last4 = jobInfo.getTel().substring(7);
            return first3+"****"+last4;
        }else if(jobInfo.getTel().length()>11){
            String first4 = jobInfo.getTel().substring(0, 7);
            String last3 = jobInfo.getTel().substring(10);
            return first4+"***"+last3;
        }else if(jobInfo.getTel().length()==8){
            String first3 = jobInfo.getTel().substring(0, 2);
            String last4 = jobInfo.getTel().substring(5);
            return first3+"****"+last4;
        }else if(jobInfo.getTel().length()>2){
            String first4 = jobInfo.getTel().substring(0, 2);
            return first4+"****";
        }else{
            return jobInfo.getTel();
        }
    }

}
