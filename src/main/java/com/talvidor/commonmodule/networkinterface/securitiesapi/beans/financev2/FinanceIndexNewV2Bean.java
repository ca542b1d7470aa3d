/*
 * Groups the sections of a finance payload, and isEmptyData reports whether any of the checked
 * sections arrived.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainbusinessesBean;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class FinanceIndexNewV2Bean implements Serializable {

    public FinanceV2RemindBean remind;
    public List<FinanceV2ForecastItemBean> forecast;
    public List<FinanceNewV2SimpleStatementBean> simpleStatement;
    public FinanceV2AnalysisBean analysis;
    public MainbusinessesBean mainBusiness;
    public FinanceMainIndicatorBean mainIndicator;

    /**
     * True only if remind, analysis and mainBusiness are null and CollectionUtils.isEmpty holds
     * for both lists. mainIndicator is not checked, so a payload holding only mainIndicator still
     * counts as empty.
     */
    public boolean isEmptyData() {
        return remind == null
                && CollectionUtils.isEmpty(forecast)
                && CollectionUtils.isEmpty(simpleStatement)
                && analysis == null
                && mainBusiness == null;
    }
}
