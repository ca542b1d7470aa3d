package com.talvidor.library.broker.common.home.view.state.active.overview.position;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;

import java.math.BigDecimal;

/**
 * Live change of an option position's value: the latest pushed quote against the last price the
 * position detail was loaded with.
 */
public class PositionCalc {

    private final AccountInfo account;
    private OptionPositionDetail positionDetail;
    private TickerQuote quote;

    public PositionCalc(AccountInfo account) {
        this.account = account;
    }

    /**
     * A newly loaded detail carries a new last price, so the quote held for the old one is
     * dropped until the next push.
     */
    public void setPositionDetail(OptionPositionDetail positionDetail) {
        this.positionDetail = positionDetail;
        this.quote = null;
    }

    public void updateQuote(TickerQuote quote) {
        this.quote = quote;
    }

    /**
     * (pushed price - last price) x quantity x contract multiplier. Zero without a pushed price,
     * for a broker without live prices, or when a field is not a number.
     */
    public BigDecimal calcDayProfitLoss(OptionPositionDetail detail, int brokerId) {
        OptionPositionDetail target = detail != null ? detail : positionDetail;
        if (target == null || quote == null || !TradeHelper.isSupportedBrokerId(brokerId)) {
            return BigDecimal.ZERO;
        }
        BigDecimal difference = PositionOverviewState.calculateDifference(PositionOverviewState.getQuotePrice(quote, true), target.lastPrice);
        if (difference == null || !NumberUtils.isValid(target.quantity) || !NumberUtils.isValid(target.optionContractMultiplier)) {
            return BigDecimal.ZERO;
        }
        return difference.multiply(NumberUtils.toBigDecimal(target.quantity))
                .multiply(NumberUtils.toBigDecimal(target.optionContractMultiplier));
    }
}
