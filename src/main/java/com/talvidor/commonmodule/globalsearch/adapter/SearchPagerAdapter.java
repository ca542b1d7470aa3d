/*
 * Builds one ViewPager page for each entry in an ordered list of integer tab types, choosing the
 * fragment class and the title from that type. setTabs replaces the types and the query. Because
 * getItemPosition always answers POSITION_NONE, every page is rebuilt through getItem after each
 * change. keyword, source and the tab listener are fixed at construction, and setPrimaryItem
 * records the type of the page on screen for getCurrentType.
 */
package com.talvidor.commonmodule.globalsearch.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.frag.SearchTabFragment;
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnTabFragmentLauncher;
import com.talvidor.commonmodule.globalsearch.wealth.tab.SearchCommonFundFragmentLauncher;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private List<Integer> tabTypes = new ArrayList<>();
    private FragmentManager fragmentManager;
    private Context context;
    private Fragment currentFragment;
    private SearchTabFragment.TabChangeListener listener;
    private String keyword;
    private String query;
    private String source;
    /**
     * Stays -1 until the pager reports a primary page; indexOfType also uses -1 for a type that is
     * not present.
     */
    private int currentType = -1;

    public SearchPagerAdapter(Context context, FragmentManager fm, String keyword, String source, SearchTabFragment.TabChangeListener listener) {
        // Only the visible page is moved to the resumed state; off-screen pages stay started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.context = context;
        this.keyword = keyword;
        this.source = source;
        this.listener = listener;
    }

    /**
     * The query is stored before notifyDataSetChanged so that fragments created for the new tabs
     * receive it. The types are copied into the adapter's own list, so later changes to the
     * caller's list have no effect.
     */
    public void setTabs(List<Integer> tabTypes, String query) {
        this.query = query;
        this.tabTypes.clear();
        this.tabTypes.addAll(tabTypes);
        notifyDataSetChanged();
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * A linear scan that returns the first position holding the type, so with duplicates only the
     * earliest counts; each Integer element is unboxed for the comparison.
     */
    public int indexOfType(int type) {
        for (int i = 0; i < tabTypes.size(); i++) {
            if (tabTypes.get(i) == type) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        int tabType = tabTypes.get(position);
        // Type 8 opens the learn page with only query and keyword; it gets neither the source nor
        // the tab listener.
        if (tabType == 8) {
            return SearchLearnTabFragmentLauncher.newInstance(query, keyword);
        }
        // fund tabs pass their fund type code to the fund list page
        String fundType = null;
        boolean commonFund = true;
        // Types 9, 10, 11 and 12 share one fund fragment and differ only in the code passed along:
        // type 10 passes "8" and type 11 an empty string. Any other type leaves commonFund false.
        switch (tabType) {
            case 9:
                fundType = "7";
                break;
            case 10:
                fundType = "8";
                break;
            case 12:
                fundType = "2";
                break;
            case 11:
                fundType = "";
                break;
            default:
                commonFund = false;
        }
        if (commonFund) {
            return SearchCommonFundFragmentLauncher.newInstance(query, keyword, fundType);
        }
        // Remaining types, including 1 to 7, get a general tab fragment that is told its type and
        // wired to the shared listener.
        SearchTabFragment fragment = SearchTabFragment.newInstance(query, keyword, source);
        fragment.setTabListener(listener);
        fragment.setTabType(tabType);
        return fragment;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Only SearchTabFragment pages are remembered, so while a learn or fund page is primary
        // the field keeps the last general tab fragment.
        if (currentFragment != object && object instanceof SearchTabFragment) {
            currentFragment = (SearchTabFragment) object;
        }
        currentType = tabTypes.get(position);
    }


    @Override
    public int getCount() {
        return tabTypes == null ? 0 : tabTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int type = tabTypes.get(position);
        if (type == 1) {
            return context.getResources().getString(R.string.SC_Tool_431_1020);
        }

        if (type == 2) {
            return context.getResources().getString(R.string.SC_Tool_431_1021);
        }

        if (type == 3) {
            return context.getResources().getString(R.string.SC_Tool_431_1022);
        }

        if (type == 4) {
            return context.getResources().getString(R.string.SC_Tool_431_1023);
        }
        if (type == 6) {
            return context.getResources().getString(R.string.SC_Tool_431_1024);
        }
        if (type == 7) {
            return context.getResources().getString(R.string.Community_Group_Blckstts_1001);
        }
        if (type == 8) {
            return context.getResources().getString(R.string.Learning_Tab_New_1001);
        }
        if (type == 9) {
            return context.getResources().getString(R.string.Funds_Trd_Prf_US_SC_1008);
        }
        if (type == 10) {
            return context.getResources().getString(R.string.Funds_Trd_Prf_SG_SN_0002);
        }
        if (type == 12) {
            return context.getResources().getString(R.string.Funds_Trd_Prf_US_IT_1023);
        }
        if (type == 11) {
            return context.getResources().getString(R.string.Funds_Trd_Prf_US_SC_1005);
        }


        // Any type without its own branch, such as 5, falls back to this default title.
        return context.getResources().getString(R.string.SC_Tool_431_1025);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // No fragment states are saved through the adapter, so restoreState has nothing from this
        // adapter to bring back.
        return null;
    }
}
