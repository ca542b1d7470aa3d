/*
 * Holds the enums that name report channels, statistics keys and home-page guide-card events; each
 * constant's name is its identity, as enums give no other text.
 */
package com.talvidor.core.statistics;

public class StatisticsTypes {

    public enum ReportChannel {
        event,
        wlas,
        screen,
        log,
        error,
    }

    /**
     * Constants are used by name, so renaming one changes any string derived from it through
     * toString.
     */
    public enum StatisticsKey {
        UNKNOWN_STOCKS,
        UNEXPECTED,
        USER_DATA_SYNC_COST,
        NEWS_PAGE_LOAD_TIME,
        NEWS_PAGE_LOAD_TIME_LEVEL,
        ON_CLICK_EVENT,
        TICKERS_FROM_GOOGLE,
        REFRESH_TOKEN,
        STOCKS_API_RTT_TIME_LEVEL,
        ISSUE_INVESTIGATE,

        PAGE_DISPLAY_TIMES,

        WIDGET_CREATE,
        WIDGET_UPDATE,

        NETWORK_REQUEST_TIME,

        TICKER_SWITCH_IN_PORTFOLIO,
        POSITION_ORDER_CRASH,

        EXPLORE_PAGE_UV,
        EXPLORE_PAGE_PV,

        EXPLORE_NEWS_PAGE_UV,
        EXPLORE_NEWS_PAGE_PV,

        EXPLORE_LABEL_NEWS_PAGE_UV,
        EXPLORE_LABEL_NEWS_PAGE_PV,

        BULLVBEAR_PAGE_UV,
        BULLVBEAR_PAGE_PV,

        SCHOOL_PAGE_UV,
        SCHOOL_PAGE_PV,

        SUBSCRIPTION_PRODUCTS_PAGE_UV,
        SUBSCRIPTION_PRODUCTS_PAGE_PV,

        CALENDAR_EVENT_MORE_LIST_PAGE_UV,//日程更多事件
        CALENDAR_EVENT_MORE_LIST_PAGE_PV,

        STOCKS_SPECIAL_LIST_PAGE_UV,
        STOCKS_SPECIAL_LIST_PAGE_PV,

        STOCKS_SPECIAL_DETAIL_PAGE_UV,
        STOCKS_SPECIAL_DETAIL_PAGE_PV,

        CHART_BROWSING_PAGE_PV,//整体k线页

        // google analytics key
        PORTFOLIO,
        CHECK_APP,
        DEPOSIT_SUBMIT_SUCCESS,
        /**
         * StatisticsManager turns these three names into strings for its priority list, so a
         * Firebase event string equal to any of them also triggers reportFirebaseToken.
         */
        ADD_PAYMENT_INFO,
        COMPLETE_TUTORIAL,
        SPEND_CREDITS
    }

    public enum GuideCardEvent {
        // 首页引导卡
        GUIDE_CARD_TALVIDOR_OPEN_ACTIVITY,
        GUIDE_CARD_TALVIDOR_ACCOUNT_STATUS,
        GUIDE_CARD_TALVIDOR_DEPOSIT,
        GUIDE_CARD_SAXO_ACCOUNT_STATUS,
        GUIDE_CARD_SAXO_DEPOSIT,
        GUIDE_CARD_CLOSE,                       // 关闭引导卡
        GUIDE_CARD_INVATE_FRIEND,
        GUIDE_CARD_INVATE_FRIEND_CLOSE,         // 关闭邀请有好引导卡
    }
}
