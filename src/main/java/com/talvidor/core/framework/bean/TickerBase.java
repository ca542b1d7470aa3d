/*
 * Serializable ticker identity as the quote servers send it, with public fields and plain
 * accessors, plus derived display text and ticker kind. Kind checks go through typeCode(), which
 * prefers the tickerType string and falls back to the int type, with ETF taken from the secType
 * list. Text helpers treat null and empty strings alike, write option strikes and multipliers
 * without trailing zeros, and turn yyyy-MM-dd expiries into MM/dd/yyyy, giving back the raw text
 * when parsing fails. HkWarrantChecker.record uses isWarrant together with the exchange code to
 * learn Hong Kong warrants.
 */
package com.talvidor.core.framework.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The identity of a ticker as the quote servers send it: ids, codes, names and kind.
 * Kinds: tickerType/type "2" stock, "7" option, "8" warrant, "9" crypto; secType 61 ETF.
 */
public class TickerBase implements Serializable, Cloneable {
    /**
     * Compared as strings with typeCode(), so an int type of 2 matches as "2".
     */
    private static final String TYPE_STOCK = "2";
    private static final String TYPE_OPTION = "7";
    private static final String TYPE_WARRANT = "8";
    private static final String TYPE_CRYPTO = "9";
    /**
     * Matched against each entry of secType, not against tickerType or type.
     */
    private static final int SEC_TYPE_ETF = 61;

    public String tickerId;
    public String belongTickerId;
    /**
     * Wins over type whenever it is non-empty, even when the two disagree.
     */
    public String tickerType;
    public int type;
    /**
     * A ticker can carry several sec types; null counts as none.
     */
    public int[] secType;
    public int regionId;
    public String exchangeCode;
    public String disExchangeCode;
    public String exchangeId;
    public String symbol;
    public String disSymbol;
    public String name;
    public String tinyName;
    public int currencyId;
    public String template;
    public int listStatus;
    public String statusLabel;
    public int derivativeStatus;
    public String derivativeId;
    public String unSymbol;
    /**
     * A non-empty strike makes getTitle use the option form.
     */
    public String strikePrice;
    /**
     * Expected as yyyy-MM-dd; any non-empty value makes getSubTitle build the contract line.
     */
    public String expireDate;
    /**
     * Only "call", in any letter case, shows as Call; any other value, null included, shows as
     * Put.
     */
    public String direction;
    /**
     * 1 adds "(W)" after the expiry; any other value adds nothing.
     */
    public int weekly;
    public String quoteMultiplier;
    public String quoteLotSize;
    public String coinUnit;
    public String[] dataLevel;
    public String[] extType;
    public boolean exchangeTrade;
    /** the page or feature the ticker was opened from, reported with its orders */
    public String source;

