/*
 * Shows the details of one IPO subscription order, for the account and order id carried in the
 * launching intent. The broker check on the account picks one of two presenters, which load the
 * order and push results back through the view callbacks here: the header, the row list, the
 * button states and the dialogs. buildPresenter reads secAccount and orderId, so initData must
 * fill them first. A scroll listener fades the header into a coloured bar using themeColor, which
 * is set once details arrive. Cancel and modify taps pass a trade token check first, and results
 * from follow-up screens mark RESULT_OK and reload.
 */
package com.talvidor.library.broker.talvidor.ipo.order.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.base.activity.TradeMvpActivity;
import com.talvidor.library.broker.wbhk.ipo.order.details.HKIPOOrderDetailsPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.details.OrderDetailsAdapter;
import com.talvidor.library.trade.entrust.view.BottomActionView;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.entrust.view.OptionOrderDetailsHeaderView;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view interface declared by IPOOrderDetailsPresenter, but every presenter call
 * casts to BaseIPOOrderDetailsPresenter, so either presenter that buildPresenter returns can drive
 * this screen.
 */
public class IPOOrderDetailsActivity extends TradeMvpActivity  implements View.OnClickListener,
        OnRefreshListener, ActivityResultListener, IPOOrderDetailsPresenter.IPOOrderDetailsView {

    private WbSwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private BottomActionView cancelOrderButton;
    private BottomActionView modifyOrderButton;
    private BottomActionView quoteButton;

    private OrderDetailsAdapter orderAdapter;
    private ArrayList<OrderDetailItem> detailItems;

    private View topView;
    private TalvidorTextView titleTextView;
    private LinearLayout actionBarLayout;
    private OptionOrderDetailsHeaderView headerView;

    /**
     * Keeps its default of 0 until adjustThemeColors runs from showDetailInfo, so scrolling before
     * the first load blends with 0.
     */
    private int themeColor;
    /**
     * The first onResume is skipped because loadData already requested the details; each later
     * resume refreshes them.
     */
    private boolean isFirstResume = true;

    /**
     * Both fields are filled from the intent extras by initData and reread on every onNewIntent.
     */
    public AccountInfo secAccount;
    public String orderId;

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Passing -1 as requestCode, or a non-Activity context, falls back to a plain startActivity
     * and no result comes back. A non-Activity context also gets FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when starting an activity from outside an activity.
     */
    public static void start(Context context, AccountInfo secAccount, String orderId, int requestCode) {
        Intent intent = new Intent(context, IPOOrderDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        boolean fromActivity = context instanceof Activity;
        if (!fromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These keys must match the ones initData reads; AccountInfo goes in as a Serializable
        // extra.
        intent.putExtra("intent_key_sec_account_id", secAccount);
        intent.putExtra("intent_key_order_id", orderId);
        if (fromActivity && requestCode != -1) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The framework action bar and status bar view are hidden because the layout supplies its own
     * top bar, tinted in adjustThemeColors.
     */
    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        hideActionBar();
        getStatusBarView().setVisibility(View.GONE);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP an existing instance receives the new order here instead of a
     * fresh activity being created.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The extras are reread before buildPresenter, because the presenter is built from
        // secAccount and orderId.
        initData();
        // The old presenter is detached and unregistered from the lifecycle before it is replaced,
        // so only the new one stays attached and observed.
        if (presenter != null) {
            presenter.detachView();
            getLifecycle().removeObserver(presenter);
        }
        presenter = buildPresenter();
        ((BaseIPOOrderDetailsPresenter) presenter).attachView(this);
        getLifecycle().addObserver(presenter);
        loadData();
    }

    /**
     * 根据账户创建Presenter
     *
     * @return Presenter
     */
    protected BaseIPOOrderDetailsPresenter buildPresenter() {
        // Accounts that pass this broker check get the HK presenter; every other account uses the
        // default IPO presenter.
        if (TradeHelper.isBroker9(secAccount)) {
            return new HKIPOOrderDetailsPresenter(secAccount, orderId);
        }

        return new IPOOrderDetailsPresenter(secAccount, orderId);
    }

    @Override
    protected void initData() {
        secAccount = (AccountInfo) getIntent().getSerializableExtra("intent_key_sec_account_id");
        orderId = getIntentExtra("intent_key_order_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ipo_order_details;
    }

    /**
     * Besides binding views, this sets the title text to fully transparent; the scroll listener
     * later raises its alpha.
     */
    @Override
    protected void initListeners() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        scrollView = findViewById(R.id.scrollview);

        recyclerView = findViewById(R.id.recyclerView);
        cancelOrderButton = findViewById(R.id.cancel_order);
        modifyOrderButton = findViewById(R.id.modify_order);
        quoteButton = findViewById(R.id.quote);

        topView = findViewById(R.id.top_view);
        titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(R.string.JY_ZHZB_DDXQ_IPO_1019);
        titleTextView.setAlpha(0f);
        actionBarLayout = findViewById(R.id.ll_action_bar_layout);
        headerView = findViewById(R.id.option_header_layout);
        // The quantity labels follow the same broker split that buildPresenter uses, so secAccount
        // must already be set.
        if (TradeHelper.isBroker9(secAccount)) {
            headerView.setQtyLabels(getString(R.string.HK_IPO_Order_1055), getString(R.string.HK_IPO_Order_1056));
        } else {
            headerView.setQtyLabels(getString(R.string.JY_ZHZB_DDXQ_IPO_1036), getString(R.string.IPO_Offer_Order_1003));
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        if (BaseApplication.instance.isCnLegacy()) {
            ((AppCompatImageView) findViewById(R.id.iv_back)).setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel);
        }
        adjustTopViewHeight();

        actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.bottom_split).setVisibility(ThemeUtils.isDarkThemeActive() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sizes the top spacer to the status bar height once layout has run, so the custom bar sits
     * below a transparent status bar. Below KitKat nothing changes.
     */
    protected void adjustTopViewHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getStatusBarView().setVisibility(View.GONE);
            topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs once; setLayoutParams triggers
                    // another layout pass that would otherwise call it again.
                    topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams params = topView.getLayoutParams();
                    params.height = StatusBarUtils.getStatusBarHeightPx(IPOOrderDetailsActivity.this);
                    topView.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    protected void initObservers() {
        super.initObservers();

        quoteButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: with a coloured background 200 px high, scrollY 100 gives ratio 0.5, so
                // the bar is half tinted and title and header are both at half alpha. scrollY 300
                // gives 1.5, which is capped at 1.
                float ratio = Math.min(1, scrollY / (float) headerView.getColorBgHeight());
                actionBarLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(ratio, themeColor));
                titleTextView.setAlpha(ratio);
                headerView.setContentAlpha(1 - ratio);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Without an account or an order id nothing can be loaded, so the screen closes.
        if (secAccount==null || android.text.TextUtils.isEmpty(orderId)) {
            finish();
            return ;
        }

        // Registers this activity so onResult receives the follow-up screens' results.
        addActivityResultListener(this);
        // The adapter and list are rebuilt on every loadData, which includes each onNewIntent.
        initRecyclerView();
        showLoading();
        ((BaseIPOOrderDetailsPresenter) presenter).loadDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirstResume) {
            isFirstResume = false;
        } else {
            ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
        }
    }

    /**
     * 初始化RecyclerView
     **/
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the outer NestedScrollView scrolls the header and rows
        // together as one page.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setHideLastDivider(true);
        // Adding the divider only when none exists stops repeated loadData calls from stacking
        // dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        detailItems = new ArrayList<>();
        orderAdapter = new OrderDetailsAdapter(recyclerView, detailItems);
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * A pull to refresh asks the presenter to reload; hideProgress ends the spinner.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
    }

    @Override
    protected void onRetry() {
        super.onRetry();

        showLoading();
        ((BaseIPOOrderDetailsPresenter) presenter).loadDetails();
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public void showDetailInfo(EntrustDetailInfo detailInfo) {
        // For broker 9 accounts the header gets an extra label, and the progress values are whole
        // numbers, with a missing current value shown as 0. Other accounts get currency-prefixed
        // decimals.
        if (TradeHelper.isBroker9(secAccount)) {
            headerView.bind(detailInfo, getString(R.string.HK_IPO_Order_1018), false);
        } else {
            headerView.bind(detailInfo, false);
        }

        if (TradeHelper.isBroker9(secAccount)) {
            headerView.setQtyValues(NumberUtils.formatWholeNumber(NumberUtils.hasValue(detailInfo.curProgress) ? detailInfo.curProgress : "0"), NumberUtils.formatWholeNumber(detailInfo.totalProgress));
        } else {
            String currencySymbol = CurrencyUtils.getCurrencySymbol(detailInfo.currencyId);
            headerView.setQtyValues(currencySymbol + NumberUtils.formatDecimal(detailInfo.curProgress), currencySymbol + NumberUtils.formatDecimal(detailInfo.totalProgress));
        }

        titleTextView.setText(detailInfo.title);
        // Runs after every bind, so themeColor is available for the scroll fade from the first
        // load on.
        adjustThemeColors();
    }

    @Override
    public void showEntrustList(List<OrderDetailItem> detailEntrustItems) {
        orderAdapter.setItems(detailEntrustItems);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Starts from the colour ColorUtils returns for these sign arguments. In dark theme it mixes
     * the zx009 theme colour with it at a 0.16 factor. The local variable shadows the field, so
     * this.themeColor is the value being updated.
     */
    private void adjustThemeColors() {
        themeColor = ColorUtils.getColorBySign(BaseApplication.instance, true, false);
        if (ThemeUtils.isDarkThemeActive()) {
            int themeColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx009);
            this.themeColor = DensityUtils.blendColor(themeColor, this.themeColor, 0.16f);
        }

        swipeRefreshLayout.setSkinColorId(themeColor);
        topView.setBackgroundColor(themeColor);
        findViewById(R.id.title_space_view).setBackgroundColor(themeColor);
    }

    /**
     * The listener is attached only while the button is enabled, so a disabled cancel button never
     * reaches the token check.
     */
    @Override
    public void setLoading(boolean enable) {
        cancelOrderButton.setOnClickListener(enable ? this : null);
        cancelOrderButton.setEnabled(enable);
    }

    /**
     * Does the same for the modify button and also sets its label to the text the presenter
     * supplies.
     */
    @Override
    public void showResult(boolean enable, String text) {
        modifyOrderButton.setOnClickListener(enable ? this : null);
        modifyOrderButton.setEnabled(enable);
        modifyOrderButton.setText(text);
    }


    /**
     * loadData returns early without an account, so secAccount is never null here. The quote
     * service for the ticker is activated only when a TradeService is registered.
     */
    @Override
    public void showOrderDetail(TickerBase finalTicker) {
        LoadingDialogManager.hideLoading();
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeService.getQuoteServiceFor(new TickerKey(finalTicker), secAccount.brokerId).activate();
        }

        ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
        // Marks RESULT_OK so a caller that used startActivityForResult knows the order changed.
        setResult(RESULT_OK);
        DialogHelper.showSimpleDialog(this, getString(R.string.Account_Amt_Chck_1069), getString(R.string.JY_ZHZB_DDXQ_IPO_1034));
    }

    /**
     * The message appears in a simple dialog, not a toast, and any loading dialog from
     * showCancelDialog is hidden first.
     */
    @Override
    public void showToast(String msg) {
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(this, getString(R.string.Account_Amt_Chck_1069), msg);

    }

    @Override
    public void onSucceeded() {
        LoadingDialogManager.hideLoading();
        setResult(RESULT_OK);
        ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
        DialogHelper.showSimpleDialog(this, getString(R.string.Account_Amt_Chck_1069), getString(R.string.JY_ZHZB_DDXQ_IPO_1035));
    }


    /**
     * Both bar colours are transparent so the top view tinted in adjustThemeColors shows through.
     */
    @Override
    protected int getDefaultBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Status and error messages both go to the same header error line.
     */
    @Override
    public void showStatusMessage(String msg) {
        headerView.showErrorMsg(msg);
    }

    @Override
    public void showErrorMessage(String msg) {
        headerView.showErrorMsg(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The jump happens only when the presenter has a ticker, but the tracking event is sent on
        // every tap of the quote button.
        if (id == R.id.quote) {
            if (presenter != null && ((BaseIPOOrderDetailsPresenter) presenter).getTicker() != null) {
                JumpRouter.jump(this, ActionCollection.tickerDetailUrl(new TickerData(((BaseIPOOrderDetailsPresenter) presenter).getTicker())));
            }
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_quotation");
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else {
            // Any other clicked view is one of the order action buttons, so it goes through the
            // trade token check.
            performGuardedAction(v);
        }
    }

    /**
     * The action runs only after the token check succeeds; on failure nothing happens and the
     * buttons stay as they were.
     */
    private void performGuardedAction(final View v) {
        TradeTokenGuard.verifyToken(this, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                handleActionClick(v);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void handleActionClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancel_order) {
            showCancelDialog();
        } else if (viewId == R.id.modify_order) {
            // The modify flow is delegated to the presenter, which receives this activity to start
            // from.
            if(presenter == null) return;
            ((BaseIPOOrderDetailsPresenter) presenter).handleAction(this);
        }
    }

    private void showCancelDialog() {
        // The confirm message comes from the presenter; with no presenter it is empty.
        String msg = presenter == null ? "" : ((BaseIPOOrderDetailsPresenter) presenter).getTitle(this);
        DialogHelper.showOptionDialog(this, getString(R.string.Account_Amt_Chck_1069), msg,
                getString(R.string.JY_ZHZB_DDXQ_IPO_1033),
                getString(R.string.JY_ZHZB_DDXQ_IPO_1032),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The non-cancelable dialog blocks the screen until the cancel request
                        // finishes. It is closed by whichever of showOrderDetail, showToast or
                        // onSucceeded the presenter calls.
                        LoadingDialogManager.showLoadingNotCancelable(IPOOrderDetailsActivity.this, "");
                        ((BaseIPOOrderDetailsPresenter) presenter).cancelOrder();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true);
    }

    /**
     * Only request codes 16 and 17 with RESULT_OK are handled; any other code or result is
     * ignored.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // both follow-up screens report success the same way: mark the result and reload
        if (requestCode == 16 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            if (presenter != null) ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
        }
        if (requestCode == 17 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            if (presenter != null)
                ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
        }
    }
}
