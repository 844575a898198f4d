package com.elvelio.xbspubliclibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.aries.ui.view.title.TitleBarView;
import com.elvelio.xbspubliclibrary.R;
import com.elvelio.xbspubliclibrary.dialog.LoadingDialog;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the screens: preInit, the layout of getLayoutId, the title bar (its left button goes
 * back), EventBus registration, initData and initContent run in that order in onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity activity;
    protected Context mContext;
    protected TitleBarView titleBar;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        preInit();
        setContentView(getLayoutId());
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setOnLeftTextClickListener(v -> onBackPressed());
        }
        registerEventBus();
        initData(savedInstanceState);
        initContent();
    }

    protected void preInit() {
    }

    /**
     * Registers this screen for its @Subscribe methods; a class without any is left out.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // no @Subscribe methods
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    public void showMessageById(@StringRes int messageId) {
        ToastUtil.show(getString(messageId));
    }

    public void showLoading() {
        if (isActivityDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showLoading();
    }

    public void showLoadingMessage(String message) {
        showLoading();
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public Activity getCurrentActivity() {
        return this;
    }

    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }
}
