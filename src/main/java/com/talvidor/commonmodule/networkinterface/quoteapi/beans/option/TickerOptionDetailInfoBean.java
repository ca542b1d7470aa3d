package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import android.text.TextUtils;

import com.talvidor.core.framework.bean.TickerQuote;

import java.util.List;

/**
 * An option's detail: the underlying's quote and the option contracts (derivativeList, the one
 * shown first).
 */
public class TickerOptionDetailInfoBean extends TickerQuote {
    private List<TickerOptionBean> derivativeList;

    public List<TickerOptionBean> getDerivativeList() {
        return derivativeList;
    }

    public void setDerivativeList(List<TickerOptionBean> derivativeList) {
        this.derivativeList = derivativeList;
    }

    /**
     * The price shown in the detail's title: the underlying's close, or "--" without one.
     */
    public String getOptionDetailTitleShowStr() {
        return TextUtils.isEmpty(close) ? "--" : close;
    }
}
