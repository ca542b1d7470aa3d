/*
 * Declares how a strategy supplies its candidate list. buildStrategies produces strategy beans for
 * the given expiration dates, strategy name and view model. Further methods provide the strategy
 * type names, the row count, and the strike price labels for an option chain.
 */
package com.talvidor.commonmodule.option.strategy;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.option.data.DateOptionListViewModel;

import java.util.List;

public interface StrategyListProvider {
    /**
     * @param expireDateInfoList 期权日期信息列表
     * @param strategyName       策略名字
     * @param viewModel          数据viewModel
     * @return 策略列表
     */
    List<OptionStrategyBean> buildStrategies(List<OptionExpirationDateSimpleInfo> expireDateInfoList, String strategyName, DateOptionListViewModel viewModel);


    String[] getStrategyTypes();

    int getRowCount();

    List<String> getStrikePriceTexts(OptionStrikePriceListData optionData);

}
