/*
 * Models an account's capital summary as read by fastjson or Gson, and converts it into an
 * AccountHomeInfo. Each alias pair lets a field bind from either of two key names. getCashBalance
 * looks up the cash figure in the generic key/value member list rather than in a dedicated field.
 * convertToAccountHomeBean copies a subset of fields by reference, and the currency id is the only
 * value it derives.
 */
package com.talvidor.library.tradenetwork.bean.home;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.library.tradenetwork.bean.AccountBanner;
import com.talvidor.library.tradenetwork.bean.IpoOrder;
import com.talvidor.library.tradenetwork.bean.TransferRecord2;
import com.talvidor.library.tradenetwork.bean.AccountHomeInfo;
import com.talvidor.library.tradenetwork.bean.submit.AccountMember;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountCapitalSummary implements Serializable {
    public String brokerAccountId;
    public String currency;
    public long secAccountId;
    public int brokerId;
    public String unrealizedProfitLoss;
    public String unrealizedProfitLossRate;

    public String profitLoss;
    public String profitLossRate;
    @JSONField(name = "totalCost", alternateNames = "totalPositionCost")
    @SerializedName(value = "totalCost", alternate = "totalPositionCost")
    public String totalCost;
    // 净资产
    @JSONField(name = "netLiquidation", alternateNames = "netLiquidationValue")
    @SerializedName(value = "netLiquidation", alternate = "netLiquidationValue")
    public String netLiquidation;
    /**
     * Decimal places for net liquidation and profit. These initializers set 2, and a payload value
     * replaces it.
     */
    public int netLiquidationPointNum = 2;
    public int profitLossPointNum = 2;
    // pdt 规则提示
    public boolean pdt;
    // 账户成员
    public ArrayList<AccountMember> accountMembers;
    public int openOrderSize;
    public int openIPOQty;
    public int openFundOrderSize;
    // 用于账户的入金记录
    public TransferRecord2 deposit;
    /**
     * Boxed Boolean, so an omitted value stays null and can be told apart from false.
     */
    public Boolean warning;
    public boolean remindModifyPwd;
    public List<AccountBanner> banners;
    public ArrayList<IpoOrder> openIpoOrders;
    //持仓信息分组
    @JSONField(name = "positions2", alternateNames = "positions")
    @SerializedName(value = "positions2", alternate = "positions")
    public ArrayList<PositionGroup> positions2;
    @JSONField(name = "openOrders2", alternateNames = "openOrders")
    @SerializedName(value = "openOrders2", alternate = "openOrders")
    public ArrayList<ComboOrder> openOrders2;

    // 现金余额
    public String getCashBalance(){
        // A null or empty member list returns null without iterating.
        if (!CollectionUtils.isEmpty(accountMembers)) {
            for (AccountMember accountMember : accountMembers) {
                // The match is exact and case-sensitive. The first member keyed cashBalance wins,
                // later duplicates are ignored, and null is returned when none matches.
                if ("cashBalance".equals(accountMember.key)) {
                    return accountMember.value;
                }
            }
        }
        return null;
    }

    /**
     * Lists, banners and the deposit record are assigned by reference, so the result shares those
     * objects with this summary. openIPOQty, openFundOrderSize and the two decimal-place counts
     * are not carried over.
     */
    public AccountHomeInfo convertToAccountHomeBean(){
        AccountHomeInfo accountHomeInfo=new AccountHomeInfo();
        accountHomeInfo.secAccountId=secAccountId;
        accountHomeInfo.brokerAccountId=brokerAccountId;
        accountHomeInfo.brokerId=brokerId;
        accountHomeInfo.currency=currency;
        // This is the only derived value: CurrencyUtils turns the currency code into an id. Every
        // other field is assigned as it is.
        accountHomeInfo.currencyId= CurrencyUtils.getCurrencyId(currency);
        accountHomeInfo.unrealizedProfitLoss=unrealizedProfitLoss;
        accountHomeInfo.unrealizedProfitLossRate=unrealizedProfitLossRate;
        accountHomeInfo.netLiquidation=netLiquidation;
        accountHomeInfo.pdt=pdt;
        accountHomeInfo.accountMembers=accountMembers;
        accountHomeInfo.openOrderSize=openOrderSize;
        accountHomeInfo.deposit=deposit;
        accountHomeInfo.warning=warning;
        accountHomeInfo.remindModifyPwd=remindModifyPwd;
        accountHomeInfo.banners=banners;
        accountHomeInfo.openIpoOrders=openIpoOrders;
        accountHomeInfo.profitLoss=profitLoss;
        accountHomeInfo.profitLossRate=profitLossRate;
        accountHomeInfo.totalCost=totalCost;
        // The grouped lists move to differently named fields: openOrders2 becomes
        // openOrderGroupList and positions2 becomes positionGroupList.
        accountHomeInfo.openOrderGroupList=openOrders2;
        accountHomeInfo.positionGroupList=positions2;
        return accountHomeInfo;
    }
}
