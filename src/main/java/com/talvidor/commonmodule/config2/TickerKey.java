/*
 * Holds one ticker's identity and last quote fields, filled from typed beans (TickerInfo,
 * LinkTickerBean, TickerOptionBean) or, through reflection, from any object whose getters or
 * fields use the same names. readFrom and readQuote pull values in through read, which tries getX,
 * then isX, then declared fields up the class chain. copyInto pushes values out through write,
 * which finds a matching one-argument setter and converts the value for it. The kind checks
 * combine tickerType with secType codes, regionId and exchange-code lists. checkTemplateChange,
 * compareChange and inject keep the key in step with incoming quotes and set the flags that
 * isNeedRebuild and isHaveRealTimeLoopPer expose.
 */
package com.talvidor.commonmodule.config2;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Identity of one ticker as the ticker pages pass it around: ids, codes, names and kind, plus
 * the last quote fields the header shows. ActionCollection.tickerKeyParams writes it into route
 * parameters and tickerKeyFromBundle reads it back.
 * <p>
 * Kinds follow the server's codes: tickerType "1" index, "2" stock, "3" fund, "4" futures,
 * "5" forex, "6" bond, "7" option, "8" warrant, "9" crypto; secType refines them
 * (50 index, 61 ETF, 62 mutual fund, 63 HK fund, 71 HK warrant, 72 CBBC, 73 inline warrant,
 * 81 EOD futures). Regions: 1 China, 2 Hong Kong, 3 Canada, 6 United States, 12 India.
 * <p>
 * Beans that hold the same fields under the same names (Ticker, TickerBase, TickerQuote, server
 * tuples) are read through their getters or public fields by name, see {@link #TickerKey(Object)}.
 */
public class TickerKey implements Serializable {
    /**
     * Fixed so that serialized keys still read back after the class is rebuilt; changing it makes
     * keys serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4125904214718834210L;

    /**
     * tickerType is held as text, so isType compares these with equals. A source with a numeric
     * type gets it through String.valueOf, so type 2 becomes "2" and matches TYPE_STOCK.
     */
    public static final String TYPE_INDEX = "1";
    public static final String TYPE_STOCK = "2";
    public static final String TYPE_FUND = "3";
    public static final String TYPE_FUTURES = "4";
    public static final String TYPE_FOREX = "5";
    public static final String TYPE_BOND = "6";
    public static final String TYPE_OPTION = "7";
    public static final String TYPE_WARRANT = "8";
    public static final String TYPE_CRYPTO = "9";

    /**
     * A key can hold several of these codes at once, and hasSecType looks for any one of them. A
     * secType of {61} makes isETF true and isStock false even when tickerType is "2".
     */
    public static final int SEC_TYPE_INDEX = 50;
    public static final int SEC_TYPE_ETF = 61;
    public static final int SEC_TYPE_MUTF = 62;
    public static final int SEC_TYPE_HK_FUND = 63;
    public static final int SEC_TYPE_HK_WARRANT = 71;
    public static final int SEC_TYPE_HK_CBBC = 72;
    public static final int SEC_TYPE_HK_INLINE_WARRANT = 73;
    public static final int SEC_TYPE_EOD_FUTURES = 81;

    /**
     * A regionId of 0 means unknown: compareChange and inject treat 0 from a quote as not given
     * and keep the key's own region.
     */
    public static final int REGION_CN = 1;
    public static final int REGION_HK = 2;
    public static final int REGION_CA = 3;
    public static final int REGION_US = 6;
    public static final int REGION_IN = 12;

    /**
     * listStatus of a ticker that is not listed yet (IPO pending) and of one in its IPO period.
     */
    public static final int LIST_STATUS_PRE_IPO = 2;
    public static final int LIST_STATUS_IPO = 3;

    /**
     * "eod" makes isEodTemplate, and so isEODTicker, true; "special_fund" only counts in
     * isSpecialFundOrEod.
     */
    public static final String TEMPLATE_EOD = "eod";
    public static final String TEMPLATE_SPECIAL_FUND = "special_fund";

    /**
     * Used by isCNExchange, isHk and isIndiaExchange when regionId does not already match. The
     * match is exact and case-sensitive, so "hkg" is not found.
     */
    private static final List<String> CN_EXCHANGES = Arrays.asList("SHH", "SHZ", "SHA", "SZA");
    private static final List<String> HK_EXCHANGES = Arrays.asList("HKG", "SEHK", "IDXHKG");
    private static final List<String> INDIA_EXCHANGES = Arrays.asList("NSE", "BSE", "BOM", "INDEXBOM", "IDXBOM");

    /**
     * Public fields that callers set directly. tickerId alone decides equals and hashCode.
     */
    public String tickerId;
    public String belongTickerId;
    public String source;
    public String paperId;
    public String stockId;
    public boolean isSupportTrade;
    public int defaultPositionBrokerId = -1;

    /**
     * Quote values are kept as the text received. readQuote replaces each one only when the source
     * gives a non-empty value, so a partial quote never blanks an earlier one.
     */
    public String close;
    public String change;
    public String changeRatio;
    /**
     * Filled from the source's "pChRatio" property, not from a property named like this field.
     */
    public String pChageRatio;
    public String open;
    public String high;
    public String low;
    public String preClose;
    public String volume;

    /**
     * readFrom fills each of these only while it is still null or empty, so values a typed
     * constructor set first take precedence; inject and the setters can replace them later.
     */
    private String tickerType;
    /**
     * Null means no sub-kind is known, and every hasSecType check then returns false.
     */
    private int[] secType;
    private String exchangeCode;
    private String disExchangeCode;
    private String exchangeID;
    private String symbol;
    private String disSymbol;
    private String name;
    private String tinyName;
    private String[] extType;
    private String[] dataLevel;
    private int regionId;
    private boolean exchangeTrade;
    /**
     * Stays 0 until a source gives a list status. Compared with LIST_STATUS_PRE_IPO and
     * LIST_STATUS_IPO.
     */
    private int listStatus;
    private String status;
    private String template;
    private Date tradeTime;
    private String utcOffset;
    /**
     * Set only by the option constructor or setTickerOptionBean. While it is non-null, isOption is
     * true whatever tickerType says, and getPosition and isTickerEqual use it.
     */
    private TickerOptionBean tickerOptionBean;

    /**
     * Whether the page may keep polling realtime quotes. A quote whose template differs from the
     * key's turns it off until restoreHasRealTimeLoopPer.
     */
    private boolean haveRealTimeLoopPer = true;
    /**
     * Set by checkTemplateChange and cleared by inject, the step that brings the key up to the new
     * quote.
     */
    private boolean needRebuild;

    /**
     * Leaves text fields null and regionId and listStatus 0, so every is... kind check returns
     * false.
     */
    public TickerKey() {
    }

    public TickerKey(String tickerId) {
        this.tickerId = tickerId;
    }

    /**
     * Enough for the kind checks that use only tickerType and secType. Region and exchange stay
     * unset, so region- and exchange-based checks such as isHk return false.
     */
    public TickerKey(String tickerId, String tickerType, int[] secType) {
        this.tickerId = tickerId;
        this.tickerType = tickerType;
        this.secType = secType;
    }

    /**
     * The id is null-checked before String.valueOf, so a missing id stays null instead of becoming
     * the text "null".
     */
    public TickerKey(TickerInfo tickerInfo) {
        this.tickerId = tickerInfo.tickerId == null ? null : String.valueOf(tickerInfo.tickerId);
        this.tickerType = String.valueOf(tickerInfo.type);
        this.secType = tickerInfo.secType;
        this.exchangeCode = tickerInfo.exchangeCode;
        this.disExchangeCode = tickerInfo.disExchangeCode;
        this.symbol = tickerInfo.symbol;
        this.disSymbol = tickerInfo.disSymbol;
        this.name = tickerInfo.name;
        this.extType = tickerInfo.extType;
        this.dataLevel = tickerInfo.dataLevel;
        this.regionId = tickerInfo.regionId;
        this.exchangeTrade = tickerInfo.exchangeTrade;
        // toInt with default 0: the text "3" gives 3, and a null or unparseable value gives 0.
        this.listStatus = toInt(tickerInfo.listStatus, 0);
        this.status = tickerInfo.status;
        this.tradeTime = tickerInfo.tradeTime;
        this.close = tickerInfo.close;
        this.change = tickerInfo.change;
        this.changeRatio = tickerInfo.changeRatio;
    }

    /**
     * exchangeId is stored as its text form. The secType array is assigned, not copied, so the key
     * and the bean share it.
     */
    public TickerKey(LinkTickerBean bean) {
        this.tickerId = bean.tickerId;
        this.tickerType = String.valueOf(bean.type);
        this.secType = bean.secType;
        this.exchangeCode = bean.exchangeCode;
        this.disExchangeCode = bean.disExchangeCode;
        this.exchangeID = String.valueOf(bean.exchangeId);
        this.symbol = bean.symbol;
        this.disSymbol = bean.disSymbol;
        this.name = bean.name;
        this.regionId = bean.regionId;
        this.listStatus = bean.listStatus;
        this.template = bean.template;
        this.source = bean.source;
        this.close = bean.close;
        this.change = bean.change;
        this.changeRatio = bean.changeRatio;
    }

    /**
     * An option's key: the option's own id, with the option bean kept for the option pages.
     */
    public TickerKey(TickerOptionBean optionBean) {
        // The typed fields are set before readFrom, which only fills fields that are still empty,
        // so the bean's own id, symbol and the option type win over anything it also exposes by
        // name.
        this.tickerId = optionBean.getTickerId();
        this.belongTickerId = optionBean.getBelongTickerId();
        this.tickerType = TYPE_OPTION;
        this.symbol = optionBean.getSymbol();
        // disSymbol gets the plain symbol, so getTickerDisplayName shows the option symbol and
        // readFrom's disSymbol lookup is never used.
        this.disSymbol = optionBean.getSymbol();
        this.tickerOptionBean = optionBean;
        readFrom(optionBean);
    }

    /**
     * Reads the ticker fields of any bean that names them like this class does: tickerId (or
     * id), type or tickerType, secType, exchangeCode, disExchangeCode, exchangeId, symbol,
     * disSymbol, name, tinyName, extType, dataLevel, regionId, exchangeTrade, listStatus, status,
     * template, tradeTime, utcOffset and the quote fields. A number or a text alone is taken as
     * the ticker id.
     */
    public TickerKey(Object source) {
        // A null source leaves an empty key instead of failing.
        if (source == null) {
            return;
        }
        // Checked before readFrom so a bare id is taken whole instead of being searched for
        // properties. Example: new TickerKey(913256135L) and new TickerKey("913256135") both give
        // a key whose only value is tickerId "913256135".
        if (source instanceof CharSequence || source instanceof Number) {
            this.tickerId = source.toString();
            return;
        }
        readFrom(source);
    }

    /**
     * Identity fields are read only while they are still null or empty, so they never override a
     * constructor's values. regionId, exchangeTrade, listStatus and tradeTime are overwritten
     * whenever the bean has a value. Quote fields always take the bean's non-empty values.
     */
    private void readFrom(Object bean) {
        if (tickerId == null) {
            tickerId = text(read(bean, "tickerId"));
        }
        // Falls back to "id" only when "tickerId" is missing or null. A tickerId of "" is not
        // null, so it blocks this fallback.
        if (tickerId == null) {
            tickerId = text(read(bean, "id"));
        }
        if (belongTickerId == null) {
            belongTickerId = text(read(bean, "belongTickerId"));
        }
        // "tickerType" takes precedence over "type". A numeric type becomes its decimal text, so 2
        // becomes "2".
        if (tickerType == null) {
            Object type = read(bean, "tickerType");
            tickerType = text(type != null ? type : read(bean, "type"));
        }
        if (secType == null) {
            secType = intArray(read(bean, "secType"));
        }
        exchangeCode = orElse(exchangeCode, text(read(bean, "exchangeCode")));
        disExchangeCode = orElse(disExchangeCode, text(read(bean, "disExchangeCode")));
        // Both spellings are tried, exchangeID first, then exchangeId. A numeric id becomes text.
        Object exchangeId = read(bean, "exchangeID");
        exchangeID = orElse(exchangeID, text(exchangeId != null ? exchangeId : read(bean, "exchangeId")));
        symbol = orElse(symbol, text(read(bean, "symbol")));
        disSymbol = orElse(disSymbol, text(read(bean, "disSymbol")));
        name = orElse(name, text(read(bean, "name")));
        tinyName = orElse(tinyName, text(read(bean, "tinyName")));
        if (extType == null) {
            extType = stringArray(read(bean, "extType"));
        }
        if (dataLevel == null) {
            dataLevel = stringArray(read(bean, "dataLevel"));
        }
        // regionId is tried before regionID. toInt keeps the current region when the value does
        // not parse.
        Object region = read(bean, "regionId");
        if (region == null) {
            region = read(bean, "regionID");
        }
        if (region != null) {
            regionId = toInt(region, regionId);
        }
        // Goes through text: Boolean true becomes "true" and 1 becomes "1", which are both true.
        // Any other value, such as 0 or "false", gives false.
        Object trade = read(bean, "exchangeTrade");
        if (trade != null) {
            exchangeTrade = getBoolean(trade.toString());
        }
        Object list = read(bean, "listStatus");
        if (list != null) {
            listStatus = toInt(list, listStatus);
        }
        status = orElse(status, text(read(bean, "status")));
        template = orElse(template, text(read(bean, "template")));
        Object time = read(bean, "tradeTime");
        // Accepts a Date or epoch milliseconds as a Number. Any other value, such as text, leaves
        // tradeTime as it was.
        if (time instanceof Date) {
            tradeTime = (Date) time;
        } else if (time instanceof Number) {
            tradeTime = new Date(((Number) time).longValue());
        }
        utcOffset = orElse(utcOffset, text(read(bean, "utcOffset")));
        readQuote(bean);
    }

    /**
     * Copies the quote fields that the bean has; fields it lacks keep their value.
     */
    private void readQuote(Object quote) {
        // The bean's value comes first in orElse here, the reverse of readFrom. Empty text counts
        // as missing, because orElse tests with TextUtils.isEmpty.
        close = orElse(text(read(quote, "close")), close);
        change = orElse(text(read(quote, "change")), change);
        changeRatio = orElse(text(read(quote, "changeRatio")), changeRatio);
        pChageRatio = orElse(text(read(quote, "pChRatio")), pChageRatio);
        open = orElse(text(read(quote, "open")), open);
        high = orElse(text(read(quote, "high")), high);
        low = orElse(text(read(quote, "low")), low);
        preClose = orElse(text(read(quote, "preClose")), preClose);
        volume = orElse(text(read(quote, "volume")), volume);
    }

    /*============================== bean access ==============================*/

    /**
     * The bean's value for name: its getter (getName or isName), else its field; null when it
     * has neither.
     */
    private static Object read(Object bean, String name) {
        if (bean == null) {
            return null;
        }
        // Builds the accessor names: "tickerId" gives "getTickerId" and "isTickerId". getMethod
        // finds only public methods, inherited ones included.
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + suffix, "is" + suffix}) {
            try {
                Method method = bean.getClass().getMethod(getter);
                // A getter that returns null ends the lookup with null, and the field is not
                // tried. Any exception, whether there is no such method or the getter throws,
                // moves on to the next candidate.
                return method.invoke(bean);
            } catch (Exception ignored) {
            }
        }
        // Walks declared fields up the superclasses, stopping before Object, so private fields of
        // parent classes are found too.
        Class<?> type = bean.getClass();
        while (type != null && type != Object.class) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(bean);
            } catch (Exception ignored) {
            }
            type = type.getSuperclass();
        }
        return null;
    }

    /**
     * Calls the bean's one-argument setter for name when it has one, turning the value into the
     * setter's type (text, whole number, flag or arrays).
     */
    private static void write(Object bean, String name, Object value) {
        // Null values are skipped, so the target keeps its own value for anything the key lacks.
        // Boxed ints such as regionId are never null, so they are always written.
        if (value == null) {
            return;
        }
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // getMethods includes inherited public methods. A value already of the parameter type is
        // passed as it is. Otherwise String, int/Integer and boolean/Boolean parameters get a
        // converted value, and any other parameter type skips that overload.
        for (Method method : bean.getClass().getMethods()) {
            if (!method.getName().equals(setter) || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            Object arg = null;
            if (type.isInstance(value)) {
                arg = value;
            } else if (type == String.class) {
                arg = value.toString();
            } else if (type == int.class || type == Integer.class) {
                // A value of "2" gives 2, and "abc" gives 0.
                arg = toInt(value, 0);
            } else if (type == boolean.class || type == Boolean.class) {
                arg = getBoolean(value.toString());
            }
            if (arg == null) {
                continue;
            }
            try {
                // Stops after the first successful call, so at most one overload runs. If the call
                // throws, the next candidate is tried.
                method.invoke(bean, arg);
                return;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Null stays null, so callers cannot tell a missing property from one whose value is null.
     */
    private static String text(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * null and "" both count as absent: orElse("", "x") is "x", and orElse("y", "x") is "y".
     */
    private static String orElse(String value, String other) {
        return TextUtils.isEmpty(value) ? other : value;
    }

    /**
     * A Number is truncated by intValue, so 2.9 gives 2. Text is trimmed and then parsed, so " 6 "
     * gives 6, while "6.0" fails and gives the default.
     */
    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Takes int[] as it is. Integer[] entries that are null become 0. A List's entries each go
     * through toInt, and a single Number gives a one-element array. Anything else is parsed as
     * text, so "[61, 62]" gives {61, 62}.
     */
    private static int[] intArray(Object value) {
        if (value instanceof int[]) {
            return (int[]) value;
        }
        if (value instanceof Integer[]) {
            Integer[] boxed = (Integer[]) value;
            int[] result = new int[boxed.length];
            for (int i = 0; i < boxed.length; i++) {
                result[i] = boxed[i] == null ? 0 : boxed[i];
            }
            return result;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            int[] result = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = toInt(list.get(i), 0);
            }
            return result;
        }
        if (value instanceof Number) {
            return new int[]{((Number) value).intValue()};
        }
        return value == null ? null : parseSecTypeString(value.toString());
    }

    /**
     * List entries go through text, so null entries stay null. Any other object is turned into
     * text and split on commas.
     */
    private static String[] stringArray(Object value) {
        if (value instanceof String[]) {
            return (String[]) value;
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            String[] result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = text(list.get(i));
            }
            return result;
        }
        return value == null ? null : parseStringArr(value.toString());
    }

    /*============================== route text ==============================*/

    /**
     * Reads the comma-joined form that getExtTypeString and getDataLevelString write; null or
     * "" gives null.
     */
    public static String[] parseStringArr(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Parts are not trimmed, so "a, b" gives "a" and " b". String.split drops trailing empty
        // parts, so "a,," gives just "a".
        return text.split(",");
    }

    /**
     * Reads the comma-joined form that getSecTypeString writes; parts that are not numbers are
     * left out.
     */
    public static int[] parseSecTypeString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<Integer> values = new ArrayList<>();
        // Brackets are stripped first, so the output of Arrays.toString also parses: "[61, 72]"
        // gives {61, 72}, and "61,x" gives {61}. Text with no numbers at all gives an empty array,
        // not null.
        for (String part : text.replace("[", "").replace("]", "").split(",")) {
            try {
                values.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * "1" and "true" are true; anything else, null included, is false.
     */
    public static boolean getBoolean(String text) {
        // Only "true" ignores case: "TRUE" is true, while "yes" and "0" are false.
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /**
     * Null stays null. An empty array joins to "", which parseStringArr reads back as null, so an
     * empty array does not survive the round trip.
     */
    private static String join(String[] values) {
        return values == null ? null : TextUtils.join(",", values);
    }

    /**
     * Written without brackets or spaces: {61, 62} gives "61,62", which parseSecTypeString reads
     * back. An empty array gives "", which reads back as null.
     */
    public String getSecTypeString() {
        if (secType == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < secType.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(secType[i]);
        }
        return builder.toString();
    }

    public String getExtTypeString() {
        return join(extType);
    }

    public String getDataLevelString() {
        return join(dataLevel);
    }

    /**
     * Written as "1" or "0", the form getBoolean reads back.
     */
    public String getExchangeTradeString() {
        return exchangeTrade ? "1" : "0";
    }

    /*============================== accessors ==============================*/

    public String getTickerId() {
        return tickerId;
    }

    public String getTickerType() {
        return tickerType;
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    public int[] getSecType() {
        return secType;
    }

    public void setSecType(int[] secType) {
        this.secType = secType;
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

    public String getExchangeID() {
        return exchangeID;
    }

    public void setExchangeID(String exchangeID) {
        this.exchangeID = exchangeID;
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

    public String getTickerName() {
        return name;
    }

    /**
     * The short name when the server gave one, else the name.
     */
    public String getTickerTinyName() {
        return TextUtils.isEmpty(tinyName) ? name : tinyName;
    }

    /**
     * The symbol to show: the display symbol, else the symbol.
     */
    public String getTickerDisplayName() {
        return TextUtils.isEmpty(disSymbol) ? symbol : disSymbol;
    }

    public String[] getExtType() {
        return extType;
    }

    public void setExtType(String[] extType) {
        this.extType = extType;
    }

    public String[] getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(String[] dataLevel) {
        this.dataLevel = dataLevel;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public boolean getExchangeTrade() {
        return exchangeTrade;
    }

    public void setExchangeTrade(boolean exchangeTrade) {
        this.exchangeTrade = exchangeTrade;
    }

    public int getListStatus() {
        return listStatus;
    }

    public void setListStatus(int listStatus) {
        this.listStatus = listStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Date getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getUtcOffset() {
        return utcOffset;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }

    public TickerOptionBean getTickerOptionBean() {
        return tickerOptionBean;
    }

    public void setTickerOptionBean(TickerOptionBean tickerOptionBean) {
        this.tickerOptionBean = tickerOptionBean;
    }

    /*============================== kind ==============================*/

    private boolean hasSecType(int value) {
        if (secType == null) {
            return false;
        }
        for (int type : secType) {
            if (type == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * The constant is the receiver of equals, so a null tickerType gives false instead of
     * throwing.
     */
    private boolean isType(String type) {
        return type.equals(tickerType);
    }

    /**
     * True for tickerType "1" or for a secType containing 50, whatever the tickerType.
     */
    public boolean isIndex() {
        return isType(TYPE_INDEX) || hasSecType(SEC_TYPE_INDEX);
    }

    /**
     * A tickerType "2" key whose secType contains 61 counts as an ETF, not a stock.
     */
    public boolean isStock() {
        return isType(TYPE_STOCK) && !isETF();
    }

    public boolean isETF() {
        return hasSecType(SEC_TYPE_ETF);
    }

    public boolean isFund() {
        // Any of tickerType "3", secType 62 or secType 63 is enough; the region plays no part
        // here.
        return isType(TYPE_FUND) || hasSecType(SEC_TYPE_MUTF) || hasSecType(SEC_TYPE_HK_FUND);
    }

    public boolean isFundMUTF() {
        return hasSecType(SEC_TYPE_MUTF);
    }

    public boolean isHKFund() {
        // A tickerType "3" key with regionId 2 counts even without secType 63.
        return hasSecType(SEC_TYPE_HK_FUND) || (isFund() && regionId == REGION_HK);
    }

    public boolean isHKFundMUTF() {
        // A key that is a Hong Kong fund only through secType 63, with another tickerType and no
        // 62, does not qualify.
        return isHKFund() && (isType(TYPE_FUND) || hasSecType(SEC_TYPE_MUTF));
    }

    /**
     * A fund that is neither an ETF nor a mutual fund.
     */
    public boolean isCommonFund() {
        // Hong Kong funds are left out as well: a tickerType "3" key in region 6 with no secType
        // qualifies, while the same key in region 2 does not.
        return isFund() && !isETF() && !isFundMUTF() && !isHKFund();
    }

    public boolean isFutures() {
        return isType(TYPE_FUTURES);
    }

    public boolean isEodFut() {
        // Needs both tickerType "4" and secType 81; code 81 on another tickerType does not count.
        return isFutures() && hasSecType(SEC_TYPE_EOD_FUTURES);
    }

    public boolean isFutNotEod() {
        return isFutures() && !isEodFut();
    }

    public boolean isForex() {
        return isType(TYPE_FOREX);
    }

    public boolean isBond() {
        return isType(TYPE_BOND);
    }

    public boolean isOption() {
        // An option bean makes the key an option even when tickerType says otherwise.
        return isType(TYPE_OPTION) || tickerOptionBean != null;
    }

    public boolean isCrypto() {
        return isType(TYPE_CRYPTO);
    }

    public boolean isDigitalCurrency() {
        return isCrypto();
    }

    public boolean isWarrant() {
        return isType(TYPE_WARRANT) || hasSecType(SEC_TYPE_HK_WARRANT);
    }

    public boolean isHkCbbc() {
        return hasSecType(SEC_TYPE_HK_CBBC);
    }

    public boolean isInlineWt() {
        return hasSecType(SEC_TYPE_HK_INLINE_WARRANT);
    }

    /**
     * Hong Kong warrants of every kind: warrants, CBBCs and inline warrants.
     */
    public boolean isHkWarrantAllType() {
        // There is no region check, so a tickerType "8" key counts in any region.
        return isWarrant() || isHkCbbc() || isInlineWt();
    }

    public boolean isEodTemplate() {
        return TEMPLATE_EOD.equals(template);
    }

    /**
     * Tickers with end-of-day data only.
     */
    public boolean isEODTicker() {
        // Any one of the three tests is enough: the "eod" template, end-of-day futures, or secType
        // 62.
        return isEodTemplate() || isEodFut() || isFundMUTF();
    }

    public boolean isSpecialFundOrEod() {
        return TEMPLATE_SPECIAL_FUND.equals(template) || isEodTemplate();
    }

    public boolean isPreIpoStatus() {
        return listStatus == LIST_STATUS_PRE_IPO;
    }

    /**
     * The same check as isPreIpoStatus without a quote round trip: only the list status the
     * key already holds is read.
     */
    public boolean isPreIpoStatusFast() {
        return isPreIpoStatus();
    }

    public boolean isIpoStatus() {
        return listStatus == LIST_STATUS_IPO;
    }

    public boolean isHk() {
        // The exchange list is used only when the region does not match. Example: regionId 0 with
        // exchangeCode "SEHK" gives true.
        return regionId == REGION_HK || (exchangeCode != null && HK_EXCHANGES.contains(exchangeCode));
    }

    public boolean isCNExchange() {
        return regionId == REGION_CN || (exchangeCode != null && CN_EXCHANGES.contains(exchangeCode));
    }

    public boolean isIndiaExchange() {
        return regionId == REGION_IN || (exchangeCode != null && INDIA_EXCHANGES.contains(exchangeCode));
    }

    /**
     * Tickers that the app's own brokerage can trade: set from the quote, else stocks and ETFs
     * that trade on an exchange.
     */
    public boolean isWbTicker() {
        return isSupportTrade || isTradable();
    }

    public boolean isTradable() {
        // exchangeTrade must be true, so a stock with exchangeTrade false is not tradable. Index,
        // forex, futures, fund and bond keys are never tradable here.
        return exchangeTrade && (isStock() || isETF() || isOption() || isCrypto());
    }

    public boolean isSupportCyq() {
        // The region comes from regionId alone, not from exchangeCode. A stock in region 3 or 12
        // gives false.
        return (isStock() || isETF()) && (regionId == REGION_CN || regionId == REGION_HK || regionId == REGION_US);
    }

    public boolean isShowDailyChartSwitch() {
        // False for end-of-day tickers and for options.
        return !isEODTicker() && !isOption() && !isFundMUTF();
    }

    public boolean isSupportSeniorChart() {
        return isStock() || isETF() || isIndex();
    }

    public boolean showSubscriptionIcon() {
        return !isCrypto() && !isForex() && !isEODTicker();
    }

    /**
     * Funds show their net value date instead of a trade time.
     */
    public boolean showNetDate() {
        return isFundMUTF() || isHKFund();
    }

    public boolean canAddHolding() {
        // True for every key that is neither an index nor forex, an empty key included.
        return !isIndex() && !isForex();
    }

    /*============================== quote ==============================*/

    public boolean isHaveRealTimeLoopPer() {
        return haveRealTimeLoopPer;
    }

    public void restoreHasRealTimeLoopPer() {
        haveRealTimeLoopPer = true;
    }

    public boolean isNeedRebuild() {
        return needRebuild;
    }

    /**
     * True when the quote's template differs from the key's; polling stops until the page
     * rebuilds for the new template.
     */
    public boolean checkTemplateChange(String newTemplate) {
        // A null or empty newTemplate never counts as a change, so a quote without a template
        // leaves the flags alone. Example: template "eod" and newTemplate "special_fund" gives
        // true, turns polling off and sets needRebuild. A key with no template also changes on its
        // first non-empty template.
        boolean changed = !TextUtils.isEmpty(newTemplate) && !TextUtils.equals(template, newTemplate);
        if (changed) {
            haveRealTimeLoopPer = false;
            needRebuild = true;
        }
        return changed;
    }

    /**
     * True when the quote changes what the page shows for this ticker: kind, region, list status
     * or exchange. The key then takes the quote's fields, so the page rebuilds for them.
     */
    public boolean compareChange(Object quote) {
        // The quote is parsed with the same reflective reading as the constructor. Values the
        // quote lacks never count as a change: a null type, region 0 or a null exchange code.
        // listStatus is checked through read because a parsed value of 0 cannot tell a missing
        // status from 0. Example: key region 2 and quote regionId 6 gives true.
        TickerKey other = new TickerKey(quote);
        boolean changed = (other.tickerType != null && !TextUtils.equals(other.tickerType, tickerType))
                || (other.regionId != 0 && other.regionId != regionId)
                || (read(quote, "listStatus") != null && other.listStatus != listStatus)
                || (other.exchangeCode != null && !TextUtils.equals(other.exchangeCode, exchangeCode));
        if (changed) {
            // inject clears needRebuild, so a change found here also clears a rebuild that
            // checkTemplateChange requested earlier.
            inject(quote);
        }
        return changed;
    }

    /**
     * Takes every field the quote has over the key's own; the key then matches the quote, so a
     * pending rebuild is the page's to do with it.
     */
    public void inject(Object quote) {
        // tickerId and belongTickerId are never taken from the quote, so the key stays the same
        // ticker. Identity fields take the quote's non-empty values, and arrays take the quote's
        // non-null arrays.
        needRebuild = false;
        TickerKey other = new TickerKey(quote);
        tickerType = orElse(other.tickerType, tickerType);
        if (other.secType != null) {
            secType = other.secType;
        }
        exchangeCode = orElse(other.exchangeCode, exchangeCode);
        disExchangeCode = orElse(other.disExchangeCode, disExchangeCode);
        exchangeID = orElse(other.exchangeID, exchangeID);
        symbol = orElse(other.symbol, symbol);
        disSymbol = orElse(other.disSymbol, disSymbol);
        name = orElse(other.name, name);
        tinyName = orElse(other.tinyName, tinyName);
        if (other.extType != null) {
            extType = other.extType;
        }
        if (other.dataLevel != null) {
            dataLevel = other.dataLevel;
        }
        if (other.regionId != 0) {
            regionId = other.regionId;
        }
        // Checked on the quote itself because the parsed exchangeTrade false cannot tell a missing
        // value from a real false. The same holds for listStatus and 0.
        if (read(quote, "exchangeTrade") != null) {
            exchangeTrade = other.exchangeTrade;
        }
        if (read(quote, "listStatus") != null) {
            listStatus = other.listStatus;
        }
        status = orElse(other.status, status);
        template = orElse(other.template, template);
        if (other.tradeTime != null) {
            tradeTime = other.tradeTime;
        }
        utcOffset = orElse(other.utcOffset, utcOffset);
        readQuote(quote);
    }

    public void updateByTickerRealtime(Object quote) {
        // Touches only the quote fields, status and a Date tradeTime; identity, kind and template
        // stay as they are. Unlike readFrom, a numeric tradeTime is ignored here.
        readQuote(quote);
        status = orElse(text(read(quote, "status")), status);
        Object time = read(quote, "tradeTime");
        if (time instanceof Date) {
            tradeTime = (Date) time;
        }
    }

    public void mergeRealtime(Object realtime) {
        // Does the same as updateByTickerRealtime.
        updateByTickerRealtime(realtime);
    }

    /*============================== conversion ==============================*/

    /**
     * A ticker bean (a TickerBase, TickerQuote and Ticker alike) with this key's identity, for the
     * trade and chart pages.
     */
    public com.talvidor.core.framework.bean.Ticker genTicerBase() {
        // write skips names the Ticker has no setter for. Both spellings of type, exchange id and
        // region are written so whichever setter it has gets the value.
        com.talvidor.core.framework.bean.Ticker base = new com.talvidor.core.framework.bean.Ticker();
        copyInto(base);
        return base;
    }

    /**
     * The position entry of this ticker: the option bean's own when there is one.
     */
    public PortfolioTicker getPosition() {
        if (tickerOptionBean != null) {
            // The option bean builds the entry, and none of the key's own fields are copied into
            // it.
            return tickerOptionBean.genWBPostion();
        }
        PortfolioTicker position = new PortfolioTicker();
        copyInto(position);
        return position;
    }

    private void copyInto(Object target) {
        // Only close, change and changeRatio are written out of the quote fields. status,
        // tradeTime and utcOffset are not written. regionId, listStatus and exchangeTrade are
        // always written, so their defaults of 0, 0 and false reach the target too.
        write(target, "tickerId", tickerId);
        write(target, "belongTickerId", belongTickerId);
        write(target, "tickerType", tickerType);
        write(target, "type", tickerType);
        write(target, "secType", secType);
        write(target, "exchangeCode", exchangeCode);
        write(target, "disExchangeCode", disExchangeCode);
        write(target, "exchangeID", exchangeID);
        write(target, "exchangeId", exchangeID);
        write(target, "symbol", symbol);
        write(target, "disSymbol", disSymbol);
        write(target, "name", name);
        write(target, "tickerName", name);
        write(target, "tinyName", tinyName);
        write(target, "extType", extType);
        write(target, "dataLevel", dataLevel);
        write(target, "regionId", regionId);
        write(target, "regionID", regionId);
        write(target, "exchangeTrade", exchangeTrade);
        write(target, "listStatus", listStatus);
        write(target, "template", template);
        write(target, "close", close);
        write(target, "change", change);
        write(target, "changeRatio", changeRatio);
    }

    /**
     * Same ticker: equal ids; an option key also needs the same option.
     */
    public boolean isTickerEqual(TickerKey other) {
        // When only one side holds an option bean, equal ids are enough.
        if (other == null || !TextUtils.equals(tickerId, other.tickerId)) {
            return false;
        }
        if (tickerOptionBean == null || other.tickerOptionBean == null) {
            return true;
        }
        return TextUtils.equals(tickerOptionBean.getTickerId(), other.tickerOptionBean.getTickerId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TickerKey)) {
            return false;
        }
        // Only tickerId is compared, so two keys with null ids are equal, and kind and option bean
        // are ignored, unlike in isTickerEqual.
        return TextUtils.equals(tickerId, ((TickerKey) o).tickerId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0.
        return tickerId == null ? 0 : tickerId.hashCode();
    }

    @Override
    public String toString() {
        // secType goes through getSecTypeString, so it prints as "61,62" instead of the array's
        // identity.
        return "TickerKey{tickerId=" + tickerId + ", tickerType=" + tickerType + ", secType=" + getSecTypeString()
                + ", symbol=" + symbol + ", exchangeCode=" + exchangeCode + ", regionId=" + regionId
                + ", template=" + template + ", listStatus=" + listStatus + "}";
    }
}
