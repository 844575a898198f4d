/*
 * Small own stand-in for PageNavigationView of PagerBottomTabStrip
 * (me.majiajie.pagerbottomtabstrip), which the Maven registry does not serve. Written from the
 * app's call sites; not the library's code.
 */
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Bottom navigation bar: the tab items share the width equally in one row.
 */
public class PageNavigationView extends FrameLayout {

    private final LinearLayout itemLayout;

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts a bar built from the app's own tab items.
     */
    public CustomBuilder custom() {
        // Only custom() is offered; the library also builds Material-style bars through
        // material().
        return new CustomBuilder();
    }

    public class CustomBuilder {

        private final List<BaseTabItem> items = new ArrayList<>();

        CustomBuilder() {
        }

        public CustomBuilder addItem(BaseTabItem item) {
            items.add(item);
            return this;
        }

        /**
         * Puts the items into the bar, replacing any built before, and returns their controller.
         */
        public NavigationController build() {
            itemLayout.removeAllViews();
            for (BaseTabItem item : items) {
                itemLayout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            return new NavigationController(new ArrayList<>(items));
        }
    }
}
