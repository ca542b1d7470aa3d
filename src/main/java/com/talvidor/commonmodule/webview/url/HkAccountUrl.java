/*
 * Maps Hong Kong account pages (deposits, withdrawals, transfers, documents and trading
 * permissions) to relative path patterns. Each full address is built with UrlHelper.buildUrl under
 * the "xwg" key. The returned string keeps its %s slots, so callers format it afterwards.
 */
package com.talvidor.commonmodule.webview.url;

public enum HkAccountUrl {

    //账户
    WB_HK_DEPOSIT("center/deposit?secAccountId=%s"),                      //入金
    /**
     * The two slots are filled in order, account id then currency; for example, "1" and "HKD" give
     * center/deposit?secAccountId=1&currency=HKD.
     */
    WB_HK_DEPOSIT_WITH_CURRENCY("center/deposit?secAccountId=%s&currency=%s"),                      //入金

    WB_HK_WITHDRAW_FUNDS("center/withdraw?secAccountId=%s"),              //出金

    TRANSFER_IN("center/transfer-in?secAccountId=%s"), //入金-转入券商
    TRANSFER_OUT("center/transfer-out?secAccountId=%s"), //出金-转出证券

    DIVIDEND_SELECTION("center/pick-stock"),         //股息选择区
    /**
     * The query values are fixed and there are no slots, so the result of toUrl can be used
     * without formatting.
     */
    HK_IPO_PRICING("pricing?type=1&subType=6"),              //HK-IPO帮助
    RIGHTS_ISSUE("center/rights-issue?secAccountId=%s"),            //供股处理
    HK_COMMISSION("center/commission"),
    /**
     * Both documents share center/edocs and differ only in the fragment, DAILY or MONTH.
     */
    TRADE_CONFIRMATION("center/edocs#DAILY"),     //交易确认单
    BILL("center/edocs#MONTH"),     //账单
    DELETE_ACCOUNT("center/close-HK-trading-account?secAccountId=%s"),  //注销账户
    WB_HK_USSTOCK_URL("us-connect-trading?secAccountId=%s"),
    TALVIDOR_HK_OPTION_TRADE_STATUS("option-register?secAccountId=%s"),  //有意向开通
    TALVIDOR_HK_MARGIN_INCREASE("trade-entry-list?secAccountId=%s"),        //买空能力，入金，借入证券
    TALVIDOR_HK_MARGIN_INCREASE_CURRENCY("trade-entry-list?secAccountId=%s&currency=%s"),        //买空能力，入金，借入证券
    US_FRACTIONAL_OPEN_STATUS("open-fraction?secAccountId=%s"),  //港美股碎股交易-查看状态
    TALVIDOR_HK_CHANGE_ACCOUNT_TYPE("change-account-type?secAccountId=%s"),
    WB_HK_FUND_TRADE("center/fundRegister?secAccountId=%s"), //基金风险声明书-入口
    TALVIDOR_HK_TRADE_ASTOCK("connect-trading?secAccountId=%s"),  //启用沪深股通-入口
    /**
     * The positional slots take the broker id first and the account id second, matching the %1$s
     * and %2$s indices.
     */
    HK_SHORT_STOCK("short-sell-open?brokerId=%1$s&secAccountId=%2$s"),  //临时放行-股票融资
    HK_SHORT_OPTION("short-option-agreement?brokerId=%1$s&secAccountId=%2$s"),  //临时放行-期权融券
    OPEN_API("open-api"),  //开放api相关页面
    TALVIDOR_HK_RISK_URL("risk-assessment?secAccountId=%s"),
    HK_LISTED_ETF_VIRTUAL_ASSET("virtual-etf-open?secAccountId=%1$s"); //港股上市ETF开启

    private final String mUrl;

    HkAccountUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String toUrl() {
        return UrlHelper.buildUrl("xwg", mUrl);
    }
}
