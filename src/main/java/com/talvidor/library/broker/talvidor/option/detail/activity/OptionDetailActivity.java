/*
 * Shows the detail page for one option contract. initData reads the underlying ticker id, the
 * option (derivative) id and the display texts from intent extras, and loadData hands those fields
 * to OptionDetailPresenter. The header, risk, greeks and toolbar views are then filled by
 * presenter callbacks and by LiveData observers on view models held by OptionDetailActivityHelper.
 * A non-empty paper_id extra puts the page in simulated mode: the trade service is not bound, the
 * bottom bar is replaced by a simulateTrade button, and refreshOptionView does nothing. Chart
 * parts get the derivative id through the EventDispatcher, and EventBus scroll and touch events
 * are handled only between onResume and onPause.
 */
package com.talvidor.library.broker.talvidor.option.detail.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.talvidor.popup.ArrowPopupHelper;
import com.talvidor.commonmodule.config2.TickerInfo;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.menu.CommonMoreDialog;
import com.talvidor.commonmodule.menu.CommonMoreDialogView;
import com.talvidor.commonmodule.menu.MenuItem2;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.ticker.ScrollState;
import com.talvidor.commonmodule.ticker.TouchState;
import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderView;
import com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel.ChartTradeOrderViewModel;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.LiveDataBus;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.datamodule.ticker.TickerData;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.painting.PaintingManager;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.talvidor.option.detail.fragment.OptionDealDetailsFragment;
import com.talvidor.library.broker.talvidor.option.detail.hint.DelayHintPopup;
import com.talvidor.library.broker.talvidor.option.detail.presenter.OptionDetailPresenter;
import com.talvidor.library.broker.talvidor.option.detail.presenter.OptionDetailView;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailHeaderViewV2;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailGreeksView;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailRiskView;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailToolBarLayout;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailActivityDataViewModel;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailActivityViewModel;
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.databinding.ActivityTickerOptionDetailBinding;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * Plays four roles: the ChartTradeOrderView.Container whose anchor is the bottom bar, the
 * PaintingManager provider for charts, the EventDispatcher listener, and the OptionDetailView that
 * the presenter drives. Many methods cast presenter to OptionDetailPresenter, so
 * createOptionPresenter must return that type or a subclass of it.
 */
