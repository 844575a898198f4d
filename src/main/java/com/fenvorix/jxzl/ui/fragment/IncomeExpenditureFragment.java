/*
 * Backs the form for adding, editing or deleting one income or expense record, and keeps the
 * record's images in step with the server. preInitView reads the arguments built by newInstance,
 * then loadData binds the views and either fills the form from an existing record or looks up the
 * first workmate and then the type list. imgPaths holds the image URLs shown in the grid plus an
 * empty add slot, while uploadedImgs holds URLs uploaded in this session that onDestroyView asks
 * the server to delete unless a save cleared them. Each request is an OkHttp call whose body goes
 * through ResponseDecoder and Gson into a BaseBean, with UI changes posted back to the activity's
 * UI thread.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.AddImgListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.BookkeepTypeBean;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.PutOutTypeBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.ui.dialog.DateSelectDialog;
import com.fenvorix.jxzl.ui.dialog.JzTypeSelectDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.NumberUtils;
import com.fenvorix.jxzl.utils.SdCardUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills in the BaseFragment hooks getLayoutId, preInitView and loadData, so the arguments are read
 * before the views are bound and the data is loaded.
 */
public class IncomeExpenditureFragment extends BaseFragment {


    /**
     * ButterKnife injects these views in loadData, so they are null before that call and after
     * unbinder.unbind().
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_workmates_name)
    TextView tvWorkmatesName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.input_money_numb)
    EditText inputMoneyNumb;
    @BindView(R.id.tv_remarks)
    EditText tvRemarks;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.rf_workmates_name)
    RadiusFrameLayout rfWorkmatesName;
    @BindView(R.id.tv_entry_name)
    TextView tvEntryName;

    /**
     * Set by ButterKnife.bind in loadData and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Starts as the "pgId" argument and is replaced by the record's project group id in
     * fillRecord. It is sent as pgId on save and handed to the date dialog.
     */
    private String projectId;

    /**
     * The "mTime" argument. loadData shows it in tvTime and uses it as the first value of
     * calendarBean.
     */
    private String dateStr;
    /**
     * Taken from the record's workers in edit mode, or from the first workmate that loadWorkmates
     * returns, and sent on save.
     */
    private String workersId;
    /**
     * The date being recorded. It starts from dateStr, is replaced by each date chosen in the
     * dialog, and is posted on EventBus after a successful save.
     */
    private CalendarBean calendarBean;
    private DateSelectDialog dateDialog;
    /**
     * A value of 2 means income: it switches the hints, picks the put-type list and sends
     * accountType "1". Any other value is treated as expense, and 1 is the default.
     */
    private int paramType = 1;
    /**
     * Non-null only when an existing record was passed in. That puts the fragment in edit mode,
     * where fields are filled, the edit/delete bar is shown and delete confirmations apply.
     */
    private RecordWorkBean recordWork;
    /**
     * Stays null until loadBookkeepTypes succeeds with a non-empty out-type list. While it is
     * null, showTypeDialog does nothing.
     */
    private BookkeepTypeBean bookkeepTypes;
    /**
     * The chosen type. Its value must be non-empty before onClick lets a save go through.
     */
    private PutOutTypeBean putOutType;
    private LoadingDialog loadingDialog;
    /**
     * Shared with imgAdapter, so changing it and calling notifyDataSetChanged updates the grid.
     * Real entries are image URLs. An empty string marks the add slot, which is kept at the end
     * while there are fewer than 6 entries.
     */
    private List<String> imgPaths;
    private AddImgListAdapter imgAdapter;
    /**
     * Links the storage permission request made in checkStoragePermission to its result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_STORAGE = 103;
    /**
     * Position last chosen in the type dialog, given back to it so the choice is preselected. -1
     * means nothing has been chosen yet.
     */
    private int selectedTypeIndex = -1;
    /**
     * Server URLs still pending cleanup. Uploads add to it and deletions remove from it. A
     * successful save empties it, while a deleted record fills it with all of imgPaths, and
     * onDestroyView deletes whatever is left.
     */
    private List<String> uploadedImgs;


