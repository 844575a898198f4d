/*
 * Points screen that inflates activity_getpoints and sends taps on its buttons to other screens.
 * The join button opens the login screen instead of the membership screen when the app reports no
 * logged-in user.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.elvelio.xbspubliclibrary.ui.activity.WxLoginActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;

public class GetPointsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_getpoints;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Binding runs GetPointsActivity_ViewBinding, which attaches the listeners that call
        // onClick below.
        ButterKnife.bind(this);
    }

    @Override
    protected void initContent() {

    }



    @OnClick({R.id.tvJoin, R.id.jfInvitation, R.id.jfRecharge, R.id.tvHhl})
    public  void  onClick(View view){
        switch (view.getId()){
            case R.id.tvJoin:
                // The login state is checked on every tap, so a user who logs in and returns gets
                // the membership screen on the next tap.
                if(!JxzlApp.getInstance().isLoggedIn()) {
                    openActivity(WxLoginActivity.class);
                } else {
                    openActivity(VipDesActivity.class);
                }
                break;
            case R.id.jfRecharge:
                openActivity(IntegralRechargeActivity.class);
                break;
            case R.id.jfInvitation:
                openActivity(InvitationActivity.class);
                break;
        }
    }


}
