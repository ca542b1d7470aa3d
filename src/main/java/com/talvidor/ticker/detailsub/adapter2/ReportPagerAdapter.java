/*
 * Serves a caller-owned list of fragments to a ViewPager through FragmentStatePagerAdapter.
 * Swapping the list with setFragments rebuilds every page, since getItemPosition always returns
 * POSITION_NONE.
 */
package com.talvidor.ticker.detailsub.adapter2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;



    /**
     * Leaves the list null, so getCount is 0 until setFragments is called.
     */
    public ReportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ReportPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the caller's fragment at that position; a position past the list end throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager recreate all of them on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
