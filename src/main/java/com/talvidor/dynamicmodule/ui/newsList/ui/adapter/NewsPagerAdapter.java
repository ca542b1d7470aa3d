/*
 * Serves a fixed, prebuilt list of ViewPager fragments and their tab titles to
 * FragmentStatePagerAdapter, which destroys and restores off-screen pages. titles needs an entry
 * for every fragment position, and a null fragment list yields zero pages.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<BaseViewPagerVisibleFragment> fragments;
    private List<String> titles;

    public NewsPagerAdapter(FragmentManager fm, ArrayList<BaseViewPagerVisibleFragment> fragments,
            List<String> titles) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instances passed to the constructor; no new fragments are created here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * When isCnLegacy is true, no Bundle is returned, so the adapter has no saved page state to
     * hand back on restore.
     */
    @Override
    public Parcelable saveState() {
        // 该模式下不保存页面状态
        return BaseApplication.instance.isCnLegacy() ? null: super.saveState();
    }
}
