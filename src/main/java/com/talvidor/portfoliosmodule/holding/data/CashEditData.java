package com.talvidor.portfoliosmodule.holding.data;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.List;

/**
 * One row of a holding's lists, and the values being edited in the trade and cash forms. Amounts,
 * prices and dates are kept as the text the server and the form use; dates as "yyyy-MM-dd".
 * viewType picks the row kind in HoldingSharesAdapter.
 */
public class CashEditData extends ListItem {
    /**
     * "deposit", "draw", "dividend" or another cash flow kind.
     */
    public String cashType;
    /**
     * 1 is a buy; any other value a sell.
     */
    public int type;
    public String tradeType;
    public String tradeTitle;
    public String event;
    public String name;
    public String symbol;
    public String disExchangeCode;
    public String date;
    public String amount;
    public String price;
    public String priceString;
    public String commisitionString;
    public String holdings;
    public String sumPrice;
    public String marketRatio;
    public String currencySymbol;
    public String jumpUrl;
    public boolean showOnlyDivider;
    public boolean showDividerFunction;
    /**
     * The rows of the market value chart row.
     */
    public List<CashEditData> tradeList;
}
