/*
 * A bare Dialog whose image and tvText fields are filled in by ProgressDialog_ViewBinding; the
 * constructor sets no layout.
 */
package com.fenvorix.jxzl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvorix.jxzl.R;

/**
 * ProgressDialog - 进度对话框，包含一张图片与一行提示文本。
 */
public class ProgressDialog extends Dialog {
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.image)
    ImageView image;

    protected ProgressDialog(Context context) {
        super(context);
    }


}
