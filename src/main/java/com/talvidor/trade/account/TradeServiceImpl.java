/*
 * Implements TradeService as a facade. Each service call becomes a lookup in the account stores,
 * followed by a hand-off to the matching screen, dialog, web page, network request or manager.
 * Most navigation methods first resolve an AccountInfo by broker id or secAccountId from
 * TradeAccountDataManager, HomeAccountManager or AdvisorAccountRegistry. They log and stop when
 * the account is missing, and only then open the target, often after TradeTokenGuard has confirmed
 * the trade token. Query methods answer by scanning those same account lists for flags such as
 * active, option, crypto or margin support. The one-line overloads near the end forward to earlier
 * methods, so their behaviour follows those, and the only state kept between calls is the
 * HomeHeaderEvent reused by updateTradeRatio.
 */
package com.talvidor.trade.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.event.OrderWefolioRef;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.strategy.selecter.OptionStrategySelectDialog;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.trade.TradeCallback;
import com.talvidor.commonmodule.trade.api.StrategyListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.community.PositionQuoteCallback;
import com.talvidor.commonmodule.trade.listener.TradeDataListener;
import com.talvidor.commonmodule.trade.listener.TradeActionListener;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.model.BrokerAccount;
import com.talvidor.commonmodule.trade.request.TradeRequestApi;
import com.talvidor.commonmodule.trade.tickerapi.TickerChartApi;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.callback.TradeCheckCallback;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.commonmodule.trade.tickerapi.voice.TickerTradeHandler;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.analytics.WebViewConfig;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.webview.url.AuUrl;
import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.commonmodule.webview.url.WealthManagementUrl;
import com.talvidor.commonmodule.webview.url.WebUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.jump.FragmentJump;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.shell.ErrorReporter;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.base.permission.TradeEntranceChecker;
import com.talvidor.library.base.util.AccountUrlKt;
import com.talvidor.library.base.util.BrokerUrlKt;
import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.apphome.AssetCardLayout;
import com.talvidor.library.broker.common.ticker2.UsTickerSupportQuery;
import com.talvidor.library.broker.common.home.HomeAccountManager;
import com.talvidor.library.broker.common.home.HomeHeaderEvent;
import com.talvidor.library.broker.common.home.activity.OrderHistoryActivity;
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity;
import com.talvidor.library.broker.common.home.activity.TradeSelectAccountActivity;
import com.talvidor.library.broker.common.home.openaccount.OpenAccountHelper;
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.AccountRef;
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.CashManagerCache;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringInvestmentSummaryActivityLauncher;
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7;
import com.talvidor.library.broker.common.home.page.viewmodel.TradeTabSelectViewModel;
import com.talvidor.library.broker.common.order.OpenOrderActivity;
import com.talvidor.library.broker.common.order.converter.TradeAccountSelectPrefs;
import com.talvidor.library.broker.common.order.positions.OpenOrderAndPositionForCloseActivity;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.common.position.TickerPositionDetailsActivity;
import com.talvidor.library.broker.common.search.TradeSearchTickerActivity;
import com.talvidor.library.broker.common.tradeshare.TradeShareManager;
import com.talvidor.library.broker.common.ticker.manager.TickerManager;
import com.talvidor.library.broker.common.ticker.manager.ipo.hk.HkIpoBuyingHelper;
import com.talvidor.library.broker.common.ticker.manager.voice.VoiceOrderManager;
import com.talvidor.library.broker.wbau.statement.AUStatementListActivityLauncher;
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity;
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher;
import com.talvidor.library.broker.wbhk.guard.AShareGuard;
import com.talvidor.library.broker.wbhk.home.w8.W8AuthHelper;
import com.talvidor.library.broker.wbjp.statement.JPStatementListActivityLauncher;
import com.talvidor.library.broker.wbsg.statement.SGStatementListActivityLauncher;
import com.talvidor.library.broker.talvidor.account.delete.DeleteAccountConfirmDialog;
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity;
import com.talvidor.library.broker.talvidor.option.cache.OptionOrderJumpUtils;
import com.talvidor.library.broker.talvidor.option.cache.OptionPermissionCache;
import com.talvidor.library.broker.talvidor.option.exercise.record.list.ExerciseRecordListActivity;
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper;
import com.talvidor.library.broker.talvidor.statement.DocumentActivityLauncher;
import com.talvidor.library.broker.talvidor.statement.day.DayStatementActivity;
import com.talvidor.library.broker.talvidor.statement.month.MonthStatementActivity;
import com.talvidor.library.broker.talvidor.statement.year.YearStatementActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TradeTabManager;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity;
import com.talvidor.library.trade.funds.talvidor.bank.dialog.BankSelectBrokerDialog;
import com.talvidor.library.trade.funds.talvidor.bank.selfhelper.BankSelfHelpRouter;
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsDepositRecordDetailActivity2Launcher;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity;
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity;
import com.talvidor.library.trade.setting.TradeSettingLauncher;
import com.talvidor.library.trade.setting.fingprint.CheckLoginForFingerPrintActivity;
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.library.tradenetwork.remote.RemoteData;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;
import com.talvidor.lite.deposit.ui.DepositViewsKt;
import com.talvidor.lite.deposit.ui.bank.LiteBankAchCardDetailFragmentLauncher;
import com.talvidor.lite.deposit.ui.bank.LiteBankWireCardDetailFragment;
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialog;
import com.talvidor.lite.deposit.ui.dialog.LiteDepositTypeSelectDialogLauncher;
import com.talvidor.lite.deposit.ui.dialog.LiteWireChangeDialog;
import com.talvidor.lite.deposit.ui.dialog.LiteWireChangeDialogLauncher;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.robot.advisor.accounts.AdvisorAccountRegistry;
import com.talvidor.robot.advisor.ui.RobotTransferDetailFragmentLauncher;
import com.talvidor.trade.simulated.manager.AccountQueryCallback;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;
import com.talvidor.trade.simulated.search.tickerpool.TradeCheckCache;
import com.talvidor.trade.wefolio.us.helper.WefolioLauncher;
import com.talvidor.trade.wefolio.us.repository.WefolioOrderRepository;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import okhttp3.Request;

/**
 * Holds no account data of its own; every answer is read fresh from the shared managers at call
 * time. In the navigation methods the token callbacks leave onFailure empty, so a failed
 * verification simply opens nothing; checkTradeAgreement is the exception and still reports a
 * value on failure.
 */
class TradeServiceImpl implements TradeService {
    /**
     * Created on the first updateTradeRatio call and reused for every later post.
     */
    private HomeHeaderEvent headerEvent;

    @Override
    public void setTradeTip(int brokerId, String key) {
        // Non-positive broker ids are dropped before any lookup or refresh is started.
        if (brokerId <= 0) {
            return;
        }
        // The lookup can return null; both branches below guard their use of it, and the aShare
        // branch still refreshes data and agreements when it is null.
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if ("aShare".equals(key)) {
            // refreshData reloads the account list, and the status field is also set to COMPLETED
            // directly on the AccountInfo object returned by the lookup.
            TradeAccountDataManager.getInstance().refreshData();
            if (accountByBrokerId != null) {
                accountByBrokerId.ashareStatus = "COMPLETED";
            }
            // The agreement refresh is posted to run 500 ms later instead of running in line with
            // the account refresh.
            ThreadUtils.postDelayed2(500L, new Runnable() {
                @Override
                public void run() {
                    AgreementManager.getInstance().refreshAgreements(true);
                }
            });
        } else if ("cashManagement".equals(key) && accountByBrokerId != null) {
            // The cash-manager cache for this secAccountId is cleared before AccountRef is posted,
            // so any subscriber that reads CashManagerCache when handling the event finds no entry
            // left for that account.
            CashManagerCache.INSTANCE.clearCache(accountByBrokerId.secAccountId);
            EventBus.getDefault().post(new AccountRef(brokerId, accountByBrokerId.secAccountId));
        }
    }

    @Override
    public void saveTradeRecord(String periodType, String pStartDate, String pEndDate) {
        // periodFromKey maps the string key to an int period type, which is saved whatever value
        // it has.
        int selectTypeFromKey = ProfitPeriodHelper.periodFromKey(periodType);
        ProfitPeriodHelper.saveSelectType(selectTypeFromKey);
        // Only the period type 7007 also saves a start and end date, each parsed with the
        // yyyy-MM-dd pattern; other period types keep whatever range was saved earlier.
        if (selectTypeFromKey == 7007) {
            ProfitPeriodHelper.saveDateRange(DateUtils2.parseDate(pStartDate, "yyyy-MM-dd"), DateUtils2.parseDate(pEndDate, "yyyy-MM-dd"));
        }
    }

    @Override
    public boolean checkLoginState(Context context) {
        // The result is just the fingerprint-auth flag kept by FingerPrintAuthHelper for this
        // context.
        return FingerPrintAuthHelper.isFingerPrintAuthEnabled(context);
    }

    @Override
    public String buildSignedUrl(String url, Request request) {
        // Prefers the rzone of the account named by the request's secAccountId query parameter. It
        // falls back to the value TradeAccountDataManager keeps for url when the parameter is
        // absent, when no account matches it, when that account's rzone is empty, or when any step
        // throws.
        try {
            String secAccountId = request.url().queryParameter("secAccountId");
            if (secAccountId != null) {
                // toLongOrNull gives null for a non-numeric parameter, so the unboxing throws and
                // control goes to the catch, which leads to the same fallback.
                AccountInfo account = HomeAccountManager.getAccountBySecId(StringsKt.toLongOrNull(secAccountId).longValue());
                if (account != null && !TextUtils.isEmpty(account.rzone)) {
                    return account.rzone;
                }
            }
        } catch (Exception e) {
            // The exception is reported rather than rethrown, so the caller still gets the
            // fallback value from getAccountValue.
            ErrorReporter.report(e);
        }
        return TradeAccountDataManager.getInstance().getAccountValue(url);
    }

    @Override
    public void bindTradeCallback(Context context, boolean withPasswd, boolean withBiometric, TradeCallback callback) {
        // Both flags and the callback are passed unchanged to
        // TradeTokenGuard.verifyTokenWithCheck; openTradeDocs calls this with both flags false.
        TradeTokenGuard.verifyTokenWithCheck(context, withPasswd, withBiometric, callback);
    }

    @Override
    public TickerTradeApi getTickerServiceFor(String str) {
        return TickerManager.getInstance().getTicker(str);
    }

    @Override
    public TickerChartApi getTickerListFor(String str) {
        return TickerManager.getInstance().getQuote(str);
    }

    @Override
    public TickerTradeTabController getQuoteServiceFor(TickerKey tickerKey, int tickType) {
        return TickerManager.getInstance().getIpoTicker(tickerKey, tickType);
    }

    @Override
    public void subscribeQuote(String tickerId, String assetType, TradeCheckCallback quoteListener) {
        // The tradability answer is delivered to quoteListener by TradeCheckCache rather than
        // returned from this method.
        TradeCheckCache.getInstance().checkTradable(tickerId, assetType, quoteListener);
    }

    @Override
    public void clearTradeRecord(String tickerId) {
        TickerManager.getInstance().removeTicker(tickerId);
    }

