/*
 * Small own stand-in for NavigationController of PagerBottomTabStrip
 * (me.majiajie.pagerbottomtabstrip), which the Maven registry does not serve. Written from the
 * app's call sites; not the library's code.
 */
package me.majiajie.pagerbottomtabstrip;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * Keeps track of the selected tab of a PageNavigationView: tapping a tab selects it, and a linked
 * ViewPager follows the selection and drives it when swiped. The first tab starts selected.
 */
public class NavigationController {

    /**
     * Only the selection is kept. The library's controller also has per-index badge calls such as
     * setMessageNumber(index, number) and setHasMessage(index, hasMessage).
     */
    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            BaseTabItem item = items.get(i);
            item.setChecked(i == 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(index);
                }
            });
        }
        selected = 0;
    }

    /**
     * Links the pager: selecting a tab shows its page, and swiping to a page selects its tab.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) {
                    setSelect(position);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        if (pager.getCurrentItem() != selected) {
            pager.setCurrentItem(selected, false);
        }
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Selects the tab as if it were tapped: listeners get onSelected, or onRepeat when it is
     * already selected.
     */
    public void setSelect(int index) {
        if (index == selected) {
            for (OnTabItemSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onRepeat(index);
            }
            return;
        }
        int old = selected;
        selected = index;
        items.get(old).setChecked(false);
        items.get(index).setChecked(true);
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        for (OnTabItemSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onSelected(index, old);
        }
    }

    public int getSelected() {
        return selected;
    }
}
