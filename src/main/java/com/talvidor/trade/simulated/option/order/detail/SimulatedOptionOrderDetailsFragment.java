/*
 * Shows the details of one option order for an account that carries a paperId. A presenter loads
 * the order and calls back into the view methods here to fill the header, detail rows, legs list,
 * remark and cancel/modify buttons. Scrolling fades a colored action bar in over the header and
 * slides the title in or out. Details refresh on swipe, on order pushes for the same account, on
 * resume after a cancel or modify tap, and after an OK activity result. Quote and trade-push
 * subscriptions run between onResume and onPause. The presenter is built lazily from accountInfo
 * and orderId, so both must be set before it is first created.
 */
package com.talvidor.trade.simulated.option.order.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.scollable.ScrollableViews;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.IconTextLabelView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.fragment.NoActionPadBaseFragment;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.wbsg.order.details.OrderFeeDetailsView;
import com.talvidor.library.broker.talvidor.option.OptionLegHelper;
import com.talvidor.library.broker.talvidor.option.OptionQuoteSubscriber;
import com.talvidor.library.broker.talvidor.order.views.OptionSimpleQuoteView;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.entrust.details.OptionLegsAdapter;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.details.OrderDetailsAdapter;
import com.talvidor.library.trade.entrust.view.BottomActionView;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.entrust.view.OptionOrderDetailsHeaderView;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.trademodule.R;

import java.util.ArrayList;
import java.util.List;

