/*
 * Pages through a fixed list of post detail fragments, titling each page with the fragment's
 * comment title. It remembers which fragment the pager last made primary, so callers can reach the
 * visible page through getCurrentFragment.
 */
package com.talvidor.dynamicmodule.community.ideas.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talvidor.dynamicmodule.community.ideas.fragment.BasePostDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class BasePostDetailPagerAdapter extends FragmentPagerAdapter {

    private List<BasePostDetailFragment> fragments = new ArrayList<>();
    private BasePostDetailFragment currentFragment;

    public BasePostDetailPagerAdapter(FragmentManager fm, List<BasePostDetailFragment> fragments) {
        super(fm);
        // The caller's list is copied, so later changes to it do not add or remove pages.
        this.fragments.addAll(fragments);

    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls setPrimaryItem repeatedly; only a change of fragment updates the field,
        // and it stays null until the first call.
        if (object instanceof BasePostDetailFragment && currentFragment != object) {
            currentFragment = (BasePostDetailFragment) object;
        }
    }

    public BasePostDetailFragment getCurrentFragment() {
        return currentFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getCommentTitle();
    }
}
