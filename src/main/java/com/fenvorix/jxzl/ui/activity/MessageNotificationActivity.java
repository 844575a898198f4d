/*
 * Screen that only inflates the message layout; it loads no data and binds no views.
 */
package com.fenvorix.jxzl.ui.activity;

import android.os.Bundle;

import com.fenvorix.jxzl.R;
import com.elvelio.xbspubliclibrary.base.BaseActivity;

public class MessageNotificationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initContent() {

    }
}
