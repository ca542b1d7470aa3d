/*
 * Holds one securities account's home-screen snapshot: account identity, profit and loss figures
 * kept as strings, position and open-order lists, banners and a deposit record. Two lookup methods
 * read named entries out of the accountMembers key-value list, and toString renders the fields for
 * logging. The class has no validation, so every field holds whatever its producer filled in. The
 * count fields openOrderSize and positionSize are plain ints that nothing here ties to the sizes
 * of the lists.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.library.tradenetwork.bean.submit.AccountMember;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AccountHomeInfo implements Serializable {

    public long secAccountId;
    public int brokerId;
    public String brokerAccountId; // 券商账号
    public int currencyId; // 货币id
    public String currency; // 货币名称
    public String unrealizedProfitLoss; // 未实现总盈亏
    public String unrealizedProfitLossRate; // 未实现总盈亏率
    public String totalProfitLoss; // 总盈亏
    public String totalProfitLossRate;
    public String totalCost; // 总成本
    public String unrealizedProfitLossBase;
    public String netLiquidation; // 总账户权益
    public String availableWithdraw; // 可提现金额
    public boolean pdt;
    /**
     * Key-value entries searched by getCashBalance and getWBHKUsdCashBalance; the first entry
     * whose key matches wins, so a duplicate key later in the list is never read.
     */
    public ArrayList<AccountMember> accountMembers;
    public ArrayList<PositionGroup> positionGroupList;
	public ArrayList<ComboOrder> openOrderGroupList;

    public ArrayList<Position> positions;
    public ArrayList<Order2>  openOrders;
    public ArrayList<IpoOrder> openIpoOrders;
    public List<AccountBanner> banners;
    public int openOrderSize; // 委托单数量
    public int positionSize; // 持仓数量

    public TransferRecord2 deposit; // 充值信息
    /**
     * Starts at 2 unless overwritten; profitLossPointNum below starts the same way.
     */
    public int netLiquidationPointNum = 2; // 小数位数
    public int profitLossPointNum = 2;
    public String profitLoss;
	public String profitLossRate;
    public String dayProfitLoss;
    /**
     * Boxed, so it has three states: true, false, or null when never set.
     */
    public Boolean warning;
    public boolean remindModifyPwd; // 是否提示修改密码
    public String advisorTotalPL;
    /**
     * The only BigDecimal among the money values; the other amounts are strings that callers must
     * parse themselves.
     */
    public BigDecimal priceDifference;

    /**
     * Returns the value of the first accountMembers entry keyed "cashBalance". Returns null when
     * CollectionUtils.isEmpty reports the list empty or when no key matches. An entry with a null
     * key is skipped without error because the literal is the receiver of equals.
     */
    public String getCashBalance() {
        if (!CollectionUtils.isEmpty(accountMembers)) {
            for (AccountMember member : accountMembers) {
                if ("cashBalance".equals(member.key)) {
                    return member.value;
                }
            }
        }

        return null;
    }

    /**
     * Same first-match scan as getCashBalance but for the key "totalCashValueUSD"; null means the
     * entry is absent, not that the balance is zero.
     */
    public String getWBHKUsdCashBalance() {
        if (!CollectionUtils.isEmpty(accountMembers)) {
            for (AccountMember member : accountMembers) {
                if ("totalCashValueUSD".equals(member.key)) {
                    return member.value;
                }
            }
        }

        return null;
    }

    @Override
    public String toString() {
        // The output is labelled AccountHomeBean rather than the class name, and dayProfitLoss and
        // advisorTotalPL are not printed.
        return "AccountHomeBean{" +
                "secAccountId=" + secAccountId +
                ", brokerId=" + brokerId +
                ", brokerAccountId='" + brokerAccountId + '\'' +
                ", currencyId=" + currencyId +
                ", currency='" + currency + '\'' +
                ", unrealizedProfitLoss='" + unrealizedProfitLoss + '\'' +
                ", unrealizedProfitLossRate='" + unrealizedProfitLossRate + '\'' +
                ", totalProfitLoss='" + totalProfitLoss + '\'' +
                ", totalProfitLossRate='" + totalProfitLossRate + '\'' +
                ", totalCost='" + totalCost + '\'' +
                ", unrealizedProfitLossBase='" + unrealizedProfitLossBase + '\'' +
                ", netLiquidation='" + netLiquidation + '\'' +
                ", availableWithdraw='" + availableWithdraw + '\'' +
                ", pdt=" + pdt +
                ", accountMembers=" + accountMembers +
                ", positions=" + positions +
                ", openOrders=" + openOrders +
                ", openOrderSize=" + openOrderSize +
                ", positionSize=" + positionSize +
                ", deposit=" + deposit +
                ", netLiquidationPointNum=" + netLiquidationPointNum +
                ", profitLossPointNum=" + profitLossPointNum +
                ", warning=" + warning +
                ", remindModifyPwd=" + remindModifyPwd +
                ", openIpoOrders=" + openIpoOrders +
                ", banners=" + banners +
                ", profitLoss='" + profitLoss + '\'' +
                ", profitLossRate='" + profitLossRate + '\'' +
                ", positionGroupList=" + positionGroupList +
                ", openOrderGroupList=" + openOrderGroupList +
                ", priceDifference=" + priceDifference +
                '}';
    }
}
