/*
 * Backs a tabbed pager. The page count and titles come from the titles array, and getItem maps
 * each position to a new fragment, so the array must list its titles in the same order as the
 * switch.
 */
package com.draletro.android.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draletro.android.fragment.MyCourseFragment;
import com.draletro.android.fragment.MySubscriptionFragment;
import com.draletro.android.fragment.MyWishListFragment;

/**
 * One page per tab title: my courses, wish list, subscriptions, in that order.
 */
public class MyCourseMainTabsFragmentAdapter extends FragmentPagerAdapter {
    private final String[] tabTitles;

    public MyCourseMainTabsFragmentAdapter(Context context, FragmentManager fm, String[] tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return MyWishListFragment.newInstance();
            case 2:
                return MySubscriptionFragment.newInstance();
            // Position 0 shows the course list, and so does any position past 2 if more titles are
            // given.
            default:
                return MyCourseFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
