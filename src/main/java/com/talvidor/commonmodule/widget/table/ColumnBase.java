package com.talvidor.commonmodule.widget.table;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.bean.Ticker;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of a ticker table: the ticker (or, for option screeners, the option) shown in the fixed
 * column, the cell of each scrolling column keyed by the column id, the page a tap opens, and the
 * bean the row was made from.
 */
public class ColumnBase {

    public Ticker ticker;
    public TickerOptionBean optionBean;
    public Map<String, CellValue> itemMap = new HashMap<>();
    public String jumpUrl;
    public Object originData;
    /** Shown instead of the ticker's name (IPO orders of an account). */
    public String accountName;
    public boolean canTrade;

    public String getTickerId() {
        if (ticker != null) {
            return ticker.getTickerId();
        }
        return optionBean != null ? optionBean.getTickerId() : null;
    }

    /**
     * One cell: the text, an optional second line, the value the column sorts by (a number or a
     * text; the text itself when none is given) and its colour sign.
     */
    public static class CellValue {
        public String formatValue;
        public String formatSubValue;
        public Object sortValue;
        /** Sign of a change (1 up, -1 down) for the up/down colour; 0 for the neutral colour. */
        public int changeType;

        public CellValue() {
        }

        public CellValue(String formatValue) {
            this.formatValue = formatValue;
            this.sortValue = formatValue;
        }

        /** Text and second line. */
        public CellValue(String formatValue, String formatSubValue) {
            this(formatValue);
            this.formatSubValue = formatSubValue;
        }

        public CellValue(String formatValue, String formatSubValue, String sortValue) {
            this(formatValue, formatSubValue);
            if (sortValue != null && !sortValue.isEmpty()) {
                this.sortValue = sortValue;
            }
        }

        /** Text and colour sign. */
        public CellValue(String formatValue, int changeType) {
            this(formatValue);
            this.changeType = changeType;
        }

        /** Text and sort value. */
        public CellValue(String formatValue, Object sortValue) {
            this.formatValue = formatValue;
            this.sortValue = sortValue;
        }

        public CellValue(String formatValue, Object sortValue, int changeType) {
            this(formatValue, sortValue);
            this.changeType = changeType;
        }
    }
}
