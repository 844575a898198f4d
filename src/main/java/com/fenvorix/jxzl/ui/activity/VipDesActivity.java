/*
 * Shows the membership description screen. Its back control finishes it, and its other button
 * opens VipActivity and then finishes this screen, so the two screens replace each other instead
 * of stacking.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;

public class VipDesActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_des;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding here wires iv_back and tv_now to onClick.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back,R.id.tv_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_now:
                openActivity(VipActivity.class);
                finish();
                break;
        }
    }
}
