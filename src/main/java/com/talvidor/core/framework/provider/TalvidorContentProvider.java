/*
 * Lets other processes read values from the app's registered services and trigger some of their
 * actions, using nothing but query() calls on an Android ContentProvider. A static block registers
 * the numeric paths 100 through 176 under one authority with a UriMatcher, so the path of each
 * request Uri picks an integer code. query() maps each code to a call on PreferenceService,
 * AppInfoService or LoginService, to a reporting call, or to the user region singleton, looking
 * each service up in ServiceRegistry at call time. Getters wrap their result in a one-row,
 * one-column cursor built by singleValueCursor. Actions take their inputs from selectionArgs and
 * return null. insert, update and delete are not supported, so query is the only entry point that
 * does anything.
 */
package com.talvidor.core.framework.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.statistics.webullreport.EventBatch;
import com.talvidor.core.statistics.webullreport.dispatch.ReportRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringFormatter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

/**
 * Apart from the static matcher, the provider keeps no state: every query fetches its service
 * again from ServiceRegistry and caches nothing between calls.
 */
public class TalvidorContentProvider extends ContentProvider {

    /**
     * URI的一个构成包括三个部分:schema, authority, path 需要注意的是authority与uri.provider对应关系
     * urimatch匹配uri分为2步完成，
     * 1：通过addURI将authority字符串先转换为match，将后面的字符串转换为Integer类型的code 2：通过match将字符串匹配为code
     */

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Registers 77 codes, 100 to 176 inclusive. Codes 117 and 152 are registered but have no
        // branch in query, so they match and still return null.
        for (int i = 100; i <= 176; i++) {
            // Each code is registered both as its own path and as its own result, so the matcher
            // needs no separate table.
            registerMatchCode(i);
        }
    }

    /**
     * 向match中注入code，有点类似map，通过match后面添加的match数字，返回对应的code
     */
    private static void registerMatchCode(int code) {
        uriMatcher.addURI("org.quadarix.stocks.data", String.valueOf(code), code);
    }

    /**
     * No setup is needed here, because services are fetched in query only when a request arrives.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * No MIME type is reported for any Uri. The cursors carry a single untyped value column.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Like update and delete, this throws on every call. Callers that want to change state use the
     * action codes of query instead, passing their inputs in selectionArgs.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Rejects every delete. Nothing this provider exposes can be removed through it.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Rejects every update. Setter-style codes in query, such as 155, 157 and 165, do that job.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 利用UriMatcher进行URI解析匹配，然后通过service读取相应的信息并将其封装到MatrixCursor中返回
     * 当服务不可用或调用方传递的参数不正确时，返回null
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Starts at 0, which no branch tests. A failure before the match therefore cannot select a
        // branch.
        int matchCode = 0;
        try {
            // An unregistered Uri yields -1, which matches no branch and falls through to the null
            // return at the end.
            matchCode = uriMatcher.match(uri); // 获取uri的最后一个参数
            // 空实现的服务不参与处理
            if (matchCode == 100) {
                // Each getter branch follows the same pattern: fetch the service, skip it when it
                // is null or an EmptyPreferenceService, otherwise return its value. A skipped
                // service leaves the chain and ends in a null return, so a null cursor means the
                // service was unavailable.
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    // The value is passed as an Object and stored as is in the MatrixCursor, so
                    // its Java type depends on the getter.
                    return this.singleValueCursor(preferenceService.getAccountName());
                }
            } else if (matchCode == 101) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getCount());
                }
            } else if (matchCode == 102) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getLevel());
                }
            } else if (matchCode == 103) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    // App-level values from AppInfoService are handled by codes 103 to 116 and
                    // code 171. They follow the same null and Empty check, using
                    // EmptyAppInfoService.
                    return this.singleValueCursor(appInfoService.getAppCode());
                }
            } else if (matchCode == 104) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getApiUserAgent());
                }
            } else if (matchCode == 105) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getApiUserAgent());
                }
            } else if (matchCode == 106) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getApiSuffix());
                }
            } else if (matchCode == 107) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getApiSuffix());
                }
            } else if (matchCode == 108) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getApi2Suffix());
                }
            } else if (matchCode == 110) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getApiOpenSuffix());
                }
            } else if (matchCode == 111) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    // Boolean results are stored as Boolean objects. MatrixCursor.getString
                    // returns "true" or "false" for them, so a client should read them as strings
                    // and parse them, not use getInt.
                    return this.singleValueCursor(appInfoService.isCatalogEnabled());
                }
            } else if (matchCode == 112) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.isPad());
                }
            } else if (matchCode == 113) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getChannel());
                }
            } else if (matchCode == 114) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getRichClient());
                }
            } else if (matchCode == 109) {
                // The chain does not follow numeric order (109 comes after 114, 173 before 144,
                // 176 before 175). The codes are all distinct, so each code reaches exactly one
                // branch whatever the order, and the order only changes how many comparisons run.
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getApiProductSuffix());
                }
            } else if (matchCode == 115) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getMobUrl());
                }
            } else if (matchCode == 116) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.getQtMobUrl());
                }
            } else if (matchCode == 118) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getInterval());
                }
            } else if (matchCode == 119) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getFrequency());
                }
            } else if (matchCode == 120) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getStatus());
                }
            } else if (matchCode == 121) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isReady());
                }
            } else if (matchCode == 122) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getName());
                }
            } else if (matchCode == 123) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getCode());
                }
            } else if (matchCode == 124) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getLabel());
                }
            } else if (matchCode == 125) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getPriority());
                }
            } else if (matchCode == 126) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getIndex());
                }
            } else if (matchCode == 127) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getDescription());
                }
            } else if (matchCode == 128) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isVisible());
                }
            } else if (matchCode == 129) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getKey());
                }
            } else if (matchCode == 130) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    // Action codes such as 130, 131, 138 and 139 call a method and return no
                    // cursor. The caller gets null whether the call ran or the service was
                    // unavailable, so success cannot be told apart from absence.
                    preferenceService.load();
                }
            } else if (matchCode == 131) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    preferenceService.save();
                }
            } else if (matchCode == 132) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isValid());
                }
            } else if (matchCode == 133) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isOpened());
                }
            } else if (matchCode == 134) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getText());
                }
            } else if (matchCode == 135) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getColor());
                }
            } else if (matchCode == 136) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getUrl());
                }
            } else if (matchCode == 137) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getTitle());
                }
            } else if (matchCode == 138) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    // Only the service's own method runs here, with no result passed back. The
                    // caller must query the related getter codes again to see any effect.
                    preferenceService.resetCache();
                }
            } else if (matchCode == 139) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    preferenceService.resetDefaults();
                }
            } else if (matchCode == 140) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isEnabled());
                }
            } else if (matchCode == 141) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isFirstLaunch());
                }
            } else if (matchCode == 142) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getDefaultPortfolioId());
                }
            } else if (matchCode == 143) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isNotificationEnabled());
                }
            } else if (matchCode == 173) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isSound());
                }
            } else if (matchCode == 144) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isVibrate());
                }
            } else if (matchCode == 145) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isPushEnabled());
                }
            } else if (matchCode == 146) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.getToken());
                }
            } else if (matchCode == 147) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isAutoRefresh());
                }
            } else if (matchCode == 148) {
                PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
                if (preferenceService != null && !(preferenceService instanceof EmptyPreferenceService)) {
                    return this.singleValueCursor(preferenceService.isLocked());
                }
            } else if (matchCode == 149) {
                // Defaults to false when selectionArgs is null or empty. Boolean.parseBoolean
                // returns true only for "true", ignoring case, so an argument of "1" or "yes" also
                // gives false.
                boolean loginFlag = !CollectionUtils.isEmpty(selectionArgs) ? Boolean.parseBoolean(selectionArgs[0]) : false;
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    // The parsed flag is forwarded and the service's answer is returned as the
                    // cursor value.
                    return this.singleValueCursor(loginService.hasAccountFlag(loginFlag));
                }
            } else if (matchCode == 150) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    // Login-related codes, from 149 to 176 excluding the reporting and region
                    // codes, use the same skip rule with EmptyLoginService.
                    return this.singleValueCursor(loginService.isLoggedIn());
                }
            } else if (matchCode == 151) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    // The session object is turned into text because a MatrixCursor column can
                    // only hand a client strings, numbers or blobs, not an arbitrary object.
                    UserInfo user = loginService.getSession();
                    if (null != user) {
                        return this.singleValueCursor(JsonUtils.toJson(user));
                    }
                    // A missing session gives an empty string, not null. A client can therefore
                    // tell "service present, no user" (an empty value) from "service unavailable"
                    // (a null cursor).
                    return this.singleValueCursor("");
                }
            } else if (matchCode == 153) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    return this.singleValueCursor(loginService.getUserId());
                }
            } else if (matchCode == 154) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    return this.singleValueCursor(loginService.getUsername());
                }
            } else if (matchCode == 155) {
                // The token is set only when at least one argument is given. Only the first
                // argument is used and any others are ignored.
                if (!CollectionUtils.isEmpty(selectionArgs)) {
                    LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                    if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                        String startAnim = selectionArgs[0];
                        loginService.setToken(startAnim);
                    }
                }
            } else if (matchCode == 156) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    loginService.logout();
                }
            } else if (matchCode == 157) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    // This code has two behaviours. With an argument it calls setGuest with the
                    // parsed boolean, for example "true" gives setGuest(true). With no arguments
                    // it calls restoreSession instead.
                    if (!CollectionUtils.isEmpty(selectionArgs)) {
                        String ints = selectionArgs[0];
                        loginService.setGuest(Boolean.parseBoolean(ints));
                    } else {
                        loginService.restoreSession();
                    }
                }
            } else if (matchCode == 158) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    // No arguments are read. The call happens only when a real LoginService is
                    // registered.
                    loginService.showLoginDialog();
                }
            } else if (matchCode == 159) {
                // Checks the arguments before looking up the service, so an empty call does no
                // registry lookup at all.
                if (!CollectionUtils.isEmpty(selectionArgs)) {
                    LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                    if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                        String user = selectionArgs[0];
                        // The first argument must be JSON for a UserInfo. Only a non-null result
                        // from fromJson is passed to addSessionListener.
                        UserInfo tmp = JsonUtils.fromJson(user, UserInfo.class);
                        if (null != tmp) {
                            loginService.addSessionListener(tmp);
                        }
                    }
                }
            } else if (matchCode == 160) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    loginService.onLogoutSuccess();
                }
            } else if (matchCode == 161) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                // Uses the same argument rule as code 159, but tests it after the service check,
                // in a single condition.
                if (loginService != null && !(loginService instanceof EmptyLoginService)
                        && !CollectionUtils.isEmpty(selectionArgs)) {
                    String user = selectionArgs[0];
                    UserInfo tmp = JsonUtils.fromJson(user, UserInfo.class);
                    if (null != tmp) {
                        loginService.removeSessionListener(tmp);
                    }
                }
            } else if (matchCode == 162) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    loginService.onRegisterSuccess();
                }
            } else if (matchCode == 163) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    loginService.onCancelLogin();
                }
            } else if (matchCode == 164) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    loginService.openAccountCenter();
                }
            } else if (matchCode == 165) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    // Reads two booleans, the first and second selection arguments in that order.
                    // For example ["true","false"] calls setLoginState(true, false).
                    loginService.setLoginState(
                            Boolean.parseBoolean(selectionArgs[0]),
                            Boolean.parseBoolean(selectionArgs[1]));
                }
            } else if (matchCode == 166) {
                // Requires exactly three arguments, passed in order to the static reporting call.
                // Any other count is ignored without notice, and no service check applies.
                if (!CollectionUtils.isEmpty(selectionArgs) && selectionArgs.length == 3) {
                    TalvidorReportManager.reportPageView(selectionArgs[0], selectionArgs[1], selectionArgs[2]);
                }
            } else if (matchCode == 167) {
                if (!CollectionUtils.isEmpty(selectionArgs) && selectionArgs.length == 3) {
                    // The second argument is parsed as a long, with -1L as the fallback value. -1
                    // doubles as the "no value" marker, so an explicit "-1" is skipped just like a
                    // fallback result.
                    long gtime = StringFormatter.parseLong(selectionArgs[1], -1L);
                    if (gtime != -1L) {
                        // For example ["home","3500","x"] reports 3500 for page "home", while
                        // ["home","abc","x"] reports nothing whenever the parse falls back to -1.
                        TalvidorReportManager.reportPageResidenceWithInfo(selectionArgs[0], gtime, selectionArgs[2]);
                    }
                }
            } else if (matchCode == 168) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    loginService.clearAccount();
                }
            } else if (matchCode == 169) {
                // Requires exactly one argument, and that argument must pass the isEmpty check. It
                // is parsed as JSON into an EventBatch and handed to the ReportRouter singleton
                // only when parsing yields an object.
                if (!CollectionUtils.isEmpty(selectionArgs) && selectionArgs.length == 1
                        && !CollectionUtils.isEmpty(selectionArgs[0])) {
                    EventBatch cookie = JsonUtils
                            .fromJson(selectionArgs[0], EventBatch.class);
                    if (cookie != null) {
                        ReportRouter.INSTANCE.report(cookie);
                    }
                }
            } else if (matchCode == 170) {
                // Needs no service lookup, because UserRegionId is read from its own singleton.
                // This code returns a cursor whenever the call does not throw.
                return this.singleValueCursor(
                        UserRegionId.getInstance().getRegionId());
            } else if (matchCode == 171) {
                AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
                if (appInfoService != null && !(appInfoService instanceof EmptyAppInfoService)) {
                    return this.singleValueCursor(appInfoService.isNotifyEnabled());
                }
            } else if (matchCode == 172) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    return this.singleValueCursor(loginService.getAccountId());
                }
            } else if (matchCode == 174) {
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    return this.singleValueCursor(loginService.isSessionValid());
                }
            } else if (matchCode == 176) {
                // Uses the same defaulting as code 149: a missing argument means false.
                boolean attach = !CollectionUtils.isEmpty(selectionArgs) ? Boolean.parseBoolean(selectionArgs[0]) : false;
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    loginService.setAutoLogin(attach);
                }
            } else if (matchCode == 175) {
                // Same default-to-false rule as code 176, written out with an if statement.
                boolean tokenState = false;
                if (!CollectionUtils.isEmpty(selectionArgs)) {
                    tokenState = Boolean.parseBoolean(selectionArgs[0]);
                }
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService != null && !(loginService instanceof EmptyLoginService)) {
                    loginService.setRememberMe(tokenState);
                }
            }

            // Reached by every action code, by codes with no branch, by -1 for unmatched Uris, and
            // by any getter whose service was skipped.
            return null;
        } catch (Exception e) {
            // Any exception thrown by a branch is printed here and the method returns null. This
            // includes a parse failure, or an index past the end of selectionArgs. The caller sees
            // the same result as for an unavailable service.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a cursor with one column named "value" and exactly one row. A client calls
     * moveToFirst and reads column 0. A null value still produces a row, and getString then
     * returns null for it.
     */
    private Cursor singleValueCursor(Object value) {
        String columns[] = {"value"};
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        matrixCursor.addRow(new Object[]{value});
        return matrixCursor;
    }
}
