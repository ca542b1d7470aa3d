/*
 * Supplies ViewPager pages from a list of menu groups. It creates a fresh MarketMenuPagerView for
 * a group each time the pager asks for that page and removes the view when the pager discards it.
 * The group list is owned by the adapter and is replaced as a whole by setNewData.
 */
package com.talvidor.marketmodule.list.view.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketMenuPagerAdapter extends PagerAdapter {

    private Context context;
    private List<List<MarketMenuListData.MarketMenuItemData>> menuGroups = new ArrayList<>();

    public MarketMenuPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MarketMenuPagerView menuPagerView = new MarketMenuPagerView(context);
        menuPagerView.setData(menuGroups.get(position));
        container.addView(menuPagerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return menuPagerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return  CollectionUtils.isEmpty(menuGroups) ? 0 : menuGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setNewData(List<List<MarketMenuListData.MarketMenuItemData>> pageItems) {
        // Copies the groups into the adapter's own list; null or empty input leaves zero pages.
        menuGroups.clear();
        if (!CollectionUtils.isEmpty(pageItems)) {
            menuGroups.addAll(pageItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the notifyDataSetChanged call in setNewData destroy and
        // rebuild every existing page. New groups therefore appear even when the page count is
        // unchanged.
        return POSITION_NONE;
    }
}
