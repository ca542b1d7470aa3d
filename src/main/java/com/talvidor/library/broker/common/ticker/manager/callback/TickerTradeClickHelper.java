/*
 * Handles a tap on a ticker page's trade button and routes a place-order request to the right
 * order screen. A tap goes from onTickerTradeClick to dealTickerPageTradeClick. That method reads
 * the ticker's cached broker permissions from BrokerPermissionManager and keeps the user's
 * accounts whose broker has a non-empty permission types string. It narrows those to active or
 * audit_success accounts, runs the crypto, US-stock and ETF gates, and picks one broker, after an
 * optional token check. Each early exit either only logs or hands the case to a
 * TickerTradeListener callback. Nothing here loads permissions, so they must already be cached for
 * the ticker id.
 */
package com.talvidor.library.broker.common.ticker.manager.callback;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.common.ticker.manager.fund.FundTradeHelper;
import com.talvidor.library.broker.common.ticker.manager.fund.PlaceOrderCallback;
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderActivityLauncher;
import com.talvidor.library.broker.talvidor.fund.order.UsFundPlaceOrderActivityLauncher;
import com.talvidor.library.broker.wbhk.guard.AShareGuard;
import com.talvidor.library.broker.wbhk.guard.UsStockGuard;
import com.talvidor.library.broker.wbsg.etf.EtfAccountHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeReportManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TickerTradeClickHelper {
    /**
     * A null context or listener, a missing cache entry, an empty permission list or missing
     * ticker info each log and return without touching the listener. The A-share guard runs before
     * any account logic, and a true result (its dialog was shown) ends the click.
     */
    public static void onTickerTradeClick(final Context context, final String tickerId, final boolean checkToken, final TickerTradeListener listener) {
        if (context == null || listener == null) {
            Logger2.log("TickerTradeInfoButtonClickHelp", "params is null");
            return;
        }
        TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerId);
        if (tickerTradeCache == null || tickerTradeCache.brokerEnableTrades == null || tickerTradeCache.brokerEnableTrades.isEmpty()) {
            Logger2.log("TickerTradeInfoButtonClickHelp", "tickerEnableTradeData is null");
            return;
        }
        TickerBase tickerInfo = tickerTradeCache.getTickerInfo();
        if (tickerInfo == null) {
            Logger2.log("TickerTradeInfoButtonClickHelp", "tickerInfo is null");
            return;
        }

        if (AShareGuard.showAShareDialogIfNeeded(context, tickerInfo.getRegionId())) {
            return;
        }

        dealTickerPageTradeClick(context, checkToken, tickerTradeCache, listener);
    }

    /**
     * Same as onTickerTradeClick with token verification turned on.
     */
    public static void onTickerTradeClickDefault(final Context context, final String tickerId, final TickerTradeListener listener) {
        onTickerTradeClick(context, tickerId, true, listener);
    }

    /**
     * Skips the null, cache and A-share checks of onTickerTradeClick, so the caller must pass a
     * non-null cache and listener; a null tickerTradeCache fails on its first field read in
     * dealTickerPageTradeClick.
     */
    public static void onTickerTradeClickWithInfo(final Context context, final TickerTradeCache tickerTradeCache, final TickerTradeListener listener) {
        dealTickerPageTradeClick(context, true, tickerTradeCache, listener);
    }

    /**
     * The checkToken flag only matters when TradeHelper.isTradeAbEnabled() is true. Otherwise the
     * listener gets onSetTradePassword no matter what checkToken is.
     */
    public static void dealTickerPageTradeClick(final Context context, final boolean checkToken, final TickerTradeCache tickerTradeCache, final TickerTradeListener listener) {
        List<TradePermission> data = tickerTradeCache.brokerEnableTrades;
        if (CollectionUtils.isEmpty(data)) {
            Logger2.log("TickerTradeInfoButtonClickHelp", "dealTickerPageTradeClickEvent data list is null");
            return;
        }
        // An account is added once per matching permission entry with non-empty types. Two entries
        // for the same brokerId add the same account twice, and that duplicate carries into the
        // filtered lists below.
        final ArrayList<AccountInfo> supportAllAccountList = new ArrayList<>();

        ArrayList<AccountInfo> allAccountList = TradeAccountDataManager.getInstance().getAllAccounts();
        if (!CollectionUtils.isEmpty(allAccountList)) {
            for (AccountInfo accountInfo : allAccountList) {
                if (accountInfo == null) continue;
                int brokerId = accountInfo.brokerId;
                for (TradePermission tradePermission : data) {
                    if (tradePermission == null) continue;
                    if (brokerId == tradePermission.brokerId) {
                        if (!TextUtils.isEmpty(tradePermission.types)) {
                            supportAllAccountList.add(accountInfo);
                        }
                    }
                }
            }
        }
        // Empty here means no owned account belongs to a broker that can trade this ticker, so the
        // click ends with a log and no callback.
        if (supportAllAccountList.isEmpty()) {
            Logger2.log("TickerTradeInfoButtonClickHelp", "supportAllAccountList is null");
            return;
        }

        final ArrayList<AccountInfo> tradableAllAccountList = filterActiveAccounts(supportAllAccountList);
        if (CollectionUtils.isEmpty(tradableAllAccountList)) {
            // No supporting account is active, so all accounts are checked. If any is active, the
            // listener gets a mismatch with the first active account and the first supporting
            // account. Otherwise it is asked to open an account at the first supporting broker.
            // Example: an active account at broker A and a pending account at broker B, the only
            // broker that can trade the ticker, give onAccountMismatch(A, B).
            ArrayList<AccountInfo> otherAllAccountList = filterActiveAccounts(TradeAccountDataManager.getInstance().getAllAccounts());
            if (!CollectionUtils.isEmpty(otherAllAccountList)) {
                listener.onAccountMismatch(context, otherAllAccountList.get(0), supportAllAccountList.get(0));
            } else {
                listener.onOpenAccount(context, supportAllAccountList.get(0).brokerId);
            }
            return;
        }

        // A true result means a crypto dialog was shown, and the click stops there.
        if (showCryptoPermissionDialog(context, tradableAllAccountList, tickerTradeCache)) {
            return;
        }
        final TickerBase tickerInfo = tickerTradeCache.getTickerInfo();
        // For crypto-region tickers, a single tradable account that passes isBroker9 goes through
        // the US-stock guard, which may show a dialog and stop the click. With several accounts,
        // the first isBroker9 account whose US stock is not opened is dropped, so a later
        // account's broker gets chosen.
        if (tickerInfo != null && ColorUtils.isCryptoRegion(tickerInfo.getRegionId())) {
            if (tradableAllAccountList.size() == 1) {
                AccountInfo accountInfo = tradableAllAccountList.get(0);

                // 美国股票权限判断
                if (TradeHelper.isBroker9(accountInfo)) {
                    if (UsStockGuard.showUsStockDialogIfNeeded(context, tickerInfo.getRegionId())) {
                        return;
                    }
                }
            } else {
                // 剔除第一个未开通美国股票权限的账户
                Iterator<AccountInfo> accountInfoIterator = tradableAllAccountList.iterator();
                while (accountInfoIterator.hasNext()) {
                    AccountInfo accountInfo = accountInfoIterator.next();
                    if (TradeHelper.isBroker9(accountInfo)) {
                        if (!UsStockGuard.isUsStockOpened(accountInfo)) {
                            accountInfoIterator.remove();
                            // The break limits the removal to one account, so a list of two or
                            // more never ends up empty here.
                            break;
                        }
                    }
                }
            }
        }

        // The same list object is passed to the ETF helper, and its emptiness is checked again
        // right after; an empty list ends the click silently.
        EtfAccountHelper.tryShowEtfApply(context, tickerTradeCache.getTickerInfo(), tradableAllAccountList);
        if (CollectionUtils.isEmpty(tradableAllAccountList)) {
            return;
        }

        if (TradeHelper.isTradeAbEnabled()) {
            if (checkToken) {
                // The broker is only picked in onSuccess. onFailure is empty, so a failed
                // verification ends the click with no callback.
                TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                    @Override
                    public void onSuccess() {
                        // A missing ticker gives region -1 for the config-account lookup.
                        openTradeTabForBroker(context, tradableAllAccountList, tickerInfo == null ? -1 : tickerInfo.getRegionId(), tickerTradeCache, listener);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                openTradeTabForBroker(context, tradableAllAccountList, tickerInfo == null ? -1 : tickerInfo.getRegionId(), tickerTradeCache, listener);
            }
        } else {
            listener.onSetTradePassword(context);
        }
    }

    /**
     * The default is the first tradable account's broker. If the account configured for the region
     * has a broker that appears in the tradable list, that broker wins. Example: tradable brokers
     * [8, 12] with a config account on 12 gives 12; a config account on 5 gives 8. The chosen
     * broker goes to onAccountSelected and to the page-action report.
     */
    private static void openTradeTabForBroker(Context context, List<AccountInfo> tradableAllAccountList,
                                              int regionId, TickerTradeCache tickerTradeCache,
                                              TickerTradeListener listener) {
        int brokerId = tradableAllAccountList.get(0).brokerId;
        AccountInfo configAccount = TradeAccountDataManager.getInstance().getAccountByConfigType(regionId);
        if (configAccount != null) {
            for (AccountInfo tmpAccount : tradableAllAccountList) {
                if (configAccount.brokerId == tmpAccount.brokerId) {
                    brokerId = configAccount.brokerId;
                    break;
                }
            }
        }
        listener.onAccountSelected(context, brokerId, tickerTradeCache.getTickerInfo());
        TradeReportManager.reportPageActionWithBroker("ticker_page", "trade_ticker_page_trade_tab_open_trade", brokerId);
    }

    /**
     * Returns false when the ticker is not crypto, or when the first crypto-capable account
     * already has crypto opened. Returns true after showing a dialog: a no-permission notice when
     * no account supports crypto, or an open-crypto prompt when the first one has not opened it.
     * Only that first crypto-capable account is looked at.
     */
    private static boolean showCryptoPermissionDialog(Context context, ArrayList<AccountInfo> allAccountList, TickerTradeCache tickerTradeCache) {
        if (ColorUtils.isCrypto(tickerTradeCache.getTickerInfo())) {
            AccountInfo accountInfo = findCryptoSupportAccount(allAccountList);
            if (accountInfo == null) {
                DialogHelper.showSimpleDialog(context, "", context.getString(R.string.Android_no_permission_to_trade));
            } else if (!accountInfo.isOpenCrypto()) {
                String tip;
                String btn;
                // Status "NEW" picks one tip and button string pair, and any other status picks
                // the other. Confirm opens the crypto account page for this account; cancel does
                // nothing.
                if ("NEW".equals(accountInfo.cryptoOpenStatus)) {
                    tip = context.getString(R.string.JY_Crypto_Trade_1017);
                    btn = context.getString(R.string.JY_Crypto_Trade_1018);
                } else {
                    tip = context.getString(R.string.JY_Crypto_Trade_1015);
                    btn = context.getString(R.string.JY_Crypto_Trade_1016);
                }
                DialogHelper.showDialogWithResult(context, "", tip, btn, context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        CryptoTradeUtils.openCryptoAccountPage(context, accountInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the first non-null account with isSupportCrypto(), or null for a null or empty list
     * or when none matches.
     */
    private static AccountInfo findCryptoSupportAccount(ArrayList<AccountInfo> supportAllAccountList) {
        if (!CollectionUtils.isEmpty(supportAllAccountList)) {
            for (AccountInfo accountInfo : supportAllAccountList) {
                if (accountInfo == null) continue;
                if (accountInfo.isSupportCrypto()) {
                    return accountInfo;
                }
            }
        }
        return null;
    }

    /**
     * Works from getTradableAccounts rather than getAllAccounts. Entries are collected in account
     * order, then permission order, for every account-broker match. An entry with non-empty types
     * is preferred over any match without them. Example: one account and entries [same broker with
     * empty types, same broker with types] return the second. Returns null when there is no cache
     * entry, no permissions, no tradable account or no broker match.
     */
    public static TradePermission findBrokerTradeConfig(String tickerId) {
        TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerId);
        if (tickerTradeCache == null || CollectionUtils.isEmpty(tickerTradeCache.brokerEnableTrades)) {
            return null;
        }
        List<AccountInfo> allAccountList = TradeAccountDataManager.getInstance().getTradableAccounts();
        if (CollectionUtils.isEmpty(allAccountList)) {
            return null;
        }
        List<TradePermission> supportPermission = new ArrayList<>();
        List<TradePermission> supportTypePermission = new ArrayList<>();
        for (AccountInfo info : allAccountList) {
            if (info == null) {
                continue;
            }
            for (TradePermission tradePermission : tickerTradeCache.brokerEnableTrades) {
                if (tradePermission == null) {
                    continue;
                }
                if (info.brokerId == tradePermission.brokerId) {
                    supportPermission.add(tradePermission);
                    if (!CollectionUtils.isEmpty(tradePermission.types)) {
                        supportTypePermission.add(tradePermission);
                    }
                }
            }
        }
        if (!CollectionUtils.isEmpty(supportTypePermission)) {
            return supportTypePermission.get(0);
        }
        if (!CollectionUtils.isEmpty(supportPermission)) {
            return supportPermission.get(0);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it returns a new list of
     * the non-null accounts whose status is exactly "active" or "audit_success", which may be
     * empty. Callers test the result with CollectionUtils.isEmpty, which covers both cases.
     */
    public static ArrayList<AccountInfo> filterActiveAccounts(ArrayList<AccountInfo> accountInfoList) {
        if (CollectionUtils.isEmpty(accountInfoList)) {
            return null;
        }
        ArrayList<AccountInfo> list = new ArrayList<>();
        for (AccountInfo accountInfo : accountInfoList) {
            if (accountInfo == null) continue;
            if (TextUtils.equals(accountInfo.status, "active") || TextUtils.equals(accountInfo.status, "audit_success")) {
                list.add(accountInfo);
            }
        }
        return list;
    }

    /**
     * Null context or ticker returns at once. superFrom is written into the caller's
     * tickerInfo.source before any routing. The fund checks run in the order HK, US, Singapore,
     * and the first match wins. Each check needs a cache entry for the ticker, so a ticker with no
     * cached permissions always gets the generic order screen.
     */
    public static void placeOrder(Context context, int brokerId, String pageTag, TickerBase tickerInfo, String superFrom, int orderType) {
        if (context == null || tickerInfo == null) {
            return;
        }
        tickerInfo.source = superFrom;
        TickerTradeCache tickerTradeInfo = BrokerPermissionManager.getInstance().getCachedInfo(tickerInfo.getTickerId());
        // 港股基金类
        if (TradeHelper.isBroker9Id(brokerId) && tickerTradeInfo != null && tickerTradeInfo.isHKFundMUTF()) {
            placeFundOrder(context, brokerId, tickerInfo, orderType);
            return;
        }
        // 美股基金类
        if (TradeHelper.isSupportedBrokerId(brokerId) && tickerTradeInfo != null && tickerTradeInfo.isUSFundMUTF()) {
            placeUsFundOrder(context, brokerId, tickerInfo, orderType);
            return;
        }
        // 新加坡基金类
        if (TradeHelper.isSingaporeBrokerId(brokerId) && tickerTradeInfo != null && tickerTradeInfo.isSGFundMUTF()) {
            placeSgFundOrder(context, brokerId, tickerInfo, orderType);
            return;
        }
        PlaceOrderActivityV2.launch(context, brokerId, tickerInfo, pageTag, "", "", orderType);
    }

    /**
     * FundTradeHelper decides first, and the HK fund order screen opens only if it calls
     * jumpToPlaceOrder.
     */
    private static void placeFundOrder(final Context context, final int brokerId, final TickerBase tickerInfo, final int orderType) {
        FundTradeHelper.openFundTradeForTicker(context, brokerId, tickerInfo, new PlaceOrderCallback() {
            @Override
            public void jumpToPlaceOrder() {
                FundPlaceOrderActivityLauncher.startActivity(context, brokerId, tickerInfo, true);
            }
        });
    }

    /**
     * Opens the US fund order screen directly, with no helper check before it.
     */
    private static void placeUsFundOrder(final Context context, final int brokerId, final TickerBase tickerBase, final int orderType) {
        UsFundPlaceOrderActivityLauncher.startActivity(context, brokerId, tickerBase, true, false);
    }

    /**
     * Goes through jumpToFundOrPlaceOrder and, when that calls back, opens the same US fund order
     * screen used for US funds.
     */
    private static void placeSgFundOrder(final Context context, final int brokerId, final TickerBase tickerInfo, final int orderType) {
        FundTradeHelper.jumpToFundOrPlaceOrder(context, brokerId, tickerInfo, new PlaceOrderCallback() {
            @Override
            public void jumpToPlaceOrder() {
                UsFundPlaceOrderActivityLauncher.startActivity(context, brokerId, tickerInfo, true, false);
            }
        });
    }
}
