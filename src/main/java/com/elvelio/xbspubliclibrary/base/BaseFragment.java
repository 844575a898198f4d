package com.elvelio.xbspubliclibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the fragments: inflates getLayoutId into rootView, then preInitView and loadData run;
 * the fragment receives its @Subscribe events while its view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;
    protected View rootView;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        activity = (BaseActivity) getActivity();
        preInitView();
        loadData();
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // no @Subscribe methods
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    protected void preInitView() {
    }

    protected void loadData() {
    }

    protected void showMessage(String message) {
        ToastUtil.show(message);
    }

    protected BaseActivity getBaseActivity() {
        return activity;
    }

    protected boolean isActivityDestroyed() {
        return activity == null || activity.isActivityDestroyed() || !isAdded();
    }
}
