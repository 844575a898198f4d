/*
 * Runs the screen that edits a project group's leader and cashier, starting from a RecordBean and
 * a group type read from the launch extras. initData copies the record's current leader and
 * cashier into two WorkmatesBean holders and shows their names. Tapping either field opens
 * ChoosingWorkersActivity, and the pick comes back through onSelect over EventBus to replace the
 * matching holder. The confirm button posts the whole group to the server on an OkHttp worker
 * thread, then switches back to the UI thread to show the result.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.view.radius.RadiusTextView;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.bean.RecordBean;
import com.fenvorix.jxzl.bean.WorkmatesBean;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProjectSettingsActivity extends BaseActivity {
    /**
     * Read from the "type" extra, with 0 when it is absent; 2 makes the screen read-only in
     * initData, and the value is sent as the groupType form field.
     */
    private int groupType;
    private RecordBean recordBean;
    /**
     * Current picks for each role, seeded from recordBean and then replaced by onSelect;
     * submitGroup sends their getWorkersId values.
     */
    private WorkmatesBean leadWorkmates,cashierWorkmates;
    /**
     * Checks both roles have a worker id before any request is built, so a missing pick only shows
     * a message and leaves the loading state untouched.
     */
    private void submitGroup() {
        if(this.leadWorkmates==null||TextUtils.isEmpty(this.leadWorkmates.getWorkersId())){
            showMessage("请选择领导");
            return;
        }
        if(this.cashierWorkmates==null||TextUtils.isEmpty(this.cashierWorkmates.getWorkersId())){
            showMessage("请选择出纳");
            return;
        }
        showLoading();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("sign", SignUtils.sign("app/book/addupProjectGroup"));
        formBuilder.add("projectName",recordBean.getProjectName());
        formBuilder.add("groupName",recordBean.getGroupName());
        // Concatenating with an empty string turns the int into its decimal text, since form
        // values must be strings.
        formBuilder.add("groupType",groupType+"");
        formBuilder.add("id",recordBean.getId());

        formBuilder.add("leadId",leadWorkmates.getWorkersId());

        formBuilder.add("cashierId",cashierWorkmates.getWorkersId());
        FormBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.BASE_URL + "app/book/addupProjectGroup");
        requestBuilder.post(formBody);
        Request request = requestBuilder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // enqueue runs the callback off the main thread, so every branch goes through
        // runOnUiThread before touching the loading state or messages.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> onLinkFailure());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {
                    runOnUiThread(() -> onEmptyResponse());
                    return;
                }
                // An empty decode result is treated as a failure separately from an empty body,
                // though both show the same save-failure text.
                String decode = ResponseDecoder.decode(responseStr);
                if (TextUtils.isEmpty(decode)) {
                    runOnUiThread(() -> onDecodeFailure());
                    return;
                }
                try {
                    // Gson needs the anonymous TypeToken subclass to keep the generic RecordBean
                    // parameter; a plain BaseBean.class would lose it.
                    BaseBean<RecordBean> mBaseModel = new com.google.gson.Gson().fromJson(decode, new com.google.gson.reflect.TypeToken<BaseBean<RecordBean>>() {
                    }.getType());
                    runOnUiThread(() -> handleResult(mBaseModel));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> onParseFailure());
                }
            }

            private void onLinkFailure() {
                dismissLoading();
                showMessage("链接失败");
            }

            private void onEmptyResponse() {
                dismissLoading();
                showMessage("保存失败");
            }

            private void onDecodeFailure() {
                dismissLoading();
                showMessage("保存失败");
            }

            private void handleResult(BaseBean<RecordBean> result) {
                dismissLoading();
                // Success needs both isSuccess() and status 1; the saved record is posted on
                // EventBus before finish so that subscribers can see the new data.
                if (result != null && result.isSuccess() && result.getStatusCode() == 1) {
                    showMessage("保存成功");
                    EventBus.getDefault().post(result.getData());
                    finish();
                } else if (result != null && !result.isSuccess() && result.getStatusCode() == -103) {
                    //登录失效：清除用户数据并重新登录
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    // An empty UserBean is posted after the cached user data is cleared, so that
                    // subscribers see the logged-out state.
                    EventBus.getDefault().post(new UserBean());
                    showMessage("登录超时");
                    openActivity(WxLoginActivity.class);
                } else {
                    // Reached when result is null too, in which case a save failure is shown.
                    showMessage(result != null ? result.getMessage() : "保存失败");
                }
            }

            private void onParseFailure() {
                dismissLoading();
                showMessage("保存失败");
            }
        });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_settings;
    }

    @BindView(R.id.rt_determine)
    RadiusTextView rtDetermine;
    @BindView(R.id.tv_fzr)
    TextView tvFzr;
    @BindView(R.id.tv_cashier)
    TextView tvCashier;

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Reads the launch extras here rather than in initData, which expects recordBean to be set
        // already.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            recordBean = bundle.getParcelable("Record_Bean");
            groupType = bundle.getInt("type",0);
        }
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // A missing record or record id leaves nothing to edit or submit, so the screen closes at
        // once.
        if(recordBean==null|| TextUtils.isEmpty(recordBean.getId())){
            finish();
            return;
        }
        leadWorkmates = new WorkmatesBean();
        leadWorkmates.setWorkersId(recordBean.getLeadId());
        leadWorkmates.setName(recordBean.getLeadName());
        cashierWorkmates = new WorkmatesBean();
        cashierWorkmates.setWorkersId(recordBean.getCashierId());
        cashierWorkmates.setName(recordBean.getCashierName());

        if(!TextUtils.isEmpty(leadWorkmates.getName()))tvFzr.setText(leadWorkmates.getName());
        if(!TextUtils.isEmpty(cashierWorkmates.getName()))tvCashier.setText(cashierWorkmates.getName());
        // Group type 2 is view only: the confirm button is hidden and both pickers are disabled,
        // so submitGroup cannot be reached from the UI.
        if(groupType==2){
            rtDetermine.setVisibility(View.GONE);
            tvFzr.setEnabled(false);
            tvCashier.setEnabled(false);
        }

    }

    @OnClick({R.id.tv_fzr, R.id.tv_cashier, R.id.rt_determine})
    public void onClick(View view) {
        // Both pickers send the record's original ids as selectId0 and selectId1. selectId2 is the
        // current pick for the role being chosen and selectId3 is the other role's pick, so the
        // two branches swap those two values.
        switch (view.getId()){
            case R.id.tv_fzr:
                //项目负责人

                ParamsBuilder builder0 = new ParamsBuilder();
                builder0.putString("pgId",recordBean.getId());
                builder0.putInt("selectType",1);
                builder0.putString("selectId0",recordBean.getLeadId());
                builder0.putString("selectId1",recordBean.getCashierId());
                builder0.putString("selectId2",leadWorkmates.getWorkersId());
                builder0.putString("selectId3",cashierWorkmates.getWorkersId());



                openActivityWithBundle(ChoosingWorkersActivity.class, builder0.build());
                break;
            case R.id.tv_cashier:
                //出纳
                ParamsBuilder builder1 = new ParamsBuilder();
                builder1.putString("pgId",recordBean.getId());
                // selectType 2 marks a cashier pick, which onSelect sends to the else branch when
                // the chosen bean comes back.
                builder1.putInt("selectType",2);

                builder1.putString("selectId0",recordBean.getLeadId());
                builder1.putString("selectId1",recordBean.getCashierId());
                builder1.putString("selectId2",cashierWorkmates.getWorkersId());
                builder1.putString("selectId3",leadWorkmates.getWorkersId());

                openActivityWithBundle(ChoosingWorkersActivity.class, builder1.build());

                break;
            case R.id.rt_determine:
                //确定
                submitGroup();
                break;
        }

    }

    @Subscribe
    public void onSelect(WorkmatesBean workersBean){
        if(workersBean==null|| TextUtils.isEmpty(workersBean.getId()))return;
        //选择负责人
        if(workersBean.getSelectType()==1){
            leadWorkmates = workersBean;
            tvFzr.setText(workersBean.getName());
        }else {
            cashierWorkmates = workersBean;
            tvCashier.setText(workersBean.getName());
        }
    }
}