public class SimulatedOptionOrderDetailsFragment extends NoActionPadBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnRefreshLoadmoreListener,
        ScrollableViews.Scrollable, ActivityResultListener, OptionQuoteSubscriber.OnQuoteDataChangeListener, SimulatedOptionOrderDetailsPresenter.OrderDetailsView {
    /**
     * Order to show; saved and restored under "mOrder_id", the same key handleNewIntent reads.
     */
    protected String orderId;
    /**
     * Set when the user taps cancel or modify; it makes onResume refresh the details and makes the
     * back button report RESULT_OK to the host.
     */
    protected boolean actionPending = false;
    private WbSwipeRefreshLayout refreshLayout;
    private OrderDetailsAdapter entrustAdapter;
    private OptionLegsAdapter bottomAdapter;
    private NestedScrollView scrollView;
    private LinearLayout actionBarLayout;
    private View topView;
    private TalvidorTextView titleView;
    private TalvidorTextView subTitleView;
    private LinearLayout bottomTitleLayout;
    private LinearLayout bottomTabLayout;
    private OptionOrderDetailsHeaderView headerView;
    private OrderFeeDetailsView feeDetailsView;
    private WaringTipsView warningTipsView;
    private RecyclerView bottomRecyclerView;
    private BottomActionView cancelOrderView;
    private BottomActionView modifyOrderView;
    private BottomActionView quoteView;
    private OptionSimpleQuoteView optionSimpleQuoteView;
    private OptionQuoteSubscriber quoteSubscriber;

    private AccountInfo accountInfo;
    private List<OptionLeg> legs;
    /**
     * Pixel distance from dimen dd24, used both as the scroll threshold for showing the title and
     * as the distance the title slides while animating.
     */
    private int titleScrollOffset;
    /**
     * Blocks new title animations while one runs; set in animateTitleAlpha and cleared when an
     * animation ends.
     */
    private boolean titleAnimating;
    private boolean titleVisible;
    /**
     * Previous scroll position, compared with the new one to tell scroll direction.
     */
    private int lastScrollY;
    /**
     * Buy/sell color chosen in applyHeaderColor; the scroll listener tints the action bar with it.
     * It stays 0 until the first header bind.
     */
    private int headerColor;

    /**
     * Position pushes are ignored; order pushes reload details only for the account shown.
     * Registered in onResume and removed in onPause.
     */
    PushListener tradeEventListener = new PushListener() {
        @Override
        public void onPositionPush(PositionInfo position) {

        }

        @Override
        public void onOrderPush(AccountStateEvent event) {
            // Drops events that arrive before an account is known or that belong to another
            // secAccountId.
            if (SimulatedOptionOrderDetailsFragment.this.accountInfo == null || event.secAccountId != SimulatedOptionOrderDetailsFragment.this.accountInfo.secAccountId) {
                return;
            }
            if (presenter != null) {
                ((SimulatedOptionOrderDetailsPresenter) presenter).refreshDetails();
            }

        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to getPresenter so the base class and initPresenter share one lazily built
        // instance.
        return getPresenter();
    }

    public static Fragment newInstance() {
        return new SimulatedOptionOrderDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order id and account are restored before super.onCreate runs, using the keys written in
        // onSaveInstanceState. The host, cast to FragmentInnerActivity, is pointed back at this
        // recreated fragment.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("mOrder_id", orderId);
            accountInfo = (AccountInfo) savedInstanceState.getSerializable("trade_intent_key_account_info");
            if (getActivity() != null)
                ((FragmentInnerActivity) getActivity()).fragment = this;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The host got a new order: its id and account are read from the intent with the keys the
     * activity puts, and the page builds a new presenter and loads that order.
     */
    public void handleNewIntent(Intent intent) {
        orderId = intent.getStringExtra("mOrder_id");
        accountInfo = (AccountInfo) intent.getSerializableExtra("trade_intent_key_account_info");
        initPresenter(intent);
    }

    protected void initPresenter(Intent intent) {
        // Clearing first forces getPresenter to build a new presenter from the current accountInfo
        // and orderId instead of returning the cached one. The old one is detached first.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
            presenter.detachView();
        }
        presenter = null;
        presenter = getPresenter();
        if (presenter != null) {
            // Attaches only when not already attached, then registers as a lifecycle observer so
            // the presenter follows the fragment; loadData then requests the new order.
            if (!((SimulatedOptionOrderDetailsPresenter) presenter).isViewAttached())
                ((SimulatedOptionOrderDetailsPresenter) presenter).attachView(this);
            getLifecycle().addObserver(presenter);
        }
        loadData();
    }

    /**
     * Sets only the fields: a presenter that already exists keeps its old values, unlike
     * handleNewIntent, which rebuilds it.
     */
    public void setOrderArgs(AccountInfo account, String orderId) {
        this.orderId = orderId;
        accountInfo = account;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mOrder_id", orderId);
        outState.putSerializable("trade_intent_key_account_info", accountInfo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_simulated_order_details;
    }

    @Override
    protected void initViews() {
        super.initViews();

        if (accountInfo == null) {
            goBack();
        }

        titleScrollOffset = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24);
        refreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshing(false);

        scrollView = (NestedScrollView) findViewById(R.id.scrollview);
        RecyclerView rvOrders = (RecyclerView) findViewById(com.talvidor.commonmodule.R.id.recyclerView);
        feeDetailsView = (OrderFeeDetailsView) findViewById(R.id.feeDetailsLayout);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewBottom);
        warningTipsView = (WaringTipsView) findViewById(R.id.order_source_tips);
        cancelOrderView = (BottomActionView) findViewById(R.id.cancel_order);
        modifyOrderView = (BottomActionView) findViewById(R.id.modify_order);
        quoteView = (BottomActionView) findViewById(R.id.quote);
        quoteView.setVisibility(View.GONE);
        headerView = (OptionOrderDetailsHeaderView) findViewById(R.id.option_header_layout);
        bottomTitleLayout = (LinearLayout) findViewById(R.id.ll_bottom_title);
        bottomTabLayout = (LinearLayout) findViewById(R.id.ll_bottom_tab);

        titleView = (TalvidorTextView) findViewById(R.id.tv_title);
        // Both titles start fully transparent and are revealed by the scroll listener.
        titleView.setAlpha(0);
        subTitleView = (TalvidorTextView) findViewById(R.id.tv_sub_title);
        subTitleView.setAlpha(0);

        rvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacingItemDecoration decoration = new SpacingItemDecoration(getActivity(), 1);
        decoration.setHideLastDivider(false);
        rvOrders.addItemDecoration(decoration);
        entrustAdapter = new OrderDetailsAdapter(rvOrders, null);
        rvOrders.setAdapter(entrustAdapter);

        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottomAdapter = new OptionLegsAdapter(getActivity());
        bottomAdapter.setPaperId(accountInfo.paperId);
        bottomRecyclerView.setAdapter(bottomAdapter);
        DensityUtils.disableOverScroll(bottomRecyclerView);

        actionBarLayout = (LinearLayout) findViewById(R.id.ll_action_bar_layout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        topView = findViewById(R.id.top_view);
        // Sizes the top spacer to the status bar height once layout has happened.
        setupTopViewHeight();
        optionSimpleQuoteView = (OptionSimpleQuoteView) findViewById(R.id.optionSimpleQuoteView);
        quoteSubscriber = new OptionQuoteSubscriber();
        quoteSubscriber.setDataListener(this);

        // The bar starts transparent and is tinted step by step with headerColor as the page
        // scrolls.
        actionBarLayout.setBackgroundColor(Color.TRANSPARENT);
        IconTextLabelView pmView = (IconTextLabelView) findViewById(R.id.pm_view);
        pmView.setLabelBgColor(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.pm_bg_color_white));
        pmView.setLabelTextColor(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.pm_text_color_white));
        // The bottom divider is shown only in the dark theme.
        findViewById(R.id.bottom_split).setVisibility(ThemeUtils.isDarkThemeActive() ? View.VISIBLE : View.GONE);

        TalvidorReportManager.reportPageView(this.getClass().getSimpleName(), SuperBaseActivity.lastPageName, null);
    }

    @Override
    public void showOrderDetail(ComboOrder order) {
        // Hands the legs built from the order to the quote subscriber, so the subscription started
        // in onResume covers them; updates come back through onDataChange.
        legs = OptionLegHelper.buildOptionLegs(order);
        quoteSubscriber.setLegs((ArrayList)legs);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The base action bar is hidden because the page draws its own actionBarLayout.
        hideActionBar();
        if (getActionBar() != null) {
            getActionBar().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (quoteSubscriber != null) {
            quoteSubscriber.subscribe();
        }

        // Coming back after a cancel or modify tap reloads the details so the new order state
        // shows.
        if (actionPending) {
            if (presenter != null) {
                ((SimulatedOptionOrderDetailsPresenter)presenter).refreshDetails();
            }
        }

        // Push subscription is keyed by the account's brokerId; onPause removes the same listener.
        TradeSubscriptionManager.getInstance().subscribe(accountInfo.brokerId, tradeEventListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (quoteSubscriber != null) {
            quoteSubscriber.unsubscribe();
        }
        TradeSubscriptionManager.getInstance().unsubscribe(accountInfo.brokerId, tradeEventListener);
    }

    protected void setupTopViewHeight() {
        // Only on API 19 and higher; the listener removes itself on its first call so the height
        // is set a single time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getActionBar() != null)
                getActionBar().setVisibility(View.GONE);
            topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams lp = topView.getLayoutParams();
                    lp.height = StatusBarUtils.getStatusBarHeightPx(getActivity());
                    topView.setLayoutParams(lp);
                }
            });
        }
    }

    @Override
    public void addListener() {
        refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the action bar in and slides the title in once the header scrolls away
                float ratio = Math.min(1.0f, (float) scrollY / headerView.getColorBgHeight());
                actionBarLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(ratio, headerColor));
                // Shows the title only when scrolling down past the threshold, and hides it only
                // when scrolling up below it. If an animation is running at the crossing, the
                // change waits for a later scroll event that still meets the test.
                if (!titleVisible && scrollY > titleScrollOffset && scrollY > lastScrollY && !titleAnimating) {
                    animateTitleAlpha(titleView, 0, titleScrollOffset, 200);
                    animateTitleAlpha(subTitleView, 0, titleScrollOffset, 200);
                    titleVisible = true;
                }
                if (titleVisible && scrollY < titleScrollOffset && scrollY < lastScrollY && !titleAnimating) {
                    animateTitleAlpha(titleView, titleScrollOffset, 0, 200);
                    animateTitleAlpha(subTitleView, titleScrollOffset, 0, 200);
                    titleVisible = false;
                }
                // Stored after both checks so the next event compares against this position.
                lastScrollY = scrollY;
                headerView.setContentAlpha(1 - ratio);
            }
        });
        quoteView.setOnClickListener(this);
        registerScrollable(this);
    }

    /**
     * Animates an int from startValue to endValue; each frame takes offset = titleScrollOffset -
     * value, used as the downward shift, with alpha 1 - offset/titleScrollOffset. With an offset
     * of 24, showing runs 0→24, so the shift goes 24→0 and alpha 0→1; hiding runs the reverse.
     * Title and subtitle share titleAnimating, so whichever animation ends first clears it.
     */
    private void animateTitleAlpha(View targetView, int startValue, int endValue, long duration) {
        titleAnimating = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                int offset = titleScrollOffset - curValue;
                // Frames are skipped while the view sits above the top, keeping the last shift and
                // alpha.
                if (targetView.getY() < 0) {
                    return;
                }
                offset = Math.min(titleScrollOffset, offset);
                targetView.setTranslationY(offset);
                targetView.setAlpha(1 - offset / (float)titleScrollOffset);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration).start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                titleAnimating = false;
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Legs list handed to ScrollableViews through registerScrollable in addListener.
        return bottomRecyclerView;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Without an order id or account, the page closes instead of loading; otherwise it shows
        // loading and the presenter reports back through the view callbacks.
        if (!hasValidOrderArgs()) {
            goBack();
            return;
        }

        showLoading();

        ((SimulatedOptionOrderDetailsPresenter) presenter).loadDetails();
    }

    protected boolean hasValidOrderArgs() {
        // Needs an order id that CollectionUtils.isEmpty accepts as non-empty and a non-null
        // account.
        return !CollectionUtils.isEmpty(orderId) && accountInfo != null;
    }

    protected SimulatedOptionOrderDetailsPresenter getPresenter() {
        // Built once from the current accountInfo and orderId and reused until initPresenter
        // clears it.
        if (presenter == null) {
            presenter = new SimulatedOptionOrderDetailsPresenter(accountInfo, orderId);
        }
        return (SimulatedOptionOrderDetailsPresenter) presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the tracking event on every onStart, including returns from other screens.
        TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_page");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The quote button opens the ticker and back closes the page. The right icon opens the
        // jump URL for key "DD-101". Any other id goes to handleActionClick.
        if (id == R.id.quote) {
            ((SimulatedOptionOrderDetailsPresenter) presenter).jumpToTicker(getActivity());
        } else if (id == R.id.iv_back) {
            if (actionPending) {
                // Set only when the user started a cancel or modify, so the host learns an action
                // was taken.
                setResult(Activity.RESULT_OK);
            }
            goBack();
        } else if (id == R.id.iv_right) {
            JumpRouter.jump(getActivity(), JumpUrlUtils.getJumpUrl("DD-101"));
        } else {
            Logger.d("option_OptionOrderDetailsActivity", "user click view ==>" + v);
            handleActionClick(id);
        }
    }

    private void handleActionClick(int id) {
        // Both branches set actionPending first, so the resume refresh and the back result happen
        // even if the cancel dialog is dismissed.
        if (id == R.id.cancel_order) {
            actionPending = true;
            showCancelDialog();
            Logger.d("option_OptionOrderDetailsActivity", "user click cancel doClickEventAfterCheckTradeToken");
        } else if (id == R.id.modify_order) {
            actionPending = true;
            ((SimulatedOptionOrderDetailsPresenter) presenter).jumpToAccount(getActivity(), 100);
        }
    }

    private void showCancelDialog() {
        // The positive button submits the cancel; the negative button has no listener and only
        // closes the dialog.
        new CommonDialogBuilder(getActivity()).setTitleRes(com.talvidor.library.trade.R.string.Order_Cancel_Sts_1007)
                .setMessage(getCancelDialogMessage())
                .setPositiveButtonRes(com.talvidor.library.trade.R.string.JY_ZHZB_DDXQ_1068, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitCancelOrder();
                    }
                })
                .setNegativeButtonRes(R.string.IRA_Stock_Transfer_1029, null)
                .show();
    }

    protected String getCancelDialogMessage() {
        return getString(com.talvidor.library.trade.R.string.GGXQ_Option_List_1101);
    }

    private void submitCancelOrder() {
        // The loading dialog cannot be dismissed and stays until showCancelSuccess,
        // showCancelError or showCancelDone hides it.
        LoadingDialogManager.showLoadingNotCancelable(getActivity(), com.talvidor.library.trade.R.string.Android_auth_submiting);
        ((SimulatedOptionOrderDetailsPresenter) presenter).loadCancel();
    }


    @Override
    public void onRefresh() {
        ((SimulatedOptionOrderDetailsPresenter) presenter).refreshDetails();
    }

    @Override
    protected void onRetry() {
        super.onRetry();

        // Reloads with the loading state like loadData, but without the argument check.
        showLoading();

        ((SimulatedOptionOrderDetailsPresenter) presenter).loadDetails();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The refresh is posted 500 ms later on the current thread's looper, and presenter is
            // read when it runs, so whichever presenter is current at that time is used.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        ((SimulatedOptionOrderDetailsPresenter)presenter).refreshDetails();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void stopRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showError(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void hideOrderList() {
        // Hides the legs list with its title and tab rows; the null checks cover calls made before
        // initViews.
        if (bottomRecyclerView != null) {
            bottomRecyclerView.setVisibility(View.GONE);
        }
        if (bottomTitleLayout != null) {
            bottomTitleLayout.setVisibility(View.GONE);
        }
        if (bottomTabLayout != null) {
            bottomTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrderLegs(List<ComboOrderLeg> orderLegs, String optionTitle) {
        // The adapter's data is replaced as a whole and the full list is redrawn.
        bottomAdapter.setData(orderLegs, optionTitle, null);
        bottomAdapter.notifyDataSetChanged();
    }

    @Override
    public void showOrderHeader(EntrustDetailInfo detailInfo, List<OrderDetailItem> items, ComboOrder orderDetail) {
        // Fills the detail rows, refreshes the status bar, binds the header texts, then colors the
        // page by the order action.
        entrustAdapter.setItems(items);
        entrustAdapter.notifyDataSetChanged();

        StatusBarUtils.refreshStatusBar(getActivity());

        bindHeader(detailInfo);
        applyHeaderColor(detailInfo.action);
    }

    private void bindHeader(EntrustDetailInfo detailInfo) {
        headerView.bind(detailInfo, false);

        setTextOrPlaceholder(titleView, detailInfo.title);
        // The subtitle is shown only when it is non-empty and the presenter reports a single
        // order.
        if (!CollectionUtils.isEmpty(detailInfo.subTitle) && !((SimulatedOptionOrderDetailsPresenter) presenter).isMultipleOrders()) {
            subTitleView.setVisibility(View.VISIBLE);
            setTextOrPlaceholder(subTitleView, detailInfo.subTitle);

        }
        // Filled and total quantities, each formatted separately.
        headerView.setQtyValues(NumberUtils.formatNumber((Object) detailInfo.filledQuantity), NumberUtils.formatNumber((Object) detailInfo.totalQuantity));
    }

    private void setTextOrPlaceholder(TextView targetView, String value) {
        // Null or empty values show as "--".
        if (CollectionUtils.isEmpty(value)) {
            value = "--";
        }
        targetView.setText(value);
    }

    private void applyHeaderColor(String action) {
        // Compares with "BUY" ignoring case; any other action, including null, gets the non-buy
        // color.
        boolean isBuyMode = "BUY".equalsIgnoreCase(action);
        headerColor = ColorUtils.getBidAskColor(BaseApplication.instance, isBuyMode, false);
        // In the dark theme, headerColor is mixed with the theme color zx009 using factor 0.16.
        if (ThemeUtils.isDarkThemeActive()) {
            headerColor = DensityUtils.blendColor(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.zx009), headerColor, 0.16f);
        }
        // One color is used for the refresh indicator, the status-bar spacer and the title strip,
        // and is kept for the scroll tint.
        refreshLayout.setPrimaryColors(headerColor);
        topView.setBackgroundColor(headerColor);
        findViewById(R.id.title_space_view).setBackgroundColor(headerColor);
        // The empty listener makes the strip clickable, so taps on it are consumed there and do
        // not reach the views beneath.
        findViewById(R.id.title_space_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
        subTitleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
    }

    @Override
    public void showOrderRemark(String orderRemark) {
        // Hidden when the remark is empty; the data is set in both cases.
        warningTipsView.setVisibility(TextUtils.isEmpty(orderRemark) ? View.GONE : View.VISIBLE);
        warningTipsView.setData(orderRemark);
    }

    @Override
    public void setCancelVisible(boolean cancelVisible) {
        // The click listener and the enabled state change together, so a disabled button also has
        // no listener.
        if (cancelVisible) {
            modifyOrderView.setOnClickListener(this);
        } else {
            modifyOrderView.setOnClickListener(null);
        }
        modifyOrderView.setEnabled(cancelVisible);
    }

    @Override
    public void setModifyVisible(boolean modifyVisible) {
        // The listener and the enabled state move together here as well.
        if (modifyVisible) {
            cancelOrderView.setOnClickListener(this);
        } else {
            cancelOrderView.setOnClickListener(null);
        }
        cancelOrderView.setEnabled(modifyVisible);
    }

    @Override
    public void showOrderStatus(String orderStatus) {
        headerView.showErrorMsg(orderStatus);
    }

    @Override
    public void showCancelSuccess() {
        // Closes the submit dialog, then refreshes so the new status shows, then confirms with a
        // toast.
        LoadingDialogManager.hideLoading();
        ((SimulatedOptionOrderDetailsPresenter)presenter).refreshDetails();
        ToastHelper.showToast(com.talvidor.library.trade.R.string.Order_Cancel_Sts_1008);
    }

    @Override
    public void showCancelError(String msg) {
        LoadingDialogManager.hideLoading();
        ToastHelper.showToast(msg);
    }

    @Override
    public void showCancelDone() {
        LoadingDialogManager.hideLoading();

        // This outcome gets a dialog instead of a toast.
        DialogHelper.showSimpleDialog(getActivity(),
                getString(com.talvidor.library.trade.R.string.Android_cancel_order_not_exsit_title),
                getString(com.talvidor.library.trade.R.string.Buy_Sell_Order_1006));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((SimulatedOptionOrderDetailsPresenter) presenter).refreshDetails();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

    }


    @Override
    public void onDataChange(List<OptionLeg> legList, TickerQuote tickerQuote) {
        // Quote updates are used only when the presenter reports a non-empty strategy. The stored
        // legs are then replaced and a combined snapshot is bound to the quote view; otherwise the
        // update is dropped.
        String strategy = ((SimulatedOptionOrderDetailsPresenter) presenter).getOptionStrategy();
        if (!CollectionUtils.isEmpty(strategy)) {
            this.legs = legList;
            TickerQuote quote = OptionQuoteSubscriber.buildQuoteSnapshot(legList, strategy);
            optionSimpleQuoteView.bindQuote(quote, null, true, false);
        }
    }

    @Override
    protected String getPageName() {
        return "Menu_papertrading_optiontrade_details";
    }

    protected int getTitleBarMode() {
        return 0;
    }
}
