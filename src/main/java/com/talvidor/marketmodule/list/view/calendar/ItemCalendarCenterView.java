/*
 * Shows the calendar card on the market page. setData fills the title, the tab strip and the first
 * page of rows, and it keeps a lookup from tab id to tab model. createTabModel uses that lookup to
 * build a paging model, named with the tab's label, for whichever tab is picked. createTabModel
 * and jumpToNextUrl both read the inherited viewModel field, and CalendarTabAdapter draws the
 * rows.
 */
package com.talvidor.marketmodule.list.view.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.utils.ContextUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarDividendModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarEarningsModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarStockSplitsModel;
import com.talvidor.marketmodule.list.view.calendar.details.MarketCalendarActivity;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.view.title.tab.ItemBaseViewWithTabTitle;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class ItemCalendarCenterView extends ItemBaseViewWithTabTitle<CalendarCenterViewModel> {
    /**
     * Rebuilt from scratch on every setData; when two tabs share an id, the later one overwrites
     * the earlier entry.
     */
    private Map<String, TabViewModel> tabModelMap = new HashMap<>();

    public ItemCalendarCenterView(Context context) {
        super(context);
    }

    public ItemCalendarCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemCalendarCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseTabCardAdapter createContentAdapter() {
        return new CalendarTabAdapter(context);
    }

    @Override
    public void setData(CalendarCenterViewModel data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        setNextJumpUrl(data.jumpUrl);
        setTitleText(data.name, data.isTop);
        setCardTabViewModelList(data.tabViewModelList);
        // Cleared before refilling, so tabs from a previously bound card do not linger when the
        // view is rebound.
        tabModelMap.clear();
        if (!CollectionUtils.isEmpty(data.tabViewModelList)) {
            for (TabViewModel model : data.tabViewModelList) {
                tabModelMap.put(model.id, model);
            }
        }
        // contentAdapter may still be null at this point; in that case the region id is not passed
        // on.
        if (contentAdapter != null) {
            contentAdapter.setRegionId(data.getRegionId());
        }
        setContentDataList(data.dataList);
    }

    private String getTabName(String tabId) {
        if (!CollectionUtils.isEmpty(tabId)) {
            TabViewModel model = tabModelMap.get(tabId);
            if (model != null && model.marketCommonTabBean != null) {
                return model.marketCommonTabBean.name;
            }
        }
        // An empty or unknown tab id, or a tab without a bean, yields an empty name rather than
        // null.
        return "";
    }

    @Override
    protected BaseMarketTabModel createTabModel(String tabId) {
        // Only stock splits and dividends are matched by id; every other tab, IPO included, gets
        // an earnings model. Each model's onPageReset adds a header row keyed by its tab, and
        // CalendarTabAdapter picks the header column weights from that key.
        if ("calendar.stockSplit".equals(tabId)) {
            return new MarketCalendarStockSplitsModel(viewModel.regionId, getTabName(tabId)) {
                @Override
                public void onPageReset() {
                    items.add(new ScrollHeaderViewModel("calendar.stockSplit"));
                }
            };
        } else if ("calendar.dividend".equals(tabId)) {
            return new MarketCalendarDividendModel(viewModel.regionId, getTabName(tabId)) {
                @Override
                public void onPageReset() {
                    items.add(new ScrollHeaderViewModel("calendar.dividend"));
                }
            };
        }
        return new MarketCalendarEarningsModel(viewModel.regionId, getTabName(tabId)) {
            @Override
            public void onPageReset() {
                items.add(new ScrollHeaderViewModel("calendar.earnings"));
            }
        };
    }

    @Override
    public void jumpToNextUrl() {
        MarketCalendarActivity.start(ContextUtils.getActivity(context), viewModel.name, viewModel.regionId, getMarketCommonTabBeanArray());
    }

    @Override
    public int getTabCol() {
        return 4;
    }
}