    /**
     * 上传图片
     */
    private void uploadImage(final String path) {


        // This loading dialog is closed on every outcome below, through dismissLoading posted to
        // the UI thread.
        showLoading("正在提交图片...");
        File file = new File(path);
        RequestBody fileBody = null;
        if (file.exists()) {
            // The part is always labelled image/png, whatever format the file is in.
            fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.addFormDataPart("file", file.getName(), fileBody);
        multipartBuilder.setType(MultipartBody.FORM);
        MultipartBody body = multipartBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/file/qiniuUploadFile");
        builder.post(body);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // Same response handling as the other requests here: an empty body, or one that
        // ResponseDecoder turns into an empty string, ends with a failure message. Otherwise the
        // JSON is parsed into BaseBean, and only isSuccess() together with statusCode 1 counts as
        // success.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseBean<String> bean;
                // string() reads the whole body and can be called only once, so the result is kept
                // in res.
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("图片保存失败");
                        });
                    }
                    return;
                }
                String decodeStr = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decodeStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("图片保存失败");
                        });
                    }
                    return;
                }
                try {
                    Type entityType = new com.google.gson.reflect.TypeToken<BaseBean<String>>() {
                    }.getType();
                    bean = new com.google.gson.Gson().fromJson(decodeStr, entityType);
                    // Gson parsing runs on OkHttp's background thread, and the list and adapter
                    // are touched only on the UI thread.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {

                                // Replaces the last entry (the add slot) with the new URL and then
                                // adds a new slot if there is room. Example: ["a",""] becomes
                                // ["a","u"] and then ["a","u",""]. With five images, ["1".."5",""]
                                // becomes six URLs and no slot.
                                if (imgPaths.size() > 0) {
                                    imgPaths.remove(imgPaths.size() - 1);
                                }
                                imgPaths.add(bean.getData());
                                if (imgPaths.size() < 6) {
                                    imgPaths.add("");
                                }
                                // Kept here so the file is removed from the server if the fragment
                                // closes without saving.
                                uploadedImgs.add(bean.getData());
                                imgAdapter.notifyDataSetChanged();
                            } else {
                                showMessage(bean != null ? bean.getMessage() : "图片保存失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("图片保存失败");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败" + e.getMessage());
                    });
                }
            }
        });

    }

    /**
     * 删除图片
     */
    private void deleteImage(final String path, final int index) {
        // Deletes the file on the server right away, both for fresh uploads and for images stored
        // on an existing record. The grid and uploadedImgs change only after the server confirms.
        showLoading("正在删除...");
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("url", path);
        FormBody postFormBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/file/delFile");
        builder.post(postFormBody);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseBean bean;
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                String decodeStr = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decodeStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                try {
                    Type entityType = new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType();
                    bean = new com.google.gson.Gson().fromJson(decodeStr, entityType);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                                showMessage("删除成功");
                                // A full grid of six real images has no add slot. Removing one
                                // therefore has to add the slot back, for example six URLs with
                                // index 2 deleted become five URLs plus "". Otherwise the trailing
                                // "" is already there and only the entry at index is removed.
                                if (imgPaths.size() == 6 && !TextUtils.isEmpty(imgPaths.get(5))) {
                                    imgPaths.remove(index);
                                    imgPaths.add("");
                                } else {
                                    imgPaths.remove(index);
                                }

                                //从已上传列表上移除
                                if (uploadedImgs != null && uploadedImgs.size() > 0) {
                                    for (int i = 0; i < uploadedImgs.size(); i++) {
                                        if (path.equals(uploadedImgs.get(i))) {
                                            uploadedImgs.remove(i);
                                            break;
                                        }
                                    }
                                }
                                imgAdapter.notifyDataSetChanged();
                            } else {
                                showMessage(bean != null ? bean.getMessage() : "删除失败");
                            }

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }
        });
    }


    /**
     * 删除远程图片
     */
    private void deleteRemoteFile(final String path, final int index) {

        // Silent version of deleteImage used during teardown. No loading dialog and no grid
        // changes, and a message is shown only when the server answers with a non-success status.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("url", path);
        FormBody postFormBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/file/delFile");
        builder.post(postFormBody);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseBean bean;
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                String decodeStr = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decodeStr)) {
                    return;
                }
                try {
                    Type entityType = new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType();
                    bean = new com.google.gson.Gson().fromJson(decodeStr, entityType);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                                // Removes by value, so entries keep their order and a URL that is
                                // no longer present is ignored.
                                uploadedImgs.remove(path);
                            } else {
                                showMessage(bean != null ? bean.getMessage() : "加载失败");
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

    /**
     * 加载记录类型
     */
    private void loadBookkeepTypes() {
        // Posts an empty form, since the type list needs no parameters.
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody postFormBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/book/u/tallyTypeList");
        builder.post(postFormBody);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseBean<BookkeepTypeBean> bean;
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败");
                        });
                    }
                    return;
                }
                String decodeStr = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decodeStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败");
                        });
                    }
                    return;
                }
                try {
                    Type entityType = new com.google.gson.reflect.TypeToken<BaseBean<BookkeepTypeBean>>() {
                    }.getType();
                    bean = new com.google.gson.Gson().fromJson(decodeStr, entityType);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                                // A response with no out-type entries leaves bookkeepTypes
                                // unchanged (null on first load), so the type dialog stays closed
                                // even if put types were returned.
                                if (bean.getData() == null || bean.getData().getOutType() == null || bean.getData().getOutType().size() <= 0) {
                                    dismissLoading();
                                    return;
                                }
                                // Ends the loading dialog opened by fillRecord or loadData. Both
                                // loading paths end with this request.
                                bookkeepTypes = bean.getData();
                            } else {
                                dismissLoading();
                                showMessage(bean != null ? bean.getMessage() : "获取信息失败");
                            }

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }
        });
    }


    private String getRemarks() {
        // Trimmed text of the remarks box, sent as "remarks" on save.
        return tvRemarks.getText().toString().trim();

    }

    /**
     * 分离图片字符串
     */
    private List<String> splitImages(String val) {
        // Returns null for null or blank input, so callers must check before using the result.
        // fillRecord calls it only after a TextUtils.isEmpty check.
        List<String> list = null;
        if (val != null && val.trim().length() > 0) {
            // Drops one leading comma. Example: ",a,b" becomes "a,b" and then ["a","b"].
            // String.split also drops trailing empty pieces, so "a,b," also gives ["a","b"].
            if (val.startsWith(",")) {
                val = val.substring(1);
            }
            if (val.contains(",")) {
                // Arrays.asList gives a fixed-size list, so fillRecord copies it into imgPaths
                // with addAll instead of using it directly.
                list = Arrays.asList(val.split("\\,"));
            } else {
                list = Arrays.asList(val);
            }
        }
        return list;

    }

    /**
     * Joins every entry of imgPaths with commas, the empty add slot included. Example:
     * ["a","b",""] gives "a,b,". splitImages drops that trailing empty piece when the record is
     * loaded again.
     */
    private String joinImages() {
        StringBuilder builder = new StringBuilder();
        if (imgPaths != null && imgPaths.size() > 0) {
            for (int i = 0; i < imgPaths.size(); i++) {
                builder.append(imgPaths.get(i));
                if (i < imgPaths.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    private String getMoneyText() {
        // Trimmed amount text, used both for the greater-than-zero check in onClick and as "money"
        // in saveRecord.
        return inputMoneyNumb.getText().toString().trim();
    }

    /**
     * 加载工友列表
     */
    private void loadWorkmates() {

        // Looks up workmates by the current user's account, one page of ten, and keeps only the
        // first match. The sign value is computed from the same endpoint path the URL uses.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("sign", SignUtils.sign("app/book/workersList"));
        formBuilder.add("searchKey", JxzlApp.getInstance().getUserBean() != null ? JxzlApp.getInstance().getUserBean().getAccount() : "");
        formBuilder.add("pageNo", "1");
        formBuilder.add("pageSize", "10");
        FormBody postFormBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/book/workersList");
        builder.post(postFormBody);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseBean<BasePage<WorkmatesBean>> bean;
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    if (activity != null) {

                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败，请退出重试~");
                        });
                    }
                    return;
                }
                String decodeStr = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decodeStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败，请退出重试~");
                        });
                    }
                    return;
                }
                try {
                    Type entityType = new com.google.gson.reflect.TypeToken<BaseBean<BasePage<WorkmatesBean>>>() {
                    }.getType();
                    bean = new com.google.gson.Gson().fromJson(decodeStr, entityType);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                                // With no matching workmate, workersId stays unset and the type
                                // list is never requested, so the type dialog cannot open.
                                if (bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
                                    dismissLoading();
                                    return;
                                }

                                // The loading dialog opened in loadData stays up until this
                                // request finishes, because only its callback dismisses it on
                                // success.
                                loadBookkeepTypes();
                                workersId = bean.getData().getList().get(0).getId();

                            } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                                dismissLoading();
                                //清备份
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                //重刷UI
                                EventBus.getDefault().post(new UserBean());
                                if (activity != null) {
                                    showMessage("登录超时");
                                    activity.openActivity(WxLoginActivity.class);
                                }

                            } else {
                                dismissLoading();
                                showMessage(bean != null ? bean.getMessage() : "获取信息失败，请退出重试~");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("获取信息失败，请退出重试~");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }
        });

    }

    /**
     * 回显已有记录
     */
    private void fillRecord() {

        // Dismissed by the loadBookkeepTypes callback, which runs after the form below has been
        // filled.
        showLoading("...");
        loadBookkeepTypes();
        if (recordWork.getWorkers() != null) {
            workersId = recordWork.getWorkers().getId();
        }
        if (recordWork.getProjectGroup() != null) {
            projectId = recordWork.getProjectGroup().getId();
            tvEntryName.setText(recordWork.getProjectGroup().getProjectName());
        }
        if (!TextUtils.isEmpty(recordWork.getAddDateStr())) {
            setDateText(recordWork.getAddDateStr());
            calendarBean = new CalendarBean();
            calendarBean.setDate(recordWork.getAddDateStr());
        }
        // The workmate row is shown only for expense records (paramType other than 2) that carry
        // workers.
        if (recordWork.getWorkers() != null && paramType != 2) {
            //如果是支出则显示工友信息
            rfWorkmatesName.setVisibility(View.VISIBLE);
            tvWorkmatesName.setText(recordWork.getWorkers().getName());
        }
        tvType.setText(recordWork.getOutPutTypeName());
        // Rebuilds the chosen type from the record, so onClick's type check passes without
        // reopening the dialog. selectedTypeIndex stays -1, so the dialog opens with nothing
        // preselected.
        putOutType = new PutOutTypeBean();
        putOutType.setLabel(recordWork.getOutPutTypeName());
        putOutType.setValue(recordWork.getOutPutType());
        // Concatenation turns the stored amount into text whatever its numeric type.
        inputMoneyNumb.setText("" + recordWork.getMoney());
        tvRemarks.setText(recordWork.getRemarks());
        // Stored images replace the single add slot that initImageList put in, and a new slot is
        // added if fewer than 6 remain. Example: "a,b" gives ["a","b",""].
        if (!TextUtils.isEmpty(recordWork.getRemarkImg())) {
            imgPaths.clear();
            imgPaths.addAll(splitImages(recordWork.getRemarkImg()));
            if (imgPaths.size() < 6) {
                imgPaths.add("");
            }
            imgAdapter.notifyDataSetChanged();
        }


    }


    /**
     * 初始化日历
     */
    private void initDateDialog() {
        // Only onDateSelected acts. It updates both the label and calendarBean, which is the date
        // that saveRecord sends.
        dateDialog = new DateSelectDialog(getActivity(), R.style.dialog, projectId, 1, new DateSelectDialog.DateSelectCallback() {
            @Override
            public void onDateSelected(CalendarBean calendar) {
                if (calendar != null) {
                    setDateText(calendar.getDate());
                    calendarBean = calendar;
                }
            }

            @Override
            public void onDatesConfirmed(List<CalendarBean> selectedDates) {

            }
        });
        // Sets the dialog's starting selection to today, while the label and calendarBean keep the
        // date passed in through the arguments.
        dateDialog.resetToToday();
    }

    /**
     * 初始化图片列表，默认添加一个图片
     */
    private void initImageList() {

        // Starts with one empty entry, which the adapter shows as the add button.
        imgPaths = new ArrayList<>();
        imgPaths.add("");
        imgAdapter = new AddImgListAdapter(imgPaths, getContext());
        // Three columns with 5dp gaps.
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
                onAddImageClick();
            }

            @Override
            public void onDeleteClick(int position) {

                // Asks for confirmation only when editing a saved record whose stored image string
                // contains this URL as a substring. Images uploaded in this session are deleted
                // from the server without asking.
                if (recordWork != null && !TextUtils.isEmpty(recordWork.getId()) && !TextUtils.isEmpty(recordWork.getRemarkImg()) && recordWork.getRemarkImg().contains(imgPaths.get(position))) {
                    showConfirmDialog("温馨提示", "确定要删除此图片？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteImage(imgPaths.get(position), position);
                        }
                    }, "确定", null, "取消");
                } else {
                    deleteImage(imgPaths.get(position), position);
                }

            }
        });
    }


    private void onAddImageClick() {
        //判断是否有SD卡
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }

        checkStoragePermission();

    }

    /**
     * Turns a dash-separated date into labelled parts. Example: "X-Y-Z" becomes "X年Y月Z日". With one
     * dash, "X-Y" becomes "X年月Y日". With no dash, nothing from the input is kept and the text is
     * just "年日".
     */
    private void setDateText(String date) {
        StringBuilder stringBuilder = new StringBuilder();
        int firstLinePos = date.indexOf("-");
        stringBuilder.append(firstLinePos > 0 ? date.substring(0, firstLinePos) : "");
        stringBuilder.append("年");
        int lastLinePos = date.lastIndexOf("-");
        if (firstLinePos > 0 && lastLinePos > 0) {
            stringBuilder.append(lastLinePos > 0 ? date.substring(firstLinePos + 1, lastLinePos) : "");
            stringBuilder.append("月");
        }

        stringBuilder.append(lastLinePos > 0 ? date.substring(lastLinePos + 1) : "");
        stringBuilder.append("日");

        tvTime.setText(stringBuilder);
    }

    /**
     * Packs the arguments that preInitView reads back. mRw is null for a new record, and its
     * presence switches loadData into edit mode.
     */
    public static IncomeExpenditureFragment newInstance(int paramType, String pgId, String pgName, String mTime, RecordWorkBean mRw) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_type", paramType);
        bundle.putString("pgId", pgId);
        bundle.putString("pgName", pgName);
        bundle.putString("mTime", mTime);
        bundle.putParcelable("mRw", mRw);
        IncomeExpenditureFragment fragment = new IncomeExpenditureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //删除记账
    private void deleteRecord() {
        // Sends only the record id. Nothing asks for confirmation first, and the activity closes
        // once the server confirms.
        showLoading("正在删除...");
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("sign", SignUtils.sign("app/book/delWorkAccount"));
        formBuilder.add("id", recordWork.getId());
        FormBody postFormBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/book/delWorkAccount");
        builder.post(postFormBody);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseBean bean;
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                String decodeStr = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decodeStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                    return;
                }
                try {
                    Type entityType = new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType();
                    bean = new com.google.gson.Gson().fromJson(decodeStr, entityType);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                                showMessage("删除成功");

                                //记录已删除，其图片一并放入待删除列表
                                uploadedImgs.clear();
                                uploadedImgs.addAll(imgPaths);
                                getActivity().finish();
                            } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                                //清备份
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                //重刷UI
                                EventBus.getDefault().post(new UserBean());
                                if (activity != null) {
                                    showMessage("登录超时");
                                    activity.openActivity(WxLoginActivity.class);
                                }

                            } else {
                                showMessage(bean != null ? bean.getMessage() : "删除失败");
                            }

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("删除失败");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }
        });
    }

    /**
     * 检测存储权限
     */
    private void checkStoragePermission() {
        // 6.0需要检测权限
        if (Build.VERSION.SDK_INT >= 23) {
            // 检测是否有文件读取的权限
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getBaseActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // 没有文件读取权限
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_STORAGE);
            } else {
                // 打开选择图片
                pickImages();
            }
        } else {
            // 打开选择图片
            pickImages();

        }
    }

    /**
     * 新增／修改记录
     */
    private void saveRecord() {

        // onClick has already checked the date, type and amount and opened the loading dialog. The
        // callbacks below close it.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("sign", SignUtils.sign("app/book/saveWorkAccount"));
        // An empty id makes this a new record. A record passed in keeps its id, so the same
        // endpoint updates it.
        formBuilder.add("id", recordWork != null ? recordWork.getId() : "");
        formBuilder.add("pgId", projectId);
        formBuilder.add("workersId", workersId);
        // Income (paramType 2) is sent as accountType "1" and everything else as "0".
        formBuilder.add("accountType", paramType == 2 ? "1" : "0");
        formBuilder.add("outPutType", putOutType.getValue());
        formBuilder.add("money", getMoneyText());
        formBuilder.add("remarks", getRemarks());
        formBuilder.add("remarkImg", joinImages());
        // "0" is sent only when no date object exists. onClick refuses to save in that case, so
        // this fallback is not reached from the save button.
        formBuilder.add("addDateStr", calendarBean != null ? calendarBean.getDate() : "0");
        FormBody postFormBody = formBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/book/saveWorkAccount");
        builder.post(postFormBody);
        Request request = builder.build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseBean bean;
                String res = response.body().string();
                if (TextUtils.isEmpty(res)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                    return;
                }
                String decodeStr = ResponseDecoder.decode(res);
                if (TextUtils.isEmpty(decodeStr)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                    return;
                }
                try {
                    Type entityType = new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType();
                    bean = new com.google.gson.Gson().fromJson(decodeStr, entityType);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            dismissLoading();
                            if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                                showMessage("保存成功");
                                // Posts the saved date so EventBus subscribers can refresh.
                                EventBus.getDefault().post(calendarBean);
                                // Clearing the list before finish() keeps onDestroyView from
                                // deleting images that the saved record now refers to.
                                if (uploadedImgs != null) {
                                    uploadedImgs.clear();
                                }
                                getActivity().finish();
                            } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                                //清备份
                                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                                //重刷UI
                                EventBus.getDefault().post(new UserBean());
                                if (activity != null) {
                                    showMessage("登录超时");
                                    activity.openActivity(WxLoginActivity.class);
                                }

                            } else {
                                showMessage(bean != null ? bean.getMessage() : "保存失败");
                            }

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            dismissLoading();
                            showMessage("保存失败");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        dismissLoading();
                        showMessage("链接失败");
                    });
                }
            }
        });
    }

    /**
     * 选择图片
     */
    private void pickImages() {
        // Opens the gallery in single-selection mode, so each event carries one chosen image.
        RxGalleryFinalApi.openRadioSelectImage(getActivity(), new RxBusResultDisposable<ImageRadioResultEvent>() {
            @SuppressLint("CheckResult")
            @Override
            protected void onEvent(ImageRadioResultEvent event) {

                showLoading("正在处理图片...");
                List<String> paths = new ArrayList<>();
                paths.add(event.getResult().getOriginalPath());
                // 使用Luban进行图片压缩
                Flowable.just(paths)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<String>, List<File>>() {
                            @Override
                            public List<File> apply(@NonNull List<String> list) throws IOException {
                                Luban.Builder mLuban = Luban.with(getBaseActivity());
                                mLuban.load(list);
                                return mLuban.get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(@NonNull List<File> files) {
                                // The activity may have closed while compression ran. In that case
                                // nothing is uploaded.
                                if (isActivityDestroyed())
                                    return;
                                // Each compressed file is uploaded separately. dismissLoading
                                // below runs as soon as the requests are queued, not when they
                                // finish.
                                for (File file : files) {
                                    uploadImage(file.getAbsolutePath());
                                }
                                dismissLoading();
                            }
                        }, throwable -> {
                            dismissLoading();
                            showMessage("图片处理失败");
                        });

            }
        }, true);
    }

    private void showTypeDialog() {
        if (bookkeepTypes != null) {
            // Income shows the put-type list and expense the out-type list. Nothing opens until
            // loadBookkeepTypes has filled bookkeepTypes.
            JzTypeSelectDialog typeDialog = new JzTypeSelectDialog(getContext(), R.style.dialog, selectedTypeIndex, paramType == 2 ? bookkeepTypes.getPutType() : bookkeepTypes.getOutType(), new JzTypeSelectDialog.OnPutOutTypeSelectedListener() {
                @Override
                public void onPutOutTypeSelected(PutOutTypeBean selectedType, int position) {
                    // Remembers the position so the dialog preselects it next time. The label is
                    // updated right away from the chosen type.
                    selectedTypeIndex = position;
                    putOutType = selectedType;
                    tvType.setText(putOutType.getLabel());
                }
            });
            typeDialog.show();
        }
    }

    /**
     * Does nothing before loadData creates loadingDialog. Network callbacks call it on the UI
     * thread.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示操作提示框
     */
    protected void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener confirm,
                                     String conText, DialogInterface.OnClickListener cancel, String canText) {
        // The cancel listener may be null, and then the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(conText, confirm);
        builder.setNegativeButton(canText, cancel);
        builder.show();
    }

    /**
     * 显示加载框
     */
    public void showLoading(String msg) {
        // Does nothing before loadData creates the dialog, so calls made earlier show nothing.
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.showLoading();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_expenditure;
    }


    @Override
    protected void preInitView() {
        // Runs before loadData, so paramType, projectId, dateStr and recordWork are set by the
        // time views are filled.
        super.preInitView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the defaults stay as declared: paramType 1 and the others null.
            paramType = getArguments().getInt("param_type", 1);
            projectId = bundle.getString("pgId", "");
            bundle.getString("pgName", "");
            dateStr = bundle.getString("mTime", "");
            recordWork = bundle.getParcelable("mRw");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Must come first, because every step below uses the injected views.
        unbinder = ButterKnife.bind(this, rootView);
        // Created before any request is sent, because both the upload and delete callbacks and
        // onDestroyView use this list.
        uploadedImgs = new ArrayList<>();
        loadingDialog = new LoadingDialog(getContext());

        if (paramType == 2) {
            tvType.setText("请选择收入类型");
            inputMoneyNumb.setHint("请输入收入金额");
        }
        // dateStr comes from the arguments and is read even in edit mode, where fillRecord then
        // overwrites the label and calendarBean with the record's own date if it has one.
        setDateText(dateStr);
        calendarBean = new CalendarBean();
        calendarBean.setDate(dateStr);
        initDateDialog();
        // initImageList must run before fillRecord, which fills imgPaths and refreshes imgAdapter.
        initImageList();
        if (recordWork != null) {
            fillRecord();
            tvSave.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
        } else {

            // This loading dialog stays open through both loadWorkmates and the loadBookkeepTypes
            // call that it starts.
            showLoading("...");
            loadWorkmates();
        }


    }

    @OnClick({R.id.tv_time, R.id.tv_save, R.id.tv_del, R.id.tv_type})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the date picker, whose callback updates the label and calendarBean.
            case R.id.ll_to_take_notes:
                dateDialog.show();
                break;
            // Deletes the whole record on the server with no confirmation step.
            case R.id.rt_delect:
                //删除
                deleteRecord();
                break;
            // Opens the type picker, which needs bookkeepTypes to be loaded.
            case R.id.ll_consumption_type:
                //类型
                showTypeDialog();
                break;
            case R.id.tv_save:
            case R.id.tv_edit:
                // Checks run in order (date, then type, then an amount above zero), and the first
                // failure shows a toast and stops before any request is sent.
                if (calendarBean == null || TextUtils.isEmpty(calendarBean.getDate())) {
                    ToastUtil.show("请选择日期");
                    return;
                } else if (putOutType == null || TextUtils.isEmpty(putOutType.getValue())) {
                    ToastUtil.show("请选择类型");
                    return;
                } else if (NumberUtils.toDouble(getMoneyText()) <= 0) {
                    ToastUtil.show("金额必须大于0");
                    return;
                }
                // The loading dialog is opened here because saveRecord opens none itself, and its
                // callbacks close it.
                showLoading("正在保存...");
                saveRecord();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first releases the views. Later steps touch only dialogs and the uploadedImgs
        // list.
        unbinder.unbind();
        dismissLoading();
        // The date dialog exists only once loadData has run.
        if (dateDialog != null) {
            dateDialog.release();
            dateDialog.cancel();
        }
        //删除远程图片
        if (uploadedImgs != null && uploadedImgs.size() > 0) {
            // Each deleteRemoteFile call only queues an asynchronous request, so this thread just
            // schedules one server delete per URL still in uploadedImgs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < uploadedImgs.size(); i++) {
                        deleteRemoteFile(uploadedImgs.get(i), i);
                    }
                }
            }).start();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                // An empty result array, for example when the request was cancelled, is treated
                // the same as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(getString(R.string.permission_storage));
                } else {
                    // 打开选择图片
                    pickImages();
                }
                break;
        }
    }


}
