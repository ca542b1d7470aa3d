/*
 * Loads and caches, per ticker, which brokers may trade it, and merges concurrent requests for the
 * same ticker. loadPermissions answers at once when trading is off, when the ticker is empty, or
 * when a usable cache entry exists. Otherwise it queues the callback and starts one request per
 * cache key. On success it normalizes broker ids, drops brokers the region does not support,
 * builds a TickerTradeCache and notifies every queued callback. Cache keys combine login name,
 * ticker and device id, so entries from different users stay apart. All maps are plain HashMaps
 * with no locking.
 */
package com.talvidor.library.trade.mananger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.text.span.DrawableSuffixSpan;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.view.title.OrderPageType;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 品种 + broker 维度的交易权限管理器
 * 负责：加载交易权限、缓存管理、相同 key 的回调合并，避免重复请求
 */
public class BrokerPermissionManager {
    /**
     * Lazily created singleton; getInstance is synchronized, but the instance methods are not.
     */
    private static BrokerPermissionManager instance;

    // 交易权限缓存，key 由 buildCacheKey 生成，存储品种+broker的交易权限
    private HashMap<String, TickerTradeCache> accountCache = new HashMap<>();


    // 待完成的回调列表，相同 key 多次 loadPermissions 调用时合并回调
    private HashMap<String, List<PermissionCallback>> pendingCallbacks = new HashMap<>();
    // 每个 cacheKey 的加载中标志
    private HashMap<String, Boolean> loadingFlags = new HashMap<>();

    public interface PermissionCallback {
        /**
         * 权限加载完成。cache 可能为 null。
         */
        void onPermissionsLoaded(TickerTradeCache cache);

        void onLoadFailed(String loginTips);
    }

    private BrokerPermissionManager() {
    }

    public static synchronized BrokerPermissionManager getInstance() {
        if (instance == null) {
            instance = new BrokerPermissionManager();
        }
        return instance;
    }

    /**
     * 加载交易权限（带缓存检查）
     *
     * @param context           上下文
     * @param tickerId          品种ID
     * @param checkCacheExpired 为 true 时跳过缓存直接请求
     * @param callback          回调
     */
    public void loadPermissions(Context context, String tickerId, boolean checkCacheExpired, PermissionCallback callback) {
        // Callers get a null cache both when trading is hidden and when the ticker is empty, so
        // null means no permissions, not a failure.
        if (!TalvidorTradeApi.isShowTradeModel() || StringUtils.isEmpty(tickerId)) {
            callback.onPermissionsLoaded(null);
            return;
        }

        TickerTradeCache cacheInfo = getCachedInfo(tickerId);
        // A cache hit answers synchronously and never touches pendingCallbacks or loadingFlags.
        if (!checkCacheExpired && cacheInfo != null && cacheInfo.isCacheAvailable()) {
            callback.onPermissionsLoaded(cacheInfo);
            return;
        }

        // 注册回调（同 key 合并）
        addCallback(tickerId, callback);

        // Pending callbacks are keyed by tickerId, while the loading flag uses the full cache key,
        // which also holds the user name and device id.
        String cacheKey = buildCacheKey(tickerId);
        Boolean isLoading = loadingFlags.get(cacheKey);
        // A second call made while a request is in flight only queues its callback. For example,
        // three calls before the response arrives give one request and three notifications.
        if (isLoading != null && isLoading) {
            // 已在加载中，回调已注册，等待结果即可
            return;
        }
        // The flag is set before the request starts and reset in both onError and onSuccess, so a
        // later call can load again.
        loadingFlags.put(cacheKey, true);

        ApiCallback<TickerPermission> apiCallback = new ApiCallback<TickerPermission>() {
            @Override
            public void onError(ErrorResponse errorResponse) {
                loadingFlags.put(cacheKey, false);
                // Every queued callback gets onLoadFailed with the server message, the queue is
                // cleared, and nothing is cached.
                notifyFailure(tickerId, errorResponse.msg);
            }

            @Override
            public void onSuccess(retrofit2.Call<TickerPermission> call, TickerPermission transInfo) {
                loadingFlags.put(cacheKey, false);
                // A missing or empty list is reported as a null cache and is not stored, so the
                // next call requests again.
                if (transInfo == null || CollectionUtils.isEmpty(transInfo.permissions)) {
                    notifySuccess(tickerId, null);
                    return;
                }

                // brokerId 为 12 时改用 subBrokerId
                for (TradePermission permission : transInfo.permissions) {
                    // Entries with broker id 12 take their subBrokerId and skip the remap below;
                    // other ids accepted by isBrokerGroup13Id are rewritten by
                    // TradeHelper.remapBrokerIdForOrder.
                    if (permission != null && permission.brokerId == 12) {
                        permission.brokerId = permission.subBrokerId;
                        continue;
                    }

                    if (permission != null && TradeHelper.isBrokerGroup13Id(permission.brokerId)) {
                        TradeHelper.remapBrokerIdForOrder(permission);
                    }
                }

                // 按区域过滤：丢弃当前 region 不支持的 broker
                filterSupportedBrokers(transInfo.permissions);

                // hasType is true when at least one remaining permission has a non-empty types
                // string; it is passed into the cache.
                boolean hasType = false;
                for (TradePermission permissionInfo : transInfo.permissions) {
                    if (permissionInfo != null && !TextUtils.isEmpty(permissionInfo.types)) {
                        hasType = true;
                        break;
                    }
                }

                // The cache holds the same filtered, remapped list that was changed in place
                // above, so callers read those objects.
                TickerTradeCache cacheInfo = new TickerTradeCache(hasType, System.currentTimeMillis(), transInfo.ticker, transInfo.permissions);
                cacheInfo.isFromServer = true;
                // 取第一个匹配的 broker 的拒绝原因作为 wbNotSupportTips
                for (TradePermission permission : transInfo.permissions) {
                    // Only the first permission that passes these broker id checks sets
                    // wbNotSupportTips; it stays null when none matches or when
                    // buildDenyReasonText returns null.
                    if (permission != null && (TradeHelper.isBroker8Or80Id(permission.brokerId) || TradeHelper.isAuBrokerIdSet(permission.brokerId))) {
                        cacheInfo.wbNotSupportTips = buildDenyReasonText(context, permission);
                        break;
                    }
                }

                // Stored under a key built now, so it reflects the login state when the response
                // arrives, not when the request started.
                putCache(tickerId, cacheInfo);
                notifySuccess(tickerId, cacheInfo);
            }
        };

        // The SG region with the migration switch on uses the SG API; every other case uses the
        // global API, and both get the same callback.
        if (RegionManager.getInstance().isSgRegion()
                && ABTestManager.getInstance().isSgGlobalApiMigrateEnabled()) {
            com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis.getTickerBrokerTradeEnableList(tickerId, apiCallback);
        } else {
            com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests.getTickerBrokerTradeEnableList(tickerId, apiCallback);
        }
    }

