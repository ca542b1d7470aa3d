/*
 * Maps account and community web pages to relative path patterns and turns them into full
 * addresses through UrlHelper. Each constant stores its path once in mUrl. toUrl builds the
 * address with UrlHelper.buildUrl under the "w3" key, while toWbAppUrl passes the path to
 * UrlHelper.resolveUrl. Neither method takes format arguments, so callers fill the %s slots
 * afterwards with String.format, in the order the slots appear.
 */
package com.talvidor.commonmodule.webview.url;

public enum AccountWebUrl {
    TEST("/test/test.html"),
    COMMUNITY_TOPIC("s/topic/%s"),//话题
    COMMUNITY_DISCUSS("s/column/%s"), //讨论
    COMMUNITY_POST("s/post/%s"), //帖子
    COMMUNITY_NOTE("s/note/%s"), //笔记
    /**
     * The two unnamed slots are filled left to right, so String.format(pattern, "A", "B") gives
     * ticker/A-B.
     */
    BULLISH_BEARISH_SHARE("ticker/%s-%s"), //利多利空分享
    WB_TRANSFER_POSITION("redirect/transfer?secAccountId=%s"),
    SIMULATED_TRADE_RANK_EN("ptc"), //模拟交易大赛
    SIMULATED_TRADE_RANK_ZH("zh/ptc"),
    CHANGE_OPEN_ACCOUNT_INFO_CN("zh/registerUpdate?secAccountId=%s"), //main-h5修改开户信息
    CHANGE_OPEN_ACCOUNT_INFO_EN("registerUpdate?secAccountId=%s"),
    /**
     * The '?' comes directly before '#', so the query is empty and both slots land in the
     * fragment, for example transfer-X-detail_Y.
     */
    WB_TRANSFER_DETAIL_H5_EN("center?#transfer-%s-detail_%s"), //入金/出金详情
    WB_TRANSFER_DETAIL_H5_ZH("zh/center?#transfer-%s-detail_%s"),

    WB_PRICING("pricing"),
    COMMUNITY_PROTOCOL("protocol/talvidor_community_terms_of_use"), //社区用户协议
    CRYPTO_OPEN_ACCOUNT("cryptoRegister?secAccountId=%s&initBrokerId=%s"),  //main-h5开通 crypto
    COIN_TASK_H5("personal/task"), //领取币图标的任务
    POINTS_MALL("store"),

    CRYPTO_RECURRING("center/recurring?secAccountId=%s"), //main-h5创建定投
    CRYPTO_RECURRING_LIST("center/recurringList?secAccountId=%s"), //定投列表
    CRYPTO_RECURRING_DETAIL("center/recurringDetail?secAccountId=%s&id=%s"), //定投详情

    OTC_AGREEMENT_H5("otc-register?secAccountId=%s&brokerId=%s"), //otc协议

    OPEN_ACCOUNT_STATUS_V2("trade-status?brokerId=%s&hl=%s"), //Account Status页面

    OPTION_PERMISSION_STATUS("optionRegister?secAccountId=%s"), //期权权限状态H5页面
    PL_EXPLANATION_FAQ_CN2("zh/help/faq/10787"),  //P&L解释与计算基准  社区支持中心
    PL_EXPLANATION_FAQ_EN2("help/faq/10786"),  //P&L解释与计算基准  社区支持中心
    RECURRING_INVESTMENT_FAQ_CV2("zh/help/faq/10767"),  //在线技术支持中心-定投FAQ
    FULLY_PAID("fullyPaid?secAccountId=%s"), //充值担保金
    CHANGE_ACCOUNT_TYPE("upgrade?secAccountId=%s"), //更换账户类型入口
    DELETE_ACCOUNT("deleteAccount?secAccountId=%s"), //关闭交易账户
    RECURRING_INVESTMENT_FAQ_EN2("help/faq/10759"),   //在线技术支持中心-定投FAQ

    ARMS_TRADE_ASSISTANT("trading-assistant?secAccountId=%s&brokerId=%s"), //打开全权委托智能委托页面 : //AU/美/新加波/香港
    WB_ACH_SELF_CHECK("withdraw-veriff?secAccountId=%s&id=%s"), //出金时让Veriff人工审核页面
    TALVIDOR_TRANSFER_DETAIL("talvidor-transfer/detail?secAccountId=%s&transferId=%s"),
    TRANSFER_BY_TALVIDOR("talvidor-transfer?secAccountId=%s&origSecAccountId=%s"),  //跨账户提现
    TRANSFER_ASSET_BY_TALVIDOR("talvidor-transfer/notice?secAccountId=%s&origSecAccountId=%s");

    private final String mUrl;

    AccountWebUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String toUrl() {
        return UrlHelper.buildUrl("w3", mUrl);
    }

    public String toWbAppUrl() {
        // Starts from the same stored path as toUrl but resolves it without the "w3" key, so the
        // two methods can give different addresses for one constant.
        return UrlHelper.resolveUrl(mUrl);
    }
}
