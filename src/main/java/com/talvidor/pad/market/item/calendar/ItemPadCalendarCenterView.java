/*
 * Shows a calendar card on the pad market page with a row of tabs and a preview list, and opens
 * the full calendar page from the card's next link. setData copies the title, link, tabs and rows
 * from the CalendarCenterViewModel into the base view and rebuilds a lookup of tabs by id.
 * createTabModel later uses that lookup to name the model it builds for a tab key. Each model
 * built here appends a ScrollHeaderViewModel carrying a tab key on page reset, which
 * PadMarketCalendarIpoAdapter reads to style the header for that tab. jumpToNextUrl hands the card
 * name, region and tab beans to PadMarketCalendarFragment.
 */
package com.talvidor.pad.market.item.calendar;

import com.talvidor.core.framework.jump.FragmentJump;
import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.core.utils.fragment.FragmentHostUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarDividendModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarEarningsModel;
import com.talvidor.marketmodule.list.model.explore.calendar.MarketCalendarStockSplitsModel;
import com.talvidor.marketmodule.list.view.calendar.CalendarCenterViewModel;
import com.talvidor.marketmodule.list.view.title.tab.BaseTabCardAdapter;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.item.calendar.details.PadMarketCalendarFragment;
import com.talvidor.pad.market.item.calendar.model.PadMarketCalendarIpoModel;
import com.talvidor.pad.market.widget.PadItemBaseViewWithTabTitle;

import java.util.HashMap;
import java.util.Map;

public class ItemPadCalendarCenterView extends PadItemBaseViewWithTabTitle<CalendarCenterViewModel> {
    /**
     * Maps tab id to tab and is refilled on every setData call; getTabName reads it, so tab names
     * are only known once data has been set.
     */
    private Map<String,TabViewModel> tabViewModelMap=new HashMap<>();
    public ItemPadCalendarCenterView(Context context) {
        super(context);
    }

    public ItemPadCalendarCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemPadCalendarCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected BaseTabCardAdapter createTabAdapter() {
        // The IPO adapter binds the IPO rows and header and passes every other view type to
        // CalendarTabAdapter.
        return new PadMarketCalendarIpoAdapter(mContext);
    }

    @Override
    public void setData(CalendarCenterViewModel translateViewModel) {
        // The base call runs before the null check, so a null model still reaches the parent.
        super.setData(translateViewModel);
        if(translateViewModel==null) return;
        setNextJumpUrl(translateViewModel.jumpUrl);
        setTitle(translateViewModel.name);
        setCardTabViewModelList(translateViewModel.tabViewModelList);
        // Cleared before refilling so tabs from an earlier model do not linger; a later tab with
        // the same id replaces an earlier one.
        tabViewModelMap.clear();
        if(!CollectionUtils.isEmpty(translateViewModel.tabViewModelList)){
            for (TabViewModel tabViewModel : translateViewModel.tabViewModelList) {
                tabViewModelMap.put(tabViewModel.id,tabViewModel);
            }
        }
        // The region id goes to the adapter before the rows are handed over.
        if(tabAdapter!=null)tabAdapter.setRegionId(translateViewModel.getRegionId());

        setContentDataList(translateViewModel.dataList);
    }

    /**
     * Returns the tab's marketCommonTabBean name, or an empty string when the key is empty, is not
     * in the map, or the tab has no bean.
     */
    private String getTabName(String tabKey){
        if(!CollectionUtils.isEmpty(tabKey)){
            TabViewModel tabViewModel = tabViewModelMap.get(tabKey);
            if(tabViewModel!=null&&tabViewModel.marketCommonTabBean!=null) return tabViewModel.marketCommonTabBean.name;
        }
        return "";
    }


    /**
     * Any key other than the stock split, dividend and IPO keys, null included, falls through to
     * the earnings model. The header key comes from the model type, not the key passed in, so an
     * unknown key such as "x" still gets a "calendar.earnings" header. currentData must already be
     * set, because its regionId is read here.
     */
    @Override
    protected BaseMarketTabModel createTabModel(String tabKey) {
        if("calendar.stockSplit".equals(tabKey)){
            return new MarketCalendarStockSplitsModel(currentData.regionId,getTabName(tabKey)){
                @Override
                public void onPageReset() {
                    items.add(new ScrollHeaderViewModel("calendar.stockSplit"));
                }
            };
        }
        if("calendar.dividend".equals(tabKey)){
            return new MarketCalendarDividendModel(currentData.regionId,getTabName(tabKey)){
                @Override
                public void onPageReset() {
                    items.add(new ScrollHeaderViewModel("calendar.dividend"));
                }
            };
        }
        if("calendar.ipo".equals(tabKey)){
            return new PadMarketCalendarIpoModel(currentData.regionId,getTabName(tabKey)){
                @Override
                public void onPageReset() {
                    items.add(new ScrollHeaderViewModel("calendar.ipo"));
                }
            };
        }
        //财报日历兜底
         return new MarketCalendarEarningsModel(currentData.regionId,getTabName(tabKey)){
             @Override
             public void onPageReset() {
                 items.add(new ScrollHeaderViewModel("calendar.earnings"));
             }
         };
    }

    /**
     * Opens the details page with the current card's name, region and tab beans, so currentData
     * must be non-null.
     */
    @Override
    public void jumpToNextUrl() {
        PadMarketCalendarFragment fragment= PadMarketCalendarFragment.newInstance(currentData.name, currentData.regionId,getMarketCommonTabBeanArray());
        FragmentJump.jumpToFragment(getContext(), this, fragment);

    }
}
