/*
 * Maps community and learning pages to path templates and builds theme-aware URLs from them
 * through WebUrlBuilder. Each toUrl overload resolves the path with UrlHelper, fills any %s slots
 * with String.format where it takes arguments, then asks the builder to add theme support;
 * toWbAppUrl only resolves the path.
 */
package com.talvidor.commonmodule.webview.url;

import com.talvidor.commonmodule.navigation.WebUrlBuilder;

public enum  CommunityUrl {
    TICKER_FOLLOWERS_LIST("ticker/%s/followers"),
    TICKER_POPULAR_DETAIL("ticker/%s/popular"),
    TICKER_TRADE_BULL_LIST("ticker/%s/tradeBull"),
    TICKER_PREDICTION_HISTORY("ticker/%s/predictionHistory"),
    TICKER_PREDICTION_HOT_LIST("ticker/prediction/96"),
    /**
     * Mixes an implicit %s, which takes the first argument, with %2$s, which takes the second.
     */
    TICKER_PREDICTION_DETAIL("ticker/%s/prediction/%2$s"),
    TICKER_TRADE_RECORD("ticker/%1$s/tradeRecord/%2$s"),
    WEFOLIO_RANK_INCOME("wefolio/rank/income"),
    COURSE_LEARN_RECORD("learn/record"),
    COURSE_HOME("learn"),
    USER_NIU_RANK("people/elite-trader"),
    WEFOLIO("wefolio"),
    WEFOLIO_HOME("wefolio"),
    COMMUNITY_FAQ_ANSWER("s/question/%s/answer/%s"),
    COMMUNITY_FAQ_QUESTION("s/question/%s"),
    COMMUNITY_COURSE("learn/course/%s"),
    COMMUNITY_FRACTIONAL_SHARES("learn/p52DKF/GiKn5x"),
    COMMUNITY_LESSON("learn/%s/%s"),
    COMMUNITY_KEYPOINT("training/keypoints/%s"),
    POST_NEWS("s/post-news/%s"),
    COMMUNITY_TRAIN("training/exercise/plan/%s"),
    USER_PREDICTION("people/prediction"),
    EARNING_REPORT("financial/report/%s"),
    EARNING_REPORT_POST("s/post/%s"),

    /**
     * String.format would read the %20 escapes as format specifiers, so entries like this suit
     * only the overloads that do not format.
     */
    OPTION_DISCOVER_LONG_CALL_PUT_LEANR("learn/YE8A0X/d7pKG5/Select%20a%20Contract%20When%20Buying%20an%20Option:%20Consider%20Key%20Elements"),
    OPTION_DISCOVER_INCOME_STRATEGY_LEARN("learn/iGCFL7/d7pKG5/The%20Importance%20of%20Strike%20Selection%20When%20Selling%20Options"),

    OPTION_CALL_LEARN("learn/xa6RX1/FFRIVj/Long-Call-Option-Strategy"),
    OPTION_PUT_LEARN("learn/87W20F/FFRIVj/Long-Put-Option-Strategy"),
    OPTION_CHAIN_LEARN("learn/ljPmzj/DbpPvC/An-Easy-to-Understand-Way-to-Read-an-Options-Chain"),
    OPTION_MAIN_LEARN("learn/label/open_options"),

    NEWS_DETAIL("news-detail/%s"),

    ENTERPRISE_POST_DETAIL("s/enterprise/%s"),
    WEFOLIO_CHANNEL("wefolio/channel"),
    GROUP_DETAIL("group/detail/%s");

    private final String mUrl;

    CommunityUrl(String url) {
        mUrl = url;
    }

    public String toWbAppUrl () {
        return UrlHelper.resolveUrl(mUrl);
    }

    public String toUrl() {
        return toUrl(true);
    }

    public String toUrl(boolean isTest) {
        WebUrlBuilder builder = new WebUrlBuilder(UrlHelper.resolveUrlWithHost(mUrl, isTest));
        return builder.withSupportTheme(true).build();
    }

    /**
     * Fills only the first placeholder; on an entry with two slots String.format throws
     * MissingFormatArgumentException, while an entry with none just ignores the argument.
     */
    public String toUrl(String param) {
        String formatUrl = String.format(UrlHelper.resolveUrl(mUrl), param);
        WebUrlBuilder builder = new WebUrlBuilder(formatUrl);
        return builder.withSupportTheme(true).build();
    }

    /**
     * Joins the arguments in reverse order as one value: param "a" and param2 "b" fill the slot
     * with "b-a", so for COMMUNITY_COURSE the path ends in learn/course/b-a.
     */
    public String toUrl(String param, String param2) {
        String formatUrl = String.format(UrlHelper.resolveUrl(mUrl), param2+"-"+param);
        WebUrlBuilder builder = new WebUrlBuilder(formatUrl);
        return builder.withSupportTheme(true).build();
    }

    public String toUrl(String param, String param2, String param3) {
        // The first slot gets param2-param and the second gets param3, matching two-slot entries
        // such as COMMUNITY_FAQ_ANSWER or COMMUNITY_LESSON.
        String formatUrl = String.format(UrlHelper.resolveUrl(mUrl), param2+"-"+param, param3);
        WebUrlBuilder builder = new WebUrlBuilder(formatUrl);
        return builder.withSupportTheme(true).build();
    }
}
