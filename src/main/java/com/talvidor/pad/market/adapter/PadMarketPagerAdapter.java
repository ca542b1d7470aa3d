/*
 * Creates the fragment for each market pager tab from the Region2 at that position, choosing by
 * the region's id string. Ids 1005, 1003 and 1009 get their own screens. Any other region gets a
 * PadMarketChildFragment built with its id.
 */
package com.talvidor.pad.market.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.basicdata.course.Region2;
import com.talvidor.marketmodule.list.adapter.MarketPagerAdapter;
import com.talvidor.marketmodule.list.fragment.FundSupermarketFragmentLauncher;
import com.talvidor.pad.market.fragment.PadMarketChildFragment;
import com.talvidor.pad.market.fragment.PadMarketChildGlobalFragment;
import com.talvidor.pad.market.screener.PadScreenerFragment;

public class PadMarketPagerAdapter extends MarketPagerAdapter {

    public PadMarketPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public Fragment createFragment(int position) {
        Region2 region = this.tabs.get(position);
        // String.valueOf turns the number into its decimal text, such as "1005", so the ids
        // compare as strings; this form also yields false when region.id is null.
        if (String.valueOf(1005).equals(region.id)) {
            // screener tab
            return new PadScreenerFragment();
        } else if (String.valueOf(1003).equals(region.id)) {
            // global tab
            return PadMarketChildGlobalFragment.newInstance11(region.id);
        } else if (String.valueOf(1009).equals(region.id)) {
            return FundSupermarketFragmentLauncher.newInstance(1009);
        }
        return PadMarketChildFragment.newInstance10(region.id);
    }
}
