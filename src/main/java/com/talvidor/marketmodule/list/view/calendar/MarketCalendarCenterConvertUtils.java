/*
 * Turns a market-home card of type "calendar" into a CalendarCenterViewModel. The card's JSON data
 * string is parsed into item beans, its tabs become tab models, and the checked tab decides which
 * builder converts the items into row models. The row list always starts with a header row keyed
 * by that tab's id. The four builders used here return null for an item without a ticker, and the
 * caller drops those rows. buildIpoBeforeItem builds the same IPO row from a different bean that
 * carries the ticker fields directly.
 */
package com.talvidor.marketmodule.list.view.calendar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoBeforeBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.marketmodule.list.viewmodel.TabViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MarketCalendarCenterConvertUtils {

    /**
     * marketCard itself must not be null, since its type is read first. A parse failure is only
     * logged and leaves items null. So a card whose data is broken but whose tabs are present
     * still yields a view model that holds just the header row.
     */
    public static CalendarCenterViewModel convertCalendarCard(int regionId, MarketHomeCard marketCard) {
        if (!TextUtils.equals(marketCard.type, "calendar")) {
            return null;
        }
        List<MarketCommonItemBean> items = null;
        try {
            items = JSON.parseArray(marketCard.data, MarketCommonItemBean.class);
        } catch (Exception e) {
            Logger2.error("MarketCalendarCenterConvertUtils", "JSON PARSE ERROR :" + e.toString());
        }
        // Returns null only when there are neither items nor tabs. A card with items but no tabs
        // goes on with an empty typeId.
        if (CollectionUtils.isEmpty(items) && CollectionUtils.isEmpty(marketCard.tabs)) {
            return null;
        }

        List<TabViewModel> tabViewModels = new ArrayList<>();
        String tabName = "";
        String typeId = "";
        // If several tabs are checked, the last one wins. If none is checked, typeId and tabName
        // stay empty, the header gets an empty key and no branch below matches, so all items are
        // dropped.
        if (!CollectionUtils.isEmpty(marketCard.tabs)) {
            for (MarketCommonTabBean mct : marketCard.tabs) {
                TabViewModel tabViewModel = new TabViewModel(mct.id);
                tabViewModel.marketCommonTabBean = mct;
                if (mct.checked) {
                    typeId = mct.id;
                    tabName = mct.name;
                }
                tabViewModels.add(tabViewModel);
            }
        }
        List<CommonBaseMarketViewModel> commons = new ArrayList<>();
        // Added before any item, so the header is always at position 0 of dataList.
        commons.add(new ScrollHeaderViewModel(typeId));
        if (!CollectionUtils.isEmpty(items)) {
            // Only the checked tab's item type is built. For example, items under
            // "calendar.dividend" go through buildDividendItem, and a typeId that matches none of
            // the four leaves only the header.
            if ("calendar.ipo".equals(typeId)) {
                for (MarketCommonItemBean mct : items) {
                    CalendarCenterViewModel.IpoViewModel ipo = buildIpoItem(mct, tabName);
                    if (ipo != null) {
                        commons.add(ipo);
                    }
                }
            } else if ("calendar.earnings".equals(typeId)) {
                for (MarketCommonItemBean mct : items) {
                    CalendarCenterViewModel.EarningsViewModel viewModel = buildEarningsItem(mct, tabName);
                    if (viewModel != null) {
                        commons.add(viewModel);
                    }
                }
            } else if ("calendar.dividend".equals(typeId)) {
                for (MarketCommonItemBean mct : items) {
                    CalendarCenterViewModel.DividendViewModel viewModel = buildDividendItem(mct, tabName);
                    if (viewModel != null) {
                        commons.add(viewModel);
                    }
                }
            } else if ("calendar.stockSplit".equals(typeId)) {
                for (MarketCommonItemBean mct : items) {
                    CalendarCenterViewModel.StockSplitViewModel viewModel = buildStockSplitItem(mct, tabName);
                    if (viewModel != null) {
                        commons.add(viewModel);
                    }
                }
            }
        }

        CalendarCenterViewModel viewModel = new CalendarCenterViewModel(marketCard.id);
        viewModel.regionId = regionId;
        viewModel.name = marketCard.name;
        viewModel.dataList.addAll(commons);
        viewModel.tabViewModelList.addAll(tabViewModels);
        viewModel.jumpUrl = ActionCollection.marketCalendarUrl(String.valueOf(regionId), marketCard.name);
        return viewModel;
    }

    /**
     * The row id is the ticker id, and tabName becomes the row title. Values are read only when
     * the map is non-empty, and missing keys leave fields null. isLive is true only for the exact
     * string "true"; "True", "1" or a missing key all give false.
     */
    public static CalendarCenterViewModel.EarningsViewModel buildEarningsItem(MarketCommonItemBean mct, String tabName) {
        if (mct == null || mct.ticker == null) {
            return null;
        }
        CalendarCenterViewModel.EarningsViewModel item = new CalendarCenterViewModel.EarningsViewModel(mct.ticker.getTickerId(), tabName);
        item.tickerTupleV5 = mct.ticker;
        if (!CollectionUtils.isEmpty(mct.values)) {
            item.epsEstimate = mct.values.get("epsEstimate");
            item.releaseDate = mct.values.get("releaseDate");
            item.qualifier = mct.values.get("qualifier");
            item.isLive = "true".equals(mct.values.get("isLive"));
            item.eps = mct.values.get("eps");
            item.year = mct.values.get("year");
            item.quarter = mct.values.get("quarter");
            item.lastReleaseDate = mct.values.get("lastReleaseDate");
            item.lastEps = mct.values.get("lastEps");
            item.lastYear = mct.values.get("lastYear");
            item.lastQuarter = mct.values.get("lastQuarter");
        }
        return item;
    }

    /**
     * Here the server keys differ from the field names: "publishDate" fills declarationDate and
     * "exDate" fills exDivDate, while the other keys match their fields.
     */
    public static CalendarCenterViewModel.DividendViewModel buildDividendItem(MarketCommonItemBean mct, String tabName) {
        if (mct == null || mct.ticker == null) {
            return null;
        }
        CalendarCenterViewModel.DividendViewModel item = new CalendarCenterViewModel.DividendViewModel(mct.ticker.getTickerId(), tabName);
        item.tickerTupleV5 = mct.ticker;
        if (!CollectionUtils.isEmpty(mct.values)) {
            item.declarationDate = mct.values.get("publishDate");
            item.payDate = mct.values.get("payDate");
            item.exDivDate = mct.values.get("exDate");
            item.dividend = mct.values.get("dividend");
            item.yield = mct.values.get("yield");
            item.grossDividend = mct.values.get("grossDividend");
        }
        return item;
    }

    /**
     * Uses the same "publishDate" and "exDate" keys as buildDividendItem.
     */
    public static CalendarCenterViewModel.StockSplitViewModel buildStockSplitItem(MarketCommonItemBean mct, String tabName) {
        if (mct == null || mct.ticker == null) {
            return null;
        }
        CalendarCenterViewModel.StockSplitViewModel item = new CalendarCenterViewModel.StockSplitViewModel(mct.ticker.getTickerId(), tabName);
        item.tickerTupleV5 = mct.ticker;
        if (!CollectionUtils.isEmpty(mct.values)) {
            item.declarationDate = mct.values.get("publishDate");
            item.exDivDate = mct.values.get("exDate");
            item.splitRatio = mct.values.get("splitRatio");
        }
        return item;
    }

    /**
     * The server's "listDate" value becomes releaseDate; no other value is read.
     */
    public static CalendarCenterViewModel.IpoViewModel buildIpoItem(MarketCommonItemBean mct, String tabName) {
        if (mct == null || mct.ticker == null) {
            return null;
        }
        CalendarCenterViewModel.IpoViewModel item = new CalendarCenterViewModel.IpoViewModel(mct.ticker.getTickerId(), tabName);
        item.tickerTupleV5 = mct.ticker;
        if (!CollectionUtils.isEmpty(mct.values)) {
            item.releaseDate = mct.values.get("listDate");
        }
        return item;
    }

    // Builds an IPO item from an IpoBeforeBean, filling the ticker from the bean's fields
    public static CalendarCenterViewModel.IpoViewModel buildIpoBeforeItem(IpoBeforeBean mct, String tabName) {
        // Unlike the other builders, there is no ticker object to check. A fresh TickerQuote is
        // filled from the bean's fields, and the row id comes from the bean's ticker id.
        if (mct == null) {
            return null;
        }
        TickerQuote tickerTuple = new TickerQuote();
        tickerTuple.setTickerId(mct.getTickerId());
        tickerTuple.setExchangeCode(mct.getExchangeCode());
        tickerTuple.setSymbol(mct.getSymbol());
        tickerTuple.setDisSymbol(mct.getDisSymbol());
        tickerTuple.setDisExchangeCode(mct.getDisExchangeCode());
        tickerTuple.setName(mct.getName());
        // type and regionId are converted to int only when NumberUtils.isValid accepts them;
        // otherwise the quote keeps its own default for that field.
        if (NumberUtils.isValid((Object) mct.getType())) {
            tickerTuple.setType(NumberUtils.toInt(mct.getType()));
        }
        if (NumberUtils.isValid((Object) mct.getRegionId())) {
            tickerTuple.setRegionId(NumberUtils.toInt(mct.getRegionId()));
        }
        tickerTuple.setListDate(mct.getListDate());
        tickerTuple.setIssuePrice(mct.getIssuePrice());
        CalendarCenterViewModel.IpoViewModel item = new CalendarCenterViewModel.IpoViewModel(mct.getTickerId(), tabName);
        item.tickerTupleV5 = tickerTuple;
        // The list date is stored both on the quote and as the row's releaseDate, the same field
        // buildIpoItem fills from "listDate".
        item.releaseDate = mct.getListDate();
        return item;
    }


}
