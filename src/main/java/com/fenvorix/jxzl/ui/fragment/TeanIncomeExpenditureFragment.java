/*
 * Records one income or expense entry for a project. The user picks a date, a worker (only for
 * expenses), a type, an amount, a remark and up to six images, then saves. Arguments from
 * newInstance are read in preInitView. loadData then binds the views, sets up the date dialog,
 * image grid, amount filter and worker grid, and starts the worker and type list requests. Every
 * server call follows the same path: an enqueued OkHttp post, the body decoded by ResponseDecoder,
 * parsed by Gson into a BaseBean, and handled on the UI thread via runOnUiThread, where the shared
 * loading dialog is dismissed. Images are compressed with Luban, uploaded at once and tracked in
 * uploadedImgUrls; any not followed by a successful save are deleted from the server in
 * onDestroyView.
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

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.AddImgListAdapter;
import com.fenvorix.jxzl.adapter.SelectedWorkersAdapter;
import com.fenvorix.jxzl.bean.BookkeepTypeBean;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.PutOutTypeBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.ui.activity.ChoosingWorkersActivity;
import com.fenvorix.jxzl.ui.activity.ReduceWorkersActivity;
import com.fenvorix.jxzl.ui.dialog.DateSelectDialog;
import com.fenvorix.jxzl.ui.dialog.JzTypeSelectDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

/**
 * paramType 2 puts the form in income mode: the worker grid is hidden, put types are offered,
 * accountType is sent as "1" and no worker is required. Any other value is expense mode, where a
 * worker must be selected before saving.
 */
