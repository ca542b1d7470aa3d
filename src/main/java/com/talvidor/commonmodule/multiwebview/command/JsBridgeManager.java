/*
 * Central entry point for page bridge calls. A lazily created singleton holds command groups by
 * lowercased name, and dispatch routes each action to its handler on TaskExecutor. It also offers
 * helpers the web layer calls: feature switches from AB tests and app config, HTTP DNS lookups,
 * region config, test links, and login listener registration through LoginService. Further helpers
 * open web or trade pages from JSON, perform route jumps, report exceptions, and add, remove or
 * check favorites against the user API.
 */
package com.talvidor.commonmodule.multiwebview.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config.ConfigWrapper;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.FavoritesBean;
import com.talvidor.commonmodule.tip.messageTips.UrlJumpHandler;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.js.BaseJsBridging;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.networkapi.config.HostConfig.ApiType;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.webview.LinkList;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class JsBridgeManager {
    /**
     * volatile makes the fully built instance visible to other threads for the double-checked
     * locking in getInstance.
     */
    private static volatile JsBridgeManager instance;
    /**
     * Keys are lowercased group names; the constructor fills this map.
     */
    private Map<String, CommandGroup> commandGroups = new HashMap<>();

    private JsBridgeManager() {
        registerGroup(CommonCommandGroup.class);
        registerGroup(H5CommandGroup.class);
    }

    public static JsBridgeManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (JsBridgeManager.class) {
                if (instance == null) {
                    instance = new JsBridgeManager();
                }
            }
        }
        return instance;
    }

    private void registerGroup(Class<? extends CommandGroup> clazz) {
        try {
            // Needs an accessible no-arg constructor. On failure the group is skipped, and
            // dispatch then reports false for its name.
            CommandGroup group = clazz.newInstance();
            commandGroups.put(group.getGroupName().toLowerCase(), group);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void dispatch(final Context context, final View sourceView, String actionGroup, final String action, final String callback, final Map params, final ErrorCallback errorCallback) {
        // Without a group name, the caller gets false right away.
        if (CollectionUtils.isEmpty(actionGroup)) {
            errorCallback.onResult(false);
            return;
        }
        // The callback name is copied into the caller's params map only when both params and
        // callback are non-empty, and commands read it as "callback". For example, params {"a":1}
        // with callback "cb" becomes {"a":1,"callback":"cb"}. With empty params the callback is
        // dropped.
        if (!CollectionUtils.isEmpty(params) && !CollectionUtils.isEmpty(callback)) {
            params.put("callback", callback);
        }
        // 具体命令处理
        final CommandGroup group = commandGroups.get(actionGroup.toLowerCase());
        // An unknown group or action reports false synchronously. A found handler runs later on
        // TaskExecutor and reports its own result, so dispatch returns before the command runs.
        if (group == null || group.getCommands().get(action) == null) {
            errorCallback.onResult(false);
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommandHandler commandHandler = group.getCommands().get(action);
                commandHandler.handle(context,sourceView,params,errorCallback);
            }
        });
    }

    public boolean isSecurityConfigEnabled() {
        // true is passed as the fallback value when the AB test has no entry.
        return ABTestManager.getInstance().getBoolean("talvidor_webview_security_config", true);
    }
    public boolean isOffsiteStrictEnabled() {
        return ABTestManager.getInstance().getBoolean("wb_offsite_strict_config", true);
    }

    public boolean isHttpDnsEnabled() {
        // false is passed as the fallback, so HTTP DNS for pages stays off unless the config
        // switch is set.
        return AppConfigManager.getInstance().getBooleanConfig("h5.httpdns.switch", false);
    }

    public List<String> getHttpDnsHosts(String url) {
        return DnsManager.getIps(url);
    }

    //获取区域配置
    public void getRegionConfig(TreatyAuthManager.ResultCallback2<Boolean> callback) {
        TreatyAuthManager.getInstance().getRegionConfig(callback);
    }

    //获取测试链接
    public List<String> getTestLinks() {
        ConfigWrapper<LinkList> listConfigWrapper = AppConfigManager.getInstance().getConfigObject(
                "app.test.testlink", new TypeReference<ConfigWrapper<LinkList>>() {
                });
        // Returns the configured list only if the wrapper exists, is enabled and holds a non-empty
        // linkList. Otherwise it returns a fresh empty list, never null.
        if (listConfigWrapper != null && listConfigWrapper.enable && listConfigWrapper.data != null && !CollectionUtils.isEmpty(listConfigWrapper.data.linkList)) {
            return listConfigWrapper.data.linkList;
        }
        return new ArrayList<>();
    }

    /**
     * The page's login and logout events reach loginListener until removeLoginListener.
     */
    public void registerLoginListener(LoginListener loginListener) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Without a registered LoginService, the listener is silently not added;
        // removeLoginListener behaves the same way.
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
        }
    }

    //移除loginlistener
    public void removeLoginListener(LoginListener loginListener) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.removeLoginListener(loginListener);
        }
    }

    public void openWeb(final String json, final Context context, final CloseCallback closeCallback, final WebView webView) {
        // Parsing and routing run on TaskExecutor, so openWeb returns at once. Any exception,
        // including a parse failure or a null parsed result, is logged and swallowed.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("BaseJsBridging", "js mCall app openWeb");
                try {
                    BaseJsBridging.WebViewParams params = JSON.parseObject(json, BaseJsBridging.WebViewParams.class);
                    if (params.isTrade) {
                        TradeService tradeManagerService = ServiceRegistry.getInstance().getService(TradeService.class);
                        if (tradeManagerService != null) {
                            // A brokerId of 0 or less without a password check opens the trade
                            // page directly, and closes the current page if closeCurrent is set.
                            // Otherwise isTradeAllowedWithFlag decides, and the current page
                            // closes only when it returns true and closeCurrent is set.
                            if (params.brokerId <= 0 && !params.isNeedCheckPwd) {
                                tradeManagerService.openTradeWithFlag(context, params.url, params.isNeedHelp);
                                if (params.closeCurrent && closeCallback != null) {
                                    closeCallback.onClose();
                                }
                            } else if (tradeManagerService.isTradeAllowedWithFlag(context,
                                    params.url, params.brokerId, params.isNeedLink) && params.closeCurrent) {
                                if (closeCallback != null) {
                                    closeCallback.onClose();
                                }
                            }
                        } else {
                            Logger2.error("BaseJsBridging", "deal openWeb error: ITradeManagerService is null");
                        }
                    } else {
                        // browser true hands the URL to the system with an ACTION_VIEW intent.
                        if (params.browser) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(params.url));
                            context.startActivity(intent);
                        } else if (!UrlJumpHandler.handleUrl(context, params.url)) {
                            WebViewConfig configure = new WebViewConfig();
                            configure.isSilentStyle = params.silent;
                            configure.supportTheme = params.supportTheme;
                            configure.statusBarIconColor = params.statusBarIconColor;
                            configure.silentNavHeight = params.silentNavHeight;
                            configure.isNeedShare = params.canShare;
                            configure.isNeedPullDownRefresh = params.canRefresh;
                            configure.isNeedAddParams = params.appendCommParams;
                            // On CN legacy builds with a WebView at hand, the jump also receives
                            // that WebView.
                            if (BaseApplication.instance.isCnLegacy() && webView != null) {
                                JumpRouter.jump(webView, context, ActionCollection.webViewUrl(params.url, configure));
                            } else {
                                JumpRouter.jump(context, ActionCollection.webViewUrl(params.url, configure));
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("BaseJsBridging", "deal openWeb error:" + e.toString());
                }
            }
        });
    }

    public void reportException(Exception e) {
        BaseApplication.instance.handleException(e);
    }

    public void jumpTo(final Context context, final String url, final int source) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The int source is passed as text, so 3 becomes "3". The jump runs on
                // TaskExecutor, after jumpTo has returned.
                JumpRouter.jump(context, url, String.valueOf(source));
            }
        });
    }

    public void jumpToWithFlags(final Context context, final String url, final int source, final int flags) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Same as jumpTo, plus the caller's flags, with null as the first argument.
                JumpRouter.jump(null, context, url, String.valueOf(source), flags);
            }
        });
    }

    public void addFavorite(long id, NetworkCallback<FavoritesBean> networkCallback) {
        UserApiInterface apiInterface = ApiServiceFactory.getInstance().create(UserApiInterface.class, DnsManager.getUrl(ApiType.USERAPI));
        Map<String, Object> params = new HashMap<>();
        // Sends {"type":1,"refUuid":id} as JSON. The same type, 1, is used in checkFavorite. The
        // result arrives asynchronously through enqueue.
        params.put("type", 1);
        params.put("refUuid", id);
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params));
        apiInterface.addFavorites(body).enqueue(networkCallback);
    }

    public void removeFavorites(List<String> ids, NetworkCallback<Void> networkCallback) {
        UserApiInterface apiInterface = ApiServiceFactory.getInstance().create(UserApiInterface.class, DnsManager.getUrl(ApiType.USERAPI));
        Map<String, Object> params = new HashMap<>();
        List<Long> longList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(ids)) {
            for (String id : ids) {
                // Non-numeric ids are skipped. For example, ["12","x","7"] sends {"ids":[12,7]},
                // and a null or empty list sends an empty ids array.
                if (NumberUtils.isNumeric(id)) {
                    longList.add(NumberUtils.parseLong(id));
                }
            }
        }
        params.put("ids", longList);
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJsonCompact(params));
        apiInterface.deleteFavorites(body).enqueue(networkCallback);
    }

    public void checkFavorite(long tickerId, NetworkCallback<Long> networkCallback) {
        UserApiInterface apiInterface = ApiServiceFactory.getInstance().create(UserApiInterface.class, DnsManager.getUrl(ApiType.USERAPI));
        Map<String, String> params = new HashMap<>();
        // Sent as string params, so tickerId 42 gives refUuid "42" with type "1".
        params.put("type", "1");
        params.put("refUuid", String.valueOf(tickerId));
        apiInterface.isFavorite(params).enqueue(networkCallback);
    }

    /**
     * Called by openWeb on the trade path to close the calling page.
     */
    public interface CloseCallback {
        void onClose();
    }
}
