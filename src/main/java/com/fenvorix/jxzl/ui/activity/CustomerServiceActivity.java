/*
 * Shows support contact details and acts on them. On start it fills two QQ numbers and an email
 * address from the app's stored QQ info, when that info exists. Tapping a QQ row opens a chat with
 * that number, and the copy button puts the email on the clipboard. Each action catches its own
 * exceptions and reports the result with a toast.
 */
package com.fenvorix.jxzl.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelio.xbspubliclibrary.base.BaseActivity;
import com.fenvorix.jxzl.JxzlApp;
import com.fenvorix.jxzl.R;

public class CustomerServiceActivity extends BaseActivity {
    @BindView(R.id.tv_qq1)
    TextView tvQq1;
    @BindView(R.id.tv_qq2)
    TextView tvQq2;
    @BindView(R.id.tv_ems)
    TextView tvEms;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // When no QQ info is stored, the three labels keep whatever text the layout gives them.
        if (JxzlApp.getInstance().getQqInfo() != null) {
            tvQq1.setText(JxzlApp.getInstance().getQqInfo().getQq1());
            tvQq2.setText(JxzlApp.getInstance().getQqInfo().getQq2());
            tvEms.setText(JxzlApp.getInstance().getQqInfo().getEmail());
        }
    }

    @OnClick({R.id.btn_copy, R.id.ll_qq1, R.id.ll_qq2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_copy:
                copyEmailToClipboard();
                break;
            case R.id.ll_qq1:
                // The number is read back from the label and trimmed, so the chat target is
                // whatever text tvQq1 currently shows.
                openQqChat(tvQq1.getText().toString().trim());
                break;
            case R.id.ll_qq2:
                openQqChat(tvQq2.getText().toString().trim());
                break;
        }
    }

    private void copyEmailToClipboard() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard gets the trimmed email text under a fixed label. Any failure, such as
            // a missing clipboard service, shows the retry toast.
            ClipData clipData = ClipData.newPlainText("demo_label", tvEms.getText().toString().trim());
            clipboardManager.setPrimaryClip(clipData);
            showMessage("复制完成");
        } catch (Exception e) {
            showMessage("复制失败请重试~");
        }
    }

    /**
     * Builds a mqqwpa chat URI with the number as uin and fires an ACTION_VIEW intent. When no
     * installed app handles that scheme, startActivity throws and the user is told to install QQ.
     */
    private void openQqChat(String qq) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("您还没有安装QQ，请先安装软件");
        }
    }
}
