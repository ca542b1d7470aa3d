/*
 * Holds the figures one account-details list item shows: a profit header, a buying-power summary,
 * asset ratios, currency data, risk and margin figures, and pending interest and dividend amounts.
 * Every field is public and is set directly by the code that builds the item. The class has no
 * behavior beyond a debug string.
 */
package com.talvidor.library.broker.wbhk.account2;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.buyingpower.BuyingPowerSummary;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap;
import com.talvidor.library.tradenetwork.bean.account.HKAccountRiskInfo;
import com.talvidor.library.tradenetwork.bean.account.WbAccountSummaryAssetRatio;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall;

import java.util.List;

public class AccountDetailsViewModel extends ListItem {
    public HeadProfitModel headProfitViewModel;
    public BuyingPowerSummary buyingPowerSummary;
    /**
     * Amounts and ratios in this class are strings as received, so any formatting or arithmetic is
     * left to the code that displays them.
     */
    public List<WbAccountSummaryAssetRatio> assetRatioList;
    public int currencyId;
    public String currencySymbol;
    public CurrencyCapitalMap currencyCapitalMap;
    public HKAccountRiskInfo accountRisk; //风险信息
    public String riskLevel;
    public String riskStatus; //风控结果
    public String riskUrl;
    public String inTransit; //在途资产
    public String marginCall; //保证金追加通知
    public String imRequirement; //初始要求，首次保证金
    public String mmRequirement; //维持要求，维持保证金
    /**
     * The list of individual margin-call records, kept next to the single marginCall string above.
     */
    public List<WbAssetsMarginCall> marginCalls; //保证金追加通知
    public String marginRate;
    public String accountTypeName; //账户名字
    public String gearingRatio; //杠杆倍数
    /**
     * Plain int, so it reads 0 when never set and can't tell that apart from zero trades left.
     */
    public int dayTradesRemaining;

    /**
     * Defaults to false until it is set.
     */
    public boolean isOpenShortStock;
    public String convertApplyStatus;
    public String convertApplyString;
    public String toPayInterest;
    public String toReceiveDividend;
    public String toReceiveInterest;
    public String toPayDividend;

    @Override
    public String toString() {
        // The label names a different class, and the string prints only some fields; buying power,
        // the risk object and level, in-transit, requirements, margin-call list, gearing and the
        // short-stock and convert fields are left out.
        return "WbHkAccountDetailsViewModel{" +
                "headProfitViewModel=" + headProfitViewModel +
                ", assetRatioList=" + assetRatioList +
                ", currencyId=" + currencyId +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", currencyCapitalMap=" + currencyCapitalMap +
                ", riskStatus='" + riskStatus + '\'' +
                ", riskUrl='" + riskUrl + '\'' +
                ", marginCall='" + marginCall + '\'' +
                ", marginRate='" + marginRate + '\'' +
                ", accountTypeName='" + accountTypeName + '\'' +
                ", dayTradesRemaining=" + dayTradesRemaining +
                ", toPayInterest='" + toPayInterest + '\'' +
                ", toReceiveDividend='" + toReceiveDividend + '\'' +
                ", toReceiveInterest='" + toReceiveInterest + '\'' +
                ", toPayDividend='" + toPayDividend + '\'' +
                '}';
    }
}
