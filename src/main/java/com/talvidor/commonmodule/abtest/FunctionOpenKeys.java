/*
 * Builds a fixed list of per-feature switch keys and holds a large set of named key strings.
 * getFunctionOpenKeys fills a fresh list on every call by putting each feature name into one
 * pattern, so each key reads key_<name>_function_open. ConfigKeys only groups string constants and
 * has no state or methods. All of its fields are compile-time constants that Java copies into any
 * class that reads them.
 */
package com.talvidor.commonmodule.abtest;

import java.io.Serializable;
import java.util.ArrayList;

public class FunctionOpenKeys {
    /**
     * Returns 48 distinct keys in insertion order. A new ArrayList is built on each call, so a
     * caller may sort or trim its copy without changing what other callers get.
     */
    public static ArrayList<String> getFunctionOpenKeys() {
        ArrayList<String> keys = new ArrayList<>();
        // With deposit the pattern gives key_deposit_function_open. String.format with a plain %s
        // and a String argument copies the name unchanged, so the default locale does not alter
        // the key.
        keys.add(String.format("key_%s_function_open", "deposit"));
        keys.add(String.format("key_%s_function_open", "withdrawal"));
        keys.add(String.format("key_%s_function_open", "recurringDeposit"));
        // Names are used verbatim and are case-sensitive. This one yields
        // "key_transferStocksintoTalvidor_function_open".
        keys.add(String.format("key_%s_function_open", "transferStocksintoTalvidor"));
        keys.add(String.format("key_%s_function_open", "transferStocksoutofTalvidor"));
        keys.add(String.format("key_%s_function_open", "simholdings"));
        keys.add(String.format("key_%s_function_open", "wefolio"));
        keys.add(String.format("key_%s_function_open", "otcstocks"));
        // crypto here and cryptoTrading further down are separate entries. They give two separate
        // keys, key_crypto_function_open and key_cryptoTrading_function_open.
        keys.add(String.format("key_%s_function_open", "crypto"));
        keys.add(String.format("key_%s_function_open", "fractional"));
        // transfer is its own entry and gives key_transfer_function_open, apart from the two
        // transferStocks keys above.
        keys.add(String.format("key_%s_function_open", "transfer"));
        keys.add(String.format("key_%s_function_open", "history"));
        keys.add(String.format("key_%s_function_open", "ordersRecords"));
        keys.add(String.format("key_%s_function_open", "ipoOrders"));
        keys.add(String.format("key_%s_function_open", "dividendsRecords"));
        keys.add(String.format("key_%s_function_open", "optionsRecords"));
        keys.add(String.format("key_%s_function_open", "fundsRecords"));
        keys.add(String.format("key_%s_function_open", "tradeConfirmation"));
        keys.add(String.format("key_%s_function_open", "accountStatement"));
        keys.add(String.format("key_%s_function_open", "taxDocument"));
        keys.add(String.format("key_%s_function_open", "tradingPassword"));
        keys.add(String.format("key_%s_function_open", "changeAccountType"));
        keys.add(String.format("key_%s_function_open", "optionTradingLevel"));
        keys.add(String.format("key_%s_function_open", "cryptoTrading"));
        keys.add(String.format("key_%s_function_open", "document"));
        keys.add(String.format("key_%s_function_open", "manage"));
        keys.add(String.format("key_%s_function_open", "screener"));
        // The market suffix is part of the name, so US and HK each get their own key:
        // key_ipoCenterUS_function_open and key_ipoCenterHK_function_open.
        keys.add(String.format("key_%s_function_open", "ipoCenterUS"));
        keys.add(String.format("key_%s_function_open", "ipoCenterHK"));
        keys.add(String.format("key_%s_function_open", "topgainers"));
        keys.add(String.format("key_%s_function_open", "calendar"));
        keys.add(String.format("key_%s_function_open", "promotionCenter"));
        keys.add(String.format("key_%s_function_open", "myRewards"));
        keys.add(String.format("key_%s_function_open", "helpCenter"));
        keys.add(String.format("key_%s_function_open", "myAlerts"));
        keys.add(String.format("key_%s_function_open", "paperTrade"));
        keys.add(String.format("key_%s_function_open", "marketQuotes"));
        keys.add(String.format("key_%s_function_open", "learn"));
        keys.add(String.format("key_%s_function_open", "favorites"));
        keys.add(String.format("key_%s_function_open", "pointsmall"));
        keys.add(String.format("key_%s_function_open", "savednews"));
        keys.add(String.format("key_%s_function_open", "setting"));
        keys.add(String.format("key_%s_function_open", "theme"));
        keys.add(String.format("key_%s_function_open", "language"));
        keys.add(String.format("key_%s_function_open", "chartSetting"));
        keys.add(String.format("key_%s_function_open", "optionsListSetting"));
        keys.add(String.format("key_%s_function_open", "quotesPreference"));
        keys.add(String.format("key_%s_function_open", "fontSize"));
        // fontSize is the last entry. A new feature key is added by appending another name with
        // the same pattern before this return, which also raises the count above 48.
        return keys;
    }

