/*
 * Shows the activity_rec_work_rec layout; initContent and initData are empty, so the screen loads
 * no data and handles no input.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.R;

public class RecWorkRecActivty extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec_work_rec;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
