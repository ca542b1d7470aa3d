/*
 * Carries a ticker's market snapshot in one serializable bean: latest prices, day range, order
 * book sides, trades, option greeks, fund data and fundamentals, with prices and ratios kept as
 * strings. Nested types model the book: DepthLevel is one price level, optionally split into
 * OrderItem parts; Depth groups the NTV aggregated ask and bid lists; Noii holds auction imbalance
 * figures. Apart from plain field access, the only logic is the risk default, the one-item setDeal
 * overload, a shallow DepthLevel clone and the fund checks, which read the template field
 * inherited from TickerBase.
 */
package com.talvidor.core.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A ticker's quote: its identity (from TickerBase) and the last prices, order book, trades and
 * option greeks the quote servers send. Prices are kept as the server's texts.
 */
public class TickerQuote extends TickerBase {
    /**
     * None of the text fields is parsed or formatted here; each holds exactly what was set, null
     * included, so callers must handle null and empty texts themselves.
     */
    public String close;
    public String change;
    public String changeRatio;
    /**
     * A second set of price, change and change ratio kept apart from price, change and
     * changeRatio; their accessors keep the lowercase p, as in getpPrice and setpPrice.
     */
    public String pPrice;
    public String pChange;
    public String pChRatio;
    /**
     * price, open, high, low, preClose and volume are the main figures, each as text, so compare
     * them numerically only after parsing.
     */
    public String price;
    public String open;
    public String high;
    public String low;
    public String preClose;
    public String volume;
    /**
     * status and tradeStatus are two separate texts; nothing here derives one from the other.
     */
    public String status;
    public String tradeStatus;
    /** Risk level of a fund ticker, as the quote server sends it; null when not given. */
    public Integer risk;
    /**
     * tradeTime and tradeStamp have separate setters and nothing ties them together, so setting
     * one leaves the other as it was.
     */
    public java.util.Date tradeTime;
    /** When the ticker's market opens (the regular session's start) on the quote's day; null when not sent. */
    public java.util.Date marketOpenTime;
    public long tradeStamp;
    /**
     * utcOffset, tzName and timeZone are three independent zone texts; the class neither checks
     * nor reconciles them.
     */
    public String utcOffset;
    public String tzName;
    /** Position of the ticker in the user's index card list, as the card list server sends it. */
    public int sortOrder;
    /** the organisation whose rating the quote carries */
    public String orgName;
    public String timeZone;
    /**
     * Order book sides as DepthLevel lists; they are null until set, and the getters return the
     * held list itself, so a caller changing it changes this quote.
     */
    public List<DepthLevel> askList;
    public List<DepthLevel> bidList;
    /**
     * bboAskList and bboBidList are further DepthLevel lists held apart from askList and bidList;
     * nothing here copies between them.
     */
    public List<DepthLevel> bboAskList;
    public List<DepthLevel> bboBidList;
    public String baSize;
    /**
     * Has a getter, isOddLotSupport, but no setter, so it is written only through the public
     * field.
     */
    public boolean oddLotSupport;
    public String ntvSize;
    /**
     * Set either to a caller's list, kept as is, or through the one-item setDeal overload, which
     * builds a fresh list.
     */
    public List<TickerDealItem> deal;
    /**
     * Boxed so a missing value stays null; unlike getRisk, these getters return the null, so code
     * that unboxes them must check first.
     */
    public Integer derivativeSupport;
    public Integer warrantSupport;
    public boolean supportNtv;
    /**
     * delta, gamma, theta, vega, rho and impVol hold option greeks and implied volatility as text,
     * null unless set.
     */
    public String delta;
    public String gamma;
    public String theta;
    public String vega;
    public String rho;
    public String impVol;
    public String latestPriceVol;
    public String returnTwelveMonth;
    public String twelveMonth;
    /**
     * Has no accessors; read and written only as a public field.
     */
    public boolean isHistory;
    public String vibrateRatio;
    public String turnoverRate;
    /** Turnover: the traded amount of the day. */
    public String dealAmount;
    /** Relative volume against the 10-day average. */
    public String rvol10d;
    /** Listing date and issue price of a new listing (IPO calendar rows). */
    public String listDate;
    public String issuePrice;
    /** The small intraday trend line shown in list rows. */
    public TickerTrendBean microTrend;
    public int bboValve;
    public String hltRsn;
    public String askPriceTick;
    public String bidPriceTick;
    /**
     * bidBkQueueExt and askBkQueueExt are lists of plain texts, not DepthLevel, returned as held
     * without copying.
     */
    public List<String> bidBkQueueExt;
    public List<String> askBkQueueExt;
    /**
     * currencyCode also drives hasUSFund and hasSGFund below.
     */
    public String currencyCode;
    /**
     * orgId is 0 until set; orgName is a separate text and the class does not link the two.
     */
    public int orgId;
    public boolean nbboOwer;
    public String estimateEarningsDate;
    public String quoteMaker;
    public String quoteMakerAddress;
    /**
     * annualizedYield7Day, when non-empty on a "mutf" template, marks the quote as a money-market
     * fund in isFundMUTFByMoney.
     */
    public String offeringType;
    public String annualizedYield7Day;
    /**
     * Read through isPTP(), which returns the int unchanged rather than a boolean, so callers
     * compare it with a number.
     */
    public int PTP;
    /**
     * Fundamentals such as the 52-week range, average volumes, valuation ratios and share counts,
     * all as text; fields from forwardPe through latestDividendDate have no accessors here.
     */
    public String fiftyTwoWkHigh;
    public String fiftyTwoWkLow;
    public String avgVol3M;
    public String avgVol10D;
    public String netValueDate;
    public String marketValue;
    public String peTtm;
    public String forwardPe;
    public String epsTtm;
    public String bps;
    public String pb;
    public String ps;
    public String totalShares;
    public String outstandingShares;
    public String negMarketValue;
    public String lotSize;
    public String dividend;
    public String yield;
    public String beta;
    public String latestDividendDate;
    /**
     * A long that reads 0 until set; its unit is not fixed by this class.
     */
    public long srcDelayTime;
    /**
     * assetType is a separate text from the inherited template, which the fund checks read
     * instead.
     */
    public String assetType;
    public String showName;
    /**
     * Holds the aggregated lists apart from askList and bidList, so filling one does not fill the
     * other.
     */
    public Depth depth;

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    /** The fund risk level, 0 when not given. */
    public int getRisk() {
        // Checks for null before unboxing, since unboxing a null Integer throws
        // NullPointerException; a missing risk and an explicit 0 therefore read the same.
        return risk == null ? 0 : risk;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangeRatio() {
        return changeRatio;
    }

    public void setChangeRatio(String changeRatio) {
        this.changeRatio = changeRatio;
    }

    public String getpPrice() {
        return pPrice;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getpChange() {
        return pChange;
    }

    public void setpChange(String pChange) {
        this.pChange = pChange;
    }

    public String getpChRatio() {
        return pChRatio;
    }

    public void setpChRatio(String pChRatio) {
        this.pChRatio = pChRatio;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public java.util.Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(java.util.Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public long getTradeStamp() {
        return tradeStamp;
    }

    public void setTradeStamp(long tradeStamp) {
        this.tradeStamp = tradeStamp;
    }

    public String getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }

    public String getTzName() {
        return tzName;
    }

    public void setTzName(String tzName) {
        this.tzName = tzName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public List<DepthLevel> getAskList() {
        return askList;
    }

    public void setAskList(List<DepthLevel> askList) {
        this.askList = askList;
    }

    public List<DepthLevel> getBidList() {
        return bidList;
    }

    public void setBidList(List<DepthLevel> bidList) {
        this.bidList = bidList;
    }

    public List<DepthLevel> getBboAskList() {
        return bboAskList;
    }

    public void setBboAskList(List<DepthLevel> bboAskList) {
        this.bboAskList = bboAskList;
    }

    public List<DepthLevel> getBboBidList() {
        return bboBidList;
    }

    public void setBboBidList(List<DepthLevel> bboBidList) {
        this.bboBidList = bboBidList;
    }

    public String getBaSize() {
        return baSize;
    }

    public void setBaSize(String baSize) {
        this.baSize = baSize;
    }

    public String getNtvSize() {
        return ntvSize;
    }

    public void setNtvSize(String ntvSize) {
        this.ntvSize = ntvSize;
    }

    public List<TickerDealItem> getDeal() {
        return deal;
    }

    public void setDeal(List<TickerDealItem> deal) {
        this.deal = deal;
    }

    /**
     * A single latest deal (an option's) as the deal list; null clears it.
     */
    public void setDeal(TickerDealItem deal) {
        // Wraps the item in a new ArrayList because Collections.singletonList is fixed-size, so a
        // later add or remove on deal works. A bare null argument matches both setDeal overloads
        // and will not compile without a cast.
        this.deal = deal == null ? null : new ArrayList<>(Collections.singletonList(deal));
    }

    public Integer getDerivativeSupport() {
        return derivativeSupport;
    }

    public void setDerivativeSupport(Integer derivativeSupport) {
        this.derivativeSupport = derivativeSupport;
    }

    public Integer getWarrantSupport() {
        return warrantSupport;
    }

    public void setWarrantSupport(Integer warrantSupport) {
        this.warrantSupport = warrantSupport;
    }

    public boolean isSupportNtv() {
        return supportNtv;
    }

    /**
     * Whether the ticker can be traded in odd lots (fractional shares), as the quote server sends it.
     */
    public boolean isOddLotSupport() {
        return oddLotSupport;
    }

    public void setSupportNtv(boolean supportNtv) {
        this.supportNtv = supportNtv;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getGamma() {
        return gamma;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public String getTheta() {
        return theta;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public String getVega() {
        return vega;
    }

    public void setVega(String vega) {
        this.vega = vega;
    }

    public String getRho() {
        return rho;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }

    public String getImpVol() {
        return impVol;
    }

    public void setImpVol(String impVol) {
        this.impVol = impVol;
    }

    public String getLatestPriceVol() {
        return latestPriceVol;
    }

    public void setLatestPriceVol(String latestPriceVol) {
        this.latestPriceVol = latestPriceVol;
    }

    public String getReturnTwelveMonth() {
        return returnTwelveMonth;
    }

    public void setReturnTwelveMonth(String returnTwelveMonth) {
        this.returnTwelveMonth = returnTwelveMonth;
    }

    public String getVibrateRatio() {
        return vibrateRatio;
    }

    public void setVibrateRatio(String vibrateRatio) {
        this.vibrateRatio = vibrateRatio;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    /**
     * listDate and issuePrice have setters but no getters here; they are read through the public
     * fields.
     */
    public void setListDate(String listDate) {
        this.listDate = listDate;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public TickerTrendBean getMicroTrend() {
        return microTrend;
    }

    public int getBboValve() {
        return bboValve;
    }

    public void setBboValve(int bboValve) {
        this.bboValve = bboValve;
    }

    public Depth getDepth() {
        return depth;
    }

    public void setDepth(Depth depth) {
        this.depth = depth;
    }

    public String getHltRsn() {
        return hltRsn;
    }

    public void setHltRsn(String hltRsn) {
        this.hltRsn = hltRsn;
    }

    public String getAskPriceTick() {
        return askPriceTick;
    }

    public void setAskPriceTick(String askPriceTick) {
        this.askPriceTick = askPriceTick;
    }

    public String getBidPriceTick() {
        return bidPriceTick;
    }

    public void setBidPriceTick(String bidPriceTick) {
        this.bidPriceTick = bidPriceTick;
    }

    public List<String> getBidBkQueueExt() {
        return bidBkQueueExt;
    }

    public void setBidBkQueueExt(List<String> bidBkQueueExt) {
        this.bidBkQueueExt = bidBkQueueExt;
    }

    public List<String> getAskBkQueueExt() {
        return askBkQueueExt;
    }

    public void setAskBkQueueExt(List<String> askBkQueueExt) {
        this.askBkQueueExt = askBkQueueExt;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public boolean isNbboOwer() {
        return nbboOwer;
    }

    public void setNbboOwer(boolean nbboOwer) {
        this.nbboOwer = nbboOwer;
    }

    public String getEstimateEarningsDate() {
        return estimateEarningsDate;
    }

    public void setEstimateEarningsDate(String estimateEarningsDate) {
        this.estimateEarningsDate = estimateEarningsDate;
    }

    public String getQuoteMaker() {
        return quoteMaker;
    }

    public void setQuoteMaker(String quoteMaker) {
        this.quoteMaker = quoteMaker;
    }

    public String getQuoteMakerAddress() {
        return quoteMakerAddress;
    }

    public void setQuoteMakerAddress(String quoteMakerAddress) {
        this.quoteMakerAddress = quoteMakerAddress;
    }

    public String getOfferingType() {
        return offeringType;
    }

    public void setOfferingType(String offeringType) {
        this.offeringType = offeringType;
    }

    public String getAnnualizedYield7Day() {
        return annualizedYield7Day;
    }

    public void setAnnualizedYield7Day(String annualizedYield7Day) {
        this.annualizedYield7Day = annualizedYield7Day;
    }

    public int isPTP() {
        return PTP;
    }

    public void setPTP(int PTP) {
        this.PTP = PTP;
    }

    public String getFiftyTwoWkHigh() {
        return fiftyTwoWkHigh;
    }

    public void setFiftyTwoWkHigh(String fiftyTwoWkHigh) {
        this.fiftyTwoWkHigh = fiftyTwoWkHigh;
    }

    public String getFiftyTwoWkLow() {
        return fiftyTwoWkLow;
    }

    public void setFiftyTwoWkLow(String fiftyTwoWkLow) {
        this.fiftyTwoWkLow = fiftyTwoWkLow;
    }

    public String getAvgVol3M() {
        return avgVol3M;
    }

    public void setAvgVol3M(String avgVol3M) {
        this.avgVol3M = avgVol3M;
    }

    public String getAvgVol10D() {
        return avgVol10D;
    }

    public void setAvgVol10D(String avgVol10D) {
        this.avgVol10D = avgVol10D;
    }

    public String getNetValueDate() {
        return netValueDate;
    }

    public void setNetValueDate(String netValueDate) {
        this.netValueDate = netValueDate;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getPeTtm() {
        return peTtm;
    }

    public void setPeTtm(String peTtm) {
        this.peTtm = peTtm;
    }

    public long getSrcDelayTime() {
        return srcDelayTime;
    }

    public void setSrcDelayTime(long srcDelayTime) {
        this.srcDelayTime = srcDelayTime;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Set by the app for quotes that came by push, not by request.
     */
    public transient boolean isPush;

    /**
     * A money-market mutual fund, quoted by yield rather than by price.
     */
    public boolean isFundMUTFByMoney() {
        // True only for a template equal to the name "mutf" with a non-null, non-empty
        // annualizedYield7Day; e.g. template "mutf" and yield "" give false. The constant's name
        // is the receiver of equals, so a null template gives false instead of throwing.
        return TickerType.mutf.name().equals(template) && annualizedYield7Day != null && !annualizedYield7Day.isEmpty();
    }

    /**
     * A fund traded in US dollars.
     */
    public boolean hasUSFund() {
        // Needs template "mutf_trade" and currency "USD" ignoring case, so "usd" also passes; with
        // "USD" as the receiver, a null currencyCode gives false.
        return TickerType.mutf_trade.name().equals(template) && "USD".equalsIgnoreCase(currencyCode);
    }

    /**
     * A fund traded in Singapore dollars.
     */
    public boolean hasSGFund() {
        // Same test as hasUSFund with "SGD"; a quote can pass at most one of the two, since the
        // currency cannot equal both.
        return TickerType.mutf_trade.name().equals(template) && "SGD".equalsIgnoreCase(currencyCode);
    }

    /**
     * The net order imbalance pushed with the quote during an auction, if any.
     */
    public Noii noii;

    /**
     * The pushed net order imbalance: the auction (imbActTp), its prices, shares and side, and the
     * time of the point (imbTime, ms).
     */
    public static class Noii implements Serializable {
        public String imbActTp;
        public String imbRefPrice;
        public String imbNearPrice;
        public String imbFarPrice;
        /**
         * imbVarIndicator and imbSide are boxed, so an absent value stays null, while imbTime is a
         * primitive long and reads 0 when unset.
         */
        public Integer imbVarIndicator;
        public String imbShares;
        public String pairedShares;
        public Integer imbSide;
        public long imbTime;
    }

    /**
     * One price level of the order book.
     */
    public static class DepthLevel implements Serializable, Cloneable {
        /**
         * Price and volume are texts, as on the quote itself, so this class does no arithmetic on
         * levels.
         */
        public String price;
        public String volume;
        public String quoteEx;
        /**
         * bkCount and order have getters but no setters, so they are written through the public
         * fields.
         */
        public String bkCount;
        public String order;
        /**
         * Null unless set; the clone below shares this same list with its source.
         */
        public List<OrderItem> orderItems;

        /**
         * Declaring DepthLevel(String) removes Java's implicit no-argument constructor, so this
         * one is written out to keep new DepthLevel() available.
         */
        public DepthLevel() {
        }

        public DepthLevel(String price) {
            // Sets only the price; volume, orderItems and the rest stay null.
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getQuoteEx() {
            return quoteEx;
        }

        public void setQuoteEx(String quoteEx) {
            this.quoteEx = quoteEx;
        }

        public String getBkCount() {
            return bkCount;
        }

        public String getOrder() {
            return order;
        }

        public List<OrderItem> getOrderItems() {
            return orderItems;
        }

        /**
         * A shallow copy (the order items stay shared), or null if it cannot be made.
         */
        @Override
        public DepthLevel clone() {
            try {
                // Object.clone copies each field by reference, so the clone shares the source's
                // orderItems list and strings. The catch is reached only if the class stops
                // implementing Cloneable.
                return (DepthLevel) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    /**
     * The NTV depth of a quote: the order book aggregated over all venues, asks and bids.
     */
    public static class Depth implements Serializable {
        /**
         * Each list is null until set; nothing here fills it from askList or bidList.
         */
        public List<DepthLevel> ntvAggAskList;
        public List<DepthLevel> ntvAggBidList;
    }

    /**
     * One market maker's part of a price level.
     */
    public static class OrderItem implements Serializable {
        /**
         * marketName is an int, not a text; the class does not map it to any name.
         */
        public int marketName;
        /**
         * volume here is an int, while DepthLevel.volume is text.
         */
        public int volume;

        public int getMarketName() {
            return marketName;
        }

        public int getVolume() {
            return volume;
        }
    }

}
