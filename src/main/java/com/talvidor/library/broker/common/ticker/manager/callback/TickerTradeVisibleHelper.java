/*
 * Sets up the trade area of a ticker chart through ChartOrderView once broker permissions for the
 * ticker have loaded. With no permissions or no supporting account, it shows the tip and hides the
 * button. With supporting accounts but none active, it recommends a broker or sets a non-tradable
 * state. Crypto tickers go to dealCryptoVisible. Other tickers get a broker chosen the same way as
 * in TickerTradeClickHelper, then a trade state. The account filtering matches the click path,
 * except that crypto tickers also drop accounts without crypto support. buildTradeTips separately
 * builds margin, short-selling and fractional tags from the permission entries.
 */
package com.talvidor.library.broker.common.ticker.manager.callback;

import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.model.TradingType;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.AuUrl;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringBrokerFilterKt;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TickerTradeVisibleHelper {

    /**
     * A null result still updates the view as having no permissions. onLoadFailed is empty, so a
     * failed load leaves the view as it was.
     */
    public static void loadTickerVisibility(String tickerId, boolean ignoreCache, final ChartOrderView chartOrderView) {
        BrokerPermissionManager brokerPermissionManager = BrokerPermissionManager.getInstance();
        brokerPermissionManager.loadPermissions(BaseApplication.instance, tickerId, ignoreCache, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache result) {
                if (null != result) {
                    dealTickerPageVisible(result.getTickerInfo(), result.brokerEnableTrades, result.wbNotSupportTips, chartOrderView);
                } else {
                    dealTickerPageVisible(null, null, null, chartOrderView);
                }
            }

            @Override
            public void onLoadFailed(String errorMsg) {

            }
        });
    }

    private static void dealTickerPageVisible(TickerBase tickerBase, List<TradePermission> datas, CharSequence tips, final ChartOrderView chartOrderView) {
        if (CollectionUtils.isEmpty(datas)) {
            Logger2.log("TickerTradeInfoVisibleHelp", "dealTickerPageTradeVisible params error, datas is null");
            // On CN legacy builds the tip is shown only when the tips text is empty; on other
            // builds it is always shown. The button is hidden and the tip text is set, possibly to
            // null, in every case.
            if (!BaseApplication.instance.isCnLegacy() || TextUtils.isEmpty(tips)) {
                chartOrderView.showTradeTip();
            }
            chartOrderView.hideTradeButton();
            chartOrderView.setTipText(tips);
            return;
        }

        // Same matching as the click path, plus one rule: for crypto tickers, accounts without
        // crypto support are skipped. An account can be added once per matching entry, so
        // duplicates are possible.
        final ArrayList<AccountInfo> supportAllAccountList = new ArrayList<>();
        ArrayList<AccountInfo> allAccountList = TradeAccountDataManager.getInstance().getAllAccounts();
        if (!CollectionUtils.isEmpty(allAccountList)) {
            for (AccountInfo accountInfo : allAccountList) {
                if (accountInfo == null) continue;
                int brokerId = accountInfo.brokerId;
                for (TradePermission tradePermission : datas) {
                    if (tradePermission == null) continue;

                    if (brokerId == tradePermission.brokerId) {
                        if (!TextUtils.isEmpty(tradePermission.types)) {
                            // 针对币种的鉴权处理
                            if (ColorUtils.isCrypto(tickerBase) && !accountInfo.isSupportCrypto()) {
                                continue;
                            }
                            supportAllAccountList.add(accountInfo);
                        }
                    }
                }
            }
        }
        if (supportAllAccountList.isEmpty()) {
            if (!BaseApplication.instance.isCnLegacy() || TextUtils.isEmpty(tips)) {
                chartOrderView.showTradeTip();
            }
            chartOrderView.hideTradeButton();
            chartOrderView.setTipText(tips);
            return;
        }
        // The trading-type tags are set before the active-status filter, so they appear even when
        // the user cannot trade yet.
        chartOrderView.setTradingTypes(buildTradeTips(tickerBase, datas));
        final ArrayList<AccountInfo> tradableAllAccountList = filterActiveAccounts(supportAllAccountList);
        // No supporting account is active. CN legacy builds recommend the first supporting broker.
        // Other builds set a non-tradable state with broker -1 if any account is active, and
        // otherwise recommend the first supporting broker.
        if (CollectionUtils.isEmpty(tradableAllAccountList)) {
            chartOrderView.hideTradeButton();
            if (BaseApplication.instance.isCnLegacy()) {
                // 展示后续需要开户的券商
                AccountInfo accountInfo = supportAllAccountList.get(0);
                chartOrderView.setRecommendBrokerId(accountInfo.brokerId);
            } else {
                ArrayList<AccountInfo> otherAllAccountList = filterActiveAccounts(TradeAccountDataManager.getInstance().getAllAccounts());
                if (!CollectionUtils.isEmpty(otherAllAccountList)) {
                    chartOrderView.setTradeState(false, false, false, -1);
                } else {
                    AccountInfo accountInfo = supportAllAccountList.get(0);
                    chartOrderView.setRecommendBrokerId(accountInfo.brokerId);
                }
            }
            return;
        }

        if (ColorUtils.isCrypto(tickerBase)) {
            dealCryptoVisible(tradableAllAccountList, datas, chartOrderView);
        } else {
            // Ticker type 6 is not crypto here, and it hides the button and sets a non-tradable
            // state with broker -1.
            if (tickerBase != null && tickerBase.getType() == 6) {
                chartOrderView.hideTradeButton();
                chartOrderView.setTradeState(false, false, false, -1);
                return;
            }
            // 优先使用当前地区配置账户对应的券商
            int brokerId = tradableAllAccountList.get(0).brokerId;
            AccountInfo confAccount = TradeAccountDataManager.getInstance().getAccountByConfigType(tickerBase == null ? -1 : tickerBase.getRegionId());
            if (confAccount != null) {
                for (AccountInfo tmpAccount : tradableAllAccountList) {
                    if (confAccount.brokerId == tmpAccount.brokerId) {
                        brokerId = confAccount.brokerId;
                        break;
                    }
                }
            }

            // CN 美股基金直接隐藏按钮
            if (BaseApplication.instance.isCnLegacy() && tickerBase != null) {
                TickerTradeCache tickerTradeCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerBase.getTickerId());
                if (tickerTradeCache != null && tickerTradeCache.isUSFundMUTF()) {
                    chartOrderView.hideTradeButton();
                    chartOrderView.showTradeTip();
                    return;
                }
            }

            // 显示交易按钮
            chartOrderView.setBrokerId(brokerId);
            // This branch only runs for non-crypto tickers, so isCrypto is false and the
            // non-crypto permission check decides canTrade.
            boolean canTrade = RecurringBrokerFilterKt.hasTradablePermission(datas, ColorUtils.isCrypto(tickerBase));
            chartOrderView.setTradeState(true, canTrade, false, brokerId);
        }
    }

    /**
     * Uses the first crypto-capable account in the tradable list. With none, the button is hidden.
     * If crypto is not opened, CN legacy builds set a visible state with that broker and other
     * builds a hidden state with -1, and both hide the button. If crypto is opened, transfer is
     * enabled only when the permission, advanced-order support and the wallet test all hold. The
     * broker id is set on the view unless the account passes isBrokerGroup13.
     */
    private static void dealCryptoVisible(ArrayList<AccountInfo> allAccountList, List<TradePermission> datas, ChartOrderView chartOrderView) {
        // 币种展示处理
        AccountInfo accountInfo = findCryptoSupportAccount(allAccountList);
        boolean enableTrade = RecurringBrokerFilterKt.hasTradablePermission(datas, true);
        if (accountInfo == null || !accountInfo.isSupportCrypto()) {
            chartOrderView.hideTradeButton();
            chartOrderView.hideTradeButton();
        } else if (!accountInfo.isOpenCrypto()) {
            if (BaseApplication.instance.isCnLegacy()) {
                chartOrderView.setTradeState(true, enableTrade, false, accountInfo.brokerId);
                chartOrderView.hideTradeButton();
            } else {
                chartOrderView.setTradeState(false, enableTrade, false, -1);
                chartOrderView.hideTradeButton();
            }
        } else {
            boolean hasTransferPermission = RecurringBrokerFilterKt.hasCryptoTransferPermission(datas);
            boolean advancedOrderSupport = BrokerABTestManager.getInstance().supportsAdvancedOrder(accountInfo);
            boolean walletEnabled = ABTestManager.getInstance().isAppCryptoWalletEnabled();
            boolean transferEnable = hasTransferPermission && advancedOrderSupport && walletEnabled;
            chartOrderView.setTradeState(true, enableTrade, transferEnable, accountInfo.brokerId);
            if (!TradeHelper.isBrokerGroup13(accountInfo)) {
                chartOrderView.setBrokerId(accountInfo.brokerId);
            }
        }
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
     * Returns null for null or empty input. Otherwise it returns a new, possibly empty list of the
     * non-null accounts whose status is "active" or "audit_success".
     */
    private static ArrayList<AccountInfo> filterActiveAccounts(ArrayList<AccountInfo> accountInfoList) {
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

    // 根据数据 拼装交易提示数据
    private static List<TradingType> buildTradeTips(TickerBase tickerBase, List<TradePermission> datas) {
        // Sorts the list it is given in place by descending brokerId. The list passed in is the
        // cache's brokerEnableTrades, so that stored list keeps the new order.
        List<TradingType> results = new ArrayList<>();
        if (!CollectionUtils.isEmpty(datas)) {
            Collections.sort(datas, (o1, o2) -> compareBrokerId(o1, o2));
            // 当前地区匹配的券商id
            int currentRegionBrokerId = 0;
            // A missing ticker looks up region 0 here, where the other lookups use -1. With no
            // config account, currentRegionBrokerId stays 0.
            AccountInfo configAccount = TradeAccountDataManager.getInstance().getAccountByConfigType(tickerBase == null ? 0 : tickerBase.getRegionId());
            if (configAccount != null) {
                currentRegionBrokerId = configAccount.brokerId;
            }
            List<TradingType> createResult = new ArrayList<>();
            for (TradePermission data : datas) {
                if (data == null || TextUtils.isEmpty(data.types)) {
                    continue;
                }
                // While results is empty, every entry with types is processed; after that, only
                // entries for the config account's broker are. An entry's tags replace results
                // only if it produced any. Example: sorted brokers [12, 8] with config broker 8
                // both produce tags, so 8's tags win. With no config account, the first entry that
                // produces tags wins.
                if (!(results.isEmpty() || currentRegionBrokerId == data.brokerId)) {
                    continue;
                }
                createResult.clear();

                // Margin权限处理
                if (data.leverage != null) {
                    // 杠杆标的跳转链接
                    String link;
                    if (BaseApplication.instance.isAuRegion()) {
                        link = String.format(Locale.getDefault(), AuUrl.WB_AU_TICKER_MARGIN_DETAIL.toUrl(),
                                tickerBase == null ? -1 : tickerBase.getTickerId());
                        link = ActionCollection.buildWebUrl(link, "", false);
                    } else if (BaseApplication.instance.isSgRegion()) {
                        link = String.format(Locale.getDefault(), SgAccountUrl.WB_SG_TICKER_MARGIN_DETAIL.toUrl(),
                                tickerBase == null ? -1 : tickerBase.getTickerId());
                        link = ActionCollection.buildWebUrl(link, "", false);
                    } else {
                        link = String.format(Locale.getDefault(), WebUrl.TALVIDOR_MARGIN_STOCK_DETAILS.toUrl(),
                                tickerBase == null ? -1 : tickerBase.getTickerId());
                        link = ActionCollection.buildWebUrl(link, "", false);
                    }

                    // A long tag is added for "both_long_short" or "only_long", and a short tag
                    // for "both_long_short" or "only_short". Both descriptions join a title string
                    // and a detail line with a newline.
                    if ("both_long_short".equals(data.leverage.tradeType) || "only_long".equals(data.leverage.tradeType)) {
                        String longDesc = BaseApplication.getResString(R.string.GGXQ_SY_212_1004) + "\n" +
                                String.format(Locale.getDefault(), BaseApplication.getResString(R.string.GGXQ_SY_212_1008), data.leverage.dayTradeLongLever);
                        createResult.add(new TradingType("talvidor_margin_trading", longDesc, link));
                    }
                    if ("both_long_short".equals(data.leverage.tradeType) || "only_short".equals(data.leverage.tradeType)) {
                        String shortDesc;
                        String name;
                        // There are three short descriptions. A supported broker with short type
                        // "HTB" gets the HTB text and the rate. Any broker other than 9 and 6, or
                        // an empty rate, gets the short-selling text with the day-trade short
                        // leverage. Otherwise (broker 9 or 6 with a rate) the rate is multiplied
                        // by 100 and formatted with 2 as the digits argument, followed by %, so
                        // "0.05" becomes 5 before formatting.
                        if (TradeHelper.isSupportedBrokerId(data.brokerId) && "HTB".equals(data.leverage.shortType)) {
                            shortDesc = BaseApplication.getResString(R.string.GGXQ_SY_212_1074) + "\n" +
                                    BaseApplication.getResString(R.string.GGXQ_SY_212_1073) + " " + NumberUtils.formatNumber(data.leverage.tradeShortInterestRate);
                            name = "talvidor_short_htb";
                        } else if ((9 != data.brokerId && 6 != data.brokerId) || TextUtils.isEmpty(data.leverage.tradeShortInterestRate)) {
                            shortDesc = BaseApplication.getResString(R.string.GGXQ_SY_212_1005) + "\n" +
                                    String.format(Locale.getDefault(), BaseApplication.getResString(R.string.GGXQ_SY_212_1008), data.leverage.dayTradeShortLever);
                            name = "talvidor_short_selling";
                        } else {
                            shortDesc = NumberUtils.formatNumber(Double.valueOf(NumberUtils.parseDouble(data.leverage.tradeShortInterestRate).doubleValue() * 100.0), 2) + "%";
                            shortDesc = BaseApplication.getResString(R.string.GGXQ_SY_212_1005) + "\n" +
                                    BaseApplication.getResString(R.string.HK_Trade_Short_1001) + " " + shortDesc;
                            name = "talvidor_short_selling";
                        }

                        createResult.add(new TradingType(name, shortDesc, link));
                    }
                }

                // Fract权限处理
                AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(data.brokerId);
                if (account != null && account.isSupportUsFract() && data.canFract) {
                    // 零股交易
                    String title = BaseApplication.getResString(R.string.JY_XD_Quick_Trade_1154);
                    String usFractionalHelp = TradeHelper.isBroker9(account) ? HelpFaqUrl.WB_HK_FRACTIONAL_TRADING_HELP.toUrl(false) :
                            TradeHelper.isSingaporeBroker(account) ? HelpFaqUrl.FAQ_SG_FRACTIONAL_TRADING_HELP.toUrl() :
                                    TradeHelper.isAuBroker(account) ? HelpFaqUrl.FAQ_AU_FRACTIONAL_TRADING_HELP.toUrl() :
                                            HelpFaqUrl.FAQ_WB_FRACTIONAL_TRADING_HELP.toUrl();
                    String link = ActionCollection.buildWebUrl(usFractionalHelp, "", false);
                    createResult.add(new TradingType("wb_fractional", title, link));
                }

                // Clearing first means results holds only the latest entry's tags, never a mix
                // from several brokers.
                if (!createResult.isEmpty()) {
                    results.clear();
                    results.addAll(createResult);
                }
            }
        }
        return results;
    }

    /**
     * Orders by descending brokerId, so 12 sorts before 8. Equal ids, or either side null, compare
     * as 0.
     */
    private static int compareBrokerId(TradePermission o1, TradePermission o2) {
        if (o1 == null || o2 == null) return 0;
        return o1.brokerId == o2.brokerId ? 0 : (o1.brokerId > o2.brokerId ? -1 : 1);
    }
}
