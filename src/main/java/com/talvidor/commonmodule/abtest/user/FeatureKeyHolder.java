/*
 * Holds the feature key strings. UserFeaturesRepository reads every String constant of FeatureKeys
 * by reflection, so declaring a constant here is enough for that flag to be requested and cached.
 * The string value, not the field name, is what gets sent, matched against UserFeatureBean.feature
 * and used in the stored AppSettings key. A getter in UserFeatures is still needed to read the
 * flag.
 */
package com.talvidor.commonmodule.abtest.user;

import java.io.Serializable;

class FeatureKeyHolder {
    /**
     * 特征key枚举，每次新增必须追加进去！！！
     */
    static class FeatureKeys implements Serializable {
        /**
         * 容易期权开放
         */
        public static final String KEY_EASY_OPTION = "EASY_OPTION";
        //HK/SG 转仓
        public static final String KEY_HK_CONVERSION = "HK_CONVERSION";
        //HK账户合并
        public static final String KEY_HK_ACCOUNT_CONVERT = "HK_ACCOUNT_CONVERT";
        //港股优选
        public static final String KEY_HK_SELECTION = "HK_SELECTION";
        //香港注销
        public static final String HK_DELETE_ACCOUNT = "HK_DELETE_ACCOUNT";
        //香港开通美股
        public static final String HK_US_TRADE = "HK_OPEN_USTRADE";
        //香港手续费标准
        public static final String KEY_HK_FEE_STANDARD = "HK_FEE_STANDARD";
        //香港新盈亏
        public static final String HK_PROFIT_LOSS = "NEW_HK_PROFITLOSS";
        /**
         * Changing a value also changes the stored key "user:value". The getter then reads false
         * until the next load saves the new key.
         */
        public static final String US_TALVIDOR_IPO = "WEBULLIPO";
        //工作日自动转账
        public static final String SCHEDULED_TRANSFER = "SCHEDULED_TRANSFER";
        //香港风险承受能力
        public static final String HK_RISK_RATE = "HK_RISK_RATE";
        //日盈亏升级
        public static final String HK_DAY_PL_DESCRIPTION_V2 = "HK_DAY_PL_DESCRIPTION_V2";
        //港股卖空
        public static final String HK_SHORT_STOCK = "HK_SHORT_STOCK";
        /**
         * The field name and the value use a different word order. Code refers to the field, while
         * the server and the cache see only the value.
         */
        public static final String SG_WM_CASH_MANAGEMENT = "WM_SG_CASH_MANAGEMENT";
        /**
         * These three WM tab keys are the only ones UserFeatures.dispatchFeatureChange passes on
         * to its listeners.
         */
        public static final String HK_WM_TAB = "HK_WM_TAB";
        public static final String SG_WM_TAB = "SG_WM_TAB";
        public static final String US_WM_TAB = "US_WM_TAB";
        // trade home: banking page, account setting rows (notification, statement, document, transfer, HK margin)
        public static final String BANKING = "BANKING";
        public static final String NOTIFICATION = "NOTIFICATION";
        public static final String STATEMENT = "STATEMENT";
        public static final String DOCUMENT = "DOCUMENT";
        public static final String TRANSFER = "TRANSFER";
        public static final String HK_MARGIN = "HK_MARGIN";
        // account details: HK company actions (and their preview), rights issues, option risk row, new P&L figures
        public static final String COMPANY_ACTION = "COMPANY_ACTION";
        public static final String COMPANY_ACTION_PREVIEW = "COMPANY_ACTION_PREVIEW";
        public static final String RIGHTS_ISSUE = "RIGHTS_ISSUE";
        public static final String OPTION_RISK = "OPTION_RISK";
        /**
         * A non-String field added here would be skipped by the reflection loop and never
         * requested.
         */
        public static final String OPTION_TRADE = "OPTION_TRADE";
        public static final String NEW_PL_CALCULATION = "NEW_PL_CALCULATION";
    }

}
