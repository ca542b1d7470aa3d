/*
 * Runs the bottom action bar of a ticker detail page. On attach it wires the click handlers, loads
 * related tickers and registers trade listeners with the trade service. From the ticker key and
 * the paper ID it works out which menu items and which trade, option and paper-trade buttons to
 * show. Menu and button clicks go through handleMenuAction or onItemClick, which open routes,
 * activities or trade-service calls, most of them behind login checks. Trade callbacks and
 * real-time quotes feed back into the view, with actionMessage and pageType caching the last
 * action result for refreshTradeView. Activity results arrive through onResult while the presenter
 * is registered on the host activity, between attachView and detachView.
 */
package com.talvidor.ticker.detail.homepage.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.comment.LoginTreatyCallback;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper;
import com.talvidor.commonmodule.ticker.support.HkWarrantSupportManager;
import com.talvidor.commonmodule.ticker.support.UsOptionSupportManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.callback.TradeCheckCallback;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeStatusListener;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerBuyingCallback;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.note.NoteRecord;
import com.talvidor.core.framework.service.services.note.NoteService;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;
import com.talvidor.ticker.detail.tab.notes.NotesEditActivity;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.event.LabeledItem;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.event.TickerMarker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TickerBottomBarPresenter extends BaseTickerSubViewPresenter<TickerBottomBarView> implements ActivityResultListener, BaseModel.ModelListener {

    /**
     * Pre-IPO status seen by the previous applyTickerKeyState call. A change from true to false
     * re-registers the trade listeners. While it is true, onRealTimeData skips the derivative and
     * warrant updates. It starts false, so the first call never re-registers.
     */
    private boolean lastPreIpoStatus = false;
    /**
     * Decides in refreshTradeView whether the option button is shown. It is set at attach from
     * UsOptionSupportManager and flipped by real-time data, and it stays false for tickers that
     * fail isDerivativeEligible.
     */
    private boolean derivativeSupported; //是个衍生品
    private TickerQuote tickerQuote;

    /**
     * Counterpart of derivativeSupported for HK tickers, read from and written back to
     * HkWarrantSupportManager.
     */
    private boolean warrantSupported;
    private boolean hidden;
    /**
     * Created at most once, in onRealTimeData, for HK warrants that have a belongTickerId. Its
     * quote becomes the single related ticker shown in onLoadFinish.
     */
    private TickerRealTimeModelV2 realTimeModel;
    /**
     * Rebuilt on every attach for the current tickerId, and unregistered in onDestroyed.
     */
    private TickerRelTickerlModel relTickerModel;

    /**
     * Taken from the paging args and used only to build the simulated-holding route.
     */
    private final String portfolioId;

    private final LoginService loginService;           // 登录服务
    private final ISubscriptionService subscriptionService;
    private TradeService tradeService;

    /**
     * Resolves the login, subscription and trade services once from ServiceRegistry. tradeService
     * is checked for null before most uses below.
     */
    public TickerBottomBarPresenter(TickerData args) {
        super(args);
        this.portfolioId = args.portfolioID;
        loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
    }

    /**
     * Both models are unregistered so that later loads no longer call back into this presenter.
     * The null checks are needed because relTickerModel exists only after an attach and
     * realTimeModel only for HK warrants.
     */
    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (relTickerModel != null) {
            relTickerModel.unRegister(this);
        }
        if (realTimeModel != null) {
            realTimeModel.unRegister(this);
        }
    }

    /**
     * The activity-result listener is removed before super.detachView, while getView still returns
     * the view. If the context is not a SuperBaseActivity, the cast throws and the exception is
     * only printed.
     */
    @Override
    public void detachView() {
        try {
            ((SuperBaseActivity) getView().getContext()).removeActivityResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.detachView();
    }

    @Override
    public void attachView(TickerBottomBarView view) {
        super.attachView(view);
        // Created on every attach. The previous one is unregistered here, the last in onDestroyed.
        if (relTickerModel != null) {
            relTickerModel.unRegister(this);
        }
        relTickerModel = new TickerRelTickerlModel(tickerKey.tickerId);
        relTickerModel.register(this);
        relTickerModel.load();
        // Debouncing collapses rapid repeated taps into one onItemClick call.
        view.setOnClickItemListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                onItemClick(v);
            }
        });
        view.setOnMenuItemClick(this::onMenuItemClick);
        view.setmTickerKey(tickerKey);
        // Runs before registerTradeListeners so that lastPreIpoStatus is already recorded for this
        // key. On a first attach it is false, so only the call below registers the listeners.
        applyTickerKeyState(view, args.tickerKey);
        if (args.tickerKey.tickerId != null) {
            registerTradeListeners();
        }

        // Only US stocks, ETFs and indices ask the support manager. All others are forced to
        // false, so refreshTradeView never offers them the option button.
        if (isDerivativeEligible()) {
            derivativeSupported = UsOptionSupportManager.getInstance().isSupported(tickerKey);
        } else {
            derivativeSupported = false;
        }

        if (isWarrantEligible()) {
            warrantSupported = HkWarrantSupportManager.getInstance().isSupported(tickerKey);
        } else {
            warrantSupported = false;
        }

        // HK warrants of any kind show the warrant menu and tip, whatever warrantSupported holds.
        if (tickerKey.isHkWarrantAllType()) {
            getView().showWarrantMenu();
            getView().showWarrantTip();
        }

        // Registers for activity results so that onResult receives the request codes 1014 and 340
        // started from this presenter.
        try {
            ((SuperBaseActivity) view.getContext()).addActivityResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a paper ID, the trade layout stays hidden and only subscribeQuote decides whether
        // the trade button shows. registerTradeListeners returns early for paper IDs, so this is
        // the only trade path in that case. onChecking and onError leave the view as it is.
        if (!TextUtils.isEmpty(args.paperId) && tradeService != null) {
            view.setTradeLayoutVisibility(false);
            tradeService.subscribeQuote(args.paperId, tickerKey.tickerId, new TradeCheckCallback() {
                @Override
                public void onChecking() {

                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onResult(String paperId, String tickerId, boolean isTradable) {
                    // The result can arrive after the view has been detached, so the view is
                    // checked again here.
                    if (getView() != null) {
                        getView().setTradeButtonVisible(isTradable);
                    }
                }
            });
        }
    }

    /**
     * Method-reference target for the view's menu clicks. It forwards to the same dispatcher that
     * MenuItemView clicks use.
     */
    private void onMenuItemClick(TickerBottomBarView.MenuId menuId, View view) {
        handleMenuAction(menuId, view);
    }

    /**
     * 美股的股票、ETF或指数
     */
    private boolean isDerivativeEligible() {
        // Used both at attach and in onRealTimeData, so a ticker outside these types can never
        // gain derivative support from quotes.
        return ColorUtils.isUsRegion(tickerKey.getRegionId()) && (tickerKey.isETF() || tickerKey.isStock() || tickerKey.isIndex());
    }

    /**
     * 港股的股票、ETF或指数
     */
    private boolean isWarrantEligible() {
        return ColorUtils.isHkRegion(tickerKey.getRegionId()) && (tickerKey.isETF() || tickerKey.isStock() || tickerKey.isIndex());
    }

    /**
     * Pre-IPO and holding flags are read from args.tickerKey, while the EOD and future checks use
     * the tickerKey passed in, which refreshTickerKey may supply from a change event.
     */
    private void applyTickerKeyState(TickerBottomBarView view, TickerKey tickerKey) {
        final boolean isPreIpoStatus = args.tickerKey.isPreIpoStatus();
        if (tickerKey.isEODTicker()) {
            view.showEodTip();
        }
        if (isPreIpoStatus) {
            view.setTradeLayoutVisibility(false);
        } else {
            // Holding visibility is set only outside pre-IPO. The check at 214 may then override
            // it.
            view.setHoldingShow(args.tickerKey.canAddHolding(), args.tickerKey.getExchangeCode());
            if (lastPreIpoStatus) {
                registerTradeListeners();
            }
        }
        if (tickerKey.isEodFut() || tickerKey.isEodTemplate() || tickerKey.isEODTicker() || tickerKey.isSpecialFundOrEod()) {
            view.showFutureNotice();
        }

        // For non-option tickers this turns holding off again. Holding ends up visible only when
        // the ticker is not pre-IPO, isOptionTicker holds and canAddHolding is true.
        if (!isOptionTicker()) {
            view.setHoldingShow(false, args.paperId);
        }
        // Stored last, so the next call compares against this key's status.
        lastPreIpoStatus = isPreIpoStatus;
    }

    /**
     * A MenuItemView click is dispatched by its view model's menu ID. Any exception from that path
     * is printed and dropped, and the id checks below still run.
     */
    public void onItemClick(View v) {
        if (v instanceof MenuItemView) {
            MenuItemView menuItemView = (MenuItemView) v;
            try {
                handleMenuAction(menuItemView.getViewModel().getMenuId(), v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Paper-trade buttons do nothing when logged out. Unlike ensureLoggedIn, this path does
        // not refresh the account.
        if (v.getId() == R.id.simulate_trade || v.getId() == R.id.simulated_btn) {
            if (AccountUtils.isLoggedIn()) {
                if (v.getId() == R.id.simulated_btn) {
                    // The clicked flag and the report are recorded only for simulated_btn, not for
                    // simulate_trade.
                    AppSettings.getInstance().setBoolean("key_menu_clicked_paper_trade", true);
                    TalvidorReportManager.reportPostShare("Stock", SuperBaseActivity.lastPageName, "click", ReportParams.from("content_type", "paperTrading_btn").create());
                }
                TickerQuote tickerBase = tickerKey.genTicerBase();
                if (tradeService != null) {
                    // Request code 340 matches onResult, which finishes the host activity with
                    // RESULT_OK when the order screen returns OK.
                    tradeService.openStockOrder(v.getContext(), args.paperId, tickerBase
                            , 340
                            , CollectionUtils.isPaperId(tickerKey.paperId));
                }
            }
        }
    }

    /**
     * Chart dialogs are dismissed even when the view is gone. The menu is reset before each action
     * so that no item stays highlighted.
     */
    private void handleMenuAction(TickerBottomBarView.MenuId menuId, View v) {
        ChartDialogHelper.dismissDetailDialogs();

        if (getView() == null) {
            return;
        }
        getView().resetMenu();
        if (menuId == TickerBottomBarView.MenuId.Trade) {                    // 交易
            if (tradeService != null) {
                tradeService.getTickerServiceFor(args.tickerKey.tickerId);
            }

        } else if (menuId == TickerBottomBarView.MenuId.Position) {
            if (tradeService != null) {
                tradeService.getTickerServiceFor(args.tickerKey.tickerId).init(v.getContext());
            }
        } else if (menuId == TickerBottomBarView.MenuId.Recurring) {
            if (tradeService != null) {
                tradeService.getTickerServiceFor(args.tickerKey.tickerId).refresh(v.getContext());
            }
        } else if (menuId == TickerBottomBarView.MenuId.Order) {
            if (tradeService != null) {
                tradeService.getTickerServiceFor(args.tickerKey.tickerId);
            }

        } else if (menuId == TickerBottomBarView.MenuId.option) {            // 期权跳转
            openOption();

        } else if (menuId == TickerBottomBarView.MenuId.SimulatedHolding) {  // 模拟持仓
            openSimulatedHolding();

        } else if (menuId == TickerBottomBarView.MenuId.Alert) {             // 提醒
            openAlert();

        } else if (menuId == TickerBottomBarView.MenuId.More) {              // 展示更多
            AppSettings.getInstance().setBoolean("key_menu_clicked_more", true);
            getView().showMoreDialog();

        } else if (menuId == TickerBottomBarView.MenuId.Note) {              // 笔记
            openNote();

        } else if (menuId == TickerBottomBarView.MenuId.Share) {             // 分享
            openShare();

        } else if (menuId == TickerBottomBarView.MenuId.ChartSettings) {             // 图表设置
            openChartSettings();
        } else if (menuId == TickerBottomBarView.MenuId.Replay) {             // 重播
            // Replay opens only for tickers that pass isOptionTicker and only for logged-in users.
            // Otherwise the click has no effect.
            if (isOptionTicker() && AccountUtils.isLoggedIn()) {
                JumpRouter.jump(getView().getContext(), ActionCollection.replayUrl(args));
            }

        } else if (menuId == TickerBottomBarView.MenuId.Compare) {           // 对比
            openCompare();
        } else if (menuId == TickerBottomBarView.MenuId.MoreChart) {          // 更多图表
            openMoreChart();
        } else if (menuId == TickerBottomBarView.MenuId.Comments) {          // 评论
            openComments(v.getContext());
        } else if (menuId == TickerBottomBarView.MenuId.Warrant) {          // 权证
            openWarrant(v.getContext());
        } else if (menuId == TickerBottomBarView.MenuId.CryptoTransfer) {   // 转账
            // This branch alone also guards args and its ticker key before asking for the ticker
            // service.
            if (tradeService != null && args != null && args.tickerKey != null) {
                tradeService.getTickerServiceFor(args.tickerKey.tickerId).prepare(v.getContext());
            }
        } else if (menuId == TickerBottomBarView.MenuId.SimulatedLast) {             // 模拟交易
            // The report is sent before the login check, so clicks from logged-out users are
            // counted too.
            TalvidorReportManager.reportPostShare("Stock_morePop", SuperBaseActivity.lastPageName, "click", ReportParams.from("content_type", "paperTrading_btn").create());
            if (ensureLoggedIn()) {
                AppSettings.getInstance().setBoolean("key_menu_clicked_paper_trade", true);
                openPaperTrade(v.getContext());
            }
        }
    }

    private void openWarrant(Context context) {
        JumpRouter.jump(context, ActionCollection.tickerBaseUrl(tickerKey.genTicerBase()));
    }

    /**
     * Same order launch as the simulated_btn path in onItemClick, including request code 340.
     */
    private void openPaperTrade(Context context) {
        TickerQuote tickerBase = tickerKey.genTicerBase();
        if (tradeService != null) {
            tradeService.openStockOrder(context, args.paperId, tickerBase
                    , 340
                    , CollectionUtils.isPaperId(tickerKey.paperId));
        }
    }

    /**
     * Nothing happens unless the user is already logged in. The treaty manager may still ask for
     * agreement, and the comment page opens only from onTreatyAgreed.
     */
    public void openComments(Context context) {
        if (AccountUtils.isLoggedIn()) {
            TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(context, ActionCollection.commentRoute(), new LoginTreatyCallback() {
                @Override
                public void onTreatyAgreed(String from) {
                    openCommentPage();
                }
            }, true);
        }
    }

    /**
     * Opened for a result on the host activity. The slide-up enter animation must be applied right
     * after the jump so that it affects that transition.
     */
    private void openCommentPage() {
        if (getView() != null) {
            JumpRouter.jumpForResult(ContextUtils.getActivity(getView().getContext()), ActionCollection.tickerBaseUrl(tickerKey.genTicerBase(), false), 65534);
            ContextUtils.getActivity(getView().getContext()).overridePendingTransition(com.talvidor.customviewmodule.R.anim.slide_down_to_up_in, 0);
        }
    }

    /**
     * Request code 1014. onResult turns a 1010 result from the search screen into a note-select
     * jump.
     */
    private void openMoreChart() {
        TickerSearchActivity.launch(ContextUtils.getActivity(getView().getContext()), args, 1014);
    }

    /**
     * Requires region id 2 or 6 and a ticker type of "2" or an ETF. For example, region 6 with
     * type "2" gives true, while region 6 with a non-ETF of another type gives false.
     */
    private boolean isOptionTicker() {
        return args != null && tickerKey != null && (tickerKey.getRegionId() == 2 || tickerKey.getRegionId() == 6) && (String.valueOf(2).equals(tickerKey.getTickerType()) || tickerKey.isETF());
    }

    private void openCompare() {
        if (AccountUtils.isLoggedIn()) {
            JumpRouter.jump(getView().getContext(), ActionCollection.compareUrl(args, false));
        }
    }

    /**
     * When logged out it calls refreshAccount and returns false, and every caller then aborts its
     * action.
     */
    private boolean ensureLoggedIn() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        if (!this.loginService.isLoggedIn()) {
            this.loginService.refreshAccount();
            return false;
        }
        return true;
    }

    private void openSimulatedHolding() {
        if (!ensureLoggedIn() || getView() == null) {
            return;
        }
        // Passes the portfolio ID from the paging args together with the ticker key.
        JumpRouter.jumpForResult(getView().getContext(), ActionCollection.simulatedHoldingUrl(portfolioId, args.tickerKey), 1);
    }

    /**
     * The alert route is marked for a web view when three things hold: the user lacks HK Lv1
     * permission, the ticker is on a US-market exchange or in the HK region, and its type is "2"
     * or "34". For example, an HK ticker of type "34" without permission gets the flag.
     */
    private void openAlert() {
        if (!ensureLoggedIn() || getView() == null) {
            return;
        }
        boolean isNeedJumpToWebview = false;
        if (args.tickerKey != null) {
            if (!subscriptionService.hasHKLv1Permission() && (ColorUtils.isUsMarket(args.tickerKey.getExchangeCode(), 0) || ColorUtils.isHkRegion(args.tickerKey.getRegionId())) && (String.valueOf(2).equals(args.tickerKey.getTickerType()) || String.valueOf(34).equals(args.tickerKey.getTickerType()))) {
                isNeedJumpToWebview = true;
            }
        }
        JumpRouter.jumpForResult(getView().getContext(), ActionCollection.tickerKeyUrl(args.tickerKey, isNeedJumpToWebview), 2);
    }

    /**
     * The latest real-time quote is copied into args.tickerKey before the ticker base is built, so
     * the detail page opens with current prices. Before the first quote arrives, tickerQuote is
     * null and the key's existing values are used.
     */
    private void openOption() {
        if (getView() == null || args == null || args.tickerKey == null) return;
        if (tickerQuote != null) {
            args.tickerKey.close = tickerQuote.getClose();
            args.tickerKey.change = tickerQuote.getChange();
            args.tickerKey.changeRatio = tickerQuote.getChangeRatio();
            args.tickerKey.high = tickerQuote.getHigh();
            args.tickerKey.low = tickerQuote.getLow();
            args.tickerKey.pChageRatio = tickerQuote.getpChRatio();
            args.tickerKey.preClose = tickerQuote.getPreClose();
            args.tickerKey.open = tickerQuote.getOpen();
            args.tickerKey.volume = tickerQuote.getVolume();
        }
        JumpRouter.jump(getView().getContext(), ActionCollection.tickerDetailUrl((TickerBase) args.tickerKey.genTicerBase()));
    }

    /**
     * The region ID is passed as a string together with the exchange code so the view can choose
     * the chart settings.
     */
    private void openChartSettings() {
        TickerBottomBarView view = getView();
        if (view != null) {
            String regionId = String.valueOf(args.tickerKey.getRegionId());
            String exchangeCode = args.tickerKey.getExchangeCode();
            view.notifyChartSetting(regionId, exchangeCode);
        }
    }

    /**
     * Resolves LoginService again from the registry instead of using the field. When logged out it
     * only refreshes the account.
     */
    private void openNote() {
        LoginService sp = ServiceRegistry.getInstance().getService(LoginService.class);
        if (sp.isLoggedIn()) {
            openNotesEdit();
        } else {
            sp.refreshAccount();
        }
    }

    /**
     * Only posts a TickerMarker event on the default EventBus. Whatever subscribes to that event
     * performs the share.
     */
    private void openShare() {
        if (getView() == null) return;
        EventBus.getDefault().post(new TickerMarker());
    }

    /**
     * The note is looked up by exchange code and symbol first, then by tickerId. An empty string
     * is sent when neither lookup finds one.
     */
    private void openNotesEdit() {
        if (getView() == null) return;
        TickerKey tickerKey = args.tickerKey;
        Intent intent = new Intent(getView().getContext(), NotesEditActivity.class);
        NoteService noteSyncService = ServiceRegistry.getInstance().getService(NoteService.class);
        NoteRecord noteBean = noteSyncService.findNote(tickerKey.getExchangeCode(), tickerKey.getSymbol());
        if (noteBean == null) {
            noteBean = noteSyncService.findNoteByTickerId(tickerKey.tickerId);
        }
        intent.putExtra("note_beans", noteBean != null ? noteBean.getContent() : "");
        intent.putExtra("ticker_beans", tickerKey);
        getView().getContext().startActivity(intent);
    }

    /**
     * Last action message from onActionResult, reused when real-time data later forces
     * refreshTradeView.
     */
    private String actionMessage;
    /**
     * Last page type from onActionResult. refreshTradeView and onErrorCode build trade views with
     * this cached value.
     */
    private int pageType;
    /**
     * The simulated, option and trade views are inflated once and cached until they are cleared
     * or, for the trade view, until the variant changes.
     */
    private View simulatedButtonView;
    private View optionButtonView = null;
    private View tradeView = null;

    /**
     * Does nothing for paper trading or a null key. Pre-IPO tickers listen through the quote
     * service's tab controller. All other tickers bind tradeStatusListener both as the page
     * binding and as the status listener.
     */
    private void registerTradeListeners() {
        if (!TextUtils.isEmpty(args.paperId)) {
            return;
        }
        if (args.tickerKey == null) {
            return;
        }
        if (tradeService != null) {
            if (tickerKey.isPreIpoStatus()) {
                tradeService.getQuoteServiceFor(args.tickerKey, -1).setTabListener(tradeBuyingCallback);
            } else {
                TickerTradeApi positionById = tradeService.getTickerServiceFor(args.tickerKey.tickerId);
                positionById.bindPage(tickerKey, tradeStatusListener);
                positionById.setStatusListener(tradeStatusListener);
            }
        }
    }

    /**
     * Returns the cached button when there is one. refreshTradeView clears the cache whenever the
     * option item is hidden. Clicks go to the view's extra click listener, not to onItemClick.
     */
    private View createOptionButton() {
        if (getView() == null) return null;
        if (getView().getContext() == null) return null;
        if (optionButtonView != null) return optionButtonView;
        LayoutInflater layoutInflater = LayoutInflater.from(getView().getContext());
        View v = layoutInflater.inflate(R.layout.view_ticker_bottom_option_button_layout, null);
        optionButtonView = v;
        SubmitButton submitButton = v.findViewById(R.id.options);
        submitButton.applyNeutralStyle();
        submitButton.setOnClickListener(getView().getExtraClickListener());
        return optionButtonView;
    }

    /**
     * Clicks route to onItemClick, which recognises R.id.simulated_btn and opens the paper-trade
     * order.
     */
    private View createSimulatedButton() {
        if (getView() == null) return null;
        if (getView().getContext() == null) return null;
        if (simulatedButtonView != null) return simulatedButtonView;
        LayoutInflater layoutInflater = LayoutInflater.from(getView().getContext());
        View v = layoutInflater.inflate(R.layout.view_ticker_bottom_simulated_button_layout, null);
        simulatedButtonView = v;
        SubmitButton submitButton = v.findViewById(R.id.simulated_btn);
        submitButton.applyReverseStyle();
        submitButton.setOnClickListener(this::onItemClick);
        return simulatedButtonView;
    }

    /**
     * The cached view is reused only when its Boolean tag matches extraChange. For example, a view
     * built with true is returned again for true but rebuilt for false. msg is used only for the
     * tagged variant.
     */
    private View createTradeView(int pageType, boolean extraChange, String msg) {
        if (getView() == null) return null;
        if (getView().getContext() == null) return null;
        if (tradeView != null && (Boolean) tradeView.getTag() == extraChange) {
            return tradeView;
        }
        TickerTradeApi tickerTradeApi = tradeService.getTickerServiceFor(tickerKey.tickerId);
        if (extraChange) {
            tradeView = tickerTradeApi.createViewWithTag(getView().getContext(), pageType, false, msg);
        } else {
            tradeView = tickerTradeApi.createView(getView().getContext(), pageType, false);
        }
        tradeView.setTag(extraChange);
        return tradeView;
    }

    /**
     * The option button needs both derivativeSupported and the AB-test flag. Otherwise the option
     * item is cleared and its cached button dropped so that a fresh one is built next time.
     */
    private void refreshTradeView(int pageType) {
        if (getView() == null) return;
        if (tradeService == null) return;
        if (derivativeSupported && ABTestManager.getInstance().isTickerBottomBarOptionButtonShown()) {
            getView().setTradeItem(true, actionMessage, createTradeView(this.pageType, true, ""));
            getView().setOptionItem(true, getView().getContext().getString(R.string.JY_ZHZB_SY_60_1011), createOptionButton());
        } else {
            getView().setTradeItem(true, actionMessage, createTradeView(this.pageType, false, ""));
            getView().setOptionItem(false, null, null);
            optionButtonView = null;
        }

        boolean simulatedEligible = false;
        TickerTradeApi tickerTradeApi = tradeService.getTickerServiceFor(tickerKey.tickerId);
        // Paper trading is offered only when all of these hold: trade is enabled for the ticker,
        // the AB test allows simulated trading, the ticker is a US stock or ETF, and there is no
        // paper ID.
        if (tickerTradeApi != null && tickerTradeApi.isTradeEnabled() && ABTestManager.getInstance().isSimulatedTradeEnabled() && ColorUtils.isUsRegion(tickerKey.getRegionId()) && (tickerKey.isStock() || tickerKey.isETF()) && TextUtils.isEmpty(args.paperId)) {
            simulatedEligible = true;
        }

        if (simulatedEligible) {
            getView().setSimulateItems(true, true, true, createSimulatedButton());
        } else {
            getView().setSimulateItems(false, true, false, null);
        }
    }

    /**
     * Ignored when no view is attached. Otherwise the given key's state is reapplied to the bar.
     */
    public void refreshTickerKey(TickerKey tickerKey) {
        if (!isViewAttached()) return;
        TickerBottomBarView mView4 = getView();
        if (mView4 != null) {
            applyTickerKeyState(mView4, tickerKey);
        }
    }

    /**
     * A ticker change hides the trade layout and registers the listeners again.
     * setSubmitEnabled(true) from the trade service is what shows the layout again.
     */
    @Override
    public void onTickerData(TickerChangeState tickerChangeState) {
        refreshTickerKey(tickerChangeState.info);
        TickerBottomBarView mView4 = getView();
        if (mView4 != null) {
            mView4.setTradeLayoutVisibility(false);
        }
        registerTradeListeners();
    }

    /**
     * Stops the related-ticker rolling while the page is hidden. onDetach resets the flag and
     * refreshes the tickers.
     */
    @Override
    public void onHidden() {
        hidden = true;
        if (getView() != null) {
            getView().stopRelatedRolling();
        }
    }

    @Override
    public void onDetach() {
        hidden = false;
        if (getView() != null) {
            getView().refreshRelatedTickers();
        }
    }

    /**
     * 交易相关 观察者
     */
    private final TickerBuyingCallback tradeBuyingCallback = new TickerBuyingCallback() {
        @Override
        public void onBuyingStateChanged(boolean isEmpty) {
            if (isEmpty) {
                onBuyingUnavailable();
            } else {
                if (getView() != null) {
                    if (tradeService != null) {
                        TickerTradeTabController tabController = tradeService.getQuoteServiceFor(args.tickerKey, -1);
                        View bindContext = tabController.createTabView(getView().getContext(), tickerKey.genTicerBase());
                        getView().setResidentView(bindContext);
                        tabController.bindContext(getView().getContext());
                    } else {
                        getView().setResidentView(null);
                    }
                }
            }
        }

        @Override
        public void onBuyingUnavailable() {
            if (getView() != null) {
                getView().setResidentView(null);
            }
        }
    };

    /**
     * 交易接口服务内部状态回调
     */
    private final TickerTradeStatusListener tradeStatusListener = new TickerTradeStatusListener() {
        @Override
        public void onErrorCode(int pageType, String msg) {
            if (getView() == null) return;
            // The ticker is marked as supporting trade even on an error code.
            tickerKey.isSupportTrade = true;
            if (tradeService == null) {
                return;
            }

            boolean simulatedEligible = false;
            TickerTradeApi tickerTradeApi = tradeService.getTickerServiceFor(tickerKey.tickerId);
            if (tickerTradeApi != null && tickerTradeApi.isTabEnabled(pageType)
                    && ABTestManager.getInstance().isSimulatedTradeEnabled() && ColorUtils.isUsRegion(tickerKey.getRegionId())
                    && (tickerKey.isStock() || tickerKey.isETF()) && TextUtils.isEmpty(args.paperId)) {
                simulatedEligible = true;
            }
            // When paper trading is allowed, the trade item shows a fixed help string and the
            // tagged trade view, alongside the simulated button. Otherwise the trade service's
            // error view and message are shown, and the option and simulated items are hidden.
            if (simulatedEligible) {
                getView().setTradeItem(true, getView().getContext().getString(R.string.GRZX_Help_63_1007), createTradeView(TickerBottomBarPresenter.this.pageType, true, getView().getContext().getString(R.string.GRZX_Help_63_1007)));
                getView().setSimulateItems(true, false, true, createSimulatedButton());
            } else {
                getView().setTradeItem(true, msg, tickerTradeApi.createView(getView().getContext(), pageType, true));
                getView().setOptionItem(false, null, null);
                getView().setSimulateItems(false, false, false, null);
            }
        }

        @Override
        public void onActionResult(String actionMessage, int pageType) {
            if (getView() == null) return;
            tickerKey.isSupportTrade = true;
            // The message and page type are cached so that later refreshes from real-time data can
            // rebuild the same trade item.
            TickerBottomBarPresenter.this.actionMessage = actionMessage;
            TickerBottomBarPresenter.this.pageType = pageType;
            refreshTradeView(pageType);
        }

        @Override
        public void showMessage(CharSequence msg) {
            if (getView() == null) return;
            getView().setWBNotSupportTradeTips(msg);
        }

        @Override
        public void onLoadStarted() {
            // Hides the trade layout and posts an unlabeled LabeledItem for this ticker while
            // loading.
            if (getView() == null) return;
            getView().setTradeLayoutVisibility(false);
            EventBus.getDefault().post(new LabeledItem(false, tickerKey.tickerId));
        }

        @Override
        public void onStatusChanged(int pageType) {
            if (getView() == null) return;
            getView().setPostionVisibility(true);
            // The labeled event with its page type is posted only when the app is not in CN legacy
            // mode. The position view is shown either way.
            if (!BaseApplication.instance.isCnLegacy()) {
                EventBus.getDefault().post(new LabeledItem(true, tickerKey.tickerId, pageType));
            }

        }

        @Override
        public void onRetry() {
            if (getView() == null || tradeService == null) return;
            getView().resetMenu();
        }

        @Override
        public void setSubmitEnabled(boolean enabled) {
            // Enabling shows the trade layout and sets the ticker's trade name as the title.
            // Disabling only hides the layout.
            if (getView() == null) return;
            getView().setTradeLayoutVisibility(enabled);
            if (enabled && tickerKey != null) {
                TickerTradeInfoProvider infoProvider = new TickerTradeInfoProvider();
                String title = infoProvider.getTradeTickerName(tickerKey.genTicerBase());
                TickerBottomBarView view = getView();
                if (view != null) {
                    view.setTickerInfo(title, true);
                }
            }
        }

        @Override
        public void onLoadFinished() {
            if (getView() == null) return;
            getView().setPostionVisibility(false);
        }
    };

    /**
     * Two results are handled. A 1014/1010 pair from the search screen opens note selection with
     * the returned TickerData. An OK result for 340 from the order screen sets RESULT_OK on the
     * host activity and finishes it.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        if ((requestCode == 1014) && (resultCode == 1010)) {
            TickerData data = (TickerData) intent.getSerializableExtra("key_response_key");
            if (getView() != null) {
                JumpRouter.jump(getView().getContext(), ActionCollection.noteSelectUrl(getView().getContext(), args, data));
            }
        } else if (requestCode == 340 && resultCode == Activity.RESULT_OK) {
            final Activity activity = ContextUtils.getActivity(getView().getContext());
            Intent intentResult = new Intent();
            intentResult.putExtra("resultCode", Activity.RESULT_OK);
            activity.setResult(Activity.RESULT_OK, intentResult);
            activity.finish();
        }
    }

    /**
     * Each quote updates the ticker key. The XOR detects a change in support: for example, a
     * cached false with derivativeSupport 1 gives true^false, so the flag, the manager and the
     * trade view are updated, while a cached true with 1 does nothing. Warrant support is updated
     * the same way but without refreshing the view.
     */
    @Override
    protected void onRealTimeData(TickerRealtimeViewModel tickerRealtimeViewModel) {
        super.onRealTimeData(tickerRealtimeViewModel);
        tickerQuote = tickerRealtimeViewModel.tickerRealtime;
        tickerKey.updateByTickerRealtime(tickerQuote);
        if (getView() != null && !lastPreIpoStatus && isDerivativeEligible() && tickerRealtimeViewModel.derivativeSupport != null
                && ((tickerRealtimeViewModel.derivativeSupport.intValue() == 1) ^ derivativeSupported)) {
            derivativeSupported = tickerRealtimeViewModel.derivativeSupport.intValue() == 1;
            UsOptionSupportManager.getInstance().setSupported(tickerKey.tickerId, derivativeSupported);
            refreshTradeView(pageType);
        }
        if (getView() != null && !lastPreIpoStatus && isWarrantEligible() && tickerRealtimeViewModel.warrantSupport != null
                && ((tickerRealtimeViewModel.warrantSupport.intValue() == 1) ^ warrantSupported)) {
            warrantSupported = tickerRealtimeViewModel.warrantSupport.intValue() == 1;
            HkWarrantSupportManager.getInstance().setSupported(tickerKey.tickerId, warrantSupported);

        }
        // The key state is applied once, on the first quote that carries a sec type, because type
        // checks such as isStock depend on it.
        if (!secTypeInitialized && tickerKey.getSecType() != null) {
            TickerBottomBarView mView4 = getView();
            if (mView4 != null) {
                applyTickerKeyState(mView4, tickerKey);
            }
            secTypeInitialized = true;
        }

        // For HK warrants, a second quote model for the belonging ticker is created once. Its
        // result becomes the related ticker in onLoadFinish.
        if (getView() != null && tickerKey.isHkWarrantAllType() && realTimeModel == null && tickerKey.belongTickerId != null) {
            realTimeModel = new TickerRealTimeModelV2(tickerKey.belongTickerId, getView().getContext(), String.valueOf(tickerKey.getRegionId()));
            realTimeModel.register(this);
            realTimeModel.load();
        }
    }


    /**
     * Becomes true after the first quote with a sec type, so applyTickerKeyState runs from
     * real-time data only once.
     */
    private boolean secTypeInitialized;

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Related tickers are shown only when the list is not empty and there is no paper ID.
        if (model instanceof TickerRelTickerlModel) {
            if (getView() != null) {
                List<RelatedTicker> data = relTickerModel.getTickers();
                if (!CollectionUtils.isEmpty(data) && TextUtils.isEmpty(args.paperId)) {
                    TickerBottomBarView mView4 = getView();
                    mView4.setRelatedTickers(data);
                }
            }

        } else if (model instanceof TickerRealTimeModelV2) {
            if (getView() != null) {
                List<RelatedTicker> data = new ArrayList<>();
                // A failure to wrap the quote leaves the list empty, so the view keeps its current
                // related tickers.
                try {
                    RelatedTicker relatedTicker = new RelatedTicker(realTimeModel.getQuote());
                    data.add(relatedTicker);
                } catch (Exception ignore) {
                }
                if (!CollectionUtils.isEmpty(data)) {
                    TickerBottomBarView mView4 = getView();
                    mView4.setRelatedTickers(data);
                }
            }
        }
    }

    @Override
    public void onTrim() {

    }

    /**
     * Returns true so that the presenter receives the real-time quotes handled in onRealTimeData.
     */
    @Override
    public boolean needsRealTimeData() {
        return true;
    }
}
