/*
 * Small own stand-in for UIActionSheetDialog (with its GridBuilder) of the UIWidget library
 * (com.aries.ui), which the Maven registry does not serve. Written from the app's call sites;
 * not the library's code.
 */
package com.aries.ui.widget.action.sheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aries.ui.widget.BasisDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen: an optional title, the items as icon-over-text cells in a
 * grid, and a cancel button below. Tapping an item reports it and closes the sheet.
 */
public class UIActionSheetDialog extends BasisDialog {

    public interface OnItemClickListener {
        void onClick(BasisDialog dialog, View itemView, int position);
    }

    private UIActionSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setSheetView(View sheetView) {
        setContentView(sheetView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public static class GridBuilder {

        private final Context context;
        private final List<CharSequence> itemTexts = new ArrayList<>();
        private final List<Integer> itemIcons = new ArrayList<>();
        private CharSequence title;
        private int cancelRes;
        private int cancelTextColorRes;
        private float cancelTextSize = 16;
        private int cancelMarginTop;
        private int numColumns = 3;
        private int itemsTextColorRes;
        private float itemsTextSize = 14;
        private int itemsImageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int itemsImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean itemsClickBackgroundEnable = true;
        private boolean canceledOnTouchOutside = true;
        private OnItemClickListener onItemClickListener;

        public GridBuilder(Context context) {
            this.context = context;
        }

        public GridBuilder addItem(CharSequence text, int drawableRes) {
            itemTexts.add(text);
            itemIcons.add(drawableRes);
            return this;
        }

        public GridBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Text of the cancel button, as a string resource.
         */
        public GridBuilder setCancel(int textRes) {
            this.cancelRes = textRes;
            return this;
        }

        public GridBuilder setCancelTextColorResource(int colorRes) {
            this.cancelTextColorRes = colorRes;
            return this;
        }

        /**
         * Size in sp.
         */
        public GridBuilder setCancelTextSize(float size) {
            this.cancelTextSize = size;
            return this;
        }

        /**
         * Gap in px between the items and the cancel button.
         */
        public GridBuilder setCancelMarginTop(int marginTop) {
            this.cancelMarginTop = marginTop;
            return this;
        }

        public GridBuilder setNumColumns(int numColumns) {
            this.numColumns = numColumns;
            return this;
        }

        public GridBuilder setItemsTextColorResource(int colorRes) {
            this.itemsTextColorRes = colorRes;
            return this;
        }

        /**
         * Size in sp.
         */
        public GridBuilder setItemsTextSize(float size) {
            this.itemsTextSize = size;
            return this;
        }

        /**
         * Icon width in px.
         */
        public GridBuilder setItemsImageWidth(int width) {
            this.itemsImageWidth = width;
            return this;
        }

        /**
         * Icon height in px.
         */
        public GridBuilder setItemsImageHeight(int height) {
            this.itemsImageHeight = height;
            return this;
        }

        /**
         * Whether item cells show the pressed-state background.
         */
        public GridBuilder setItemsClickBackgroundEnable(boolean enable) {
            this.itemsClickBackgroundEnable = enable;
            return this;
        }

        public GridBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public GridBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public UIActionSheetDialog create() {
            final UIActionSheetDialog dialog = new UIActionSheetDialog(context);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFEEEEEE);

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleView.setTextColor(0xFF999999);
                titleView.setBackgroundColor(Color.WHITE);
                titleView.setPadding(dp(16), dp(12), dp(16), dp(4));
                root.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout grid = new LinearLayout(context);
            grid.setOrientation(LinearLayout.VERTICAL);
            grid.setBackgroundColor(Color.WHITE);
            grid.setPadding(0, dp(8), 0, dp(8));
            int columns = Math.max(1, numColumns);
            LinearLayout row = null;
            for (int i = 0; i < itemTexts.size(); i++) {
                if (i % columns == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    grid.addView(row, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                row.addView(createItemView(dialog, i),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // Empty cells keep the last row's items in the same columns as the rows above.
            int remainder = itemTexts.size() % columns;
            if (row != null && remainder != 0) {
                for (int i = remainder; i < columns; i++) {
                    row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
                }
            }
            root.addView(grid, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (cancelRes != 0) {
                TextView cancelView = new TextView(context);
                cancelView.setText(context.getText(cancelRes));
                cancelView.setGravity(Gravity.CENTER);
                cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
                cancelView.setTextColor(cancelTextColorRes != 0
                        ? ContextCompat.getColor(context, cancelTextColorRes) : 0xFF333333);
                cancelView.setBackgroundColor(Color.WHITE);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
                cancelParams.topMargin = cancelMarginTop;
                root.addView(cancelView, cancelParams);
            }

            dialog.setSheetView(root);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private View createItemView(final UIActionSheetDialog dialog, final int position) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(0, dp(12), 0, dp(12));
            if (itemsClickBackgroundEnable) {
                TypedValue value = new TypedValue();
                if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                    item.setBackgroundResource(value.resourceId);
                }
            }

            int iconRes = itemIcons.get(position);
            if (iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                icon.setImageResource(iconRes);
                item.addView(icon, new LinearLayout.LayoutParams(itemsImageWidth, itemsImageHeight));
            }

            TextView text = new TextView(context);
            text.setText(itemTexts.get(position));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemsTextSize);
            text.setTextColor(itemsTextColorRes != 0
                    ? ContextCompat.getColor(context, itemsTextColorRes) : 0xFF333333);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(8);
            item.addView(text, textParams);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(dialog, v, position);
                    }
                    dialog.dismiss();
                }
            });
            return item;
        }

        private int dp(float value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
