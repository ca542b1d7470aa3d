/*
 * Supplies the fragments of the option pager from an ordered list of title resource id and
 * fragment pairs. It builds three fixed pages and can insert or remove a Discover page at index 0.
 * It remembers which fragment is the primary item for the hosting tab, and it overrides
 * instantiation, destruction and item positions so the ViewPager swaps fragments correctly when
 * the list shifts.
 */
package com.talvidor.ticker.detail.tab.option;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.OptionFragments;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.option.statistic.OptionStatisticFragment;
import com.talvidor.ticker.detail.tab.option.statistic.OptionStatisticFragmentLauncher;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter;
import com.talvidor.ticker.detailsub.activity.option.analysis.ProbabilityAnalysisFragmentLauncher;
import com.talvidor.ticker.detailsub.activity.option.discover.OptionDiscoverHomeTabFragmentLauncher;
import com.talvidor.ticker.detailsub.activity.option.discover.OptionDiscoverHomeTabFragmentV2Launcher;

import java.util.ArrayList;
import java.util.List;

public class OptionPagerAdapter extends LazyPagerAdapter {
    private final FragmentManager fragmentManager;
    private final TickerKey tickerInfo;
    /**
     * Index order is tab order. The first element of each pair is both the title resource and the
     * item id.
     */
    private final List<Pair<Integer, Fragment>> pages = new ArrayList<>();
    /**
     * Mirrors the last value passed to setDiscoverVisible.
     */
    private boolean discoverShown = false;
    /**
     * True while a Discover pair actually sits at index 0. It guards against inserting twice and
     * against removing a page that is not Discover.
     */
    private boolean discoverAttached = false;
    /**
     * Updated only in setPrimaryItem. It stays null until the pager has chosen a primary page.
     */
    private Fragment currentFragment;

    @Override
    protected Object createItem(int position) {
        return getFragment(position);
    }

    public OptionPagerAdapter(FragmentManager fm, TickerKey tickerInfo) {
        super(fm);
        this.fragmentManager = fm;
        this.tickerInfo = tickerInfo;
        // Without a ticker the list stays empty and the adapter reports zero pages.
        if (tickerInfo == null) {
            return;
        }
        initPages();
    }

    /**
     * The fixed order is chain, statistics, probability analysis. The tab's click reporting
     * assumes this order after Discover.
     */
    private void initPages() {
        pages.add(new Pair<>(R.string.Option_Clclt_Chain_1001, OptionFragments.createOptionTickerFragment(tickerInfo)));
        pages.add(new Pair<>(R.string.Option_Clclt_Stst_1001, OptionStatisticFragmentLauncher.newInstance(tickerInfo.tickerId)));
        pages.add(new Pair<>(R.string.OT_GLFX_1_1001, ProbabilityAnalysisFragmentLauncher.newInstance(tickerInfo.tickerId, JsonUtils.toJson(new ArrayList<String>()))));
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns the fragment created up front instead of building a new one, so each page keeps a
     * single instance.
     */
    protected Fragment getFragment(int position) {
        return pages.get(position).second;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            currentFragment = (Fragment) object;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the manager restored or cached for this position
        // that is not the one held in the list.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment pageFragment = pages.get(position).second;
        // The base class's fragment is kept when it already is the held page, or when no page
        // fragment exists.
        if (pageFragment == null || fragment == pageFragment) {
            return fragment;
        }
        // Otherwise the held fragment is added into the pager's container directly. Allowing state
        // loss lets this run even after state was saved.
        fragmentManager.beginTransaction().add(container.getId(), pageFragment).commitAllowingStateLoss();
        return pageFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Only a fragment that still sits at its position goes through the base class. A
            // fragment displaced by the Discover insert or removal is removed from the manager
            // directly.
            if (position < pages.size() && pages.get(position).second == object) {
                super.destroyItem(container, position, object);
            } else {
                // The direct removal is skipped once state is saved, because commit would throw at
                // that point.
                if (!fragmentManager.isStateSaved()) {
                    fragmentManager.beginTransaction().remove((Fragment) object).commit();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A page keeps its id when Discover shifts its index. For example, statistics keeps its title
     * resource id whether it is at 1 or 2.
     */
    @Override
    public long getItemId(int position) {
        return pages.get(position).first;
    }

    /**
     * Fragments that are not added or not found get POSITION_NONE, which makes
     * the ViewPager drop them on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            if (!fragment.isAdded()) {
                return POSITION_NONE;
            }
            int position = indexOfFragment(fragment);
            if (position >= 0) {
                return position;
            }
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is resolved from the resource id on each call, with no format arguments.
        return ResourceKt.getFormattedString(pages.get(position).first, new Object[0]);
    }

    /**
     * Inserting or removing at index 0 shifts every other page. notifyDataSetChanged then relies
     * on getItemPosition to relocate the existing fragments.
     */
    public void setDiscoverVisible(boolean visible) {
        if (visible) {
            if (discoverAttached) {
                return;
            }
            // The A/B flag chooses between the two Discover fragment variants and defaults to the
            // newer one.
            if (ABTestManager.getInstance().getBooleanValue("option_discover_new", true)){
                pages.add(0, new Pair<>(R.string.Option_Discover_1205, OptionDiscoverHomeTabFragmentV2Launcher.newInstance(tickerInfo)));
            } else {
                pages.add(0, new Pair<>(R.string.Option_Discover_1205, OptionDiscoverHomeTabFragmentLauncher.newInstance(tickerInfo)));
            }
            discoverAttached = true;
            notifyDataSetChanged();
        } else {
            // Removes index 0 only when Discover was actually inserted, so hiding twice does not
            // drop the option chain page.
            if (discoverAttached) {
                pages.remove(0);
                notifyDataSetChanged();
            }
            discoverAttached = false;
        }
        // Set even when the early return above skipped nothing. Callers read it to know whether
        // pages start at Discover.
        discoverShown = visible;
    }

    public boolean isDiscoverShown() {
        return discoverShown;
    }

    public boolean isStatisticSelected() {
        return currentFragment instanceof OptionStatisticFragment;
    }

    /**
     * Compares by identity and returns -1 when the fragment is not in the list.
     */
    private int indexOfFragment(Fragment fragment) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).second == fragment) {
                return i;
            }
        }
        return -1;
    }
}
