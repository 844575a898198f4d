/*
 * Shows a centered, non-cancellable dialog with a spinning ProgressDrawable and an optional text
 * message. Its views are looked up in onCreate, which Dialog runs during the first show(). For
 * that reason showLoading calls show() before it touches imageView. dismissLoading stops the
 * current drawable and then cancels the dialog, and setMessage does nothing until the views exist.
 */
package com.elvelio.xbspubliclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelio.xbspubliclibrary.R;
import com.elvelio.xbspubliclibrary.utils.progressing.drawable.ProgressDrawable;

public class LoadingDialog extends Dialog {
    TextView messageView;
    ImageView imageView;
    private ProgressDrawable loadingDrawable;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.SimpleDialog);
        this.context = context;
    }

    private void configureWindow() {
        // Sizes the window to its content and centers it. onCreate calls this before
        // super.onCreate.
        WindowManager.LayoutParams atc = getWindow().getAttributes();
        atc.width = WindowManager.LayoutParams.WRAP_CONTENT;
        atc.height = WindowManager.LayoutParams.WRAP_CONTENT;
        atc.gravity = Gravity.CENTER;
        getWindow().setAttributes(atc);
    }


    public void dismissLoading() {

        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }

        // cancel() rather than dismiss(), so any cancel listener registered on the dialog also
        // runs.
        this.cancel();
    }

    public void showLoading() {

        // Must come first, because imageView is only assigned in onCreate, which this first show()
        // triggers.
        this.show();
        // Each call makes a new drawable and puts it in the image view, so dismissLoading only
        // stops the one from the latest call.
        loadingDrawable = new ProgressDrawable();
        loadingDrawable.setColor(context.getResources().getColor(R.color.color_2F5CEF));
        imageView.setImageDrawable(loadingDrawable);
        imageView.setBackgroundColor(Color.WHITE);
        loadingDrawable.start();

    }

    public void setMessage(String message) {
        // The text is skipped if it is null or empty, or if onCreate has not yet run. In that case
        // the layout's own text stays.
        if (messageView == null || TextUtils.isEmpty(message)) {
            return;
        }
        messageView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        configureWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gif);
        messageView = findViewById(R.id.tv_text);
        imageView = findViewById(R.id.image);
        // Together with the next line, this keeps the back key and taps outside from closing the
        // dialog, so only dismissLoading closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }
}
