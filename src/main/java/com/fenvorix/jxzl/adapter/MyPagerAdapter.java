/*
 * Supplies a fixed set of fragments and their titles to a ViewPager through FragmentPagerAdapter,
 * and remembers which fragment the pager last made primary. The page count comes from titles, so
 * fragments needs at least as many entries as titles, or getItem throws for the extra positions.
 */
package com.fenvorix.jxzl.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    private ArrayList<Fragment> fragments;
    public Fragment currentFragment;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public MyPagerAdapter(@NonNull FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object here is the fragment the pager made primary, so currentFragment follows page
        // changes; it stays null until the pager first calls this method.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);// 这一步得到当前显示的Fragment实例
    }
}
