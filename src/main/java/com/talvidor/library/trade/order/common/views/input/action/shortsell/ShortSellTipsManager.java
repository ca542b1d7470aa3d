/*
 * Process-wide store of per-ticker, per-broker short-sell tip data and the listeners waiting on
 * it. refreshTips asks BrokerPermissionManager for a ticker's permissions, and the result is
 * turned into tip entries keyed by ticker and broker. These entries are persisted through
 * CacheManager as JSON, and then each listener registered for that ticker is called back on the
 * main thread. Views read the entries through hasTipFor, canShortSell and buildTipText, which for
 * live-permission brokers read BrokerPermissionManager's cache instead. A broker's tips count only
 * after setBrokerEnabled marks it, which also re-notifies listeners for every ticker.
 */
package com.talvidor.library.trade.order.common.views.input.action.shortsell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.ktx.ui.span.SpannableStringKt;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.Set;

public class ShortSellTipsManager {
    /**
     * Lazily created in getInstance; the synchronized getter keeps a single instance and a single
     * cache load.
     */
    private static ShortSellTipsManager instance;
    /**
     * Brokers switched on for tips; an absent key means disabled, and entries are only ever set to
     * true.
     */
    private final HashMap<Integer, Boolean> brokerEnabled = new HashMap<>();
    /**
     * Moves listener callbacks onto the main thread, whatever thread the permission result arrives
     * on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tip entries keyed by buildKey; loaded from the cache in the constructor and never null
     * afterwards.
     */
    private HashMap<String, ShortSellTipInfo> tipInfoMap;
    /**
     * Listeners grouped by ticker id; a group is created on first registration and kept even when
     * emptied.
     */
    private final HashMap<String, CallbackList<TipsReadyListener>> listenerMap = new HashMap<>();

    private ShortSellTipsManager() {
        loadCache();
    }

    public static synchronized ShortSellTipsManager getInstance() {
        if(instance==null){
            instance=new ShortSellTipsManager();
        }
        return instance;
    }

    /**
     * 加载缓存
     */
    private void loadCache() {
        // A missing or unparsable cache leaves the map empty rather than failing construction.
        String cache = CacheManager.getInstance().get("cache_file_short_sell_tips_show_list_v8");
        if (!TextUtils.isEmpty(cache)) {
            try {
                tipInfoMap = JSON.parseObject(cache, new TypeReference<HashMap<String, ShortSellTipInfo>>() {
                }.getType());
            } catch (Exception ignore) {
            }
        }
        if (tipInfoMap == null) {
            tipInfoMap = new HashMap<>();
        }
    }

    /**
     * Each update writes the whole map back to the cache, so a loop over several brokers rewrites
     * it once per broker.
     */
    private void saveTipInfo(String tickerId, int brokerId, ShortSellTipInfo tipInfo) {
        String key = buildKey(tickerId, brokerId);
        tipInfoMap.put(key, tipInfo);
        saveCache();
    }

    private void saveCache() {
        CacheManager.getInstance()
                .put("cache_file_short_sell_tips_show_list_v8", JSON.toJSONString(tipInfoMap));
    }

