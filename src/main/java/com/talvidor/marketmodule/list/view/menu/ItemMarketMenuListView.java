/*
 * Shows pages of market menu entries in a ViewPager with a MagicIndicator beneath it. Construction
 * inflates the layout and attaches one MarketMenuPagerAdapter, which stays attached for the view's
 * lifetime. setData pushes the groups in menuList into that adapter, one group per page, and
 * rebinds the indicator to the new page count. For a single page the indicator is hidden and the
 * pager is tagged with a boolean flag set to true.
 */
package com.talvidor.marketmodule.list.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.views.CommonPagerNavigator;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 *
 * 工具
 *
 *
 */
public class ItemMarketMenuListView extends LinearLayout implements ItemView<MarketMenuListData> {

    private Context context;
    private MarketMenuPagerAdapter menuAdapter;
    private LinearLayout bgView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    public ItemMarketMenuListView(Context context) {
        super(context);
        initView(context);
    }

    public ItemMarketMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemMarketMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_market_menu_list, this);

        bgView = findViewById(R.id.bg_view);
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        menuAdapter = new MarketMenuPagerAdapter(context);
        viewPager.setAdapter(menuAdapter);
    }

    @Override
    public void setData(MarketMenuListData data) {
        // Null or empty data returns early and leaves the previous pages and indicator state as
        // they were; nothing is cleared.
        if (data == null || CollectionUtils.isEmpty(data.menuList)) {
            return;
        }

        menuAdapter.setNewData(data.menuList);
        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the card height
        // is the same for one page as for several.
        magicIndicator.setVisibility(data.menuList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        viewPager.setTag(com.talvidor.commonmodule.R.id.tag_market_view_scroll_flag, data.menuList.size() <= 1);
        CommonPagerNavigator.bindViewPager(viewPager, magicIndicator, data.menuList.size());
        // The pager may keep its earlier index after the rebind. The indicator highlights it again
        // only if it still falls inside the new page range; for example, index 2 with two groups
        // is skipped.
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex >= 0 && !CollectionUtils.isEmpty(data.menuList) && currentIndex < data.menuList.size()) {
            magicIndicator.onPageSelected(currentIndex);
        }
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }
}