    @Override
    public void openOrderDetailWithType(Context context, long cookie, int drawer, String str, TickerBase tickerBase) {
        // The int drawer is widened to long and used as a secAccountId. An unknown id returns
        // without logging, and str is passed on with the ticker to the position details screen.
        AccountInfo accountBySecId = TradeAccountDataManager.getInstance().getAccountBySecId((long) drawer);
        if (accountBySecId == null) {
            return;
        }
        TickerPositionDetailsActivity.start(context, accountBySecId, str, tickerBase);
    }

    @Override
    public void openOrderEditor(Context context, long secAccountId, TickerBase ticker) {
        ProfitTickerDetailActivityV7.start(context, secAccountId, ticker);
    }

    @Override
    public void openOrderDetail(final Context context, final long secAccountId) {
        // Opens the yearly statement only after the token check succeeds. The account is looked up
        // inside onSuccess, so it reflects the account list at that moment and can be null if the
        // id is unknown.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                YearStatementActivity.start(context, TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId));
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void showTradeSettingsById(final Context context, long secAccountId) {
        final AccountInfo accountBySecId = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId);
        // Requires an existing, active account before the token is even requested; an inactive or
        // unknown account opens nothing and logs nothing.
        if (accountBySecId != null && accountBySecId.isActive()) {
            TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    DocumentActivityLauncher.startActivity(context, accountBySecId);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    @Override
    public void promptOrderAction(final Context context, final long secAccountId) {
        // Same pattern as openOrderDetail but for the monthly statement; the account lookup again
        // runs inside onSuccess.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                MonthStatementActivity.start(context, TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId));
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void showTradeSettings(Context context) {
        HkIpoBuyingHelper.preClickJumpToIpoPage(context);
    }

    @Override
    public void showTradeEntryBySymbolSide(Context context, String str, String str2) {
        // Both strings go straight to the simulated-account manager; openPaperTrade forwards its
        // paperId and accountId here.
        SimulatedTradeAccountManager.getInstance().jumpToSimulatedHome(context, str, str2);
    }

    @Override
    public void showTradeEntryById(Context context, long secAccountId) {
        // An unknown secAccountId is logged and ignored. Otherwise the daily statement opens at
        // once with no token check, unlike the yearly and monthly statements above.
        AccountInfo accountBySecId = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId);
        if (accountBySecId == null) {
            Logger2.info("TradeManager", "jumpTradeConfirmationActivity params error: account info is null, secAccountId = " + secAccountId);
            return;
        }
        DayStatementActivity.start(context, accountBySecId);
    }

    @Override
    public void showTradeSettingsWithType(final Context context, int brokerId) {
        final AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager", "jumpFundListActivity params error: account info is null, brokerId = " + brokerId);
            return;
        }
        // ensureToken is called with false. The account is captured before the check, so onSuccess
        // uses the object looked up here even if the list is refreshed meanwhile.
        TradeTokenGuard.ensureToken(context, false, new TradeCallback() {
            @Override
            public void onSuccess() {
                // Order history opens with the "funds" tab selected.
                OrderHistoryActivity.launch(context, accountByBrokerId, "funds");
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void openTradeHomeById(final Context context, final long secAccountId) {
        final AccountInfo accountBySecId = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId);
        if (accountBySecId == null) {
            Logger2.info("TradeManager", "jumpFundListActivity params error: account info is null, secAccountId = " + secAccountId);
            return;
        }
        // Same ensureToken pattern as the funds list, but it opens the open-orders screen for the
        // account found by secAccountId.
        TradeTokenGuard.ensureToken(context, false, new TradeCallback() {
            @Override
            public void onSuccess() {
                OpenOrderActivity.start(context, accountBySecId);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void openDepositHistory(Context context, Integer brokerId) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        // Only arms-broker accounts open the funds record screen, and the account travels as the
        // "account" intent extra; any other account, or none, opens nothing.
        if (TradeHelper.isArmsBroker(accountByBrokerId)) {
            Intent intent = new Intent(context, TalvidorFundsRecordActivity.class);
            intent.putExtra("account", accountByBrokerId);
            context.startActivity(intent);
        }
    }

    @Override
    public void openStockOrder(final Context context, String paperId, final TickerBase ticker, int orderSide, final boolean isPrefer) {
        // The simulated account for paperId is queried first. onLoading shows a loading dialog,
        // every terminal callback hides it, and only onAccountFound navigates; errors and a
        // missing account end in a toast.
        SimulatedTradeAccountManager.getInstance().queryAccount(paperId, "", new AccountQueryCallback() {
            @Override
            public void onError(String errorMsg) {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(errorMsg);
            }

            @Override
            public void onLoading() {
                LoadingDialogManager.showLoading(context, "");
            }

            @Override
            public void onAccountFound(SimulatedTradeAccount simulatedTradeAccount) {
                LoadingDialogManager.hideLoading();
                // The paper stock order URL carries both the paper id and the simulated account
                // id, together with the ticker and the isPrefer flag.
                JumpRouter.jump(context, ActionCollection.getPaperStockOrderUrl(String.valueOf(simulatedTradeAccount.paperId), String.valueOf(simulatedTradeAccount.id), ticker, isPrefer));
            }

            @Override
            public void onAccountNotFound() {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast("account not exist");
            }
        });
    }

    @Override
    public void openOptionStrategy(final Context context, String account, final String tickerId, final String strategy, final List<OptionLeg> optionList, final int requestCode) {
        // Same query-and-loading flow as openStockOrder, keyed by the account argument.
        SimulatedTradeAccountManager.getInstance().queryAccount(account, "", new AccountQueryCallback() {
            @Override
            public void onError(String errorMsg) {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast(errorMsg);
            }

            @Override
            public void onLoading() {
                LoadingDialogManager.showLoading(context, "");
            }

            @Override
            public void onAccountFound(SimulatedTradeAccount simulatedTradeAccount) {
                LoadingDialogManager.hideLoading();
                // Unlike openStockOrder, only the paper id goes into this URL, with tickerId,
                // strategy and the option legs. The page is opened for a result under requestCode.
                JumpRouter.jumpForResult(context, ActionCollection.getPaperOptionOrderUrl(String.valueOf(simulatedTradeAccount.paperId), tickerId, strategy, optionList), requestCode);
            }

            @Override
            public void onAccountNotFound() {
                LoadingDialogManager.hideLoading();
                ToastHelper.showToast("account not exist");
            }
        });
    }

    @Override
    public void showStrategyDialog(int brokerId, String message, String name, boolean isOption, FragmentManager fragmentManager, String paperId, String strategyName, String contents, Boolean fromTicker, StrategyListener listener) {
        // newInstance takes its arguments in its own order: contents comes second and paperId
        // third, ahead of strategyName, message, name, isOption and fromTicker. Mapping them by
        // position from this method's parameter list would swap values.
        OptionStrategySelectDialog dialog = OptionStrategySelectDialog.newInstance(brokerId, contents, paperId, strategyName, message, name, isOption, fromTicker);
        dialog.setStrategyListener(listener);
        // The listener is attached before show so selections made in the dialog reach it.
        dialog.show(fragmentManager);
    }

    @Override
    public OptionTradeApi getOptionServiceFor(String str) {
        return TickerManager.getInstance().getOptionTicker(str);
    }

    @Override
    public TickerTradeHandler getTradeConfig() {
        return VoiceOrderManager.getInstance();
    }

    @Override
    public void openSymbolOrderForm(Context context, String paperId, String address, String customplatform, String exchangeCode, String topTab) {
        TradeSelectAccountActivity.Companion.launch(context, paperId, address, customplatform, exchangeCode, topTab);
    }

    @Override
    public boolean checkAccountPermission(Context context, String entrance) {
        // Forwards with permission mode -1, exactly as the three-argument checkAccountPermission
        // overload does when given -1.
        return isTradeAllowed(context, entrance, -1);
    }

    @Override
    public void openTradeLink(Activity activity, String openUrl) {
        WefolioLauncher.launchFromActivity(activity, openUrl);
    }

    @Override
    public boolean checkTradeActivity(final AppCompatActivity context) {
        // Checks run in a fixed order, and the first one that applies shows its dialog and returns
        // false: visible advisor accounts, then an option account, then any remaining account in
        // HomeAccountManager. Only when all three are absent does the method return true without
        // showing anything.
        if (!AdvisorAccountRegistry.getVisibleAccounts().isEmpty()) {
            AlertDialogKt.showAlertDialog(context, ResourceKt.getFormattedString(com.talvidor.trademodule.R.string.Funds_Trd_Prf_US_robo_1219, new Object[0]), ResourceKt.getFormattedString(com.talvidor.trademodule.R.string.Funds_Trd_Prf_US_robo_1218, new Object[0]), ResourceKt.getFormattedString(R.string.Operate_Button_Prs_1007, new Object[0]), "");
            return false;
        }
        AccountInfo optionAccount = TradeAccountDataManager.getInstance().getOptionAccount();
        if (optionAccount != null) {
            // A non-arms option account gets a plain notice. An arms one gets a two-button dialog
            // whose confirm opens the ACCELERATE_OPEN web page with openWithGuide set to true, and
            // cancel does nothing.
            if (!TradeHelper.isArmsBroker(optionAccount)) {
                DialogHelper.showSimpleDialog(context, "", context.getString(com.talvidor.trademodule.R.string.Delete_Broker_Account_1034));
                return false;
            }
            DialogHelper.showOptionDialog(context, "", context.getString(com.talvidor.trademodule.R.string.Delete_Broker_Account_1034), context.getString(com.talvidor.trademodule.R.string.Delete_Broker_Account_1059), context.getString(com.talvidor.trademodule.R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    TradeServiceImpl.this.openTradeWithFlag(context, WebUrl.ACCELERATE_OPEN.toUrl(), true);
                }

                @Override
                public void onCancel() {
                }
            }, true);
            return false;
        }
        ArrayList<AccountInfo> allAccounts = HomeAccountManager.getAllAccounts();
        if (!CollectionUtils.isEmpty(allAccounts)) {
            // The whole account list goes to the delete-confirm dialog, shown on the activity's
            // support fragment manager.
            DeleteAccountConfirmDialog.newInstance(allAccounts).showDialog(context.getSupportFragmentManager());
            return false;
        }
        return true;
    }

    @Override
    public void attachTradeView(final AppCompatActivity context, final TradeActionListener listener) {
        // Both outcomes are reported only through the listener, so without one the method does
        // nothing at all.
        if (listener == null) {
            return;
        }
        // Only the SG, JP and AU/ZA regions have a request in clearOpenAccountData, so in every
        // other region the listener is refreshed straight away.
        if (!RegionManager.getInstance().isSgRegion() && !BaseApplication.instance.isJpRegion() && !BaseApplication.instance.isAuOrZaRegion()) {
            listener.onRefresh();
            return;
        }
        List<AccountInfo> allAccounts = TradeAccountDataManager.getInstance().getAllAccounts();
        AccountInfo account = null;
        if (allAccounts != null) {
            // Picks the first account of the region's broker family. For SG and JP the first
            // family match is taken whatever its status, while for AU/ZA the status test is part
            // of the match. Example: in SG with accounts [sg active, sg profile_gather], the first
            // is chosen, the status check below fails, and nothing is cleared.
            Iterator<AccountInfo> it = allAccounts.iterator();
            while (true) {
                if (it.hasNext()) {
                    AccountInfo next = it.next();
                    if (BaseApplication.instance.isSgRegion() && TradeHelper.isSingaporeBroker(next)) {
                        account = next;
                        break;
                    } else if (BaseApplication.instance.isJpRegion() && TradeHelper.isBrokerGroup13(next)) {
                        account = next;
                        break;
                    } else if (BaseApplication.instance.isAuOrZaRegion() && TradeHelper.isAuBroker(next) && ("profile_gather".equals(next.status) || "audit_failure".equals(next.status))) {
                        account = next;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Only an account still in profile_gather or audit_failure has its open-account data
        // cleared; no match, or any other status, refreshes the listener directly.
        if (account != null && ("profile_gather".equals(account.status) || "audit_failure".equals(account.status))) {
            final AccountInfo accountInfo = account;
            clearOpenAccountData(account.secAccountId, new ApiCallback<Void>() {
                @Override
                public void onSuccess(retrofit2.Call<Void> call, Void data) {
                    // On success the cached status is set to unopen before refreshData runs, and
                    // then the listener is refreshed. On error only the response message is passed
                    // to the listener, and the status stays as it was.
                    accountInfo.status = "unopen";
                    TradeAccountDataManager.getInstance().refreshData();
                    listener.onRefresh();
                }

                @Override
                public void onError(ErrorResponse response) {
                    listener.onError(response.msg);
                }
            });
        } else {
            listener.onRefresh();
        }
    }

    /**
     * Sends the clear request to the API of the current region. If none of the three region checks
     * holds, no request is made and callback is never invoked.
     */
    private void clearOpenAccountData(long secAccountId, ApiCallback<Void> callback) {
        if (RegionManager.getInstance().isSgRegion()) {
            SgTradeApis.clearOpenAccountData(secAccountId, callback);
        } else if (BaseApplication.instance.isJpRegion()) {
            JpTradeApi.clearOpenAccountData(secAccountId, callback);
        } else if (BaseApplication.instance.isAuOrZaRegion()) {
            AuTradeRequests.clearOpenAccountData(secAccountId, callback);
        }
    }

    @Override
    public void openOrderDetailWithTab(Context context, long secAccountId, String tab) {
        OpenOrderAndPositionForCloseActivity.start(context, secAccountId, tab);
    }

    @Override
    public void showTradeEntryBySymbol(Context context, String id) {
        // A null context or empty id does nothing; otherwise id is passed unchanged as the
        // exchange screen's account id string.
        if (context != null && !TextUtils.isEmpty(id)) {
            ExchangeCurrencyActivity.launch(context, id);
        }
    }

    @Override
    public void openTradeSupport(Context context) {
        // When TradeHelper.isTradeAbEnabled() holds, the fingerprint login check screen opens with
        // the flags false and true; otherwise the set-passcode screen opens.
        if (TradeHelper.isTradeAbEnabled()) {
            CheckLoginForFingerPrintActivity.start(context, false, true);
        } else {
            ChangeTransactionPasscodeActivity.startSetPasscode(context);
        }
    }

    @Override
    public void saveTradeValueWithKey(String str, String str2, String str3, String str4) {
        // Builds a request log entry from a url line, a header line, an optional body line and a
        // trailing blank line. Example: url "u", header "h" and an empty body give
        // "\r\nurl-->u\r\nheader-->h\r\n\r\n".
        StringBuilder sb = new StringBuilder();
        sb.append("\r\n");
        sb.append("url");
        sb.append("-->");
        sb.append(str2);
        sb.append("\r\n");
        sb.append("header");
        sb.append("-->");
        sb.append(str3);
        sb.append("\r\n");
        // The body line is written only for non-empty text, and its label is indented by nine
        // spaces, unlike the other labels.
        if (!CollectionUtils.isEmptyText(str4)) {
            sb.append("         body");
            sb.append("-->");
            sb.append(str4);
            sb.append("\r\n");
        }
        sb.append("\r\n");
        TradeEventTracker.record(this, EventType.Request, sb.toString());
    }

    @Override
    public void updateTradeRecord(String str, String str2, int i, String str3, String str4) {
        // Response entries always include reqId, url, code and responseBody, and end with a blank
        // line. msg appears only when it is non-empty, and a null responseBody is appended by
        // StringBuilder as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("\r\n");
        sb.append("reqId");
        sb.append("-->");
        sb.append(str);
        sb.append("\r\n");
        sb.append("url");
        sb.append("-->");
        sb.append(str2);
        sb.append("\r\n");
        sb.append("code");
        sb.append("-->");
        sb.append(i);
        sb.append("\r\n");
        if (!CollectionUtils.isEmptyText(str3)) {
            sb.append("msg");
            sb.append("-->");
            sb.append(str3);
            sb.append("\r\n");
        }
        sb.append("responseBody");
        sb.append("-->");
        sb.append(str4);
        sb.append("\r\n");
        sb.append("\r\n");
        // Recorded under EventType.Response, the same event type saveTradeValue uses for
        // exceptions.
        TradeEventTracker.record(this, EventType.Response, sb.toString());
    }

    @Override
    public void saveTradeValue(String str, String str2, String str3) {
        // Exceptions are recorded as a Response event with reqId, url and exception lines, and
        // this entry has no leading or trailing blank line.
        TradeEventTracker.record(this, EventType.Response, "reqId-->" + str + "\r\nurl-->" + str2 + "\r\nexception-->" + str3);
    }

    @Override
    public File getTradeCacheDir() {
        // Any exception while resolving the log file is logged and turned into null, so callers
        // must handle a null File.
        try {
            return TradeEventTracker.getLogFile();
        } catch (Exception e) {
            Logger2.error("TradeManager", e);
            return null;
        }
    }

    @Override
    public String getTradeSessionToken() {
        return AccountMaskSwitch.getSessionToken();
    }

    @Override
    public boolean isTradeReady() {
        // True as soon as at least one derivative account is active.
        ArrayList<AccountInfo> activeDerivativeAccounts = TradeAccountDataManager.getInstance().getActiveDerivativeAccounts();
        return !activeDerivativeAccounts.isEmpty();
    }

    @Override
    public boolean isTradeLoggedIn() {
        // Needs the trade session flag and at least one derivative account, active or not;
        // isTradeReady instead needs an active one.
        return isTradeSessionActive() && !TradeAccountDataManager.getInstance().getDerivativeAccounts().isEmpty();
    }

    @Override
    public long getLegacyAccountId() {
        // Returns the secAccountId of the broker 8 account, or -1 when that broker has no account.
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(8);
        return accountByBrokerId == null ? -1L : accountByBrokerId.secAccountId;
    }

    @Override
    public long getTradeTimestamp() {
        // Returns the secAccountId of TickerManager's trade broker, or -1 when no trade broker is
        // set.
        AccountInfo tradeBroker = TickerManager.getInstance().getTradeBroker();
        return tradeBroker != null ? tradeBroker.secAccountId : -1L;
    }

    // Returns the broker account id of the only matching account; empty when none or several match.
    @Override
    public String getTradeVersion() {
        ArrayList<AccountInfo> activeDerivativeAccounts = TradeAccountDataManager.getInstance().getActiveDerivativeAccounts();
        String str = "";
        String str2 = "";
        Iterator<AccountInfo> it = activeDerivativeAccounts.iterator();
        while (true) {
            if (it.hasNext()) {
                AccountInfo next = it.next();
                if (TradeHelper.isBroker8Or80(next)) {
                    // A match whose brokerAccountId is empty does not count, because str2 stays
                    // empty and the next match is taken. Example: [broker 8 with "", broker 80
                    // with "A1"] returns "A1".
                    if (TextUtils.isEmpty(str2)) {
                        str2 = next.brokerAccountId;
                    } else {
                        break;
                    }
                }
            } else {
                // str is copied from str2 only when the iterator runs out; breaking at a second
                // match leaves str empty.
                str = str2;
                break;
            }
        }
        return str;
    }

    @Override
    public int getLegacyTradeMode() {
        // Returns the brokerId of the first active derivative account that is an omni account,
        // skipping null entries; -1 when the list is empty or has no such account.
        ArrayList<AccountInfo> activeDerivativeAccounts = TradeAccountDataManager.getInstance().getActiveDerivativeAccounts();
        if (!CollectionUtils.isEmpty(activeDerivativeAccounts)) {
            Iterator<AccountInfo> it = activeDerivativeAccounts.iterator();
            while (true) {
                if (it.hasNext()) {
                    AccountInfo next = it.next();
                    if (next != null && next.isWbOmniAccount()) {
                        return next.brokerId;
                    }
                } else {
                    break;
                }
            }
        }
        return -1;
    }

    @Override
    public long getLegacyTradeLimit() {
        // Same scan as getLegacyTradeMode, returning that account's secAccountId instead, or -1.
        ArrayList<AccountInfo> activeDerivativeAccounts = TradeAccountDataManager.getInstance().getActiveDerivativeAccounts();
        if (!CollectionUtils.isEmpty(activeDerivativeAccounts)) {
            Iterator<AccountInfo> it = activeDerivativeAccounts.iterator();
            while (true) {
                if (it.hasNext()) {
                    AccountInfo next = it.next();
                    if (next != null && next.isWbOmniAccount()) {
                        return next.secAccountId;
                    }
                } else {
                    break;
                }
            }
        }
        return -1L;
    }

    @Override
    public int getTradeStatus() {
        // The size of HomeAccountManager's default account list; zero when there are none.
        return HomeAccountManager.getDefaultAccounts().size();
    }

    @Override
    public boolean isTradeOn() {
        return TradeHelper.isTradeAbEnabled();
    }

    /**
     * Needs login plus the option diagonal strategy flag, and then at least one account for which
     * supportsAdvancedFeatureS holds.
     */
    @Override
    public boolean isTradeSupported() {
        if (!isTradeLoggedIn() || !ABTestManager.getInstance().isOptionDiagonalStrategyEnabled()) {
            return false;
        }
        // The login and flag checks come first, so the account scan runs only when both pass; null
        // entries in the list are skipped.
        ArrayList<AccountInfo> allAccounts = TradeAccountDataManager.getInstance().getAllAccounts();
        if (allAccounts != null && !allAccounts.isEmpty()) {
            Iterator<AccountInfo> it = allAccounts.iterator();
            while (true) {
                if (it.hasNext()) {
                    AccountInfo next = it.next();
                    if (next != null && BrokerABTestManager.getInstance().supportsAdvancedFeatureS(next)) {
                        return true;
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public int getTradeType() {
        // Counts the tradable accounts in the arms broker family. Example: three tradable
        // accounts, two of them arms, give 2.
        int i = 0;
        for (AccountInfo accountInfo : TradeAccountDataManager.getInstance().getTradableAccounts()) {
            if (TradeHelper.isArmsBroker(accountInfo)) {
                i++;
            }
        }
        return i;
    }

    @Override
    public boolean isTradeConnected() {
        // True whenever any account exists for broker id 9, whatever its status.
        return TradeAccountDataManager.getInstance().getAccountByBrokerId(9) != null;
    }

    @Override
    public boolean isTradeAuthorized() {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        // Only the statuses audit_success and active count; TextUtils.equals treats a null status
        // as no match instead of throwing.
        return accountByBrokerId != null && (TextUtils.equals(accountByBrokerId.status, "audit_success") || TextUtils.equals(accountByBrokerId.status, "active"));
    }

    @Override
    public boolean isTradeReadOnly() {
        // True as soon as one derivative account has option trading opened; null entries are
        // skipped and an empty list gives false.
        ArrayList<AccountInfo> derivativeAccounts = TradeAccountDataManager.getInstance().getDerivativeAccounts();
        if (!CollectionUtils.isEmpty(derivativeAccounts)) {
            Iterator<AccountInfo> it = derivativeAccounts.iterator();
            while (true) {
                if (it.hasNext()) {
                    AccountInfo next = it.next();
                    if (next != null && next.isOpenOptionTrade()) {
                        return true;
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isFeatureEnabled(int brokerId) {
        return TradeHelper.isAuBrokerIdEnabled(brokerId);
    }

    @Override
    public boolean isMarketOpen(int brokerId) {
        // US-region brokers look at the supportClickIPO flag of every derivative account, and
        // HK-region brokers look only at the broker 9 account. Any other broker id gives false.
        if (ColorUtils.isUsRegion(brokerId)) {
            for (AccountInfo accountInfo : TradeAccountDataManager.getInstance().getDerivativeAccounts()) {
                if (accountInfo != null && accountInfo.supportClickIPO) {
                    return true;
                }
            }
        } else if (ColorUtils.isHkRegion(brokerId)) {
            AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
            return accountByBrokerId == null ? false : accountByBrokerId.supportClickIPO;
        }
        return false;
    }

    @Override
    public boolean isTradeEnabledGlobal() {
        return TradeAccountDataManager.getInstance().hasActiveAccount();
    }

    @Override
    public boolean isTradeDemo() {
        // Any account that supports option trade makes this true; an empty or null list gives
        // false.
        List<AccountInfo> allAccounts = TradeAccountDataManager.getInstance().getAllAccounts();
        if (CollectionUtils.isEmpty(allAccounts)) {
            return false;
        }
        for (AccountInfo accountInfo : allAccounts) {
            if (accountInfo != null && accountInfo.isSupportOptionTrade()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long getTradeAccountId() {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        return accountByBrokerId == null ? -1L : accountByBrokerId.secAccountId;
    }

    @Override
    public void registerTradeListener(TradeStateListener listener) {
        // The listener is kept by the shared TradeAccountDataManager until unregisterTradeListener
        // is called with the same instance.
        TradeAccountDataManager.getInstance().addListener(listener);
    }

    @Override
    public void unregisterTradeListener(TradeStateListener listener) {
        TradeAccountDataManager.getInstance().removeListener(listener);
    }

    @Override
    public void openTradeWithFlag(Context context, String url, boolean openWithGuide) {
        // The web view gets two empty strings after the url, then the current device type, with
        // openWithGuide passed through.
        TalvidorTradeWebViewActivity.start(context, url, "", "", DeviceUtils.getDeviceType(), openWithGuide);
    }

    @Override
    public boolean isTradeAllowedWithFlag(Context context, String entrance, int permissionMode, boolean tipEnabled) {
        return OpenAccountHelper.checkOpenAccount(context, entrance, permissionMode, tipEnabled);
    }

    @Override
    public void showTradeEntry(Context context) {
        // Calls checkOpenAccount once for each inactive derivative account, so several inactive
        // accounts lead to several calls. Each account's open-account URL goes in as the entrance,
        // its brokerId as the permission mode, and tips are off.
        ArrayList<AccountInfo> derivativeAccounts = TradeAccountDataManager.getInstance().getDerivativeAccounts();
        if (!CollectionUtils.isEmpty(derivativeAccounts)) {
            Iterator<AccountInfo> it = derivativeAccounts.iterator();
            while (it.hasNext()) {
                AccountInfo next = it.next();
                if (next != null && !next.isActive()) {
                    OpenAccountHelper.checkOpenAccount(context, TradeHelper.getOpenAccountUrl(next, false), next.brokerId, false);
                }
            }
        }
    }

    @Override
    public void openAccountPage(Context context, int brokerId) {
        CryptoTradeUtils.jumpToOpenCrypto(context, brokerId);
    }

    @Override
    public void promptTradeAction(final Context context, int brokerId) {
        final AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager", "jumpChangeAccountTypePage params error: account info is null, brokerId = " + brokerId);
            return;
        }
        TradeTokenGuard.ensureToken(context, false, new TradeCallback() {
            @Override
            public void onSuccess() {
                String str;
                // The change-account-type URL is chosen by broker family, checked in the order
                // arms, broker 9, SG, AU, and filled with the secAccountId. A broker outside all
                // four families leaves str null and nothing opens.
                if (TradeHelper.isArmsBroker(accountByBrokerId)) {
                    str = String.format(AccountWebUrl.CHANGE_ACCOUNT_TYPE.toUrl(), Long.valueOf(accountByBrokerId.secAccountId));
                } else if (TradeHelper.isBroker9(accountByBrokerId)) {
                    str = String.format(HkAccountUrl.TALVIDOR_HK_CHANGE_ACCOUNT_TYPE.toUrl(), Long.valueOf(accountByBrokerId.secAccountId));
                } else if (TradeHelper.isSingaporeBroker(accountByBrokerId)) {
                    str = String.format(SgAccountUrl.WB_SG_CHANGE_ACCOUNT.toUrl(), Long.valueOf(accountByBrokerId.secAccountId));
                } else {
                    str = TradeHelper.isAuBroker(accountByBrokerId) ? String.format(AuUrl.WB_AU_CHANGE_ACCOUNT.toUrl(), Long.valueOf(accountByBrokerId.secAccountId)) : null;
                }
                // The web view needs an Activity found from context; without one the page is not
                // opened even when a URL was chosen.
                Activity activity = ContextKt.findActivity(context);
                if (str == null || activity == null) {
                    return;
                }
                TalvidorTradeWebViewActivity.start(activity, str, "", DeviceUtils.getDeviceType());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void showTradeEntryWithType(final Context context, int brokerId) {
        final AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager", "jumpToHKFundsListPage params error: account info is null, brokerId = " + brokerId);
            return;
        }
        TradeTokenGuard.ensureToken(context, false, new TradeCallback() {
            @Override
            public void onSuccess() {
                // The HK detailed-funds URL is filled with the account's secAccountId through
                // String.format.
                TalvidorTradeWebViewActivity.start(context, String.format(WebUrl.WB_HK_DETAILED_FUNDS.toUrl(), Long.valueOf(accountByBrokerId.secAccountId)), "", DeviceUtils.getDeviceType());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void showTradeToast(final Context context, int brokerId, final String acctId) {
        final AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager", "jumpToUSDepositDetailStrategy params error: account info is null, brokerId = " + brokerId);
            return;
        }
        TradeTokenGuard.ensureToken(context, false, new TradeCallback() {
            @Override
            public void onSuccess() {
                // A non-Activity context falls back to the tracker's top activity, and with
                // neither nothing opens. The deposit detail screen is started for a result with
                // request code -1 and a null fourth argument.
                Activity topActivity;
                Context context2 = context;
                if (!(context2 instanceof Activity)) {
                    topActivity = ActivityTracker.getTopActivity();
                    if (topActivity == null) {
                        return;
                    }
                } else {
                    topActivity = (Activity) context2;
                }
                TalvidorFundsDepositRecordDetailActivity2Launcher.startForResult(topActivity, acctId, accountByBrokerId, null, -1);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void showTradeGuide(Context context) {
        // Only the broker 9 account can open the A-share page; without it the call returns
        // quietly.
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if (accountByBrokerId == null) {
            return;
        }
        AShareGuard.openAShareWebPage(context, accountByBrokerId);
    }

    @Override
    public void openTradeHomeWithText(final Context context, int brokerId, final String statusTab) {
        final AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager", "jumpChangeAccountTypePage params error: account info is null, brokerId = " + brokerId);
            return;
        }
        // Same ensureToken flow as the funds list, except that statusTab chooses which order
        // history tab opens.
        TradeTokenGuard.ensureToken(context, false, new TradeCallback() {
            @Override
            public void onSuccess() {
                OrderHistoryActivity.launch(context, accountByBrokerId, statusTab);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void showSymbolHintWithSide(Context context, String symbol, String side) {
        // Gatekeeping runs in order: null context, then a missing login service, then a logged-out
        // user, which triggers an account refresh instead of navigation. Last comes the trade
        // session and derivative-account check, and if that fails a notice dialog is shown.
        if (context == null) {
            Logger2.info("TradeManager", "openBankListPage, context is null");
            return;
        }
        LoginService loginService = ServiceKt.getService(LoginService.class);
        if (loginService == null) {
            Logger2.info("TradeManager", "openBankListPage, loginService is null");
        } else if (!loginService.isLoggedIn()) {
            Logger2.info("TradeManager", "openBankListPage, not login");
            loginService.refreshAccount();
        } else if (isTradeSessionActive() && !CollectionUtils.isEmpty(TradeAccountDataManager.getInstance().getDerivativeAccounts())) {
            if (!TextUtils.isEmpty(symbol)) {
                // symbol is parsed as a broker id and side as an int. An active account opens its
                // bank list with that side, an inactive one opens its account page, and an unknown
                // broker does nothing; every case returns here.
                AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(NumberUtils.parseInt(symbol));
                if (accountByBrokerId != null) {
                    if (accountByBrokerId.isActive()) {
                        BankAccountListActivity.openBankAccountList(context, accountByBrokerId, NumberUtils.parseInt(side));
                    } else {
                        TradeAccountActivity.start(context, accountByBrokerId, null);
                    }
                }
                return;
            }
            List<AccountInfo> activeDerivativeAccounts = TradeAccountDataManager.getInstance().getActiveDerivativeAccounts();
            // Without a symbol, no active accounts opens the first derivative account's page. One
            // active account, or a context that is not an AppCompatActivity, opens the first
            // active account's bank list. Otherwise a broker picker lists the active accounts; for
            // example, two active accounts and an Activity context show the dialog.
            if (CollectionUtils.isEmpty(activeDerivativeAccounts)) {
                ArrayList<AccountInfo> derivativeAccounts = TradeAccountDataManager.getInstance().getDerivativeAccounts();
                if (derivativeAccounts.isEmpty()) {
                    return;
                }
                TradeAccountActivity.start(context, derivativeAccounts.get(0), null);
            } else if (activeDerivativeAccounts.size() <= 1 || !(context instanceof AppCompatActivity)) {
                BankAccountListActivity.openBankAccountList(context, activeDerivativeAccounts.get(0));
            } else {
                BankSelectBrokerDialog.newInstance(new ArrayList<AccountInfo>(activeDerivativeAccounts)).showDialog(((AppCompatActivity) context).getSupportFragmentManager());
            }
        } else {
            DialogHelper.showSimpleDialog(context, context.getString(R.string.Account_Amt_Chck_1069), context.getString(com.talvidor.trademodule.R.string.Open_Account_Reject_1068));
            Logger2.info("TradeManager", "openBankListPage, not supportTrade");
        }
    }

    @Override
    public void promptTradeLogin(Context context) {
        if (context == null) {
            Logger2.info("TradeManager", "openChangePasswordPage, context is null");
            return;
        }
        // Same gatekeeping order as showSymbolHintWithSide, but the service comes from
        // ServiceRegistry and the account check uses HomeAccountManager's list; the final failure
        // only logs.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService == null) {
            Logger2.info("TradeManager", "openChangePasswordPage, loginService is null");
        } else if (!loginService.isLoggedIn()) {
            Logger2.info("TradeManager", "openChangePasswordPage, not login");
            loginService.refreshAccount();
        } else if (isTradeSessionActive() && !CollectionUtils.isEmpty(HomeAccountManager.getAccountList())) {
            List<AccountInfo> defaultAccounts = HomeAccountManager.getDefaultAccounts();
            // No default accounts shows a notice. Otherwise TradeHelper.isTradeAbEnabled() chooses
            // between setting a new passcode when it is off and changing the existing one when it
            // is on.
            if (CollectionUtils.isEmpty(defaultAccounts)) {
                DialogHelper.showSimpleDialog(context, context.getString(R.string.Account_Amt_Chck_1069), context.getString(com.talvidor.trademodule.R.string.GRZX_Secure_Set_68_1063));
            } else if (!TradeHelper.isTradeAbEnabled()) {
                ChangeTransactionPasscodeActivity.startSetPasscode(context);
            } else {
                ChangeTransactionPasscodeActivity.startChange(context);
            }
        } else {
            Logger2.info("TradeManager", "openChangePasswordPage, not supportTrade");
        }
    }

    @Override
    public void showTradeSettingsBySymbol(Context context, String id) {
        // The id must consist only of ASCII digits, because matches tests the whole string; "12"
        // passes, while "-1" or " 12" does nothing.
        if (context != null && !TextUtils.isEmpty(id) && id.matches("[0-9]+")) {
            TalvidorTradeApi.tryOpenTransferActivity(context, Integer.parseInt(id));
        }
    }

    @Override
    public void openTradeSupportBySymbol(final Context context, final String id) {
        if (context != null && !TextUtils.isEmpty(id) && id.matches("[0-9]+")) {
            // Applies the same digit check, then verifies the token before the ticker search opens
            // for that broker id.
            TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    TradeSearchTickerActivity.launch(context, Integer.parseInt(id));
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    @Override
    public void openTradeUrl(Context context, int brokerId, String arg1, String arg2) {
        TalvidorTradeApi.openTradeOrderDetailActivity(context, brokerId, arg1, arg2);
    }

    @Override
    public void promptTradeActionWithText(Context context, int brokerId, String arg1) {
        TalvidorTradeApi.openOptionTradeOrderDetailActivity(context, brokerId, arg1);
    }

    @Override
    public void showTradeHintWithText(Context context, int brokerId, String arg1) {
        FundOrderDetailsActivityLauncher.startActivity(context, brokerId, arg1);
    }

    @Override
    public void showTradeEntryWithText(Context context, int brokerId, String secId) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        // Only an arms-broker account opens the combination order details, with secId passed as
        // the combination id.
        if (TradeHelper.isArmsBroker(accountByBrokerId)) {
            CombinationOrderDetailsActivity.start(context, accountByBrokerId, secId);
        }
    }

    @Override
    public void showAccountHint(Context context, Long accountId) {
        // The account comes from AdvisorAccountRegistry and the activity from context, and both
        // are needed. The deposit-type dialog opens only if the confirm dialog reports true.
        final AccountInfo accountBySecAccountId = AdvisorAccountRegistry.findBySecAccountId(accountId.longValue());
        final FragmentActivity activity = ContextKt.findFragmentActivity(context);
        if (accountBySecAccountId != null && activity != null) {
            DepositViewsKt.showConfirmDialog(activity, show -> showDepositTypeDialog(accountBySecAccountId, activity, show));
        }
    }

    private static Unit showDepositTypeDialog(AccountInfo accountInfo, FragmentActivity activity, Boolean show) {
        // When the confirm dialog reports false, nothing opens.
        if (show) {
            LiteDepositTypeSelectDialogLauncher.newInstance(accountInfo).showByClassName(activity.getSupportFragmentManager());
        }
        return null;
    }

    @Override
    public void openAccountWithParams(Context context, Long accountId, final Map<String, String> map) {
        final FragmentActivity activity;
        // Same confirm flow as showAccountHint, but the dialog is built in mode 2 and the map
        // entries are copied into its arguments before it is shown.
        final AccountInfo accountBySecAccountId = AdvisorAccountRegistry.findBySecAccountId(accountId.longValue());
        if (context == null) {
            activity = null;
        } else {
            activity = ContextKt.findFragmentActivity(context);
        }
        if (accountBySecAccountId != null && activity != null) {
            DepositViewsKt.showConfirmDialog(activity, show -> showDepositTypeDialogWithArgs(accountBySecAccountId, map, activity, show));
        }
    }

    private static Unit showDepositTypeDialogWithArgs(AccountInfo accountInfo, Map<String, String> map, FragmentActivity activity, Boolean show) {
        if (show) {
            LiteDepositTypeSelectDialog dialog = LiteDepositTypeSelectDialogLauncher.newInstance(accountInfo, 2);
            // Entries are written into the arguments bundle before showByClassName, so they are
            // present when the dialog is shown.
            MapsKt.forEach(map, entry -> putStringEntry(dialog, entry));
            dialog.showByClassName(activity.getSupportFragmentManager());
        }
        return null;
    }

    private static Unit putStringEntry(LiteDepositTypeSelectDialog dialog, Map.Entry entry) {
        // When the dialog has no arguments bundle, entries are dropped without notice; keys and
        // values are cast to String.
        if (dialog.getArguments() != null) {
            dialog.getArguments().putString((String) entry.getKey(), (String) entry.getValue());
        }
        return null;
    }

    @Override
    public void openAccountWithCallback(Context context, Long accountId, final Map<Object, Object> map, final Function1<Object, Unit> function1) {
        final FragmentActivity activity;
        final LiteDepositTypeSelectDialog newInstance;
        // Unlike the two methods above, the account comes from HomeAccountManager, there is no
        // confirm step, mode 3 is used and the choice is reported through function1.
        final AccountInfo accountBySecId = HomeAccountManager.getAccountBySecId(accountId.longValue());
        if (context == null) {
            activity = null;
        } else {
            activity = ContextKt.findFragmentActivity(context);
        }
        if (accountBySecId != null && activity != null) {
            newInstance = LiteDepositTypeSelectDialogLauncher.newInstance(accountBySecId, 3);
            newInstance.setOnSelected(function1);
            MapsKt.forEach(map, entry -> putEntry(newInstance, entry));
            newInstance.showByClassName(activity.getSupportFragmentManager());
        }
    }

    private static Unit putEntry(LiteDepositTypeSelectDialog dialog, Map.Entry entry) {
        if (dialog.getArguments() != null) {
            // Keys and values are stored through toString, so non-string map entries are written
            // as their text form.
            dialog.getArguments().putString(entry.getKey().toString(), entry.getValue().toString());
        }
        return null;
    }

    @Override
    public void showAccountWithCallback(Context context, Long accountId, final Map<Object, Object> map, final Function1<Object, Unit> function1) {
        final FragmentActivity activity;
        final LiteWireChangeDialog newInstance;
        final AccountInfo accountBySecId = HomeAccountManager.getAccountBySecId(accountId.longValue());
        if (context == null) {
            activity = null;
        } else {
            activity = ContextKt.findFragmentActivity(context);
        }
        if (accountBySecId != null && activity != null) {
            // Same shape as openAccountWithCallback, but it shows the wire-change dialog and
            // reports through its select callback.
            newInstance = LiteWireChangeDialogLauncher.newInstance(accountBySecId);
            newInstance.setSelectCallback(function1);
            MapsKt.forEach(map, entry -> putEntry(newInstance, entry));
            newInstance.showByClassName(activity.getSupportFragmentManager());
        }
    }

    private static Unit putEntry(LiteWireChangeDialog dialog, Map.Entry entry) {
        if (dialog.getArguments() != null) {
            dialog.getArguments().putString(entry.getKey().toString(), entry.getValue().toString());
        }
        return null;
    }

    @Override
    public List<?> getWatchList() {
        return HomeAccountManager.getAccountList();
    }

    @Override
    public List<?> loadWatchList(final Function1<List<?>, Unit> function1) {
        // The one-shot listener removes itself on the first onFinished and then hands the current
        // account list to function1. It is registered before refreshData starts, so a refresh that
        // finishes at once still reaches it.
        TradeAccountDataManager.getInstance().addListener(new TradeStateListener() {
            @Override
            public void onFinished() {
                TradeAccountDataManager.getInstance().removeListener(this);
                function1.invoke(TradeServiceImpl.this.getWatchList());
            }

            @Override
            public void onFeatureChanged2(String feature) {
            }
        });
        TradeAccountDataManager.getInstance().refreshData();
        return null;
    }

    @Override
    public void showAccountHintWithTab(Context context, Long acctId, String arg1, String arg2) {
        AccountInfo accountBySecId = HomeAccountManager.getAccountBySecId(acctId.longValue());
        if (context == null || accountBySecId == null) {
            return;
        }
        Fragment fragment = null;
        // arg2 picks the card type by exact match. "ACH" builds the ACH detail fragment, "WIRE"
        // builds the wire fragment with a bundle from the ACH launcher's builder, and anything
        // else opens nothing.
        if (TextUtils.equals(arg2, "ACH")) {
            fragment = LiteBankAchCardDetailFragmentLauncher.newInstance(accountBySecId, arg1);
        } else if (TextUtils.equals(arg2, "WIRE")) {
            fragment = new LiteBankWireCardDetailFragment();
            fragment.setArguments(LiteBankAchCardDetailFragmentLauncher.getBundleFrom(accountBySecId, arg1));
        }
        if (fragment != null) {
            FragmentJump.jumpToFragment(context, null, fragment);
        }
    }

    @Override
    public void showAccountWithParams(Context context, Long accountId, Map<String, String> map) {
        AccountInfo accountBySecId = HomeAccountManager.getAccountBySecId(accountId.longValue());
        FragmentActivity findFragmentActivity = null;
        if (context != null) {
            findFragmentActivity = ContextKt.findFragmentActivity(context);
        }
        if (accountBySecId != null && findFragmentActivity != null) {
            // The activity lookup only decides whether to proceed; the account page starts from
            // context with a new HashMap copy of map.
            TradeAccountActivity.start(context, accountBySecId, new HashMap<String, String>(map));
        }
    }

    private static void notifyShowMarketValue(Function1 function1, Context context) {
        KeyValueCache cache = KeyValueCache.getInstance(context);
        // An unset key defaults to "1", so the callback gets true unless "0" or another value
        // other than "1" was stored.
        function1.invoke(TextUtils.equals(cache.getString("show_market_value", "1"), "1"));
    }

    @Override
    public void checkTradeAgreement(final Context context, final Boolean showValue, final Function1<Boolean, Unit> hasShowCall) {
        // The runnable reads the value only after any write, so the callback sees the new setting.
        // A null showValue only reads. Otherwise the write happens once the token check succeeds,
        // and on failure the old value is reported. Example: showValue false with a successful
        // check stores "0", and hasShowCall gets false.
        final Runnable runnable = () -> notifyShowMarketValue(hasShowCall, context);
        if (showValue != null) {
            TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                @Override
                public void onSuccess() {
                    KeyValueCache.getInstance(context).putString("show_market_value", showValue.booleanValue() ? "1" : "0");
                    runnable.run();
                }

                @Override
                public void onFailure() {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    @Override
    public void openTradePositions(Context context) {
        // The first active advisor account opens its account page. With none, the US strategy
        // detail page opens in a web view with silent style, hidden navigation and theme support.
        AccountInfo firstAccount = CollectionsKt.firstOrNull(AdvisorAccountRegistry.INSTANCE.getActiveAccounts());
        if (firstAccount != null) {
            TradeAccountActivity.start(context, firstAccount, null);
            return;
        }
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.isSilentStyle = true;
        webViewConfig.isHideNav = true;
        webViewConfig.supportTheme = true;
        JumpRouter.jump(context, ActionCollection.getWebViewUrl(WealthManagementUrl.STRATEGY_DETAIL.toUsUrl(), webViewConfig));
    }

    @Override
    public void openTradeTab(Context context, String orderId, int brokerId, int dialogMode) {
        // The account lookup can return null for an unknown brokerId, and the value is passed on
        // as it was looked up.
        IPOOrderDetailsActivity.start(context, TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId), orderId, dialogMode);
    }

    @Override
    public void openTradeDocs(final Context context) {
        // Both verification flags are false. After success the default account, when one exists,
        // opens the recurring investment summary.
        bindTradeCallback(context, false, false, new TradeCallback() {
            @Override
            public void onSuccess() {
                AccountInfo defaultAccount = ActiveAccountKt.getDefaultAccount();
                if (defaultAccount != null) {
                    RecurringInvestmentSummaryActivityLauncher.startActivity(context, defaultAccount);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public String getTradeRecord(String brokerName) {
        return BrokerUrlKt.resolveBrokerUrl(brokerName);
    }

    @Override
    public void openSymbolTrade(Context activity, String id, String side) {
        openSymbolTrade(activity, id, side, "");
    }

    @Override
    public void openSymbolTrade(Context activity, String id, String side, String arg1) {
        // Null side and arg1 become empty strings. id is parsed with -1 as the default, so "abc"
        // gives -1 and matches no account.
        if (side == null) {
            side = "";
        }
        String str = arg1 == null ? "" : arg1;
        if (activity != null) {
            int c = NumberUtils.parseIntOrDefault(id, -1);
            AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(c);
            // An active account for the id opens its deposit flow. Otherwise the first tradable
            // account's broker is used, and with no tradable account nothing opens.
            if (accountByBrokerId != null && accountByBrokerId.isActive()) {
                TalvidorTradeApi.tryOpenDepositActivity(activity, c, side, str);
            } else {
                List<AccountInfo> tradableAccounts = TradeAccountDataManager.getInstance().getTradableAccounts();
                if (!CollectionUtils.isEmpty(tradableAccounts)) {
                    TalvidorTradeApi.tryOpenDepositActivity(activity, tradableAccounts.get(0).brokerId, side, str);
                }
            }
        }
    }

    @Override
    public void showSymbolHint(Context activity, String id) {
        openSymbolTrade(activity, id, "");
    }

    @Override
    public void promptSymbolAction(Context context, String id) {
        // Requires an account for the parsed id that is in the arms family and also active;
        // otherwise nothing opens.
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(NumberUtils.parseInt(id));
        if (TradeHelper.isArmsBroker(accountByBrokerId) && accountByBrokerId.isActive()) {
            DepositLauncher.launch(context, accountByBrokerId);
        }
    }

    @Override
    public void promptSymbolActionWithSide(Context context, String id, String side) {
        // id takes the URL position of the web view and side the first extra string, with the
        // guide flag off.
        TalvidorTradeWebViewActivity.start(context, id, side, "", DeviceUtils.getDeviceType(), false);
    }

    @Override
    public void showSymbolHintWithForm(Context context, String id, String side, String arg1) {
        // Both id and side must be non-empty, and id is then parsed with Integer.parseInt for the
        // bind-card call.
        if (context != null && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(side)) {
            TalvidorTradeApi.tryOpenBindCardActivity(context, Integer.parseInt(id), side, arg1);
        }
    }

    @Override
    public void startTradeSession(final Context context) {
        // Always uses the broker 9 account, and a missing one is only logged. Its secAccountId, as
        // a string, becomes the exchange screen's id after ensureToken succeeds.
        final AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager", "openExchangeCurrency params error: account info is null, brokerId = 9");
        } else {
            TradeTokenGuard.ensureToken(context, false, new TradeCallback() {
                @Override
                public void onSuccess() {
                    ExchangeCurrencyActivity.launch(context, String.valueOf(accountByBrokerId.secAccountId));
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    @Override
    public void openTradeHomeBySymbol(Context context, String id) {
        if (context != null && !TextUtils.isEmpty(id)) {
            // A null context or empty id does nothing; otherwise id is parsed as the broker id for
            // the withdraw flow.
            TalvidorTradeApi.tryOpenWidthdrawActivity(context, Integer.parseInt(id));
        }
    }

    @Override
    public void startTradeActivity(Context context, int brokerId) {
        OptionOrderJumpUtils.INSTANCE.jumpToAccountByIndex(context, brokerId);
    }

    @Override
    public boolean isTradeSessionActive() {
        return TalvidorTradeApi.isShowTradeModel();
    }

    @Override
    public LiveData<Boolean> observeTradeState() {
        return TradeTabManager.getInstance().getTradeTabLiveData();
    }

    @Override
    public boolean isAccountActive() {
        // The assistant flag gates everything. After it, the first active derivative account that
        // is not restricted and passes the broker's restricted-account check makes this true.
        if (!ABTestManager.getInstance().isArmsTradeAssistantEnabled()) {
            return false;
        }
        for (AccountInfo accountInfo : TradeAccountDataManager.getInstance().getActiveDerivativeAccounts()) {
            if (!TradeHelper.isRestrictedAccount(accountInfo) && BrokerABTestManager.getInstance().supportsRestrictedAccount(accountInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same filter as isAccountActive and opens only the first account that matches.
     */
    @Override
    public void openTradeHelp(Context context) {
        if (!ABTestManager.getInstance().isArmsTradeAssistantEnabled()) {
            return;
        }
        for (AccountInfo accountInfo : TradeAccountDataManager.getInstance().getActiveDerivativeAccounts()) {
            if (!TradeHelper.isRestrictedAccount(accountInfo) && BrokerABTestManager.getInstance().supportsRestrictedAccount(accountInfo)) {
                TradeHelper.openAccountEntry(context, accountInfo);
                break;
            }
        }
    }

    @Override
    public void openTradeHomeWithType(Context context, int brokerId) {
        TalvidorTradeApi.openTradeAccountActivityByBrokerId(context, brokerId);
    }

    @Override
    public void openTradeHome(Context context) {
        TradeSettingLauncher.open(context);
    }

    @Override
    public void openExerciseResult(Context context, Long secAccountId, String arg1, String arg2, String arg3) {
        AccountInfo accountBySecId = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId);
        if (accountBySecId == null) {
            Logger2.info("TradeManager", "get AccountInfo error:" + secAccountId);
            return;
        }
        ExerciseRecordListActivity.start(context, accountBySecId, arg1, arg2, arg3);
    }

    /**
     * Not an override: this three-argument checkAccountPermission passes its mode unchanged to
     * isTradeAllowed.
     */
    public boolean checkAccountPermission(Context context, String entrance, int permissionMode) {
        return isTradeAllowed(context, entrance, permissionMode);
    }

    @Override
    public boolean isTradeAllowed(Context context, String entrance, int permissionMode) {
        return TradeEntranceChecker.check(context, entrance, permissionMode);
    }

    @Override
    public boolean isTradeAvailable() {
        // True only when both TradeHelper.isTradeAbEnabled() and the account mask switch are on.
        return TradeHelper.isTradeAbEnabled() && AccountMaskSwitch.isMaskEnabled();
    }

    @Override
    public TradeRequestApi getTradeRepository() {
        return TradeShareManager.getInstance();
    }

    @Override
    public PositionQuoteCallback getTradeCommunity() {
        return UsTickerSupportQuery.getInstance();
    }

    @Override
    public void showTradeSettingsWithText(Context context, int brokerId, String type) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        // A null type or an unknown broker does nothing.
        if (type != null && accountByBrokerId != null) {
            BankSelfHelpRouter.unfreezeAccount(context, accountByBrokerId, type);
        }
    }

    @Override
    public boolean isTradeSynced() {
        // The broker 6 account must exist and be active.
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(6);
        return accountByBrokerId != null && accountByBrokerId.isActive();
    }

    @Override
    public boolean isTradeTypeAllowed(int brokerId) {
        return TradeAccountDataManager.getInstance().isBrokerUsable(brokerId);
    }

    @Override
    public Integer getTradeLimit(int brokerId) {
        return TradeAccountDataManager.getInstance().getDefaultBrokerId(brokerId);
    }

    @Override
    public Integer getTradeLevel(int brokerId) {
        return TradeAccountDataManager.getInstance().getBrokerIdByType(brokerId);
    }

    @Override
    public void updateTradeRatio(float offset, int position) {
        // The event is created lazily, then mutated and reposted on each call, so every post
        // carries the same instance. A subscriber that keeps the object sees later offsets and
        // positions.
        if (headerEvent == null) {
            headerEvent = new HomeHeaderEvent();
        }
        headerEvent.setOffset(offset);
        headerEvent.setPosition(position);
        EventBus.getDefault().post(headerEvent);
    }

    @Override
    public View createTradeView(Context context) {
        View view = new AssetCardLayout(context);
        // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT for width and WRAP_CONTENT for height.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return view;
    }

    @Override
    public void startTradeActivityWithParams(Context context, int brokerId, HashMap<String, String> params) {
        // The account screen opens first, and then the tab choice is published through
        // TradeTabSelectViewModel's LiveData as the pair (brokerId, tab).
        TalvidorTradeApi.openTradeAccountActivityByBrokerId(context, brokerId);
        if (params.containsKey("tab")) {
            String tab = params.get("tab");
            TradeTabSelectViewModel.getInstance().getTabSelection().setValue(new Pair<>(brokerId, tab));
            // The history sub-tab is set only when tab is a substring of "history", such as
            // "history" itself, and history_type is present; the stored value can be null.
            if (tab != null && "history".contains(tab) && params.containsKey("history_type")) {
                String historyType = params.get("history_type");
                TradeTabSelectViewModel.getInstance().getTabKey().setValue(historyType);
            }
        }
    }

    @Override
    public void startOrderPage(final Context context, final int brokerId, final TickerBase ticker, final String arg1, final String arg2) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        // Only an active account for brokerId starts the permission load; otherwise nothing
        // happens and no toast is shown. ticker must be non-null, because its id is read here.
        if (accountByBrokerId != null && accountByBrokerId.isActive()) {
            BrokerPermissionManager.getInstance().loadPermissions(context, ticker.getTickerId(), false, new BrokerPermissionManager.PermissionCallback() {
                @Override
                public void onPermissionsLoaded(TickerTradeCache tradeCache) {
                    boolean canTrade = false;
                    // canTrade needs enableTrade, a non-empty permission list, and an entry for
                    // this brokerId with at least one type. Without it, and also when loading
                    // fails, the no-permission toast appears.
                    if (!CollectionUtils.isEmpty(tradeCache.brokerEnableTrades) && tradeCache.enableTrade) {
                        for (TradePermission permission : tradeCache.brokerEnableTrades) {
                            if (permission.brokerId == brokerId && !CollectionUtils.isEmpty(permission.types)) {
                                canTrade = true;
                                break;
                            }
                        }
                    }
                    if (canTrade) {
                        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                            @Override
                            public void onSuccess() {
                                // The order page opens only after the token check succeeds, with
                                // arg1 and arg2 passed through.
                                PlaceOrderActivityV2.launchWithPageTag(context, brokerId, ticker, arg1, arg2);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    } else {
                        ToastHelper.showToast(R.string.Android_no_permission_to_trade);
                    }
                }

                @Override
                public void onLoadFailed(String message) {
                    ToastHelper.showToast(R.string.Android_no_permission_to_trade);
                }
            });
        }
    }

    @Override
    public boolean isTradeTypeEnabled(int brokerId) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId != null && accountByBrokerId.isActive()) {
            // Crypto support counts only for an account that exists and is active.
            return accountByBrokerId.isSupportCrypto();
        }
        return false;
    }

    @Override
    public boolean isActiveAccount(int brokerId) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        // The account's own brokerId must also be in TradeHelper's supported set.
        return accountByBrokerId != null && accountByBrokerId.isActive() && TradeHelper.isSupportedBrokerId(accountByBrokerId.brokerId);
    }

    @Override
    public Integer getTradeCode(int type) {
        // A saved non-zero selection wins; otherwise the first tradable account's brokerId is
        // returned; null when neither exists. Example: a saved 0 and tradable accounts [broker 11,
        // broker 9] return 11.
        int selectedBrokerId = TradeAccountSelectPrefs.getAccountSelectShow();
        if (selectedBrokerId != 0) {
            return selectedBrokerId;
        }
        ArrayList<AccountInfo> tradableAccounts = TradeAccountDataManager.getInstance().getTradableAccounts();
        if (tradableAccounts != null && tradableAccounts.size() > 0) {
            return tradableAccounts.get(0).brokerId;
        }
        return null;
    }

    @Override
    public void requestTradeAction(Context context, String tickerId, final TradeDataListener callback) {
        // The list is filled inside the callback and handed over once. Each permission result
        // leads to either onOrdersLoaded or onMessage.
        final List<BrokerAccount> accounts = new ArrayList<>();
        OptionPermissionCache.getInstance().queryPermission(context, tickerId, false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onLoadFailed(String message) {
                callback.onMessage(message);
            }

            @Override
            public void onPermissionsLoaded(TickerTradeCache tradeCache) {
                if (tradeCache != null && !CollectionUtils.isEmpty(tradeCache.brokerEnableTrades)) {
                    for (AccountInfo accountInfo : TradeAccountDataManager.getInstance().getTradableAccounts()) {
                        // An account qualifies when it has option trading open, a permission entry
                        // for its broker allows option trade, it is in the arms family and it has
                        // a brokerAccountId. Each matching permission entry adds one
                        // BrokerAccount, so two entries for one broker add that account twice.
                        if (accountInfo != null && accountInfo.isOpenOptionTrade()) {
                            for (TradePermission permission : tradeCache.brokerEnableTrades) {
                                if (permission != null && permission.brokerId == accountInfo.brokerId && permission.optionCanTrade) {
                                    BrokerAccount brokerAccount = new BrokerAccount();
                                    brokerAccount.setBrokerId(accountInfo.brokerId);
                                    brokerAccount.setBrokerName(accountInfo.brokerName);
                                    if (accountInfo.brokerAccountId != null && TradeHelper.isArmsBroker(accountInfo)) {
                                        brokerAccount.setSecAccountId(String.valueOf(accountInfo.secAccountId));
                                        brokerAccount.setBrokerAccountId(accountInfo.brokerAccountId);
                                        brokerAccount.setAccountTypes(accountInfo.accountTypes);
                                        accounts.add(brokerAccount);
                                    }
                                }
                            }
                        }
                    }
                    // The list can be empty when permissions exist but no account qualifies; "not
                    // enough permission" is sent only for a null or empty permission list.
                    callback.onOrdersLoaded(accounts);
                    return;
                }
                callback.onMessage("not enough permission");
            }
        });
    }

    @Override
    public String buildPositionText(Context context, BrokerAccount account) {
        if (context == null) {
            return "";
        }
        String name;
        // Cash account types share one label. Non-cash types use the HK margin label for broker 9
        // and a different string for every other broker.
        if (TradeHelper.isBroker9Id(account.getBrokerId())) {
            name = context.getString(TradeHelper.isCashAccountTypes(account.getAccountTypes()) ? R.string.JY_ZHZB_SY_1142
                    : R.string.HK_Margin_Act_1004);
        } else {
            name = context.getString(TradeHelper.isCashAccountTypes(account.getAccountTypes()) ? R.string.JY_ZHZB_SY_1142 : R.string.JY_ZHZB_SY_1141);
        }
        if (!TextUtils.isEmpty(account.getBrokerAccountId())) {
            try {
                // With masking on, the first two and last two characters frame four stars;
                // "12345678" gives "Name (12****78)". A shorter id makes substring throw, the
                // stack trace is printed, and the id is then shown in full, as it is when masking
                // is off.
                if (AccountMaskSwitch.isMaskEnabled()) {
                    return String.format("%s (%s****%s)", name, account.getBrokerAccountId().substring(0, 2),
                            account.getBrokerAccountId().substring(account.getBrokerAccountId().length() - 2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            name = String.format("%s (%s)", name, account.getBrokerAccountId());
        }
        return name;
    }

    @Override
    public boolean isTradeCodeEnabled(String tickerId) {
        AccountInfo currentAccount = TradeAccountDataManager.getInstance().getSelectedAccount();
        // True only when tickerId is empty, the selected account is in the broker 9, SG or
        // overseas family, and at least one of these holds: the account is restricted, its broker
        // lacks short-option support, or the short-option flag is off.
        return TextUtils.isEmpty(tickerId) && (TradeHelper.isBroker9(currentAccount) || TradeHelper.isSingaporeBroker(currentAccount) || TradeHelper.isOverseasBroker(currentAccount)) && (TradeHelper.isRestrictedAccount(currentAccount)
                || !BrokerABTestManager.getInstance().supportsShortOption(currentAccount) || !ABTestManager.getInstance().isShortOptionEnabled());
    }

    @Override
    public int getTradeMode() {
        AccountInfo currentAccount = TradeAccountDataManager.getInstance().getSelectedAccount();
        // 0 when no account is selected.
        if (currentAccount != null) {
            return currentAccount.brokerId;
        }
        return 0;
    }

    @Override
    public HashMap<String, String> getTradeHeaders() {
        // Uses the same selection as getTradeCode. A saved broker with no account gives an empty
        // map instead of falling back to the tradable list. The keys are brokeName and
        // brokeAccountId.
        int selectedBrokerId = TradeAccountSelectPrefs.getAccountSelectShow();
        HashMap<String, String> map = new HashMap<>();
        AccountInfo accountInfo;
        if (selectedBrokerId != 0) {
            accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(selectedBrokerId);
        } else {
            ArrayList<AccountInfo> tradableAccounts = TradeAccountDataManager.getInstance().getTradableAccounts();
            if (tradableAccounts != null && tradableAccounts.size() > 0) {
                accountInfo = tradableAccounts.get(0);
            } else {
                accountInfo = null;
            }
        }
        if (accountInfo != null) {
            map.put("brokeName", accountInfo.brokerName);
            map.put("brokeAccountId", accountInfo.brokerAccountId);
        }
        return map;
    }

    @Override
    public Boolean isTradeEnabledFor(int brokerId) {
        return TradeAccountDataManager.getInstance().isBrokerUsable(brokerId);
    }

    @Override
    public BrokerAccount getPositionById(long secAccountId) {
        AccountInfo accountBySecId = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId);
        if (accountBySecId != null) {
            // Converts the account to its BrokerAccount form; null when the secAccountId is
            // unknown.
            return AccountConvertKt.toAccountInfo(accountBySecId);
        }
        return null;
    }

    @Override
    public List<BrokerAccount> getPositionList() {
        List<BrokerAccount> list = new ArrayList<>();
        List<AccountInfo> allAccounts = TradeAccountDataManager.getInstance().getAllAccounts();
        if (!CollectionUtils.isEmpty(allAccounts)) {
            // Null entries are skipped, and an empty or null account list gives an empty list.
            for (AccountInfo accountInfo : allAccounts) {
                if (accountInfo != null) {
                    list.add(AccountConvertKt.toAccountInfo(accountInfo));
                }
            }
        }
        return list;
    }

    @Override
    public boolean isTradeSymbolValid(String tickerId) {
        // Any non-empty tickerId is accepted without looking at accounts.
        if (!TextUtils.isEmpty(tickerId)) {
            return true;
        }
        List<AccountInfo> allAccounts = TradeAccountDataManager.getInstance().getAllAccounts();
        if (allAccounts != null) {
            for (AccountInfo accountInfo : allAccounts) {
                if (TradeHelper.isArmsBroker(accountInfo) && accountInfo.isSupportOptionTrade()) {
                    return true;
                }
                // && binds tighter than ||. The account is therefore skipped unless it is in the
                // broker 9, SG or overseas family, supports option trade, and has short options
                // enabled both for its broker and globally.
                if (!TradeHelper.isBroker9(accountInfo) && !TradeHelper.isSingaporeBroker(accountInfo) && !TradeHelper.isOverseasBroker(accountInfo) || !accountInfo.isSupportOptionTrade()
                        || !BrokerABTestManager.getInstance().supportsShortOption(accountInfo)
                        || !ABTestManager.getInstance().isShortOptionEnabled()) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * isTradeSymbolValid accepts any non-empty ticker, so the account loop below decides the result.
     */
    @Override
    public boolean isSymbolSupported(String tickerId) {
        if (!isTradeSymbolValid(tickerId)) {
            return false;
        }
        List<AccountInfo> allAccounts = TradeAccountDataManager.getInstance().getAllAccounts();
        if (allAccounts != null) {
            for (AccountInfo accountInfo : allAccounts) {
                // For an empty ticker this narrows the earlier check. Only arms accounts with
                // option trade count here, so a broker 9 account that passed isTradeSymbolValid
                // still gives false.
                if (TradeHelper.isArmsBroker(accountInfo) && accountInfo.isSupportOptionTrade()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both global basket (wefolio) flags must be on. checkAccount adds the per-account support check.
     */
    @Override
    public boolean checkTradeEnabled(boolean checkAccount) {
        if (BrokerABTestManager.getInstance().supportsBasketOrder() && ABTestManager.getInstance().isWefolioTradeEnabled()) {
            for (AccountInfo accountInfo : TradeAccountDataManager.getInstance().getTradableAccounts()) {
                // Needs a tradable arms account with canTradeFract set; with checkAccount false,
                // the extended-order check is not evaluated.
                if (TradeHelper.isArmsBroker(accountInfo) && accountInfo.canTradeFract && (!checkAccount || BrokerABTestManager.getInstance().supportsExtendedOrder(accountInfo))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void openTradeNoticeBySymbol(Context context, String openUrl) {
        WefolioLauncher.launchFromContext(context, openUrl);
    }

    @Override
    public LiveData<Triple<Boolean, String, String>> observeTradeResult(String arg1, String arg2, String arg3, String arg4) {
        // Each value from the repository becomes (success, data as String, message) and is posted
        // to the mediator. On success, OrderWefolioRef with arg2 and arg3 is posted on EventBus
        // first.
        LiveData data = new WefolioOrderRepository().orderAssociatedWefolio(arg1, arg2, arg3, arg4);
        MediatorLiveData result = new MediatorLiveData<>();
        result.addSource(data, (Observer<RemoteData>) remoteData -> onWefolioOrderResult(arg2, arg3, result, remoteData));
        return result;
    }

    private static void onWefolioOrderResult(String arg2, String arg3, MediatorLiveData data, RemoteData remoteData) {
        if (remoteData.isSuccess()) {
            EventBus.getDefault().post(new OrderWefolioRef(arg2, arg3));
        }
        // postValue lets the result be set from any thread; the data is cast to String before it
        // is placed in the Triple.
        data.postValue(new Triple<>(remoteData.isSuccess(), (String) remoteData.getData(), remoteData.getMessage()));
    }

    @Override
    public String getAccountId() {
        // Returns the fixed key "na_other" if any active derivative account has crypto opened;
        // otherwise null.
        for (AccountInfo accountInfo : TradeAccountDataManager.getInstance().getActiveDerivativeAccounts()) {
            if (accountInfo != null && accountInfo.isOpenCrypto()) {
                return "na_other";
            }
        }
        return null;
    }

    @Override
    public void refreshPositions() {
        // Clears the W8 resign flag and does nothing else.
        W8AuthHelper.INSTANCE.clearW8ResignFlag();
    }

    @Override
    public void openTradeNotice(Context context, int brokerId) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager", "jumpTradeConfirmationActivity params error: account info is null, brokeId = " + brokerId);
            return;
        }
        // Branches are checked in order, and the list screens ask for DAILY: SG opens its list,
        // broker 9 opens the trade confirmation web page, isAuBrokerIdSet opens the JP list,
        // isAuBrokerIdEnabled opens the AU list, and anything else opens the daily statement
        // screen.
        if (TradeHelper.isSingaporeBrokerId(brokerId)) {
            SGStatementListActivityLauncher.startActivity(context, accountByBrokerId, "DAILY");
        } else if (TradeHelper.isBroker9Id(brokerId)) {
            TalvidorTradeWebViewActivity.start(context, HkAccountUrl.TRADE_CONFIRMATION.toUrl(), "", DeviceUtils.getDeviceType());
        } else if (TradeHelper.isAuBrokerIdSet(brokerId)) {
            JPStatementListActivityLauncher.startActivity(context, accountByBrokerId, "DAILY");
        } else if (TradeHelper.isAuBrokerIdEnabled(brokerId)) {
            AUStatementListActivityLauncher.startActivity(context, accountByBrokerId, "DAILY");
        } else {
            DayStatementActivity.start(context, accountByBrokerId);
        }
    }

    /**
     * Same routing as openTradeNotice, except the AU check here is isAuBrokerId. HK opens the
     * bill web page.
     */
    @Override
    public void openTradeDetail(Context context, int brokerId) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager",
                    "jumpAccountStatementActivityByBrokeId params error: account info is null, brokeId = " + brokerId);
            return;
        }
        if (TradeHelper.isSingaporeBrokerId(brokerId)) {
            // Every list-based branch here asks for MONTHLY, and the final fallback is the month
            // statement screen.
            SGStatementListActivityLauncher.startActivity(context, accountByBrokerId, "MONTHLY");
        } else if (TradeHelper.isBroker9Id(brokerId)) {
            TalvidorTradeWebViewActivity.start(context, HkAccountUrl.BILL.toUrl(), "", DeviceUtils.getDeviceType());
        } else if (TradeHelper.isAuBrokerIdSet(brokerId)) {
            JPStatementListActivityLauncher.startActivity(context, accountByBrokerId, "MONTHLY");
        } else if (TradeHelper.isBrokerGroup13Id(brokerId)) {
            AUStatementListActivityLauncher.startActivity(context, accountByBrokerId, "MONTHLY");
        } else {
            MonthStatementActivity.start(context, accountByBrokerId);
        }
    }

    @Override
    public void openTradeDocsWithType(Context context, int brokerId) {
        AccountInfo accountByBrokerId = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (accountByBrokerId == null) {
            Logger2.info("TradeManager", "jumpTaxDocumentActivityByBrokeId params error: account info is null, brokeId = " + brokerId);
            return;
        }
        // No token check here: any existing account opens the year statement at once, unlike
        // openOrderDetail.
        YearStatementActivity.start(context, accountByBrokerId);
    }

    @Override
    public String getTradeCurrency(String url) {
        return AccountUrlKt.resolveAccountUrl(url);
    }

    @Override
    public void openAccountDetailWithTab(Context context, Long accountId, String arg1, String arg2) {
        AccountInfo accountBySecAccountId = AdvisorAccountRegistry.findBySecAccountId(accountId.longValue());
        if (accountBySecAccountId != null && context != null) {
            // arg1 and arg2 go to the robot transfer detail fragment together with the advisor
            // account, and the fragment opens only when that account and context exist.
            FragmentJump.jumpToFragment(context, null,
                    RobotTransferDetailFragmentLauncher.newInstance(arg1, accountBySecAccountId, arg2));
        }
    }

    @Override
    public void openAccountDetail(Context context, Long accountId) {
        AccountInfo accountBySecId = HomeAccountManager.getAccountBySecId(accountId.longValue());
        if (context != null && accountBySecId != null) {
            // Opens the bank list without a side; showSymbolHintWithSide is the gated path that
            // can pass one.
            BankAccountListActivity.openBankAccountList(context, accountBySecId);
        }
    }

    @Override
    public Integer getCurOrDefaultBroker(int regionId) {
        // regionId is passed on as getTradeCode's type argument.
        return getTradeCode(regionId);
    }

    @Override
    public boolean isTradeSupported(int regionId) {
        ArrayList<AccountInfo> allAccounts = TradeAccountDataManager.getInstance().getAllAccounts();
        if (allAccounts != null) {
            for (AccountInfo accountInfo : allAccounts) {
                // Needs an account registered in exactly this region that also supports margin;
                // null entries are skipped.
                if (accountInfo != null && accountInfo.registerRegionId == regionId && accountInfo.supportMargin) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isTradeOpen(boolean isRi) {
        // isRi becomes checkTradeEnabled's checkAccount flag.
        return checkTradeEnabled(isRi);
    }

    @Override
    public void openPaperTrade(Context context, String paperId, String accountId) {
        showTradeEntryBySymbolSide(context, paperId, accountId);
    }

    @Override
    public void openTradePasswordChange(Context context) {
        // Goes through the full gatekeeping of promptTradeLogin before any passcode screen opens.
        promptTradeLogin(context);
    }

    @Override
    public void linkAchAccount(Context context, String brokerId, String method, String type) {
        // method becomes the side and type the last argument of the bind-card call, so both
        // brokerId and method must be non-empty.
        showSymbolHintWithForm(context, brokerId, method, type);
    }

    @Override
    public void openTaxDocuments(Context context, Long secAccountId) {
        // Opens the yearly statement after the token check succeeds.
        openOrderDetail(context, secAccountId.longValue());
    }

    @Override
    public void openAccountStatements(Context context, Long secAccountId) {
        // Opens the monthly statement after the token check succeeds.
        promptOrderAction(context, secAccountId.longValue());
    }

    @Override
    public void openAchBankList(Context context, String brokerId, String type) {
        // type becomes the bank-list side after all of showSymbolHintWithSide's checks.
        showSymbolHintWithSide(context, brokerId, type);
    }

    /**
     * An unknown secAccountId opens nothing.
     */
    @Override
    public void openPosition(Context context, long secAccountId, int brokerId, String positionId, TickerBase tickerBase) {
        AccountInfo accountBySecId = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId);
        if (accountBySecId == null) {
            return;
        }
        TickerPositionDetailsActivity.start(context, accountBySecId, positionId, tickerBase);
    }

    @Override
    public void openProfit(Context context, long secAccountId, TickerBase tickerBase) {
        // Opens the profit ticker detail screen for the account and ticker.
        openOrderEditor(context, secAccountId, tickerBase);
    }

    /**
     * The deposit screen takes no preset amount, so amount is not passed on.
     */
    @Override
    public void openDeposit(Context context, String brokerId, String amount) {
        openSymbolTrade(context, brokerId, "");
    }

    @Override
    public void openTradeStatus(Context context, int brokerId) {
        // Opens the broker's trade account screen through TalvidorTradeApi.
        openTradeHomeWithType(context, brokerId);
    }

    @Override
    public void openOrderDetail(Context context, Integer brokerId, String orderId, String tradeAssetType) {
        // orderId and tradeAssetType go to TalvidorTradeApi.openTradeOrderDetailActivity.
        openTradeUrl(context, brokerId, orderId, tradeAssetType);
    }

    @Override
    public void openOptionOrderDetail(Context context, Integer brokerId, String orderId) {
        // orderId goes to the option order detail screen for the broker.
        promptTradeActionWithText(context, brokerId, orderId);
    }

    @Override
    public void openComboOrderDetail(Context context, Integer brokerId, String comboId) {
        // Only arms-broker accounts open the combination details; any other broker opens nothing.
        showTradeEntryWithText(context, brokerId, comboId);
    }

    @Override
    public void openDailyStatement(Context context, Long secAccountId) {
        // Opens the daily statement with no token check, and logs an unknown account.
        showTradeEntryById(context, secAccountId.longValue());
    }

    @Override
    public void openOrderPosition(Context context, Long secAccountId, String comboTickerType) {
        // comboTickerType selects the tab of the open-order-and-position screen.
        openOrderDetailWithTab(context, secAccountId.longValue(), comboTickerType);
    }

    @Override
    public void openTransfer(Context context, String brokerId) {
        // brokerId must consist only of digits before the transfer screen opens.
        showTradeSettingsBySymbol(context, brokerId);
    }

    @Override
    public void openExchangeConvert(Context context, String secAccountId) {
        // secAccountId is handed to the exchange screen unchanged when it is non-empty.
        showTradeEntryBySymbol(context, secAccountId);
    }

    @Override
    public void openWithdraw(Context context, String brokerId) {
        // brokerId is parsed with Integer.parseInt once it is non-empty.
        openTradeHomeBySymbol(context, brokerId);
    }

    @Override
    public void openFundList(Context context, Integer brokerId) {
        // Opens the funds tab of order history after ensureToken, and logs an unknown broker.
        showTradeSettingsWithType(context, brokerId);
    }
}
