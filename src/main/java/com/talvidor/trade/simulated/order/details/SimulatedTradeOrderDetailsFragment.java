/*
 * Displays one order from a simulated trading account and lets the user cancel or modify it. The
 * order is identified by paperId, accountId and orderId, which ensurePresenter hands to a
 * SimulatedTradeOrderDetailsPresenter. That presenter loads the order and calls back through the
 * View2 methods (showDetails, setStatusText, setModifyEnabled, setCancelEnabled and the cancel
 * result methods) to fill the list, header and bottom actions. Reloads come from swipe-to-refresh,
 * order pushes for the same account, a RESULT_OK activity result and a successful cancel.
 * Scrolling fades the colored header into the action bar and slides the title in, and orderChanged
 * decides whether the host gets RESULT_OK on leaving.
 */
package com.talvidor.trade.simulated.order.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.tip.WaringTipsView;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.PdfDocUrl;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.IconTextLabelView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.base.fragment.NoActionPadBaseFragment;
import com.talvidor.library.broker.wbsg.order.details.OrderFeeDetailsView;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.details.OrderDetailsAdapter;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsPresenter;
import com.talvidor.library.trade.entrust.view.BottomActionView;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.entrust.view.OptionOrderDetailsHeaderView;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;
import com.talvidor.trademodule.R;

import java.util.List;

/**
 * Serves as the presenter's view, the click handler for back, help, quote, cancel and modify, the
 * swipe refresh listener, and the receiver of activity results registered in addListener.
 */
public class SimulatedTradeOrderDetailsFragment extends NoActionPadBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ActivityResultListener, BaseOrderDetailsPresenter.View2 {

    private WbSwipeRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private TickerBase ticker;
    protected StockSimpleQuoteView quoteView;
    private BottomActionView quoteButton;
    private LinearLayout actionBarLayout;
    private OrderDetailsAdapter orderAdapter;
    private View topView;
    private BottomActionView modifyView;
    private BottomActionView cancelView;
    private WaringTipsView warningTips;
    private OrderFeeDetailsView feeDetailsView;
    private OptionOrderDetailsHeaderView headerView;
    private TalvidorTextView riskDescView;
    private TalvidorTextView titleView;
    /**
     * Pixel size read from the dd24 dimension; it is both the scroll threshold for showing the
     * title and the largest translation the title animation uses.
     */
    private int titleOffset;
    /**
     * True while a title animation runs; the scroll listener starts no new one until
     * onAnimationEnd clears it.
     */
    private boolean animating;
    /**
     * Whether the title was last animated in; it flips as soon as an animation starts, not when it
     * ends.
     */
    private boolean titleVisible;
    private String paperId;
    protected String orderId;
    private IconTextLabelView pmView;
    /**
     * Side color set in applyStatusTheme; it stays 0 until the first showDetails, so scrolling
     * before data arrives tints the action bar with 0.
     */
    private int backgroundColor;
    private String assetType;
    private AccountInfo accountInfo;
    private String accountId;
    /**
     * Set in showDetails from the order's assetType and passed on to the header and to the side
     * color lookup.
     */
    boolean crypto;
    /**
     * onResume refreshes only while this is false; it starts as true.
     */
    boolean resumed = true;
    /**
     * Set when the user opens cancel or modify; the back button and finishWithResult turn it into
     * RESULT_OK for the caller.
     */
    protected boolean orderChanged = false;