    /**
     * 刷新指定 ticker 的做空提示数据
     * @param context 上下文
     * @param tickerId 标的 ID
     */
    public void refreshTips(Context context, String tickerId) {
        // The false argument and the callback are passed through to BrokerPermissionManager; on
        // failure nothing is updated and no listener is called.
        BrokerPermissionManager.getInstance().loadPermissions(context, tickerId, false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache cache) {
                // Entries are stored before listeners are notified, so a listener reading tips in
                // onTipsReady sees the new data.
                updateTipsFromCache(tickerId, cache);
                notifyListeners(tickerId);
            }

            @Override
            public void onLoadFailed(String fallback) {

            }
        });
    }

    /**
     * This only registers the listener for the ticker; nothing is fetched until refreshTips or
     * setBrokerEnabled triggers a notification.
     */
    public void updateTipsForTicker(String tickerId, TipsReadyListener listener) {
        CallbackList<TipsReadyListener> callbackList = listenerMap.get(tickerId);
        if (callbackList == null) {
            callbackList = new CallbackList<>();
            listenerMap.put(tickerId, callbackList);
        }
        callbackList.add(listener);
    }

    public void removeTipsListener(String tickerId, TipsReadyListener listener) {
        CallbackList<TipsReadyListener> callbackList = listenerMap.get(tickerId);
        if (callbackList == null) {
            return;
        }
        callbackList.remove(listener);
    }

    private void notifyAllListeners() {
        Set<String> ids = listenerMap.keySet();
        for (String id : ids) {
            notifyListeners(id);
        }
    }

    private void notifyListeners(String tickerId) {
        CallbackList<TipsReadyListener> callbackList = listenerMap.get(tickerId);
        if (callbackList == null) {
            return;
        }
        // Each listener is posted separately to the main looper, so callbacks run after the
        // current call returns, never inside it.
        callbackList.dispatch(tipsReadyListener -> postNotify(tickerId, tipsReadyListener));
    }

    private void postNotify(final String tickerId, final TipsReadyListener tipsReadyListener) {
        mainHandler.post(() -> dispatchTipsReady(tipsReadyListener, tickerId));
    }

    private static void dispatchTipsReady(final TipsReadyListener tipsReadyListener, final String id) {
        if (tipsReadyListener != null) {
            tipsReadyListener.onTipsReady(id);
        }
    }

    /**
     * Null-safe unboxing: a broker never passed to setBrokerEnabled reads as false.
     */
    public boolean isBrokerEnabled(int brokerId) {
        Boolean enable = brokerEnabled.get(brokerId);
        return enable != null && enable;
    }

    public boolean hasTipFor(String tickerId, int brokerId) {
        String key = buildKey(tickerId, brokerId);
        ShortSellTipInfo tipInfo = tipInfoMap.get(key);
        // A key stored with a null value by updateTipsFromCache counts as no tip.
        return isBrokerEnabled(brokerId) && tipInfo != null;
    }

    public boolean canShortSell(String action, String tickerId, int brokerId) {
        // Live-permission brokers ignore the stored tips and the enabled flag and read
        // BrokerPermissionManager's cache directly.
        if (TradeHelper.usesLivePermission(brokerId) && "SHORT".equals(action)) {
            TickerTradeCache info = BrokerPermissionManager.getInstance().getCachedInfo(tickerId);
            if (info!=null&&info.enableTrade&&info.brokerEnableTrades!=null){
                // The first permission that matches the broker and has leverage data decides:
                // empty types means no, otherwise the short type must be HTB or LTB.
                for (TradePermission permission : info.brokerEnableTrades) {
                    if (permission==null||brokerId!=permission.brokerId||permission.leverage==null){
                        continue;
                    }
                    if(TextUtils.isEmpty(permission.types)) {
                        return false;
                    }
                    // htb \ LTB 才可以做空
                    return "HTB".equals(permission.leverage.shortType) || "LTB".equals(permission.leverage.shortType);
                }
            }
            // Reached when the cache is missing, trading is off, or no permission matches the
            // broker.
            return false;
        }
        String key = buildKey(tickerId, brokerId);
        ShortSellTipInfo tipInfo = tipInfoMap.get(key);
        // Other brokers need tip support, the enabled flag, the SHORT action and a stored HTB or
        // LTB entry; for example, a stored entry with isHtb false gives false.
        return TradeHelper.supportsShortSellTip(brokerId)
                && isBrokerEnabled(brokerId)
                && "SHORT".equals(action)
                && tipInfo != null
                && tipInfo.isHtb;
    }

    public boolean shouldAutoShowDialog(int brokerId) {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        // True only when the app info service exists, reports a new install and has an old version
        // code below 6010400.
        boolean earlyInstall = appInfoService != null
                && appInfoService.isNewInstall()
                && appInfoService.getOldVersionCode() < 6010400;
        return isBrokerEnabled(brokerId)
                && earlyInstall
                && !AppSettings.getInstance().getBoolean("sp_key_short_sell_dialog_show", false);
    }

    public void markTipDismissed(String tickerId, int brokerId) {
        // Sets the global flag and clears the per-entry auto-show mark, then persists the map even
        // when no entry exists.
        AppSettings.getInstance().putBoolean("sp_key_short_sell_dialog_show", true);
        String key = buildKey(tickerId, brokerId);
        ShortSellTipInfo tipInfo = tipInfoMap.get(key);
        if (tipInfo != null) {
            tipInfo.isNeedAutoShowPop = false;
        }
        saveCache();
    }

    /**
     * 从 BrokerPermissionManager 缓存的数据中更新做空提示
     * @param tickerId 标的 ID
     * @param info 交易权限信息
     */
    public void updateTipsFromCache(String tickerId, TickerTradeCache info) {
        if (TextUtils.isEmpty(tickerId) || info == null) {
            return;
        }

        // A ticker that cannot be traded, or whose cache is unavailable, leaves the stored entries
        // untouched.
        if (!info.enableTrade || !info.isCacheAvailable()) {
            return;
        }

        //只对可以做空的券商生效
        for (TradePermission tradePermission : info.brokerEnableTrades) {
            if (tradePermission == null) {
                continue;
            }
            // Brokers whose leverage trade type allows short selling get a fresh entry; any other
            // permission replaces the broker's entry with null, which hasTipFor and canShortSell
            // treat as absent.
            if (!CollectionUtils.isEmpty(tradePermission.types) && tradePermission.leverage != null &&
                    ("both_long_short".equalsIgnoreCase(tradePermission.leverage.tradeType) ||
                            "only_short".equalsIgnoreCase(tradePermission.leverage.tradeType))) {
                ShortSellTipInfo tipInfo = buildTipInfo(tickerId, tradePermission);
                saveTipInfo(tickerId, tradePermission.brokerId, tipInfo);
            } else {
                //异常情况删除
                saveTipInfo(tickerId, tradePermission.brokerId, null);
            }
        }
    }


    /**
     * A false value is ignored, so a broker stays enabled for the rest of the process once set,
     * and repeating true does not notify again.
     */
    public void setBrokerEnabled(int brokerId, boolean enabled) {
        if (!enabled) {
            return;
        }
        if (isBrokerEnabled(brokerId)) {
            return;
        }
        brokerEnabled.put(brokerId, true);
        // Every ticker with listeners is notified, because enabling a broker can turn on tips
        // already stored for it.
        notifyAllListeners();
    }

    private ShortSellTipInfo buildTipInfo(String tickerId, TradePermission tradePermission) {
        ShortSellTipInfo shortSellTip = new ShortSellTipInfo();
        shortSellTip.isHtb = "HTB".equals(tradePermission.leverage.shortType) || "LTB".equals(tradePermission.leverage.shortType);
        shortSellTip.shortSellRate = tradePermission.leverage.tradeShortInterestRate;
        shortSellTip.tickerId = tickerId;
        // The previous entry must be read before saveTipInfo replaces it, since shouldAutoShowPop
        // compares old and new.
        ShortSellTipInfo oldTip = tipInfoMap.get(buildKey(tickerId, tradePermission.brokerId));
        shortSellTip.isNeedAutoShowPop = shouldAutoShowPop(shortSellTip, oldTip);
        return shortSellTip;
    }

    /**
     * Decides whether the tip pops up automatically. For example, no old entry and a new HTB entry
     * gives true, and a switch between HTB and non-HTB gives true. Old and new HTB with rates 0.05
     * and 0.07 gives true, while an equal rate returns the old flag.
     */
    private boolean shouldAutoShowPop(ShortSellTipInfo shortSellTip, ShortSellTipInfo oldTip) {
        if (oldTip == null) {
            return shortSellTip.isHtb;
        }
        if (oldTip.isHtb ^ shortSellTip.isHtb) { //上次与这次的htb情况不同
            return true;
        }
        if (!shortSellTip.isHtb) { //这次不是htb,保持上次的提示状态
            return oldTip.isNeedAutoShowPop;
        }
        //这次与上次的年化率不同，需要提示。同时保持上次的提示状态
        return !TextUtils.equals(shortSellTip.shortSellRate, oldTip.shortSellRate) || oldTip.isNeedAutoShowPop;
    }

    public SpannableStringBuilder buildTipText(Context context, String tickerId, int brokerId) {
        if (context == null) {
            return null;
        }

        // Live-permission brokers get just the rate sentence, or an empty builder when data is
        // missing; other brokers get null when no entry is stored, so callers must handle both
        // empty and null.
        boolean livePermission = TradeHelper.usesLivePermission(brokerId);
        if (livePermission) {
            TickerTradeCache info = BrokerPermissionManager.getInstance().getCachedInfo(tickerId);

            if (info == null || !info.enableTrade || info.brokerEnableTrades == null) {
                return new SpannableStringBuilder();
            }

            for (TradePermission tradePermission : info.brokerEnableTrades) {
                if (tradePermission == null) {
                    continue;
                }
                if (brokerId == tradePermission.brokerId && tradePermission.leverage != null) {
                    // The first non-null permission for this broker that has leverage data
                    // supplies the rate.
                    return new SpannableStringBuilder(context.getString(R.string.JY_XD_Quick_Trade_1064,
                            NumberUtils.formatRate((Object) tradePermission.leverage.tradeShortInterestRate)));
                }
            }
            return new SpannableStringBuilder();

        } else {
            String key = buildKey(tickerId, brokerId);
            ShortSellTipInfo tipInfo = tipInfoMap.get(key);
            if (tipInfo == null) {
                return null;
            }

            String prefixText;
            // HTB or LTB entries use one sentence and other entries another, both filled with the
            // formatted rate.
            if (tipInfo.isHtb) {
                prefixText = context.getString(R.string.JY_XD_Quick_Trade_1064, NumberUtils.formatRate((Object) tipInfo.shortSellRate));
            } else {
                prefixText = context.getString(R.string.JY_XD_Quick_Trade_1065, NumberUtils.formatRate((Object) tipInfo.shortSellRate));
            }

            String suffixText = context.getString(R.string.JY_XD_Quick_Trade_1066);
            String showText = prefixText + " " + suffixText;

            SpannableStringBuilder ssb = new SpannableStringBuilder(showText);

            ClickableColorSpan colorSpan = new ClickableColorSpan(context) {
                @Override
                public void onClick(@NonNull View widget) {
                    HelpFaqUrl shortSellUrl = DeviceUtils.isChinese() ? HelpFaqUrl.SHORT_SELL_INTEREST_HELP_CN
                            : HelpFaqUrl.SHORT_SELL_INTEREST_HELP_EN;
                    JumpRouter.jump(widget.getContext(),
                            ActionCollection.getWebViewAction(shortSellUrl.toUrl(), ""));
                }
            };
            // The clickable span starts after the prefix, so it covers the space and the suffix;
            // with SPAN_EXCLUSIVE_EXCLUSIVE, the arrow appended afterwards lies outside the span.
            ssb.setSpan(colorSpan, prefixText.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 在文字尾部追加右箭头图标
            SpannableStringKt.appendDrawable(ssb, context, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401_dd12);

            return ssb;
        }
    }

    /**
     * Keys join ticker and broker with an underscore, so ticker T1 and broker 8 give T1_8; the
     * persisted map uses the same keys.
     */
    private String buildKey(String tickerId, int brokerId) {
        return tickerId + "_" + brokerId;
    }

}
