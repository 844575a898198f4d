/*
 * Records a day's attendance for one worker in a project group: the user picks a date, a worker
 * from a grid, a work type (full day, half day, rest or hours), optional overtime, remarks and up
 * to six photos, and the form is posted as a new or updated work log. loadData binds the views,
 * builds the worker grid, date dialog and photo grid, then loads the group's workers for the
 * chosen date, and when a RecordWorkBean was passed it fills the form from that record. The server
 * calls run through OkHttp asynchronously: each body is decoded with ResponseDecoder, parsed by
 * Gson into a BaseBean and handed back to the UI thread, and success means isSuccess() with status
 * code 1. The fields workType, normalHours, overtimeHours, selectedWorker and wageStandard are
 * state that the click handlers set and the save path reads. Photos are uploaded as soon as they
 * are picked, and their URLs are tracked in uploadedImgs so that photos never saved with a log are
 * deleted from the server when the view is destroyed.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.aries.ui.view.radius.RadiusTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.elvelio.xbspubliclibrary.utils.ParamsBuilder;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.adapter.AddImgListAdapter;
import com.fenvorix.jxzl.adapter.SelectedWorkersAdapter;
import com.fenvorix.jxzl.bean.CalendarBean;
import com.fenvorix.jxzl.bean.HourBean;
import com.fenvorix.jxzl.bean.RecordWorkBean;
import com.fenvorix.jxzl.bean.WageStandardBean;
import com.fenvorix.jxzl.bean.WorkmatesBean;
import com.fenvorix.jxzl.ui.activity.ChoosingWorkersActivity;
import com.fenvorix.jxzl.ui.activity.ReduceWorkersActivity;
import com.fenvorix.jxzl.ui.dialog.DateSelectDialog;
import com.fenvorix.jxzl.ui.dialog.HourSelectDialog;
import com.fenvorix.jxzl.ui.dialog.WageStandardDialog;
import com.fenvorix.jxzl.utils.DensityUtils;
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
 * rootView, activity, getBaseActivity(), showMessage and isActivityDestroyed are used below
 * without being declared here, so they come from BaseFragment.
 */
public class SpotWorkTeamFragment extends BaseFragment {
    /**
     * Created in loadData; showLoading and dismissLoading do nothing while it is null, so calls
     * made before loadData are no-ops.
     */
    private LoadingDialog loadingDialog;
    /**
     * Sent as pgId in the worker, log and wage requests; it comes from the arguments and is
     * replaced by the record's project group id in fillFromRecord when editing.
     */
    private String projectGroupId;
    private String projectGroupName;
    /**
     * Only passed on, together with cashierId, to ChoosingWorkersActivity as selectId0 and
     * selectId1 when adding workers.
     */
    private String leadId;
    private String cashierId;
    /**
     * Initial date string from the arguments; loadData shows it and wraps it in calendar before
     * the first worker load.
     */
    private String time;
    /**
     * Non-null when an existing log is edited; whether its id is empty decides between the save
     * and update endpoints, and it also decides whether deleting a photo asks for confirmation.
     */
    private RecordWorkBean recordWork;

