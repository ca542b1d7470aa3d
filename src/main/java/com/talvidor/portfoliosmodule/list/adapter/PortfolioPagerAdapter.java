/*
 * Pager adapter that creates one fragment per portfolio in its list. Region portfolios get a
 * PortfolioRegionFragment keyed by portfolio type, and the others a PortfolioV2Fragment keyed by
 * id; each fragment receives the shared PortfolioFragmentListener. setPortfolios replaces the list
 * and notifies the pager. setPrimaryItem records the fragment currently shown, which
 * getCurrentFragment returns.
 */
package com.talvidor.portfoliosmodule.list.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.fragment.BasePortfolioFragment;
import com.talvidor.portfoliosmodule.list.fragment.PortfolioFragmentListener;
import com.talvidor.portfoliosmodule.list.fragment.PortfolioRegionFragment;
import com.talvidor.portfoliosmodule.list.fragment.PortfolioV2Fragment;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PortfolioPagerAdapter extends LazyPagerAdapter {
    protected final List<PortfolioInfo> portfolios = new ArrayList<>();
    private PortfolioFragmentListener fragmentListener;
    private BaseViewPagerVisibleFragment currentFragment;

    public PortfolioPagerAdapter(FragmentManager fm, PortfolioFragmentListener listener) {
        super(fm);
        this.fragmentListener = listener;
    }


    /**
     * Clears the list first, so an empty argument leaves the pager with no pages.
     */
    public void setPortfolios(List<PortfolioInfo> portfolios) {
        this.portfolios.clear();
        if (!CollectionUtils.isEmpty(portfolios)) {
            this.portfolios.addAll(portfolios);
        }

        notifyDataSetChanged();
    }

    public BaseViewPagerVisibleFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Object createItem(int position) {
        return createFragment(position);
    }

    public Fragment createFragment(int position) {
        // Indexes the list directly, so position must be below getCount().
        PortfolioInfo pf = portfolios.get(position);
        BasePortfolioFragment fragment = null;
        Logger2.d("PortfolioV2Fragment", "createFragment :" + pf.getTitle());
        if (pf.isRegion()) {
            fragment = PortfolioRegionFragment.newInstance(String.valueOf(pf.getPortfolioType()));
            ((PortfolioRegionFragment) fragment).setRefreshCallback(fragmentListener);
        } else {
            fragment = PortfolioV2Fragment.newInstance(pf.getId());
            ((PortfolioV2Fragment) fragment).setRefreshCallback(fragmentListener);
        }

        return fragment;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only BaseViewPagerVisibleFragment pages are recorded; any other object leaves the
        // previous value in place.
        if (currentFragment != object && object instanceof BaseViewPagerVisibleFragment) {
            currentFragment = (BaseViewPagerVisibleFragment) object;
        }
    }

    @Override
    public int getCount() {
        return portfolios.size();
    }

    @Override
    public long getItemId(int position) {
        // Offsets portfolio ids by 100, so portfolio id 5 gives item id 105. Positions past the
        // list fall back to the position itself.
        if (position < portfolios.size()) {
            return portfolios.get(position).getId() + 100;
        } else {
            return position;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PortfolioUtils.getPortfolioTitle(portfolios.get(position));
    }

    /**
     * Returns null for out-of-range positions, unlike getPageTitle and createFragment, which index
     * the list without a check.
     */
    @Nullable
    public PortfolioInfo getPortfolio(int position) {
        if (position < 0 || position >= portfolios.size()) {
            return null;
        }

        return portfolios.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that every existing item is gone, so pages are
        // recreated after setPortfolios instead of being kept at their old positions.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returns null so the adapter saves no state of its own.
        return null;
    }
}
