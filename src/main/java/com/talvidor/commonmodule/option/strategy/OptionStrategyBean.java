/*
 * Holds one multi-leg option strategy as a quote bean: the strategy name, its legs, and three
 * flags that shape the display text. getTitle joins the underlying symbol with the leg strike
 * prices, and can append the distinct expiration dates when the legs span more than one.
 * getSubTitle combines expiration dates, the call/put side and the multiplier and lot-size text.
 * Strategy-specific work, such as leg summaries and quote filling, is looked up through
 * OptionStrategyManager by the strategy name, so that name must match a registered strategy.
 */
package com.talvidor.commonmodule.option.strategy;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.OptionGreeksCalculator;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote.DepthLevel;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;
import java.util.Objects;

public class OptionStrategyBean extends TickerOptionBean {

    /**
     * The value that markDataSourceHttp writes into dataSource.
     */
    public static final String DATA_SOURCE_HTTP = "http";

    private String strategy;
    private List<OptionLeg> optionLegList;

    /**
     * When set, each strike price appears only once in the title, so legs at 100/105/105/110 read
     * as 100/105/110.
     */
    private boolean isTitleIgnoreSameStrikePrice;
    /**
     * When set and the legs carry more than one expiration date, getTitle appends those dates
     * after the strikes.
     */
    private boolean isTitleShowExpireDate;
    /**
     * When set, getSubTitle drops all date text and shows only the side and the multiplier text.
     */
    private boolean isSubtitleIgnoreDate;

    private String dataSource;//数据来源

    public boolean isInit;

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public List<OptionLeg> getOptionLegList() {
        return optionLegList;
    }

    public void setOptionLegList(List<OptionLeg> optionLegList) {
        this.optionLegList = optionLegList;
    }

    /**
     * Top of the bid depth: the first bid entry, or null when the bid list is empty.
     */
    public DepthLevel getBid() {
        return CollectionUtils.isEmpty(getBidList()) ? null : (DepthLevel) getBidList().get(0);
    }

    public DepthLevel getAsk() {
        return CollectionUtils.isEmpty(getAskList()) ? null : (DepthLevel) getAskList().get(0);
    }

    @Override
    public String getTitle() {
        String titleNoExpireDate = getTitleNoExpireDate(isTitleIgnoreSameStrikePrice);
        //日期
        if (isTitleShowExpireDate) {
            // The dates come from the legs, not from this bean's own expireDate.
            List<OptionExpirationDateSimpleInfo> expirationDates = OptionStrategyManager.getExpirationDates(optionLegList);
            if (expirationDates.size() > 1) {
                StringBuilder title = new StringBuilder(titleNoExpireDate);
                title.append(" ");
                for (OptionExpirationDateSimpleInfo item : expirationDates) {
                    String showDate = item.getOrderExpireDateStr();
                    if (!TextUtils.isEmpty(showDate)) {
                        title.append(showDate).append("/");
                    }
                }
                // Strips the "/" left after the last appended date.
                int lastChar = title.length() - 1;
                String lastCharStr = String.valueOf(title.charAt(lastChar));
                if (TextUtils.equals(lastCharStr, "/")) {
                    title.deleteCharAt(lastChar);
                }
                titleNoExpireDate = title.toString();
            }
        }
        return titleNoExpireDate;
    }

