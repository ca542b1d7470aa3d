/*
 * Maps help-center FAQ articles and service pages to relative paths and builds full addresses from
 * them. Every address goes through toUrl(boolean), which picks UrlHelper.buildWebviewUrl or
 * UrlHelper.buildRegionUrl under the "sp" key depending on an A/B test flag. The no-argument toUrl
 * derives the region flag from the host environment id. Patterns with %s or positional %n$s slots
 * are filled after building, either by toUrlByCode or by the static helpers. The helper for the SG
 * buying-power page also appends an encoded app config.
 */
package com.talvidor.commonmodule.webview.url;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.core.ktx.codec.GsonKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.networkapi.config.HostConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public enum HelpFaqUrl {

    //内容详情页,根据contentCode得到详情
    WB_FAQ_WITH_CODE("help/faq2/%s"),
    /**
     * The websiteType parameter is part of the stored path, so these entries already contain a
     * query string, and anything appended later must start with & rather than ?.
     */
    FAQ_WARRANT("help/faq2/Tech_Warrant?websiteType=webullapp"),   //窝轮
    FAQ_HANDICAP("help/faq2/Tech_Basic_Indicators?websiteType=webullapp"),    //盘口深度分析
    FAQ_TRADE_INFO("help/faq2/Tech_Tick_By_Tick?websiteType=webullapp"),  //逐笔成交
    FAQ_BY_ORDER("help/faq2/Tech_Market_By_Order?websiteType=webullapp"),  //逐笔委托
    FAQ_FINANCE_MAIN_INDICATOR_A("help/faq2/Tech_Key_Financial_Indicators_CN?websiteType=webullapp"),  //A股-主营指标
    FAQ_FINANCE_MAIN_INDICATOR_US("help/faq2/Tech_Key_Financial_Indicators_US?websiteType=webullapp"),  //US股-主营指标
    FAQ_CYQ_INFO("help/faq2/Tech_Market_Cost_Distribution_Estimate?websiteType=webullapp"),  //Tech_Market_Cost_Distribution_Estimate
    FAQ_WB_OPTION_GREEKS("help/faq2/Tech_Options_Geek?websiteType=webullapp"), //期权希腊字母
    FAQ_OPTION_CALC_HELP("help/faq2/Tech_Options_Price_Calculator?websiteType=webullapp"),   //期权计算器
    FAQ_MARKET_BUZZ("help/faq2/Market_Buzz?websiteType=webullapp"), //市场风向标
    FAQ_SG_FRACTIONAL_TRADING_HELP("help/faq2/Tech_Fractional_Trading?websiteType=sg"),
    FAQ_AU_FRACTIONAL_TRADING_HELP("help/faq2/Tech_Fractional_Trading?websiteType=webullapp"),
    FAQ_WB_FRACTIONAL_TRADING_HELP("help/faq2/Tech_Fractional_Trading"),
    FAQ_MARKET_TECHNICAL_LIST("help/faq/10690-T\u00b7echnical-Summary-Scores"),  //技术评级H5
    FAQ_UNUSUAL_OPTION_LIST("help/faq2/unusual_option_activity"),  //期权异动
    FAQ_EARNINGS_GLOSSARY("help/faq2/earnings_glossary?websiteType=hk"),  //财报日历
    MARKET_ACTIVE_HELP("help/faq2/most_active_list?websiteType=webullapp"),  //活跃股票

    WB_COST_BASIS_CN("help/faq/955"),     //成本价计算方式说明
    WB_COST_BASIS_EN("help/faq/954"),
    WB_AVAILABLE_FUNDS_HELP_CN("help/faq/93"),  //可用资金计算方式说明
    WB_AVAILABLE_FUNDS_HELP_EN("help/faq/240"),
    HTB_HELP_EN("help/faq/505"),     //HTB帮助
    HTB_HELP_CN("help/faq/506"),     //HTB帮助
    BUYING_POWER_CN("help/faq/533"),  //购买力详情
    BUYING_POWER_EN("help/faq/532"),  //购买力详情
    MAINTENANCE_HELP_CN("help/faq/562"),  //维持担保比例说明
    MAINTENANCE_HELP_EN("help/faq/559"),  //维持担保比例说明
    ABA_HELP_EN("help/faq/235"),
    ABA_HELP_CN("help/faq/650"),   //什么是可卖数量
    SHORT_SELL_INTEREST_HELP_CN("help/faq/143"),  //融券利息
    SHORT_SELL_INTEREST_HELP_EN("help/faq/257"),  //融券利息
    WB_HK_BUYING_POWER_EN("help/faq/656"), //美股通 业务规则 购买力文案
    WB_HK_BUYING_POWER_ZH("help/faq/829"), //美股通 业务规则 购买力文案
    WB_HK_BUYING_POWER_ZH_TW("help/faq/655"), //美股通 业务规则 购买力文案
    ACH_Micro_Help_EN("help/faq/21"), //ACH Micro-deposits Help Faq
    ACH_Micro_Help_CN("help/faq/169"), //ACH小额转账验证
    Crypto_BP_Desc_EN("help/faq/943"), //crypto购买力
    Crypto_BP_Desc_CN("help/faq/949"), //crypto购买力

    /**
     * 提现的进度状态说明
     */
    WB_WITHDRAW_DETAILS("withdraw/status.html?secAccountId=%s&brokerId=%s&id=%s"), //提现的进度状态说明
    /**
     * There are three slots, filled in order: account id, broker id, then the data value. The data
     * argument is inserted exactly as given.
     */
    WB_WITHDRAW_AML("aml?secAccountId=%s&brokerId=%s&data=%s"), //提现人工审核

    WB_DISCLOSURES("help/faq2/Floating_Disclosures?websiteType=us"),  //悬浮披露条款
    TALVIDOR_IRA_WIRE_DEPOSIT("depositIRA/index.html"),    //IRA账户电汇指南
    WB_Deposit_Arrival_Time_CN("help/faq/980"),     //入金到账时长说明
    WB_Deposit_Arrival_Time_EN("help/faq/16"),     //入金到账时长说明
    WB_TAX_LEARN_MORE_EN("help/faq/985"),     //代扣填写和代扣税的信息（适用于非美国居民
    WB_HK_FRACTIONAL_TRADING_HELP("help/faq2/Trading_Rules_for_Fractional_Shares?websiteType=hk"),//港美股的碎股
    TALVIDOR_IPO_CREATE_PROTOCOL("ipoPhase2/index.html"),
    WB_BANK_UNFREEZE_CN("help/faq/1089"),     //银行卡解冻指引
    WB_BANK_UNFREEZE_EN("help/faq/1088"),   //银行卡解冻指引


    /**
     * 转入转出
     */
    WB_TRANSFER_OUT("transferIntro/index.html?secAccountId=%s"),  //转出
    //可用资金说明
    WB_PURCHASING_POWER("bp/introduce.html"),
    WB_CASH_PURCHASING_POWER("bp/cashIntroduce.html?secAccountId=%s"),
    WB_ESTIMATED_POWER_EN("help/faq/1020"),      //汇率、结算购买力说明-H5页面链接
    WB_ESTIMATED_POWER_CN("help/faq/1125"),
    WB_ESTIMATED_POWER_TW("help/faq/1131"),

    WB_BANK_VERIFY("bankVerify?applyType=%s"),
    WB_VERIFY_PROGRESS("findV3/selectMethod/verifyPhone"),
    WB_ARTIFICIAL_COMPLAINTS("artificialComplaints?applyType=%s&applyId=%s"),
    WB_APPEAL_STATUS("findV3/selectMethod?applyType=%s&applyId=%s"),
    WB_FIND_PASSWORD("findV3/findLogin?applyType=%s&accountType=%s&account=%s&desensitizedAccount=%s"),
    WB_FIND_PASSWORD_SELECT_METHOD("findV3/selectMethod/thirdMethod?applyType=%s"),
    WB_FIND_PASSWORD_SELECT_SECOND_METHOD("findV3/selectMethod/secondMethod?applyType=%s"),

    //  订单详情的订单类型说明页
    ORDER_TYPE_FAQ("learn-order-type/index.html?action=%1$s&orderTypes=%2$s&selectedOrderType=%3$s"),
    //协议-pdf多语言阅读器
    SG_DOCUMENT_PDF_READER("pdf-reader?secAccountId=%1$s&path=%2$s&brokerId=%3$s"),
    /**
     * There are six positional slots, and a call must supply all six arguments or String.format
     * throws MissingFormatArgumentException.
     */
    WB_AGREEMENT_SIGN("agreement/index.html?secAccountId=%1$s&ids=%2$s&signMethod=%3$s&readingType=%4$s&readingTime=%5$s&brokerId=%6$s"), //sg协议签署
    WB_DRAW_SIGN("agreement/signature.html"),
    WB_CREATE_IPO("agreement/ipoIndex.html?secAccountId=%1$s&ipoType=%2$s&source=%3$s"),         //新ipo协议页面
    WB_POLICY("agreement/list.html?secAccountId=%1$s&brokerId=%2$s"),     //US账户分类协议

    /**
     * 期权策略详情
     */
    Option_Strategy_Single_More_Cn("help/faq/796"),
    Option_Strategy_Single_More_En("help/faq/806"),
    Option_Strategy_CoveredStock_More_Cn("help/faq/797"),
    Option_Strategy_CoveredStock_More_En("help/faq/807"),
    Option_Strategy_CoveredStock_More_En_AU("help/faq/1415"),
    Option_Strategy_Vertical_More_Cn("help/faq/798"),
    Option_Strategy_Vertical_More_En("help/faq/808"),
    Option_Strategy_Butterfly_More_Cn("help/faq/799"),
    Option_Strategy_Butterfly_More_En("help/faq/809"),
    Option_Strategy_Condor_More_Cn("help/faq/800"),
    Option_Strategy_Condor_More_En("help/faq/810"),
    Option_Strategy_Collar_More_Cn("help/faq/801"),
    Option_Strategy_Collar_More_En("help/faq/811"),
    Option_Strategy_Straddle_More_Cn("help/faq/802"),
    Option_Strategy_Straddle_More_En("help/faq/812"),
    Option_Strategy_Strangle_More_Cn("help/faq/803"),
    Option_Strategy_Strangle_More_En("help/faq/813"),
    Option_Strategy_IronButterfly_More_Cn("help/faq/805"),
    Option_Strategy_IronButterfly_More_En("help/faq/814"),
    IronCondor_More_Cn("help/faq/804"),
    IronCondor_More_En("help/faq/815"),
    TRANSLATE_USER_PRIVACY("policy/user-editorial-notice.html"),    //用户编辑通知

    PAYPAL_VERIFY("paypal/verify.html?secAccountId=%1$s"),
    PAYPAL_WITHDRAW_DETAIL("paypal/withdraw-detail.html?secAccountId=%1$s&id=%2$s"),


    //购买力详情-SG,US共用
    WB_BUY_POWER_DETAIL("buyPower/index.html?secAccountId=%s"),
    /**
     * getWbSgBuyingPowerDetail fills this pattern, and its five arguments follow this slot order:
     * account, currency, ticker, buying-power type, broker.
     */
    WB_SG_BUY_POWER_DETAIL("buy-power-detail?secAccountId=%1$s&currency=%2$s&tickerId=%3$s&bpType=%4$s&brokerId=%5$s"),
    FUND_MANAGER_PROFILE("fund/manager-profile.html?tickerId=%s&managerId=%s"),    //基金经理档案
    /**
     * Uses the same pattern as WB_FAQ_WITH_CODE, with the content code replacing the single slot;
     * for example, toUrlByCode(true, "X") gives an address ending in help/faq2/X.
     */
    TC_DETAIL_FAQ("help/faq2/%s"),  //T&C FAQ 详情页,根据contentCode得到详情

    HK_IDR_AUTH("agreement/idr.html"),
    HK_W8_AUTH("agreement/w8.html"),
    PL_EXPLANATION_FAQ_CN("help/faq/10692"),  //P&L解释与计算基准
    RECURRING_FAQ_CN("zh/help/faq/10767"),   //开通定投时开通失败帮助FAQ
    RECURRING_FAQ_EN("help/faq/10759"),   //开通定投时开通失败帮助FAQ
    DEPOSIT_GUIDE_START_TRADE("start-trade"), //交易指引
    SET_SECURITY_ISSUE("set-security-issue"),  //安全提示

    ACCOUNT_STATUS_URL("account-status/status.html?brokerId=%1$s&secAccountId=%2$s"), //Account Status 查看审核
    PTP_US_FAQ_EN("help/faq/187?websiteType=webullapp"),        //US股指引
    PTP_US_FAQ_ZH("help/faq/186?websiteType=webullapp"),
    PTP_US_FAQ_TW("help/faq/185?websiteType=webullapp"),
    WB_SETTLED_FUND_DETAIL("bp/settledCash.html?brokerId=%1$s&secAccountId=%2$s"),//结算资金文案详情页
    /**
     * Unlike the plain help/faq2/%s entries, this one keeps a fixed query after the code slot.
     */
    TICKER_FUND_FAQ("help/faq2/%1$s?websiteType=webullapp"),  //某些基金的callout文案帮助中心
    RECURRING_DYNAMIC_AMOUNT_HELP("dynamic-recurring-introduce/index.html?secAccountId=%1$s&strategyId=%2$s");   //Dynamic Recurring Investments H5文案


    private final String mUrl;

    HelpFaqUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Returns the raw relative pattern rather than a full address, with any slots still unfilled.
     */
    public String getType() {
        return this.mUrl;
    }

    /**
     * Region handling is requested whenever the host environment id is not 0, so environment 0
     * builds addresses without it.
     */
    public String toUrl() {
        return toUrl(HostConfig.getEnvironmentId() != 0);
    }

    /**
     * The A/B flag is read on every call, so two calls for the same constant can return different
     * addresses if the flag changes between them. Both branches pass the same "sp" key and region
     * flag.
     */
    public String toUrl(boolean addRegion) {
        if (ABTestManager.getInstance().isNewDomainRuleEnabled()) {
            return UrlHelper.buildWebviewUrl(addRegion, "sp", mUrl);
        } else {
            return UrlHelper.buildRegionUrl(addRegion, "sp", mUrl);
        }
    }

    /**
     * Builds the full address first and formats it afterwards, so the codes fill the slots of this
     * constant's path. String.format ignores extra codes and throws MissingFormatArgumentException
     * when there are too few.
     */
    public String toUrlByCode(boolean addRegion, Object... codes) {
        return String.format(toUrl(addRegion), codes);
    }

    //购买力详情-SG
    public static String getWbSgBuyingPowerDetail(String secAccountId,
                                                  int  currencyId,
                                                  String tickerId,
                                                  String bpType,
                                                  String brokerId) throws UnsupportedEncodingException {
        // Converts the numeric currency id to a currency code with CurrencyUtils, then delegates
        // to the string overload.
        return getWbSgBuyingPowerDetail(secAccountId, CurrencyUtils.getCurrencyCode(currencyId), tickerId, bpType, brokerId);
    }

    public static String getWbSgBuyingPowerDetail(String secAccountId,
                                                  String currency,
                                                  String tickerId,
                                                  String bpType,
                                                  String brokerId) throws UnsupportedEncodingException {
        // Calls the no-argument toUrl, so the region choice follows the environment id. The five
        // values fill the positional slots in order.
        String url = String.format(WB_SG_BUY_POWER_DETAIL.toUrl(), secAccountId, currency, tickerId, bpType, brokerId);
        //无导航
        Map<String, String> config = new HashMap();
        // The config map holds a single entry, and its JSON form becomes the value of the
        // __app_cfg__ parameter.
        config.put("hideNav", "true");
        // The JSON is URL-encoded so that its braces, quotes and colons survive as one query
        // value. The separator is & because the pattern already contains ?. Every Java platform
        // must support UTF-8, so this charset name does not raise the declared
        // UnsupportedEncodingException.
        url += "&__app_cfg__=" + URLEncoder.encode(GsonKt.toJson2(config), "UTF-8");
        return url;
    }

    public static String getOptionGreeksJumpUrl() {
        // A freshly constructed WebViewConfig with no settings changed is passed, so the jump URL
        // carries only its defaults.
        WebViewConfig config = new WebViewConfig();
        return ActionCollection.buildJumpUrl(FAQ_WB_OPTION_GREEKS.toUrl(), config);
    }
}
