/*
 * Cumulative profit and loss for one ticker, split into dividend, option, equity and
 * totalHtbInterest parts held as strings. Besides plain accessors, it derives a currency id when
 * none is stored and builds a sort key from the ticker using the registered preference service.
 */
package com.talvidor.library.tradenetwork.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.utils.CompareStringConverter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.CurrencyUtils;

import java.io.Serializable;

public class TickerProfitLossInfo implements Serializable {

    public TickerBase ticker;

    public String currency;
    public int currencyId;

    /**
     * Private with a getter and setter, and left out of toString.
     */
    private String tickerType;

    /**
     * Read from "totalProfitLoss" or "value" and written as "totalProfitLoss", although the Java
     * field is named value.
     */
    @SerializedName(value = "totalProfitLoss", alternate = {"value"})
    @JSONField(name = "totalProfitLoss", alternateNames = {"value"})
    public String value;

    public String totalDividend;
    public String totalOptionProfitLoss;
    public String totalEquityProfitLoss;
    public String totalHtbInterest;


    public String getTickerType() {
        return tickerType;
    }

    public void setTickerType(String tickerType) {
        this.tickerType = tickerType;
    }

    /**
     * A stored id of 0 or below falls back to CurrencyUtils.getCurrencyId(currency). For example,
     * a payload with currency "USD" and no id leaves currencyId at 0, so the id is derived from
     * "USD" on every call without being stored.
     */
    public int getCurrencyId() {
        return currencyId <= 0 ? CurrencyUtils.getCurrencyId(currency) : currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Looks up PreferenceService on every call. Uses the ticker name when that service is
     * registered and reports ready, otherwise the display symbol, and passes the text through
     * CompareStringConverter. A null ticker returns "" without calling the converter.
     */
    public String getTickerCompareString() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // 按名称比较还是按代码比较，取决于用户设置
        boolean isNameToName = preferenceService != null && preferenceService.isReady();
        return ticker == null ? "" : CompareStringConverter.getInstance().convert(isNameToName ? ticker.getName() : ticker.getDisSymbol());
    }

    @Override
    public String toString() {
        return "TickerProfitLossInfo{" +
                "ticker=" + ticker +
                ", currency='" + currency + '\'' +
                ", currencyId=" + currencyId +
                ", value='" + value + '\'' +
                ", totalDividend='" + totalDividend + '\'' +
                ", totalOptionProfitLoss='" + totalOptionProfitLoss + '\'' +
                ", totalEquityProfitLoss='" + totalEquityProfitLoss + '\'' +
                ", totalHtbInterest='" + totalHtbInterest + '\'' +
                '}';
    }
}
