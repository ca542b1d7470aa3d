/*
 * Turns IPO orders into rows for a table widget. buildColumns defines six columns, and buildItems
 * fills one map per order under the same keys, so the two must stay in step. Each row keeps the
 * ticker and the source order, so a row can be traced back to the order it came from. Fields that
 * are missing or badly formed become placeholder cells or absent cells rather than errors.
 */
package com.talvidor.library.broker.talvidor.ipo.order.list;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.IpoOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IPOOrderListItems {

    /**
     * Column keys here must match the itemMap keys in buildItems, or cells will not line up with
     * headers. The last three columns take an extra argument of 120.
     */
    public static List<ScreenerColumn> buildColumns() {
        List<ScreenerColumn> columns = new ArrayList<>();
        columns.add(new ScreenerColumn("amount", BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1005)));
        columns.add(new ScreenerColumn("status", BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1003)));
        columns.add(new ScreenerColumn("price", BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1008)));
        columns.add(new ScreenerColumn("place_time", BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1006), 120));
        columns.add(new ScreenerColumn("close_date", BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1007), 120));
        columns.add(new ScreenerColumn("list_date", BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_IPO_1009), 120));
        return columns;
    }

    public static List<ColumnBase> buildItems(List<IpoOrder> orders) {
        // Returns null, not an empty list, when isEmpty holds, so callers must check for both.
        if (CollectionUtils.isEmpty(orders)) {
            return null;
        }
        List<ColumnBase> items = new ArrayList<>();
        for (IpoOrder order : orders) {
            // Null entries are skipped, so the result can be shorter than the input.
            if (order == null) continue;
            ColumnBase item = new ColumnBase();
            item.ticker = order.ticker;
            item.originData = order;
            item.itemMap = new HashMap<>();
            // The amount cell has two values, the requested amount above the allocated amount.
            item.itemMap.put("amount", new ColumnBase.CellValue(NumberUtils.formatNumber(order.requestAmount), NumberUtils.formatNumber(order.allocateAmount), ""));
            item.itemMap.put("status", new ColumnBase.CellValue(order.statusName, ""));
            try {
                // Splits placeTime into a day (the first ten characters) and a time (from index 11
                // on), skipping the character at index 10. A null value, or a string of ten
                // characters or fewer, throws and falls through to the "--" cells.
                String day = order.placeTime.substring(0, 10);
                String time = order.placeTime.substring(11);
                item.itemMap.put("place_time", new ColumnBase.CellValue(day, time, ""));
            } catch (Exception ex) {
                item.itemMap.put("place_time", new ColumnBase.CellValue("--", "--", ""));
            }
            item.itemMap.put("price", new ColumnBase.CellValue(NumberUtils.formatNumber(order.strikePrice), ""));
            // Without ipoInfo, the close_date and list_date keys are left out of the map entirely
            // rather than set to blanks.
            if (order.ipoInfo != null) {
                item.itemMap.put("close_date", new ColumnBase.CellValue(order.ipoInfo.closeDate, ""));
                item.itemMap.put("list_date", new ColumnBase.CellValue(order.ipoInfo.listDate, ""));
            }
            items.add(item);
        }
        return items;
    }
}