public class TeanIncomeExpenditureFragment extends BaseFragment {
    @BindView(R.id.rl_men)
    RadiusLinearLayout rlMen;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_remarks)
    EditText tvRemarks;
    @BindView(R.id.input_money_numb)
    EditText inputMoneyNumb;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_entry_name)
    TextView tvEntryName;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rv_men)
    RecyclerView rvMen;
    //选中的工人
    private WorkmatesBean selectedWorker;
    //选中的出入账类型
    private PutOutTypeBean selectedOutType;
    //选中的日期
    private CalendarBean selectedCalendar;
    /**
     * Reads and redraws workersList directly, so every change to that list must be followed by a
     * notify call on this adapter.
     */
    private SelectedWorkersAdapter workersAdapter;
    /**
     * The same list instance is handed to workersAdapter, so loadWorkers refreshes the grid with
     * clear and addAll on this list rather than by replacing it.
     */
    private List<WorkmatesBean> workersList;
    /**
     * Read from the "param_type" argument, defaulting to 1 when absent. Only the value 2 changes
     * behaviour anywhere in this class.
     */
    private int paramType;
    /**
     * Stays -1 until a type is chosen. It is passed to JzTypeSelectDialog so that reopening the
     * dialog shows the previous choice.
     */
    private int selectedTypeIndex = -1;
    private String projectId;
    private String leaderId;
    private String cashierId;
    private String projectName;
    /**
     * Date string from the "mTime" argument. It is shown through setDateText and copied into
     * selectedCalendar, so a form opened without touching the date dialog still has a date to
     * send.
     */
    private String selectedDate;
    private DateSelectDialog dateDialog;//日历类型选择框
    /**
     * Renders imgList; the add and delete callbacks it reports are wired in initImgList.
     */
    private AddImgListAdapter imgAdapter;
    /**
     * Backs the image grid. Uploaded URLs come first, followed by one "" placeholder for the add
     * cell while there are fewer than six images. With six images there is no placeholder.
     * uploadImage and deleteImage both rely on this layout.
     */
    private List<String> imgList;
    /**
     * Created in loadData; until then showLoading and dismissLoading do nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stays null until tallyTypeList returns a non-empty out-type list; showTypeSelectDialog does
     * nothing while it is null.
     */
    private BookkeepTypeBean bookkeepTypeBean;
    /**
     * Existing record from the "mRw" argument, possibly null. Its id is sent on save, and its
     * remarkImg decides whether deleting an image asks for confirmation first.
     */
    private RecordWorkBean recordWork;
    private List<String> uploadedImgUrls; // 本次表单中已上传到服务器的图片URL列表（用于离开时清理）
    /**
     * Set in loadData and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * 上传图片到服务器
     */
    private void uploadImage(String imagePath) {
        // Posts the file as the multipart part "file" to the upload endpoint. On success the
        // returned URL takes the place of the trailing placeholder, and the URL is recorded for
        // cleanup.
        showLoading("正在提交图片...");
        File file = new File(imagePath);
        RequestBody imgBody = null;
        if (file.exists()) {
            // The part's media type is always image/png, whatever format the compressed file has;
            // the body is built only when the file exists.
            imgBody = RequestBody.create(MediaType.parse("image/png"), file);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("file", file.getName(), imgBody);
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.build();

        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/file/qiniuUploadFile");
        request.post(body);
        Request build = request.build();
        OkHttpClient m = new OkHttpClient();
        m.newCall(build).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread and reads the whole body here. Anything touching
                // views or imgList has to be handed to runOnUiThread, as every branch below does.
                String respStr = response.body().string();
                if (TextUtils.isEmpty(respStr)) {
                    // With no host activity the result is dropped, and the loading dialog is left
                    // as it was.
                    if (activity != null) {
                        activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                // An empty decode result counts as failure just like an empty body, so both show
                // the same message.
                String decryptContent = ResponseDecoder.decode(respStr);
                if (TextUtils.isEmpty(decryptContent)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The anonymous TypeToken keeps the generic argument, so getData returns the
                    // uploaded URL as a String rather than an untyped map.
                    BaseBean<String> result = gson.fromJson(decryptContent, new com.google.gson.reflect.TypeToken<BaseBean<String>>(){}.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onUploadResult(result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseError());
                    }
                }
            }

            private void onUploadResult(BaseBean<String> result) {
                dismissLoading();
                // Success needs both isSuccess and statusCode 1; any other combination falls to
                // the message branch.
                if (result != null && result.isSuccess() && result.getStatusCode() == 1) {
                    // Assumes the last entry is the placeholder. Example: ["a",""] drops "" to
                    // give ["a"], adds "b" to give ["a","b"], and since the size 2 is under 6
                    // re-adds "" for ["a","b",""]. On the sixth upload, ["1".."5",""] becomes six
                    // URLs with no placeholder, so the add cell disappears.
                    if (imgList.size() > 0) {
                        imgList.remove(imgList.size() - 1);
                    }
                    imgList.add(result.getData());
                    if (imgList.size() < 6) {
                        imgList.add("");
                    }
                    // 记录已上传的图片URL
                    uploadedImgUrls.add(result.getData());
                    imgAdapter.notifyDataSetChanged();
                } else {
                    // Shows the server's message when a bean was parsed, otherwise a generic
                    // failure text.
                    showMessage(result != null ? result.getMessage() : "图片保存失败");
                }
            }

            // The three local failure paths behave the same way: they dismiss the dialog and show
            // one message, with no retry and no change to imgList.
            private void onParseError() {
                dismissLoading();
                showMessage("图片保存失败");
            }

            private void onDecodeFailed() {
                dismissLoading();
                showMessage("图片保存失败");
            }

            private void onEmptyResponse() {
                dismissLoading();
                showMessage("图片保存失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed(e));
                }
            }

            // Unlike the other request methods, this shows the IOException message after the
            // connection-failure text.
            private void onLinkFailed(IOException e) {
                dismissLoading();
                showMessage("链接失败" + e.getMessage());
            }
        });
    }

    /**
     * 删除服务器上的图片
     */
    private void deleteImage(String imgUrl, int position) {
        // Asks the server to delete the file at imgUrl. The local list entry at position is
        // removed only after the server reports success, so a failed delete leaves the grid
        // unchanged.
        showLoading("正在删除...");
        FormBody.Builder body = new FormBody.Builder();
        body.add("url", imgUrl);
        FormBody body1 = body.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/file/delFile");
        request.post(body1);
        Request build = request.build();
        OkHttpClient m = new OkHttpClient();
        m.newCall(build).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                String decryptContent = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptContent)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // Parsed as a raw BaseBean because only the status fields are read.
                    BaseBean bean = gson.fromJson(decryptContent, new com.google.gson.reflect.TypeToken<BaseBean>(){}.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onDeleteResult(bean, position, imgUrl));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseError());
                    }
                }
            }

            private void onDeleteResult(BaseBean bean, int position, String imgUrl) {
                dismissLoading();
                if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                    showMessage("删除成功");
                    // When six images fill the grid there is no placeholder, so removing one must
                    // append "" to bring back the add cell. Example: six URLs, delete position 2,
                    // giving five URLs plus "". Otherwise the placeholder is already last, and
                    // removing the entry is enough.
                    if (imgList.size() == 6 && !TextUtils.isEmpty(imgList.get(5))){
                        imgList.remove(position);
                        imgList.add("");
                    } else {
                        imgList.remove(position);
                    }
                    // 同步移除已上传URL
                    if (uploadedImgUrls != null && uploadedImgUrls.size() > 0) {
                        // Removes only the first matching URL. Images that came from recordWork
                        // and were not uploaded in this session are not in the list, so nothing is
                        // removed for them.
                        for (int i = 0; i < uploadedImgUrls.size(); i++) {
                            if (imgUrl.equals(uploadedImgUrls.get(i))) {
                                uploadedImgUrls.remove(i);
                                break;
                            }
                        }
                    }
                    imgAdapter.notifyDataSetChanged();
                } else {
                    // A rejected delete keeps both imgList and uploadedImgUrls unchanged.
                    showMessage(bean != null ? bean.getMessage() : "删除失败");
                }
            }

            private void onParseError() {
                dismissLoading();
                showMessage("删除失败");
            }

            private void onDecodeFailed() {
                dismissLoading();
                showMessage("删除失败");
            }

            private void onEmptyResponse() {
                dismissLoading();
                showMessage("删除失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            private void onLinkFailed() {
                dismissLoading();
                showMessage("链接失败");
            }
        });
    }

    // 静默删除服务器文件（用于界面销毁时的清理）
    private void deleteFileQuietly(String imgUrl, int position) {
        // Same delete endpoint as deleteImage, but with no loading dialog and no messages on
        // empty, undecodable or unparsable replies. Used only from onDestroyView.
        FormBody.Builder body = new FormBody.Builder();
        body.add("url", imgUrl);
        FormBody body1 = body.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/file/delFile");
        request.post(body1);
        Request build = request.build();
        OkHttpClient m = new OkHttpClient();
        m.newCall(build).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    return;
                }
                String decryptContent = ResponseDecoder.decode(responseBody);
                // Stops without any callback on an empty decode result, so the URL stays in
                // uploadedImgUrls.
                if (TextUtils.isEmpty(decryptContent)) return;
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean bean = gson.fromJson(decryptContent, new com.google.gson.reflect.TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onDeleteResult(bean, position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void onDeleteResult(BaseBean bean, int position) {
                dismissLoading();
                if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                    // remove(Object) drops the first list entry equal to imgUrl.
                    uploadedImgUrls.remove(imgUrl);
                } else {
                    showMessage(bean != null ? bean.getMessage() : "加载失败");
                }
            }

            // Network failures are ignored, and the URL stays in uploadedImgUrls.
            @Override
            public void onFailure(Call call, IOException e) {
                // ignore
            }
        });
    }

    private void loadBookkeepTypes() {
        // Posts an empty form, with no uid or sign, to tallyTypeList. The reply is a
        // BookkeepTypeBean that carries both the put (income) and out (expense) type lists.
        FormBody.Builder body = new FormBody.Builder();
        FormBody body1 = body.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/book/u/tallyTypeList");
        request.post(body1);
        Request build = request.build();
        OkHttpClient m = new OkHttpClient();
        m.newCall(build).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                String decryptContent = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptContent)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The variable is a raw BaseBean even though the token names BookkeepTypeBean,
                    // which is why getData is cast in onTypesResult.
                    BaseBean bean = gson.fromJson(decryptContent, new com.google.gson.reflect.TypeToken<BaseBean<BookkeepTypeBean>>(){}.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onTypesResult(bean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseError());
                    }
                }
            }

            private void onTypesResult(BaseBean bean) {
                dismissLoading();
                if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                    // The bean is stored only when the out-type list is non-empty. If it is empty,
                    // bookkeepTypeBean stays null and the type dialog will not open, in income
                    // mode too.
                    if (bean.getData() != null && ((BookkeepTypeBean)bean.getData()).getOutType() != null &&
                            ((BookkeepTypeBean)bean.getData()).getOutType().size() > 0) {
                        bookkeepTypeBean = (BookkeepTypeBean)bean.getData();
                    }else {
                        dismissLoading();
                    }
                }else {
                    dismissLoading();
                    showMessage(bean != null ? bean.getMessage() : "获取信息失败");
                }
            }

            private void onParseError() {
                dismissLoading();
                showMessage("获取信息失败");
            }

            private void onDecodeFailed() {
                dismissLoading();
                showMessage("获取信息失败");
            }

            private void onEmptyResponse() {
                dismissLoading();
                showMessage("获取信息失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            private void onLinkFailed() {
                dismissLoading();
                showMessage("链接失败");
            }
        });
    }

    /**
     * Trimmed remark text, sent unchanged as "remarks".
     */
    private String getRemarks() {
        return tvRemarks.getText().toString().trim();
    }

    /**
     * Joins every imgList entry with commas, including a trailing placeholder. Example:
     * ["a","b",""] gives "a,b,", while [""] gives "". A full grid of six URLs gives six
     * comma-separated URLs with no trailing comma.
     */
    private String joinRemarkImages() {
        StringBuilder builder = new StringBuilder();
        if (imgList != null && imgList.size() > 0)
            for (int i = 0; i < imgList.size(); i++) {
                builder.append(imgList.get(i));
                if (i < imgList.size() - 1)
                    builder.append(",");
            }
        return builder.toString();
    }

    /**
     * Trimmed amount text, sent as typed. It is shaped only by filterMoneyInput and is not checked
     * in onClick.
     */
    private String getMoneyText() {
        return inputMoneyNumb.getText().toString().trim();
    }

    private void loadWorkers() {
        // Sends uid and a sign derived from the endpoint path, along with the project id and the
        // current date, or "0" when selectedCalendar is null. So the list reflects workers for the
        // chosen date.
        FormBody.Builder body = new FormBody.Builder();
        body.add("uid", JxzlApp.getInstance().getUid());
        body.add("sign", SignUtils.sign("app/book/projectFriendList"));
        body.add("pgId", projectId);
        body.add("addDateStr", selectedCalendar != null ? selectedCalendar.getDate() : "0");
        FormBody body1 = body.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/book/projectFriendList");
        request.post(body1);
        Request build = request.build();
        OkHttpClient m = new OkHttpClient();
        m.newCall(build).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                String decryptContent = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptContent)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean<List<WorkmatesBean>> bean = gson.fromJson(decryptContent, new com.google.gson.reflect.TypeToken<BaseBean<List<WorkmatesBean>>>(){}.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onWorkersResult(bean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseError());
                    }
                }
            }

            private void onWorkersResult(BaseBean<List<WorkmatesBean>> bean) {
                if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                    // An empty list leaves workersList as it was and only dismisses the dialog.
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        dismissLoading();
                        workersList.clear();
                        workersList.addAll(bean.getData());
                        // Restores the highlight after a reload. selectedWorker is matched by id
                        // and replaced with the fresh object. If it is not found, selectPos stays
                        // -1 so no cell is highlighted, but selectedWorker keeps the old object.
                        int selectPos = -1;
                        if (selectedWorker != null) {
                            for (int i = 0; i < workersList.size(); i++) {
                                if (workersList.get(i).getId().equals(selectedWorker.getId())) {
                                    selectedWorker = workersList.get(i);
                                    selectPos = i;
                                    break;
                                }
                            }
                        }
                        workersAdapter.setSelectedPosition(selectPos);
                        workersAdapter.notifyDataSetChanged();
                    }else{
                        dismissLoading();
                    }
                }else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    EventBus.getDefault().post(new UserBean());
                    dismissLoading();
                    showMessage("登录超时");
                    if (activity != null)
                        activity.openActivity(WxLoginActivity.class);
                }else {
                    dismissLoading();
                    showMessage(bean != null ? bean.getMessage() : "获取信息失败");
                }
            }

            private void onParseError() {
                dismissLoading();
                showMessage("获取信息失败");
            }

            private void onDecodeFailed() {
                dismissLoading();
                showMessage("获取信息失败");
            }

            private void onEmptyResponse() {
                dismissLoading();
                showMessage("获取信息失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            private void onLinkFailed() {
                dismissLoading();
                showMessage("链接失败");
            }
        });
    }

    private void initDateDialog() {
        // Only single-date selection is acted on; onDatesConfirmed is left empty.
        dateDialog = new DateSelectDialog(getActivity(), R.style.CustomDialogTheme, projectId, 1, new DateSelectDialog.DateSelectCallback() {
            @Override
            public void onDateSelected(CalendarBean calendarBean) {
                if (calendarBean != null) {
                    // selectedCalendar must be assigned before loadWorkers, because loadWorkers
                    // reads the date from it. No loading dialog is shown for this reload.
                    setDateText(calendarBean.getDate());
                    selectedCalendar = calendarBean;
                    // 按新日期重新加载工人列表
                    loadWorkers();
                }
            }

            @Override
            public void onDatesConfirmed(List<CalendarBean> list) {

            }
        });
    }

    private void initImgList() {
        // Must be created before the first upload or delete result arrives, because both callbacks
        // add to or search this list.
        uploadedImgUrls = new ArrayList<>();
        imgList = new ArrayList<>();
        imgList.add(""); //添加一个防止显示空白layout
        imgAdapter = new AddImgListAdapter(imgList, getContext());
        // Three columns with 5 dp spacing between image cells.
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
                // The position is ignored, since a new image always replaces the trailing
                // placeholder in uploadImage.
                checkSdCardThenPick();
            }

            @Override
            public void onDeleteClick(int position) {
                // Asks for confirmation only when editing an existing record whose remarkImg
                // string contains this URL (a substring check). Other images are deleted at once.
                // Both paths delete the server file through deleteImage.
                if (recordWork != null &&
                        !TextUtils.isEmpty(recordWork.getId()) &&
                        !TextUtils.isEmpty(recordWork.getRemarkImg()) &&
                        recordWork.getRemarkImg().contains(imgList.get(position))){
                    showConfirmDialog("温馨提示", "确定要删除此图片？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteImage(imgList.get(position), position); // 同时删除服务器文件
                        }
                    },"确定",null,"取消");
                }else {
                    deleteImage(imgList.get(position), position); // 同时删除服务器文件
                }
            }
        });
    }

    private void initMoneyInput() {
        // Filters on every change, keeping at most 2 decimals. setText inside filterMoneyInput
        // fires the watcher again, but the corrected text passes every rule, so the second call
        // changes nothing.
        inputMoneyNumb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterMoneyInput(s, 2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initWorkerList() {
        // Must run in both modes, because loadWorkers and onSaveResult write into workersList and
        // workersAdapter.
        workersList = new ArrayList<>();
        workersAdapter = new SelectedWorkersAdapter((ArrayList) workersList, getContext(), false);
        GridLayoutManager gm = new GridLayoutManager(getContext(), 5);
        // Five columns with 15 dp spacing, matching the GridLayoutManager span.
        rvMen.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dp2px(15.0F), false));
        rvMen.setLayoutManager(gm);
        rvMen.setHasFixedSize(true);
        rvMen.setAdapter(workersAdapter);
        workersAdapter.setListener(new SelectedWorkersAdapter.WorkerSelectListener() {
            @Override
            public void onItemClick(int position) {
                // Only the bean is stored; it is checked by onClick and read by saveWorkAccount.
                selectedWorker = workersList.get(position);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    private void checkSdCardThenPick() {
        // Stops before any permission request when storage is not mounted.
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        checkStoragePermission();
    }
    /**
     * Turns a dash-separated date into the "年月日" form. Example: "yyyy-MM-dd" becomes
     * "yyyy年MM月dd日". A string with no dash gives index1 = index2 = -1, so the result is "年日".
     */
    private void setDateText(String dateDesc) {
        StringBuilder stringBuilder = new StringBuilder();

        int index1 = dateDesc.indexOf("-");
        int index2 = dateDesc.lastIndexOf("-");

        stringBuilder.append(index1 > 0 ? dateDesc.substring(0, index1) : "");
        stringBuilder.append("年");
        if (index1 > 0 && index2 > 0) {
            stringBuilder.append(index2 > 0 ? dateDesc.substring(index1 + 1, index2) : "");
            stringBuilder.append("月");
        }
        stringBuilder.append(index2 > 0 ? dateDesc.substring(index2 + 1) : "");
        stringBuilder.append("日");
        tvTime.setText(stringBuilder);
    }

    /**
     * The keys written here must match the ones preInitView reads. type is stored boxed through
     * putSerializable and read back with getInt.
     */
    public static TeanIncomeExpenditureFragment newInstance(int type, String projectId, String projectName,
                                                            String leadId, String cashId,
                                                            String mTime, RecordWorkBean mRw) {
        Bundle args = new Bundle();
        args.putSerializable("param_type", type);
        args.putString("pgId", projectId);
        args.putString("pgName", projectName);
        args.putString("leadId", leadId);
        args.putString("cashierId", cashId);
        args.putString("mTime", mTime);
        args.putParcelable("mRw", mRw);
        TeanIncomeExpenditureFragment fragment = new TeanIncomeExpenditureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void checkStoragePermission() {
        // From API 23 the permission is checked at runtime. Request code 103 must match the check
        // in onRequestPermissionsResult, which then calls pickImages. Below API 23, pickImages
        // runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
        } else {
            pickImages();
        }
    }

    private void saveWorkAccount() {
        // Builds the save form. id is the edited record's id, or "" when there is none. workersId
        // is "" in income mode. accountType is "1" for income and "0" for expense. outPutType is
        // the chosen type's value. remarkImg is the comma-joined image list.
        FormBody.Builder body = new FormBody.Builder();
        body.add("uid", JxzlApp.getInstance().getUid());
        body.add("sign", SignUtils.sign("app/book/saveWorkAccount"));
        body.add("id", recordWork != null ? recordWork.getId() : "");
        body.add("pgId", projectId);
        // In expense mode this relies on onClick having already rejected a missing selectedWorker.
        body.add("workersId", paramType != 2 ? selectedWorker.getWorkersId() : "");
        body.add("accountType", paramType == 2 ? "1" : "0");
        body.add("outPutType", selectedOutType.getValue());
        body.add("money", getMoneyText());
        body.add("remarks", getRemarks());
        body.add("remarkImg", joinRemarkImages());
        body.add("addDateStr", selectedCalendar != null ? selectedCalendar.getDate() : "0");
        FormBody body1 = body.build();
        Request.Builder request = new Request.Builder();
        request.url(AppConfig.serverUrl + "app/book/saveWorkAccount");
        request.post(body1);
        Request build = request.build();
        OkHttpClient m = new OkHttpClient();
        m.newCall(build).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                if (TextUtils.isEmpty(responseBody)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onEmptyResponse());
                    }
                    return;
                }
                String decryptContent = ResponseDecoder.decode(responseBody);
                if (TextUtils.isEmpty(decryptContent)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onDecodeFailed());
                    }
                    return;
                }
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    BaseBean bean = gson.fromJson(decryptContent, new com.google.gson.reflect.TypeToken<BaseBean>(){}.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onSaveResult(bean));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> onParseError());
                    }
                }
            }

            private void onSaveResult(BaseBean bean) {
                dismissLoading();
                if (bean != null && bean.isSuccess() && bean.getStatusCode() == 1) {
                    showMessage("保存成功");
                    // Posts the saved date's CalendarBean on the default EventBus. The form fields
                    // are not cleared after a save.
                    EventBus.getDefault().post(selectedCalendar);
                    // 保存成功后清空已上传图片列表
                    if (uploadedImgUrls != null) uploadedImgUrls.clear();
                    // Reloads workers for the same date. No new loading dialog is shown, because
                    // dismissLoading already ran at the top of this handler.
                    loadWorkers();
                } else if (bean != null && !bean.isSuccess() && bean.getStatusCode() == -103) {
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    EventBus.getDefault().post(new UserBean());
                    showMessage("登录超时");
                    if (activity != null)
                        activity.openActivity(WxLoginActivity.class);
                }else {
                    showMessage(bean != null ? bean.getMessage() : "保存失败");
                }
            }

            private void onParseError() {
                dismissLoading();
                showMessage("保存失败");
            }

            private void onDecodeFailed() {
                dismissLoading();
                showMessage("保存失败");
            }

            private void onEmptyResponse() {
                dismissLoading();
                showMessage("保存失败");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLinkFailed());
                }
            }

            private void onLinkFailed() {
                dismissLoading();
                showMessage("链接失败");
            }
        });
    }

    private void pickImages() {
        // Opens the single-image picker. The chosen path is wrapped in a list so Luban can
        // compress it off the main thread, and each compressed file is then uploaded from the main
        // thread.
        RxGalleryFinalApi.openRadioSelectImage(getActivity(), new RxBusResultDisposable<ImageRadioResultEvent>() {
            @Override
            @SuppressLint("CheckResult")
            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {
                showLoading("正在处理图片...");
                final List<String> res = new ArrayList<>();
                res.add(imageRadioResultEvent.getResult().getOriginalPath());
                Flowable
                        .just(res)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<String>, List<File>>() {
                            @Override
                            public List<File> apply(@NonNull List<String> paths) throws IOException {
                                // Runs on Schedulers.io because Luban's get() compresses
                                // synchronously. Its IOException reaches the error consumer below.
                                Luban.Builder lubanBuilder = Luban.with(getBaseActivity());
                                lubanBuilder.load(paths);
                                return lubanBuilder.get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(@NonNull List<File> files) {
                                // Skips the upload when the activity was destroyed while
                                // compression ran.
                                if (isActivityDestroyed())
                                    return;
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

    private void filterMoneyInput(CharSequence source, int decimals) {
        // Drops one leading zero unless a dot follows. Example: "05" becomes "5" with the cursor
        // at 1, while "0.5" is kept. "005" first becomes "05", then the watcher fires again and it
        // becomes "5".
        if (source.toString().startsWith("0") && source.toString().trim().length() > 1 && !source.toString().substring(1, 2).equals(".")) {
            inputMoneyNumb.setText(source.toString().substring(1));
            inputMoneyNumb.setSelection(1);
            return;
        }
        // A leading dot is replaced with "0." and the cursor is set at 2. Any digits typed after
        // the dot in that same change are discarded, so ".5" becomes "0.".
        if (source.toString().startsWith(".")) {
            inputMoneyNumb.setText("0.");
            inputMoneyNumb.setSelection(2);
            return;
        }
        if (source.toString().contains(".")) {
            // Cuts the text to `decimals` digits after the dot. Example with 2: "12.345" has 6 - 1
            // - 2 = 3 digits after the dot, which is over 2, so it is cut to subSequence(0, 2 + 2
            // + 1) = "12.34" with the cursor at the end.
            if (source.length() - 1 - source.toString().indexOf(".") > decimals) {
                CharSequence temp = source.toString().subSequence(0, source.toString().indexOf(".") + decimals + 1);
                inputMoneyNumb.setText(temp);
                inputMoneyNumb.setSelection(temp.length());
            }
        }
    }

    private void showTypeSelectDialog() {
        // Returns silently until loadBookkeepTypes has stored a bean.
        if (bookkeepTypeBean == null)
            return;
        // Income mode lists put types, other modes list out types. Because paramType never changes
        // after preInitView, one selectedTypeIndex is enough.
        JzTypeSelectDialog dialog1 = new JzTypeSelectDialog(getContext(), R.style.CustomDialogTheme, selectedTypeIndex, paramType == 2 ? bookkeepTypeBean.getPutType() :
                bookkeepTypeBean.getOutType(),
                new JzTypeSelectDialog.OnPutOutTypeSelectedListener() {
                    @Override
                    public void onPutOutTypeSelected(PutOutTypeBean type, int position) {
                        selectedTypeIndex = position;
                        selectedOutType = type;
                        // The label is shown, but the type's value is what saveWorkAccount sends.
                        tvType.setText(selectedOutType.getLabel());
                    }
                });
        dialog1.show();
    }

    public void dismissLoading() {
        // Called by every network callback; it does nothing before loadData creates the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * Passing null for negative still closes the dialog when that button is pressed, as
     * AlertDialog buttons do by default.
     */
    protected void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener positive,
                                     String positiveMsg, DialogInterface.OnClickListener negative, String negative_msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(positiveMsg, positive);
        dialog.setNegativeButton(negative_msg, negative);
        dialog.show();
    }

    public void showLoading(String loadText) {
        // Shows the dialog first, then sets the text; it does nothing before loadData.
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(loadText);
            loadingDialog.showLoading();
        }
    }

    @Override
    protected void preInitView() {
        super.preInitView();
        // Fills the fields that loadData reads, namely projectName, selectedDate and paramType.
        // With no arguments they all keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "param_type" becomes 1, which is expense mode.
            paramType = getArguments().getInt("param_type", 1);
            bundle.getInt("param_type", 0);
            projectId = bundle.getString("pgId", "");
            projectName = bundle.getString("pgName", "");
            leaderId = bundle.getString("leadId", "");
            cashierId = bundle.getString("cashierId", "");
            selectedDate = bundle.getString("mTime", "");
            // May be null, which means a new entry: an empty id is sent and deletions never ask
            // for confirmation.
            recordWork = bundle.getParcelable("mRw");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_footer_layout;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Binding must come first, because every init step below uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // Created before the first showLoading call; otherwise that call would do nothing.
        loadingDialog = new LoadingDialog(getContext());
        tvEntryName.setText(projectName);
        setDateText(selectedDate);
        // Builds selectedCalendar from the passed date, so both loadWorkers and the save check
        // have a date before the date dialog is ever opened.
        selectedCalendar = new CalendarBean();
        selectedCalendar.setDate(selectedDate);
        initDateDialog();
        initImgList();
        initMoneyInput();
        // This dialog is closed by whichever list response handler runs first.
        showLoading("...");
        if (paramType == 2) {
            tvType.setText("请选择收入类型");
            inputMoneyNumb.setHint("请输入收入金额");
            rlMen.setVisibility(View.GONE);
            // 隐藏的工人列表仍需创建：保存成功或工友变动时会重新加载它
            initWorkerList();
        } else {
            // Expense mode loads the worker grid immediately for the current date.
            initWorkerList();
            loadWorkers();
        }
        // Types are loaded in both modes, because bookkeepTypeBean holds the lists for both.
        loadBookkeepTypes();
    }

    @Subscribe
    public void onAddF(WorkmatesBean workmatesBean) {
        loadWorkers();
    }

    @OnClick({R.id.ll_to_take_notes, R.id.ll_consumption_type, R.id.tv_save, R.id.tv_add, R.id.tv_select_all})
    public void onClick(View view) {
        // Dispatches the date picker, type picker, save, add-worker and remove-worker actions.
        switch (view.getId()) {
            case R.id.ll_to_take_notes:
                dateDialog.show();
                break;
            case R.id.ll_consumption_type:
                showTypeSelectDialog();
                break;
            case R.id.tv_save:
                // Checks run in order: date, then worker (expense mode only), then type. The first
                // one missing shows a toast and stops the save; the amount is not checked here.
                if (selectedCalendar == null || TextUtils.isEmpty(selectedCalendar.getDate())) {
                    ToastUtil.show("请选择日期");
                    return;
                }
                if (paramType != 2 && (selectedWorker == null || TextUtils.isEmpty(selectedWorker.getId()))) {
                    ToastUtil.show("请选择工人");
                    return;
                }
                if (selectedOutType == null || TextUtils.isEmpty(selectedOutType.getId())) {
                    ToastUtil.show("请选择类型");
                    return;
                }
                // The dialog opened here is closed by whichever saveWorkAccount callback runs.
                showLoading("正在保存...");
                saveWorkAccount();
                break;
            case R.id.tv_add:
                // 选择工人
                ParamsBuilder builder = new ParamsBuilder();
                // Passes the project plus the leader and cashier ids as "selectId0" and
                // "selectId1" to the worker chooser.
                builder.put("pgId", projectId);
                builder.put("selectId0", leaderId);
                builder.put("selectId1", cashierId);
                activity.openActivityWithBundle(ChoosingWorkersActivity.class, builder.build());
                break;
            case R.id.tv_select_all:
                // 移除人员
                ParamsBuilder builders = new ParamsBuilder();
                // The removal screen gets only the project id.
                builders.put("pgId", projectId);
                activity.openActivityWithBundle(ReduceWorkersActivity.class, builders.build());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views, closes the loading dialog and releases the date dialog before
        // cleaning up server files.
        super.onDestroyView();
        unbinder.unbind();
        dismissLoading();
        if (dateDialog != null) {
            dateDialog.release();
            dateDialog.cancel();
        }
        // Images uploaded but not saved are deleted from the server. Each deleteFileQuietly call
        // enqueues its own request, so the thread only runs the loop that starts them.
        if (uploadedImgUrls != null && uploadedImgUrls.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < uploadedImgUrls.size(); i++) {
                        deleteFileQuietly(uploadedImgUrls.get(i), i);
                    }
                }
            }).start();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 103 matches the code used in checkStoragePermission. An empty grantResults, as after a
        // cancelled request, is treated as a denial.
        if (requestCode == 103) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.no_permission));
            } else {
                pickImages();
            }
        }
    }
}