    /**
     * Each field is a public static final String set from a literal, so Java inlines the value
     * into every calling class. Changing a value therefore needs those callers rebuilt, not just
     * this class.
     */
    public static class ConfigKeys implements Serializable {
        /**
         * The entries use many prefixes, such as close_, hk_, chart_ and key_, and some have none.
         * None of them can be derived from a name the way getFunctionOpenKeys derives its keys.
         */
        public static final String CLOSE_CHANGE_OKHTTP_VERSION = "close_change_okhttp_version";
        public static final String HK_OPEN_API = "hk_subscription_open_api_836";
        /**
         * The name and the string differ here, since the string starts with chart_show and ends in
         * v2. Code that uses the constant receives only the string.
         */
        public static final String KEY_CHART_BUY_SELL = "chart_show_buy_sell_v2";
        public static final String KEY_CHART_BUY_SELL_ONEDAY = "key_chart_buy_sell_oneday";
        public static final String KEY_INTEREST_ISNEW = "key_pl_interest_income_enable";
        public static final String KEY_CHART_LOG_LAG = "key_chart_log_lag";
        public static final String KEY_USER_SETTING_RESTORATION = "key_chart_adjustment_setting";
        public static final String KEY_ACCOUNT_STATUS = "key_account_status";
        public static final String KEY_ACCOUNT_NETLIQUIDE_REMOVE_RANGE_ALL = "key_account_netliquide_remove_range_all";
        public static final String CHART_PAINTER_REMOVE = "chart_painter_remove";
        /**
         * Both home-tab strings lack the key_ prefix and end in didopen and unopen. The constant
         * names can change freely, but the strings cannot change without leaving any values
         * already stored under them behind.
         */
        public static final String KEY_APP_HOME_TAB_A_ENABLE_OPEN = "new_home_page_trade_didopen";
        public static final String KEY_APP_HOME_TAB_A_ENABLE_UNOPEN = "new_home_page_trade_unopen";
        public static final String JP_ENABLE_TRADE_TAB = "enable_trade_tab";
        /**
         * Keys mix styles: some are dot-separated like this one, others are underscore-separated.
         * Each is an exact string, so the separators must stay as written.
         */
        public static final String KEY_APP_WEBVIEW_JS_NEW_API = "app.enable.webview.js.new_api";
        public static final String KEY_FRACT_AUTO_SWITCH_PERCENT = "key_fract_auto_switch_percent";
        public static final String KEY_ACCOUNT_ACITVITY_INCOME = "key_activity_income";
        public static final String KEY_SHOW_FRACT_DISCLOSURE_V2 = "key_show_fract_disclosure_v2";
        public static final String OPTION_DISCOVER_NEW = "option_discover_new";
        public static final String KEY_SPX_EDIT_SUGGESTION_HOOK = "key_spx_edit_suggestion_hook_open";
        public static final String KEY_ENABLE_GTC = "key_enable_gtc";
        public static final String KEY_SUB_INDICATOR_CLICK = "key_sub_indicator_click";
        public static final String FIREBASE_DATA_KEY = "firebase_data_key";
        public static final String TALVIDOR_DATA_KEY = "talvidor_data_key";

