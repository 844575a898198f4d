/*
 * Shows the signed-in user's profile, membership state and points and routes each menu tap to its
 * activity. loadData binds the views, paints the user JxzlApp holds and builds the contact popup.
 * Each onResume then posts a memberInfo request. A successful reply caches the user JSON, repaints
 * the header and chains a scoreInfo request whose count is shown as available points. Network
 * callbacks run off the main thread, so every view update is posted with runOnUiThread, and only
 * while the fragment still has an activity. Login-gated taps send logged-out users to
 * WxLoginActivity, and for some items they send users without an account to BindingActivity.
 */
package com.fenvorix.jxzl.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aries.ui.view.radius.RadiusTextView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.base.BaseFragment;
import com.elvelio.xbspubliclibrary.bean.BaseBean;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.event.LoginEvent;
import com.elvelio.xbspubliclibrary.image.CircleTransform;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.elvelio.xbspubliclibrary.utils.ResponseDecoder;
import com.elvelio.xbspubliclibrary.utils.SignUtils;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.ui.activity.BindingActivity;
import com.fenvorix.jxzl.ui.activity.BrowseRecordsActivity;
import com.fenvorix.jxzl.ui.activity.CollectionListActivity;
import com.fenvorix.jxzl.ui.activity.CustomerServiceActivity;
import com.fenvorix.jxzl.ui.activity.GetPointsActivity;
import com.fenvorix.jxzl.ui.activity.IntegralRechargeActivity;
import com.fenvorix.jxzl.ui.activity.InvitationActivity;
import com.fenvorix.jxzl.ui.activity.MessageNotificationActivity;
import com.fenvorix.jxzl.ui.activity.MyBusinessActivity;
import com.fenvorix.jxzl.ui.activity.MyReleaseActivity;
import com.fenvorix.jxzl.ui.activity.PointsRecordActivity;
import com.fenvorix.jxzl.ui.activity.ProfileActivity;
import com.fenvorix.jxzl.ui.activity.SearchManhourActivity;
import com.fenvorix.jxzl.ui.activity.SettingActivity;
import com.fenvorix.jxzl.ui.activity.SmrzActivity;
import com.fenvorix.jxzl.ui.activity.SuggestionActivity;
import com.fenvorix.jxzl.ui.activity.VipDesActivity;
import com.fenvorix.jxzl.ui.activity.WorkRecordActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind in loadData and released in onDestroyView, so loadData has to
     * have run before the view is destroyed.
     */
    Unbinder unbinder;

    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.ll_jf)
    LinearLayout llJf;

    @BindView(R.id.rt_edit)
    RadiusTextView rtEdit;

    @BindView(R.id.rt_mess_numb)
    RadiusTextView rtMessNumb;

    @BindView(R.id.tv_kyjf)
    TextView tvKyjf;

    @BindView(R.id.tv_lijikaitong)
    TextView tvLijikaitong;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_sub)
    TextView tvSub;

    @BindView(R.id.tv_vip_des)
    TextView tvVipDes;

    @BindView(R.id.tv_xhjf)
    TextView tvXhjf;

    @BindView(R.id.tv_zjf)
    TextView tvZjf;

    /**
     * Built in loadData once a context exists; the popup's click handlers hide it through this
     * field.
     */
    private ContactPopup contactPopup = null;

    /**
     * Contact dialog whose two QQ entries open the same chat URI and whose close icon hides it;
     * its layout is popup_mine_contact, and its views are looked up when XPopup calls onCreate.
     */
    private class ContactPopup extends CenterPopupView {

        ImageView closeImage;

        View qqView;

        View qqButton;

        public ContactPopup(@NonNull Context context) {
            super(context);
        }

        /**
         * Hiding with visibility GONE (8) leaves the popup object in place rather than dismissing
         * it.
         */
        private void onCloseClick(View view) {
            MineFragment.this.contactPopup.setVisibility(8);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.popup_mine_contact;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // These lookups sit after super.onCreate, which is where the implementation layout is
            // set up.
            this.qqView = findViewById(R.id.qq_view);
            this.qqButton = findViewById(R.id.qq_button);
            ImageView imageView = findViewById(R.id.iv_close);
            this.closeImage = imageView;
            imageView.setOnClickListener(view -> onCloseClick(view));
            this.qqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no app handles the mqqwpa scheme, startActivity throws, and the catch
                    // tells the user to install QQ; the popup is hidden in both outcomes.
                    try {
                        MineFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        MineFragment.this.showMessage("您还没有安装QQ，请先安装软件");
                    }
                    MineFragment.this.contactPopup.setVisibility(8);
                }
            });
            // Same action as the qqView handler, so either area of the popup opens the chat.
            this.qqButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        MineFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        MineFragment.this.showMessage("您还没有安装QQ，请先安装软件");
                    }
                    MineFragment.this.contactPopup.setVisibility(8);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the @BindView fields; later network callbacks then meet null views, which
        // showPoints checks for and showUserInfo absorbs by catching NullPointerException.
        this.unbinder.unbind();
    }

    /**
     * Acts on a LoginEvent only when the app reports a logged-in user; if that user has an empty
     * account, it shows a toast asking to bind a phone number and opens BindingActivity.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        if (!JxzlApp.getInstance().isLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(JxzlApp.getInstance().getUserBean().getAccount())) {
            ToastUtil.show("请先绑定电话号码");
            this.activity.openActivity(BindingActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the server every time the fragment resumes, not only on first load.
        loadMemberInfo();
    }

    /**
     * Dispatches on the clicked view's id; ids without a case fall to default and do nothing.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            // Work record needs both a login and a bound account: logged-out users go to
            // WxLoginActivity, and logged-in users with an empty account get the bind toast and
            // BindingActivity.
            case R.id.ll_mine_work_record:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else if (TextUtils.isEmpty(JxzlApp.getInstance().getUserBean().getAccount())) {
                    ToastUtil.show("请先绑定电话号码");
                    this.activity.openActivity(BindingActivity.class);
                    return;
                } else {
                    this.activity.openActivity(WorkRecordActivity.class);
                    return;
                }
            case R.id.iv_head:
            case R.id.tv_name:
            case R.id.tv_sub:
                // Header taps act only as a login shortcut; when the user is already logged in
                // they do nothing.
                if (JxzlApp.getInstance().isLoggedIn()) {
                    return;
                }
                this.activity.openActivity(WxLoginActivity.class);
                return;
            case R.id.iv_message:
            case R.id.rt_mess_numb:
                this.activity.openActivity(MessageNotificationActivity.class);
                return;
            // Same two-step gate as the work record entry.
            case R.id.ll_mine_search_manhour:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                }
                if (TextUtils.isEmpty(JxzlApp.getInstance().getUserBean().getAccount())) {
                    ToastUtil.show("请先绑定电话号码");
                    this.activity.openActivity(BindingActivity.class);
                    return;
                } else {
                    this.activity.openActivity(SearchManhourActivity.class);
                    return;
                }
            // No login check here; rtEdit is made visible only by showUserInfo when a user is
            // present.
            case R.id.rt_edit:
                this.activity.openActivity(ProfileActivity.class);
                return;
            // This entry and the others that follow with a single check need only a login, not a
            // bound account.
            case R.id.tv_integral_recharge:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(IntegralRechargeActivity.class);
                    return;
                }
            case R.id.tv_get_points:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(GetPointsActivity.class);
                    return;
                }
            case R.id.tv_points_record:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(PointsRecordActivity.class);
                    return;
                }
            case R.id.tv_lijikaitong:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(VipDesActivity.class);
                    return;
                }
            // Customer service, settings and suggestions open whatever the login state.
            case R.id.tv_customer_service:
                this.activity.openActivity(CustomerServiceActivity.class);
                return;
            case R.id.tv_smrz:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(SmrzActivity.class);
                    return;
                }
            case R.id.tv_setting:
                this.activity.openActivity(SettingActivity.class);
                return;
            case R.id.tv_suggestion:
                this.activity.openActivity(SuggestionActivity.class);
                return;
            case R.id.tv_browse_records:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(BrowseRecordsActivity.class);
                    return;
                }
            case R.id.tv_my_release:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(MyReleaseActivity.class);
                    return;
                }
            case R.id.tv_my_business:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(MyBusinessActivity.class);
                    return;
                }
            case R.id.tv_my_collection:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(CollectionListActivity.class);
                    return;
                }
            case R.id.tv_invitation:
                if (!JxzlApp.getInstance().isLoggedIn()) {
                    this.activity.openActivity(WxLoginActivity.class);
                    return;
                } else {
                    this.activity.openActivity(InvitationActivity.class);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The @BindView fields are only set from this point, so nothing may touch them before
        // loadData runs.
        this.unbinder = ButterKnife.bind(this, this.rootView);
        // Paints the locally held user at once, so the header is filled before any server reply
        // arrives.
        showUserInfo(JxzlApp.getInstance().getUserBean());
        PopupAnimation.values();
        new XPopup.Builder(getContext());
        this.contactPopup = new ContactPopup(getContext());
    }

    /**
     * Posts uid, a signature and the device info as a form to app/member/memberInfo; the signature
     * is computed from the same path string that is appended to AppConfig.serverUrl. Each call
     * builds its own OkHttpClient.
     */
    private void loadMemberInfo() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        formBuilder.add("sign", SignUtils.sign("app/member/memberInfo"));
        formBuilder.add("facilityId", JxzlApp.getInstance().getDeviceInfo());
        FormBody formBody = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/member/memberInfo");
        requestBuilder.post(formBody);
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            // These helpers run on the main thread via runOnUiThread; all but showLoadedUserInfo
            // repaint from the user that JxzlApp returns at that moment.
            private void showCachedUserInfo() {
                MineFragment.this.showUserInfo(JxzlApp.getInstance().getUserBean());
            }

            private void showLoadedUserInfo(UserBean userBean) {
                MineFragment.this.showUserInfo(userBean);
            }

            // Clears the stored user JSON first, then repaints from whatever user JxzlApp returns
            // afterwards.
            private void showOtherDeviceLogin() {
                MineFragment.this.showMessage("您的账号在其他设备上登录，请确定是否是您本人操作");
                CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                MineFragment.this.showUserInfo(JxzlApp.getInstance().getUserBean());
            }

            private void showLoginTimeout() {
                MineFragment.this.showMessage("登录超时");
                MineFragment.this.showUserInfo(JxzlApp.getInstance().getUserBean());
            }

            private void showCachedUserInfoOnFailure() {
                MineFragment.this.showUserInfo(JxzlApp.getInstance().getUserBean());
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the header falls back to the held user; the activity check
                // skips the update once the fragment is detached.
                if (MineFragment.this.getActivity() != null) {
                    MineFragment.this.getActivity().runOnUiThread(() -> showCachedUserInfo());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = ResponseDecoder.decode(response.body().string());
                // Parse failures and exceptions in the branches below are caught and only printed,
                // leaving the header as it was.
                try {
                    BaseBean baseBean = new Gson().fromJson(json, new TypeToken<BaseBean<UserBean>>() {
                    }.getType());
                    // Status code 1 together with isSuccess is the only path that chains
                    // loadScoreInfo and caches the returned user as JSON under
                    // PREFERENCE_USER_DATA. For example, a reply with status 1 but isSuccess false
                    // matches none of the branches and ends in the final repaint of the held user.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        MineFragment.this.loadScoreInfo();
                        final UserBean userBean = (UserBean) baseBean.getData();
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", new Gson().toJson(baseBean.getData()));
                        if (MineFragment.this.getActivity() != null) {
                            MineFragment.this.getActivity().runOnUiThread(() -> showLoadedUserInfo(userBean));
                            return;
                        }
                        return;
                    }
                    // Status code 2 is handled whatever isSuccess says.
                    if (baseBean != null && baseBean.getStatusCode() == 2) {
                        if (MineFragment.this.getActivity() != null) {
                            MineFragment.this.getActivity().runOnUiThread(() -> showOtherDeviceLogin());
                            return;
                        }
                        return;
                    }
                    // Status -103 with isSuccess false clears the stored user, posts an empty
                    // UserBean on the default EventBus and shows the timeout message. This branch
                    // checks the base class activity field rather than getActivity().
                    if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        if (MineFragment.this.activity != null) {
                            MineFragment.this.activity.runOnUiThread(() -> showLoginTimeout());
                            return;
                        }
                        return;
                    }
                    // Any other reply, including a null parse result, repaints the held user.
                    if (MineFragment.this.getActivity() != null) {
                        MineFragment.this.getActivity().runOnUiThread(() -> showCachedUserInfoOnFailure());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests app/score/scoreInfo with the same signing scheme but without the device field; the
     * reply's data is read as an Integer.
     */
    private void loadScoreInfo() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("sign", SignUtils.sign("app/score/scoreInfo"));
        formBuilder.add("uid", JxzlApp.getInstance().getUid());
        FormBody formBody = formBuilder.build();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.serverUrl + "app/score/scoreInfo");
        requestBuilder.post(formBody);
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            private void showLoginTimeout() {
                MineFragment.this.showMessage("登录超时");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures, empty bodies and unmatched replies post empty runnables, so the points
                // label keeps its previous text.
                if (MineFragment.this.getActivity() != null) {
                    MineFragment.this.getActivity().runOnUiThread(() -> {
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    if (MineFragment.this.getActivity() != null) {
                        MineFragment.this.getActivity().runOnUiThread(() -> {
                        });
                        return;
                    }
                    return;
                }
                String json = ResponseDecoder.decode(body);
                // An empty result after decoding is treated the same way as an empty body.
                if (TextUtils.isEmpty(json)) {
                    if (MineFragment.this.getActivity() != null) {
                        MineFragment.this.getActivity().runOnUiThread(() -> {
                        });
                        return;
                    }
                    return;
                }
                try {
                    BaseBean baseBean = new Gson().fromJson(json, new TypeToken<BaseBean<Integer>>() {
                    }.getType());
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getStatusCode() == 1) {
                        // A success reply with null data leaves the stored count and the label
                        // untouched.
                        if (baseBean.getData() != null) {
                            JxzlApp.getInstance().setPendingCount((Integer) baseBean.getData());
                            // The balance is shown as the available points of the header.
                            if (MineFragment.this.getActivity() != null) {
                                MineFragment.this.getActivity().runOnUiThread(() -> showPoints());
                            }
                            return;
                        }
                        return;
                    }
                    // Same -103 handling as memberInfo, except that the points label is not
                    // repainted.
                    if (baseBean != null && !baseBean.isSuccess() && baseBean.getStatusCode() == -103) {
                        CachedPreferenceStore.getInstance().putString("PREFERENCE_USER_DATA", "");
                        EventBus.getDefault().post(new UserBean());
                        if (MineFragment.this.activity != null) {
                            MineFragment.this.activity.runOnUiThread(() -> showLoginTimeout());
                            return;
                        }
                        return;
                    }
                    if (MineFragment.this.getActivity() != null) {
                        MineFragment.this.getActivity().runOnUiThread(() -> {
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, such as data that is not an integer, end here with no view
                    // update.
                    if (MineFragment.this.getActivity() != null) {
                        MineFragment.this.getActivity().runOnUiThread(() -> {
                        });
                    }
                }
            }
        });
    }

    /**
     * Paints the header for a user, or the logged-out state for null. Any NullPointerException,
     * for instance from views nulled by unbind or a null user from JxzlApp in the VIP branch, is
     * caught and printed rather than thrown.
     */
    private void showUserInfo(UserBean userBean) {
        try {
            if (userBean != null) {
                // The nickname is preferred and the account is the fallback; both pass through
                // maskPhone, so an 11-character nickname is masked too.
                this.tvName.setText(!TextUtils.isEmpty(userBean.getNickname()) ? maskPhone(userBean.getNickname()) : maskPhone(userBean.getAccount()));
                this.tvSub.setText("用户编号：" + userBean.getMemberNumber());
                this.tvSub.setVisibility(0);
                this.rtEdit.setVisibility(0);
                this.llJf.setVisibility(0);
                // The VIP level is read from JxzlApp's user, not from the argument. Level 2 hides
                // the button and shows the top-member text, and level 1 shows the end time taken
                // from the argument. Any other level leaves tvVipDes with its previous text.
                if (JxzlApp.getInstance().isVip2()) {
                    this.tvLijikaitong.setText("立即续期");
                    if (JxzlApp.getInstance().getUserBean().getVip() == 2) {
                        this.tvLijikaitong.setVisibility(8);
                        this.tvVipDes.setText("您已经是最尊贵的会员");
                    } else if (JxzlApp.getInstance().getUserBean().getVip() == 1) {
                        this.tvVipDes.setText("会员有效期：" + userBean.getVipEndTime());
                    }
                } else {
                    this.tvVipDes.setText("开通会员无限次享受所有权益");
                }
            } else {
                this.tvName.setText("点击登录/注册");
                this.llJf.setVisibility(8);
                this.tvSub.setVisibility(8);
                this.rtEdit.setVisibility(8);
                this.tvVipDes.setText("开通会员无限次享受所有权益");
                this.tvLijikaitong.setText("立即开通");
            }
            // A null user loads an empty string, so the icon_head_holder placeholder and error
            // image covers the logged-out state; avatars are cropped round by CircleTransform.
            Glide.with(getContext()).load(userBean == null ? "" : userBean.getAvatar()).transform(new CircleTransform()).placeholder(R.mipmap.icon_head_holder).error(R.mipmap.icon_head_holder).into(this.ivHead);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showPoints() {
        // Runs from a network callback, so the view may already be null after onDestroyView has
        // unbound it.
        if (this.tvKyjf != null) {
            this.tvKyjf.setText(String.valueOf(JxzlApp.getInstance().getPendingCount()));
        }
    }

    // Masks the middle digits of an 11-digit phone number, or of a "tel"-prefixed one
    private String maskPhone(String str) {
        // Null and empty input both give an empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // For example, 13812345678 becomes 138****5678; strings of other lengths without the tel
        // prefix, and tel strings of 11 characters or fewer, come back unchanged.
        if (str.length() == 11) {
            return str.substring(0, 3) + "****" + str.substring(7);
        }
        if (!str.startsWith("tel") || str.length() <= 11) {
            return str;
        }
        // Keeps the first seven characters and everything from index 11, so tel13812345678 becomes
        // tel1381****678.
        return str.substring(0, 7) + "****" + str.substring(11);
    }
}
