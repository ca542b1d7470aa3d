/*
 * Turns a market home card of type tools or fundTools into MarketMenuListData for the menu views.
 * buildMenuList parses the card's JSON into card items and keeps only those whose type is
 * whitelisted. It gives each kept item a jump URL from buildJumpUrl and an icon attribute from
 * getIconRes, then cuts the list into pages of four. A wrong card type, empty or unparsable data,
 * or no supported items each yield null rather than an empty list. splitType chooses the concrete
 * data class, and with it the view type.
 */
package com.talvidor.marketmodule.list.view.menu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketMenuBuilder {

    /**
     * Whitelist of item types the menu can show; server items of any other type are dropped. It is
     * filled once in the static block and only read afterwards.
     */
    private static final ArrayList<String> supportedTypes = new ArrayList<>();
    static {
        supportedTypes.add("screeners");
        supportedTypes.add("mtStocks");
        supportedTypes.add("5minutes");
        supportedTypes.add("faList");
        supportedTypes.add("performanceView");
        supportedTypes.add("seniorHolding");
        supportedTypes.add("ipoCalendar");
        supportedTypes.add("earningsCalendar");
        supportedTypes.add("ipo");
        supportedTypes.add("warrant");
        supportedTypes.add("allFund");
        supportedTypes.add("stockFund");
        supportedTypes.add("currencyFund");
        supportedTypes.add("bondFund");
        supportedTypes.add("specialFund");
        supportedTypes.add("blendFund");
    }

    public static MarketMenuListData buildMenuList(int regionId, MarketHomeCard card, int splitType) {
        // Because of operator precedence this reads as (neither tools nor fundTools) or empty
        // data, so a tools card with empty data is rejected too.
        if (!TextUtils.equals(card.type, "tools") && !TextUtils.equals(card.type, "fundTools") || TextUtils.isEmpty(card.data)) {
            return null;
        }
        List<MarketMenuListData.MarketMenuCardItem> cardItems = null;
        try {
            // Malformed JSON is treated like an absent card, and the parse exception is not
            // propagated.
            cardItems = JSON.parseArray(card.data, MarketMenuListData.MarketMenuCardItem.class);
        } catch (Exception e) {
            return null;
        }
        if (CollectionUtils.isEmpty(cardItems)) {
            return null;
        }

        ArrayList<MarketMenuListData.MarketMenuItemData> itemDataList = new ArrayList<>();
        for (MarketMenuListData.MarketMenuCardItem cardItem : cardItems) {
            // Null entries and unsupported types are skipped, and the remaining items keep their
            // JSON order. The contains check also guarantees a non-null type for the string
            // switches further down.
            if (cardItem != null && supportedTypes.contains(cardItem.type)) {
                MarketMenuListData.MarketMenuItemData itemData = new MarketMenuListData.MarketMenuItemData();
                itemData.menuType = cardItem.type;
                itemData.jumpUrl = buildJumpUrl(regionId, cardItem);
                itemData.name = cardItem.name;
                itemData.icon = getIconRes(cardItem);
                itemData.regionId = regionId;
                itemDataList.add(itemData);
            }
        }
        if (CollectionUtils.isEmpty(itemDataList)) {
            return null;
        }

        MarketMenuListData listData;
        // splitType 0 selects MarketMenuSplitData (view type 135); any other value gives plain
        // MarketMenuListData (view type 23).
        if (splitType == 0) {
            listData = new MarketMenuSplitData(card.id);
        } else {
            listData = new MarketMenuListData(card.id);
        }
        listData.type = card.type;
        listData.name = card.name;
        int grouSize = 4;
        int itemSize = itemDataList.size();
        // Ceiling division by the page size. For example, 10 items give 10/4 = 2, plus 1 for the
        // remainder, so 3 groups.
        int groupCount = (itemSize / grouSize) + ((itemSize % grouSize) == 0 ? 0 : 1);
        listData.menuList = new ArrayList<>(groupCount);
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            // Each group is a subList view over itemDataList, not a copy. For 10 items the ranges
            // are [0,4), [4,8) and [8,10), so only the last page can hold fewer than four items.
            listData.menuList.add(itemDataList.subList(groupIndex * grouSize, Math.min((groupIndex+1) * grouSize, itemSize)));
        }

        return listData;
    }

    /**
     * Maps a supported item type to its navigation URL. 5minutes and faList fall through to the
     * default and get an empty string; MarketMenuItemView builds the 5minutes target itself when
     * the item is clicked.
     */
    private static String buildJumpUrl(int regionId, MarketMenuListData.MarketMenuCardItem item) {
        if (TextUtils.isEmpty(item.type)) {
            return "";
        }
        switch (item.type) {
            case "mtStocks":
                return ActionCollection.mtStocksUrl("", String.valueOf(regionId));
            case "screeners":
                return ActionCollection.screenersUrl();
            case "seniorHolding":
                return ActionCollection.seniorHoldingUrl(regionId);
            case "ipoCalendar":
                return ActionCollection.ipoCalendarUrl(String.valueOf(regionId));
            case "earningsCalendar":
                return ActionCollection.earningsCalendarUrl(String.valueOf(regionId), item.name);
            case "performanceView":
                return ActionCollection.performanceViewUrl(regionId);
            case "ipo":
                // addIpoStatuses always adds three entries, so get(0) always has an element. It
                // picks the first tab: buying when the market is open, otherwise upcoming.
                ArrayList<String> statusValues = new ArrayList<>();
                ArrayList<String> statusNames = new ArrayList<>();
                addIpoStatuses(regionId, statusValues, statusNames);
                return ActionCollection.ipoUrl(regionId, item.name, statusValues, statusNames, statusValues.get(0));
            case "warrant":
                return ActionCollection.warrantUrl((Ticker) null);
            case "allFund":
            case "stockFund":
            case "currencyFund":
            case "bondFund":
            case "blendFund":
                // The five generic fund kinds share one URL builder and differ only in the item's
                // id and type.
                return ActionCollection.fundUrl(item.id, item.type);
            case "specialFund":
                return ActionCollection.specialFundUrl(item.name, item.description, item.id, item.imageUr);
            default:
                return "";
        }
    }

    /**
     * Fills both lists in step, so statusValues.get(i) always matches statusNames.get(i). The
     * result is always three entries, with only the first one depending on market state.
     */
    private static void addIpoStatuses(int regionId, ArrayList<String> statusValues, ArrayList<String> statusNames) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // A missing TradeService is treated the same as a closed market.
        if (tradeService != null && tradeService.isMarketOpen(regionId)) {
            statusValues.add("buying");
            statusNames.add(BaseApplication.getFormattedString(R.string.SC_IPO_44_1002));
        } else {
            statusValues.add("upcoming");
            statusNames.add(BaseApplication.getFormattedString(R.string.SC_IPO_44_1003));
        }

        statusValues.add("filing");
        statusNames.add(BaseApplication.getFormattedString(R.string.SC_IPO_44_1004));

        statusValues.add("pricing");
        statusNames.add(BaseApplication.getFormattedString(R.string.SC_IPO_44_1005));
    }

    /**
     * Returns a theme attribute, not a drawable id; MarketMenuItemView resolves it against its
     * theme. Both ipo and ipoCalendar share the IPO icon.
     */
    private static int getIconRes(MarketMenuListData.MarketMenuCardItem item) {
        switch (item.type) {
            case "mtStocks":
                return com.talvidor.resource.R.attr.icon_menu_margin_stock;
            case "screeners":
                return com.talvidor.resource.R.attr.icon_menu_screener;
            case "seniorHolding":
                return com.talvidor.resource.R.attr.icon_menu_executive_positions;
            case "ipo":
                return com.talvidor.resource.R.attr.icon_menu_ipo;
            case "allFund":
                return com.talvidor.resource.R.attr.icon_menu_fund_all;
            case "stockFund":
                return com.talvidor.resource.R.attr.icon_menu_fund_stock;
            case "currencyFund":
                return com.talvidor.resource.R.attr.icon_menu_fund_currency;
            case "bondFund":
                return com.talvidor.resource.R.attr.icon_menu_fund_bond;
            case "specialFund":
                return com.talvidor.resource.R.attr.icon_menu_fund_five;
            case "blendFund":
                return com.talvidor.resource.R.attr.icon_menu_fund_blend;
            case "ipoCalendar":
                return com.talvidor.resource.R.attr.icon_menu_ipo;
            case "earningsCalendar":
                return com.talvidor.resource.R.attr.icon_menu_earnings_calendar;
            case "performanceView":
                return com.talvidor.resource.R.attr.icon_menu_financial_perspective;
            case "warrant":
                return com.talvidor.resource.R.attr.icon_menu_warrant;
            case "5minutes":
                return com.talvidor.resource.R.attr.icon_menu_5min_rank;
            case "faList":
                return com.talvidor.resource.R.attr.icon_menu_pre_after_rank;
        }
        return com.talvidor.core.R.string.icon_screeners;
    }
}