    /**
     * Created once in initDateDialog and released and cancelled in onDestroyView.
     */
    private DateSelectDialog dateDialog;
    /**
     * The same list instance is given to SelectedWorkersAdapter, so loadWorkers clears and refills
     * it in place and then notifies the adapter instead of assigning a new list.
     */
    private List<WorkmatesBean> workers;
    private SelectedWorkersAdapter workersAdapter;
    private AddImgListAdapter imgAdapter;
    /**
     * Shared with AddImgListAdapter; real URLs come first, and while there are fewer than six a
     * single trailing empty string follows, which the upload and delete handlers keep in place.
     */
    private List<String> imgList;
    /**
     * URLs uploaded in this session and not yet saved with a log; entries are removed on deletion,
     * the list is cleared after a successful save, and what remains is deleted from the server in
     * onDestroyView.
     */
    private List<String> uploadedImgs;
    @BindView(R.id.rv_men)
    RecyclerView rvMen;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_ressertmen)
    RadiusTextView tvReducemen;
    @BindView(R.id.tv_addmen)
    RadiusTextView tvAddmen;
    @BindView(R.id.tv_aWorker)
    TextView tvAWorker;
    @BindView(R.id.tv_halfWorker)
    TextView tvHalfWorker;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.tv_entry_name)
    TextView tvEntryName;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_remarks)
    EditText tvRemarks;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_hour_0)
    TextView tvHour0;
    @BindView(R.id.fl_hour)
    FrameLayout flHour;
    @BindView(R.id.tv_noOvertime)
    TextView tvNoOvertime;
    @BindView(R.id.tv_overtime)
    TextView tvOvertime;
    @BindView(R.id.tv_overtime_0)
    TextView tvOvertime0;
    @BindView(R.id.fl_overtime)
    FrameLayout flOvertime;
    Unbinder unbinder;
    private int workType;// 0、一个工；1、半个工；2、休息；3、按小时
    /**
     * Regular hours for the log; set by the hour dialog or by fillFromRecord in hourly mode, reset
     * to 0 by selectWorkType for types 0-2, and derived from the wage standard by the save click
     * for those types.
     */
    private double normalHours;
    /**
     * Overtime hours; 0 means no overtime, and computeMoney adds overtime pay only when the value
     * is above 0.
     */
    private double overtimeHours;

    /**
     * Date the log is for; its getDate() string is sent as addDateStr and the bean itself is
     * posted on EventBus after a successful save.
     */
    private CalendarBean calendar;
    /**
     * Worker the log is saved for, and it must have a non-empty id to save; after every worker
     * reload it is matched again by id so that it points at the fresh bean.
     */
    private WorkmatesBean selectedWorker;
    /**
     * Taken from the selected worker's getWorkWage(); computeMoney and the save form both read it,
     * so the save click checks that it is non-null before either runs.
     */
    private WageStandardBean wageStandard;

    /**
     * Trimmed remarks text, sent as the remarks field.
     */
    private String getRemarks() {
        return tvRemarks.getText().toString().trim();
    }

    /**
     * Splits a comma-separated URL string into a list after dropping one leading comma; for
     * example ",a,b" gives ["a","b"] and "a" gives ["a"]. Null or blank input returns null. The
     * list comes from Arrays.asList, so it is fixed-size, and the caller copies it into imgList.
     */
    private List<String> splitImages(String imgs) {
        List<String> imgList = null;
        if (imgs != null && imgs.trim().length() > 0) {
            if (imgs.startsWith(",")) {
                imgs = imgs.substring(1);
            }
            if (imgs.contains(",")) {
                // String.split drops trailing empty strings, so "a,b," also yields ["a","b"].
                String[] split = imgs.split("\\,");
                imgList = Arrays.asList(split);
            } else {
                imgList = Arrays.asList(imgs);
            }
        }
        return imgList;
    }

    /**
     * Builds the remarkImg field by joining imgList with commas. The empty add-slot is joined too,
     * so ["a","b",""] becomes "a,b,", while a full list of six URLs has no trailing comma;
     * splitImages discards that trailing comma when the record is read back. An empty list gives
     * "".
     */
    private String joinImages() {
        StringBuilder images = new StringBuilder();
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                images.append(imgList.get(i));
                if (i < imgList.size() - 1) {
                    images.append(",");
                }
            }
        }
        return images.toString();
    }

    /**
     * Computes the day's pay sent as todayMoney, first the regular part for the current workType
     * and then overtime on top.
     */
    private String computeMoney() {
        double today = 0;
        // In hourly mode, money is the pay for workHours hours, so 4 hours at 200 per 8 hours
        // gives 4 / 8 * 200 = 100.
        if (workType == 3) {
            today = normalHours / wageStandard.getWorkHours() * wageStandard.getMoney();
        } else {
            double days = 0;
            if (workType == 0) {
                days = 1;
            } else if (workType == 1) {
                days = 0.5;
            } else if (workType == 2) {
                days = 0;
            }
            // A full day (1), half day (0.5) or rest (0) is multiplied by the day's money, so a
            // standard of 200 gives 200, 100 or 0.
            today = days * wageStandard.getMoney();
        }

        if (overtimeHours > 0) {
            double addtime = 0;
            double addMoney = 0;
            // Under wageType 1, overtime counts in units of recordType hours, each worth a day's
            // money: 2 / 4 * 200 = 100. Other wage types pay addMoney per overtime hour: 2 * 30 =
            // 60.
            if (wageStandard.getWageType() == 1) {
                addtime = overtimeHours / wageStandard.getRecordType();
                addMoney = wageStandard.getMoney();
            } else {
                addtime = overtimeHours;
                addMoney = wageStandard.getAddMoney();
            }
            today += addtime * addMoney;
        }
        // Converts the double by string concatenation, so a total of 160 is sent as "160.0".
        return today + "";
    }

    /**
     * Uploads one local file as the multipart form field "file" with type image/png, and on
     * success adds the returned URL to imgList and uploadedImgs. pickImageFromGallery calls it
     * once for each compressed file.
     */
    private void uploadImage(String fileUrl) {
        showLoading("正在提交图片...");
        File file = new File(fileUrl);
        RequestBody fileBody = null;
        if (file.exists()) {
            fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        }
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.addFormDataPart("file", file.getName(), fileBody);
        multipartBodyBuilder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = multipartBodyBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(AppConfig.serverUrl + "app/file/qiniuUploadFile");
        builder.post(multipartBody);
        Request provinceCallRequest = builder.build();
        OkHttpClient client = new OkHttpClient();

        // OkHttp runs these callbacks off the main thread, so each outcome is passed to
        // runOnUiThread before it touches the dialog, the toast or the lists; if the fragment has
        // no activity by then, the outcome is dropped and no message is shown.
        client.newCall(provinceCallRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> handleLinkFailure(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is then decoded and parsed, and an empty
                // string at either stage is reported with the generic failure message.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleEmptyBody());
                    }
                    return;
                }

                String decodedData = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decodedData)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleDecodeFailure());
                    }
                    return;
                }

                try {
                    Gson gson = new Gson();
                    BaseBean<String> reply = gson.fromJson(decodedData, new TypeToken<BaseBean<String>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResult(reply));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleException());
                    }
                }
            }

            private void handleLinkFailure(IOException e) {
                dismissLoading();
                showMessage("链接失败" + e.getMessage());
            }

            private void handleEmptyBody() {
                dismissLoading();
                showMessage("图片保存失败");
            }

            private void handleDecodeFailure() {
                dismissLoading();
                showMessage("图片保存失败");
            }

            private void handleResult(BaseBean<String> reply) {
                dismissLoading();
                // Success requires both isSuccess() and status code 1; anything else shows the
                // server message.
                if (reply != null && reply.isSuccess() && reply.getStatusCode() == 1) {
                    // Removes the trailing add-slot, appends the new URL and adds the slot back
                    // only while below six. For example ["a",""] becomes ["a","b",""], and five
                    // URLs plus the slot become six URLs with no slot.
                    if (imgList.size() > 0) {
                        imgList.remove(imgList.size() - 1);
                    }
                    imgList.add(reply.getData());
                    if (imgList.size() < 6) {
                        imgList.add("");
                    }
                    // Recorded so the image can be deleted from the server if the view closes
                    // before a log is saved with it.
                    uploadedImgs.add(reply.getData());
                    imgAdapter.notifyDataSetChanged();
                } else {
                    // reply may be null here (Gson returns null for a JSON "null" body), in
                    // which case the generic failure text is shown.
                    showMessage(reply != null ? reply.getMessage() : "图片保存失败");
                }
            }

            private void handleException() {
                dismissLoading();
                showMessage("图片保存失败");
            }
        });

    }

    /**
     * Asks the server to delete a URL, and on success removes it from imgList at the given
     * position and from uploadedImgs; any failure leaves both lists unchanged and only shows a
     * message.
     */
    private void deleteImage(String url, int position) {
        showLoading("正在删除...");
        FormBody.Builder builder = new FormBody.Builder();

        builder.add("url", url);

        FormBody formBody = builder.build();

        Request.Builder builder2 = new Request.Builder();
        builder2.url(AppConfig.serverUrl + "app/file/delFile");
        builder2.post(formBody);
        Request request = builder2.build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> handleLinkFailure());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                if (TextUtils.isEmpty(result)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleEmptyBody());
                    }
                    return;
                }

                String decodedData = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decodedData)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleDecodeFailure());
                    }
                    return;
                }

                try {
                    Gson gson = new Gson();
                    BaseBean reply = gson.fromJson(decodedData, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResult(reply, position, url));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleException());
                    }
                }
            }

            private void handleLinkFailure() {
                dismissLoading();
                showMessage("链接失败");
            }

            private void handleEmptyBody() {
                dismissLoading();
                showMessage("删除失败");
            }

            private void handleDecodeFailure() {
                dismissLoading();
                showMessage("删除失败");
            }

            private void handleResult(BaseBean reply, int position, String url) {
                dismissLoading();
                if (reply != null && reply.isSuccess() && reply.getStatusCode() == 1) {
                    showMessage("删除成功");

                    // A full list (six URLs, no add-slot) needs the slot back after a removal, so
                    // an empty string is appended; otherwise the slot is already last and a plain
                    // removal is enough. For example, removing index 2 from six URLs leaves five
                    // URLs plus "".
                    if (imgList.size() == 6 && !TextUtils.isEmpty(imgList.get(5))) {
                        imgList.remove(position);
                        imgList.add("");
                    } else {
                        imgList.remove(position);
                    }

                    // Only the first matching entry is removed; URLs loaded from the saved record
                    // were never added to uploadedImgs, so deleting them leaves it unchanged.
                    if (uploadedImgs != null && uploadedImgs.size() > 0) {
                        for (int i = 0; i < uploadedImgs.size(); i++) {
                            if (url.equals(uploadedImgs.get(i))) {
                                uploadedImgs.remove(i);
                                break;
                            }
                        }
                    }
                    imgAdapter.notifyDataSetChanged();
                } else {
                    showMessage(reply != null ? reply.getMessage() : "删除失败");
                }
            }

            private void handleException() {
                dismissLoading();
                showMessage("删除失败");
            }
        });

    }

    /**
     * Cleanup call used by onDestroyView for uploads that were never saved: failures, empty bodies
     * and undecodable bodies are ignored without any message, and only a parsed reply reaches the
     * UI thread.
     */
    private void deleteRemoteImage(String url, int position) {
        FormBody.Builder builder = new FormBody.Builder();

        builder.add("url", url);

        FormBody formBody = builder.build();

        Request.Builder builder2 = new Request.Builder();
        builder2.url(AppConfig.serverUrl + "app/file/delFile");
        builder2.post(formBody);
        Request request = builder2.build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                if (TextUtils.isEmpty(result)) {
                    return;
                }

                String decodedData = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decodedData)) {
                    return;
                }

                try {
                    Gson gson = new Gson();
                    BaseBean reply = gson.fromJson(decodedData, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResult(reply, position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void handleResult(BaseBean reply, int position) {
                dismissLoading();
                if (reply != null && reply.isSuccess() && reply.getStatusCode() == 1) {
                    // url is a String, so this removes the entry by value rather than by index.
                    uploadedImgs.remove(url);
                } else {
                    showMessage(reply != null ? reply.getMessage() : "加载失败");
                }
            }

        });

    }

    /**
     * Fetches the group's workers for the current date and replaces the grid contents. It runs at
     * start-up, after a date change, on a WorkmatesBean event and after a successful log or wage
     * save; every reply path dismisses the loading dialog.
     */
    private void loadWorkers() {
        FormBody.Builder builder = new FormBody.Builder();
        // The worker, log and wage calls send the uid and a sign computed from the endpoint path;
        // the image calls send neither.
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/projectFriendList"));

        builder.add("pgId", projectGroupId);
        // A null calendar is sent as "0" in place of a date.
        builder.add("addDateStr", calendar != null ? calendar.getDate() : "0");
        FormBody formBody = builder.build();

        Request.Builder builder2 = new Request.Builder();
        builder2.url(AppConfig.serverUrl + "app/book/projectFriendList");
        builder2.post(formBody);
        Request request = builder2.build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> handleLinkFailure());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleEmptyBody());
                    }
                    return;
                }

                String decodedData = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decodedData)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleDecodeFailure());
                    }
                    return;
                }

                try {
                    Gson gson = new Gson();
                    // The TypeToken carries the element type, so Gson builds WorkmatesBean objects
                    // inside the data, which the raw BaseBean then exposes for the List casts
                    // below.
                    BaseBean reply = gson.fromJson(decodedData, new TypeToken<BaseBean<List<WorkmatesBean>>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResult(reply));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleException());
                    }
                }
            }

            private void handleLinkFailure() {
                dismissLoading();
                showMessage("链接失败");
            }

            private void handleEmptyBody() {
                dismissLoading();
                showMessage("获取信息失败");
            }

            private void handleDecodeFailure() {
                dismissLoading();
                showMessage("获取信息失败");
            }

            private void handleResult(BaseBean reply) {
                if (reply != null && reply.isSuccess() && reply.getStatusCode() == 1) {
                    // A null or empty list leaves the previous workers on screen; only a non-empty
                    // list replaces them.
                    if (reply.getData() != null && ((List) reply.getData()).size() > 0) {
                        dismissLoading();
                        workers.clear();
                        workers.addAll((List) reply.getData());
                        int selectedIndex = -1;
                        // Keeps the selection across reloads by id: a match swaps in the fresh
                        // bean and its wage standard, which may have just been saved, while a miss
                        // clears both so that save refuses until a worker is picked again.
                        // selectedIndex stays -1 when nothing matches, and the adapter receives it
                        // as its selected position.
                        if (selectedWorker != null) {
                            for (int i = 0; i < workers.size(); i++) {
                                if (workers.get(i).getId().equals(selectedWorker.getId())) {
                                    selectedWorker = workers.get(i);
                                    selectedIndex = i;
                                    break;
                                }
                            }
                            if (selectedIndex != -1) {
                                wageStandard = selectedWorker.getWorkWage();
                            } else {
                                selectedWorker = null;
                                wageStandard = null;
                            }
                        }
                        workersAdapter.setSelectedPosition(selectedIndex);
                        workersAdapter.notifyDataSetChanged();
                    } else {
                        dismissLoading();
                    }
                } else if (reply != null && !reply.isSuccess() && reply.getStatusCode() == -103) {
                    CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                    EventBus.getDefault().post(new UserBean());
                    dismissLoading();
                    showMessage("登录超时");
                    if (activity != null) {
                        activity.openActivity(WxLoginActivity.class);
                    }
                } else {
                    dismissLoading();
                    showMessage(reply != null ? reply.getMessage() : "获取信息失败");
                }
            }

            private void handleException() {
                dismissLoading();
                showMessage("获取信息失败");
            }
        });

    }

    /**
     * Builds the date picker for this group. Picking a date updates the label and calendar and
     * then reloads the workers, whose list depends on addDateStr, so calendar has to be set before
     * loadWorkers reads it. The callback for confirming several dates does nothing.
     */
    private void initDateDialog() {
        dateDialog = new DateSelectDialog(getActivity(), R.style.BottomDialog, projectGroupId, 1, new DateSelectDialog.DateSelectCallback() {
            @Override
            public void onDatesConfirmed(List<CalendarBean> dates) {
            }

            @Override
            public void onDateSelected(CalendarBean date) {
                if (date != null) {
                    showDate(date.getDate());
                    calendar = date;

                    showLoading("...");
                    loadWorkers();
                }
            }
        });

    }

    /**
     * Starts imgList with just the add-slot and wires the adapter so that the add slot opens the
     * picker and the delete action removes an image. It must run before fillFromRecord, which
     * refills imgList and notifies imgAdapter.
     */
    private void initImgList() {
        imgList = new ArrayList<>();
        imgList.add("");
        imgAdapter = new AddImgListAdapter(imgList, getContext());
        rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(5.0F), false));
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setOnItemActionListener(new AddImgListAdapter.OnItemActionListener() {
            @Override
            public void onAddClick(int position) {
                chooseImage();
            }

            @Override
            public void onDeleteClick(int position) {
                // Confirmation is asked only when editing a saved log whose remarkImg string
                // contains this URL (a substring check); other images are deleted immediately.
                if (recordWork != null && !TextUtils.isEmpty(recordWork.getId()) && !TextUtils.isEmpty(recordWork.getRemarkImg()) && recordWork.getRemarkImg().contains(imgList.get(position))) {
                    showConfirmDialog("温馨提示", "确定要删除此图片？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteImage(imgList.get(position), position);
                        }
                    }, "确定", null, "取消");
                } else {
                    deleteImage(imgList.get(position), position);
                }
            }
        });
    }

    /**
     * Sets up a five-column worker grid. selectedWorker starts as an empty bean with no id, so
     * save refuses until a worker is actually chosen.
     */
    private void initWorkersList() {
        selectedWorker = new WorkmatesBean();
        workers = new ArrayList<>();
        workersAdapter = new SelectedWorkersAdapter((ArrayList<WorkmatesBean>) workers, getContext(), true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        rvMen.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dp2px(15.0F), false));
        rvMen.setLayoutManager(gridLayoutManager);
        rvMen.setHasFixedSize(true);
        rvMen.setAdapter(workersAdapter);
        workersAdapter.setListener(new SelectedWorkersAdapter.WorkerSelectListener() {
            @Override
            public void onItemClick(int position) {
                // A worker with no wage standard, or one whose id is empty, cannot be selected:
                // the click opens the wage dialog instead, and selectedWorker and wageStandard
                // keep their previous values. Once saveWorkWage has reloaded the workers, another
                // click on that worker selects it.
                if (workers.get(position).getWorkWage() == null || TextUtils.isEmpty(workers.get(position).getWorkWage().getId())) {
                    showWageDialog(workers.get(position).getWorkWage(), workers.get(position).getWorkersId());
                } else {
                    selectedWorker = workers.get(position);
                    wageStandard = selectedWorker.getWorkWage();
                }

            }

            @Override
            public void onItemLongClick(int position) {
                // Long click opens the wage dialog for any worker, with or without a standard,
                // taking the workers id from the worker as the plain click path does.
                showWageDialog(workers.get(position).getWorkWage(), workers.get(position).getWorkersId());
            }
        });
    }

    /**
     * Opens the wage editor preset with the worker's current standard, which may be null, and
     * passes the saved values to saveWorkWage together with this worker's workersId, which the
     * dialog callback does not carry.
     */
    private void showWageDialog(WageStandardBean standard, String workersId) {
        WageStandardDialog dialog = new WageStandardDialog(getContext(), R.style.BottomDialog, 0, null, null, new WageStandardDialog.WageStandardListener() {
            @Override
            public void onWageSaved(String id, int wageType, String workHours, String money, String addMoney) {
                saveWorkWage(id, wageType, workHours, money, addMoney, workersId);
            }
        });
        dialog.setStandard(standard);
        dialog.show();
    }

    /**
     * Requires mounted external storage, then goes through the storage permission check before the
     * gallery opens.
     */
    private void chooseImage() {
        if (!SdCardUtils.isMounted()) {
            showMessage("SD卡未挂载，请检查");
            return;
        }
        requestImagePermission();
    }

    /**
     * Splits a dash-separated date at its first and last dash and writes it with the 年, 月 and 日
     * characters. "a-b-c" becomes a年b月c日; with no dash, the year and day parts are empty and the
     * month part is skipped, which gives only 年日.
     */
    private void showDate(String date) {
        StringBuilder dateBuilder = new StringBuilder();
        int firstIndex = date.indexOf("-");
        int secondIndex = date.lastIndexOf("-");
        dateBuilder.append(firstIndex > 0 ? date.substring(0, firstIndex) : "");
        dateBuilder.append("年");
        if (firstIndex > 0 && secondIndex > 0) {
            dateBuilder.append(secondIndex > 0 ? date.substring(firstIndex + 1, secondIndex) : "");
            dateBuilder.append("月");
        }
        dateBuilder.append(secondIndex > 0 ? date.substring(secondIndex + 1) : "");
        dateBuilder.append("日");
        tvTime.setText(dateBuilder);
    }

    /**
     * Packs the group id and name, the lead and cashier ids, the initial date string and an
     * optional record to edit into the arguments, under the keys that preInitView reads back. A
     * non-null record makes the screen edit that log.
     */
    public static SpotWorkTeamFragment newInstance(String pgId, String pgName, String leadId, String cashierId, String time,
                                                   RecordWorkBean recordWork) {
        Bundle args = new Bundle();
        args.putString("pgId", pgId);
        args.putString("pgName", pgName);
        args.putString("leadId", leadId);
        args.putString("cashierId", cashierId);
        args.putString("mTime", time);
        args.putParcelable("mRwb", recordWork);
        SpotWorkTeamFragment fragment = new SpotWorkTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments back; a missing string defaults to "" and a missing record stays null.
     */
    @Override
    protected void preInitView() {
        super.preInitView();
        Bundle args = getArguments();
        if (args != null) {
            projectGroupId = args.getString("pgId", "");
            projectGroupName = args.getString("pgName", "");
            leadId = args.getString("leadId", "");
            cashierId = args.getString("cashierId", "");
            time = args.getString("mTime", "");
            recordWork = args.getParcelable("mRwb");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spot_work_team;
    }

    /**
     * The order matters. Views are bound first; the loading dialog and uploadedImgs exist before
     * any request; calendar is set before the first loadWorkers; the worker and image lists exist
     * before responses and fillFromRecord use them; and the default type and overtime are applied
     * before fillFromRecord overrides them with the record's values.
     */
    @Override
    protected void loadData() {
        super.loadData();
        unbinder = ButterKnife.bind(this, rootView);

        loadingDialog = new LoadingDialog(getContext());
        uploadedImgs = new ArrayList<>();
        tvEntryName.setText(projectGroupName);
        showDate(time);

        calendar = new CalendarBean();
        calendar.setDate(time);

        initWorkersList();
        initDateDialog();
        initImgList();
        showLoading("...");
        loadWorkers();

        selectWorkType(0);
        selectOvertime(0);

        if (recordWork != null) {
            fillFromRecord();
        }
    }

    /**
     * EventBus handler: any posted WorkmatesBean, whatever its content, triggers a reload of the
     * worker list.
     */
    @Subscribe
    public void onAddF(WorkmatesBean resource) {
        showLoading("...");
        loadWorkers();
    }

    @OnClick({R.id.tv_aWorker, R.id.tv_halfWorker, R.id.tv_rest, R.id.fl_hour, R.id.tv_time,
            R.id.tv_save, R.id.fl_overtime, R.id.tv_noOvertime, R.id.tv_reduce_workers, R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_aWorker:
                selectWorkType(0);
                break;
            case R.id.tv_halfWorker:
                selectWorkType(1);
                break;
            case R.id.tv_rest:
                selectWorkType(2);
                break;
            case R.id.fl_hour:
                selectWorkType(3);
                break;
            case R.id.tv_time:
                dateDialog.show();
                break;
            case R.id.tv_noOvertime:
                selectOvertime(0);
                break;
            case R.id.fl_overtime:
                selectOvertime(1);
                break;
            case R.id.tv_reduce_workers:
                // The reduce and add screens receive the group id; the add screen also gets the
                // lead and cashier ids.
                activity.openActivityWithBundle(ReduceWorkersActivity.class, new ParamsBuilder()
                        .put("pgId", projectGroupId)
                        .build());
                break;
            case R.id.tv_add:
                activity.openActivityWithBundle(ChoosingWorkersActivity.class, new ParamsBuilder()
                        .put("pgId", projectGroupId)
                        .put("selectId0", leadId)
                        .put("selectId1", cashierId)
                        .build());
                break;
            // Save requires a date, a worker with an id and a wage standard with an id. A
            // workHours value of 0 is rejected because it divides the hourly pay, and with
            // overtime under wageType 1 a recordType of 0 is rejected because it divides the
            // overtime.
            case R.id.tv_save:
                if (calendar == null || TextUtils.isEmpty(calendar.getDate())) {
                    ToastUtil.show("请选择日期");
                    return;
                }
                if (selectedWorker == null || TextUtils.isEmpty(selectedWorker.getId())) {
                    ToastUtil.show("请选择工人");
                    return;
                }
                if (wageStandard == null || TextUtils.isEmpty(wageStandard.getId())) {
                    ToastUtil.show("请设置工资标准");
                    return;
                }
                if (wageStandard.getWorkHours() == 0) {
                    ToastUtil.show("设置的工资标准不正确");
                    return;
                }
                if (overtimeHours > 0 && wageStandard.getWageType() == 1 && wageStandard.getRecordType() == 0) {
                    ToastUtil.show("设置的工资标准不正确");
                    return;
                }
                // For the non-hourly types, regular hours come from the standard: 8 work hours
                // give 8 for a full day, 4 for a half day and 0 for rest. Hourly mode keeps the
                // hours chosen in the dialog.
                if (workType != 3) {
                    double times = 0;
                    if (workType == 0) {
                        times = 1;
                    } else if (workType == 1) {
                        times = 0.5;
                    }
                    normalHours = wageStandard.getWorkHours() * times;
                }
                showLoading("正在保存...");
                saveWorkLog();
                break;
        }
    }

    /**
     * For 0-2, clears all four type buttons, resets the hour label and normalHours to 0, stores
     * the type and highlights the chosen button. For 3, nothing changes yet: the hour dialog
     * opens, and only its callback restyles the buttons and sets workType, so the state changes
     * only once an hour is picked.
     */
    private void selectWorkType(int workType) {
        if (workType < 3) {
            tvAWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvRest.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvHour.setVisibility(View.VISIBLE);
            tvHour0.setVisibility(View.GONE);
            normalHours = 0;
            tvHour.setText("0小时");
            this.workType = workType;
        }
        switch (workType) {
            case 0:
                tvAWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                break;
            case 1:
                tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                break;
            case 2:
                tvRest.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                break;
            case 3:
                showHourDialog(3);
                break;
        }
    }

    /**
     * Takes 0 for no overtime or 1 for overtime. 0 resets overtimeHours and the label and
     * highlights the no-overtime button; 1 opens the hour dialog, and overtimeHours changes only
     * when an hour is picked.
     */
    private void selectOvertime(int workType) {
        if (workType < 1) {
            tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvOvertime.setVisibility(View.VISIBLE);
            tvOvertime0.setVisibility(View.GONE);
            overtimeHours = 0;
            tvOvertime.setText("0小时");
        }
        switch (workType) {
            case 0:
                tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                break;
            case 1:
                showHourDialog(1);
                break;
        }
    }

    /**
     * Opens the hour picker preset with the current overtime hours for mode 1 and with the regular
     * hours otherwise. The chosen HourBean supplies getsH() as the label text and getfH() as the
     * number; mode 3 writes normalHours and switches to the hourly type, and mode 1 writes
     * overtimeHours.
     */
    private void showHourDialog(int workType) {
        HourSelectDialog hourDlg = new HourSelectDialog(getContext(), R.style.BottomDialog, workType == 1 ? overtimeHours : normalHours, new HourSelectDialog.OnHourSelectedListener() {
            @Override
            public void onHourSelected(HourBean hour) {
                if (workType == 3) {
                    tvAWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvRest.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    tvHour.setVisibility(View.GONE);
                    tvHour0.setVisibility(View.VISIBLE);
                    tvHour0.setText(hour.getsH());
                    normalHours = hour.getfH();
                    tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                    flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                    // The method parameter workType shadows the field inside this callback, so the
                    // outer instance has to be named to store the hourly type.
                    SpotWorkTeamFragment.this.workType = 3;
                } else {
                    tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
                    tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
                    overtimeHours = hour.getfH();
                    tvOvertime.setVisibility(View.GONE);
                    tvOvertime0.setVisibility(View.VISIBLE);
                    tvOvertime0.setText(hour.getsH());
                    tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
                    flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
                }
            }
        });
        hourDlg.show();

    }

    /**
     * Below API 23 no runtime request is needed, so the gallery opens directly; otherwise it opens
     * only if the permission is already granted, and if not a request with code 103 is made and
     * onRequestPermissionsResult continues the flow.
     */
    private void requestImagePermission() {
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(getBaseActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            pickImageFromGallery();
        } else {
            this.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
        }
    }

    /**
     * Posts the whole form. A record with a non-empty id is updated through upWorkLog, and
     * anything else is saved as new through saveWorkLog; the same path is both signed and
     * requested. Along with the day's fields it sends the wage standard values that computeMoney
     * used.
     */
    private void saveWorkLog() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign(TextUtils.isEmpty(recordWork != null ? recordWork.getId() : "") ? "app/book/saveWorkLog" : "app/book/upWorkLog"));

        builder.add("id", recordWork != null ? recordWork.getId() : "");
        builder.add("pgId", projectGroupId);
        builder.add("workersId", selectedWorker.getWorkersId());
        builder.add("logType", "0");
        // logTag carries workType (0-3), and logType is always "0"; todayMoney uses the
        // normalHours that the save click has just derived.
        builder.add("logTag", workType + "");
        builder.add("todayWorkhours", normalHours + "");
        builder.add("addworkHours", overtimeHours + "");
        builder.add("todayMoney", computeMoney());
        builder.add("remarks", getRemarks());
        // remarkImg keeps the trailing comma from the add-slot when there are fewer than six
        // images.
        builder.add("remarkImg", joinImages());
        builder.add("addDateStr", calendar != null ? calendar.getDate() : "0");

        builder.add("wageType", wageStandard.getWageType() + "");
        builder.add("woekHours", wageStandard.getWorkHours() + "");
        builder.add("money", wageStandard.getMoney() + "");
        builder.add("addMoney", wageStandard.getAddMoney() + "");
        builder.add("recordType", wageStandard.getRecordType() + "");

        FormBody formBody = builder.build();

        Request.Builder builder2 = new Request.Builder();
        builder2.url(AppConfig.serverUrl + (TextUtils.isEmpty(recordWork != null ? recordWork.getId() : "") ? "app/book/saveWorkLog" : "app/book/upWorkLog"));
        builder2.post(formBody);
        Request request = builder2.build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> handleLinkFailure());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                if (TextUtils.isEmpty(result)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleEmptyBody());
                    }
                    return;
                }

                String decodedData = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decodedData)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleDecodeFailure());
                    }
                    return;
                }

                try {
                    Gson gson = new Gson();
                    BaseBean reply = gson.fromJson(decodedData, new TypeToken<BaseBean>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResult(reply));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleException());
                    }
                }
            }

            private void handleLinkFailure() {
                dismissLoading();
                showMessage("链接失败");
            }

            private void handleEmptyBody() {
                dismissLoading();
                showMessage("保存失败");
            }

            private void handleDecodeFailure() {
                dismissLoading();
                showMessage("保存失败");
            }

            // On success, calendar is posted on EventBus, uploadedImgs is cleared so that
            // onDestroyView no longer deletes images that now belong to the log, and the workers
            // are reloaded; the form fields are not reset.
            private void handleResult(BaseBean reply) {
                dismissLoading();
                if (reply != null && reply.isSuccess() && reply.getStatusCode() == 1) {
                    showMessage("保存成功");
                    EventBus.getDefault().post(calendar);
                    if (uploadedImgs != null) {
                        uploadedImgs.clear();
                    }
                    loadWorkers();
                } else if (reply != null && !reply.isSuccess()) {
                    // The -103 branch repeats the login reset from loadWorkers; the loading dialog
                    // is already dismissed above.
                    if (reply.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        showMessage("登录超时");
                        if (activity != null) {
                            activity.openActivity(WxLoginActivity.class);
                        }
                    } else {
                        showMessage(reply.getMessage());
                    }
                } else {
                    showMessage(reply != null ? reply.getMessage() : "保存失败");
                }
            }

            private void handleException() {
                dismissLoading();
                showMessage("保存失败");
            }
        });

    }

    /**
     * Saves a wage standard for one worker in the group. For wageType 1, the dialog's addMoney
     * value is sent as recordType, which computeMoney later uses as the overtime divisor, and
     * addMoney is sent as "40"; other types send addMoney as given and recordType as "4". On
     * success the workers are reloaded, so the new standard reaches the worker and, if that worker
     * is selected, wageStandard.
     */
    private void saveWorkWage(String id, int wageType, String workHours, String money, String addMoney, String workersId) {
        showLoading("正在提交...");
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("uid", JxzlApp.getInstance().getUid());
        builder.add("sign", SignUtils.sign("app/book/saveWorkWage"));

        builder.add("id", id);
        builder.add("pgId", projectGroupId);
        builder.add("workersId", workersId);
        builder.add("wageType", wageType + "");
        builder.add("workHours", workHours);
        builder.add("money", money);
        builder.add("addMoney", wageType != 1 ? addMoney : "40");
        builder.add("recordType", wageType != 1 ? "4" : addMoney);

        FormBody formBody = builder.build();

        Request.Builder builder2 = new Request.Builder();
        builder2.url(AppConfig.serverUrl + "app/book/saveWorkWage");
        builder2.post(formBody);
        Request request = builder2.build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> handleLinkFailure());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                if (TextUtils.isEmpty(result)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleEmptyBody());
                    }
                    return;
                }

                String decodedData = ResponseDecoder.decode(result);
                if (TextUtils.isEmpty(decodedData)) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleDecodeFailure());
                    }
                    return;
                }

                try {
                    Gson gson = new Gson();
                    BaseBean<WageStandardBean> reply = gson.fromJson(decodedData, new TypeToken<BaseBean<WageStandardBean>>() {
                    }.getType());
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleResult(reply));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) {
                        activity.runOnUiThread(() -> handleException());
                    }
                }
            }

            private void handleLinkFailure() {
                dismissLoading();
                showMessage("链接失败");
            }

            private void handleEmptyBody() {
                dismissLoading();
                showMessage("保存失败");
            }

            private void handleDecodeFailure() {
                dismissLoading();
                showMessage("保存失败");
            }

            private void handleResult(BaseBean<WageStandardBean> reply) {
                dismissLoading();
                if (reply != null && reply.isSuccess() && reply.getStatusCode() == 1) {
                    showMessage("保存成功");
                    loadWorkers();
                } else if (reply != null && !reply.isSuccess()) {
                    if (reply.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        showMessage("登录超时");
                        if (activity != null) {
                            activity.openActivity(WxLoginActivity.class);
                        }
                    } else {
                        showMessage(reply.getMessage());
                    }
                } else {
                    showMessage(reply != null ? reply.getMessage() : "保存失败");
                }
            }

            private void handleException() {
                dismissLoading();
                showMessage("保存失败");
            }
        });

    }

    private void pickImageFromGallery() {
        // Opens a single-image picker; the chosen path is compressed with Luban and each resulting
        // file is passed to uploadImage. A compression error shows a message, and if the host
        // activity is gone by the time the files arrive, nothing is uploaded.
        RxGalleryFinalApi.openRadioSelectImage(getActivity(), new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    @SuppressLint("CheckResult")
                    protected void onEvent(ImageRadioResultEvent event) {
                        showLoading("正在处理图片...");
                        List<String> imageList = new ArrayList<>();
                        imageList.add(event.getResult().getOriginalPath());
                        // The first observeOn moves the compression in map onto an IO thread; the
                        // second observeOn brings the results back to the main thread for the UI
                        // work.
                        Flowable.just(imageList).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
                            @Override
                            public List<File> apply(@NonNull List<String> strings) throws IOException {

                                return Luban.with(getBaseActivity()).load(strings).get();
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(@NonNull List<File> listFiles) {
                                if (isActivityDestroyed()) {
                                    return;
                                }
                                for (File file : listFiles) {
                                    uploadImage(file.getAbsolutePath());
                                }

                                dismissLoading();
                            }
                        }, throwable -> {
                            dismissLoading();
                            showMessage("图片处理失败");
                        });

                    }
                }

                , true);
    }

    /**
     * 填充recordworker
     */
    private void fillFromRecord() {
        // The record's project group replaces the group id and name from the arguments, so later
        // requests go to the record's group.
        if (recordWork.getProjectGroup() != null) {
            projectGroupId = recordWork.getProjectGroup().getId();
            tvEntryName.setText(recordWork.getProjectGroup().getProjectName());
        }

        // A record with a date fixes that date: the label shows it, the date picker is disabled,
        // and calendar is replaced so that later worker loads and the save use it.
        if (!TextUtils.isEmpty(recordWork.getAddDateStr())) {
            showDate(recordWork.getAddDateStr());
            tvTime.setEnabled(false);
            calendar = new CalendarBean();
            calendar.setDate(recordWork.getAddDateStr());
        }

        // Types 0-2 go through selectWorkType; an hourly record gets the same styling as the hour
        // dialog callback, using the stored hours directly so that no dialog opens.
        if (recordWork.getLogTag() < 3) {
            selectWorkType(recordWork.getLogTag());
        } else {
            tvAWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvHalfWorker.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvRest.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvAWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvHalfWorker.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvRest.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            tvHour.setVisibility(View.GONE);
            tvHour0.setVisibility(View.VISIBLE);
            tvHour0.setText((recordWork.getTodayWorkhours()) + "小时");
            normalHours = recordWork.getTodayWorkhours();
            tvHour.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
            flHour.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
            this.workType = 3;
        }

        // Overtime above 0 is restored the same way; otherwise the no-overtime state is applied
        // again.
        if (recordWork.getAddworkHours() > 0) {
            tvNoOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_gray));
            tvNoOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_background));
            overtimeHours = recordWork.getAddworkHours();
            tvOvertime.setVisibility(View.GONE);
            tvOvertime0.setVisibility(View.VISIBLE);
            tvOvertime0.setText(recordWork.getAddworkHours() + "小时");
            tvOvertime.setTextColor(getContext().getResources().getColor(R.color.app_color_white));
            flOvertime.setBackgroundColor(getContext().getResources().getColor(R.color.app_color_blue));
        } else {
            selectOvertime(0);
        }

        tvRemarks.setText(recordWork.getRemarks());

        //图片不足6张时，末尾追加一个空项作为添加按钮
        if (!TextUtils.isEmpty(recordWork.getRemarkImg())) {
            // The record's images replace the lone add-slot; their URLs are not added to
            // uploadedImgs, so onDestroyView never deletes them.
            imgList.clear();
            imgList.addAll(splitImages(recordWork.getRemarkImg()));
            if (imgList.size() < 6) {
                imgList.add("");
            }
            imgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 读取存储权限的申请结果
        if (requestCode == 103) {
            // An empty result array, which a cancelled request delivers, is treated as a refusal.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(getString(R.string.dialog_auth_failed));
            } else {
                pickImageFromGallery();
            }
        }
    }

    /**
     * Each call reuses the single dialog and only changes its text, so overlapping requests share
     * one indicator and the first to finish hides it.
     */
    public void showLoading(String msg) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.showLoading();
        }
    }


    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        dismissLoading();
        if (dateDialog != null) {
            dateDialog.release();
            dateDialog.cancel();
        }
        // Images uploaded but not saved with a log are deleted from the server here.
        if (uploadedImgs != null && uploadedImgs.size() > 0) {
            // The thread only enqueues one delete call per URL; each call succeeds or fails on its
            // own, and a successful one removes its URL from uploadedImgs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < uploadedImgs.size(); i++) {
                        deleteRemoteImage(uploadedImgs.get(i), i);
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a two-button alert; a null listener, which the photo delete confirmation passes for
     * its cancel button, simply closes the dialog.
     */
    protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener positiveBtnListener, String positiveBtnText, DialogInterface.OnClickListener negativeBtnListener, String negativeBtnText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnText, positiveBtnListener);
        builder.setNegativeButton(negativeBtnText, negativeBtnListener);
        builder.show();
    }
}
