/*
 * Names redirect endpoints on the infoapi host. toUrl goes through UrlHelper.buildUrl, which
 * always sets checkDebug to true, so the current environment's prefix applies and no caller flag
 * can turn it off.
 */
package com.talvidor.commonmodule.webview.url;

public enum RedirectUrl {
    CFD_INTRODUCTION("mgt/redirect/cfdHelp"),  // CFD 介绍
    BANK_GOLD_IN_URL("mgt/redirect/tradedep-new"), // 银行卡充值
    ALIPAY_GOLD_IN_URL("mgt/redirect/tradedep-other"), // 支付宝充值
    SAXO_ACCOUNT_STATEMENT("mgt/redirect/tradefund"), // Saxo 账户对账单
    TALVIDOR_POLICY("mgt/redirect/cmpolicy"),   // 服务策略
    POSITION_FLOAT_PL_HELP("mgt/redirect/tradehelp-floatingprofit"),   // 持仓-浮动盈亏说明
    POSITION_REAL_PL_HELP("mgt/redirect/tradehelp-realprofit"),   // 持仓-实际盈亏说明

    TALVIDOR_ACH_CONFIRM_HELP("mgt/redirect/tradehelp-moneyConfirm"),   // 说明
    GET_ALIPAY_ACCOUNT_HELP("mgt/redirect/tradehelp-aliaccount");   // 说明
    private final String mUrl;

    RedirectUrl(String path) {
        mUrl = path;
    }

    public String toUrl() {
        return UrlHelper.buildUrl("infoapi", mUrl);
    }
}
