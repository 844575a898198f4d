/*
 * Shows a dialog that cannot be cancelled, with two links and two buttons, and reports each tap to
 * an optional AgreementListener. Tapping a link reports a type number and leaves the dialog open.
 * Tapping the know or cancel button calls its callback first and then dismisses the dialog, so the
 * user leaves it only through one of these two buttons.
 */
package com.elvelio.xbspubliclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvelio.xbspubliclibrary.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    TextView knowButton;
    private AgreementListener listener;
    /**
     * The listener may be null. Each callback is guarded, so taps then only do the dismissing.
     */
    public AgreementDialog(Context context, int themeResId, AgreementListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action; ids that match none of them do nothing.
        int id = v.getId();
        if (id == R.id.xieyi) {//协议
            if (listener != null) {
                listener.onLinkClick(1);
            }
        } else if (id == R.id.yinsi) {//隐私政策
            if (listener != null) {
                listener.onLinkClick(2);
            }
        } else if (id == R.id.btnKnow) {
            // The callback runs before dismiss(), so the listener still sees the dialog as
            // showing.
            if (listener != null) {
                listener.onKnow();
            }
            dismiss();
        } else if (id == R.id.btnCancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);

        knowButton = findViewById(R.id.btnKnow);
        findViewById(R.id.xieyi).setOnClickListener(this);
        findViewById(R.id.yinsi).setOnClickListener(this);
        findViewById(R.id.btnKnow).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        // Puts the button into its selected state, so layout styling that depends on selection
        // shows from the start.
        knowButton.setSelected(true);
        // Stops the back key from closing the dialog, which means one of the listener's button
        // callbacks always runs before it closes.
        setCancelable(false);
    }


    public interface AgreementListener {
        void onKnow();

        /**
         * type is 1 for the xieyi view and 2 for the yinsi view.
         */
        void onLinkClick(int type);

        void onCancel();
    }

}
