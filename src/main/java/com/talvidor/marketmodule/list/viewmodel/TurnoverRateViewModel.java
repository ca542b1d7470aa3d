/*
 * Data for a turnover-rate ranking row, fixed to view type 8. toString prints every display field,
 * and isChange decides whether a newer row differs enough to redraw.
 */
package com.talvidor.marketmodule.list.viewmodel;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.utils.StringUtils;

public class TurnoverRateViewModel extends PositionItem {
    public int tickerId;

    public String tickerName;
    public String tickerSymbol;
    public int tickerType;
    public String exchangeCode;

    public String turnoverRate;
    public String lastTrade;

    /**
     * Starts at scheme 1 unless the caller sets another.
     */
    public int fontScheme = 1;

    public TickerData tickerEntry;

    // 当显示股票名称时显示
    public boolean isNameOverSymbol;

    public TurnoverRateViewModel() {
        this.viewType = 8;
    }

    @Override
    public String toString() {
        return "MarketTickerTurnoverRateViewModel{" +
                "tickerId=" + tickerId +
                ", tickerName='" + tickerName + '\'' +
                ", tickerSymbol='" + tickerSymbol + '\'' +
                ", type=" + tickerType +
                ", exchangeCode='" + exchangeCode + '\'' +
                ", turnoverRate='" + turnoverRate + '\'' +
                ", lastTrade='" + lastTrade + '\'' +
                ", fontScheme=" + fontScheme +
                ", isNameOverSymbol=" + isNameOverSymbol +
                '}';
    }

    /**
     * A null argument counts as changed.
     */
    public boolean isChange(TurnoverRateViewModel turnoverRateEntryVm) {
        if (turnoverRateEntryVm == null) {
            return true;
        }
        boolean isTickerIdSame = this.tickerId == turnoverRateEntryVm.tickerId;
        // An empty lastTrade or turnoverRate on this row never counts as the same, so such rows
        // always report a change.
        boolean isLastTradeSame = !StringUtils.isEmpty(this.lastTrade) && this.lastTrade.equals(turnoverRateEntryVm.lastTrade);
        boolean isTurnoverRateSame = !StringUtils.isEmpty(this.turnoverRate) && this.turnoverRate.equals(turnoverRateEntryVm.turnoverRate);
        // Changed when the ticker ids differ or either value differs; for example, tickerId 5 and
        // lastTrade "1.2" on both rows, with turnoverRate "0.3" against "0.4", returns true.
        return !isTickerIdSame || !isLastTradeSame || !isTurnoverRateSame;
    }
}
