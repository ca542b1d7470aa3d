/*
 * Feeds a CommonNavigator tab bar from a list of tab items: each title view shows the item's text
 * in fixed theme colors and sizes with bold selection, and reports clicks as position plus item
 * tag to an optional listener. The indicator is a triangular line in a theme color.
 */
package com.talvidor.library.broker.common.ticker.fragment.tab;

import android.content.Context;
import android.view.View;

import com.talvidor.core.common.views.tablayout.SilentThemeLineIndicator;
import com.talvidor.core.common.views.tablayout.WbTriangularPagerIndicator;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.common.navigator.PadStocksTabTitleView;
import com.talvidor.resource.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TickerTabAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<TickerTabItem> tabs;
    private OnTabClickListener listener;

    public TickerTabAdapter(Context context, List<TickerTabItem> tabs, OnTabClickListener listener) {
        this.context = context;
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list yields no tabs.
        return CollectionUtils.isEmpty(tabs) ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        PadStocksTabTitleView tabTitleView = new PadStocksTabTitleView(context);
        tabTitleView.setNormalColorAttr(R.attr.nc301);
        tabTitleView.setSelectedColorAttr(R.attr.nc301);
        // Two sizes from the dimension resources, dd15 and dd18, are passed for the title text.
        tabTitleView.setTextSizes(context.getResources().getDimensionPixelSize(R.dimen.dd15), context.getResources().getDimensionPixelSize(R.dimen.dd18));
        tabTitleView.setiTaliType(true);
        tabTitleView.setSelectedBold(true);
        tabTitleView.setText(tabs.get(position).text);
        tabTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is read at click time from the current list entry for this position.
                    listener.onTabClick(position, tabs.get(position).tag);
                }
            }
        });
        return tabTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        new SilentThemeLineIndicator(context);
        WbTriangularPagerIndicator triangularPagerIndicator = new WbTriangularPagerIndicator(context);
        triangularPagerIndicator.setLineColor(ThemeUtils.resolveThemeColor(context, R.attr.c609));
        // The line height is set to 0, so only the triangle and not a line shows under the
        // selected tab.
        triangularPagerIndicator.setLineHeight(0);
        return triangularPagerIndicator;
    }

    /**
     * Receives the clicked position and that tab's tag.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, String tag);
    }
}