    /**
     * Subscribed in onResume and unsubscribed in onPause under the same brokerId, so pushes arrive
     * only while the fragment is resumed.
     */
    PushListener accountListener = new PushListener() {
        @Override
        public void onPositionPush(PositionInfo positionInfo) {

        }

        @Override
        public void onOrderPush(AccountStateEvent accountStateEvent) {
            // Pushes whose secAccountId differs from this account's are ignored; a match reloads
            // the order through the presenter.
            if (accountInfo != null && accountStateEvent.secAccountId == accountInfo.secAccountId) {
                if (presenter != null) {
                    ((BaseOrderDetailsPresenter) presenter).refreshOrder();
                }
            }
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        // The presenter is built from the current paperId, accountId and orderId, so those must
        // already be set by setOrderInfo or restored state when this runs.
        return ensurePresenter();
    }

    public static Fragment newInstance() {
        return new SimulatedTradeOrderDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are restored before super.onCreate so anything that call triggers already sees
        // them.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("mOrder_id");
            assetType = savedInstanceState.getString("mOrder_asset_type");
            accountInfo = (AccountInfo) savedInstanceState.getSerializable("trade_intent_key_account_info");
            ticker = (TickerBase) savedInstanceState.getSerializable("mOrder_ticker_base");
            paperId = savedInstanceState.getString("paper_id");
            accountId = savedInstanceState.getString("account_id");
            orderId = savedInstanceState.getString("order_id");

            // After recreation the host is cast to FragmentInnerActivity and its fragment field is
            // pointed back at this instance.
            if (getActivity() != null) {
                FragmentInnerActivity a = (FragmentInnerActivity) (getActivity());
                a.fragment = this;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here must match the ones read back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("mOrder_id", orderId);
        outState.putString("mOrder_asset_type", assetType);
        outState.putSerializable("trade_intent_key_account_info", accountInfo);
        outState.putSerializable("mOrder_ticker_base", ticker);
        outState.putString("paper_id", paperId);
        outState.putString("account_id", accountId);
        outState.putString("order_id", orderId);
    }

    /**
     * Stores the values that ensurePresenter and hasCachedOrder read; call it before the presenter
     * exists, or follow it with handleIntent so a new presenter picks them up.
     */
    public void setOrderInfo(String orderId, String assetType, AccountInfo accountInfo, TickerBase ticker, String paperId, String accountId, String orderKey) {
        this.orderId = orderId;
        this.assetType = assetType;
        this.accountInfo = accountInfo;
        this.ticker = ticker;
        this.paperId = paperId;
        this.accountId = accountId;
        this.orderId = orderKey;
    }

    public void handleIntent(Intent intent) {
        // The old presenter is detached and dropped so ensurePresenter builds a new one from the
        // current ids. It is attached only if it is not already attached, then tied to the
        // lifecycle before the order loads.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
            presenter.detachView();
        }
        presenter = null;
        presenter = ensurePresenter();
        if (presenter != null) {
            if (!((BaseOrderDetailsPresenter) presenter).isViewAttached()) {
                ((BaseOrderDetailsPresenter) presenter).attachView(this);
            }
            getLifecycle().addObserver(presenter);
        }
        // loadData may close the page if the order id or account can't be found.
        loadData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Both the base hide call and a direct GONE are applied, because this layout draws its own
        // bar from iv_back, tv_title and iv_right.
        hideActionBar();
        if (getActionBar() != null) {
            getActionBar().setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simulated_entrust_detailsv2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleOffset = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24);
        refreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setEnableLoadmore(false);

        riskDescView = (TalvidorTextView) findViewById(R.id.tv_risk_desc);

        scrollView = (NestedScrollView) findViewById(R.id.scrollview);

        recyclerView = (RecyclerView) findViewById(com.talvidor.commonmodule.R.id.recyclerView);
        warningTips = (WaringTipsView) findViewById(R.id.order_source_tips);
        cancelView = (BottomActionView) findViewById(R.id.cancel_order);
        modifyView = (BottomActionView) findViewById(R.id.modify_order);
        quoteButton = (BottomActionView) findViewById(R.id.quote);
        headerView = (OptionOrderDetailsHeaderView) findViewById(R.id.option_header_layout);
        feeDetailsView = (OrderFeeDetailsView) findViewById(R.id.feeDetailsLayout);

        titleView = (TalvidorTextView) findViewById(R.id.tv_title);
        // The title stays invisible until scrolling passes titleOffset and animateTitle fades it
        // in.
        titleView.setAlpha(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        spacingItemDecoration.setHideLastDivider(true);
        recyclerView.addItemDecoration(spacingItemDecoration);
        orderAdapter = new OrderDetailsAdapter(recyclerView, null);
        recyclerView.setAdapter(orderAdapter);

        actionBarLayout = (LinearLayout) findViewById(R.id.ll_action_bar_layout);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // When isCnLegacy() is true the back button shows a different drawable; its click handling
        // is unchanged.
        if (BaseApplication.instance.isCnLegacy()) {
            AppCompatImageView backImage = (AppCompatImageView) findViewById(R.id.iv_back);
            backImage.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel_c312);
        }
        findViewById(R.id.iv_right).setOnClickListener(this);
        topView = findViewById(R.id.top_view);
        // Must run after topView is looked up, since the layout listener is attached to it.
        adjustTopViewHeight();

        quoteView = (StockSimpleQuoteView) findViewById(R.id.stockSimpleQuoteView);
        // Without a ticker at this point the quote card stays hidden until showDetails binds the
        // order's ticker.
        if (ticker != null) {
            quoteView.bindTicker(getActivity(), ticker);
        } else {
            quoteView.setVisibility(View.GONE);
        }

        // Starts fully transparent; the scroll listener fades backgroundColor in.
        actionBarLayout.setBackgroundColor(0);
        pmView = (IconTextLabelView) findViewById(R.id.pm_view);
        pmView.setLabelBgColor(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.pm_bg_color_white));
        pmView.setLabelTextColor(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.pm_text_color_white));
        // The bottom split line is shown only in the dark theme.
        findViewById(R.id.bottom_split).setVisibility(!ThemeUtils.isDarkThemeActive() ? View.GONE : View.VISIBLE);
        TalvidorReportManager.reportPageEnter(getClass().getSimpleName(), SuperBaseActivity.lastPageName, (String) null);
    }

    /**
     * Builds the crypto risk note: plain note text, then a colored clickable tip that opens the
     * PdfDocUrl.APP_ORDER_RISK_TIPS URL in a web view, ending with a help icon span. For a 10-char
     * note and a 10-char tip (space included), the color and click spans cover 10 to 20 and the
     * icon span covers 19 to 20, so it lands on the added space rather than the tip's last letter.
     */
    public SpannableString buildRiskTips() {
        String note = getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1057);
        String tip = getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1058) + " ";
        SpannableString spanText = new SpannableString(note + tip);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.c609));
        int start = note.length();
        spanText.setSpan(colorSpan, start, start + tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableColorSpan clickSpan = new ClickableColorSpan(getActivity()) {
            @Override
            public void onClick(View view) {
                String url = PdfDocUrl.APP_ORDER_RISK_TIPS.toUrl(false);
                JumpRouter.jump(view.getContext(), ActionCollection.buildWebViewUrl(url, ""));
            }
        };
        spanText.setSpan(clickSpan, start, start + tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        HelpIconSpan helpSpan = new HelpIconSpan(getActivity(), com.talvidor.resource.R.drawable.ic_vector_arrow_nc401_dd12);
        spanText.setSpan(helpSpan, spanText.length() - 1, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (quoteView != null) {
            quoteView.applyRoundedBackground();
        }
        // Paired with onPause; both check shouldListenAccount, so a subclass returning false
        // neither subscribes nor unsubscribes.
        if (shouldListenAccount() && accountInfo != null) {
            TradeSubscriptionManager.getInstance().subscribe(accountInfo.brokerId, accountListener);
        }

        // resumed is set back before onRefresh, so one resume triggers at most one refresh.
        if (!resumed) {
            resumed = true;
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (quoteView != null) {
            quoteView.fitTextSize();
        }
        if (shouldListenAccount() && accountInfo != null) {
            TradeSubscriptionManager.getInstance().unsubscribe(accountInfo.brokerId, accountListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quoteView != null) {
            quoteView.release();
        }
    }

    /**
     * Sizes the top spacer to the status bar height after the first layout pass; the listener
     * removes itself so later layouts don't run it again. Below API 19 the spacer keeps its layout
     * height.
     */
    protected void adjustTopViewHeight() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (getActionBar() != null) {
                getActionBar().setVisibility(View.GONE);
            }
            topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                    layoutParams.height = StatusBarUtils.getStatusBarHeightPx(getActivity());
                    topView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void addListener() {
        refreshLayout.setOnRefreshListener(this);
        quoteButton.setOnClickListener(this);
        ((SuperBaseActivity) getActivity()).addActivityResultListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fraction of the colored header scrolled away, capped at 1. With getColorBgHeight
                // 200 and scrollY 50, alpha is 0.25, so the action bar shows backgroundColor at
                // 25% and the header content at 75% opacity; from scrollY 200 on, the bar is solid
                // and the content hidden.
                float alpha = Math.min(1f, (float) scrollY / headerView.getColorBgHeight());
                actionBarLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(alpha, backgroundColor));
                // At exactly titleOffset neither branch fires, and a crossing during a running
                // animation waits for a later scroll event after it ends.
                if (!titleVisible && scrollY > titleOffset && !animating) {
                    animateTitle(titleView, 0, titleOffset, 200L);
                    titleVisible = true;
                }

                if (titleVisible && scrollY < titleOffset && !animating) {
                    animateTitle(titleView, titleOffset, 0, 200L);
                    titleVisible = false;
                }
                headerView.setContentAlpha(1f - alpha);
            }
        });
    }

    /**
     * Moves the title between hidden and shown. The animated value runs from start to end and
     * becomes value = titleOffset - animated, used as translationY and as 1 - value/titleOffset
     * for alpha. With titleOffset 48, showing runs 0 to 48, so translation goes 48 to 0 and alpha
     * 0 to 1; hiding runs 48 to 0 and reverses that. Frames where the view's y is negative are
     * skipped.
     */
    private void animateTitle(final View target, int start, int end, long duration) {
        animating = true;
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = titleOffset - (int) animation.getAnimatedValue();
                if (target.getY() < 0) {
                    return;
                }
                value = Math.min(titleOffset, value);
                target.setTranslationY(value);
                target.setAlpha(1 - value / (float) titleOffset);
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(duration).start();
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // With no order id or no matching simulated account, the page closes instead of showing
        // the loading state.
        if (!hasCachedOrder()) {
            goBack();
            return;
        }
        showLoading();
        ((BaseOrderDetailsPresenter) presenter).loadOrder();
    }

    /**
     * Requires a non-empty orderId and an account that SimulatedTradeAccountManager finds for
     * paperId and accountId.
     */
    protected boolean hasCachedOrder() {
        return !CollectionUtils.isEmpty(orderId) && SimulatedTradeAccountManager.getInstance().findAccount(paperId, accountId) != null;
    }

    /**
     * Creates the presenter and attaches its model once; later calls return the same instance, so
     * changed ids take effect only after handleIntent clears presenter.
     */
    protected BaseOrderDetailsPresenter ensurePresenter() {
        if (presenter == null) {
            presenter = new SimulatedTradeOrderDetailsPresenter(paperId, accountId, orderId);
            ((BaseOrderDetailsPresenter) presenter).attachModel();
        }
        return (BaseOrderDetailsPresenter) presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_page");
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.quote) {
            // Uses the presenter's ticker, not the field; the tap does nothing while that ticker
            // is null.
            TickerBase ticker = ((BaseOrderDetailsPresenter) presenter).getTicker();
            if (ticker == null) return;
            openQuote(ticker);
        } else if (id == R.id.iv_back) {
            // Leaving by the back button reports RESULT_OK only if cancel or modify was opened.
            if (orderChanged) {
                setResult(Activity.RESULT_OK);
            }
            goBack();
        } else if (id == R.id.iv_right) {
            JumpRouter.jump(getActivity(), JumpUrlUtils.getHelpUrl("DD-101"));
        } else {
            // The remaining ids are cancel and modify, whose listeners are set only while enabled.
            // With shouldConfirmAction true they first pass token verification, and a failed
            // verification drops the tap.
            if (shouldConfirmAction()) {
                TradeTokenGuard.verifyToken(getActivity(), new TradeTokenGuard.TokenCallback() {
                    @Override
                    public void onSuccess() {
                        handleAction(id);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } else {
                handleAction(id);
            }
        }
    }

    protected void openQuote(TickerBase ticker) {
        TickerData tickerData = new TickerData(ticker);
        JumpRouter.jump(getActivity(), ActionCollection.buildTickerUrl(tickerData, paperId));
    }

    private void handleAction(int id) {
        if (id == R.id.cancel_order) {
            // orderChanged is set when the dialog opens, whether or not the user then confirms.
            orderChanged = true;
            showCancelDialog();
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_cancel");
        } else if (id == R.id.modify_order) {
            openModifyOrder(((BaseOrderDetailsPresenter) presenter).getOrder());
        }
    }

    /**
     * Does nothing for a null order. The order is passed as JSON in the route with request code
     * 291, and the outcome comes back through onResult.
     */
    protected void openModifyOrder(Order2 order2) {
        if (order2 == null) return;
        orderChanged = true;
        JumpRouter.jumpForResult(getActivity(), ActionCollection.buildModifyOrderUrl(paperId, accountId, JSON.toJSONString(order2)), 291);
    }

    /**
     * Confirm calls doCancelOrder; the negative button has no listener and only closes the dialog.
     * The DialogHelper adjustments run after show because they act on the built dialog.
     */
    private void showCancelDialog() {
        String content = getCancelMessage();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.talvidor.core.R.style.CommonDialogStyle).setTitle(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069).setMessage(content).setPositiveButton(com.talvidor.library.trade.R.string.Android_confirm_cancel_order,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCancelOrder();
                    }
                }).setNegativeButton(R.string.IRA_Stock_Transfer_1029, null);
        DialogHelper.bindKeyListener(builder);
        AlertDialog dialog = builder.show();
        DialogHelper.adjustTextSizes(dialog);
        DialogHelper.tintTitle(getActivity(), dialog);
        DialogHelper.applyDialogSize(dialog, getActivity());
    }

    protected String getCancelMessage() {
        return getString(R.string.JY_Paper_Trade_1088);
    }

    /**
     * The loading dialog stays up until the presenter calls submitCancelSuccessful,
     * submitCancelFailure or submitCancelFailureOrderNotExist, and each of these dismisses it.
     */
    private void doCancelOrder() {
        LoadingDialogManager.showLoading(getActivity(), com.talvidor.library.trade.R.string.Android_auth_submiting);
        ((BaseOrderDetailsPresenter) presenter).submitCancel();
    }

    @Override
    public void onRefresh() {
        ((BaseOrderDetailsPresenter) presenter).refreshOrder();
        if (quoteView != null) {
            quoteView.updateLayoutParams();
        }
    }

    @Override
    protected void onRetry() {
        // Same load as loadData, but without the cached-order check.
        super.onRetry();
        showLoading();
        ((BaseOrderDetailsPresenter) presenter).loadOrder();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so RESULT_OK from any result delivered to this listener
        // triggers a reload after 500 ms; the presenter is checked again when the delayed task
        // runs.
        if (resultCode == Activity.RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        ((BaseOrderDetailsPresenter) presenter).refreshOrder();
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void showError(String errorText) {
        ToastHelper.showToast(errorText);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void showDetails(EntrustDetailInfo orderInfo, List<OrderDetailItem> items, Order2 order2) {
        // Uses the field's ticker if set, otherwise the order's. The quote card is rebound to the
        // order's ticker when the field is null or is not the same object the card holds (a
        // reference comparison), and only when an order is present.
        if (ticker == null && order2 != null) {
            ticker = order2.ticker;
        }

        if (ticker == null || ticker != quoteView.getTicker()) {
            if (order2 != null) {
                ticker = order2.ticker;
                quoteView.bindTicker(getActivity(), ticker);
                quoteView.setVisibility(View.VISIBLE);
                quoteView.applyRoundedBackground();
            }
        }
        // Crypto orders hide modify and show the risk note; LinkMovementMethod lets the clickable
        // tip receive taps. Non-crypto results leave those views as they were.
        crypto = order2 != null && "crypto".equals(order2.assetType);
        if (crypto) {
            modifyView.setVisibility(View.GONE);
            riskDescView.setVisibility(View.VISIBLE);
            riskDescView.setText(buildRiskTips());
            riskDescView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        orderAdapter.setShowSplit(crypto);
        orderAdapter.setItems(items);
        orderAdapter.notifyDataSetChanged();

        StatusBarUtils.refreshStatusBar(getActivity());
        // crypto is computed above, before bindHeader and applyStatusTheme read it.
        bindHeader(orderInfo);
        applyStatusTheme(orderInfo.action);
    }


    private void bindHeader(EntrustDetailInfo orderInfo) {
        headerView.bind(orderInfo, crypto);

        String currency = CurrencyUtils.getCurrencySymbol(orderInfo.currencyId);
        // CASH orders show amounts with the currency symbol in front, and other types show plain
        // quantities; the filled and total values follow the same rule.
        String qtyFilled = "CASH".equals(orderInfo.entrustType) ? (currency + NumberUtils.formatAmount((Object) orderInfo.filledQuantity)) : NumberUtils.formatQuantity((Object) orderInfo.filledQuantity);
        String qtySubmitted = "CASH".equals(orderInfo.entrustType) ? (currency + NumberUtils.formatAmount((Object) orderInfo.totalQuantity)) : NumberUtils.formatQuantity((Object) orderInfo.totalQuantity);
        headerView.setQtyValues(qtyFilled, qtySubmitted);

        // This text is what animateTitle reveals once the user scrolls.
        if (orderInfo.ticker != null) {
            titleView.setText(orderInfo.ticker.getDisplaySymbol());
        }
    }

    /**
     * Colors the refresh layout, top spacer and title space with the side color for the action; in
     * the dark theme it is first blended with the zx009 color at ratio 0.16. The result stays in
     * backgroundColor for the scroll listener.
     */
    private void applyStatusTheme(String action) {
        backgroundColor = TradeOrderUtils.getSideColor(getActivity(), action, crypto);
        if (ThemeUtils.isDarkThemeActive()) {
            backgroundColor = DensityUtils.blendColor(ThemeUtils.resolveThemeColor(getActivity(), com.talvidor.resource.R.attr.zx009), backgroundColor, 0.16f);
        }
        refreshLayout.setSkinColorId(backgroundColor);
        topView.setBackgroundColor(backgroundColor);
        findViewById(R.id.title_space_view).setBackgroundColor(backgroundColor);
        findViewById(R.id.title_space_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so they don't reach the views below the title area.
            }
        });
        titleView.setTextColor(getResources().getColor(com.talvidor.resource.R.color.nc306_dark));
    }

    @Override
    public void setStatusText(String statusText) {
        // The tips view is hidden for null or empty text, but setData still receives the value.
        warningTips.setVisibility(TextUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);
        warningTips.setData(statusText);
    }

    @Override
    public void setModifyEnabled(boolean enabled) {
        // The listener is removed along with disabling, so a disabled button never reaches
        // onClick.
        if (enabled) {
            modifyView.setOnClickListener(this);
        } else {
            modifyView.setOnClickListener(null);
        }
        modifyView.setEnabled(enabled);
    }

    @Override
    public void setCancelEnabled(boolean enabled) {
        if (enabled) {
            cancelView.setOnClickListener(this);
        } else {
            cancelView.setOnClickListener(null);
        }
        cancelView.setEnabled(enabled);
    }

    @Override
    public void showFailedReason(String failedReason) {
        headerView.showErrorMsg(failedReason);
    }

    @Override
    public void submitCancelSuccessful() {
        LoadingDialogManager.dismissLoading();
        ((BaseOrderDetailsPresenter) presenter).refreshOrder();
        ToastHelper.showToast(com.talvidor.library.trade.R.string.Order_Cancel_Sts_1008);
    }

    @Override
    public void submitCancelFailure(String msg) {
        LoadingDialogManager.dismissLoading();
        ToastHelper.showToast(msg);
    }

    @Override
    public void submitCancelFailureOrderNotExist() {
        LoadingDialogManager.dismissLoading();
        // Shown when the presenter reports that the order no longer exists, after the loading
        // dialog is closed.
        DialogHelper.showSimpleDialog(getActivity(), getString(com.talvidor.library.trade.R.string.Android_cancel_order_not_exsit_title), getString(com.talvidor.library.trade.R.string.Buy_Sell_Order_1006));
    }

    /**
     * Same result rule as the back button but without closing the page, for callers that finish
     * the host themselves.
     */
    public void finishWithResult() {
        if (orderChanged) {
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Subclass hook: returning true routes cancel and modify through TradeTokenGuard first; here
     * actions run directly.
     */
    protected boolean shouldConfirmAction() {
        return false;
    }

    /**
     * Subclass hook for the account push subscription in onResume and onPause; here it is always
     * on.
     */
    protected boolean shouldListenAccount() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "Menu_papertrading_stocktrade_details";
    }

    protected int getStatusBarMode() {
        return 0;
    }
}