        @Deprecated
        public static final String GUIDE_KEY_V7 = "guide.key.v7";
        public static final String KEY_ETF_CORNER = "key_etf_corner_open";
        /**
         * This string has the same key_<name>_function_open form that getFunctionOpenKeys builds,
         * with etf as the name. etf is not among that list's names, so this key is not returned
         * there.
         */
        public static final String KEY_ETF_INDEX = "key_etf_function_open";
        public static final String KEY_CSMI_DIAGLOG = "key_csmi_diaglog";
        public static final String APP_ACTION_URLCONFIG = "app.action.urlconfig.cn";
        public static final String KEY_CLOSE_POST_TRANSLATE = "key_close_post_translate";
        //fix android 11 拍照裁剪问题
        public static final String KEY_APP_FIX_ANDROID_CROP_11 = "app.enable.fix.android.camera.crop.key";
        public static final String KEY_APP_FIX_ANDROID_MCC_KEY = "app.enable.fix.android.mcc.key";
        public static final String KEY_APP_US_AGREEMENT_V1 = "key_app_us_agreement_v1";
        public static final String KEY_STOCK_ORDER_CHECK_PLACE = "key_stock_order_check_place";
        public static final String KEY_OPTION_ORDER_CHECK_PLACE = "key_option_order_check_place";
        public static final String KEY_COMBO_ORDER_CHECK_PLACE = "key_combo_order_check_place";

        /**
         * The string is spelled mesaage_period_time. Only that string reaches code through the
         * constant, so any stored or server-side data must use this exact spelling.
         */
        public static final String KEY_MESSAGE_CENTER_REQUEST_INTERVAL = "mesaage_period_time";

        public static final String KEY_ENABLE_OPEN_TO_BROWSER = "key_enable_open_to_browser"; //如果开户url支持h5 可以跳到浏览器

        //前端搜索功能总开关
        public static final String KEY_NEW_FEATURE_SEARCH = "new_feature_search";
        public static final String KEY_ENABLE_IP_SORT = "key_enable_ip_sort";
        public static final String KEY_APP_HOME_SHOW_ASSET_CARD = "app_home_show_asset_card";

        /**
         * The constant name ends in V2 but its string ends in v3. Only the v3 string is seen by
         * code that uses the constant.
         */
        public static final String KEY_ENABLE_REPORT_V2 = "key_enable_report_v3";

        public static final String KEY_SMS_SUBSCRIBE_ENABLE = "key_sms_subscribe_enable";
        public static final String KEY_ENABLE_PAYPAL = "key_enable_paypal";

        public static final String KEY_ENABLE_WEALTH_TAB = "key_enable_wealth_tab";

        public static final String KEY_PHONE_DEVICE_LIST = "app.phone.device.list";

        public static final String KEY_WEBVIEW_SECURITY_CONFIG = "talvidor_webview_security_config";
        public static final String KEY_WEBVIEW_WINDOW_FUNCTION_ENABLE = "webview.windows.function.enable";

        /**
         * The name ends in _FILE, yet the string ends in _key, so searching by either word alone
         * finds only one of the two.
         */
        public static final String TALVIDOR_REPORT_TYPE_FILE = "talvidor_report_type_key";

        public static final String KEY_ENABLE_HK_NEW_OPEN_ACCOUNT_URL = "key_enable_hk_new_open_account";

        public static final String KEY_ENABLE_CONNECTION_POOL = "key_enable_connection_pool";

        public static final String APP_COMMON_ACTION_LIST = "app.common.action.list";

        public static final String KEY_WEBVIEW_OFFSITE_STRICT_CONFIG = "wb_offsite_strict_config";
        public static final String KEY_WEFOLIO_HISTORY_PERFORMANCE_BTN = "key_wefolio_history_performance_btn";