    /**
     * Null legs and stock legs are skipped. For deduplication, the text is wrapped in "/" so that
     * only whole values match: after "100/", the probe "/100/" is found and 100 is skipped, but
     * "/10/" would not match. Text that NumberUtils accepts as a number is formatted to
     * CurrencyUtils.decimalPlaces. Any other text is prefixed with buildZeroPrefix for the same
     * places.
     */
    public String getTitleNoExpireDate(boolean isIgnoreSameStrikePrice) {
        String strikePrices = null;
        if (optionLegList != null && !optionLegList.isEmpty()) {
            StringBuilder legStrikePrices = new StringBuilder();
            for (OptionLeg leg : optionLegList) {
                if (leg == null || leg.isStock()) {
                    continue;
                }
                String strikePrice = leg.getStrikePriceText();
                if (!isIgnoreSameStrikePrice) {
                    legStrikePrices.append(strikePrice).append("/");
                } else {
                    if (("/" + legStrikePrices).indexOf("/" + strikePrice + "/") < 0) {
                        legStrikePrices.append(strikePrice).append("/");
                    }
                }
            }
            // Removes the trailing "/". A leg list made only of stock legs leaves an empty string
            // here.
            if (legStrikePrices.length() > 0) {
                legStrikePrices.deleteCharAt(legStrikePrices.length() - 1);
            }
            strikePrices = legStrikePrices.toString();
        }

        if (NumberUtils.isValidNumber(strikePrices)) {
            return String.format("%s %s", this.unSymbol,
                    NumberUtils.formatNumber(strikePrices, CurrencyUtils.decimalPlaces).replace(" ", ""));
        } else {
            String zeroPrefix = CurrencyUtils.buildZeroPrefix(CurrencyUtils.decimalPlaces);
            return String.format("%s %s", this.unSymbol, zeroPrefix + strikePrices);
        }
    }

    @Override
    public String getSubTitle() {
        // True only when at least one leg is a call and another is a put, compared ignoring case.
        boolean hasMixingSide = false;
        if (optionLegList != null && !optionLegList.isEmpty()) {
            boolean hasCall = false;
            boolean hasPut = false;
            for (OptionLeg leg : optionLegList) {
                if (leg == null) {
                    continue;
                }
                String callOrPut = leg.getCallOrPut();
                if ("call".equalsIgnoreCase(callOrPut)) {
                    hasCall = true;
                } else if ("put".equalsIgnoreCase(callOrPut)) {
                    hasPut = true;
                }
            }
            hasMixingSide = hasCall && hasPut;
        }

        final String callOrPut;
        if (hasMixingSide) {
            callOrPut = "Call/Put";
        } else {
            // Without mixed sides, the bean's own direction decides the side. Anything other than
            // "call", ignoring case, including null, shows as "Put".
            callOrPut = "call".equalsIgnoreCase(direction) ? "Call" : "Put";
        }

        String multipleShowStr = OptionChainBuilder.formatSymbolPair(quoteMultiplier, quoteLotSize);


        if (isSubtitleIgnoreDate) {
            return String.format("%s %s", callOrPut, multipleShowStr);
        }

        List<OptionExpirationDateSimpleInfo> expirationDates = OptionStrategyManager.getExpirationDates(optionLegList);
        // With several expiration dates, the dates are listed together and no "(W)" tag is added
        // for the bean itself.
        if (expirationDates.size() > 1) {
            return String.format("%s %s %s",
                    getExpireDateSubTitleShowText(expirationDates),
                    callOrPut,
                    multipleShowStr);
        }

        // Single-date case: "(W)" is inserted when OptionStrategyManager.isDateTypeOne accepts
        // this bean's weekly value.
        if (OptionStrategyManager.isDateTypeOne(this.weekly)) {
            return String.format("%s (W) %s %s",
                    getExpireDateSubTitleShowText(expirationDates),
                    callOrPut,
                    multipleShowStr);
        } else {
            return String.format("%s %s %s",
                    getExpireDateSubTitleShowText(expirationDates),
                    callOrPut,
                    multipleShowStr);
        }
    }

    /**
     * With more than one date, joins each formatted date, adding "(W)" when the date is weekly.
     * The separator is a full-width comma on Chinese devices and "/" otherwise. With zero or one
     * date, it falls back to this bean's own expireDate rather than the list entry.
     */
    public String getExpireDateSubTitleShowText(List<OptionExpirationDateSimpleInfo> expireDates) {
        if (expireDates != null && expireDates.size() > 1) {
            StringBuilder expireDateShowText = new StringBuilder();
            for (OptionExpirationDateSimpleInfo item : expireDates) {
                expireDateShowText.append(DateUtils2.formatDate(item.expireDate));
                if (item.isWeekly()) {
                    expireDateShowText.append("(W)");
                }
                if (DeviceUtils.isChinese()) {
                    expireDateShowText.append("，");
                } else {
                    expireDateShowText.append("/");
                }
            }
            // Removes the trailing separator, which is one character in both locales.
            if (expireDateShowText.length() > 1) {
                expireDateShowText.deleteCharAt(expireDateShowText.length() - 1);
            }
            return expireDateShowText.toString();
        } else {
            return DateUtils2.formatDate(this.expireDate);
        }
    }

