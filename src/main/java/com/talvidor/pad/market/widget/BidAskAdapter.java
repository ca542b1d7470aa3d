package com.talvidor.pad.market.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of a market card with tabs: one page view and one title per tab. getItemView hands
 * back the page at a position, or null outside the pages, so the card can tell a page when it is
 * shown or hidden.
 */
public class BidAskAdapter extends PagerAdapter {
    private final List<View> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public BidAskAdapter(List<? extends View> pages, List<String> titles) {
        if (pages != null) {
            this.pages.addAll(pages);
        }
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    public View getItemView(int position) {
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
