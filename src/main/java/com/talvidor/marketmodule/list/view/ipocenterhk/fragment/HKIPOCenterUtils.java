/*
 * Turns MarketIPOCenterBean lists from the server into the item, row and column objects the HK IPO
 * center screens draw. Every builder skips null beans and gets each bean's ticker through
 * toTicker; the table builders start each row with newRow and then fill its itemMap under the same
 * keys the column builders give their columns, so a cell lands under its column. getFilingItems
 * pairs with getColumnItems, and createColumns pairs with toPricingList, whose cells carry display
 * text and a numeric sort value.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.HKIPOPricingListInfo;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.ipocenterhk.buying.HKIPOCenterBuyingItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the rows and columns of the HK IPO center tabs: buying and upcoming rows for the list
 * pages, filing and pricing rows for the table pages. Column ids and cell keys are the same
 * constants, so the sort ids below are also the pricing cell keys.
 */
public class HKIPOCenterUtils {
    public static final String SORT_LIST_DATE = "listDate";
    public static final String SORT_ISSUE_PRICE = "issuePrice";
    public static final String SORT_CLOSE = "close";
    public static final String SORT_CHANGE_RATIO_SINCE_PRICED = "changeRatioSincePriced";
    public static final String SORT_CHANGE_RATIO_LIST_1_DAY = "changeRatioList1Day";
    public static final String SORT_CHANGE_RATIO_LIST_30_DAY = "changeRatioList30Day";
    public static final String SORT_CHANGE_RATIO_LIST_60_DAY = "changeRatioList60Day";

    private static final String KEY_DATE_FILED = "Date Filed";
    private static final String KEY_STATUS = "Status";

    private HKIPOCenterUtils() {
    }

    // the nested tickerTuple when sent, else the bean itself
    private static Ticker toTicker(MarketIPOCenterBean bean) {
        // A bean without tickerTuple acts as its own ticker, so later reads and writes in this
        // class go to whichever object is chosen here.
        return bean.tickerTuple != null ? bean.tickerTuple : bean;
    }

