/*
 * Small own stand-in for XPopup 2.x (com.lxj.xpopup), which the Maven registry does not serve.
 * Written from the app's call sites; not the library's code.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Entry point: XPopup.Builder makes the popups.
 */
public class XPopup {

    private XPopup() {
    }

    public static class Builder {

        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The view an attached popup opens next to.
         */
        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        /**
         * A list of texts, with an icon before each whose icon id is not 0, shown next to the
         * atView view. Choosing an entry closes the list and reports it to the listener.
         */
        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            return new AttachListPopupView(context, atView, data, iconIds, listener);
        }
    }
}
