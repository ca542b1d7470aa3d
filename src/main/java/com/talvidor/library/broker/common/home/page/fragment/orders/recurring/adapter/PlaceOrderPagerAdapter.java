/*
 * Feeds a view pager from a list of prebuilt fragments and optional tab titles that share the same
 * positions.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PlaceOrderPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private List<? extends Fragment> fragments;

    public PlaceOrderPagerAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        // With this behavior only the page on screen is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list reports zero pages, which leaves no position for the pager to
        // request through getItem.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-null titles list needs an entry for every fragment position, or get throws
        // IndexOutOfBoundsException.
        return titles == null ? "" : titles.get(position);
    }
}
