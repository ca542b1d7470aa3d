package com.talvidor.commonmodule.route;

import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerInfo;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;

import java.util.HashMap;

/**
 * Turns a ticker link's query parameters into a detail URL, picking one of two builders by the
 * numeric type parameter. Type 7 goes to buildTickerOption, which reads option fields from the
 * query and falls back to a bracketed "ext" key=value list; every other type, including a missing
 * or non-numeric type, goes to buildTickerInfo. Either builder can fail by returning null, giving
 * an empty URL, or by throwing, which ResolvedRouteStrategy.handle logs; in both cases no jump
 * happens.
 */
public class TickerStrategy extends ResolvedRouteStrategy {
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        Uri uri = Uri.parse(url);
        // A missing or non-numeric type becomes -1, which takes the stock branch.
        int intParam = getIntParam(uri, "type", -1);
        if (intParam == 7) {
            TickerOptionBean tickerOptionBean = buildTickerOption(uri);
            if (tickerOptionBean != null) {
                // The last argument is always an empty string here.
                return ActionCollection.optionTickerUrl(tickerOptionBean.getTickerId(), tickerOptionBean.getBelongTickerId(), tickerOptionBean.getSubTitle(), tickerOptionBean.getTitle(), tickerOptionBean.getExpireDate(), "");
            }
        } else {
            TickerData tickerData = buildTickerInfo(uri);
            if (tickerData != null) {
                return ActionCollection.tickerDetailUrl(tickerData);
            }
        }
        return "";
    }

    /**
     * Copies query parameters one to one into a TickerInfo; numeric fields use getIntParam, so
     * they become -1 when absent or malformed.
     */
    private TickerData buildTickerInfo(Uri uri) {
        if (uri == null) {
            return null;
        }
        TickerInfo tickerInfo = new TickerInfo();
        // Unlike the other numeric fields this has no default: a missing or non-numeric tickerId
        // throws NumberFormatException, which ends the resolve.
        tickerInfo.tickerId = Integer.parseInt(uri.getQueryParameter("tickerId"));
        tickerInfo.symbol = uri.getQueryParameter("symbol");
        tickerInfo.name = uri.getQueryParameter("name");
        tickerInfo.listStatus = uri.getQueryParameter("listStatus");
        tickerInfo.exchangeCode = uri.getQueryParameter("exchangeCode");
        tickerInfo.type = getIntParam(uri, "type", -1);
        tickerInfo.regionId = getIntParam(uri, "regionId", -1);
        tickerInfo.currencyId = getIntParam(uri, "currencyId", -1);
        tickerInfo.disExchangeCode = uri.getQueryParameter("disExchangeCode");
        tickerInfo.disSymbol = uri.getQueryParameter("disSymbol");

        String exchangeTradeStr = uri.getQueryParameter("exchangeTrade");
        String secTypeStr = uri.getQueryParameter("secType");
        // secType is a comma list such as "1,2,x", which becomes {1,2,0}, because an unparsable
        // entry keeps the array's default of 0 rather than being dropped.
        if (!TextUtils.isEmpty(secTypeStr)) {
            String[] strList = secTypeStr.split(",");
            int[] types = new int[strList.length];
            for (int i = 0; i < strList.length; i++) {
                try {
                    types[i] = Integer.parseInt(strList[i]);
                } catch (Exception ignore) {
                }
            }
            tickerInfo.secType = types;
        }
        // Boolean.parseBoolean yields true only for "true" in any letter case; other non-empty
        // text sets false, and an absent value leaves the field untouched.
        if (!TextUtils.isEmpty(exchangeTradeStr)) {
            tickerInfo.exchangeTrade = Boolean.parseBoolean(exchangeTradeStr);
        }

        String extTypeStr = uri.getQueryParameter("extTypeStr");
        TextUtils.isEmpty(extTypeStr);
        return new TickerData(tickerInfo);
    }

    /**
     * Integer.parseInt throws on both an absent parameter and malformed text, and both cases
     * return def; for example type=abc gives -1.
     */
    private int getIntParam(Uri uri, String key, int def) {
        int tickerType;
        try {
            tickerType = Integer.parseInt(uri.getQueryParameter(key));
        } catch (Exception e) {
            tickerType = def;
        }
        return tickerType;
    }

    /**
     * Builds the option bean from query parameters, using the parsed ext map as a fallback for
     * each field; the query value always wins when present and non-empty. tickerId, expireDate,
     * belongTickerId, weekly, strikePrice, direction and quoteLotSize are required, and the bean
     * is discarded as null if any is missing from both sources. quoteMultiplier and unSymbol may
     * stay null, and regionId and disSymbol are read from the query only.
     */
    private TickerOptionBean buildTickerOption(Uri uri) {
        if (uri == null) {
            return null;
        }
        TickerOptionBean tickerOptionBean = new TickerOptionBean();
        String extStr = uri.getQueryParameter("ext");
        HashMap<String, String> extMap = new HashMap<>();
        // ext must be longer than two characters; its first and last characters are cut off as
        // brackets, so "{weekly=1, direction=call}" becomes "weekly=1, direction=call".
        if (extStr != null && !extStr.isEmpty() && extStr.length() > 2) {
            extStr = extStr.substring(1, extStr.length() - 1);
            String[] list = extStr.split(",");
            for (String l : list) {
                // Only entries that split into exactly two parts are kept, so "a=b=c" and bare
                // words are skipped; keys are trimmed but values are not, so "k= v" stores " v".
                String[] k = l.split("=");
                if (k.length == 2) {
                    extMap.put(k[0].trim(), k[1]);
                }
            }
        }

        // tickerId has no ext fallback.
        String tickerId = uri.getQueryParameter("tickerId");
        if (tickerId == null || tickerId.isEmpty()) return null;
        tickerOptionBean.setTickerId(tickerId);

        tickerOptionBean.setRegionId(uri.getQueryParameter("regionId"));
        tickerOptionBean.setStockSymbol(uri.getQueryParameter("disSymbol"));
        // No null return for this field: when both sources lack it, null is stored.
        String quoteMultiplier = uri.getQueryParameter("quoteMultiplier");
        if (quoteMultiplier == null || quoteMultiplier.isEmpty()) {
            quoteMultiplier = extMap.get("quoteMultiplier");
        }
        tickerOptionBean.setQuoteMultiplier(quoteMultiplier);
        String unSymbol = uri.getQueryParameter("unSymbol");
        if (unSymbol == null || unSymbol.isEmpty()) {
            unSymbol = extMap.get("unSymbol");
        }
        tickerOptionBean.setUnSymbol(unSymbol);
        String expireDate = uri.getQueryParameter("expireDate");
        if (expireDate == null || expireDate.isEmpty()) {
            expireDate = extMap.get("expireDate");
            if (expireDate == null || expireDate.isEmpty()) {
                return null;
            }
        }
        tickerOptionBean.setExpireDate(expireDate);
        String belongTickerId = uri.getQueryParameter("belongTickerId");
        if (belongTickerId == null || belongTickerId.isEmpty()) {
            belongTickerId = extMap.get("belongTickerId");
            if (belongTickerId == null || belongTickerId.isEmpty()) {
                return null;
            }
        }
        tickerOptionBean.setBelongTickerId(belongTickerId);
        String weekly = uri.getQueryParameter("weekly");
        if (weekly == null || weekly.isEmpty()) {
            weekly = extMap.get("weekly");
            if (weekly == null || weekly.isEmpty()) {
                return null;
            }
        }
        tickerOptionBean.setWeekly(weekly);

        String strikePrice = uri.getQueryParameter("strikePrice");
        if (strikePrice == null || strikePrice.isEmpty()) {
            strikePrice = extMap.get("strikePrice");
            if (strikePrice == null || strikePrice.isEmpty()) {
                return null;
            }
        }
        tickerOptionBean.setStrikePrice(strikePrice);
        String direction = uri.getQueryParameter("direction");
        if (direction == null || direction.isEmpty()) {
            direction = extMap.get("direction");
            if (direction == null || direction.isEmpty()) {
                return null;
            }
        }
        tickerOptionBean.setDirection(direction);
        String quoteLotSize = uri.getQueryParameter("quoteLotSize");
        if (quoteLotSize == null || quoteLotSize.isEmpty()) {
            quoteLotSize = extMap.get("quoteLotSize");
            if (quoteLotSize == null || quoteLotSize.isEmpty()) {
                return null;
            }
        }
        tickerOptionBean.setQuoteLotSize(quoteLotSize);
        return tickerOptionBean;
    }

    @Override
    public String getPath() {
        return "/ticker";
    }
}
