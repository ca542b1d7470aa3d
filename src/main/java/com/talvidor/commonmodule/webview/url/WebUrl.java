/*
 * Lists web page path templates and builds them into full URLs, deciding test or production from
 * the environment id. The default route lets an A/B switch choose between two UrlHelper builders,
 * both given the "act" segment. Help-center entries requested with the config flag go another way:
 * they start from a fixed region and environment default link and swap in a remotely configured
 * help-center address when that config is enabled. Only that path reads AppConfigManager, and it
 * never reaches the A/B check.
 */
package com.talvidor.commonmodule.webview.url;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.statistics.ConfigResponse;
import com.talvidor.networkapi.config.HostConfig;

/**
 * <p>
 * 所有需要从网站拉取配置，都集中在这里。
 * 目前包括:帮助、协议、IPO提额申请协议、开户状态、转入资金、持仓详情（维持保证金、初始保证金、支付利息/股息等）
 * </p>
 */
public enum WebUrl {
    TEST_START("start"),
    HELP_HOME_BASE_URL("help/home.html?caseCode=%s"),
    WB_PERSONAL_URL("help/home.html"),
    FEED_BACK_DETAIL("help/feedback.html?suggestionId=%1s&avatarUrl=%2s&nickName=%3s"),
    IPO_CREATE_PROTOCOL("ipo/ipo-agreement.html"),
    OPEN_ACCOUNT_STATUS("trade/status.html?brokerId=%s&hl=%s"),
    MAINTAIN_MARGIN("v-trade/v-main.html?secAccountId=#/maintain-margin"),
    INITIAL_MARGIN("v-trade/v-main.html?secAccountId=#/initial-margin"),
    PAY_INTEREST("v-trade/v-main.html?secAccountId=#/pay-interest"),
    PAY_DIVIDEND("v-trade/v-main.html?secAccountId=#/pay-dividend"),
    DAY_LEFT("v-trade/v-main.html?secAccountId=#/day-transaction"),
    RECEIVE_DIVIDEND("v-trade/v-main.html?secAccountId=#/receive-dividend"),
    DAY_TRANSACTION("v-trade/v-main.html?secAccountId=#/day-transaction"),
    ASSET_NOTICE("v-trade/v-main.html?secAccountId=#/asset-notice/"),//险日净值页面
    TRANSIT_FUNDS("v-trade/v-main.html?secAccountId=#/transit-funds"),
    RISK_STATUS("v-trade/v-main.html?secAccountId=#/risk-status"),//风险状态
    AGREEMENT("v-trade/v-main.html?secAccountId=#/disclosure"),//溢出风险警告信息
    INTERSET_RECEIVABLES("v-trade/v-main.html?secAccountId=%s#/interest-receivable/"),//应付利息
    CRIDIT_DTBP("v-trade/v-main.html?secAccountId=%s&brokerId=%s#/transit-funds/"),//转入资金
    TALVIDOR_MARGIN_STOCK_DETAILS("margin-detail/detail.html?tickerId=%s"),//融资融券列表
    SAXO_LEVERAGE_DETAILS("margin-detail/detail-saxo.html?tickerId=%s"),//融资融券列表
    WB_WIRE_DEPOSIT("wireDeposit/index.html"),//充值/提现说明
    CASH_ACCOUNT_UPGRADE("upgrade/cash.html?secAccountId=%s"), // 现金户升级保证金户

    WB_HK_PAY_INTEREST("v-trade/v-main.html?secAccountId=%s#/hk-pay-interest"), // 港股今日待收
    WB_HK_MORE("hkDeposit/more.html?secAccountId=%s"), //港股更多
    WB_HK_OPENING_INFORMATION("hkDeposit/open-account-info.html?secAccountId=%s"), // 港股开户资料
    WB_HK_DETAILED_FUNDS("hkDeposit/capital-flow.html?secAccountId=%s"), // 港股资金明细
    WB_HK_BANK_LIST("hkDeposit/bank-list.html?secAccountId=%s"), // 港股银行列表
    // 新港股充值列表
    WB_HK_CURRENCY_LIST("hkDeposit/transfer-list.html"),
    // 新港股充值明细
    WB_HK_CURRENCY_DETAILS("hkDeposit/exchange-detail.html"),

    WB_HK_PRIVACY("hkProtocal/index.html"), // 港股隐私权
    WB_HK_PRIVACY_SCHEDULE_C("hkProtocal/index.html#part3-3"),

    NB_QUESTION("subscribe/index.html?isShowPrice=false&quoteType="),// NB常见问题

    ACTIVITY_CENTER("activityCenter/index.html"),
    REWARDS_CENTER("actv2/my-reward/index.html?source=messageCenter"),
    ACCELERATE_OPEN("accelerateOpen/index.html"),

    OPTION_DISCLAIMER("contentEdit/index.html?pageId=26207"),

    // 累计积分
    ACCUMULATE_POINT_CN("contentEdit/index.html?pageId=996"),
    ACCUMULATE_POINT_EN("contentEdit/index.html?pageId=1005"),

    //卖空问题
    SHORT_SELL_EN("contentEdit/index.html?pageId=7295"),
    SHORT_SELL_CN("contentEdit/index.html?pageId=7293"),

