/*
 * Builds full addresses for wealth-management pages from relative path patterns, choosing the
 * subdomain, environment segment and domain at call time. toUrl combines getSecondDomain and
 * getHost with a .pre or .uat segment. toSgUrl, toHkUrl, toAUUrl and toUsUrl fix the subdomain per
 * region and use a hard-coded production domain. Every method reads HostConfig, RegionManager and
 * BaseApplication state on each call, and none of them fill the %s slots.
 */
package com.talvidor.commonmodule.webview.url;

import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.config.HostConfig;

public enum WealthManagementUrl {
    FUND_CREATE_BUY("market/fund-buy/%s?secAccountId=%s"), //基金申购 - 创建订单
    FUND_MODIFY_BUY("market/fund-buy-modify/%s/%s?secAccountId=%s&value=%s"), //基金申购 - 修改订单
    FUND_CREATE_SELL("market/fund-redeem/%s?secAccountId=%s"), //基金赎回 - 创建订单
    FUND_MODIFY_SELL("market/fund-redeem-modify/%s/%s?secAccountId=%s&value=%s"), //基金赎回 - 修改订单
    FUND_MANAGER("market/fund-manager/%s/%s"), //基金经理
    FUND_RISK_WARN("risk/warn"), //基金风险提示
    FUND_TRADE_RULE("market/trade-rule/%s"), //基金认/申购时间和基金交易规则

    RISK_ASSESSMENT_QUESTION("home/risk-assessment/question"), //问卷指引页

    // 小额现金管理
    CASH_MANAGER("home/cash-management?secAccountId=%1$S&brokerId=%2$s"), //小额现金管理 -- nonJP
    AU_CASH_MANAGER("cash-management?currency=%1$S&secAccountId=%2$S"), // 小额现金管理 --au
    US_CASH_MANAGER("home/cash-management?secAccountId=%1$S&brokerId=%2$s"), //小额现金管理, 美股（加基金介绍）
    HK_CASH_MANAGER_INTRODUCTION("operation/cash-management-introduction"), //港股(新)货币基金介绍
    HK_CASH_MANAGER_CONFIRM("operation/cash-management-confirm"), //港股(新)货币基金确认书


    FUND_TAB_SCREENER("tab"), //基金-热门筛选
    ACCOUNT_OVERVIEW("advisor/account-overview"), //新 顾问 账户概览
    ACCOUNT_PORTFOLIO("advisor/account-portfolio"), //新 顾问 持仓列表
    ACCOUNT_TRANSACTION_HISTORY("advisor/account-transaction-history"), //新 顾问 交易历史
    ACCOUNT_ACTION("advisor/account-action"), //新 顾问 买入/卖出 封装工具
    ACCOUNT_DISCLOSURE("advisor/account-disclosure?secAccountId=%s"), //顾问披露协议
    WITHDRAW_DETAIL("advisor/withdraw/detail"), //顾问 提现详情列表
    STRATEGY_DETAIL("advisor/strategy-details"), //顾问 公共 组合类型 详情
    PROFITLOSSS_ACTIVITY_INCOME("operation/activity-income?secAccountId=%s");//我的兑换码


    private final String mUrl;

    WealthManagementUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String toUrl() {
        String subDomain = getSecondDomain();
        // Environment id 1 is checked before UAT, so it gets the .pre segment even if
        // isUatEnvironment would also return true.
        if (HostConfig.getEnvironmentId() == 1) {
            return "https://" + subDomain + ".pre" + getHost() + mUrl;
        } else if (HostConfig.isUatEnvironment()) {
            return "https://" + subDomain + ".uat" + getHost() + mUrl;
        } else {
            return "https://" + subDomain + getHost() + mUrl;
        }
    }

    /**
     * Only the production branch uses a fixed domain. The pre and UAT branches still take their
     * domain from getHost, which follows the current region and environment rather than SG.
     */
    public String toSgUrl() {
        if (HostConfig.getEnvironmentId() == 1) {
            return "https://sgwm.pre" + getHost() + mUrl;
        } else if (HostConfig.isUatEnvironment()) {
            return "https://sgwm.uat" + getHost() + mUrl;
        } else {
            // The fixed production domain already ends in a slash, matching the trailing slash
            // that getHost adds in the other branches.
            return "https://wm.talvidor.com.sg/" + mUrl;
        }
    }

    public String toHkUrl() {
        if (HostConfig.getEnvironmentId() == 1) {
            return "https://hkwm.pre" + getHost() + mUrl;
        } else if (HostConfig.isUatEnvironment()) {
            return "https://hkwm.uat" + getHost() + mUrl;
        } else {
            return "https://wm.talvidor.hk/" + mUrl;
        }
    }

    public String toAUUrl() {
        if (HostConfig.getEnvironmentId() == 1) {
            return "https://auwm.pre" + getHost() + mUrl;
        } else if (HostConfig.isUatEnvironment()) {
            return "https://auwm.uat" + getHost() + mUrl;
        } else {
            return "https://wm.talvidor.com.au/" + mUrl;
        }
    }

    public String toUsUrl() {
        if (HostConfig.getEnvironmentId() == 1) {
            return "https://wm.pre" + getHost() + mUrl;
        } else if (HostConfig.isUatEnvironment()) {
            return "https://wm.uat" + getHost() + mUrl;
        } else {
            return "https://wm.talvidor.com/" + mUrl;
        }
    }

    // 非已知环境按地区选择子域名，否则统一使用 wm
    private String getSecondDomain() {
        // SG is checked before HK, so the SG region wins when both report true, and either HK
        // source is enough to select hkwm.
        if (!HostConfig.isKnownEnvironment()) {
            if (RegionManager.getInstance().isSgRegion()) {
                return "sgwm";
            }
            if (BaseApplication.instance.isHkRegion() || UrlHelper.isHkRegion()) {
                return "hkwm";
            }
        }
        return "wm";
    }

    /**
     * Appends a trailing slash so that mUrl, which never starts with one in this enum, can be
     * joined directly.
     */
    private String getHost() {
        String host = "";
        // Known environments pick the domain by region, in the same SG-then-HK order as
        // getSecondDomain. All other environments use a single fallback domain regardless of
        // region.
        if (HostConfig.isKnownEnvironment()) {
            if (RegionManager.getInstance().isSgRegion()) {
                host = ".talvidor.com.sg";
            } else if (BaseApplication.instance.isHkRegion() || UrlHelper.isHkRegion()) {
                host = ".talvidor.hk";
            } else {
                host = ".talvidor.com";
            }
        } else {
            host = ".webullbroker.com";
        }
        host += "/";
        return host;
    }
}
