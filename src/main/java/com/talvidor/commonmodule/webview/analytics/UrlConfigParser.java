/*
 * Reads a JSON object from the "__app_cfg__" query parameter of a page URL and copies the keys it
 * recognises onto the WebViewConfig the caller passes in. A missing or empty parameter, or JSON
 * that parses to null, leaves the config untouched. Any exception is logged and swallowed, so
 * fields already copied before the failure stay set and later keys are skipped.
 */
package com.talvidor.commonmodule.webview.analytics;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.networkapi.logging.Logger2;

public class UrlConfigParser {
    public static void parseUrlConfig(WebViewConfig config, String url) {
//        参考value的JSONString
//        {
//            "silent": true,
//                "supportTheme": true
//        }
        try {
            Uri uri  = Uri.parse(url);
            String value = uri.getQueryParameter("__app_cfg__");
            if(TextUtils.isEmpty(value)) {
                return;
            }

            JSONObject obj = JSON.parseObject(value);
            if (obj == null) {
                return;
            }

            Boolean silent = obj.getBoolean("silent");
            // The silent, supportTheme and pull-refresh flags can only be switched on here; false
            // or an absent key keeps the current value. silentNavHeight is read only in silent
            // mode and defaults to 0, e.g. {"silent":true} gives height 0.
            if (silent != null && silent) {
                config.isSilentStyle = true;
                Integer navHeight = obj.getInteger("silentNavHeight");
                config.silentNavHeight = navHeight == null ? 0 : navHeight;
            }
            Boolean theme = obj.getBoolean("supportTheme");
            if (theme != null && theme) {
                config.supportTheme = true;
            }
            Boolean pullRefresh = obj.getBoolean("isNeedPullDownRefresh");
            if (pullRefresh != null && pullRefresh) {
                config.isNeedPullDownRefresh = true;
            }
            // Keys from here on are applied whenever present, so they overwrite the config's
            // defaults, including turning a flag off, e.g. "showActionBarClose":false.
            if (obj.containsKey("title")) {
                config.title = obj.getString("title");
            }
            if (obj.containsKey("subTitle")) {
                config.subTitle = obj.getString("subTitle");
            }
            if (obj.containsKey("hideNav")) {
                // A key present with a JSON null gives a null Boolean here, whose unboxing throws
                // and lands in the catch below, so later keys are not read.
                config.isHideNav = obj.getBoolean("hideNav");
            }
            if (obj.containsKey("showCenterLoading")) {
                config.isShowCenterLoadingDialog = obj.getBoolean("showCenterLoading");
            }
            if (obj.containsKey("statusBarIconColor")) {
                config.statusBarIconColor = obj.getString("statusBarIconColor");
            }
            if (obj.containsKey("shootShare")) {
                config.isShootShare = obj.getBoolean("shootShare");
            }
            if (obj.containsKey("showActionBarBack")) {
                config.showActionBarBack = obj.getBoolean("showActionBarBack");
            }
            if (obj.containsKey("showActionBarClose")) {
                config.showActionBarClose = obj.getBoolean("showActionBarClose");
            }
            if (obj.containsKey("isNotPulldown")) {
                config.isNotPulldown = obj.getBoolean("isNotPulldown");
            }
        } catch (Exception e) {
            Logger2.error("WebViewConfigUtils", "read url config error:" + e.toString());
        }
    }
}
