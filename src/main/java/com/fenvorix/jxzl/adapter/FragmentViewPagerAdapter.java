/*
 * Hands a FragmentPagerAdapter its pages from a list, by position. The page count is the list
 * size.
 */
package com.fenvorix.jxzl.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments, one page per fragment.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The list is held, not copied, so later changes to it change what getItem and getCount
        // return.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
