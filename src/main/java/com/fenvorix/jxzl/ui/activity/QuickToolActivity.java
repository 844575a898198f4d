/*
 * Presents a menu of shortcuts in which each tile opens a different screen and then closes this
 * one, while the close tile only closes it. Views are bound through ButterKnife in initData.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;

/**
 * 快捷工具
 */
public class QuickToolActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_tool;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
    }

    @OnClick({R.id.close, R.id.view_fbjxqz, R.id.view_fbjxcz, R.id.view_fbjxzr, R.id.view_fbjxqg, R.id.view_fbzg, R.id.view_fbzh})
    public void onClick(View view){
        // Every shortcut calls finish after openActivity, so pressing back from the opened screen
        // skips this menu.
        switch (view.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.view_fbjxqz:
                openActivity(FbjxqzActivity.class);
                finish();
                break;
            case R.id.view_fbjxcz:
                openActivity(FbjxczActivity.class);
                finish();
                break;
            case R.id.view_fbjxzr:
                openActivity(FbjxzrActivity.class);
                finish();
                break;
            case R.id.view_fbjxqg:
                openActivity(FbjxqgActivity.class);
                finish();
                break;
            case R.id.view_fbzg:
                openActivity(FbzgActivity.class);
                finish();
                break;
            case R.id.view_fbzh:
                openActivity(FbzhActivity.class);
                finish();
                break;

        }
    }
}
