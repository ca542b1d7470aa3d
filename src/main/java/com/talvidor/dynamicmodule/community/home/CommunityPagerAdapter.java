/*
 * Serves the community home pager from a list of integer tab types. Each type maps to a fragment
 * class and a title, and unlisted types fall back to TopNewsFragment and a default title.
 * setTabIds replaces the list and notifies. Because getItemPosition always answers POSITION_NONE,
 * the pager then drops and re-requests every page. getItemId returns the type itself, so fragments
 * are keyed by tab type instead of position, and setPrimaryItem tracks the page shown as current.
 */
package com.talvidor.dynamicmodule.community.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.course.CourseTabFragment;
import com.talvidor.dynamicmodule.community.idea.fragment.FollowTabFragment;
import com.talvidor.dynamicmodule.community.idea.fragment.StreamTabFragment;
import com.talvidor.dynamicmodule.community.simulatedtrade.SimulatedTradeRankFragment;
import com.talvidor.dynamicmodule.community.wefolio.WeFolioHomeWebFragment;
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.ForYouFragment;
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.NewsFlashFragment;
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.TabNewsFragment;
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.TopNewsFragment;

import java.util.ArrayList;
import java.util.List;

public class CommunityPagerAdapter extends FragmentPagerAdapter {
    protected Context context;
    /**
     * The last primary page that is a BaseCommunityChildFragment. It is null until the pager
     * reports one.
     */
    protected BaseCommunityChildFragment currentFragment;
    // tab types as built by CommunityPresenter.buildTabIds()
    protected List<Integer> tabIds = new ArrayList<>();

    public CommunityPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Copies the given ids into the adapter's own list before notifying, so the pager re-reads
     * count, items and titles from this list.
     */
    public void setTabIds(List<Integer> ids) {
        this.tabIds.clear();
        this.tabIds.addAll(ids);
        notifyDataSetChanged();
    }

    public BaseCommunityChildFragment getCurrentFragment() {
        return currentFragment;
    }

    public List<Integer> getTabIds() {
        return tabIds;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, ids [1, 10, 5] give StreamTabFragment, TabNewsFragment and
        // SimulatedTradeRankFragment. Type 2 matches no case and yields TopNewsFragment.
        int type = tabIds.get(position);
        if (type == 1) {
            return new StreamTabFragment();
        } else if (type == 5) {
            return new SimulatedTradeRankFragment();
        } else if (type == 8) {
            return new CourseTabFragment();
        } else if (type == 3) {
            return new NewsFlashFragment();
        } else if (type == 4) {
            return new ForYouFragment();
        } else if (type == 6) {
            return new WeFolioHomeWebFragment();
        } else if (type == 9) {
            return new FollowTabFragment();
        } else if (type == 10) {
            return new TabNewsFragment();
        } else {
            return new TopNewsFragment();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only a switch to a different child fragment updates the field and schedules the
        // selection check. Repeated calls for the same page add nothing.
        if (currentFragment != object && object instanceof BaseCommunityChildFragment) {
            this.currentFragment = (BaseCommunityChildFragment) object;
            if (BaseApplication.instance.isCnLegacy()) {
                // In legacy mode the mark waits 100 ms and reads currentFragment when it runs. If
                // the page changed in the meantime, the newer fragment is checked instead, and it
                // is marked only if it is visible to the user.
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentFragment.isUserVisible()) {
                            currentFragment.markSelected();
                        }
                    }
                }, 100L);
            }
        }
    }


    @Override
    public int getCount() {
        return tabIds == null ? 0 : tabIds.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names the fragments it keeps by this id. Tab types must therefore
        // be distinct, because two equal types would resolve to one stored fragment.
        return tabIds.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same type mapping as getItem, so both chains must list the same types. Type 2
        // and any other unlisted type get the default title.
        int type = tabIds.get(position);
        if (type == 1) {
            return context.getResources().getString(R.string.GGXQ_Comments_21010_1115);
        } else if (type == 9) {
            return context.getResources().getString(R.string.SQ_CT_FW_004);
        } else if (type == 5) {
            return context.getResources().getString(R.string.GGXQ_Comments_21010_1116);
        } else if (type == 3) {
            return context.getResources().getString(R.string.COM_KX_21_1001);
        } else if (type == 4) {
            return context.getResources().getString(R.string.COM_KX_21_1002);
        } else if (type == 6) {
            return context.getResources().getString(R.string.SQ_SY_TAB_003);
        } else if (type == 10) {
            return context.getResources().getString(R.string.GGXQ_News_1003);
        } else if (type == 8) {
            return context.getResources().getString(R.string.Invest_Learn_XX_1001);
        } else {
            return context.getResources().getString(R.string.GGXQ_News_1004);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated after notifyDataSetChanged. This is what lets
        // setTabIds change the set of tabs on a live pager.
        return POSITION_NONE;
    }
}