    /**
     * 按当前区域支持的 broker ID 集合过滤权限列表，移除接口返回但当前 region 不支持的 broker
     */
    private void filterSupportedBrokers(List<TradePermission> permissions) {
        // Removes entries in place through the iterator, so the caller's list itself shrinks; null
        // entries are removed as well.
        if (CollectionUtils.isEmpty(permissions)) {
            return;
        }
        Iterator<TradePermission> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            TradePermission permission = iterator.next();
            if (permission == null || !com.talvidor.library.trade.mananger.account.BrokerIdsByRegion.getInstance().isBrokerIdSupported(permission.brokerId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Creates the list on first use for a ticker; the same callback added twice is notified twice.
     */
    private void addCallback(String tickerId, PermissionCallback callback) {
        List<PermissionCallback> list = pendingCallbacks.get(tickerId);
        if (list == null) {
            list = new ArrayList<>();
            pendingCallbacks.put(tickerId, list);
        }
        list.add(callback);
    }

    private void clearCallbacks(String tickerId) {
        List<PermissionCallback> list = pendingCallbacks.get(tickerId);
        if (list != null) {
            list.clear();
        }
        // Clears and removes the entry, so a later load starts a fresh list.
        pendingCallbacks.remove(tickerId);
    }

    /**
     * Null callbacks are skipped, and the queue is cleared afterwards even when it was empty.
     */
    private void notifySuccess(String tickerId, TickerTradeCache cache) {
        List<PermissionCallback> list = pendingCallbacks.get(tickerId);
        if (!CollectionUtils.isEmpty(list)) {
            for (PermissionCallback cb : list) {
                if (cb != null) {
                    cb.onPermissionsLoaded(cache);
                }
            }
        }
        clearCallbacks(tickerId);
    }

    private void notifyFailure(String tickerId, String msg) {
        List<PermissionCallback> list = pendingCallbacks.get(tickerId);
        if (!CollectionUtils.isEmpty(list)) {
            for (PermissionCallback cb : list) {
                if (cb != null) {
                    cb.onLoadFailed(msg);
                }
            }
        }
        clearCallbacks(tickerId);
    }

    /**
     * Returns null unless the permission is denied with a reason, and returns the plain reason
     * when the link text or URL is missing. Otherwise it returns the reason followed by the link
     * text, with spans over the link text only. Example: a reason of length 20 and link text of
     * length 6 give spans from 20 to 26, or from 21 to 27 when a newline is inserted.
     */
    private CharSequence buildDenyReasonText(Context context, TradePermission permission) {
        if (!permission.tradeDeny || TextUtils.isEmpty(permission.denyReasonStr)) return null;
        if (TextUtils.isEmpty(permission.denyReasonUrlTxt) || TextUtils.isEmpty(permission.denyReasonUrl)) {
            return permission.denyReasonStr;
        }
        int start = permission.denyReasonStr.length();
        int end = start + permission.denyReasonUrlTxt.length();
        String url = permission.denyReasonUrl;
        SpannableString spanString;
        int lineCount = calcLineCount(context, permission.denyReasonStr);
        // If appending the link text would change the line count, the link moves to its own line
        // after a newline, and start and end shift by one to skip that newline.
        if (lineCount != calcLineCount(context, permission.denyReasonStr + permission.denyReasonUrlTxt)) {
            spanString = new SpannableString(permission.denyReasonStr + "\n" + permission.denyReasonUrlTxt);
            start++;
            end++;
        } else {
            spanString = new SpannableString(permission.denyReasonStr + permission.denyReasonUrlTxt);
        }
        List<Object> spans = new ArrayList<>();

        // Only on the lite page type does the link also get a tinted arrow icon span; the
        // clickable color span is added in every case.
        if (OrderPageType.getPageType() == "lite") {
            Drawable jumpArrowIcon = BaseApplication.instance.getDrawable(R.drawable.icon_xiao_jiantou_16);
            if (jumpArrowIcon != null) {
                // The bounds are given in dp and converted to pixels before the suffix span draws
                // the icon.
                jumpArrowIcon.setBounds(DisplayKt.dpToPx(-2), DisplayKt.dpToPx(2), DisplayKt.dpToPx(14), DisplayKt.dpToPx(14));
                jumpArrowIcon.setTint(ResourceKt.getDefaultColor(com.talvidor.resource.R.attr.cg006));
            }
            DrawableSuffixSpan drawableSpan = new DrawableSuffixSpan(ResourceKt.getDefaultColor(com.talvidor.resource.R.attr.cg006), jumpArrowIcon);
            spans.add(drawableSpan);
        }

        ClickableColorSpan colorSpan = new ClickableColorSpan(context) {
            @Override
            public void onClick(View widget) {
                // Tapping the link text opens the deny reason URL in a web view.
                JumpRouter.jump(widget.getContext(), ActionCollection.getWebViewUrl(url, ""));
            }
        };
        spans.add(colorSpan);

        for (Object span : spans) {
            spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    private int calcLineCount(Context context, String text) {
        // The available width is taken as the screen width minus the page margin on both sides and
        // a further dd24, measured at text size dd12; both calls in buildDenyReasonText use these
        // same values.
        int contentWidth = ScreenUtils.getScreenWidth(context)
                - ThemeUtils.resolveThemeDimenPixelSize(context, com.talvidor.resource.R.attr.page_margin) * 2
                - context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24);
        TextPaint paint = new TextPaint();
        paint.setTextSize(context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12));
        try {
            StaticLayout staticLayout = new StaticLayout(text, paint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            return staticLayout.getLineCount();
        } catch (Exception e) {
            // A failed layout counts as one line; if both measurements fail, they match and no
            // newline is inserted.
            return 1;
        }
    }

    public TickerTradeCache getCachedInfo(String tickerId) {
        return accountCache.get(buildCacheKey(tickerId));
    }

    /**
     * Drops cached permissions only; pending callbacks and loading flags are kept.
     */
    public void clearCache() {
        if (accountCache != null) {
            accountCache.clear();
        }
    }

    public void putCache(String tickerId, TickerTradeCache cacheInfo) {
        accountCache.put(buildCacheKey(tickerId), cacheInfo);
    }

    /**
     * A user name U and ticker T give U + T + device id, joined with no separator; logged-out
     * users share the "not_login" prefix.
     */
    private String buildCacheKey(String tickerId) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return loginService != null && loginService.isLoggedIn()
                ? loginService.getUsername() + tickerId + DeviceUtils.getDeviceId()
                : "not_login" + tickerId + DeviceUtils.getDeviceId();
    }
}