    /**
     * Ids come in input order; null beans and blank ids are left out, so the result can be shorter
     * than data, and null or empty data gives an empty list.
     */
    public static List<String> getBuyingTickerIds(List<MarketIPOCenterBean> data) {
        List<String> tickerIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(data)) return tickerIds;
        for (MarketIPOCenterBean bean : data) {
            if (bean == null) continue;
            String tickerId = toTicker(bean).getTickerId();
            if (!TextUtils.isEmpty(tickerId)) {
                tickerIds.add(tickerId);
            }
        }
        return tickerIds;
    }

    public static List<String> getUpcomingTickerIds(List<MarketIPOCenterBean> data) {
        // Upcoming ids follow the same rule as buying ids.
        return getBuyingTickerIds(data);
    }

    public static List<HKIPOCenterBuyingItem> getBuyingItems(List<MarketIPOCenterBean> data) {
        return buildItems(data, "buying");
    }

    public static List<HKIPOCenterBuyingItem> getUpcomingItems(List<MarketIPOCenterBean> data) {
        return buildItems(data, "upcoming");
    }

    // viewType is the row layout the view holder picks: "buying" or "upcoming"
    private static List<HKIPOCenterBuyingItem> buildItems(List<MarketIPOCenterBean> data, String viewType) {
        List<HKIPOCenterBuyingItem> items = new ArrayList<>();
        // Null or empty input gives an empty, non-null list, unlike getColumnItems.
        if (CollectionUtils.isEmpty(data)) return items;
        for (MarketIPOCenterBean bean : data) {
            if (bean == null) continue;
            Ticker ticker = toTicker(bean);
            HKIPOCenterBuyingItem item = new HKIPOCenterBuyingItem();
            item.mViewType = viewType;
            item.ticker = ticker;
            // Ticker fields come from the chosen ticker, while companyName and the dates are
            // always read from the outer bean.
            item.tickerId = ticker.getTickerId();
            item.name = ticker.getName();
            item.companyName = bean.companyName;
            item.currencyId = ticker.getCurrencyId();
            item.issueUpLimit = bean.issueUpLimit;
            item.listDate = bean.listDate;
            item.heardDate = bean.heardDate;
            item.lastDate = bean.lastDate;
            item.showDate = bean.showDate;
            items.add(item);
        }
        return items;
    }

    public static List<ScreenerColumn> getFilingItems(Context context) {
        List<ScreenerColumn> columns = new ArrayList<>();
        // The ids KEY_DATE_FILED and KEY_STATUS are the keys getColumnItems fills, which is how
        // each cell finds its column.
        columns.add(new ScreenerColumn(KEY_DATE_FILED, context.getString(R.string.SC_IPO_44_1011), 120));
        columns.add(new ScreenerColumn(KEY_STATUS, context.getString(R.string.hk_ipo_filing_status), 120));
        return columns;
    }

    public static String getFilingNote(Context context) {
        return context.getString(R.string.hk_ipo_filing_note);
    }

    /**
     * Filing rows. Null or empty input gives null, which the page model counts as no data.
     */
    public static List<ColumnBase> getColumnItems(List<MarketIPOCenterBean> data) {
        if (CollectionUtils.isEmpty(data)) return null;
        List<ColumnBase> items = new ArrayList<>();
        for (MarketIPOCenterBean bean : data) {
            if (bean == null) continue;
            ColumnBase item = newRow(bean);
            // A null heardDate goes through safeString before formatting; the cell's second value
            // is "".
            item.itemMap.put(KEY_DATE_FILED, new ColumnBase.CellValue(
                    DateUtils2.formatDate(NumberUtils.safeString(bean.heardDate)), ""));
            // A blank status shows as "--".
            item.itemMap.put(KEY_STATUS, new ColumnBase.CellValue(
                    TextUtils.isEmpty(bean.hearStatusName) ? "--" : bean.hearStatusName, ""));
            items.add(item);
        }
        return items;
    }

    public static List<ScreenerColumn> createColumns() {
        List<ScreenerColumn> columns = new ArrayList<>();
        // Column order here sets the table's order; each id is the key toPricingList uses for that
        // column's cell.
        columns.add(new ScreenerColumn(SORT_LIST_DATE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1012), 120, true));
        columns.add(new ScreenerColumn(SORT_ISSUE_PRICE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1007), 120, true));
        columns.add(new ScreenerColumn(SORT_CLOSE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1013), 120, true));
        columns.add(new ScreenerColumn(SORT_CHANGE_RATIO_SINCE_PRICED, ResourceKt.getFormattedString(R.string.SC_IPO_44_1014), 120, true));
        columns.add(new ScreenerColumn(SORT_CHANGE_RATIO_LIST_1_DAY, ResourceKt.getFormattedString(R.string.SC_IPO_44_1015), 120, true));
        columns.add(new ScreenerColumn(SORT_CHANGE_RATIO_LIST_30_DAY, ResourceKt.getFormattedString(R.string.SC_IPO_44_1016), 120, true));
        columns.add(new ScreenerColumn(SORT_CHANGE_RATIO_LIST_60_DAY, ResourceKt.getFormattedString(R.string.SC_IPO_44_1017), 120, true));
        return columns;
    }

    /**
     * Pricing rows; the server sorts them, so each cell also keeps a sort value for the table.
     */
    public static List<ColumnBase> toPricingList(HKIPOPricingListInfo response) {
        List<ColumnBase> items = new ArrayList<>();
        if (response == null || CollectionUtils.isEmpty(response.items)) return items;
        for (MarketIPOCenterBean bean : response.items) {
            if (bean == null) continue;
            ColumnBase item = newRow(bean);
            // The parsed date is used only as the sort value; the shown text is formatDate on the
            // raw string.
            Date listDate = DateUtils2.parseDate(bean.listDate, "yyyy-MM-dd");
            // A missing or unparsable date gets the sort value -1, below the time of any date
            // after 1970.
            item.itemMap.put(SORT_LIST_DATE, new ColumnBase.CellValue(
                    DateUtils2.formatDate(NumberUtils.safeString(bean.listDate)),
                    listDate == null ? -1L : listDate.getTime()));
            // The text comes from issuePriceStr and the sort number from issuePrice, two separate
            // fields; blank text shows as "--".
            item.itemMap.put(SORT_ISSUE_PRICE, new ColumnBase.CellValue(
                    TextUtils.isEmpty(bean.issuePriceStr) ? "--" : bean.issuePriceStr,
                    NumberUtils.toDouble(bean.issuePrice)));
            // Close uses getClose for both the text and the sort number.
            item.itemMap.put(SORT_CLOSE, new ColumnBase.CellValue(
                    NumberUtils.formatNumber((Object) bean.getClose()), NumberUtils.toDouble(bean.getClose())));
            item.itemMap.put(SORT_CHANGE_RATIO_SINCE_PRICED, changeCell(bean.changeRatioSincePriced));
            item.itemMap.put(SORT_CHANGE_RATIO_LIST_1_DAY, changeCell(bean.changeRatioList1Day));
            item.itemMap.put(SORT_CHANGE_RATIO_LIST_30_DAY, changeCell(bean.changeRatioList30Day));
            item.itemMap.put(SORT_CHANGE_RATIO_LIST_60_DAY, changeCell(bean.changeRatioList60Day));
            items.add(item);
        }
        return items;
    }

    /**
     * A change cell holds the percent text, the ratio as a sort number, and the change type from
     * ColorUtils.getChangeType.
     */
    private static ColumnBase.CellValue changeCell(String ratio) {
        return new ColumnBase.CellValue(NumberUtils.formatPercent(ratio), NumberUtils.toDouble(ratio),
                ColorUtils.getChangeType(ratio, ""));
    }

    // a row for the bean's ticker, with blank symbol and name shown as "" and a link to its detail page
    private static ColumnBase newRow(MarketIPOCenterBean bean) {
        ColumnBase item = new ColumnBase();
        item.ticker = toTicker(bean);
        // Blank symbol and name become "" on the ticker itself, which toTicker shares with the
        // bean, so the bean is changed too.
        if (TextUtils.isEmpty(item.ticker.getDisSymbol())) {
            item.ticker.setDisSymbol("");
        }
        if (TextUtils.isEmpty(item.ticker.getName())) {
            item.ticker.setName("");
        }
        // The detail link is built after the blanks are replaced, from a TickerData of the same
        // ticker.
        item.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(item.ticker));
        // Each row gets a fresh map; callers put their cells in after this returns.
        item.itemMap = new HashMap<>();
        return item;
    }
}
