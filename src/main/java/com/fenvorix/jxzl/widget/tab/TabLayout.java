/*
 * Builds a horizontal strip of tab views from a ViewPager's adapter and keeps the selected tab and
 * the current page on the same index in both directions. Tab clicks and the pager's page changes
 * both go through selectTab. It updates the selected state, moves the pager, tells the listeners
 * and redraws, and dispatchDraw then paints the indicator under the tab that selectedIndex names.
 * The tabs list and the strip's children share one order, so an index means the same tab in both.
 */
package com.fenvorix.jxzl.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvorix.jxzl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own tab strip: one tab per page of a ViewPager, titled with the adapter's page titles,
 * with a short indicator line under the selected tab. Tabs can carry a custom view in place of
 * their plain title.
 */
public class TabLayout extends HorizontalScrollView {

    /**
     * The only named mode; any other value given to setTabMode makes tabs wrap their content.
     */
    private static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(TabItem tab);

        void onTabUnselected(TabItem tab);

        void onTabReselected(TabItem tab);
    }

    /**
     * One tab: its title and its view in the strip.
     */
    public class TabItem {
        private final CharSequence text;
        private final FrameLayout view;
        private final TextView titleView;
        private View customView;

        /**
         * The tab view is a frame with 12 dp side padding holding a centred title; a custom view
         * is laid over the same frame.
         */
        TabItem(CharSequence text) {
            this.text = text;
            view = new FrameLayout(getContext());
            int padding = dp(12);
            view.setPadding(padding, 0, padding, 0);
            titleView = new TextView(getContext());
            titleView.setText(text);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setGravity(Gravity.CENTER);
            view.addView(titleView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        public CharSequence getText() {
            return text;
        }

        /**
         * Shows the given view instead of the plain title; null brings the title back.
         */
        public void setCustomView(View customView) {
            // Only the previous custom view is removed; the title stays in the frame, just hidden.
            if (this.customView != null) {
                view.removeView(this.customView);
            }
            this.customView = customView;
            if (customView != null) {
                // addView throws IllegalStateException for a view that still has a parent, so the
                // view is detached from its old one first.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                titleView.setVisibility(View.GONE);
                view.addView(customView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TabItem> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int tabMode = MODE_FIXED;
    private int indicatorWidth;
    /**
     * -1 means no tab is selected. getTabAt returns null for it, and both selectTab and
     * dispatchDraw rely on that.
     */
    private int selectedIndex = -1;
    /**
     * The pager the tabs were last built for; the page listener compares against it to ignore
     * pagers set up earlier.
     */
    private ViewPager viewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the scroll view's width, which the fixed mode's weights
        // need in order to share it out.
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.color_2F5CEF));
        indicatorWidth = dp(24);
    }

    /**
     * 0: tabs keep their own width and the strip scrolls; 1: tabs
     * share the width equally.
     */
    public void setTabMode(int mode) {
        tabMode = mode;
        // Existing tabs get new layout params; tabs built later read tabMode through tabParams.
        for (TabItem tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public TabItem getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and already-added listeners are ignored, so one listener never hears an event
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Builds one tab per page of the pager's adapter and keeps tab and page selection in step.
     */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Rebuilding starts from nothing. A listener added to an earlier pager stays on it but is
        // filtered out in onPageSelected.
        tabs.clear();
        strip.removeAllViews();
        selectedIndex = -1;
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // No adapter counts as no pages: the strip stays empty and nothing is selected.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            final TabItem tab = new TabItem(title != null ? title : "");
            final int index = i;
            tab.view.setOnClickListener(v -> selectTab(index));
            tabs.add(tab);
            strip.addView(tab.view, tabParams());
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // selectTab sets selectedIndex before it moves the pager. When its own
                // setCurrentItem triggers onPageSelected, the position already matches and is
                // skipped instead of firing a reselect.
                if (viewPager == pager && position != selectedIndex) {
                    selectTab(position);
                }
            }
        });
        if (count > 0) {
            // The first selection follows the pager's current page and reports no unselected tab,
            // since old is null then.
            selectTab(pager.getCurrentItem());
        }
    }

    private void selectTab(int index) {
        // Out-of-range indices, including -1, are ignored; tapping the tab already selected only
        // sends reselect events.
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        TabItem tab = tabs.get(index);
        if (index == selectedIndex) {
            // Listeners are iterated over a copy, so one may add listeners from its callback
            // without a ConcurrentModificationException.
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        TabItem old = getTabAt(selectedIndex);
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            // A ViewGroup passes its selected state to its children, so the title or custom view
            // can style itself from it.
            tabs.get(i).view.setSelected(i == index);
        }
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        // Each listener hears unselected for the old tab and then selected for the new one before
        // the next listener is called.
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
        invalidate();
    }

    private LinearLayout.LayoutParams tabParams() {
        if (tabMode == MODE_FIXED) {
            // Fixed mode gives every tab zero width and weight 1, so the tabs split the strip
            // equally: four tabs in 720 px get 180 px each.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TabItem tab = getTabAt(selectedIndex);
        // Before layout the tab has no width, so nothing is drawn.
        if (tab == null || tab.view.getWidth() == 0) {
            return;
        }
        // The indicator is centred under the tab on the bottom edge. A tab at left 120 with width
        // 100 has its centre at 170; with 24 dp at density 2 (48 px), the bar runs from 146 to 194
        // and is 6 px high.
        int center = tab.view.getLeft() + tab.view.getWidth() / 2;
        int height = dp(3);
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - height,
                center + indicatorWidth / 2f, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
