/*
 * A single row of the order-details list: the constructor chosen sets viewType to a plain
 * key/value row, a leg title row or a combo-leg row, and OrderDetailsAdapter picks its layout and
 * binding from that type.
 */
package com.talvidor.library.trade.entrust.details;

import com.talvidor.library.trade.model.TradeMultiItem;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;

public class OrderDetailItem extends TradeMultiItem {
    public static final int VIEW_TYPE_COMMON_ITEM = 100;
    public static final int VIEW_TYPE_COMMON_LEG_TITLE = 101;
    public static final int VIEW_TYPE_COMMON_LEG = 102;

    public ComboOrderLeg optionOrderBean;
    public boolean showHeightSplit = false;

    public OrderDetailItem(CharSequence key, CharSequence value) {
        viewType = VIEW_TYPE_COMMON_ITEM;
        this.key = key;
        this.value = value;
    }

    public OrderDetailItem(String key, String value, int valueColor) {
        viewType = VIEW_TYPE_COMMON_ITEM;
        this.key = key;
        this.valueColor = valueColor;
        this.value = value;
    }

    public OrderDetailItem(String key, CharSequence value, String subValue) {
        viewType = VIEW_TYPE_COMMON_ITEM;
        this.key = key;
        this.value = value;
        this.subValue = subValue;
    }

    /**
     * Leg title rows carry no data; the adapter binds nothing for them.
     */
    public OrderDetailItem() {
        this.viewType = VIEW_TYPE_COMMON_LEG_TITLE;
    }

    public OrderDetailItem(ComboOrderLeg optionOrderBean) {
        this.viewType = VIEW_TYPE_COMMON_LEG;
        this.optionOrderBean = optionOrderBean;
    }

    /**
     * Color fields left at 0 make the adapter use theme colors instead.
     */
    public CharSequence key;
    public String subKey;
    public String subValue;
    public CharSequence value;
    public int keyColor;
    public int valueColor;
    public int subValueColor;

    public String id;
}
