/*
 * Records one contract-work log entry: an item name, an amount, a date, remarks and up to six
 * remark images, which are then sent to the server as a new record or as an update to an existing
 * one. newInstance packs the project group, the date and an optional existing record into the
 * arguments, and preInitView reads them back. loadData binds the views and then either fills the
 * form from the record or looks up the worker id for a new record. Each server call is posted with
 * OkHttp; on the callback thread the body is read, passed through ResponseDecoder.decode and
 * parsed with Gson, and the outcome is shown on the UI thread. The record-level calls treat status
 * -103 as an expired login. imagePaths keeps the image URLs with a trailing empty entry as the add
 * slot, and uploadedPaths tracks uploads that have not yet been saved so that onDestroyView can
 * ask the server to delete them.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.Manifest;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.AddImgListAdapter;
import com.fenvorix.jxzl.bean.BasePage;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.event.DelectEvent;
import com.fenvorix.jxzl.ui.dialog.DateSelectDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.SdCardUtils;
import com.fenvorix.jxzl.widget.transform.GridSpacingItemDecoration;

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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Views are bound with ButterKnife inside loadData, not when the view is inflated, so any bound
 * field is null until loadData has run. rootView and activity are inherited names used here
 * without being declared in this class.
 */
public class ContractorFragment extends BaseFragment {

    /**
     * Passed to requestPermissions for the storage permission; onRequestPermissionsResult matches
     * on it to resume image picking once access is granted.
     */
    private static final int ADD_IMG_REQUEST_CODE = 102;

    /**
     * Read from the pgId argument and sent as pgId on save; fillFromRecord replaces it with the
     * existing record's project group id when that group is present.
     */
    private String projectGroupId;
    private String projectGroupName;
    /**
     * Date text from the mTime argument; loadData both shows it and seeds selectedCalendar with
     * it, so a new record defaults to this date until another one is picked.
     */
    private String recordDate;

