/*
 * Holds the host table every environment config shares, plus static, settings-backed switches that
 * choose an environment. Subclasses fill the protected hosts map in their constructors, and
 * callers look hosts up with getHost, passing ApiType.getType() as the key. The environment id and
 * both override strings are read from AppSettings on every call, so a setter's change is seen by
 * the next getter with no cached copy. toDevUrl combines them: an override host wins over the id,
 * and otherwise only id 2 rewrites URLs.
 */
package com.talvidor.networkapi.config;

import android.text.TextUtils;

import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.AppSettings;

import java.util.HashMap;

public abstract class HostConfig {
    /**
     * Display labels; entries 0 and 3 carry the same label, matching the two ids
     * isProductionEnvironment accepts.
     */
    public static final String[] environmentNames = {
            "正式环境",
            "预演环境",
            "开发环境",
            "正式环境",
            "UAT环境",
            "灰度环境",
            "预演环境2"
    };
    public static final Integer[] validEnvironmentIds = {0, 3, 5};
    /**
     * Keyed by the ApiType type strings rather than the enum, so getHost needs getType();
     * HashMap.get returns null for any key the subclass never put.
     */
    protected final HashMap<String, String> hosts = new HashMap<>();

    public String getHost(String host) {
        return hosts.get(host);
    }

    public static void setEnvironmentId(int id) {
        AppSettings.getInstance().putInt("environment_id", id);
    }

    public static int getEnvironmentId() {
        // With nothing stored the id is 0, so a fresh install counts as known and as production.
        return AppSettings.getInstance().getInt("environment_id", 0);
    }

    /**
     * A base url such as "http://127.0.0.1:8080/". While it is set, every API host, the push host
     * and the gRPC hosts point at it (see DnsManager); "" keeps the environment's own hosts.
     */
    public static String getOverrideHost() {
        return AppSettings.getInstance().getString("environment_override_host");
    }

    public static void setOverrideHost(String baseUrl) {
        AppSettings.getInstance().putString("environment_override_host", baseUrl);
    }

    /**
     * The MQTT push address that goes with the override host, such as "tcp://127.0.0.1:1883"; ""
     * takes port 1883 of the override host.
     */
    public static String getOverridePushHost() {
        return AppSettings.getInstance().getString("environment_override_push_host");
    }

    public static void setOverridePushHost(String url) {
        AppSettings.getInstance().putString("environment_override_push_host", url);
    }

    public static boolean isKnownEnvironment() {
        int environmentId = getEnvironmentId();
        for (Integer validEnvironmentId : validEnvironmentIds) {
            // environmentId is an int, so each Integer element is unboxed and compared by value.
            if (environmentId == validEnvironmentId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDevEnvironment() {
        return getEnvironmentId() == 2;
    }

    public static boolean isPreEnvironment() {
        return getEnvironmentId() == 1;
    }

    public static boolean isUatEnvironment() {
        return getEnvironmentId() == 4;
    }

    public static boolean isProductionEnvironment() {
        // Ids 0 and 3 both count as production; any other id, such as 5, matches none of the
        // is*Environment checks.
        return getEnvironmentId() == 0 || getEnvironmentId() == 3;
    }

    public static String toDevUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!TextUtils.isEmpty(getOverrideHost())) {
            // The override host stands for the web pages' hosts too, as for the API hosts.
            return DnsManager.replaceDomain(url);
        }
        if (HostConfig.getEnvironmentId() != 2) {
            return url;
        } else if (url.startsWith("https://dev-") || url.startsWith("http://dev-")) {
            return url;
        } else if (url.startsWith("https://pre-")) {
            return url.replaceFirst("https://pre-", "https://dev-");
        } else if (url.startsWith("http://pre-")) {
            return url.replaceFirst("http://pre-", "http://dev-");
        } else if (url.startsWith("https://")) {
            url = url.replaceFirst("https://", "https://dev-");
        } else if (url.startsWith("http://")) {
            url = url.replaceFirst("http://", "http://dev-");
        }
        // URLs with any other prefix fall through unchanged.
        return url;
    }

    /**
     * Type strings double as hosts map keys, and some, such as the non-HK TRADEAPI ones, are not
     * host names, so only a config's value is ever a host.
     */
    public enum ApiType {
        QUOTEAPI_GW("quotes-gw.webullbroker.com"),
        // 用户中心
        USERAPI("userapi.webullbroker.com"),

        INFOAPI("infoapi.webullbroker.com"),
        PUSH("push.webullbroker.com"),
        ACTAPI("act.webullbroker.com"),
        TRADEAPI_HK("tradeapi.magsecservice.com"),
        TRADEAPI_GLOBAL("trade_api_global"),
        TRADEAPI_US("trade_api_us"),
        TRADEAPI_SG("trade_api_sg"),
        TRADEAPI_JP("trade_api_jp"),
        TRADEAPI_AU("trade_api_au"),
        // 上传接口
        UPLOAD_API("upload.webullbroker.com"),
        UPLOAD_API_DATA("data-upload.webullbroker.com"),
        UPLOAD_API_TRADE_HK("hktrade-upload.webullbroker.com"),
        UPLOAD_API_TRADE_US("ustrade-upload.webullbroker.com"),
        NEWWLAS("data.webullbroker.com"),
        IM_BROKER("im.webullbroker.com"),
        /**
         * 用户域名
         */
        USERDOMAIN("nauser.webullbroker.com"),
        /**userapi网关.**/
        NEW_USERAPI("nauser.webullfintech.com"),
        /**社区域名**/
        NEW_SOCIALAPI("cncomm.webullbroker.com"),
        /**
         * 统一域名
         */
        MULTI_UPLOAD_API("multi_upload.webullbroker.com"),
        MULTI_QUOTEAPI_GW("multi_quotes-gw.webullbroker.com"),
        MULTI_MESSAGE_FINTECH_API("message_fintech.webullbroker.com"),
        MULTI_CS_FINTECH_API("cs_fintech.webullbroker.com"),
        MULTI_ACT_FINTECH_API("act_fintech.webullbroker.com"),
        /**act经纪*/
        MULTI_ACT_BROKER_API("act_broker.webullbroker.com"),
        /**理财*/
        WM_FUND_API("wm.webullbroker.com"),
        US_WM_FUND_API("uswm.webullbroker.com"),
        SG_WM_FUND_API("sgwm.webullbroker.com"),
        HK_WM_FUND_API("hkwm.webullbroker.com"),
        /**企业服务*/
        ENTERPRISE_API("corpsrv.webullfintech.com"),
        /**hk开发者*/
        HK_OPEN_API_GW("developer.talvidor.hk"),
        APP_FINTECH_API("naapp.webullfintech.com");
        private final String mType;

        ApiType(String type) {
            this.mType = type;
        }

        public String getType() {
            return mType;
        }
    }

}
