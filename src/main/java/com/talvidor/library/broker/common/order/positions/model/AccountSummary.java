package com.talvidor.library.broker.common.order.positions.model;

import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;

import java.util.List;

/**
 * The account overview shown with a ticker's positions: totals of the account, in currencyId, and
 * its positions as list items. Amounts are the server's strings.
 */
public class AccountSummary {

    public int currencyId;

    public String marketValue;

    public String totalCost;

    public String cashBalance;

    public String positionProportion;

    public String unrealizedProfitLoss;

    public String unrealizedProfitLossRate;

    public List<PositionItem> positions;

    /** The ticker name of the first position, or null. */
    public String tickerName;
}
