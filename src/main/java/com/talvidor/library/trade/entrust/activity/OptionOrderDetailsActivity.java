/*
 * Shows the details of one option order, which may be a single leg or a multi-leg combo, and lets
 * the user cancel or modify it, open its quote, or view profit and loss once it is filled. Extras
 * are read into fields by initData, and a lazily created presenter built from the order id and
 * account loads the order. The presenter reports back through the view callbacks, which fill the
 * header, detail list, legs list, fee block and bottom buttons. Swipe refresh, order pushes,
 * activity results and a successful cancel all lead to presenter.refreshOrderDetails. Quote and
 * account push subscriptions are opened in onResume and closed in onPause.
 */
package com.talvidor.library.trade.entrust.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.HKCashManagerGuide;
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.ProfitTickerDetailActivityV7;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.views.TalvidorArmIntroduceView;
import com.talvidor.library.broker.wbsg.order.details.OrderFeeDetailsView;
import com.talvidor.library.broker.talvidor.option.OptionLegHelper;
import com.talvidor.library.broker.talvidor.option.OptionQuoteSubscriber;
import com.talvidor.library.broker.talvidor.order.views.OptionSimpleQuoteView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.entrust.details.OptionLegsAdapter;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.details.OrderDetailsAdapter;
import com.talvidor.library.trade.entrust.presenter.OptionOrderDetailsPresenter;
import com.talvidor.library.trade.entrust.view.BottomActionView;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.entrust.view.OptionOrderDetailsHeaderView;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@ScopedTypeAnnotation(value = TradePage.OptionOrderDetail)
public class OptionOrderDetailsActivity extends TradeMvpActivity<OptionOrderDetailsPresenter> implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnRefreshLoadmoreListener,
        ScrollableViews.Scrollable,
        ActivityResultListener,
        OptionQuoteSubscriber.OnQuoteDataChangeListener,
        OptionOrderDetailsPresenter.OptionOrderDetailsView {
    /**
     * Set once a cancel or modify action is started, so that leaving through the back icon or the
     * back key reports RESULT_OK to the page that opened this one.
     */
    protected boolean needResult = false;
    /**
     * Read from the "mOrder_id" extra; hasRequiredExtras needs it to be non-empty before anything
     * is loaded.
     */
    protected String orderId;
    private AccountInfo accountInfo;
    private View topView;
    private NestedScrollView scrollView;
    /**
     * The previous scroll offset, compared with the current one in the scroll listener to tell
     * scrolling down from scrolling up.
     */
    private int lastScrollY;
    private TalvidorTextView titleView;
    private TalvidorTextView subTitleView;
    private OptionOrderDetailsHeaderView headerView;
    private OrderFeeDetailsView feeDetailsView;
    /**
     * Pixel distance that serves both as the scroll offset where the compact title appears and as
     * how far the title slides during its animation.
     */
    private int titleThreshold;
    private RecyclerView recyclerView;
    private RecyclerView bottomRecyclerView;
    private OrderDetailsAdapter detailAdapter;
    private LinearLayout actionBarLayout;
    private WaringTipsView tipsView;
    private BottomActionView modifyOrderView;
    private BottomActionView cancelOrderView;
    private BottomActionView quoteView;

    private OptionSimpleQuoteView simpleQuoteView;
    private OptionQuoteSubscriber quoteController;
    /**
     * Option legs built from the combo order, later replaced by the list the quote subscriber
     * reports with fresh quotes.
     */
    private List<OptionLeg> legs;
    private WbSwipeRefreshLayout refreshLayout;
    private LinearLayout bottomTitleLayout;
    private LinearLayout bottomTabLayout;
    private OptionLegsAdapter bottomAdapter;
    /**
     * Buy or sell color chosen by applyHeaderColor; the scroll listener fades the action bar
     * toward it.
     */
    private int headerColor;
    private String entrance;
    private TalvidorArmIntroduceView armsView;
    private View placeEmptyView;
    private boolean fromPlaceOrder;
    private String action;
    private HKCashManagerGuide cashGuide;
    private SubmitButton submitButton;


    /**
     * Starts the page with no action and not flagged as coming from order placement, so the cash
     * guide is never shown this way.
     */
    public static void launch(Context context, AccountInfo accountInfo, String orderId, String entrance) {
        launchWithOptions(context, accountInfo, orderId, entrance, null, false);
    }

    public static void launchWithOptions(
            Context context,
            AccountInfo accountInfo,
            String orderId,
            String entrance,
            String action,
            boolean fromPlaceOrder) {
        Intent intent = new Intent(context, OptionOrderDetailsActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already on top receives the new order through
        // onNewIntent rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a context that is not an activity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The extra keys here must match the ones initData reads back.
        intent.putExtra("mOrder_id", orderId);
        intent.putExtra("mOrder_entrance", entrance);
        intent.putExtra("mOrder_action", action);
        intent.putExtra("trade_intent_key_account_info", accountInfo);
        intent.putExtra("from_place_order", fromPlaceOrder);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, because initData reads getIntent and would
        // otherwise reload the previous order's extras.
        setIntent(intent);
        initData();
        // Clearing first is what makes getPresenter create a fresh instance. Without it the lazy
        // getter would return the presenter bound to the previous order. The old one is detached
        // first.
        if (this.presenter != null) {
            this.getLifecycle().removeObserver(presenter);
            presenter.detachView();
        }
        this.presenter = null;
        this.presenter = getPresenter();
        if (presenter != null) {
            if (!presenter.isViewAttached()) {
                presenter.attachView(this);
            }
            this.getLifecycle().addObserver(presenter);
        }
        loadData();
    }

    @Override
    protected OptionOrderDetailsPresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Hook checked in onClick; returning true means cancel and modify run only after the trade
     * token check passes.
     */
    protected boolean needsTradeToken(){
        return true;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
    }

    @Override
    protected int getDefaultBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected String getPageName() {
        return "option_rolling".equals(entrance) ?
                "Trade_done_detail_rolling" : "Trade_done_detail";
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("mOrder_id");
        // This is null when the extra is absent. loadData then finishes the page through
        // hasRequiredExtras.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("trade_intent_key_account_info");
        entrance = getIntent().getStringExtra("mOrder_entrance");
        fromPlaceOrder = getIntent().getBooleanExtra("from_place_order", false);
        action = getIntent().getStringExtra("mOrder_action");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_option_entrust_details;
    }

    @Override
    protected void initListeners() {
        // The same dimension sets both the scroll trigger and the slide distance of the title
        // animation.
        titleThreshold = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used, which is why onLoadmore is left empty.
        refreshLayout.setEnableLoadmore(false);
        scrollView = findViewById(R.id.scrollview);
        recyclerView = findViewById(R.id.recyclerView);
        feeDetailsView = findViewById(R.id.feeDetailsLayout);
        bottomRecyclerView = findViewById(R.id.recyclerViewBottom);
        tipsView = findViewById(R.id.order_source_tips);
        cancelOrderView = findViewById(R.id.cancel_order);
        modifyOrderView = findViewById(R.id.modify_order);
        quoteView = findViewById(R.id.quote);
        submitButton = findViewById(R.id.tickerPl);
        submitButton.applyEmptyStyle();

        headerView = findViewById(R.id.option_header_layout);
        bottomTitleLayout = findViewById(R.id.ll_bottom_title);
        bottomTabLayout = findViewById(R.id.ll_bottom_tab);

        titleView = findViewById(R.id.tv_title);
        // Both titles start fully transparent and become visible only through animateTitleAlpha
        // once the page scrolls past titleThreshold.
        titleView.setAlpha(0);
        subTitleView = findViewById(R.id.tv_sub_title);
        subTitleView.setAlpha(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration decoration = new SpacingItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setHideLastDivider(true);
        recyclerView.addItemDecoration(decoration);
        // The adapter starts without items; showOrderDetail fills it once the presenter has loaded
        // the order.
        detailAdapter = new OrderDetailsAdapter(recyclerView, null);
        recyclerView.setAdapter(detailAdapter);

        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bottomAdapter = new OptionLegsAdapter(this);
        bottomRecyclerView.setAdapter(bottomAdapter);
        DensityUtils.setupRecyclerView(bottomRecyclerView);

        actionBarLayout = findViewById(R.id.ll_action_bar_layout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        topView = findViewById(R.id.top_view);
        fitTopViewToStatusBar();
        simpleQuoteView = findViewById(R.id.optionSimpleQuoteView);
        quoteController = new OptionQuoteSubscriber();
        // The subscriber reports leg quotes back through onDataChange; it receives its legs in
        // showOrderInfo and subscribes in onResume.
        quoteController.setDataListener(this);

        actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bottom_split).setVisibility(ThemeUtils.isDarkThemeActive() ? View.VISIBLE : View.GONE);

        TalvidorReportManager
                .reportPageView(getClass().getSimpleName(), SuperBaseActivity.lastPageName, null);
        armsView = findViewById(R.id.arms_card);
        placeEmptyView = findViewById(R.id.placeEmpty);
        // A spacer is reserved at the bottom when the account needs the arms order banner, so the
        // banner has room before it is shown.
        if (TradeHelper.isArmsOrderNeeded(accountInfo)) {
            placeEmptyView.setVisibility(View.VISIBLE);
        } else {
            placeEmptyView.setVisibility(View.GONE);
        }

        showHkCashGuide();
    }

    private void showHkCashGuide() {
        // The guide appears only right after placing a sell order on an account for which
        // isBroker9 holds; the image follows the active theme, with default, black and light
        // variants.
        if (fromPlaceOrder && TradeHelper.isBroker9(accountInfo) && "SELL".equals(action)) {
            int image =
                    ThemeUtils.isDefaultThemeActive() ? R.drawable.ic_hk_moneybull_guide_dark : ThemeUtils.isBlackThemeActive() ? R.drawable.ic_hk_moneybull_guide_black : R.drawable.ic_hk_moneybull_guide_light;
            cashGuide = HKCashManagerGuide.Factory.create(
                    this,
                    image,
                    null,
                    R.string.Funds_Trd_Prf_HK_CM_1117,
                    getString(R.string.Funds_Trd_Prf_HK_CM_1121),
                    true
            );
            // While the guide is visible the arms banner is hidden, so the two never show at the
            // same time.
            cashGuide.setOnVisibleChangeListener(b -> hideArmsView(b));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = ThemeUtils.resolveThemeDimenPixelSize(this, com.talvidor.resource.R.attr.page_margin);
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
            FrameLayout bottomContainer = findViewById(R.id.bottomContainer);
            bottomContainer.addView(cashGuide, params);
            // The guide loads its data for the account's secAccountId in USD.
            cashGuide.fetchData(accountInfo.secAccountId, CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID));
        }
    }

    /**
     * The Unit return type lets this act as a Kotlin function callback. Only a true value hides
     * the banner; null or false leave it unchanged.
     */
    private Unit hideArmsView(Boolean b) {
        if (b != null && b) {
            armsView.setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    public void showOrderInfo(ComboOrder comboOrder) {
        // The legs go to the quote subscriber, which needs an ArrayList, hence the cast; quotes
        // for them arrive in onDataChange.
        legs = OptionLegHelper.buildOptionLegs(comboOrder);
        quoteController.setLegs((ArrayList) legs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subscriber is created in initListeners, so the null check covers calls that arrive
        // before it exists.
        if (quoteController != null) {
            quoteController.subscribe();
        }

        // Order pushes for this broker are received only while the page is in the foreground;
        // onPause removes the same listener again.
        TradeSubscriptionManager.getInstance()
                .subscribe(accountInfo.brokerId, accountChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (quoteController != null) {
            quoteController.unsubscribe();
        }

        TradeSubscriptionManager.getInstance()
                .unsubscribe(accountInfo.brokerId, accountChangeListener);
    }

    protected void fitTopViewToStatusBar() {
        // A one-shot layout listener that removes itself on its first call so it runs only once,
        // then sets topView to the status bar height so the header color reaches under the
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getStatusBarView().setVisibility(View.GONE);
            topView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            topView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                            layoutParams.height = StatusBarUtils.getStatusBarHeightPx(OptionOrderDetailsActivity.this);
                            topView.setLayoutParams(layoutParams);
                        }
                    });
        }
    }

    @Override
    public void initObservers() {
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // alphaRatio is scrollY over the height of the colored header, capped at 1. With a 300 px
        // header and scrollY 150, the action bar gets headerColor at half alpha and the header
        // content is drawn at alpha 0.5; from 300 px down, the bar is opaque and the content
        // invisible.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float alphaRatio = Math.min(1f, (float) scrollY / headerView.getColorBgHeight());
                actionBarLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(alphaRatio, headerColor));
                // The title is shown only when scrolling down past the threshold and hidden only
                // when scrolling up below it; titleAnimating stops a new animation from starting
                // while one is running.
                if (!titleVisible && scrollY > titleThreshold && scrollY > lastScrollY && !titleAnimating) {
                    animateTitleAlpha(titleView, 0, titleThreshold, 200);
                    animateTitleAlpha(subTitleView, 0, titleThreshold, 200);
                    titleVisible = true;
                }
                if (titleVisible && scrollY < titleThreshold && scrollY < lastScrollY && !titleAnimating) {
                    animateTitleAlpha(titleView, titleThreshold, 0, 200);
                    animateTitleAlpha(subTitleView, titleThreshold, 0, 200);
                    titleVisible = false;
                }

                // Stored after both checks, so the next event compares against this offset.
                lastScrollY = scrollY;
                headerView.setContentAlpha(1 - alphaRatio);
            }
        });
        quoteView.setOnClickListener(this);
        addActivityResultListener(this);

    }

    /**
     * Whether the compact title and subtitle are currently shown, flipped as soon as their
     * animation starts.
     */
    private boolean titleVisible;
    /**
     * Set by each animation and cleared when one ends; the title and subtitle share it.
     */
    private boolean titleAnimating;

    /**
     * The animated value v maps to offset T - v, where T is titleThreshold, and alpha is 1 -
     * offset/T. Animating 0 to T slides the view up from T pixels below into place while it fades
     * in; animating T to 0 does the reverse.
     */
    private void animateTitleAlpha(View view, int start, int end, long duration) {
        titleAnimating = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                value = titleThreshold - value;
                // While the view sits above its parent's top edge, updates are skipped and the
                // view keeps its last offset and alpha.
                if (view.getY() < 0) {
                    return;
                }
                value = Math.min(titleThreshold, value);
                view.setTranslationY(value);
                view.setAlpha(1 - ((float) value / titleThreshold));
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration).start();
        // The end listener clears titleAnimating, which lets the scroll listener start the next
        // show or hide.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                titleAnimating = false;
            }
        });
    }

    @Override
    public View getScrollableView() {
        return bottomRecyclerView;
    }

    protected OptionOrderDetailsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new OptionOrderDetailsPresenter(accountInfo, orderId);
        }
        return presenter;
    }

    protected boolean hasRequiredExtras() {
        // Both the order id and the account are needed to build the presenter and to query the
        // order.
        return !CollectionUtils.isEmpty(orderId) && accountInfo != null;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without the extras there is nothing to show, so the page closes instead of loading.
        if (!hasRequiredExtras()) {
            finish();
            return;
        }
        this.showLoading();
        // The results return through showOrderInfo, showOrderDetail, showOrderLegs and the other
        // view callbacks.
        presenter.loadOrderDetails();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_page");
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.quote) {
            TalvidorReportManager.reportPageWithExtra(getPageName() ,"quotes", null);
            presenter.openTickerDetail(this);
        } else if (id == R.id.iv_back) {
            // Reports RESULT_OK only after a cancel or modify was started, so the caller can
            // refresh its order list.
            if (needResult) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (id == R.id.iv_right) {
            // The help icon opens the page behind the fixed "DD-101" jump key.
            JumpRouter.jump(this, JumpUrlUtils.getUrl("DD-101"));
        } else {
            // Clicks on cancel and modify arrive here, as setSubmitEnabled and setEditable attach
            // this listener only to those two views.
            Logger.d("option_OptionOrderDetailsActivity", "user click view ==>" + view);
            if (needsTradeToken()) {
                TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
                    @Override
                    public void onSuccess() {
                        handleActionClick(id);
                    }

                    @Override
                    public void onFailure() { }
                });
            } else {
                this.handleActionClick(id);
            }
        }
    }

    /**
     * Handle the actual action click after token verification
     */
    private void handleActionClick(int id) {
        // needResult is set for both actions even though cancel still waits for the user to
        // confirm in the dialog.
        if (id == R.id.cancel_order) {
            TalvidorReportManager.reportPageWithExtra(getPageName(), "cancel_order", null);
            needResult = true;
            onDrawPrepared();
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_cancel");
            Logger.d("option_OptionOrderDetailsActivity", "user click cancel doClickEventAfterCheckTradeToken");
        } else if (id == R.id.modify_order) {
            TalvidorReportManager.reportPageWithExtra(getPageName(), "modify_order", null);
            needResult = true;
            // Opens the modify page with request code 100; its RESULT_OK comes back through
            // onResult and refreshes this page.
            presenter.modifyOrder(this, 100);
        }
    }

    private void onDrawPrepared() {
        // Confirming submits the cancel; the dismiss button does nothing, so the order stays as it
        // is.
        DialogHelper.showActivityDialog(
                this,
                getString(R.string.Order_Cancel_Sts_1007),
                getCancelMessage(),
                getString(R.string.JY_ZHZB_DDXQ_1068),
                getString(R.string.IRA_Stock_Transfer_1029),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        submitCancel();
                    }
                });
    }

    /**
     * Supplies the dialog body and can be overridden to change it.
     */
    protected String getCancelMessage() {
        return getString(R.string.GGXQ_Option_List_1101);
    }

    private void submitCancel() {
        // The loading dialog cannot be dismissed by the user; it is closed by whichever of
        // submitCancelSuccessful, submitCancelFailure or submitCancelFailureOrderNotExist the
        // presenter calls.
        LoadingDialogManager.showLoadingNotCancelable(this, R.string.Android_auth_submiting);
        presenter.submitCancel();
    }

    @Override
    public void onRefresh() {
        // Refresh requests coming through SwipeRefreshLayout's listener; the RefreshLayout variant
        // below does the same, and finishRefresh stops the spinner.
        presenter.refreshOrderDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the back icon, so the hardware back key returns the same result.
            if (needResult) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        presenter.loadOrderDetails();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.refreshOrderDetails();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void hideLoading(int code) {
        // Every hideLoading call that carries a code ends with the error state shown, which is
        // where onRetry is triggered from.
        super.hideLoading(code);
        showError();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadFailure(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void showSingleOrder() {
        if (this.bottomRecyclerView != null) {
            this.bottomRecyclerView.setVisibility(View.GONE);
        }
        if (this.bottomTitleLayout != null) {
            this.bottomTitleLayout.setVisibility(View.GONE);
        }
        if (this.bottomTabLayout != null) {
            this.bottomTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrderLegs(List<ComboOrderLeg> comboLegs, String comboOrderId, TickerBase superOptionTicker) {
        // The adapter does not notify by itself, so the full refresh follows.
        bottomAdapter.setData(comboLegs, comboOrderId, superOptionTicker);
        bottomAdapter.notifyDataSetChanged();
    }


    @Override
    public void showOrderDetail(EntrustDetailInfo order, List<OrderDetailItem> details, ComboOrder comboOrder) {
        detailAdapter.setItems(details);
        detailAdapter.notifyDataSetChanged();
        StatusBarUtils.resetStatusBarColor(this);
        // Fills the header and titles first, then the buy or sell color, which the scroll listener
        // also uses for the action bar.
        onHotTopicClick(order);
        applyHeaderColor(order.action);
        // The quote button is shown only for a single order, since it opens one ticker.
        if (!presenter.isMultipleOrders()) {
            quoteView.setVisibility(View.VISIBLE);
        } else {
            quoteView.setVisibility(View.GONE);
        }

        // Singapore and AU brokers show the fee block with the final flag set only for Filled
        // orders.
        if ((TradeHelper.isSingaporeBroker(accountInfo) || TradeHelper.isAuBroker(
                accountInfo)) && comboOrder != null) {
            feeDetailsView.setFeeData(
                    comboOrder.fee,
                    comboOrder.receivableFee,
                    comboOrder.feeDetail,
                    CurrencyUtils.getCurrencyId(comboOrder.currency).intValue(),
                    ("Filled".equals(comboOrder.status)),
                    accountInfo.brokerId);
        }

        // Arms brokers show the fee block only for option tickers, and treat Cancelled the same as
        // Filled when passing the final flag.
        if (TradeHelper.isArmsBroker(accountInfo)
                && comboOrder != null
                && comboOrder.ticker != null
                && ColorUtils.isOptionType(comboOrder.ticker.getType())) {
            feeDetailsView.setFeeDataForBroker(
                    comboOrder.fee,
                            accountInfo,
                    comboOrder.receivableFee,
                    comboOrder.feeDetail,
                    order.currencyId,
                    ("Filled".equals(comboOrder.status) || "Cancelled".equals(
                            comboOrder.status))
            );
        }

        OrderReporter.getInstance().reportOrderDetails(accountInfo, comboOrder);

        // Arms  Order need show view PnL
        if (comboOrder != null && "Filled".equals(comboOrder.status) && TradeHelper.isArmsBroker(accountInfo)) {
            submitButton.setVisibility(View.VISIBLE);
            cancelOrderView.setVisibility(View.GONE);
            modifyOrderView.setVisibility(View.GONE);
            quoteView.setVisibility(View.VISIBLE);

            // Weight 1 with zero width lets the quote button share the row with the P&L button.
            ViewGroup.LayoutParams params = quoteView.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
                linearLayoutParams.width = 0;
                linearLayoutParams.weight = 1;
                linearLayoutParams.setMarginStart(0);
                quoteView.setLayoutParams(linearLayoutParams);
            }

            // The quote button stays visible here but can be tapped only for a single order.
            if (!presenter.isMultipleOrders()) {
                quoteView.setEnabled(true);
            } else {
                quoteView.setEnabled(false);
            }

            submitButton.setOnClickListener(v -> openProfitDetail(order, v));
        } else {
            submitButton.setVisibility(View.GONE);
            // The fixed 78 dp width and 8 dp margin are restored only while cancel is hidden,
            // which undoes the filled layout once and leaves later refreshes untouched.
            if (cancelOrderView.getVisibility() != View.VISIBLE) {
                cancelOrderView.setVisibility(View.VISIBLE);
                modifyOrderView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = quoteView.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
                    linearLayoutParams.width = DensityUtils.dpToPx(this, 78);
                    linearLayoutParams.weight = 0;
                    linearLayoutParams.setMarginStart(DensityUtils.dpToPx(this, 8));
                    quoteView.setLayoutParams(linearLayoutParams);
                }
            }
        }

        // The arms banner needs the order's ticker symbol and is shown only while it is hidden, so
        // repeated refreshes do not report the banner again.
        if (TradeHelper.isArmsOrderNeeded(accountInfo)
                && presenter != null
                && presenter.orderDetail != null
                && presenter.orderDetail.ticker != null
                && !TextUtils.isEmpty(presenter.orderDetail.ticker.getSymbol())
                && armsView.getVisibility() == View.GONE) {
            TalvidorReportManager.reportPageWithExtra("orderdetail_ARMSguide_banner", null, null);
            armsView.show(
                    presenter.orderDetail.ticker.getSymbol(),
                    () -> onArmsBannerConfirm(),
                    () -> onArmsBannerDismiss()
            );
        }
    }

    private void openProfitDetail(EntrustDetailInfo order, View v) {
        // Opens profit and loss for the order's ticker under the account's secAccountId.
        ProfitTickerDetailActivityV7.start(this, accountInfo.secAccountId, order.ticker);
        TalvidorReportManager.reportPageWithExtra("WtradeOrders.OrdersDetail", "click", ReportParams.from("content_type", "View P&L_btn"));
    }

    private Unit onArmsBannerConfirm() {
        TalvidorReportManager.reportPageWithExtra("orderdetail_ARMSguide_banner", "click", null);
        TradeHelper.openTradeAssistant(this, accountInfo);
        return null;
    }

    private Unit onArmsBannerDismiss() {
        // Stores the "pref_key_arms_order" flag as true and hides the banner.
        AppSettings.getInstance().putBoolean("pref_key_arms_order", true);
        armsView.hide();
        return null;
    }

    @Override
    public void showLegOrderQuantity(String comboOrderId, String orderQuantity, String totalTransaction, String tradedQuantity, boolean hasSecondLine) {
        headerView.showLegInTips(comboOrderId, orderQuantity, totalTransaction, tradedQuantity, hasSecondLine);
    }

    @Override
    public void showLegInfo(String title, String status, String type, String lotSize, String price) {
        headerView.showLegInTipsByDirection(title, status, type, lotSize, price);
    }

    private void onHotTopicClick(EntrustDetailInfo item) {
        // Binds the header and sets the titles, with "--" for an empty title; a subtitle is shown
        // only when it is non-empty and the order is not a multi-order, and this method never
        // hides one.
        headerView.bind(item, false);
        setTextOrDash(titleView, item.title);
        if (!CollectionUtils.isEmpty(item.subTitle) && !presenter.isMultipleOrders()) {
            subTitleView.setVisibility(View.VISIBLE);
            setTextOrDash(subTitleView, item.subTitle);
        }
        // Filled and total quantity go to the header as formatted numbers.
        headerView.setQtyValues(
                NumberUtils.formatNumber((Object) item.filledQuantity),
                NumberUtils.formatNumber((Object) item.totalQuantity)
        );
    }

    private void setTextOrDash(TextView tv, String text) {
        // Empty text is shown as "--" so the row never appears blank.
        tv.setText(CollectionUtils.isEmpty(text) ? "--" : text);
    }

    private void applyHeaderColor(String action) {
        // "BUY" in any case picks the bid color, and any other action, including null, picks the
        // ask color.
        boolean buy = "BUY".equalsIgnoreCase(action);
        headerColor = ColorUtils.getBidAskColor(
                BaseApplication.instance,
                buy,
                false
        );
        // In dark themes the color is mixed with a theme color at a 0.16 ratio.
        if (ThemeUtils.isDarkThemeActive()) {
            headerColor = DensityUtils.blendColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009), headerColor, 0.16f);
        }

        refreshLayout.setPrimaryColors(headerColor);
        topView.setBackgroundColor(headerColor);
        findViewById(R.id.title_space_view).setBackgroundColor(headerColor);
        // The title text uses a fixed color that does not change with the buy or sell color
        // underneath it.
        titleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
        subTitleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
    }

    @Override
    public void showOrderStatus(String statusDesc) {
        // An empty status hides the tips view, but setData is still called with the empty text.
        tipsView.setVisibility(TextUtils.isEmpty(statusDesc) ? View.GONE : View.VISIBLE);
        tipsView.setData(statusDesc);
    }

    @Override
    public void setEditable(boolean editable) {
        // The listener is removed as well as the button being disabled, so a disabled modify
        // button never reaches onClick.
        if (editable) {
            modifyOrderView.setOnClickListener(this);
        } else {
            modifyOrderView.setOnClickListener(null);
        }
        modifyOrderView.setEnabled(editable);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Same rule for the cancel button: when disabled it has no listener.
        if (enabled) {
            cancelOrderView.setOnClickListener(this);
        } else {
            cancelOrderView.setOnClickListener(null);
        }
        cancelOrderView.setEnabled(enabled);
    }

    @Override
    public void showOrderMessage(String message) {
        headerView.showErrorMsg(message);
    }

    @Override
    public void submitCancelSuccessful() {
        LoadingDialogManager.hideLoading();
        // Reloads the order so the header and buttons reflect the cancelled state.
        presenter.refreshOrderDetails();
        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008);
    }

    @Override
    public void submitCancelFailure(String msg) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(msg);
    }

    @Override
    public void submitCancelFailureOrderNotExist() {
        LoadingDialogManager.hideLoading();
        // The order no longer exists, so a dialog explains this instead of a short toast.
        DialogHelper.showSimpleDialog(
                this,
                getString(R.string.Android_cancel_order_not_exsit_title),
                getString(R.string.Buy_Sell_Order_1006)
        );
    }

    /**
     * Registered in onResume for the account's broker; only order pushes for this account's
     * secAccountId reload the page, and position pushes are ignored.
     */
    PushListener accountChangeListener = new PushListener() {

        @Override
        public void onOrderPush(AccountStateEvent event) {
            if (accountInfo != null && event.secAccountId == accountInfo.secAccountId && presenter != null) {
                presenter.refreshOrderDetails();
            }
        }

        @Override
        public void onPositionPush(PositionInfo positionInfo) {

        }
    };


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshOrderDetails();
    }

    @Override
    public void onDataChange(List<OptionLeg> list, TickerQuote quote) {
        // Quotes are bound only when the order has a non-empty option strategy; the strategy and
        // the legs are combined into one quote snapshot for the compact quote view.
        String optionStrategy = presenter.getOptionStrategy();
        if (!CollectionUtils.isEmpty(optionStrategy)) {
            this.legs = list;
            TickerQuote snapshot = OptionQuoteSubscriber.buildQuoteSnapshot(list, optionStrategy);
            simpleQuoteView.bindQuote(
                    snapshot,
                    null,
                    true,
                    false
            );
        }
    }

    @Override
    public void onTradeRefresh(int bizType) {
        // Trade refresh events reload the order through the same path as a pull-to-refresh.
        super.onTradeRefresh(bizType);
        this.onRefresh();
    }
}
