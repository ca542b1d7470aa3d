/*
 * Supplies one page fragment per Region2 tab for a lazily loading pager and chooses the fragment
 * type from the region id. setTabs replaces the tab list and notifies the pager. Because
 * getItemPosition reports every page as gone, the pager then drops and recreates its pages from
 * the new list. setPrimaryItem remembers the shown page when it implements MarketChildListener,
 * and getCurrentChild exposes it.
 */
package com.talvidor.marketmodule.list.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.basicdata.course.Region2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.marketmodule.list.fragment.MarketChildFragment;
import com.talvidor.marketmodule.list.fragment.MarketChildGlobalFragment;
import com.talvidor.marketmodule.list.fragment.MarketChildListener;
import com.talvidor.marketmodule.list.fragment.MarketExploreFragment;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketPagerAdapter extends LazyPagerAdapter {

    protected final List<Region2> tabs = new ArrayList<>();
    private Context context;
    private MarketChildListener currentFragment;

    public MarketPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public List<Region2> getTabs() {
        return tabs;
    }

    public void setTabs(List<Region2> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        notifyDataSetChanged();
    }

    public MarketChildListener getCurrentChild() {
        return currentFragment;
    }

    /**
     * Ids 1100, 1003 and 1009 each get their own fragment type; every other id gets a
     * MarketChildFragment for that region.
     */
    public Fragment createFragment(int position) {
        Region2 region = tabs.get(position);
        Fragment fragment;
        if (String.valueOf(1100).equals(region.id)) {
            fragment = MarketExploreFragment.newInstance(String.valueOf(6));
        } else if (String.valueOf(1003).equals(region.id)) {
            fragment = MarketChildGlobalFragment.newInstance(region.id);
        } else if (String.valueOf(1009).equals(region.id)) {
            fragment = com.talvidor.marketmodule.list.fragment.FundSupermarketFragmentLauncher.newInstance(1009);
        } else {
            fragment = MarketChildFragment.newInstance(region.id);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // A page that is not a MarketChildListener leaves the previous value in place.
        if (currentFragment != object && object instanceof MarketChildListener) {
            currentFragment = (MarketChildListener) object;
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no adapter state, so pages are not restored from saved state.
        return null;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the numeric region id as the page id; a position past the end, or an id whose
        // parsing throws, yields -100.
        try {
            if (position < tabs.size()) {
                return NumberUtils.parseLong(tabs.get(position).id);
            } else {
                return -100;
            }
        } catch (Exception e) {
            return -100;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return StringUtils.safeText(tabs.get(position).getName(context));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object createItem(int position) {
        return createFragment(position);
    }
}
