/*
 * Enumerates trade-flow events, such as token expiry, broker login results, order placement and
 * changes per asset class, and funding actions, each with a short English description read through
 * getDesc.
 */
package com.talvidor.library.trade.framework.common;

public enum  TradeEvent {
    TradeTokenExpire("trade token expire"),
    UserTokenExpire("access token expire"),
    //SAXO
    SaxoExpire("SAXO login expire"),
    SaxoLoginSuccess("SAXO login success"),
    SaxoLoginFailure("SAXO login failure"),
    //币种选择帮助中心
    CurrencyHelp("multi currency help"),

    /**
     * Shares its constant name with TradePage.AccountDetail but has its own description, "Account
     * Detail".
     */
    AccountDetail("Account Detail"),
    RequestPosition("query position"),
    //点击相关单
    RelatedOrder("Click Related Order"),
    //>删除相关单
    ChildOrderDel("Delete Related Order"),
    //>持仓数量不足
    MoreThanPosition("position quantity not enough"),
    //提交订单
    SubmitOrder("submit order"),
    //刷新手续费
    Commission("get commission"),
    //股票下单
    AddStockOrder("place stock order"),
    //股票改单
    ModifyStockOrder("modify stock order"),
    //CFD下单
    AddCFDOrder("place cfd order"),
    //CFD改单
    ModifyCFDOrder("modify cfd order"),
    //FX下单
    AddFxOrder("place fx order"),
    //FX改单
    ModifyFxOrder("modify fx order"),
    //入金出金
    OutInFunds("Deposit/Withdraw"),
    //>ACH绑卡
    ACHBindCard("ACH Link"),
    /**
     * Wire link event, kept next to the ACH link one with a distinct description.
     */
    WireBindCard("Wire Link"),
    //入金出金记录详情
    OutInFundsRecoderDetails("Funds Record details");


    /**
     * Assigned only in the constructor and returned unchanged by getDesc.
     */
    private String desc;

    TradeEvent(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
