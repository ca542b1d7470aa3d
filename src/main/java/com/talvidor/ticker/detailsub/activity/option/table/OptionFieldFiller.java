/*
 * Turns an option strategy's quote data into display strings keyed by column names. fillFields
 * writes each requested column into an OptionQuoteSnapshot, and getFieldValue later reads a column
 * back by the same key, so the two must share key spellings. formatFieldValue instead computes one
 * column straight from the strategy bean, and it also covers margin, premium and profit columns
 * that the snapshot has no slot for. "--" marks a value that cannot be computed.
 */
package com.talvidor.ticker.detailsub.activity.option.table;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.ticker.detailsub.model.option.OptionQuoteSnapshot;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OptionFieldFiller {

    /**
     * Callers pass the column keys they display. Each key is handled in list order, and a key not
     * listed in the switch leaves the snapshot untouched. strikePrice is read only by the
     * toBreakEvenPercent column, where it is passed to LegUtils as the last argument.
     */
    public static void fillFields(List<String> fields,
                                  OptionQuoteSnapshot optionQuoteSnapshot,
                                  OptionStrategyBean strategyBean, String strikePrice) {
        for (String field : fields) {
            switch (field) {
                case "Volume":
                    optionQuoteSnapshot.setVolume(NumberUtils.format((Object) strategyBean.getVolume()));
                    break;
                case "MidPrice":
                    TickerQuote.DepthLevel askVal = strategyBean.getAsk();
                    TickerQuote.DepthLevel bidVal = strategyBean.getBid();
                    // The mid price needs both quote sides with valid prices. A missing side or an
                    // invalid price gives "--" rather than an average built from one side.
                    if (askVal == null || bidVal == null || !NumberUtils.isValidNumber((Object) askVal.getPrice()) || !NumberUtils.isValidNumber((Object) bidVal.getPrice())) {
                        optionQuoteSnapshot.setMidPrice("--");
                    } else {
                        BigDecimal aj = NumberUtils.toBigDecimal(askVal.getPrice());
                        BigDecimal bj = NumberUtils.toBigDecimal(bidVal.getPrice());
                        // Average of ask and bid, rounded half up to two decimals before
                        // formatting. For example, ask 1.25 and bid 1.20 sum to 2.45; dividing by
                        // 2 gives 1.225, which rounds to 1.23.
                        optionQuoteSnapshot.setMidPrice(NumberUtils
                                .format((Object) aj.add(bj)
                                        .divide(new BigDecimal("2"), 2, RoundingMode.HALF_UP).toString()));
                    }
                    break;
                case "Ask":
                    TickerQuote.DepthLevel asksV = strategyBean.getAsk();
                    // Only a missing depth level gives "--" here. A level that is present is
                    // passed to NumberUtils.format whatever its price holds.
                    if (asksV == null) {
                        optionQuoteSnapshot.setAskPrice("--");
                    } else {
                        optionQuoteSnapshot.setAskPrice(NumberUtils.format((Object) asksV.getPrice()));
                    }
                    break;
                case "Bid":
                    TickerQuote.DepthLevel bidV = strategyBean.getBid();
                    if (bidV == null) {
                        optionQuoteSnapshot.setBidPrice("--");
                    } else {
                        optionQuoteSnapshot.setBidPrice(NumberUtils.format((Object) bidV.getPrice()));
                    }
                    break;
                case "Last":
                    // The Last column is stored through setClose, so the snapshot's close slot
                    // holds the value from getClose.
                    optionQuoteSnapshot.setClose(NumberUtils.format((Object) strategyBean.getClose()));
                    break;
                case "Change":
                    optionQuoteSnapshot.setChange(NumberUtils.formatChange(strategyBean.getChange()));
                    break;
                case "ChangeRatio":
                    optionQuoteSnapshot.setChangeRatio(NumberUtils.formatChangeRatio(strategyBean.getChangeRatio()));
                    break;
                case "Open":
                    optionQuoteSnapshot.setOpen(NumberUtils.format((Object) strategyBean.getOpen()));
                    break;
                case "High":
                    optionQuoteSnapshot.setHigh(NumberUtils.format((Object) (strategyBean.getHigh())));
                    break;
                case "Low":
                    optionQuoteSnapshot.setLow(NumberUtils.format((Object) strategyBean.getLow()));
                    break;
                case "ImplVol":
                    // Implied volatility, like Itm and Otm below, is rendered as a percent rather
                    // than as a plain number.
                    optionQuoteSnapshot.setImpVol(NumberUtils.formatPercent((Object) strategyBean.getImpVol()));
                    break;
                case "OpenIntChange":
                    optionQuoteSnapshot.setOpenIntChange(NumberUtils.format((Object) strategyBean.getOpenIntChange()));
                    break;
                case "OpenInt":
                    optionQuoteSnapshot.setOpenInterest(NumberUtils.format((Object) strategyBean.getOpenInterest()));
                    break;
                case "breakEven":
                    // Break-even is computed only for single-leg strategies; multi-leg ones show
                    // "--". It uses the same rounded mid price as the MidPrice column, together
                    // with the strategy's direction and strike.
                    if (OptionStrategyManager.isSingleLeg(strategyBean.getStrategy())) {
                        TickerQuote.DepthLevel breakEvenAskVal = strategyBean.getAsk();
                        TickerQuote.DepthLevel breakEvenBidVal = strategyBean.getBid();
                        if (breakEvenAskVal == null ||breakEvenBidVal == null|| !NumberUtils.isValidNumber((Object) breakEvenAskVal.getPrice()) || !NumberUtils.isValidNumber((Object) breakEvenBidVal.getPrice())) {
                            optionQuoteSnapshot.setBreakEven("--");
                        } else {
                            BigDecimal aj = NumberUtils.toBigDecimal(breakEvenAskVal.getPrice());
                            BigDecimal bj = NumberUtils.toBigDecimal(breakEvenBidVal.getPrice());
                            BigDecimal midP = aj.add(bj).divide(new BigDecimal("2"), 2, RoundingMode.HALF_UP);
                            // toPlainString hands the mid price to LegUtils as text without
                            // exponent notation.
                            optionQuoteSnapshot.setBreakEven(NumberUtils.format(LegUtils.calcBreakEvenPrice(strategyBean.getDirection(), midP.toPlainString(), strategyBean.getStrikePrice())));
                        }
                    } else {
                        optionQuoteSnapshot.setBreakEven("--");
                    }
                    break;
                case "toBreakEvenPercent":
                    // Follows the same single-leg and mid-price rules as breakEven. LegUtils
                    // returns the percent already as a string, so it is stored without further
                    // formatting.
                    if (OptionStrategyManager.isSingleLeg(strategyBean.getStrategy())) {
                        TickerQuote.DepthLevel toBreakEvenPercentAskVal = strategyBean.getAsk();
                        TickerQuote.DepthLevel toBreakEvenPercentBidVal = strategyBean.getBid();
                        if (toBreakEvenPercentAskVal == null || toBreakEvenPercentBidVal == null || !NumberUtils.isValidNumber((Object) toBreakEvenPercentAskVal.getPrice()) || !NumberUtils.isValidNumber((Object) toBreakEvenPercentBidVal.getPrice())) {
                            optionQuoteSnapshot.setBreakEvenPrecent("--");
                        } else {
                            BigDecimal aj = NumberUtils.toBigDecimal(toBreakEvenPercentAskVal.getPrice());
                            BigDecimal bj = NumberUtils.toBigDecimal(toBreakEvenPercentBidVal.getPrice());
                            BigDecimal midP = aj.add(bj).divide(new BigDecimal("2"), 2, RoundingMode.HALF_UP);
                            optionQuoteSnapshot.setBreakEvenPrecent(LegUtils.calcBreakEvenPercent(strategyBean.getDirection(), midP.toPlainString(), strategyBean.getStrikePrice(), strikePrice));
                        }
                    } else {
                        optionQuoteSnapshot.setBreakEvenPrecent("--");
                    }

                    break;
                case "Itm":
                    optionQuoteSnapshot.setItm(NumberUtils.formatPercent((Object) strategyBean.getItm()));
                    break;
                case "Otm":
                    optionQuoteSnapshot.setOtm(NumberUtils.formatPercent((Object) strategyBean.getOtm()));
                    break;
                case "Delta":
                    optionQuoteSnapshot.setDelta(NumberUtils.format((Object) strategyBean.getDelta()));
                    break;
                case "Theta":
                    optionQuoteSnapshot.setTheta(NumberUtils.format((Object) strategyBean.getTheta()));
                    break;
                case "Gamma":
                    optionQuoteSnapshot.setGamma(NumberUtils.format((Object) strategyBean.getGamma()));
                    break;
                case "Vega":
                    optionQuoteSnapshot.setVega(NumberUtils.format((Object) strategyBean.getVega()));
                    break;
                case "Rho":
                    optionQuoteSnapshot.setRho(NumberUtils.format((Object) strategyBean.getRho()));
                    break;
                case "AskSize":
                    TickerQuote.DepthLevel askSizeVal = strategyBean.getAsk();
                    if (askSizeVal == null) {
                        optionQuoteSnapshot.setAskVolume("--");
                    } else {
                        // Sizes are prefixed with "x" so they read as a quantity next to the
                        // price, for example "x25".
                        optionQuoteSnapshot.setAskVolume(String.format("x%s", NumberUtils.format((Object) askSizeVal.getVolume())));
                    }
                    break;
                case "BidSize":
                    TickerQuote.DepthLevel bidSizeVal = strategyBean.getBid();
                    if (bidSizeVal == null) {
                        optionQuoteSnapshot.setBidVolume("--");
                    } else {
                        optionQuoteSnapshot.setBidVolume(String.format("x%s", NumberUtils.format((Object) bidSizeVal.getVolume())));
                    }
                    break;
            }
        }
    }

    /**
     * Reads back what fillFields stored, using the same keys. Only an unlisted key yields the
     * default "--"; a listed key returns the snapshot's getter result unchanged.
     */
    public static String getFieldValue(String fieldKey, OptionQuoteSnapshot optionQuoteSnapshot) {
        String fieldValue = "--";
        switch (fieldKey) {
            case "Volume":
                fieldValue = optionQuoteSnapshot.getVolume();
                break;
            case "MidPrice":
                fieldValue = optionQuoteSnapshot.getMidPrice();
                break;
            case "Ask":
                fieldValue = optionQuoteSnapshot.getAskPrice();
                break;
            case "Bid":
                fieldValue = optionQuoteSnapshot.getBidPrice();
                break;
            case "Last":
                fieldValue = optionQuoteSnapshot.getClose();
                break;
            case "Change":
                fieldValue = optionQuoteSnapshot.getChange();
                break;
            case "ChangeRatio":
                fieldValue = optionQuoteSnapshot.getChangeRatio();
                break;
            case "Open":
                fieldValue = optionQuoteSnapshot.getOpen();
                break;
            case "High":
                fieldValue = optionQuoteSnapshot.getHigh();
                break;
            case "Low":
                fieldValue = optionQuoteSnapshot.getLow();
                break;
            case "ImplVol":
                fieldValue = optionQuoteSnapshot.getImpVol();
                break;
            case "OpenIntChange":
                fieldValue = optionQuoteSnapshot.getOpenIntChange();
                break;
            case "OpenInt":
                fieldValue = optionQuoteSnapshot.getOpenInterest();
                break;
            case "breakEven":
                fieldValue = optionQuoteSnapshot.getBreakEven();
                break;
            case "toBreakEvenPercent":
                fieldValue = optionQuoteSnapshot.getBreakEvenPrecent();
                break;
            case "Itm":
                fieldValue = optionQuoteSnapshot.getItm();
                break;
            case "Otm":
                fieldValue = optionQuoteSnapshot.getOtm();
                break;
            case "Delta":
                fieldValue = optionQuoteSnapshot.getDelta();
                break;
            case "Theta":
                fieldValue = optionQuoteSnapshot.getTheta();
                break;
            case "Gamma":
                fieldValue = optionQuoteSnapshot.getGamma();
                break;
            case "Vega":
                fieldValue = optionQuoteSnapshot.getVega();
                break;
            case "Rho":
                fieldValue = optionQuoteSnapshot.getRho();
                break;
            case "AskSize":
                fieldValue = optionQuoteSnapshot.getAskVolume();
                break;
            case "BidSize":
                fieldValue = optionQuoteSnapshot.getBidVolume();
                break;
        }

        return fieldValue;
    }

    /**
     * Computes one column's text directly from the strategy, without touching a snapshot. The
     * column keys partly differ from fillFields: TO.BEP, Prob.ITM and Prob.OTM here against
     * toBreakEvenPercent, Itm and Otm there, and several keys exist only here. strikePrice feeds
     * the margin, premium and profit formulas, and symbol is used only by the Requirement text for
     * SingleShortCalls.
     */
    public static String formatFieldValue(String feildKey, OptionStrategyBean strategyBean, String strikePrice, String symbol) {
        String vv = "--";
        // An exception from parsing or from a null field leaves vv at "--", because the assignment
        // happens only after the whole expression has been evaluated.
        try {
            switch (feildKey) {
                case "Volume": //成交量
                    vv = NumberUtils.format((Object) strategyBean.getVolume());
                    break;
                case "Change": // 涨跌额
                    vv = NumberUtils.formatChange(strategyBean.getChange());
                    break;
                case "Last": // 最新价
                    vv = NumberUtils.format((Object) strategyBean.getClose());
                    break;
                case "MidPrice"://中间价
                    TickerQuote.DepthLevel askVal = strategyBean.getAsk();
                    TickerQuote.DepthLevel bidVal = strategyBean.getBid();
                    if (askVal == null || bidVal == null || !NumberUtils.isValidNumber((Object) askVal.getPrice()) || !NumberUtils.isValidNumber((Object) bidVal.getPrice())) {
                        vv = "--";
                    } else {
                        BigDecimal aj = NumberUtils.toBigDecimal(askVal.getPrice());
                        BigDecimal bj = NumberUtils.toBigDecimal(bidVal.getPrice());
                        vv = NumberUtils
                                .format((Object) aj.add(bj)
                                        .divide(new BigDecimal("2"), 2, RoundingMode.HALF_UP).toString());
                    }
                    break;
                case "Ask": // 卖价
                    // Presence is checked on the depth level, but the price comes from the bean's
                    // own ask price getter; Bid below works the same way.
                    vv = strategyBean.getAsk() != null ? NumberUtils.format((Object) strategyBean.getAskPrice()) : "--";
                    break;
                case "AskSize": // 卖量
                    vv = strategyBean.getAsk() != null ? String.format("x%s", NumberUtils.format((Object) strategyBean.getAsk().getVolume())) : "--";
                    break;
                case "Bid": // 买价
                    vv = strategyBean.getBid() != null ? NumberUtils.format((Object) strategyBean.getBidPrice()) : "--";
                    break;
                case "BidSize": // 买量
                    vv = strategyBean.getBid() != null ? String.format("x%s", NumberUtils.format((Object) strategyBean.getBid().getVolume())) : "--";
                    break;
                case "OpenInt": ////未平仓合约
                    vv = NumberUtils.format((Object) strategyBean.getOpenInterest());
                    break;
                case "ChangeRatio": // 涨跌幅
                    vv = NumberUtils.formatChangeRatio(strategyBean.getChangeRatio());
                    break;
                case "Requirement"://保证金
                    // Requirement depends on the strategy. SingleShortCalls shows the text "100
                    // sh." plus the symbol instead of an amount. CoveredStock uses the strikePrice
                    // argument, and other strategies use their own strike; both subtract
                    // calcBidTotal. For example, strike 50 and a leg bid of 1.20 give 5000 - 120 =
                    // 4880, shown in the strategy's currency with two decimals.
                    if (strategyBean.getStrategy().equals("SingleShortCalls")) {
                        vv = "100 sh."+symbol;
                    } else if (strategyBean.getStrategy().equals("CoveredStock")) {
                        vv = NumberUtils.formatCurrency(Double.valueOf(Double.parseDouble(strikePrice) * 100 - calcBidTotal(strategyBean)), CurrencyUtils.getCurrencyId(strategyBean.getCurrency()), 2, false);
                    } else {
                        vv = NumberUtils.formatCurrency(Double.valueOf(Double.parseDouble(strategyBean.getStrikePrice()) * 100 - calcBidTotal(strategyBean)), CurrencyUtils.getCurrencyId(strategyBean.getCurrency()), 2, false);
                    }
                    break;
                case "Premium"://保费比例
                    // SingleShortCalls divides the bid total by strikePrice x 100, for example 120
                    // / 5000 = 0.024. Other strategies divide it by strike x 100 minus the bid
                    // total, for example 120 / 4880 ≈ 0.0246. These are double divisions, so a
                    // zero divisor yields Infinity or NaN, which goes on to formatPercent instead
                    // of throwing.
                    if (strategyBean.getStrategy().equals("SingleShortCalls")) {
                        vv = NumberUtils.formatPercent(Double.valueOf(calcBidTotal(strategyBean) / (Double.parseDouble(strikePrice) * 100)));
                    } else if (strategyBean.getStrategy().equals("CoveredStock")) {
                        vv = NumberUtils.formatPercent(Double.valueOf(calcBidTotal(strategyBean) / (Double.parseDouble(strikePrice) * 100 - calcBidTotal(strategyBean))));
                    } else {
                        vv = NumberUtils.formatPercent(Double.valueOf(calcBidTotal(strategyBean) / (Double.parseDouble(strategyBean.getStrikePrice()) * 100 - calcBidTotal(strategyBean))));
                    }
                    break;
                case "Max.Profit": //最大盈利比例
                    // Adds the bid total to the difference between the strategy's strike and the
                    // strikePrice argument times 100, then divides by strikePrice x 100. For
                    // example, strike 55, strikePrice 50 and bid total 120 give (120 + 500) / 5000
                    // = 0.124.
                    vv = NumberUtils.formatPercent(Double.valueOf((calcBidTotal(strategyBean) + (Double.parseDouble(strategyBean.getStrikePrice()) - Double.parseDouble(strikePrice)) * 100) / (Double.parseDouble(strikePrice) * 100)));
                    break;
                case "breakEven": //盈亏平衡点
                    // Multi-leg strategies, and single-leg ones without a valid two-sided quote,
                    // keep "--". Otherwise the rounded mid price feeds LegUtils as in fillFields.
                    if (OptionStrategyManager.isSingleLeg(strategyBean.getStrategy())) {
                        TickerQuote.DepthLevel breakEvenAskVal = strategyBean.getAsk();
                        TickerQuote.DepthLevel breakEvenBidVal = strategyBean.getBid();
                        if (breakEvenAskVal == null || breakEvenBidVal == null || !NumberUtils.isValidNumber((Object) breakEvenAskVal.getPrice()) || !NumberUtils.isValidNumber((Object) breakEvenBidVal.getPrice())) {
                            vv = "--";
                        } else {
                            BigDecimal aj = NumberUtils.toBigDecimal(breakEvenAskVal.getPrice());
                            BigDecimal bj = NumberUtils.toBigDecimal(breakEvenBidVal.getPrice());
                            BigDecimal newV = aj.add(bj).divide(new BigDecimal("2"), 2, RoundingMode.HALF_UP);
                            vv = NumberUtils.format(LegUtils.calcBreakEvenPrice(strategyBean.getDirection(), newV.toPlainString(), strategyBean.getStrikePrice()));
                        }
                    }
                    break;
                case "TO.BEP":// 距离盈亏平衡点比例
                    if (OptionStrategyManager.isSingleLeg(strategyBean.getStrategy())) {
                        TickerQuote.DepthLevel breakEvenAskVal = strategyBean.getAsk();
                        TickerQuote.DepthLevel breakEvenBidVal = strategyBean.getBid();
                        if (breakEvenAskVal == null || breakEvenBidVal == null || !NumberUtils.isValidNumber((Object) breakEvenAskVal.getPrice()) || !NumberUtils.isValidNumber((Object) breakEvenBidVal.getPrice())) {
                            vv = "--";
                        } else {
                            BigDecimal aj = NumberUtils.toBigDecimal(breakEvenAskVal.getPrice());
                            BigDecimal bj = NumberUtils.toBigDecimal(breakEvenBidVal.getPrice());
                            BigDecimal newV = aj.add(bj).divide(new BigDecimal("2"), 2, RoundingMode.HALF_UP);
                            vv = LegUtils.calcBreakEvenPercent(strategyBean.getDirection(), newV.toPlainString(), strategyBean.getStrikePrice(), strikePrice);
                        }
                    }
                    break;
                case "Prob.ITM":// 实值概率
                    // Same percent values as the Itm and Otm columns of fillFields, under
                    // different keys.
                    vv = NumberUtils.formatPercent((Object) strategyBean.getItm());
                    break;
                case "Prob.OTM":// 虚值概率
                    vv = NumberUtils.formatPercent((Object) strategyBean.getOtm());
                    break;
                case "Premuim.paid":
                    // One contract's ask price times 100, in the strategy's currency. The price
                    // goes through Double.parseDouble, so a price that cannot be parsed lands in
                    // the catch and the value stays "--".
                    if (strategyBean.getAsk() != null) {
                        vv = NumberUtils.formatCurrency(Double.valueOf(Double.parseDouble(strategyBean.getAsk().getPrice()) * 100), CurrencyUtils.getCurrencyId(strategyBean.getCurrency()), 2, false);
                    }
                    break;

                    case "Premium.received"://收取权利金
                        // The guard checks the strategy's bid, but the amount comes from
                        // calcBidTotal, which reads a leg's bid instead.
                        if (strategyBean.getBid() != null) {
                            vv = NumberUtils.formatCurrency(calcBidTotal(strategyBean), CurrencyUtils.getCurrencyId(strategyBean.getCurrency()), 2, false);
                        }
                        break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return vv;
    }

    // Bid price of one contract (x100): the first option leg when there are several legs, else the first leg.
    private static Double calcBidTotal(OptionStrategyBean strategyBean) {
        // A multi-leg list with no option leg also falls through to the first leg. An empty leg
        // list, a leg without a bid or a price that cannot be parsed throws here, and
        // formatFieldValue turns that into "--".
        if (strategyBean.getOptionLegList().size() > 1) {
            for (int i = 0; i < strategyBean.getOptionLegList().size(); i++) {
                if (((OptionLeg) strategyBean.getOptionLegList().get(i)).isOption()) {
                    return Double.parseDouble(((OptionLeg) strategyBean.getOptionLegList().get(i)).getBid().getPrice()) * 100;
                }
            }
        }
        return Double.parseDouble(((OptionLeg) strategyBean.getOptionLegList().get(0)).getBid().getPrice()) * 100;
    }
}