public class OptionDetailActivity extends TradeMvpActivity implements OnClickListener, OnRefreshListener, ChartTradeOrderView.Container,
        PaintingManager.Provider, EventDispatcher.Listener, OptionDetailView {
    /**
     * These fields are filled from intent extras in initData and passed to bindArguments in
     * loadData. tickerId and derivativeId are set only when key_ticker_id is non-null and
     * key_derivative_id holds at least one id, so otherwise they stay null.
     */
    private String tickerId;
    private String tickerType;
    private String derivativeId;
    private String tickerName;
    private String direction;
    private String expireDate;
    private String quoteMultiplier;
    /**
     * Falls back to "0" when the key_option_status extra is empty or absent.
     */
    private String optionStatus;
    private String subTitle;
    private String mainTitle;
    /**
     * A non-empty value switches the page to simulated trading: no trade service, the bottom bar
     * is hidden and the simulateTrade button is shown.
     */
    private String paperId;

    private VpSwipeRefreshLayout swipeRefreshLayout;
    private ScrollableLayout scrollableLayout;
    private OptionDetailHeaderViewV2 headerView;
    private OptionDetailRiskView riskView;
    private View greeksLineView;
    private SubmitButton tvConfirm;
    private LinearLayout bottomOperateLayout;
    private LinearLayout llTrade, llPosition;
    private LinearLayout llDisable, llContent, chartScrollLayout;
    private TalvidorTextView tvDisable;
    private LinearLayout popLayout;
    private AppCompatImageView iv_delay;
    private OptionDetailToolBarLayout toolBarLayout;

    /**
     * Stays true until showDisabledLayout clears it; getStatusBarColor reads it to pick the status
     * bar colour.
     */
    private boolean defaultTheme = true;
    /**
     * The dialog and moreDialogView are created together on the first showMoreDialog call and
     * reused after that; menuItems is one list that buildMenuItems clears and refills.
     */
    private CommonMoreDialog moreDialog;
    private View moreDialogView;
    private List<MenuItem2> menuItems;
    private View llNotes;
    private View llMore;
    /**
     * Badge on the more button, shown until the more dialog is opened once; the
     * key_menu_option_clicked_more setting remembers that it was opened.
     */
    private View dotIv;

    /**
     * Returned by getEventDispatcher; loadData registers tickerIdProvider on it so chart parts can
     * look up the ticker id.
     */
    private final EventDispatcher chartLinkage = new EventDispatcher();
    private final OptionDetailActivityHelper controller = new OptionDetailActivityHelper(this);

    /**
     * Reads derivativeId each time it is called, so charts get the option's id rather than the
     * underlying tickerId, and null if initData never set it.
     */
    private final TickerIdProvider tickerIdProvider = new TickerIdProvider() {
        @Override
        public String getTickerId() {
            return OptionDetailActivity.this.derivativeId;
        }
    };

    /**
     * Released in onDestroy once the activity is gone.
     */
    private final PaintingManager paintingManager = new PaintingManager();

    private ActivityTickerOptionDetailBinding binding;

    @Override
    protected MvpPresenter createPresenter() {
        return createOptionPresenter();
    }

    /**
     * Overridable factory; whatever it returns is cast to OptionDetailPresenter throughout the
     * class.
     */
    protected OptionDetailPresenter createOptionPresenter() {
        return new OptionDetailPresenter();
    }

    @Override
    protected void initData() {
        // The helper's view models are set up first because the id check below reads the activity
        // view model.
        controller.setupViewModels();
        OptionDetailActivityViewModel viewModel = controller.getActivityViewModel();
        // The exception is only built and printed, never thrown, so it records a stack trace and
        // the page then closes. The early return leaves every other field unset.
        if (TextUtils.isEmpty(viewModel.getStockTickerId()) || TextUtils.isEmpty(viewModel.getDerivativeId())) {
            Logger.d("Option", "initParameter OptionDetailActivity StockTickerId null or getOptionTickerId null");
            new RuntimeException("initParameter OptionDetailActivity StockTickerId null or getOptionTickerId null").printStackTrace();
            finish();
            return;
        }

        // The extra is a comma-separated list and only its first entry is used. For example "A,B"
        // gives the list [A, B] and derivativeId "A". An empty extra leaves the list empty.
        String derivativeIds = getIntentExtra("key_derivative_id");
        List<String> derivativeIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(derivativeIds)) {
            String[] ids = derivativeIds.split(",");
            derivativeIdList = new ArrayList<>(Arrays.asList(ids));
        }
        String tickerId = getIntentExtra("key_ticker_id");
        // The local tickerId hides the field. Both values are copied only when the ticker id
        // exists and at least one derivative id was parsed.
        if (tickerId != null && !CollectionUtils.isEmpty(derivativeIdList)) {
            this.tickerId = tickerId;
            derivativeId = derivativeIdList.get(0);
        }

        // Runs after tickerId is assigned, because its fallback looks up TickerManager data by
        // tickerId.
        initTickerType();

        String optionStatus = getIntentExtra("key_option_status");
        if (!TextUtils.isEmpty(optionStatus)) {
            this.optionStatus = optionStatus;
        } else {
            this.optionStatus = "0";
        }

        subTitle = getIntentExtra("key_subTitle");
        tickerName = getIntentExtra("key_ticker_name");
        direction = getIntentExtra("key_direction");
        expireDate = getIntentExtra("key_expire_date");
        quoteMultiplier = getIntentExtra("key_quoteMultiplier");
        mainTitle = getIntentExtra("key_mainTitle");
        paperId = getIntentExtra("paper_id");
        // When there is no paper id, the activity-scoped chart trade order view model has its
        // price unit marked as loaded.
        if (CollectionUtils.isEmpty(paperId)) {
            ChartTradeOrderViewModel orderVm = getChartTradeOrderViewModel();
            if (orderVm != null) orderVm.setPriceUnitLoaded(true);
        }
    }

    /**
     * Set only when the ticker type had to be looked up from TickerManager instead of the intent.
     */
    private TickerKey tickerBean;
    private void initTickerType() {
        // The intent extra wins. If it is empty, the type comes from cached ticker data for
        // tickerId. If there is no such data, tickerType stays empty and
        // updateTradeLayoutVisibility hides the trade area.
        tickerType = getIntentExtra("key_ticker_type");
        if (TextUtils.isEmpty(tickerType)) {
            TickerData data = TickerManager.getInstance().getTickerData(this.tickerId);
            if (data == null) return;
            this.tickerBean = data.getTickerKey();
            this.tickerType = this.tickerBean.getTickerType();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticker_option_detail;
    }

    @Override
    protected void initListeners() {
        // The view binding is created from the inflated root view before the helper sets up its
        // views.
        binding = ActivityTickerOptionDetailBinding.bind(findViewById(R.id.activityOptionDetail));
        controller.setupViews();

        scrollableLayout = findViewById(R.id.scrollLayout);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        headerView = findViewById(R.id.view_header);
        riskView = findViewById(R.id.view_risk);
        greeksLineView = findViewById(R.id.view_line_greeks);

        tvConfirm = findViewById(R.id.tv_confirm);
        // The button starts in its empty style; setBottomViewsVisibility later sets its text from
        // the option trade service's title.
        tvConfirm.applyEmptyStyle();
        tvConfirm.setOnClickListener(this);
        bottomOperateLayout = findViewById(R.id.ll_bottom_operate_layout);
        llTrade = findViewById(R.id.ll_trade);
        llPosition = findViewById(R.id.ll_position);
        llPosition.setOnClickListener(this);
        llDisable = findViewById(R.id.ll_disable);
        tvDisable = findViewById(R.id.tv_disable);
        // The disabled panel stays hidden until showDisabledLayout shows it.
        llDisable.setVisibility(View.GONE);

        llContent = findViewById(R.id.ll_content);
        chartScrollLayout = findViewById(R.id.optionDetailChartScrollLayout);
        BottomShadowDivView bottomShadowDivView = findViewById(R.id.view_bottom_shadow);
        // The bottom shadow is shown only in the light theme.
        if (ThemeUtils.isDarkThemeActive()) {
            bottomShadowDivView.setVisibility(View.GONE);
        }
        popLayout = findViewById(R.id.popLayout);
        // Tapping the popup layer hides it.
        popLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popLayout.setVisibility(View.GONE);
            }
        });
        iv_delay = findViewById(R.id.iv_delay);

        hideActionBar();

        toolBarLayout = findViewById(R.id.ll_ticker_detail_toolbar);
        // The toolbar layout is shared, so its search and more icons are hidden here; this page's
        // extra actions go through ll_menu_more instead.
        View searchIv = toolBarLayout.findViewById(R.id.iv_search);
        if (searchIv != null) {
            searchIv.setVisibility(View.GONE);
        }
        View moreBtn = this.toolBarLayout.findViewById(R.id.ic_more);
        if (moreBtn != null) {
            moreBtn.setVisibility(View.GONE);
        }
        final View llAlert = findViewById(R.id.ll_alert);
        llAlert.setOnClickListener(this);
        showAlertGuide(llAlert);

        llNotes = findViewById(R.id.ll_notes);
        llNotes.setOnClickListener(this);
        llMore = findViewById(R.id.ll_menu_more);
        dotIv = findViewById(R.id.dot_iv);
        llMore.setOnClickListener(this);

        // INVISIBLE keeps the icon's space until the data-ready or favorite observers make it
        // visible or gone.
        toolBarLayout.setFavoriteShow(View.INVISIBLE);
        toolBarLayout.setOnViewClickListener(this);

        // Hides the trade area if the ticker type is still unknown at this point; setTickerType
        // runs the check again when a type arrives later.
        updateTradeLayoutVisibility();
        // Binds this activity as the ChartTradeOrderView.Container for the bottom bar, the same
        // view that getAnchorView returns.
        EventDispatcher.bindListener(bottomOperateLayout, ChartTradeOrderView.Container.class, this);
    }

    @Override
    protected void initObservers() {
        OptionDetailActivityViewModel viewModel = controller.getActivityViewModel();

        // The ok value is not read. Each emission copies the primary derivative into the activity
        // view model as its single leg, rebinds the header, and shows the favorite icon only while
        // the derivative is active.
        controller.getDataViewModel().getDataReadyLiveData().observe(this, new SafeObserver<Boolean>() {
            @Override
            protected void onDataReceived(Boolean ok) {
                OptionDetailActivityViewModel inner = controller.getActivityViewModel();
                OptionDetailActivityDataViewModel data = controller.getDataViewModel();

                // Copy primary derivative into activity view model if available
                TickerOptionBean primary = data.getPrimaryDerivative();
                if (primary != null) {
                    inner.setSingleLeg(primary);
                }

                OptionDetailViewModel details = data.getDetailModel();
                headerView.setData(details);

                // The favorite observer below also sets this icon's visibility, so whichever
                // observer fires last decides it.
                if (details.derivativeActive) {
                    toolBarLayout.setFavoriteShow(View.VISIBLE);
                } else {
                    toolBarLayout.setFavoriteShow(View.GONE);
                }
            }
        });

        // The refreshing flag is not read. The state is posted on the LiveDataBus key
        // "OptionDetailHeaderViewModel" so other observers of that key get it, and then the header
        // is rebound.
        controller.getDataViewModel().getRefreshLiveData()
                .observe(this, new SafeObserver<Boolean>() {
                    @Override
                    protected void onDataReceived(Boolean refreshing) {
                        OptionDetailViewModel model = controller.getDataViewModel().getDetailModel();
                        LiveDataBus.getInstance().with("OptionDetailHeaderViewModel", OptionDetailViewModel.OptionDetailState.class).postValue(model.state);
                        headerView.setData(model);
                    }
                });

        viewModel.getSupportTradeLiveData().observe(this, new SafeObserver<Boolean>() {
            @Override
            protected void onDataReceived(Boolean support) {
                // A null value counts as false and hides the bottom views.
                if (support != null && support) {
                    setBottomViewsVisibility(View.VISIBLE);
                } else {
                    setBottomViewsVisibility(View.GONE);
                }
            }
        });

        // This observer can only make the icon visible, never hide it; a null value is ignored.
        controller.getTickerFavoriteViewModel().getFavoriteLiveData()
                .observe(this, new SafeObserver<Boolean>() {
                    @Override
                    protected void onDataReceived(Boolean favorite) {
                        if (favorite != null) {
                            if (favorite) {
                                toolBarLayout.setFavoriteShow(View.VISIBLE);
                            }
                            toolBarLayout.setFavorite(favorite);
                        }
                    }
                });
    }

    private void updateTradeLayoutVisibility() {
        // Hides the trade area for a null, empty or whitespace type. It never shows it again;
        // setBottomViewsVisibility is what sets it back.
        if (this.tickerType == null || StringUtils.isBlank(this.tickerType)) {
            llTrade.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the titles into the arguments Bundle of the fragment tagged
     * OptionDealDetailsFragment, if there is one, so later reads of its arguments see them. The
     * fragment's current display is not refreshed here, but the toolbar titles are.
     */
    public void setDealTitles(String mainTitle, String subTitle) {
        OptionDealDetailsFragment f = (OptionDealDetailsFragment) getSupportFragmentManager().findFragmentByTag("OptionDealDetailsFragment");
        if (f != null) {
            Bundle bundle = f.getArguments();
            if (bundle != null) {
                bundle.putString("main_title", mainTitle);
                bundle.putString("sub_title", subTitle);
            }
        }
        toolBarLayout.setNames(mainTitle, subTitle);
    }

    @Override
    protected void loadData() {
        // The presenter gets the fields initData filled in, in this argument order, including
        // nulls for ids that were not set.
        super.loadData();
        ((OptionDetailPresenter) presenter).bindArguments(tickerId, tickerType, derivativeId, tickerName, direction, quoteMultiplier, expireDate, optionStatus, subTitle, mainTitle, paperId);
        // Without a paper id the real trade service is bound. With one, the bottom bar gives way
        // to a simulateTrade button. That button builds a single leg and opens the option order
        // URL as a "Single" strategy; if buildOptionLeg returns null, the tap does nothing.
        if (CollectionUtils.isEmpty(paperId)) {
            ((OptionDetailPresenter) this.presenter).bindTradeService();
        } else {
            bottomOperateLayout.setVisibility(View.GONE);
            findViewById(R.id.simulateTrade).setVisibility(View.VISIBLE);
            findViewById(R.id.simulateTrade).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<OptionLeg> legs = new ArrayList<>();
                    OptionLeg leg = controller.getActivityViewModel().buildOptionLeg();
                    if (leg != null) {
                        legs.add(leg);
                        JumpRouter.jump(OptionDetailActivity.this, ActionCollection.buildOptionOrderUrl(paperId, tickerId, "Single", legs));
                    }
                }
            });
        }
        // Registered after the arguments are bound, so chart parts asking for TickerIdProvider get
        // derivativeId.
        this.chartLinkage.register(TickerIdProvider.class, tickerIdProvider);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, but only the home item does
        // anything: it closes the page.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * The disabled page takes the full theme colour on its toolbar, matching the status bar.
     */
    private void applyDisabledTheme() {
        int color = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.theme_full_color);
        toolBarLayout.setBgColor(color);
        toolBarLayout.setBackgroundColor(color);
    }

    @Override
    protected int getStatusBarColor() {
        // After showDisabledLayout this returns the same full theme colour that applyDisabledTheme
        // puts on the toolbar.
        if (defaultTheme) {
            return super.getStatusBarColor();
        }
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.theme_full_color);
    }

    public void setBottomViewsVisibility(int visibility) {
        // option becomes true only when the trade service exists, there is no paper id and the
        // service for tickerId has option data. The trade row always follows visibility. The
        // position row follows it only when option is true; otherwise it is hidden and notes are
        // shown. An active option trade then overrides notes: they are hidden and the more button
        // is shown. For example, VISIBLE with no option data and an active trade leaves trade
        // visible, position gone, notes gone and more visible.
        boolean option = false;
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null && CollectionUtils.isEmpty(paperId)) {
            OptionTradeApi optionService = tradeService.getOptionServiceFor(tickerId);
            if (optionService != null) {
                tvConfirm.setText(optionService.getOptionTitle(this));
                option = optionService.hasOptionData();
            }
        }

        llTrade.setVisibility(visibility);

        if (!option) {
            llPosition.setVisibility(View.GONE);
            llNotes.setVisibility(View.VISIBLE);
        } else {
            llPosition.setVisibility(visibility);
        }

        if (((OptionDetailPresenter) presenter).isOptionTradeActive()) {
            llNotes.setVisibility(View.GONE);
            llMore.setVisibility(View.VISIBLE);
            // The badge appears until the more dialog has been opened once.
            if (!AppSettings.getInstance().getBoolean("key_menu_option_clicked_more", false)) {
                dotIv.setVisibility(View.VISIBLE);
            } else {
                dotIv.setVisibility(View.GONE);
            }
        } else {
            llMore.setVisibility(View.GONE);
        }
    }

    public void refreshOptionView() {
        // Does nothing in simulated mode; otherwise it asks the option trade service for tickerId,
        // if there is one, to refresh its view.
        if (!CollectionUtils.isEmpty(paperId)) {
            return;
        }
        OptionTradeApi optionService = null;
        final TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            optionService = tradeService.getOptionServiceFor(tickerId);
        }
        if (optionService != null) {
            optionService.refreshOptionView(this);
        }
    }

    public void showDisabledLayout(OptionDetailViewModel model) {
        // The disabled state stops pull-to-refresh and nested scrolling, and hides the header,
        // greeks line, risk view, bottom bar and chart area.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setStopChildNestScroll(true);
        headerView.setVisibility(View.GONE);
        greeksLineView.setVisibility(View.GONE);
        riskView.setVisibility(View.GONE);
        bottomOperateLayout.setVisibility(View.GONE);
        chartScrollLayout.setVisibility(View.GONE);

        llDisable.setVisibility(View.VISIBLE);
        tvDisable.setText(model.derivativeStatusText);
        // defaultTheme is cleared first so that getStatusBarColor returns the full theme colour
        // when the status bar is set up again.
        defaultTheme = false;
        applyDisabledTheme();
        getStatusBarColor();
        setupStatusBar();
        headerView.setData(model);
        // Stored so onResume can recompute the trade status and rebind the header.
        headerData = model;
        if (model.state != null) {
            setToolbarPriceText(model.state);
        }
        // For a non-enabled model these titles run after setToolbarPriceText and replace the price
        // titles it set.
        if (!model.enabled) {
            toolBarLayout.setNames(model.closeText, model.changeRatioText);
        }
    }

    public void showDelayIcon(OptionDetailViewModel model) {
        // The delay icon is only ever made visible here, with a background taken from the model.
        iv_delay.setVisibility(View.VISIBLE);
        iv_delay.setBackgroundResource(model.delayIconRes);
    }

    public void setTickerType(String tickerType) {
        // Acts only on a real change; TextUtils.equals treats two nulls as equal, so null to null
        // does nothing.
        if (!TextUtils.equals(tickerType, this.tickerType)) {
            this.tickerType = tickerType;
            updateTradeLayoutVisibility();
        }
    }

    public void updateAmFlag(TickerOptionBean option) {
        // A null option leaves the AM flag as it is.
        if (option != null) {
            toolBarLayout.setAmFlagVisible(option.isShowAMFlag());
        }
    }

    public void setToolBarTitles(String mainTitle2, String subTitle2) {
        toolBarLayout.setNames(mainTitle2, subTitle2);
    }

    public void refreshHeaderData(OptionDetailViewModel model) {
        // Does the same as the refresh observer and also stores the model for onResume and updates
        // the toolbar price line.
        headerView.setData(model);
        headerData = model;
        LiveDataBus.getInstance().with("OptionDetailHeaderViewModel", OptionDetailViewModel.OptionDetailState.class).postValue(model.state);
        if (model.state != null) {
            setToolbarPriceText(model.state);
        }
    }

    public void updateHeaderStatus(OptionDetailViewModel model) {
        // Only the header state is rebound; headerData is not replaced, so onResume still rebuilds
        // from the last full model.
        headerView.bindState(model.state);
        if (model.state != null) {
            setToolbarPriceText(model.state);
        }
    }

    public void setRiskData(OptionDetailViewModel.OptionDetailLists list) {
        riskView.setData(list);
    }

    /**
     * The greeks rows go to the greeks view of the chart page, when that page is shown.
     */
    public void setViewList(OptionDetailViewModel.OptionDetailViewList list) {
        OptionDetailGreeksView greeksView = findViewById(R.id.view_greeks);
        if (greeksView != null) {
            greeksView.setData(list);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar) {
            ((OptionDetailPresenter) presenter).onUpgradeClick();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ic_add_portfolio) {
            OptionDetailViewModel detailViewModel = controller.getDataViewModel().getDetailModel();
            OptionStrategyBean curStrategy = controller.getActivityViewModel().createStrategy(false);
            // The strategy is added to the watchlist only when one could be built and the
            // derivative is active.
            if (curStrategy != null && detailViewModel.derivativeActive) {
                controller.getTickerFavoriteViewModel().addToWatchlist(this, curStrategy);
            }
        } else if (R.id.ll_position == v.getId()) {
            controller.getActivityViewModel().placeOrder(this);
        } else if (R.id.ll_chart_settings == v.getId()) {
            controller.refreshChartFragments();
        } else if (R.id.ll_notes == v.getId()) {
            controller.getActivityViewModel().shareOption(this);
        } else if (R.id.ll_alert == v.getId()) {
            controller.getActivityViewModel().openAlertEdit(this);
        } else if (R.id.ll_menu_more == v.getId()) {
            showMoreDialog();
        } else {
            // The confirm button places a single-leg order with the presenter's ticker type, and
            // its id is then still passed on to the presenter.
            if (v.getId() == R.id.tv_confirm) {
                this.controller.getActivityViewModel().placeSingleLegOrder(this, ((OptionDetailPresenter) presenter).tickerType);
            }
            ((OptionDetailPresenter) presenter).onClick(v.getId());
        }
    }

    private void showMoreDialog() {
        // The first call builds the view and the dialog. Later calls rebuild the item list into
        // the existing view.
        if (moreDialog == null || moreDialogView == null) {
            moreDialogView = createMoreView();
            moreDialog = new CommonMoreDialog();
        } else {
            refreshMoreMenuItems();
        }
        moreDialog.setAnchorView(moreDialogView);
        moreDialog.show(ContextUtils.getFragmentActivity(this).getSupportFragmentManager());
        // Remembers that the menu was opened so setBottomViewsVisibility stops showing the badge,
        // and hides the badge right away.
        AppSettings.getInstance().putBoolean("key_menu_option_clicked_more", true);
        if (dotIv != null) {
            dotIv.setVisibility(View.GONE);
        }
    }

    private void refreshMoreMenuItems() {
        // Refills the shared menuItems list in place and hands that same list to the view;
        // createMoreView instead gives the view a copy.
        buildMenuItems();
        CommonMoreDialogView view = (CommonMoreDialogView) moreDialogView;
        view.setMMenuItems(menuItems);
    }

    private void dismissMoreDialog() {
        // Does nothing when the dialog was never created or is no longer added.
        if (moreDialog != null && moreDialog.isAdded()) moreDialog.dismiss();
    }

    private View createMoreView() {
        buildMenuItems();

        CommonMoreDialogView view = new CommonMoreDialogView(this);
        view.setOnMoreItemClick((key, itemView) -> onMoreItemClick(key, itemView));
        view.setMMenuItems(new ArrayList<>(menuItems));
        return view;
    }

    /**
     * Wraps handleMenuClick in the Unit-returning signature of the Kotlin item-click callback.
     */
    private Unit onMoreItemClick(String key, View itemView) {
        handleMenuClick(key, itemView);
        return null;
    }

    private void buildMenuItems() {
        // The list is reused and cleared so repeated builds do not pile up entries.
        if (menuItems == null) menuItems = new ArrayList<>();
        else menuItems.clear();

        MenuItem2 noteItem = new MenuItem2(getString(R.string.GGXQ_Navigation_1005),
                getString(com.talvidor.core.R.string.icon_beizhu_24), "menu_note", false);
        // The only difference between the two items is the last argument: true until the
        // key_menu_option_simulated_clicked setting is stored, false after that.
        final MenuItem2 simulatedClicked = AppSettings.getInstance().getBoolean("key_menu_option_simulated_clicked", false) ?
                new MenuItem2(getString(R.string.App_Updates_PaperTrading_0002),
                        getString(com.talvidor.core.R.string.icon_papertrade_22), "menu_simulated", false) :
                new MenuItem2(getString(R.string.App_Updates_PaperTrading_0002),
                        getString(com.talvidor.core.R.string.icon_papertrade_22), "menu_simulated", true);

        menuItems.add(noteItem);
        // The note item is always present; the paper-trading item is added only when the account
        // has a derivative account.
        if (TradeAccountDataManager.getInstance().hasDerivativeAccount()) {
            menuItems.add(simulatedClicked);
        }
    }

    private void handleMenuClick(String key, View itemView) {
        if (MENU_NOTE.equals(key)) {
            controller.getActivityViewModel().shareOption(this);
        } else if (MENU_SIMULATED.equals(key)) {
            // The paper-trading entry needs a logged-in user. Only then is the clicked setting
            // stored, which flips that item's last flag on the next build, and the order page
            // opened.
            if (AccountUtils.isLoggedIn()) {
                AppSettings.getInstance().putBoolean("key_menu_option_simulated_clicked", true);
                controller.getActivityViewModel().openOrderPage(this);
            }
        }
        // The dialog closes after any click, including an unknown key or a logged-out user.
        dismissMoreDialog();
    }

    @Override
    public void onRefresh() {
        ((OptionDetailPresenter) presenter).clearState();
        controller.notifyFragmentsRefresh();
    }

    public void stopRefresh() {
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return this.chartLinkage;
    }

    public void showPopupMenu() {
        // The delay hint drops down from the toolbar, shifted sideways by the dd06 dimension.
        new DelayHintPopup(this).showAsDropDown(this.toolBarLayout, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd06), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (scrollableLayout != null) {
            // Scrolling of the outer layout is switched off again on every resume.
            scrollableLayout.setScrollEnabled(false);
        }
        if (headerView != null && headerData != null) {
            // Rebuilds the trade status from the stored model's ticker before rebinding, so the
            // header is current after returning to the page.
            headerData.updateTradeStatus(headerData.getTicker());
            headerView.setData(headerData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means ScrollState and TouchState events reach the page only while it
        // is resumed.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paintingManager.release();
    }

    @Override
    public PaintingManager getPaintingManager() {
        return this.paintingManager;
    }

    /**
     * The last full model passed to showDisabledLayout or refreshHeaderData; it stays null until
     * then, and onResume skips the rebind.
     */
    private OptionDetailViewModel headerData;

    private void setToolbarPriceText(OptionDetailViewModel.OptionDetailState state) {
        if (state != null) {
            // Joins three texts with spaces. For example close "1.25", change "+0.10" and ratio
            // "+8.70%" give "1.25 +0.10 +8.70%", drawn in the state's change colour.
            toolBarLayout.setPriceText(state.close + " " + state.changeValue + " " + state.changeRatio, state.changeColor);
        }
    }

    @Override
    protected void onRetry() {
        ((OptionDetailPresenter) presenter).clearState();
    }

    @Override
    public void showError() {
        // The retry listener is set again each time the error shows. Nothing happens if the layout
        // is not in the view tree.
        LoadingLayout loadingLayout = findViewById(R.id.option_content_loading_layout);
        if (loadingLayout != null) {
            loadingLayout.setRetryClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showError();
        }
    }

    @Override
    public void hideLoading() {
        LoadingLayout loadingLayout = findViewById(R.id.option_content_loading_layout);
        if (loadingLayout != null) {
            loadingLayout.hideAll();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        return "StockOptionsContractChart";
    }

    @Override
    public View getAnchorView() {
        return this.bottomOperateLayout;
    }

    @Override
    public void onContainerAttached(ChartTradeOrderView orderView) {
        Logger2.d("option", "onChartTradeOrderViewAttach");
    }

    protected ChartTradeOrderViewModel getChartTradeOrderViewModel() {
        // The provider is scoped to this activity, so every call returns the same view model
        // instance.
        return new ViewModelProvider(this).get(ChartTradeOrderViewModel.class);
    }

    @Subscribe
    public void onEvent(ScrollState state) {
        if (state != null && scrollableLayout != null && swipeRefreshLayout != null) {
            scrollableLayout.setEnableOneDirectionTouch(!state.enabled);
            controller.setPagerScrollable(state.enabled);
        }
    }

    @Subscribe
    public void onEvent(TouchState state) {
        if (state != null && scrollableLayout != null) {
            scrollableLayout.setEnableOneDirectionTouch(state.enabled);
        }
    }

    /**
     * These values match the keys given to the menu items in buildMenuItems.
     */
    private static final String MENU_NOTE = "menu_note";
    private static final String MENU_SIMULATED = "menu_simulated";

    private void showAlertGuide(final View alert) {
        // No guide in simulated mode. Otherwise the bubble is posted on the alert view to appear
        // 2000 ms later.
        if (!TextUtils.isEmpty(paperId)) return;
        alert.postDelayed(() -> showAlertGuideDialog(alert), 2000);
    }

    private static void showAlertGuideDialog(View anchor) {
        // The preference is set right after the bubble is shown, so the guide appears at most
        // once.
        if (Boolean.TRUE.equals(PreferenceExtensionsKt.get("alert_option_add_guide", false))) {
            return;
        }
        final TextBubblePopup popup = new TextBubblePopup(anchor.getContext());
        popup
                .setTextResource(R.string.User_Guide_Notes_1015)
                .applyArrowDirection(ArrowPopupHelper.ArrowDirection.BOTTOM)
                .setBottomMargin(0);

        // The layout listener keeps the bubble on the alert button when the button moves, and is
        // removed when the bubble is dismissed.
        final View.OnLayoutChangeListener listener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onGuideLayoutChanged(popup, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        anchor.addOnLayoutChangeListener(listener);
        popup.setOnDismissListener(() -> removeGuideLayoutListener(anchor, listener));

        popup.showAtAnchor(anchor);

        PreferenceExtensionsKt.put("alert_option_add_guide", true);
    }

    private static void onGuideLayoutChanged(
            TextBubblePopup popup, View v,
            int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Update arrow position when the layout changes.
        if (left != oldLeft || top != oldTop) {
            // A change only in right or bottom, such as a resize, does not move the bubble.
            popup.updatePosition(v);
        }
    }

    private static Unit removeGuideLayoutListener(View anchor, View.OnLayoutChangeListener listener) {
        // Returns null for the Kotlin dismiss callback's Unit type.
        anchor.removeOnLayoutChangeListener(listener);
        return null;
    }

    /**
     * These listener methods have empty bodies, so ticker, data, quote, trade status and header
     * refresh notifications leave the page unchanged.
     */
    public void onTickerChanged(String tickerId) {
    }

    public void onDataChanged(com.talvidor.commonmodule.config2.TickerData data) {
    }

    public void onMessageReceived(TickerQuote d) {
    }

    public void onMessageDelivered(TickerQuote d) {
    }

    public void onTradeStatusChanged(OptionDetailViewModel.OptionDetailViewList tv) {
    }

    public void onHeaderRefresh(OptionDetailViewModel state) {
    }

    @Override
    protected int getDefaultBarColor() {
        // The base class's default bar colour is overridden to 0.
        return 0;
    }

}
