/*
 * Callbacks that carry option order preview data to a view: the order preview, a tip with its
 * success flag, buying power and day-trade limits.
 */
package com.talvidor.library.broker.talvidor.option.desc;

import com.talvidor.library.broker.talvidor.option.OptionOrderData;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;

/**数据回调
 */
public interface OptionPreviewCallback {

    void showOrderPreview(OptionOrderData dataSource);

    void showOrderTip(String result,Boolean success);

    void setBuyingPowerData(OptionPreviewResult result);

    void setOptionTickerConstraintData(DayTradeLimitInfo dayTradeLimitInfo);
}
