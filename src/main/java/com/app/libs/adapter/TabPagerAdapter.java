/*
 * ViewPager adapter over a list of fragments and a parallel list of tab titles.
 * FragmentPagerAdapter calls getItem only when no fragment tagged with the page's item id is
 * already attached.
 */
package com.app.libs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the caller's fragment and title lists, kept by reference: the caller may change
 * them and call notifyDataSetChanged, or hand over other lists with setData. Pages are told
 * apart by fragment, so a fragment replaced at a position is shown.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty, so the one-argument constructor gives zero pages. titles stays null and every
     * title is then null.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the identity hash of the fragment object, not the position. A new fragment swapped
        // in at index 2 gets a new tag and is added, instead of the old one being reused.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // POSITION_NONE makes the pager drop a fragment that is no longer in the list after
        // notifyDataSetChanged.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