    public String getTickerId() {
        return tickerId;
    }

    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
    }

    public String getBelongTickerId() {
        return belongTickerId;
    }

    public void setBelongTickerId(String belongTickerId) {
        this.belongTickerId = belongTickerId;
    }

    public String getTickerType() {
        return tickerType;
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getSecType() {
        return secType;
    }

    public void setSecType(int[] secType) {
        this.secType = secType;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getDisExchangeCode() {
        return disExchangeCode;
    }

    public void setDisExchangeCode(String disExchangeCode) {
        this.disExchangeCode = disExchangeCode;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getDisSymbol() {
        return disSymbol;
    }

    public void setDisSymbol(String disSymbol) {
        this.disSymbol = disSymbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTinyName() {
        return tinyName;
    }

    public void setTinyName(String tinyName) {
        this.tinyName = tinyName;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getListStatus() {
        return listStatus;
    }

    public void setListStatus(int listStatus) {
        this.listStatus = listStatus;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public int getDerivativeStatus() {
        return derivativeStatus;
    }

    public void setDerivativeStatus(int derivativeStatus) {
        this.derivativeStatus = derivativeStatus;
    }

    public String getDerivativeId() {
        return derivativeId;
    }

    public void setDerivativeId(String derivativeId) {
        this.derivativeId = derivativeId;
    }

    public String getUnSymbol() {
        return unSymbol;
    }

    public void setUnSymbol(String unSymbol) {
        this.unSymbol = unSymbol;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getWeekly() {
        return weekly;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }

    public String getQuoteMultiplier() {
        return quoteMultiplier;
    }

    public void setQuoteMultiplier(String quoteMultiplier) {
        this.quoteMultiplier = quoteMultiplier;
    }

    public String getQuoteLotSize() {
        return quoteLotSize;
    }

    public void setQuoteLotSize(String quoteLotSize) {
        this.quoteLotSize = quoteLotSize;
    }

    public String getCoinUnit() {
        return coinUnit;
    }

    public void setCoinUnit(String coinUnit) {
        this.coinUnit = coinUnit;
    }

    public String[] getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(String[] dataLevel) {
        this.dataLevel = dataLevel;
    }

    public String[] getExtType() {
        return extType;
    }

    public void setExtType(String[] extType) {
        this.extType = extType;
    }

    public boolean isExchangeTrade() {
        return exchangeTrade;
    }

    public void setExchangeTrade(boolean exchangeTrade) {
        this.exchangeTrade = exchangeTrade;
    }

    /**
     * The symbol to show: disSymbol when the server gives one, else symbol.
     */
    public String getDisplaySymbol() {
        // An empty disSymbol counts as missing; the symbol returned instead may itself be null.
        return disSymbol != null && !disSymbol.isEmpty() ? disSymbol : symbol;
    }

    /**
     * The name to show: name, else tinyName, else the symbol.
     */
    public String getDisplayName() {
        if (name != null && !name.isEmpty()) {
            return name;
        }
        return tinyName != null && !tinyName.isEmpty() ? tinyName : getDisplaySymbol();
    }

    /**
     * An option's title: its underlying and strike, "AAPL 150"; other tickers show their symbol.
     */
    public String getTitle() {
        if (strikePrice == null || strikePrice.isEmpty()) {
            return getDisplaySymbol();
        }
        // Example: unSymbol "ABC" and strikePrice "150.00" give "ABC 150"; without unSymbol the
        // display symbol takes its place.
        String underlying = unSymbol != null && !unSymbol.isEmpty() ? unSymbol : getDisplaySymbol();
        return underlying + " " + plainNumber(strikePrice);
    }

    /**
     * An option's contract line: expiry (MM/dd/yyyy, "(W)" after a weekly one), Call or Put and
     * the contract multiplier, "01/19/2024 (W) Call 100"; empty for other tickers.
     */
    public String getSubTitle() {
        if (expireDate == null || expireDate.isEmpty()) {
            return "";
        }
        // The date comes first and each later part follows a space: "2024-01-19", weekly 1,
        // direction "CALL" and multiplier "100.0" give "01/19/2024 (W) Call 100".
        StringBuilder text = new StringBuilder(displayDate(expireDate));
        if (weekly == 1) {
            text.append(" (W)");
        }
        text.append(' ').append("call".equalsIgnoreCase(direction) ? "Call" : "Put");
        if (quoteMultiplier != null && !quoteMultiplier.isEmpty()) {
            text.append(' ').append(plainNumber(quoteMultiplier));
        }
        return text.toString();
    }

    /**
     * The contract line with the strike in front, for a title that shows the underlying alone:
     * "150 01/19/2024 Call 100".
     */
    public String getSubTitleWithStrikePrice() {
        String subTitle = getSubTitle();
        if (strikePrice == null || strikePrice.isEmpty()) {
            return subTitle;
        }
        // With no expiry the strike stands alone: strike "150.50" and no expiry give "150.5".
        return subTitle.isEmpty() ? plainNumber(strikePrice) : plainNumber(strikePrice) + " " + subTitle;
    }

    private static String plainNumber(String value) {
        try {
            // stripTrailingZeros can leave an exponent ("100" becomes 1E+2), which toPlainString
            // writes back as "100"; text that is not a number, such as "N/A", comes back
            // unchanged.
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static String displayDate(String date) {
        try {
            // Both formats use Locale.US so the output does not follow the device locale;
            // "2024-01-19" becomes "01/19/2024".
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private boolean hasSecType(int code) {
        if (secType != null) {
            for (int t : secType) {
                if (t == code) {
                    return true;
                }
            }
        }
        return false;
    }

    private String typeCode() {
        // An empty tickerType falls back to type, so type 0 with no tickerType gives "0", which
        // matches none of the kinds.
        return tickerType != null && !tickerType.isEmpty() ? tickerType : String.valueOf(type);
    }

    public boolean isStock() {
        // A type "2" ticker listing the ETF sec type is not a stock, so isStock and isETF never
        // both hold.
        return TYPE_STOCK.equals(typeCode()) && !isETF();
    }

    public boolean isETF() {
        return hasSecType(SEC_TYPE_ETF);
    }

    public boolean isOption() {
        return TYPE_OPTION.equals(typeCode());
    }

    public boolean isWarrant() {
        return TYPE_WARRANT.equals(typeCode());
    }

    public boolean isCrypto() {
        // A ticker whose template is the name of TickerType.crypto counts as crypto even when its
        // type code is different.
        return TYPE_CRYPTO.equals(typeCode()) || TickerType.crypto.name().equals(template);
    }

    /**
     * A shallow copy (secType stays shared), or null if it cannot be made.
     */
    @Override
    public TickerBase clone() {
        try {
            // The copy also shares the dataLevel and extType arrays with this object.
            return (TickerBase) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