    @BindView(R.id.et_item_name)
    EditText etItemName;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_record_work_entry_name)
    TextView tvEntryName;
    @BindView(R.id.tv_remarks)
    EditText tvRemarks;
    @BindView(R.id.tv_record_work_workmates_name)
    TextView tvWorkmatesName;
    @BindView(R.id.tv_record_work_time)
    TextView tvTime;
    @BindView(R.id.rf_record_work_workmates_name)
    RadiusFrameLayout rfWorkmatesName;
    @BindView(R.id.ll_edit_info)
    LinearLayout llEdit;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * The date sent as addDateStr. It is set from the arguments, from the record or from the date
     * picker, and it is posted on EventBus after a successful save.
     */
    private CalendarBean selectedCalendar;
    /**
     * The worker the log is booked to. It is copied from an existing record, or else taken from
     * the first match returned by loadWorkmates; it stays null if neither supplies one.
     */
    private String workersId;
    /**
     * Image URLs shown by imageAdapter. While fewer than six images are present, the last entry is
     * an empty string that serves as the add slot, so the list never holds more than six entries.
     * Every change is followed by notifyDataSetChanged on imageAdapter.
     */
    private List<String> imagePaths;
    /**
     * URLs uploaded during this screen's life and not yet committed by a save. A successful save
     * clears the list, and deleting an image removes its URL. onDestroyView sends a server delete
     * for every URL still listed.
     */
    private List<String> uploadedPaths;
    /**
     * Built once in initDatePicker, shown on a tv_time click, and released and cancelled in
     * onDestroyView.
     */
    private DateSelectDialog dateDialog;
    private AddImgListAdapter imageAdapter;
    /**
     * Created in loadData. Until then, showLoading and dismissLoading do nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Returned by ButterKnife.bind in loadData and unbound in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The existing record from the arguments. A non-null value puts the screen in edit mode and
     * supplies the id used for both update and delete.
     */
    private RecordWorkBean recordWork;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;

    /**
     * Stores the values under the keys pgId, pgName, mTime and mRwb, which preInitView reads back.
     * recordWorkBean may be null to create a new record.
     */
    public static ContractorFragment newInstance(String projectGroupId, String projectGroupName, String recordDate, RecordWorkBean recordWorkBean) {
        Bundle args = new Bundle();
        args.putString("pgId", projectGroupId);
        args.putString("pgName", projectGroupName);
        args.putString("mTime", recordDate);
        args.putParcelable("mRwb", recordWorkBean);
        ContractorFragment fragment = new ContractorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 删除
     */
    private void deleteRecord() {
        // Each outcome handler in the callback below dismisses this dialog. The handlers only run
        // while the fragment's activity is still present.
        showLoading("正在删除...");

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        // The sign is computed over the same endpoint path that the request URL appends, so the
        // two strings must change together.
        builder.add("sign", SignUtils.sign("app/book/delWorkLog"));
        // Dereferences recordWork, so this call is only valid in edit mode, where the record is
        // non-null.
        builder.add("id", recordWork.getId());
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/book/delWorkLog");
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        // enqueue runs the callback on an OkHttp worker thread, so every view update inside it is
        // posted with runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty body, an empty decode result and a Gson exception each go to their own
                // handler, and all three show the same delete-failure text.
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                // An empty string returned from decode is treated as a failed decode rather than
                // as valid data.
                String data = ResponseDecoder.decode(string);
                if (TextUtils.isEmpty(data)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onDecryptFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean<BasePage<RecordWorkBean>> baseBean = gson.fromJson(data, new TypeToken<BaseBean>() {
                    }.getType());
                    // getActivity returns null once the fragment is detached; in that case the
                    // parsed result is not delivered.
                    if (ContractorFragment.this.getActivity() != null) {
                        ContractorFragment.this.getActivity().runOnUiThread(() -> onDeleteRecordResult(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (ContractorFragment.this.activity != null) {
                    ContractorFragment.this.activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            /**
             * 链接失败
             */
            private void onLinkFailed() {
                dismissLoading();
                showMessage("链接失败");
            }

            /**
             * 空数据
             */
            private void onEmptyResponse() {
                dismissLoading();
                showMessage("删除失败");
            }

            /**
             * 解密失败
             */
            private void onDecryptFailed() {
                dismissLoading();
                showMessage("删除失败");
            }

            /**
             * 解析失败
             */
            private void onParseFailed() {
                dismissLoading();
                showMessage("删除失败");
            }

            /**
             * 删除记录
             */
            private void onDeleteRecordResult(BaseBean baseBean) {
                dismissLoading();
                // Success requires isSuccess to be true and the status code to be 1. A status of
                // -103 with isSuccess false is treated as an expired login, and any other reply
                // shows the server's own message.
                if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                    showMessage("删除成功");
                    // 将新上传的图片添加到临时列表
                    uploadedPaths.clear();
                    uploadedPaths.addAll(imagePaths);
                    // Subscribers are told through EventBus that the record is gone before the
                    // host activity is closed.
                    EventBus.getDefault().post(new DelectEvent());
                    getActivity().finish();
                } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                    // Clearing the cached user data and posting an empty UserBean lets subscribers
                    // react to the logout before the login screen opens.
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    EventBus.getDefault().post(new UserBean());
                    if (ContractorFragment.this.activity != null) {
                        // This handler already runs on the UI thread, and Activity.runOnUiThread
                        // executes the action at once when called from that thread.
                        ContractorFragment.this.activity.runOnUiThread(() -> onSessionTimeout());
                    }
                } else {
                    // This branch is also reached when baseBean is null, and then the generic
                    // failure text is shown.
                    showMessage(baseBean != null ? baseBean.getMessage() : "删除失败");
                }

            }

            /**
             * 登录超时
             */
            private void onSessionTimeout() {
                showMessage("登录超时");
                activity.openActivity(WxLoginActivity.class);
            }

        });
    }

    /**
     * 删除图片
     */
    private void deleteImage(String path, final int position) {
        // Removes a single image from the server and then from the list. Only the url field is
        // posted; unlike the record calls, no uid or sign is sent.
        showLoading("正在删除...");

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("url", path);
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/file/delFile");
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                String data = ResponseDecoder.decode(string);
                if (TextUtils.isEmpty(data)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onDecryptFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean<String> baseBean = gson.fromJson(data, new TypeToken<BaseBean>() {
                    }.getType());
                    if (ContractorFragment.this.getActivity() != null) {
                        // position and path are captured from the method arguments, so the result
                        // handler removes the same entry that was tapped.
                        ContractorFragment.this.getActivity().runOnUiThread(() -> onDeleteResult(baseBean, position, path));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (ContractorFragment.this.activity != null) {
                    ContractorFragment.this.activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            /**
             * 链接失败
             */
            private void onLinkFailed() {
                dismissLoading();
                showMessage("链接失败");
            }

            /**
             * 空数据
             */
            private void onEmptyResponse() {
                dismissLoading();
                showMessage("删除失败");
            }

            /**
             * 解密失败
             */
            private void onDecryptFailed() {
                dismissLoading();
                showMessage("删除失败");
            }

            /**
             * 解析失败
             */
            private void onParseFailed() {
                dismissLoading();
                showMessage("删除失败");
            }

            /**
             * 删除返回
             */
            private void onDeleteResult(BaseBean<String> baseBean, int position, String url) {
                dismissLoading();
                // The list is changed only when the server confirms the delete; on failure the
                // image stays and the server message is shown.
                if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                    showMessage("删除成功");
                    // A full list has six entries and a non-empty sixth entry, so it has no add
                    // slot. Removing one image and appending an empty string brings the slot back:
                    // six URLs with index 2 deleted become five URLs plus the empty slot.
                    // Otherwise the list already ends with the slot, and only the entry is
                    // removed.
                    if (imagePaths.size() == 6 && !TextUtils.isEmpty(imagePaths.get(5))) {
                        imagePaths.remove(position);
                        imagePaths.add("");
                    } else {
                        imagePaths.remove(position);
                    }
                    // 从已上传图片中移除
                    if (uploadedPaths != null && uploadedPaths.size() > 0) {
                        for (int i = 0; i < uploadedPaths.size(); i++) {
                            if (url.equals(uploadedPaths.get(i))) {
                                uploadedPaths.remove(i);
                                break;
                            }
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                } else {
                    showMessage(baseBean != null ? baseBean.getMessage() : "删除失败");
                }
            }

        });

    }

    /**
     * 删除已上传的图片
     */
    private void deleteUploadedImage(String path, final int position) {
        // Silent variant used by onDestroyView: it shows no loading dialog, and it ignores an
        // empty body, a failed decode, a parse error and a network failure alike.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("url", path);
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/file/delFile");
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                String data = ResponseDecoder.decode(string);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean<String> baseBean = gson.fromJson(data, new TypeToken<BaseBean>() {
                    }.getType());
                    // Only a parsed response is handed to the UI thread, and only while the
                    // fragment still has an activity.
                    if (ContractorFragment.this.getActivity() != null) {
                        ContractorFragment.this.getActivity().runOnUiThread(() -> onDeleteUploaded(baseBean, position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }

            /**
             * 删除已上传的图片
             */
            private void onDeleteUploaded(BaseBean<String> baseBean, int position) {
                dismissLoading();
                if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                    // Removes the captured path by value, not by index; the position argument
                    // plays no part in this removal.
                    uploadedPaths.remove(path);
                } else {
                    showMessage(baseBean != null ? baseBean.getMessage() : "加载失败");
                }

            }

        });
    }

    /**
     * 备注 内容
     */
    private String getRemarks() {
        // Trimmed remarks text, sent as the remarks field on save.
        return tvRemarks.getText().toString().trim();
    }

    /**
     * 根据","来生成 图片集合
     */
    private List<String> splitImagePaths(String imgString) {
        // Returns null for null or blank input; otherwise it returns a fixed-size list from
        // Arrays.asList, which callers copy rather than modify. One leading comma is stripped
        // first. String.split drops trailing empty strings, so "a,b," yields [a, b].
        String[] imgArray = null;
        List<String> imgList = null;
        if (imgString != null && imgString.trim().length() > 0) {
            if (imgString.startsWith(",")) {
                imgString = imgString.substring(1);
            }
            if (imgString.contains(",")) {
                imgArray = imgString.split("\\,");
                imgList = Arrays.asList(imgArray);
            } else {
                // With no comma present, the whole string is treated as a single URL.
                imgList = Arrays.asList(imgString);
            }
        }
        return imgList;
    }

    /**
     * 将图片路径和，拼接到一起
     */
    private String joinImagePaths() {
        // Joins every entry, including the empty add slot, so [a, b, ""] becomes "a,b," and an
        // empty list gives "". When a record is loaded again, splitImagePaths discards that
        // trailing comma.
        StringBuilder stringBuilder = new StringBuilder();
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                stringBuilder.append(imagePaths.get(i));
                if (i < imagePaths.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取分项名称
     */
    private String getItemName() {
        // Trimmed item name. Because of the trim, whitespace-only input counts as empty in the
        // save check in onClick.
        return etItemName.getText().toString().trim();
    }

    /**
     * 获取金额
     */
    private String getMoneyText() {
        // Trimmed amount text, sent unchanged as todayMoney; the watcher from initMoneyWatcher
        // limits it to two decimals while the user types.
        return etMoney.getText().toString().trim();
    }

    /**
     * 获取金额数值
     */
    public double getMoneyValue() {
        // Returns 0.0 for empty text and for text that Double.parseDouble rejects, such as
        // "1.2.3". The save check in onClick then refuses any value that is not greater than zero.
        if (TextUtils.isEmpty(getMoneyText())) {
            return 0.0;
        }
        try {
            return Double.parseDouble(getMoneyText());
        } catch (Exception ignored) {

        }
        return 0.0;
    }

    /**
     * 加载班组列表
     */
    private void loadWorkmates() {
        // Runs only in create mode. It searches the worker list using the logged-in user's own
        // account as the key, asking for page 1 with 10 items, and the first match becomes
        // workersId.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/workersList"));
        builder.add("searchKey", JxzlApp.getInstance().getUserBean().getAccount());
        builder.add("pageNo", "1");
        builder.add("pageSize", "10");
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/book/workersList");
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                String data = ResponseDecoder.decode(string);
                if (TextUtils.isEmpty(data)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onDecryptFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // Parsed with the full generic type, so getData returns a BasePage whose list
                    // holds WorkmatesBean items.
                    BaseBean<BasePage<WorkmatesBean>> baseBean = gson.fromJson(data, new TypeToken<BaseBean<BasePage<WorkmatesBean>>>() {
                    }.getType());
                    if (ContractorFragment.this.getActivity() != null) {
                        ContractorFragment.this.getActivity().runOnUiThread(() -> onWorkmatesResult(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (ContractorFragment.this.activity != null) {
                    ContractorFragment.this.activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            /**
             * 链接失败
             */
            private void onLinkFailed() {
                // This call opens no loading dialog, so its failure handlers only show a message.
                showMessage("链接失败");
            }

            /**
             * 空数据
             */
            private void onEmptyResponse() {
                showMessage("获取信息失败");
            }

            /**
             * 解密失败
             */
            private void onDecryptFailed() {
                showMessage("获取信息失败");
            }

            /**
             * 解析失败
             */
            private void onParseFailed() {
                showMessage("获取信息失败");
            }

            /**
             * 工友列表回调
             */
            private void onWorkmatesResult(BaseBean<BasePage<WorkmatesBean>> baseBean) {
                if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                    if (baseBean.getData() != null && baseBean.getData().getList() != null && baseBean.getData().getList().size() > 0) {
                        // Only the first entry of the page is used. With an empty list, workersId
                        // keeps its previous value.
                        workersId = baseBean.getData().getList().get(0).getId();
                    }
                } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    EventBus.getDefault().post(new UserBean());
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onSessionTimeout());
                    }
                } else {
                    showMessage(baseBean != null ? baseBean.getMessage() : "获取信息失败");
                }

            }

            /**
             * 会话超时
             */
            private void onSessionTimeout() {
                showMessage("登录超时");
                activity.openActivity(WxLoginActivity.class);
            }

        });
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {
        // Only the single-date callback does anything: picking a date updates the label and
        // replaces selectedCalendar, and a null selection is ignored. onDatesConfirmed is left
        // empty.
        dateDialog = new DateSelectDialog(getActivity(), R.style.dialog, projectGroupId, 1, new DateSelectDialog.DateSelectCallback() {
            @Override
            public void onDateSelected(CalendarBean calendarDate) {
                if (calendarDate != null) {
                    showDate(calendarDate.getDate());
                    selectedCalendar = calendarDate;
                }
            }

            @Override
            public void onDatesConfirmed(List<CalendarBean> calendarDates) {

            }
        });
    }

    /**
     * 初始化图片列表
     */
    private void initImageList() {
        // Starts with one empty entry so that the adapter shows only the add slot.
        imagePaths = new ArrayList<>();
        imagePaths.add("");
        imageAdapter = new AddImgListAdapter(imagePaths, getContext());
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imageAdapter);
        imageAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // An image that already appears in an existing record's remarkImg asks for
                // confirmation before it is deleted. Images uploaded during this session are
                // deleted at once. contains is a substring test on the comma-joined remarkImg
                // text.
                if (recordWork != null && !TextUtils.isEmpty(recordWork.getId()) && !TextUtils.isEmpty(recordWork.getRemarkImg()) && recordWork.getRemarkImg().contains(imagePaths.get(position))) {
                    showConfirmDialog("温馨提示", "确定要删除此图片？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteImage(imagePaths.get(position), position);
                        }
                    }, "确定", null, "取消");
                } else {
                    deleteImage(imagePaths.get(position), position);
                }
            }

            @Override
            public void onAddClick(int position) {
                // The tapped position is not used; onUploadResult always places a new image just
                // before the trailing add slot.
                checkSdCardAndPick();
            }
        });
    }

    /**
     * 金额输入格式化
     */
    private void initMoneyWatcher() {
        //金额设置保留两位小数
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. Each setText inside limitDecimalInput fires this watcher
                // again, and that second pass finds the text already in range and leaves it
                // unchanged.
                limitDecimalInput(s, 2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检查 SD卡 和选择图片
     */
    private void checkSdCardAndPick() {
        // No picker is opened while external storage is not mounted; a message is shown instead.
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        requestPickPermission();
    }

    /**
     * 请求选择图片
     */
    private void requestPickPermission() {
        // Runtime permission checks apply from API 23 (M). On older versions the permission is
        // granted at install time, so picking starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Fragment.requestPermissions sends the answer to this fragment's
                // onRequestPermissionsResult, which continues with pickImages when access is
                // granted.
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        ADD_IMG_REQUEST_CODE);
                return;
            }
        }
        pickImages();
    }

    /**
     * 加载图片
     */
    private void pickImages() {
        // The radio picker returns one image. Its original path is wrapped in a list because Luban
        // loads a list of paths.
        RxGalleryFinalApi.openRadioSelectImage(getActivity(), new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageRadioResultEvent>() {
            @SuppressLint("CheckResult")
            @Override
            protected void onEvent(ImageRadioResultEvent imageMultipleResultEvent) {
                showLoading("正在处理图片...");
                List<String> paths = new ArrayList<>();
                paths.add(imageMultipleResultEvent.getResult().getOriginalPath());
                // observeOn(Schedulers.io()) comes before map, so the Luban compression runs on an
                // io thread. The second observeOn moves the compressed files back to the main
                // thread for the upload and dialog calls.
                Flowable.just(paths)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<String>, List<File>>() {
                            @Override
                            public List<File> apply(@NonNull List<String> list) throws IOException {
                                Luban.Builder builder = Luban.with(ContractorFragment.this.getBaseActivity());
                                builder.load(list);
                                // get compresses synchronously and returns the output files. An
                                // IOException thrown here reaches the error consumer, which shows
                                // the image-processing failure text.
                                return builder.get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(@NonNull List<File> files) {
                                // Both consumers return early once isActivityDestroyed reports
                                // true, so no view or dialog is touched after the screen is gone.
                                if (isActivityDestroyed()) {
                                    return;
                                }
                                for (File file : files) {
                                    // Each compressed file is uploaded by its absolute path, and
                                    // each upload extends imagePaths in onUploadResult.
                                    uploadImage(file.getAbsolutePath());
                                }
                                dismissLoading();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                                if (isActivityDestroyed()) {
                                    return;
                                }
                                dismissLoading();
                                showMessage("图片处理失败");
                            }
                        });
            }
        }, true);
    }

    /**
     * 限制小数点后的
     *
     * @param decimals 小数位数
     */
    private void limitDecimalInput(CharSequence s, int decimals) {

        // 如果首位是0，并且长度大于1，并且第二位不是小数点，则格式化
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
            // A leading zero followed by anything other than a point is dropped, with the cursor
            // placed after the first remaining character: "05" becomes "5", and "00" becomes "0".
            // Text such as "0.5" is left as it is.
            etMoney.setText(s.toString().substring(1));
            etMoney.setSelection(1);
            return;
        }
        // 如果首位是小数点，则在前面补0
        if (s.toString().startsWith(".")) {
            // A point typed first is replaced by "0.", with the cursor at its end.
            etMoney.setText("0.");
            etMoney.setSelection(2);
            return;
        }
        // 限制小数点位数
        if (s.toString().contains(".")) {
            // The number of digits after the point is length − 1 − indexOf("."). For "12.345" with
            // 2 decimals that is 6 − 1 − 2 = 3, which exceeds 2, so the text is cut at 2 + 2 + 1 =
            // 5, giving "12.34" with the cursor at the end.
            if (s.length() - 1 - s.toString().indexOf(".") > decimals) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + decimals + 1);
                etMoney.setText(s);
                etMoney.setSelection(s.length());
            }
        }
    }

    /**
     * 展示日期
     */
    private void showDate(String calendarStr) {
        // Turns text of the form A-B-C into A年B月C日 by splitting at the first and last dash. If
        // there is no dash, the year and day parts are empty and the label reads 年日. The month is
        // added only when both dash indexes are above zero.
        StringBuilder dateStr = new StringBuilder();
        int indexTime = calendarStr.indexOf("-"); // 年
        int indexTime4 = calendarStr.lastIndexOf("-"); // 月
        dateStr.append(indexTime > 0 ? calendarStr.substring(0, indexTime) : "").append("年");
        if (indexTime > 0 && indexTime4 > 0) {
            String month = indexTime4 > 0 ? calendarStr.substring(indexTime + 1, indexTime4) : "";
            dateStr.append(month).append("月");
        }
        String day = indexTime4 > 0 ? calendarStr.substring(indexTime4 + 1) : "";
        dateStr.append(day).append("日");
        tvTime.setText(dateStr);
    }

    /**
     * 将记录的数据填充
     */
    private void fillFromRecord() {
        // A record without workers leaves workersId as null.
        workersId = recordWork.getWorkers() != null ? recordWork.getWorkers().getId() : null;
        // The record's own project group replaces the id from the arguments, so an update is sent
        // under that group.
        if (recordWork.getProjectGroup() != null) {
            projectGroupId = recordWork.getProjectGroup().getId();
            tvEntryName.setText(recordWork.getProjectGroup().getProjectName());
        }
        etItemName.setText(recordWork.getBaojobPgname());
        // selectedCalendar is rebuilt from the record's date, so an update keeps that date unless
        // the picker supplies another.
        if (!TextUtils.isEmpty(recordWork.getAddDateStr())) {
            showDate(recordWork.getAddDateStr());
            selectedCalendar = new CalendarBean();
            selectedCalendar.setDate(recordWork.getAddDateStr());
            tvTime.setEnabled(false); // 置灰
        }
        if (recordWork.getWorkers() != null) {
            rfWorkmatesName.setVisibility(View.VISIBLE);
            tvWorkmatesName.setText(recordWork.getWorkers().getName());
        }
        // Concatenating with "" turns getTodayMoney into text. The money watcher is already
        // attached at this point, so limitDecimalInput also runs on this value.
        etMoney.setText("" + recordWork.getTodayMoney());
        tvRemarks.setText(recordWork.getRemarks());
        // Loaded URLs replace the initial add slot. The slot is appended again only when fewer
        // than six images were loaded.
        if (!TextUtils.isEmpty(recordWork.getRemarkImg())) {
            imagePaths.clear();
            imagePaths.addAll(splitImagePaths(recordWork.getRemarkImg()));
            if (imagePaths.size() < 6) {
                imagePaths.add("");
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存记录
     */
    private void saveRecord() {
        // With no record or an empty id, the data goes to saveWorkLog as a new log; otherwise it
        // goes to upWorkLog. The same path string is both signed and posted to, and for a new log
        // id is sent as an empty string.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign(TextUtils.isEmpty(recordWork != null ? recordWork.getId() : "") ? "app/book/saveWorkLog" : "app/book/upWorkLog"));
        builder.add("id", recordWork != null ? recordWork.getId() : "");
        builder.add("pgId", projectGroupId);
        builder.add("workersId", workersId);
        builder.add("logType", "1");
        builder.add("baojobPgname", getItemName());
        builder.add("todayMoney", getMoneyText());
        builder.add("remarks", getRemarks());
        // The comma-joined image list. It ends with a comma while the add slot is present.
        builder.add("remarkImg", joinImagePaths());
        // The "0" fallback applies only when selectedCalendar is null, which the check in onClick
        // already rejects before saving.
        builder.add("addDateStr", selectedCalendar != null ? selectedCalendar.getDate() : "0");
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + (TextUtils.isEmpty(recordWork != null ? recordWork.getId() : "") ? "app/book/saveWorkLog" : "app/book/upWorkLog"));
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.dismissLoading();
                        ContractorFragment.this.activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                String data = ResponseDecoder.decode(string);
                if (TextUtils.isEmpty(data)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.dismissLoading();
                        ContractorFragment.this.activity.runOnUiThread(() -> onDecryptFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean<BasePage<RecordWorkBean>> baseBean = gson.fromJson(data, new TypeToken<BaseBean<BasePage<RecordWorkBean>>>() {
                    }.getType());
                    if (ContractorFragment.this.getActivity() != null) {
                        ContractorFragment.this.getActivity().runOnUiThread(() -> onSaveResult(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (ContractorFragment.this.activity != null) {
                    ContractorFragment.this.activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            /**
             * 链接失败
             */
            private void onLinkFailed() {
                dismissLoading();
                showMessage("链接失败");
            }

            /**
             * 空数据
             */
            private void onEmptyResponse() {
                showMessage("保存失败");
            }

            /**
             * 解密失败
             */
            private void onDecryptFailed() {
                showMessage("保存失败");
            }

            /**
             * 解析失败
             */
            private void onParseFailed() {
                dismissLoading();
                showMessage("保存失败");
            }

            /**
             * 保存记录
             */
            private void onSaveResult(BaseBean<BasePage<RecordWorkBean>> baseBean) {
                dismissLoading();
                if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                    showMessage("保存成功");
                    // Posts the saved date so that subscribers can refresh. Clearing uploadedPaths
                    // keeps onDestroyView from deleting images the saved record now refers to. The
                    // host activity is then closed.
                    EventBus.getDefault().post(selectedCalendar);
                    uploadedPaths.clear();
                    getActivity().finish();
                } else if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    EventBus.getDefault().post(new UserBean());
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onSessionTimeout());
                    }
                } else {
                    showMessage(baseBean != null ? baseBean.getMessage() : "保存失败");
                }

            }

            /**
             * 登录超时
             */
            private void onSessionTimeout() {
                showMessage("登录超时");
                activity.openActivity(WxLoginActivity.class);
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path) {
        // The file is sent as the multipart part named file, using the file's name and the content
        // type image/png. The returned URL arrives as the data of a BaseBean of String.
        showLoading("正在提交图片...");

        File file = new File(path);
        RequestBody fileBody = null;
        if (file.exists()) {
            fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("file", file.getName(), fileBody);
        builder.setType(MultipartBody.FORM);
        MultipartBody files = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/file/qiniuUploadFile");
        requestBuilder.post(files);
        Request request = requestBuilder.build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                if (TextUtils.isEmpty(string)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                String data = ResponseDecoder.decode(string);
                if (TextUtils.isEmpty(data)) {
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onDecryptFailed());
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    BaseBean<String> baseBean = gson.fromJson(data, new TypeToken<BaseBean<String>>() {
                    }.getType());
                    if (ContractorFragment.this.getActivity() != null) {
                        ContractorFragment.this.getActivity().runOnUiThread(() -> onUploadResult(baseBean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ContractorFragment.this.activity != null) {
                        ContractorFragment.this.activity.runOnUiThread(() -> onParseFailed());
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (ContractorFragment.this.activity != null) {
                    // For uploads, the network error text is appended to the failure message.
                    ContractorFragment.this.activity.runOnUiThread(() -> onLinkFailed(e));
                }
            }

            /**
             * 链接失败
             */
            private void onLinkFailed(IOException e) {
                dismissLoading();
                showMessage("链接失败" + e.getMessage());
            }

            /**
             * 空数据
             */
            private void onEmptyResponse() {
                dismissLoading();
                showMessage("图片保存失败");
            }

            /**
             * 解密失败
             */
            private void onDecryptFailed() {
                dismissLoading();
                showMessage("图片保存失败");
            }

            /**
             * 解析失败
             */
            private void onParseFailed() {
                dismissLoading();
                showMessage("图片保存失败");
            }

            /**
             * 上传图片回调
             */
            private void onUploadResult(BaseBean<String> baseBean) {
                dismissLoading();
                if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                    // Removes the last entry, which is the add slot, appends the returned URL, and
                    // adds a new slot while fewer than six entries remain. For example, [a, ""]
                    // becomes [a], then [a, b], then [a, b, ""]. With five URLs plus the slot, the
                    // result is six URLs and no slot.
                    if (imagePaths.size() > 0) {
                        imagePaths.remove(imagePaths.size() - 1);
                    }
                    imagePaths.add(baseBean.getData());
                    if (imagePaths.size() < 6) {
                        imagePaths.add("");
                    }
                    // 将新上传的图片添加到临时列表
                    uploadedPaths.add(baseBean.getData());
                    imageAdapter.notifyDataSetChanged();
                } else {
                    showMessage(baseBean != null ? baseBean.getMessage() : "图片保存失败");
                }

            }

        });

    }

    /**
     * A null negative listener still lets the negative button close the dialog, because
     * AlertDialog dismisses itself after any button is pressed.
     */
    protected void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener listener, String posText, DialogInterface.OnClickListener negListener, String negText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(posText, listener);
        builder.setNegativeButton(negText, negListener);
        builder.show();
    }

    /**
     * 显示加载框
     */
    public void showLoading(String msg) {
        // Has no effect until loadData has created loadingDialog. Each call replaces the message
        // on the same dialog.
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.showLoading();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        // Called by most result handlers, and also by onDestroyView to close any dialog left open.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void preInitView() {
        // Missing keys fall back to empty strings. recordWork stays null when no record was
        // passed, which keeps the screen in create mode.
        super.preInitView();
        Bundle bundle = getArguments();
        if (null != bundle) {
            projectGroupId = bundle.getString("pgId", "");
            projectGroupName = bundle.getString("pgName", "");
            recordDate = bundle.getString("mTime", "");
            recordWork = (RecordWorkBean) bundle.getParcelable("mRwb");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binding has to come first, because every step below reads or sets bound views.
        unbinder = ButterKnife.bind(this, rootView);
        loadingDialog = new LoadingDialog(getContext());
        // uploadedPaths starts empty each time the view is set up, so only images uploaded after
        // this point are tracked.
        uploadedPaths = new ArrayList<>();
        tvEntryName.setText(projectGroupName);
        showDate(recordDate);
        selectedCalendar = new CalendarBean();
        selectedCalendar.setDate(recordDate);
        initDatePicker();
        initMoneyWatcher();
        initImageList();
        // Edit mode hides tv_save and shows the ll_edit_info block. Create mode instead looks up
        // the worker id from the server.
        if (recordWork != null) {
            fillFromRecord();
            tvSave.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
        } else {
            loadWorkmates();
        }
    }

    @OnClick({R.id.tv_save,
            R.id.tv_edit,
            R.id.tv_time,
            R.id.rt_delect})
    public void onClick(View v) {
        // tv_save and tv_edit share one branch; saveRecord chooses between the create and update
        // endpoints.
        switch (v.getId()) {
            case R.id.rt_delect: //删除
                showConfirmDialog("温馨提示", "确定要删除此记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteRecord();
                    }
                }, "确定", null, "取消");
                break;

            case R.id.tv_save: // 保存
            case R.id.tv_edit: // 更新
                // The checks run in order: item name, then date, then amount. The first failure
                // shows a toast and stops. Only a form that passes all three opens the loading
                // dialog, which saveRecord's handlers close.
                if (TextUtils.isEmpty(getItemName())) {
                    ToastUtil.show("请输入分项名称");
                    return;
                }
                if (selectedCalendar == null || TextUtils.isEmpty(selectedCalendar.getDate())) {
                    ToastUtil.show("请选择日期");
                    return;
                }
                if (TextUtils.isEmpty(getMoneyText()) || getMoneyValue() <= 0) {
                    ToastUtil.show("您输入的金额不对");
                    return;
                }
                showLoading("正在保存...");
                saveRecord();
                break;

            case R.id.tv_time: // 选择日期
                // Opens the dialog built in initDatePicker, whose callback updates both the label
                // and selectedCalendar.
                dateDialog.show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contractor;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here clears the ButterKnife-bound view fields.
        unbinder.unbind();
        dismissLoading();
        if (dateDialog != null) {
            // The dialog is released before it is cancelled, and only if initDatePicker built it.
            dateDialog.release();
            dateDialog.cancel();
        }
        // Images uploaded but not saved are deleted from the server. The background thread only
        // enqueues the OkHttp calls, whose callbacks arrive later on OkHttp threads.
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < uploadedPaths.size(); i++) {
                        deleteUploadedImage(uploadedPaths.get(i), i);
                    }
                }
            }).start();
        }
    }

    @SuppressLint({"NewApi"})
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ADD_IMG_REQUEST_CODE:
                // 0 is PackageManager.PERMISSION_GRANTED. An empty result array is treated the
                // same way as a denial.
                if (grantResults.length == 0 || grantResults[0] != 0) {
                    ToastUtil.show(getString(R.string.permission_sd));
                    return;
                }
                // Picking resumes only after the storage permission has been granted.
                pickImages();
                return;
            default:
                return;
        }
    }

}
