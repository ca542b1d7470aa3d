/*
 * Holds account pages for the SG site; some paths carry %s slots for account id, currency or
 * ticker id, which callers fill after building. toUrl uses a fixed SG base when the CN build
 * flavor runs on a known environment, and otherwise derives the host from the sg label through
 * UrlHelper.buildUrl; wbUrl uses the fixed base every time.
 */
package com.talvidor.commonmodule.webview.url;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.config.HostConfig;

public enum SgAccountUrl {
    EXCHANGE_LIST("center/fund-list/exchange?secAccountId=%s"),
    /**
     * Two slots filled in order: the exchange record id first, then the account id.
     */
    EXCHANGE_DETAILS("center/fund-list/exchange/%s?secAccountId=%s"),
    DEPOSIT("center/deposit?secAccountId=%s"),// 入金
    ACCOUNT_BASIC_INFO("center/basis-info?secAccountId=%s"),// 个人信息
    DELETE_ACCOUNT("center/delete?secAccountId=%s"),// 关户
    OPTION_TRADE_STATUS("open-option?secAccountId=%s"),// 期权交易开通状态
    ETF_TRADE_STATUS("open-etf?secAccountId=%s"),// ETF交易开通状态
    WITHDRAW("center/withdraw?secAccountId=%s"),// 出金
    /**
     * Fill order is the account id, then the currency.
     */
    INTEREST_PAYABLE("interest-payable?secAccountId=%s&currency=%s"),// 应收利息
    US_FRACTIONAL_OPEN_STATUS("open-fraction?secAccountId=%s"),// 开通美股零股状态
    WB_SG_APP_DISCLAIME("protocol/sampleapp_app_disclaimer"),
    WB_SG_CHANGE_ACCOUNT("change-account-type?secAccountId=%s"),
    WB_SG_FUND_TRADE("open-fund?secAccountId=%s"),
    PTP_SG_FAQ("help/category/39/110?hl=en"),
    COMMISSION("about-fee?secAccountId=%s"), // 佣金
    CN_STOCK_OPEN("acknowledgement"), // 港股通开户需知
    OPEN_ACCOUNT_STATUS("trade-status"), // 开户进度
    WB_SG_TICKER_MARGIN_DETAIL("margin-detail?tickerId=%s");


    private final String mUrl;

    SgAccountUrl(String path) {
        mUrl = path;
    }

    public String toUrl() {
        String url = null;
        // Both checks are needed: a CN flavor on a test environment still goes through buildUrl
        // and gets the test host with its environment prefix.
        if (BaseApplication.instance.isCnFlavor() && HostConfig.isKnownEnvironment()){
            url = "https://www.sampleapp-sg.example/" + mUrl;
        }else{
            url = UrlHelper.buildUrl("sg", mUrl);
        }
        return url;
    }

    public String wbUrl() {
        // Skips every region and environment check, so the address is the same on test builds.
        return "https://www.sampleapp-sg.example/" + mUrl;
    }

}