    NBBO_INFO("nbbo/info.html"),// NBBO是什么
    NBBO_INTRODUCE("nbbo/introduce.html"),// NBBO功能介绍

    WB_HK_SHARE_INVITE("actv2/invitation/hk/landing-en.html?inviteCode=%s"), //微信、QQ分享URL:港股

    WB_EXTENDED_HOURS_CN("contentEdit/index.html?pageId=3770"), // 扩展时段交易定义
    WB_EXTENDED_HOURS_EN("contentEdit/index.html?pageId=3547"), // 扩展时段交易定义
    ;

    /**
     * Relative path template; some carry %s slots, and many v-trade entries keep their target in
     * the fragment after #.
     */
    private final String mUrl;

    WebUrl(String url) {
        mUrl = url;
    }

    /**
     * Any environment id other than zero counts as test; the help-center config is not consulted.
     */
    public String toUrl() {
        return toUrl(com.talvidor.networkapi.config.HostConfig.getEnvironmentId() != 0);
    }
    public String toUrl(boolean isTest) {
        return toUrl(isTest, false);
    }

    /**
     * Same environment choice as toUrl(), but lets help-center entries use the remote config.
     */
    public String toUrlUseConfig() {
        return toUrl(com.talvidor.networkapi.config.HostConfig.getEnvironmentId() != 0, true);
    }

    public String toUrl(boolean isTest, boolean isCache) {
        // Only HELP_HOME_BASE_URL and WB_PERSONAL_URL contain this path, so every other entry
        // skips this branch even when isCache is true.
        if (isCache && mUrl != null && mUrl.contains("help/home.html")) {
            // Fallback result: the bare default help link for the region and environment, carrying
            // no part of mUrl.
            String wwwBUrl = getWwwHostUrl(isTest);
            try {
                // Reads the help-center config entry; any exception from the lookup or parsing
                // lands in the catch below and returns the fallback.
                ConfigResponse<HelpCenterConfig> configResponse = AppConfigManager.getInstance().getConfigObject("app.help.center.config", new TypeReference<ConfigResponse<HelpCenterConfig>>() {});
                if (configResponse != null) {
                    String url = null;
                    if (configResponse.getData() != null) {
                        HelpCenterConfig helpCenterConfig = configResponse.getData();
                        url = helpCenterConfig.url;
                    }

                    // The configured address is used only if the entry is enabled, non-empty and
                    // contains "http". Example: for HELP_HOME_BASE_URL and a configured value U,
                    // the result is U followed by ?caseCode=%s, keeping the query template.
                    if (configResponse.isEnable() && !TextUtils.isEmpty(url) && url.contains("http")) {
                        wwwBUrl = mUrl.replace("help/home.html", url);
                    }
                }
                return wwwBUrl;
            } catch (Exception e) {
                e.printStackTrace();
                return wwwBUrl;
            }
        }
        // New domain rule on means buildWebviewUrl, otherwise buildUrlForRegion; both get the same
        // test flag, "act" segment and raw template.
        if (ABTestManager.getInstance().isNewDomainRuleEnabled()) {
            return UrlHelper.buildWebviewUrl(isTest, "act", mUrl);
        } else {
            return UrlHelper.buildUrlForRegion(isTest, "act", mUrl);
        }
    }

    public static final String URL_SECACCOUNT_ID = "secAccountId=";

    /**
     * Production, pre and dev defaults used when the app reports the CN region.
     */
    public static final String DEFAULT_HELP_LINK = "https://w3.help-cn.example/hcrouter";
    public static final String DEFAULT_PRE_HELP_LINK = "https://pre-w3.app-cn.example/hcrouter";
    public static final String DEFAULT_DEV_HELP_LINK = "https://dev-w3.app-cn.example/hcrouter";

    /**
     * The same three defaults for every region other than CN.
     */
    public static final String DEFAULT_US_HELP_LINK = "https://w3.app-us.example/hcrouter";
    public static final String DEFAULT_US_PRE_HELP_LINK = "https://pre-w3.app-us.example/hcrouter";
    public static final String DEFAULT_US_DEV_HELP_LINK = "https://dev-w3.app-us.example/hcrouter";

    /**
     * Picks the fallback help link: region chooses the CN or US set, isTest false gives
     * production, and isTest true gives dev when HostConfig reports a dev environment and pre
     * otherwise. Example: a non-CN app in test but not dev gets DEFAULT_US_PRE_HELP_LINK.
     */
    private String getWwwHostUrl(boolean isTest) {
        String wwwBUrl;
        if(BaseApplication.instance.isCnRegion()) {
            wwwBUrl = isTest ?  HostConfig.isDevEnvironment()?DEFAULT_DEV_HELP_LINK:DEFAULT_PRE_HELP_LINK: DEFAULT_HELP_LINK;
        }else{
            wwwBUrl = isTest ?  HostConfig.isDevEnvironment()?DEFAULT_US_DEV_HELP_LINK:DEFAULT_US_PRE_HELP_LINK: DEFAULT_US_HELP_LINK;
        }
        return wwwBUrl;
    }

    /**
     * Returns the raw path template without any host.
     */
    public String getType() {
        return mUrl;
    }
}