        public static final String KEY_OPTION_EARLY_EXERCISE = "option.early.exercise";
        public static final String KEY_ASSET_DAY_PROFITLOSS_CALC = "asset.dayProfitLoss.calc";
        public static final String KEY_ENABLE_OPTION_GUIDE = "enable_option_guide";
        public static final String KEY_NET_DIAGNOSE_GLOBAL_ERROR = "key_net_diagnose_global_error";
        public static final String TEST_H5_TEST_ENABLE = "test_h5_test_enable";
        public static final String KEY_ENABLE_PAYPAL_WITHDRAWAL = "key_enable_paypal_withdrawal";
        //FCM的上报异常
        public static final String KEY_IGNORE_UPLOAD_FCM_ERROR = "key_ignore_upload_fcm_error";
        public static final String KEY_CLOSE_PORTFOLIO_GUIDE = "key_close_portfolio_guide";
        public static final String US_WM_ADVISOR_ACCOUNT = "us_wm_advisor_account";
        //USTrade切换域名
        public static final String KEY_USTRADE_DOMAIN_ENABLE = "android_ustrade_temp_domain_enable";
        public static final String KEY_MQTT_SSL_ENABLE = "mqtt.ssl.enable";
        public static final String KEY_APP_ENABLE_GOOGLE_INVITE = "app.enable.google.play.invite.config";
        public static final String KEY_CALL_SYSTEM_CROP = "key_call_system_crop";
        public static final String KEY_APP_ENABLE_WEBVIEW_MULTI_PROCESS_CONFIG = "app.enable.webview.multi.process.config";
        public static final String KEY_APP_LIVE_ENABLE_AUTO_CHANGED_SIZE = "key_app_live_enable_auto_changed_size";
        public static final String KEY_HTTP_REQUEST_MONITOR = "key_http_request_monitor";

        /**
         * The name and the string share few words, because the string is key_network_api_monitor.
         * Searching code for the string will not turn up the constant name.
         */
        public static final String KEY_WM_REPORT_REQUEST_EXCEPTION = "key_network_api_monitor";
        public static final String KEY_APP_SHOW_IPO_NOII = "app.enable.show.api.noii";
        /**
         * The string key_achin_reduce_recall_tips shares almost nothing with the constant name, so
         * both must be searched when tracing where this key is used.
         */
        public static final String KEY_DEPOSIT_ACH_ISNEW_STTLE_KEY = "key_achin_reduce_recall_tips";
        public static final String KEY_HK_OPTION_EE = "key_hk_option_ee";
        public static final String KEY_HK_OPTION_DNE = "key_hk_option_dne";
        public static final String KEY_ENABLE_ALERT_TIME_INTERVAL = "enable_alert_time_interval";
        public static final String KEY_LANUCH_GUIDE_IGNORE_SKIP = "key_lanuchGuide_ignore_skip";
        public static final String KEY_APP_ENABLE_WIDGET_JOB_INTENT = "app.enable.widget.job.intent";
        public static final String KEY_ENABLE_SHORT_OPTION = "key_enable_short_option";
        /**
         * These five ticker strings keep camel-case parts inside underscore keys, for example
         * stockOption and despositBanner. Java string comparison is case-sensitive, so the mixed
         * case must be kept exactly.
         */
        public static final String KEY_TICKER_STOCK_OPTION_HIDE_CLOSE_BUTTON = "key_ticker_stockOption_close";
        public static final String KEY_TICKER_INDEX_OPTION_HIDE_CLOSE_BUTTON = "key_ticker_indexOption_close";
        public static final String KEY_TICKER_OPEN_ACCOUNT_HIDE_CLOSE_BUTTON = "key_ticker_optionAccount_close";
        public static final String KEY_TICKER_OPENING_ACCOUNT_HIDE_CLOSE_BUTTON = "key_ticker_openingAccount_close";
        public static final String KEY_TICKER_DEPOSIT_HIDE_CLOSE_BUTTON = "key_ticker_despositBanner_close";
        /**
         * KEY_DEFAULT_LOGIN_TYPE and KEY_DEFAULT_REGISTER_TYPE below pair up by name but are
         * separate strings, so each one is read and changed on its own.
         */
        public static final String KEY_DEFAULT_LOGIN_TYPE = "key_default_login_type";
        public static final String KEY_CLOSE_LITE_DEPOSIT_VERSION = "key_close_lite_deposit_version";
        public static final String KEY_SG_CROSS_PACKAGE = "key_sg_cross_package";
        public static final String KEY_FACE_UNLOCK_CONFIG = "face_unlock_config";
        public static final String KEY_APP_NEED_CHECK_ROOT = "key_app_need_check_root";
        public static final String KEY_DEFAULT_REGISTER_TYPE = "key_default_register_type";
        public static final String KEY_ENABLE_OPTION_CUSTOMIZE = "key_enable_option_customize";
        public static final String KEY_ENABLE_OPTION_ROLLING = "key_enable_option_rolling";
        public static final String KEY_ENABLE_OPTION_DISCOVER = "key_enable_option_discover";
        /**
         * The string drops the enable part of the name, unlike the three option keys just above
         * it.
         */
        public static final String KEY_ENABLE_OPTION_DIAGONAL_STRATEGY = "key_option_diagonal_strategy";
        public static final String KEY_TOKEN_EXPIRE_ENABLE = "key_token_expire_enable"; //token失效处理
        public static final String KEY_APP_ENABLE_KEYBOARD_SHOW_OLD_API = "app.enable.android.keyboard.show.old_api"; //兼容老的键盘逻辑
        public static final String KEY_PAPER_TRADE_OPT_RATIO = "key_paper_trade_opt_ratio_v2";//模拟交易期权费率 v2版本
        public static final String KEY_NET_DIAGNOSE_HOSTS = "key_net_diagnose_hosts";
        /**
         * The v2 suffix lives only in the string and the constant name carries no version. A later
         * version change means editing the string, and every caller picks it up only after a
         * rebuild.
         */
        public static final String KEY_USE_NEW_DOMAIN_RULE = "key_use_new_domain_rule_v2";
        public static final String KEY_APP_OPEN_ASYNC_ENABLE = "key_app_open_async_enable";
        public static final String KEY_CLOSE_HTTP_DNS_CUSTOM = "key_close_http_dns_custom";//是否开启自定义dns 功能
        public static final String KEY_CN_HIDE_NEWS = "cn_hide_news";//cn海外H5 新闻资讯过滤按钮开关
        public static final String KEY_WB_HK_MARGIN_UPGRADE = "key_wb_hk_margin_upgrade";
        public static final String KEY_WB_PDT_PROTECTION_CHECK = "key_wb_pdt_protection_check";
        public static final String KEY_TRADEPWD_DOMAIN_MIGRATE = "key_tradepwd_domain_migrate";
        public static final String KEY_WB_WEFOLIO_ENABLE = "key_wb_wefolio";
        public static final String KEY_WB_WEFOLIO_TRADE_ENABLE = "key_wb_wefolio_trade";
        public static final String KEY_TICKER_BOTTOM_BAR_SHOW_OPTION_BUTTON = "key_ticker_bottom_bar_show_option_button";//行情页是否显示开启美股期权按钮
        /**
         * The string ends in globalapi_migrate, while the name ends in GLOBAL_API. Both forms are
         * needed when tracing its use.
         */
        public static final String KEY_ENABLE_SG_TRADE_GLOBAL_API = "key_sg_globalapi_migrate";
        public static final String KEY_LOCAL_GOOGLE_PURCHASE_VERIFY = "key_local_google_purchase_verify";//本地完成googleplay 支付验证
        public static final String KEY_APP_ENABLE_FILTER_REPEAT_REQUEST = "app.enable.filter.repeat.request";//开启过滤重复请求接口

