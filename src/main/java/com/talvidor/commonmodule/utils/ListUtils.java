package com.talvidor.commonmodule.utils;

import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders a portfolio's tickers by the sort order its list header stores (0 none, 1 name up, 2 name
 * down, 3 value up, 4 value down). Any other order, the global ones (16, 17) and the region
 * default (36) among them, keeps the order the tickers were stored in.
 */
public class ListUtils {

    public static final int ORDER_NONE = 0;
    public static final int ORDER_NAME_UP = 1;
    public static final int ORDER_NAME_DOWN = 2;
    public static final int ORDER_VALUE_UP = 3;
    public static final int ORDER_VALUE_DOWN = 4;

    /**
     * Sorts the list in place; a null or empty list is left as it is.
     */
    public static void sortByOrder(List<PortfolioTicker> tickers, int order) {
        if (tickers == null || tickers.size() < 2) {
            return;
        }
        Comparator<PortfolioTicker> comparator;
        switch (order) {
            case ORDER_NAME_UP:
                comparator = NAME_COMPARATOR;
                break;
            case ORDER_NAME_DOWN:
                comparator = Collections.reverseOrder(NAME_COMPARATOR);
                break;
            case ORDER_VALUE_UP:
                comparator = VALUE_COMPARATOR;
                break;
            case ORDER_VALUE_DOWN:
                comparator = new Comparator<PortfolioTicker>() {
                    @Override
                    public int compare(PortfolioTicker left, PortfolioTicker right) {
                        if (valueOf(left) == null || valueOf(right) == null) {
                            return VALUE_COMPARATOR.compare(left, right);
                        }
                        return VALUE_COMPARATOR.compare(right, left);
                    }
                };
                break;
            default:
                return;
        }
        Collections.sort(tickers, comparator);
    }

    /**
     * Whether a portfolio's stored order is one its list header can show. The value column shows
     * price, change, change ratio or market value (show modes 0 to 3), so a value order needs one
     * of these; a missing account code allows only the name orders.
     */
    public static boolean isOrderTypeAllowed(int orderType, int showMode, String code) {
        if (orderType == ORDER_NONE || orderType == ORDER_NAME_UP || orderType == ORDER_NAME_DOWN) {
            return true;
        }
        if (orderType == ORDER_VALUE_UP || orderType == ORDER_VALUE_DOWN) {
            return code != null && showMode >= 0 && showMode <= 3;
        }
        return false;
    }

    private static final Comparator<PortfolioTicker> NAME_COMPARATOR = new Comparator<PortfolioTicker>() {
        @Override
        public int compare(PortfolioTicker left, PortfolioTicker right) {
            return nameOf(left).compareToIgnoreCase(nameOf(right));
        }
    };

    /**
     * By last price; a ticker without one goes last.
     */
    private static final Comparator<PortfolioTicker> VALUE_COMPARATOR = new Comparator<PortfolioTicker>() {
        @Override
        public int compare(PortfolioTicker left, PortfolioTicker right) {
            BigDecimal l = valueOf(left);
            BigDecimal r = valueOf(right);
            if (l == null || r == null) {
                return l == null ? (r == null ? 0 : 1) : -1;
            }
            return l.compareTo(r);
        }
    };

    private static String nameOf(PortfolioTicker ticker) {
        String name = ticker == null ? null : ticker.getDisSymbol();
        if (name == null && ticker != null) {
            name = ticker.getSymbol();
        }
        return name == null ? "" : name;
    }

    private static BigDecimal valueOf(PortfolioTicker ticker) {
        if (ticker == null) {
            return null;
        }
        String price = ticker.getClose() != null ? ticker.getClose() : ticker.getCurrentPrice();
        if (price == null) {
            return null;
        }
        try {
            return new BigDecimal(price.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
