package com.fenvorix.jxzl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.AddImgListAdapter;
import com.fenvorix.jxzl.adapter.SelectedWorkersAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.ui.activity.ChoosingWorkersActivity;
import com.fenvorix.jxzl.ui.activity.ReduceWorkersActivity;
import com.fenvorix.jxzl.ui.dialog.DateSelectDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.NumberUtils;
import com.fenvorix.jxzl.utils.SdCardUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

/**
 * 承包班组
 */
public class ContractorTeamFragment extends BaseFragment {
    /**
     * These views are bound by ButterKnife inside loadData, so they are null before it runs and
     * must not be used after onDestroyView unbinds them.
     */
    @BindView(R.id.tv_entry_name)
    TextView tvEntryName;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.et_item_name)
    EditText etItemName;
    @BindView(R.id.tv_remarks)
    EditText tvRemarks;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.rv_men)
    RecyclerView rvMen;
    @BindView(R.id.tv_wages)
    EditText tvWages;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    /**
     * Shared by reference with workmatesAdapter. Reloads clear and refill this same list instead
     * of replacing it, so the adapter keeps seeing the current data.
     */
    private List<WorkmatesBean> workmateList;//工人列表
    private SelectedWorkersAdapter workmatesAdapter;
    /**
     * Set by tapping a worker. After each reload it is swapped for the reloaded bean with the same
     * id, or set to null when that id is gone, and saving refuses to run while it is null.
     */
    private WorkmatesBean selectedWorkmate;//选择的工人
    /**
     * projectGroupId comes from the arguments, but fillFromRecord may replace it with the record's
     * project group id; it is sent as pgId with every save and worker request. timeText is the
     * initial date string, shown and used until the user picks another date.
     */
    private String projectGroupId, projectName, timeText;
    /**
     * Only its date string is used: it is shown in tvTime and sent as addDateStr when loading
     * workers and when saving.
     */
    private CalendarBean selectedCalendar;
    private LoadingDialog progressDialog;
    private DateSelectDialog dateDialog;
    /**
     * A non-null record with a non-empty id means edit mode: saving targets the update endpoint,
     * and deleting an image already stored on the record asks for confirmation first.
     */
    private RecordWorkBean recordWork;
    //图片
    private List<String> imagePaths;
    private AddImgListAdapter imageAdapter;
    //本页上传的图片地址集合
    private List<String> uploadedPaths;

    /**
     * 初始化日期弹窗
     */
    private void initDateDialog() {
        // The dialog receives projectGroupId as it is at this call, and loadData calls this method
        // before fillFromRecord may replace that id.
        dateDialog = new DateSelectDialog(getActivity(), R.style.DateDialog, projectGroupId, 1, new DateSelectDialog.DateSelectCallback() {
            @Override
            public void onDateSelected(CalendarBean date) {
                // A chosen date is shown, becomes selectedCalendar and triggers a worker reload,
                // because the worker list is fetched per addDateStr. The multi-date callback below
                // is left empty.
                if (date != null) {
                    showDate(date.getDate());
                    selectedCalendar = date;
                    showProgress("...");
                    loadWorkmates();
                }
            }

            @Override
            public void onDatesConfirmed(List<CalendarBean> dataList) {

            }
        });
    }

    /**
     * 初始化图片区域
     */
    private void initImageList() {
        uploadedPaths=new ArrayList<>();
        //默认一张添加按钮
        imagePaths = new ArrayList<>();
        // The single empty entry renders as the add button, so a fresh form shows only that
        // button.
        imagePaths.add("");
        imageAdapter = new AddImgListAdapter(imagePaths, getContext());
        // Adds spacing for a three-column grid with 5dp gaps.
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imageAdapter);

        //适配器事件
        imageAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
                openImagePicker();
            }

            @Override
            public void onDeleteClick(int position) {
                // Outside edit mode, and for images not found in the record's stored string, the
                // image is deleted from the server at once without asking.
                if(recordWork!=null && !TextUtils.isEmpty(recordWork.getId())){//是编辑状态
                    // contains is a substring test on the record's comma-joined image string, so a
                    // URL counts as previously saved whenever it appears anywhere inside it.
                    if(!TextUtils.isEmpty(recordWork.getRemarkImg()) && recordWork.getRemarkImg().contains(imagePaths.get(position))){//此图片是以前上传过的，若要删除，则提示
                        showAlertDialog("温馨提示", "确定要删除此图片？", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // The position captured at the tap is reused after the dialog
                               // closes, so the list must not change between the tap and the
                               // confirmation.
                               deleteImage(imagePaths.get(position), position);
                           }
                       }, "确定", null,"取消" );
                    }else{
                        deleteImage(imagePaths.get(position), position);
                    }
                }else{
                    deleteImage(imagePaths.get(position), position);
                }


            }
        });
    }

    /**
     * 初始化工资输入框限制输入小数
     */
    private void initWagesWatcher() {
        // The watcher rewrites the text from within onTextChanged. Each setText fires the watcher
        // again with the corrected value, which then passes unchanged.
        tvWages.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                limitDecimalInput(s, 2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化工人列表
     */
    private void initWorkersList() {
        // Raw-typed list, filled only by loadWorkmates.
        workmateList = new ArrayList();//工人
        workmatesAdapter = new SelectedWorkersAdapter(workmateList, getContext(), false);

        // Lays out five workers per row, with 15dp spacing from the decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);//创建布局管理
        rvMen.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dp2px(15.0F), false));
        rvMen.setLayoutManager(gridLayoutManager);
        rvMen.setHasFixedSize(true);
        rvMen.setAdapter(workmatesAdapter);

        //工人适配器事件
        workmatesAdapter.setListener(new SelectedWorkersAdapter.WorkerSelectListener() {
            @Override
            public void onItemClick(int position) {
                // Only the bean is stored here. Save validation checks its id, but the request
                // sends its workersId.
                selectedWorkmate = workmateList.get(position);
            }

            @Override
            public void onItemLongClick(int position) {//长按
            }
        });
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // The mount check comes before the permission request, so no permission dialog appears
        // when storage is unavailable.
        if(!SdCardUtils.isMounted()){
            showMessage("SD卡未挂载，请检查");
            return;
        }
        requestStoragePermission();
    }

    /**
     * 显示日期
     */
    private void showDate(String timeStr) {
        // Turns a dash-separated date into year-month-day Chinese text. For example, "aaaa-bb-cc"
        // gives "aaaa年bb月cc日": the first dash ends the year and the last dash starts the day.
        StringBuilder sb = new StringBuilder();
        String nianStr;
        String yueStr;
        String riStr;
        int index1 = timeStr.indexOf("-");
        int index2 = timeStr.lastIndexOf("-");
        // indexOf returns -1 when there is no dash, so a string like "abc" yields an empty year
        // and day and no month, and is displayed as "年日".
        if (index1 > 0) {
            nianStr = timeStr.substring(0, index1);
        } else {
            nianStr = "";
        }
        sb.append(nianStr).append("年");
        if (index1 > 0 && index2 > 0) {
            if (index2 > 0) {
                yueStr = timeStr.substring(index1 + 1, index2);
            } else {
                yueStr = "";
            }
            sb.append(yueStr).append("月");
        }
        if (index2 > 0) {
            riStr = timeStr.substring(index2 + 1);
        } else {
            riStr = "";
        }
        sb.append(riStr).append("日");
        tvTime.setText(sb);
    }

    /**
     * Packs the arguments under the keys preInitView reads back; the record travels as a
     * Parcelable.
     */
    public static ContractorTeamFragment newInstance(String mPgId, String mPgName, String mLeadId, String mCashierId, String mTime, RecordWorkBean mRwb) {
        Bundle args = new Bundle();
        args.putString("pgId", mPgId);
        args.putString("pgName", mPgName);
        args.putString("leadId", mLeadId);
        args.putString("cashierId", mCashierId);
        args.putString("mTime", mTime);
        args.putParcelable("mRwb", mRwb);
        ContractorTeamFragment fragment = new ContractorTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contractor_list;
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        // Missing keys fall back to empty strings. A missing record leaves recordWork null, which
        // keeps the form in create mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectGroupId = bundle.getString("pgId", "");
            projectName = bundle.getString("pgName", "");
            bundle.getString("leadId", "");
            bundle.getString("cashierId", "");
            timeText = bundle.getString("mTime", "");
            recordWork = bundle.getParcelable("mRwb");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binding happens here, so every view-touching init step below must come after this call;
        // onDestroyView releases this Unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        // Created before the first showProgress call; showProgress and dismissProgress do nothing
        // while it is null.
        progressDialog = new LoadingDialog(getContext());
        tvEntryName.setText(projectName);
        showDate(timeText);
        // Seeds the date from the arguments, so the first worker load, and a save made without
        // picking a date, both have an addDateStr.
        selectedCalendar = new CalendarBean();
        selectedCalendar.setDate(timeText);
        initDateDialog();
        initWorkersList();
        initImageList();
        initWagesWatcher();
        // Filling runs before the first worker load, so a record's project group id and date, if
        // present, are the ones sent with that load.
        if(recordWork!=null){
            fillFromRecord();
        }
        showProgress("...");
        loadWorkmates();
    }

    /**
     * Any WorkmatesBean delivered through EventBus reloads the worker list; the event's own fields
     * are not read.
     */
    @Subscribe
    public void onAddF(WorkmatesBean b) {
        showProgress("...");
        loadWorkmates();
    }

    @OnClick({R.id.tv_time, R.id.tv_select_all, R.id.tv_reduce_workers, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save://保存
                //分项名称
                if (TextUtils.isEmpty(getItemName())) {
                    ToastUtil.show("请输入分项名称");
                    return;
                }
                //日期
                if (selectedCalendar == null || TextUtils.isEmpty(selectedCalendar.getDate())) {
                    ToastUtil.show("请选择日期");
                    return;
                }
                //工人
                if (selectedWorkmate == null || TextUtils.isEmpty(selectedWorkmate.getId())) {
                    ToastUtil.show("请选择工人");
                    return;
                }
                //金额
                if (TextUtils.isEmpty(getWages()) || NumberUtils.toDouble(getWages()) <= 0) {
                    ToastUtil.show("您输入的金额不对");
                    return;
                }
                // The progress shown here is dismissed by saveWorkLog's callbacks on success and
                // on each failure path, as long as the activity is still available.
                showProgress("正在保存...");
                saveWorkLog();
                break;

            case R.id.tv_time://日期
                // In edit mode with a stored date, fillFromRecord disables tvTime, so its clicks
                // do not reach this branch.
                dateDialog.show();
                break;
            case R.id.tv_select_all: {//选择工人
                // Both worker screens receive only the project group id, built with ParamsBuilder.
                ParamsBuilder params = new ParamsBuilder();
                params.putString("pgId", projectGroupId);
                activity.openActivityWithBundle(ChoosingWorkersActivity.class, params.build());
                break;
            }
            case R.id.tv_reduce_workers: {//减少工人
                ParamsBuilder params = new ParamsBuilder();
                params.putString("pgId", projectGroupId);
                activity.openActivityWithBundle(ReduceWorkersActivity.class, params.build());
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Views are unbound first, then the loading dialog and the date dialog are closed, then
        // leftover uploads are removed from the server.
        super.onDestroyView();
        unbinder.unbind();
        dismissProgress();
        if (dateDialog != null) {
            dateDialog.release();
            dateDialog.cancel();
        }
        // Each URL still in uploadedPaths was uploaded but never saved, so it is deleted on the
        // server. The requests are started from a plain thread, and their results reach the UI
        // thread through deleteUploadedImage's callback.
        if(uploadedPaths!=null && uploadedPaths.size()>0){//若有上传的图片
            //删除上传的图片
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<uploadedPaths.size();i++){
                        deleteUploadedImage(uploadedPaths.get(i),i);
                    }
                }
            }).start();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 103 is the request code passed by requestStoragePermission. A grant opens the picker
        // straight away; a denial only shows a toast.
        if (requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickAndCompressImages();
            } else {
                ToastUtil.show(getString(R.string.error_permission_storage));
            }
        }
    }

    /**
     * 显示弹出对话框
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener pClickListener, String pBtnText, DialogInterface.OnClickListener nClickListener, String nBtnText) {
        // The cancel button gets a null listener here, which in AlertDialog simply closes the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(pBtnText, pClickListener);
        dialog.setNegativeButton(nBtnText, nClickListener);
        dialog.show();
    }

    /**
     * dismissProgress is called on the finish paths of the requests, sometimes more than once for
     * one request, for example after a save followed by a worker reload.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismissLoading();
            progressDialog.dismiss();
        }
    }

    public void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.show();
            progressDialog.setMessage(message);
            progressDialog.showLoading();
        }
    }

    /**
     * 请求存储权限以选择图片
     */
    private void requestStoragePermission() {
        // Below Android M permissions are granted at install, so the picker opens directly. It
        // also opens directly when READ_EXTERNAL_STORAGE is already held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getBaseActivity(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            pickAndCompressImages();
            return;
        }
        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 103);
    }

    private void saveWorkLog() {
        FormBody.Builder b = new FormBody.Builder();
        b.add("uid", JxzlApp.getInstance().getUid());
        // The signed path and the URL below are chosen by the same test. An empty or missing
        // record id means a new entry, signed and posted as app/book/saveWorkLog; otherwise the
        // path is app/book/upWorkLog. This keeps the signature matching the endpoint.
        b.add("sign", SignUtils.sign(TextUtils.isEmpty(recordWork!=null ? recordWork .getId():"") ? "app/book/saveWorkLog" : "app/book/upWorkLog"));
        b.add("id", recordWork!=null ? recordWork .getId():"");
        b.add("pgId", projectGroupId);
        b.add("workersId", selectedWorkmate.getWorkersId());
        b.add("logType", "1");
        b.add("baojobPgname", getItemName());
        b.add("todayMoney", getWages());
        b.add("remarks", getRemarks());//备注
        // The joined string includes the empty add-button entry when present, so it can end with a
        // comma.
        b.add("remarkImg", joinImages());//备注图片，多个地址，半角逗号分隔
        b.add("addDateStr", selectedCalendar != null ? selectedCalendar.getDate() : "0");
        FormBody formBody = b.build();
        Request.Builder request = new Request.Builder();
        String url = AppConfig.serverUrl + (!TextUtils.isEmpty(recordWork!=null ? recordWork .getId():"") ? "app/book/upWorkLog" : "app/book/saveWorkLog");
        request.url(url);
        request.post(formBody);
        Request call = request.build();
        // enqueue runs the callback on an OkHttp worker thread, which is why each result is passed
        // through runOnUiThread before fragment state changes.
        new OkHttpClient().newCall(call).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //解析数据
                String json = response.body().string();
                // The body is read once into a string. An empty body counts as a failed save.
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        dismissProgress();
                        activity.runOnUiThread(() -> onEmptyBody());
                    }
                    return;
                }
                //解密
                json = ResponseDecoder.decode(json);
                // ResponseDecoder turns the raw body into JSON; an empty result is treated as a
                // failed save.
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        dismissProgress();
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean<BasePage<RecordWorkBean>> data = gson.fromJson(json, new TypeToken<BaseBean<BasePage<RecordWorkBean>>>() {
                    }.getType());
                    // If the fragment has been detached, getActivity returns null and the parsed
                    // result is dropped without a message.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onSaveResult(data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            private void onSaveResult(BaseBean<BasePage<RecordWorkBean>> data) {
                dismissProgress();
                // Status 1 with success means a saved entry. selectedCalendar is posted on
                // EventBus, uploadedPaths is cleared so onDestroyView will not delete images the
                // saved record now refers to, and the worker list is reloaded.
                if (data != null && data.isSuccess() && data.getStatusCode() == 1) {
                    showMessage("保存成功");
                    EventBus.getDefault().post(selectedCalendar);
                    uploadedPaths.clear();
                    loadWorkmates();
                }else if (data != null && !data.isSuccess() && data.getStatusCode() == -103) {//未登录或登录超时
                    //清除缓存数据
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    //更新UserBean
                    EventBus.getDefault().post(new UserBean());
                    // This already runs on the UI thread, so runOnUiThread runs onLoginTimeout
                    // immediately; the form fields are left as they are.
                    if (activity != null) {
                        activity.runOnUiThread(() -> onLoginTimeout());
                    }
                }  else {
                    // Any other outcome shows the server message, or a generic failure when
                    // nothing was parsed.
                    showMessage(data != null ? data.getMessage() : "保存失败");
                }
            }

            private void onLoginTimeout() {
                showMessage("登录超时");
                activity.openActivity(WxLoginActivity.class);
            }

            private void onParseFailed() {
                dismissProgress();
                showMessage("保存失败");
            }

            // Empty-body and decode failures already dismissed the progress before switching
            // threads, so these two handlers only show the message.
            private void onDecodeFailed() {
                showMessage("保存失败");
            }

            private void onEmptyBody() {
                showMessage("保存失败");
            }

            // A connection failure is not retried: the progress is dismissed and a message is
            // shown.
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            private void onLinkFailed() {
                dismissProgress();
                showMessage("链接失败");
            }
        });
    }

    /**
     * 选择图片并压缩
     */
    private void pickAndCompressImages() {
        // One image is picked per call. Its callback wraps the original path in a list so that
        // Luban can compress it.
        RxGalleryFinalApi.openRadioSelectImage(getActivity(), new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            @SuppressLint("CheckResult")
            protected void onEvent(ImageRadioResultEvent resultEvent) {
                //上传图片
                ContractorTeamFragment.this.showProgress("正在处理图片...");
                final List<String> paths = new ArrayList<>();
                paths.add(resultEvent.getResult().getOriginalPath());
                // The first observeOn moves the map, and with it Luban's blocking compression, off
                // the main thread; the second brings the compressed files back to the main thread
                // for uploading.
                Flowable.just(paths).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> photoPaths) throws IOException {
                        Luban.Builder mz = Luban.with(ContractorTeamFragment.this.getBaseActivity());
                        mz.load(photoPaths);
                        return mz.get();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> photos) {
                        // Stops when the hosting activity is gone, so no upload starts for a
                        // closed screen.
                        if (isActivityDestroyed()) {
                            return;
                        }
                        //压缩完成
                        for (File photo : photos) {
                            // Each compressed file is uploaded separately; uploadImage shows its
                            // own progress and dismisses it in its callbacks.
                            uploadImage(photo.getAbsolutePath());
                        }
                        dismissProgress();
                    }
                }, throwable -> {
                    // A compression error closes the progress and shows a message; nothing is
                    // uploaded.
                    dismissProgress();
                    showMessage("图片处理失败");
                });
            }
        }, true);
    }

    /**
     * 限制输入的小数位数
     *
     * @param digit 允许的小数位数
     */
    private void limitDecimalInput(CharSequence s, int digit) {
        //如果第一个输入0，那么第二位就不能输入不是“.”的内容
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            // For example, typing "05" rewrites the text to "5" with the cursor after the first
            // character, while "0." is left alone because its second character is a dot.
            if (!s.toString().substring(1, 2).equals(".")) {
                tvWages.setText(s.toString().substring(1));
                tvWages.setSelection(1);
                return;
            }
        }
        //如果第一个输入.,则自动加上0
        if (s.toString().startsWith(".")) {
            // A leading dot becomes "0." with the cursor at the end.
            tvWages.setText("0.");
            tvWages.setSelection(2);
            return;
        }
        //数字只允许输入两位小数
        if (s.toString().contains(".")) {
            // Counts the digits after the dot. For "1.234", length 5 minus 1 minus dot index 1 is
            // 3, which is more than 2, so the text is cut at index 1 + 2 + 1 = 4, giving "1.23".
            if (s.length() - 1 - s.toString().indexOf(".") > digit) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digit + 1);
                tvWages.setText(s);
                tvWages.setSelection(s.length());
                return;
            }
        }
    }

    /**
     * 用之前编辑的填充框
     */
    private void fillFromRecord() {
        // The record's project group, when present, replaces both the group id from the arguments
        // and the displayed name.
        if (recordWork.getProjectGroup() != null) {
            projectGroupId = recordWork.getProjectGroup().getId();
            tvEntryName.setText(recordWork.getProjectGroup().getProjectName());
        }
        etItemName.setText(recordWork.getBaojobPgname());
        // A stored date is shown and locked: tvTime is disabled so the date dialog cannot open,
        // and selectedCalendar carries that date.
        if(!TextUtils.isEmpty(recordWork.getAddDateStr())){
            showDate(recordWork.getAddDateStr());
            tvTime.setEnabled(false);
            selectedCalendar = new CalendarBean();
            selectedCalendar.setDate(recordWork.getAddDateStr());
        }
        // Concatenation turns the amount into text, and setText fires the two-decimal watcher on
        // it, so any extra decimals are cut.
        tvWages.setText("" + recordWork.getTodayMoney());
        tvRemarks.setText(recordWork.getRemarks());
        //显示图片
        if(!TextUtils.isEmpty(recordWork.getRemarkImg())){//有图片
            // The stored URLs replace the lone add entry. An add entry is appended only while
            // there are fewer than six images, the same limit kept by uploads and deletes.
            imagePaths.clear();
            // splitImages drops a leading comma and, through String.split, trailing empty parts,
            // so a string saved as "a,b," comes back as [a, b].
            List<String> imgList=splitImages(recordWork.getRemarkImg());
            imagePaths.addAll(imgList);
            if(imagePaths.size()<6){//最多显示6张图片
                imagePaths.add("");
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(String s) {
        // Shows its own progress, which every callback path below dismisses while the activity is
        // still available.
        showProgress("正在提交图片...");
        File file = new File(s);
        RequestBody fileBody = null;
        if (file.exists()) {
            // The part is labelled image/png regardless of the compressed file's actual format.
            fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        // Builds a multipart form with a single "file" part that carries the file's name.
        multipartBuilder.addFormDataPart("file", file.getName(), fileBody);
        multipartBuilder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = multipartBuilder.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/file/qiniuUploadFile");
        request.post(multipartBody);
        Request call = request.build();
        new OkHttpClient().newCall(call).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onEmptyBody());
                    }
                    return;
                }
                //解密
                json = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean<String> data = gson.fromJson(json, new TypeToken<BaseBean<String>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onUploadResult(data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            private void onUploadResult(BaseBean<String> data) {
                dismissProgress();
                if (data != null && data.isSuccess() && data.getStatusCode() == 1) {
                    // Removes the last entry, which is the add button whenever the picker could be
                    // opened, appends the new URL, and re-adds the button only while below six
                    // entries. For example, [a, ""] becomes [a, b, ""], and five images plus the
                    // button become six images with no button.
                    if (imagePaths.size() > 0) {
                        imagePaths.remove(imagePaths.size() - 1);
                    }
                    imagePaths.add(data.getData());
                    if (imagePaths.size() < 6) {
                        imagePaths.add("");//再加一个添加按钮
                    }
                    // Recorded so the image is deleted from the server if the page closes without
                    // a successful save.
                    uploadedPaths.add(data.getData());//保存上传的图片地址
                    imageAdapter.notifyDataSetChanged();
                }else{
                    // On failure the grid is left unchanged.
                    showMessage(data != null ? data.getMessage() : "图片保存失败");
                }
            }

            private void onParseFailed() {
                dismissProgress();
                showMessage("图片保存失败");
            }

            private void onDecodeFailed() {
                dismissProgress();
                showMessage("图片保存失败");
            }

            private void onEmptyBody() {
                dismissProgress();
                showMessage("图片保存失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed(e));
                }
            }

            private void onLinkFailed(IOException e) {
                dismissProgress();
                showMessage("链接失败" + e.getMessage());
            }
        });
    }

    /**
     * 删除图片
     *
     * @param url      图片地址
     * @param position 图片在列表中的位置
     */
    private void deleteImage(String url, final int position) {
        // position is captured by the callback, and the list changes only when the server confirms
        // the delete.
        showProgress("正在删除...");
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("url", url);
        FormBody formBody = formBuilder.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/file/delFile");
        request.post(formBody);
        Request call = request.build();
        new OkHttpClient().newCall(call).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onEmptyBody());
                    }
                    return;
                }
                //解密
                json = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean data = gson.fromJson(json, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onDeleteResult(data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            private void onDeleteResult(BaseBean data) {
                dismissProgress();
                if (data != null && data.isSuccess() && data.getStatusCode() == 1) {
                    showMessage("删除成功");
                    // Six entries with a non-empty last one means the grid is full and has no add
                    // button, so after the removal an empty entry is appended to bring the button
                    // back. For example, deleting c from [a, b, c, d, e, f] gives [a, b, d, e, f,
                    // ""]. Otherwise the button is already there and a plain remove is enough.
                    if (imagePaths.size() == 6 && !TextUtils.isEmpty(imagePaths.get(5))) {
                        imagePaths.remove(position);
                        imagePaths.add("");//没有添加按钮，需要加上
                    } else {
                        imagePaths.remove(position);
                    }
                    // Only the first matching URL is removed, so onDestroyView will not delete
                    // this image a second time.
                    if(uploadedPaths!=null && uploadedPaths.size()>0){//从保存上传图片数组删除
                        for(int i=0;i<uploadedPaths.size();i++){
                            if(url.equals(uploadedPaths.get(i))){
                                uploadedPaths.remove(i);
                                break;
                            }
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                }else{
                    showMessage(data != null ? data.getMessage() : "删除失败");
                }
            }

            private void onParseFailed() {
                dismissProgress();
                showMessage("删除失败");
            }

            private void onDecodeFailed() {
                dismissProgress();
                showMessage("删除失败");
            }

            private void onEmptyBody() {
                dismissProgress();
                showMessage("删除失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            private void onLinkFailed() {
                dismissProgress();
                showMessage("链接失败");
            }
        });
    }

    /**
     * 删除上传的图片
     *
     * @param url      图片地址
     * @param position 图片在上传列表中的位置
     */
    private void deleteUploadedImage(String url, final int position) {
        // Used from onDestroyView as a fire-and-forget delete. Empty bodies, decode and parse
        // failures and connection errors are ignored silently; a message appears only when the
        // server reports an error.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("url", url);
        FormBody formBody = formBuilder.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/file/delFile");
        request.post(formBody);
        Request call = request.build();
        new OkHttpClient().newCall(call).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                //解密
                json = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean data = gson.fromJson(json, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        // Results are applied on the UI thread only while the fragment still has
                        // an activity.
                        getActivity().runOnUiThread(() -> onDeleteUploadedResult(data,position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void onDeleteUploadedResult(BaseBean data,int position) {
                dismissProgress();
                if (data != null && data.isSuccess() && data.getStatusCode() == 1) {
                   // remove(Object) removes the URL by value, not by the passed index.
                   uploadedPaths.remove(url);
                }else{
                    showMessage(data != null ? data.getMessage() : "加载失败");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * 获取备注
     */
    private String getRemarks() {
        return tvRemarks.getText().toString().trim();
    }

    /**
     * 拆分凭证图片
     */
    private List<String> splitImages(String images) {
        // Returns null for null or blank input, and otherwise a fixed-size list from
        // Arrays.asList; ",a,b" yields [a, b]. fillFromRecord copies the result into imagePaths
        // instead of changing it.
        List<String> picList = null;
        if (images != null && images.trim().length() > 0) {
            if(images.startsWith(",")){
                images=images.substring(1);
            }
            if (images.contains(",")) {
                picList = Arrays.asList(images.split("\\,"));
            } else {
                picList = Arrays.asList(images);
            }
        }
        return picList;
    }

    /**
     * 拼接图片
     */
    private String joinImages() {
        // Joins every entry of imagePaths in order with commas, including the empty add entry. For
        // example, [a, b, ""] gives "a,b,", and a list holding only the add entry gives "".
        StringBuilder sb = new StringBuilder();
        List<String> mPics = imagePaths;
        if (mPics != null && mPics.size() > 0) {
            for (int i = 0; i < mPics.size(); i++) {
                sb.append(mPics.get(i));
                if (i < mPics.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 分项名称
     */
    private String getItemName() {
        return etItemName.getText().toString().trim();
    }

    /**
     * 获取输入的工资
     */
    private String getWages() {
        return tvWages.getText().toString().trim();
    }

    /**
     * 获取工人
     */
    private void loadWorkmates() {
        // Signed for app/book/projectFriendList and filtered by project group and date. "0" is
        // sent only when no date object exists.
        FormBody.Builder b = new FormBody.Builder();
        b.add("uid", JxzlApp.getInstance().getUid());
        b.add("sign", SignUtils.sign("app/book/projectFriendList"));
        b.add("pgId", projectGroupId);
        b.add("addDateStr", selectedCalendar != null ? selectedCalendar.getDate() : "0");
        FormBody formBody = b.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/book/projectFriendList");
        request.post(formBody);
        Request call = request.build();
        new OkHttpClient().newCall(call).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onEmptyBody());
                    }
                    return;
                }
                //解密
                json = ResponseDecoder.decode(json);
                if (TextUtils.isEmpty(json)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean<List<WorkmatesBean>> data = gson.fromJson(json, new TypeToken<BaseBean<List<WorkmatesBean>>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onWorkmatesResult(data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            private void onWorkmatesResult(BaseBean<List<WorkmatesBean>> data) {
                if (data != null && data.isSuccess() && data.getStatusCode() == 1) {
                    // A success with a null or empty list only closes the progress; workmateList
                    // and the current selection are left as they were.
                    if (data.getData() == null || data.getData().size() <= 0) {
                        dismissProgress();
                    } else {
                        dismissProgress();
                        workmateList.clear();
                        workmateList.addAll(data.getData());
                        // Keeps the selection across reloads by matching ids: the reloaded bean
                        // replaces the old one, the last match wins if several share the id, and
                        // no match clears the selection.
                        int selectedIndex=-1;
                        if(selectedWorkmate!=null){//之前选择过
                            for(int i=0;i<workmateList.size();i++){
                                if(workmateList.get(i).getId().equals(selectedWorkmate.getId())){
                                    selectedWorkmate=workmateList.get(i);
                                    selectedIndex=i;
                                }
                            }
                        }
                        if(selectedIndex==-1){
                            selectedWorkmate=null;
                        }
                        // The matched index, or -1 when nothing matched, goes to the adapter
                        // before the redraw.
                        workmatesAdapter.setSelectedPosition(selectedIndex);
                        workmatesAdapter.notifyDataSetChanged();
                    }
                } else if (data != null && !data.isSuccess() && data.getStatusCode() == -103) {//未登录或登录超时
                    // Handles a login timeout the same way the save callback does: cached user
                    // data is cleared, an empty UserBean is posted, and the login screen is
                    // opened.
                    dismissProgress();
                    //清除缓存数据
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    //更新UserBean
                    EventBus.getDefault().post(new UserBean());
                    if (activity != null) {
                        activity.runOnUiThread(() -> onLoginTimeout());
                    }
                } else {
                    dismissProgress();
                    showMessage(data != null ? data.getMessage() : "获取信息失败");
                }
            }

            private void onLoginTimeout() {
                showMessage("登录超时");
                activity.openActivity(WxLoginActivity.class);
            }

            private void onParseFailed() {
                dismissProgress();
                showMessage("获取信息失败");
            }

            private void onDecodeFailed() {
                dismissProgress();
                showMessage("获取信息失败");
            }

            private void onEmptyBody() {
                dismissProgress();
                showMessage("获取信息失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            private void onLinkFailed() {
                dismissProgress();
                showMessage("链接失败");
            }
        });
    }
}
