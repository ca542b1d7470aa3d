/*
 * Holds one account-details list entry as public fields that callers fill and read directly:
 * buying powers, funds, requirements, interest and dividend amounts, plus profit header data,
 * asset ratios, margin-call entries and day-trade allowances. It has no logic beyond toString.
 */
package com.talvidor.library.broker.talvidor.account.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.tradenetwork.bean.TradeStringHolder;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryDayLeft;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;

import java.util.List;

/**
 * Extends ListItem so it can sit in a list with other item types; every field starts at its Java
 * default (null, 0 or false) until set.
 */
public class AccountDetailsViewModel extends ListItem {
    public HeadProfitModel headProfitViewModel;
    public List<WbAccountSummaryAssetRatio> assetRatioList;
    public int currencyId;
    public String currencySymbol;
    /**
     * Money and limit values here and below are plain strings; this class neither parses nor
     * formats them, so null means the value was never set.
     */
    public String dayBuyingPower;
    public String overNightBuyingPower;
    public String settledFunds;
    public String availableWithdraw;
    /**
     * riskUrl and riskStatus are plain text, while detailRiskStatus is a TradeStringHolder; they
     * are separate fields and nothing here keeps them in agreement.
     */
    public String riskUrl;
    public String riskStatus;
    public String inComing;
    public String maintenanceRequire;
    public String initRequire;
    public String accountTypeName;
    /**
     * 期权等级
     */
    public String optionLevel;
    public boolean isPdt;
    public boolean allowChange;
    public String typeChangeStatus;
    public int dayTradesRemaining;
    public List<WbAssetsMarginCall> marginCallItemInfos;
    public TradeStringHolder detailRiskStatus;
    public List<WbAccountSummaryDayLeft> dayTradeLeftList;
    public String accruedInterest; //计息中
    public String toReceiveInterest;// 待派息/待派发
    public String accruedDividend;
    public String toReceiveDividend;
    public String creditBp;
    public String cryptoBp;
    public String optionBp;
    public String remainTradeTimesUrl;
    public String longMarketValue;
    public String shortMarketValue;

    public String restrictionResult;

    /**
     * Lists fields in declaration order but omits creditBp, cryptoBp, optionBp,
     * remainTradeTimesUrl and restrictionResult, so those never show in this text.
     */
    @Override
    public String toString() {
        return "AccountDetailsViewModel{" +
                "headProfitViewModel=" + headProfitViewModel +
                ", assetRatioList=" + assetRatioList +
                ", currencyId=" + currencyId +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", dayBuyingPower='" + dayBuyingPower + '\'' +
                ", overNightBuyingPower='" + overNightBuyingPower + '\'' +
                ", settledFunds='" + settledFunds + '\'' +
                ", availableWithdraw='" + availableWithdraw + '\'' +
                ", riskUrl='" + riskUrl + '\'' +
                ", riskStatus='" + riskStatus + '\'' +
                ", inComing='" + inComing + '\'' +
                ", maintenanceRequire='" + maintenanceRequire + '\'' +
                ", initRequire='" + initRequire + '\'' +
                ", accountTypeName='" + accountTypeName + '\'' +
                ", optionLevel='" + optionLevel + '\'' +
                ", isPdt=" + isPdt +
                ", allowChange=" + allowChange +
                ", typeChangeStatus='" + typeChangeStatus + '\'' +
                ", dayTradesRemaining=" + dayTradesRemaining +
                ", marginCallItemInfos=" + marginCallItemInfos +
                ", detailRiskStatus=" + detailRiskStatus +
                ", dayTradeLeftList=" + dayTradeLeftList +
                ", accruedInterest='" + accruedInterest + '\'' +
                ", toReceiveInterest='" + toReceiveInterest + '\'' +
                ", accruedDividend='" + accruedDividend + '\'' +
                ", toReceiveDividend='" + toReceiveDividend + '\'' +
                ", longMarketValue='" + longMarketValue + '\'' +
                ", shortMarketValue='" + shortMarketValue + '\'' +
                '}';
    }
}
