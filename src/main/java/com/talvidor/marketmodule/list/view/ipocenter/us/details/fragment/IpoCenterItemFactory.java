/*
 * Turns MarketIPOCenterBean lists into table rows and column headers for three IPO views: upcoming
 * issues, filings and priced deals. Each view has a header method and a matching build method, and
 * the KEY_ constants tie each pair together: the same constant names a header column and the
 * itemMap entry built for its cells. Every build method points a row's ticker at the bean's
 * tickerTuple or at the bean itself, fills its missing name fields with "", and derives a
 * detail-page jumpUrl from it. Only pricing rows give their cells numeric second values, such as
 * epoch millis and doubles; issue and filing rows pass "" there.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.fragment;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketIPOCenterBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IpoCenterItemFactory {
    /**
     * Each string serves both as a ScreenerColumn key and as an itemMap key, so a header and its
     * cells only line up while both use the same constant.
     */
    private final static String KEY_PRICE = "Price";
    private final static String KEY_SHARES = "Shares";
    private final static String KEY_EXPECTED_IPO_DATE = "Expected IPO Date";
    private final static String KEY_OFFER_AMONT = "Offer Amount";
    private final static String KEY_DATE_FILLED = "Date Filled";
    private final static String KEY_DATA_PRICE = "Date Price";
    private final static String KEY_ISSUE_PRICE = "Issue Price";
    private final static String KEY_LAST_PRICE = "Last Price";
    private final static String KEY_SINCE_IPO = "Since IPO";
    private final static String KEY_ONE_DAY = "1-Day";
    private final static String KEY_30_DAY = "30-Day";
    private final static String KEY_60_DAY = "60-Day";

    public static List<ScreenerColumn> getIssueHeaders() {
        List<ScreenerColumn> columns = new ArrayList<>();

        // Only the price and shares columns depend on OrientationKt.isAppReady(). When it is true
        // they get the same 120 argument that the expected-date column always has; otherwise they
        // use the shorter constructor.
        if (OrientationKt.isAppReady()) {
            columns.add(new ScreenerColumn(KEY_PRICE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1007), 120));
            columns.add(new ScreenerColumn(KEY_SHARES, ResourceKt.getFormattedString(R.string.SC_IPO_44_1009), 120));
        } else {
            columns.add(new ScreenerColumn(KEY_PRICE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1007)));
            columns.add(new ScreenerColumn(KEY_SHARES, ResourceKt.getFormattedString(R.string.SC_IPO_44_1009)));
        }

        columns.add(new ScreenerColumn(KEY_EXPECTED_IPO_DATE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1010), 120));

        return columns;
    }

    /**
     * When CollectionUtils reports data as empty, this returns null rather than the empty list it
     * just built, so callers must handle a null result. Otherwise it returns one row per non-null
     * bean, in input order.
     */
    public static List<ColumnBase> buildIssueItems(List<MarketIPOCenterBean> data) {
        List<ColumnBase> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(data)) return null;

        ColumnBase item;
        for (MarketIPOCenterBean d : data) {
            if (d == null) continue;

            item = new ColumnBase();

            // The ticker is the nested tickerTuple when present, else the bean itself. It is the
            // same object, not a copy, so the empty-string fixes below change the bean's own data.
            if (d.tickerTuple != null) {
                item.ticker = d.tickerTuple;
            } else {
                item.ticker = d;
            }

            // TextUtils.isEmpty is true for both null and "", so these three checks in effect turn
            // a null symbol, exchange code or name into "" before TickerData and the URL are built
            // from them.
            if (TextUtils.isEmpty(item.ticker.getDisSymbol())) {
                item.ticker.setDisSymbol("");
            }
            if (TextUtils.isEmpty(item.ticker.getDisExchangeCode())) {
                item.ticker.setDisExchangeCode("");
            }

            if (TextUtils.isEmpty(item.ticker.getName())) {
                item.ticker.setName("");
            }

            // The jumpUrl is derived only after the fixes above, so the URL sees the filled-in
            // fields.
            item.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(item.ticker));
            item.itemMap = new HashMap<>();

            // Empty price text shows as "--". Text that parses as a BigDecimal is reformatted by
            // formatWithGrouping, and any other text is shown as it arrived.
            String issPrice = d.issuePriceStr;
            if (CollectionUtils.isEmpty(issPrice)) {
                issPrice = "--";
            } else if (NumberFormatUtils.isBigDecimal(issPrice)) {
                issPrice = NumberFormatUtils.formatWithGrouping(issPrice);
            }


            item.itemMap.put(KEY_PRICE, new ColumnBase.CellValue(issPrice, ""));
            item.itemMap.put(KEY_SHARES, new ColumnBase.CellValue(NumberUtils.formatNumber((Object) d.issueShares), ""));
            // The expected IPO date comes from listDate, the same field the pricing view shows in
            // its first column.
            item.itemMap.put(KEY_EXPECTED_IPO_DATE, new ColumnBase.CellValue(
                    DateUtils2.formatDate(NumberUtils.safeString(d.listDate)),
                    ""));

            items.add(item);
        }

        return items;
    }

    public static List<ScreenerColumn> getFilingHeaders() {

        List<ScreenerColumn> columns = new ArrayList<>();

        if (OrientationKt.isAppReady()) {
            columns.add(new ScreenerColumn(KEY_OFFER_AMONT, ResourceKt.getFormattedString(R.string.SC_IPO_44_1018), 120));
        } else {
            columns.add(new ScreenerColumn(KEY_OFFER_AMONT, ResourceKt.getFormattedString(R.string.SC_IPO_44_1018)));
        }

        columns.add(new ScreenerColumn(KEY_DATE_FILLED, ResourceKt.getFormattedString(R.string.SC_IPO_44_1011), 120));

        return columns;
    }

    /**
     * Same null-on-empty contract and ticker handling as buildIssueItems. Its cells hold the
     * formatted offer amount and the prospectus publish date.
     */
    public static List<ColumnBase> buildFilingItems(List<MarketIPOCenterBean> data) {
        List<ColumnBase> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(data)) return null;

        ColumnBase item;
        for (MarketIPOCenterBean d : data) {
            if (d == null) continue;

            item = new ColumnBase();

            if (d.tickerTuple != null) {
                item.ticker = d.tickerTuple;
            } else {
                item.ticker = d;
            }

            if (TextUtils.isEmpty(item.ticker.getDisSymbol())) {
                item.ticker.setDisSymbol("");
            }
            if (TextUtils.isEmpty(item.ticker.getDisExchangeCode())) {
                item.ticker.setDisExchangeCode("");
            }
            if (TextUtils.isEmpty(item.ticker.getName())) {
                item.ticker.setName("");
            }

            item.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(item.ticker));
            item.itemMap = new HashMap<>();

            // The (Object) cast selects the Object overload of NumberUtils.formatNumber, whatever
            // offerAmount's declared type is.
            item.itemMap.put(KEY_OFFER_AMONT, new ColumnBase.CellValue(NumberUtils.formatNumber((Object) d.offerAmount), ""));
            item.itemMap.put(KEY_DATE_FILLED,
                    new ColumnBase.CellValue(
                            DateUtils2.formatDate(NumberUtils.safeString(d.prospectusPublishDate)),
                            ""));

            items.add(item);
        }

        return items;
    }

    /**
     * Every pricing column passes true as its last argument, unlike the issue and filing headers.
     * The issue and last price columns again switch on OrientationKt.isAppReady() between the
     * forms with and without 120.
     */
    public static List<ScreenerColumn> getPricingHeaders() {
        List<ScreenerColumn> columns = new ArrayList<>();

        columns.add(new ScreenerColumn(KEY_DATA_PRICE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1012), 120, true));
        if (OrientationKt.isAppReady()) {
            // The issue-price column reuses the label resource of the upcoming view's price
            // column.
            columns.add(new ScreenerColumn(KEY_ISSUE_PRICE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1007), 120, true));
            columns.add(new ScreenerColumn(KEY_LAST_PRICE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1013), 120, true));
        } else {
            columns.add(new ScreenerColumn(KEY_ISSUE_PRICE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1007), true));
            columns.add(new ScreenerColumn(KEY_LAST_PRICE, ResourceKt.getFormattedString(R.string.SC_IPO_44_1013), true));
        }
        columns.add(new ScreenerColumn(KEY_SINCE_IPO, ResourceKt.getFormattedString(R.string.SC_IPO_44_1014), 120, true));
        columns.add(new ScreenerColumn(KEY_ONE_DAY, ResourceKt.getFormattedString(R.string.SC_IPO_44_1015), 120, true));
        columns.add(new ScreenerColumn(KEY_30_DAY, ResourceKt.getFormattedString(R.string.SC_IPO_44_1016), 120, true));
        columns.add(new ScreenerColumn(KEY_60_DAY, ResourceKt.getFormattedString(R.string.SC_IPO_44_1017), 120, true));

        return columns;
    }

    public static List<ColumnBase> buildPricingItems(List<MarketIPOCenterBean> data) {
        List<ColumnBase> items = new ArrayList<>();
        if (CollectionUtils.isEmpty(data)) return null;

        ColumnBase item;
        for (MarketIPOCenterBean d : data) {
            if (d == null) continue;

            item = new ColumnBase();

            if (d.tickerTuple != null) {
                item.ticker = d.tickerTuple;
            } else {
                item.ticker = d;
            }

            if (TextUtils.isEmpty(item.ticker.getDisSymbol())) {
                item.ticker.setDisSymbol("");
            }
            if (TextUtils.isEmpty(item.ticker.getDisExchangeCode())) {
                item.ticker.setDisExchangeCode("");
            }
            if (TextUtils.isEmpty(item.ticker.getName())) {
                item.ticker.setName("");
            }

            item.jumpUrl = ActionCollection.tickerDetailUrl(new TickerData(item.ticker));
            item.itemMap = new HashMap<>(8);

            item.itemMap.put(KEY_DATA_PRICE,
                    new ColumnBase.CellValue(
                            DateUtils2.formatDate(NumberUtils.safeString(d.listDate)),
                            toSortableDate(d.listDate)));
            // Unlike buildIssueItems, this shows the issue price text as received, with no "--"
            // substitute or grouping.
            item.itemMap.put(KEY_ISSUE_PRICE,
                    new ColumnBase.CellValue(d.issuePriceStr, NumberUtils.toDouble(d.issuePrice)));
            item.itemMap.put(KEY_LAST_PRICE,
                    new ColumnBase.CellValue(NumberUtils.formatNumber((Object) d.getClose()), NumberUtils.toDouble(d.getClose())));
            // The four ratio columns share one shape: percent text, the same ratio as a double,
            // and a change type from ColorUtils.getChangeType on that ratio.
            item.itemMap.put(KEY_SINCE_IPO,
                    new ColumnBase.CellValue(
                            NumberUtils.formatPercent(d.changeRatioSincePriced),
                            NumberUtils.toDouble(d.changeRatioSincePriced),
                            ColorUtils.getChangeType(d.changeRatioSincePriced, "")));
            item.itemMap.put(KEY_ONE_DAY,
                    new ColumnBase.CellValue(
                            NumberUtils.formatPercent(d.changeRatioList1Day),
                            NumberUtils.toDouble(d.changeRatioList1Day),
                            ColorUtils.getChangeType(d.changeRatioList1Day, "")));
            item.itemMap.put(KEY_30_DAY,
                    new ColumnBase.CellValue(
                            NumberUtils.formatPercent(d.changeRatioList30Day),
                            NumberUtils.toDouble(d.changeRatioList30Day),
                            ColorUtils.getChangeType(d.changeRatioList30Day, "")));
            item.itemMap.put(KEY_60_DAY,
                    new ColumnBase.CellValue(
                            NumberUtils.formatPercent(d.changeRatioList60Day),
                            NumberUtils.toDouble(d.changeRatioList60Day),
                            ColorUtils.getChangeType(d.changeRatioList60Day, "")));

            items.add(item);
        }

        return items;
    }

    // sort value for a "yyyy-MM-dd" date: epoch millis, or -1 if it can't be parsed
    private static Object toSortableDate(String sdate) {
        Date date = DateUtils2.parseDate(sdate, "yyyy-MM-dd");
        // -1L is below the millis of any date from 1970 on. When compared as numbers, unparsable
        // dates therefore come first in ascending order and last in descending order.
        return date == null ? -1L : date.getTime();
    }
}