        public static final String KEY_ENBALE_MCC_SWITCH = "key_enbale_mcc_switch";
        public static final String KEY_APP_PIC_URL_REPLACE = "app.enable.android.pic.url.replace";
        public static final String US_DEPOSIT_BETWEEN_ACCOUNTS = "us_deposit_between_accounts";
        public static final String APP_ENABLE_TICKER_PAGE_UNSUBSCRIBE_ALL = "app.enable.ticker.page.unsubscribe.all";
        public static final String KEY_APP_ENABLE_JUMP_MODIFY = "app.enable.jump.modify";
        public static final String KEY_ARMS_TRADE_ASSISTANT = "key_arms_trade_assistant";
        public static final String KEY_FLOATING_CHART = "key_floating_chart";
        /**
         * The string contains upper-case CM. String equals is case-sensitive, so a lookup of
         * hk_cm_introduction_enable would not match this key.
         */
        public static final String HK_CASH_MANAGER_INTRODUCTION_ENABLE = "hk_CM_introduction_enable";
        public static final String KEY_APP_ACTIVE_EVENT_EXCEPTION_REPORT = "key_app_active_event_exception_report";
        /**
         * The string has a _v2 suffix, while the exception-report key just above has none. The two
         * are separate keys even though their names overlap.
         */
        public static final String KEY_APP_ACTIVE_EVENT_REPORT = "key_app_active_event_report_v2";
        /**
         * The string starts with app_ rather than key_ or app., so it follows neither of the two
         * common prefix styles in this class.
         */
        public static final String KEY_APP_ENABLE_CRYPTO_TRANSFER = "app_enable_crypto_transfer";
    }
}