    public void setTitleIgnoreSameStrikePrice(boolean isTitleIgnoreSameStrikePrice) {
        this.isTitleIgnoreSameStrikePrice = isTitleIgnoreSameStrikePrice;
    }

    public void setSubtitleIgnoreDate(boolean subtitleIgnoreDate) {
        isSubtitleIgnoreDate = subtitleIgnoreDate;
    }

    public void setTitleShowExpireDate(boolean titleShowExpireDate) {
        isTitleShowExpireDate = titleShowExpireDate;
    }

    public String getSide() {
        // Looks up the strategy registered under this bean's name on every call and lets it
        // describe the legs.
        return OptionStrategyManager.getStrategyByName(strategy).getLegSummary(optionLegList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The getClass comparison above means an instance of a subclass never equals an
        // OptionStrategyBean.
        OptionStrategyBean that = (OptionStrategyBean) o;
        return Objects.equals(strategy, that.strategy)
                && Objects.equals(optionLegList, that.optionLegList);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so beans that are equal share a hash code.
        return Objects.hash(strategy, optionLegList);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void markDataSourceHttp() {
        this.dataSource = DATA_SOURCE_HTTP;
    }

    public void updateDataBySelf() {
        // The registered strategy refills this bean's quote fields from its own legs. The bean
        // returned by fillOptionQuote is discarded.
        OptionStrategyManager.getStrategyByName(strategy).fillOptionQuote(this, optionLegList);
    }

    @Override
    public String toString() {
        // Each leg is printed on its own line, and null legs are printed as "null".
        StringBuilder legsPrintStr = new StringBuilder("\n");
        if (optionLegList != null && !optionLegList.isEmpty()) {
            for (OptionLeg leg : optionLegList) {
                if (leg == null) {
                    legsPrintStr.append("null").append("\n");
                } else {
                    legsPrintStr.append(leg.toString()).append("\n");
                }
            }
        }
        return "TickerOptionStrategyBean{" +
                "tradeStamp=" + tradeStamp +
                ", direction='" + direction + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", weekly='" + weekly + '\'' +
                ", quoteMultiplier='" + quoteMultiplier + '\'' +
                ", quoteLotSize='" + quoteLotSize + '\'' +
                ", unSymbol='" + unSymbol + '\'' +
                ", strategy='" + strategy + '\'' +
                " " + getBidPrintStr() +
                getAskPrintStr() +
                ", optionLegList=" + legsPrintStr +
                ", isTitleIgnoreSameStrikePrice=" + isTitleIgnoreSameStrikePrice +
                ", isTitleShowExpireDate=" + isTitleShowExpireDate +
                ", isSubtitleIgnoreDate=" + isSubtitleIgnoreDate +
                ", dataSource='" + dataSource + '\'' +
                "\n super='" + super.toString() +
                "'}";
    }

    public void rebuildGreeks() {
        // Each Greek is computed separately from the legs and the strategy name. The five calls
        // differ only in the Greek label they pass.
        setDelta(OptionGreeksCalculator.calculate(optionLegList, "Delta", this.strategy));
        setTheta(OptionGreeksCalculator.calculate(optionLegList, "Theta", this.strategy));
        setGamma(OptionGreeksCalculator.calculate(optionLegList, "Gamma", this.strategy));
        setVega(OptionGreeksCalculator.calculate(optionLegList, "Vega", this.strategy));
        setRho(OptionGreeksCalculator.calculate(optionLegList, "Rho", this.strategy));
    }
}
