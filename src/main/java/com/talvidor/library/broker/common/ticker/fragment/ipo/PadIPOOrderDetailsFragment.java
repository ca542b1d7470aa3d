/*
 * Displays and manages one IPO order for a given broker account and order id. The arguments from
 * newInstance are read into order and orderId, and these decide both the presenter and the labels.
 * The presenter loads the details and calls back showDetailInfo, showEntrustList and the
 * button-state methods. The screen reloads on pull-to-refresh, on each visibility after the first,
 * on retry, and after onSucceeded, showOrderDetail or an OK activity result. The quote button
 * opens the ticker page directly, while cancel and modify clicks must first pass trade token
 * verification.
 */
package com.talvidor.library.broker.common.ticker.fragment.ipo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.wbhk.ipo.order.details.HKIPOOrderDetailsPresenter;
import com.talvidor.library.broker.talvidor.ipo.order.details.BaseIPOOrderDetailsPresenter;
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsPresenter;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.api.TalvidorTradeApi;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.details.OrderDetailsAdapter;
import com.talvidor.library.trade.entrust.view.BottomActionView;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.entrust.view.OptionOrderDetailsHeaderView;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.views.decoration.SpacingItemDecoration;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one IPO order. The HK presenter, labels and value formats are used whenever
 * TradeHelper.isBroker9(order) is true.
 */
public class PadIPOOrderDetailsFragment extends PadBaseFragment implements View.OnClickListener, OnRefreshListener,
        ActivityResultListener, IPOOrderDetailsPresenter.IPOOrderDetailsView {

    /**
     * Request codes matched in onResult. Any other code, or a result other than RESULT_OK, is
     * ignored.
     */
    private static final int REQUEST_MODIFY_TICKET = 16;
    private static final int REQUEST_SHOW_DETAIL = 17;

    /**
     * Account resolved from the brokerId argument. It may be null, in which case initData shows
     * the empty state and nothing loads.
     */
    public AccountInfo order;
    public String orderId;
    private WbSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BottomActionView cancelOrderButton;
    private BottomActionView modifyOrderButton;
    private BottomActionView quoteButton;

    private OrderDetailsAdapter entrustAdapter;
    private ArrayList<OrderDetailItem> orderItems;
    private OptionOrderDetailsHeaderView headerView;
    private NestedScrollView scrollView;

    /**
     * Skips the first onUserVisible, because initData already starts the first load.
     */
    boolean firstResume = true;

    /**
     * Delegates to createPresenter, which reads order and orderId, so the presenter is built with
     * whatever values those fields hold when the base class asks for it.
     */
    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    /**
     * These bundle keys must match the ones parseArguments reads.
     */
    public static PadIPOOrderDetailsFragment newInstance(int brokerId, String orderId) {
        PadIPOOrderDetailsFragment fragment = new PadIPOOrderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("brokerId", brokerId);
        bundle.putString("orderId", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        resetContentView();
    }

    protected BaseIPOOrderDetailsPresenter createPresenter() {
        if (TradeHelper.isBroker9(order)) {
            // 是否香港打新
            return new HKIPOOrderDetailsPresenter(order, orderId);
        }
        // All accounts for which isBroker9 is false get the general IPO presenter.
        return new IPOOrderDetailsPresenter(order, orderId);
    }

    @Override
    public void parseArguments() {
        if (getArguments() == null) {
            return;
        }
        // A missing brokerId becomes -1 and is still looked up. The result is null-checked later
        // in initData, onUserVisible and onRefresh.
        int brokerId = getArguments().getInt("brokerId", -1);
        order = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        orderId = getArguments().getString("orderId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ipo_order_details;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (WbSwipeRefreshLayout) findView(R.id.swipe_refresh);
        scrollView = (NestedScrollView) findView(R.id.scrollview);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        cancelOrderButton = (BottomActionView) findView(R.id.cancel_order);
        modifyOrderButton = (BottomActionView) findView(R.id.modify_order);
        quoteButton = (BottomActionView) findView(R.id.quote);
        headerView = (OptionOrderDetailsHeaderView) findView(R.id.option_header_layout);

        // Uses the same broker9 check as createPresenter and showDetailInfo, so the labels, the
        // presenter and the value formats stay consistent.
        if (TradeHelper.isBroker9(order)) {
            // 是否香港打新
            headerView.setQtyLabels(getString(R.string.HK_IPO_Order_1055), getString(R.string.HK_IPO_Order_1056));
        } else {
            headerView.setQtyLabels(getString(com.talvidor.library.trade.R.string.JY_ZHZB_DDXQ_IPO_1036),
                    getString(com.talvidor.library.trade.R.string.IPO_Offer_Order_1003));
        }
        // The divider above the bottom bar shows only in the dark theme.
        findView(R.id.bottom_split).setVisibility(ThemeUtils.isDarkThemeActive() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void addListener() {
        super.addListener();
        // Only the quote button gets its listener here; the cancel and modify listeners are
        // attached and removed by setLoading and showResult.
        quoteButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without an account or an order id nothing is loaded and setupRecyclerView never runs, so
        // entrustAdapter stays null.
        if (order == null || TextUtils.isEmpty(orderId)) {
            showEmpty();
            return;
        }
        addActivityResultListener(this);
        // Must run before loadDetails so that showEntrustList finds an adapter.
        setupRecyclerView();
        showLoading();
        ((BaseIPOOrderDetailsPresenter) presenter).loadDetails();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The first call only flips the flag. Every later call refreshes quietly instead of
        // showing the loading view.
        if (firstResume) {
            firstResume = !firstResume;
            return;
        }
        if (order == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getContext(), 1);
        // No divider is drawn after the last row.
        spacingItemDecoration.setHideLastDivider(true);
        recyclerView.addItemDecoration(spacingItemDecoration);
        orderItems = new ArrayList<>();
        // The adapter starts with the empty orderItems list; showEntrustList later gives it the
        // presenter's items.
        entrustAdapter = new OrderDetailsAdapter(recyclerView, orderItems);
        recyclerView.setAdapter(entrustAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ends the spinner at once so a pull gesture does not leave it running when there is
        // nothing to load.
        if (order == null || TextUtils.isEmpty(orderId)) {
            swipeRefreshLayout.finishRefresh();
            return;
        }
        ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        // Treats the base class's pre-load hook as a pull-to-refresh, so it goes through the same
        // null guard.
        onRefresh(swipeRefreshLayout);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry shows the full loading view and does a fresh load, unlike the quieter
        // refreshDetails path.
        showLoading();
        ((BaseIPOOrderDetailsPresenter) presenter).loadDetails();
    }

    @Override
    public void hideProgress() {
        // Only ends the swipe spinner; the full loading view is not changed here.
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public void showDetailInfo(EntrustDetailInfo orderDetail) {
        if (TradeHelper.isBroker9(order)) {
            // 是否香港打新
            headerView.bind(orderDetail, getString(R.string.HK_IPO_Order_1018), false);
        } else {
            headerView.bind(orderDetail, false);
        }

        // For broker9 orders both progress values are plain numbers, and a current progress that
        // is not a valid number shows as "0". Otherwise both values are amounts prefixed with the
        // symbol of the order's currency.
        if (TradeHelper.isBroker9(order)) {
            // 港股打新
            headerView.setQtyValues(NumberUtils.formatNumber(NumberUtils.isValidNumber(orderDetail.curProgress)
                    ? orderDetail.curProgress : "0"), NumberUtils.formatNumber(orderDetail.totalProgress));
        } else {
            String currency = CurrencyUtils.getCurrencySymbol(orderDetail.currencyId);
            headerView.setQtyValues(currency + NumberUtils.formatAmount(orderDetail.curProgress)
                    , currency + NumberUtils.formatAmount(orderDetail.totalProgress));
        }
        // Recolours the refresh indicator each time details arrive.
        updateRefreshOffset();
    }

    @Override
    public void showEntrustList(List<OrderDetailItem> items) {
        // Replaces all rows and redraws the whole list.
        entrustAdapter.setItems(items);
        entrustAdapter.notifyDataSetChanged();
    }

    private void updateRefreshOffset() {
        // The colour comes from the sign colour. In the dark theme it is first blended with the
        // zx009 theme attribute at a 0.16 ratio.
        int downProgressColor = ColorUtils.getColorBySign(BaseApplication.instance, true, false);
        int colorId = ThemeUtils.isDarkThemeActive()
                ? DensityUtils.blendColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx009)
                , downProgressColor, 0.16F)
                : downProgressColor;
        swipeRefreshLayout.setSkinColorId(colorId);
    }

    @Override
    public void setLoading(boolean loading) {
        // true attaches this fragment as the cancel listener and enables the button; false
        // detaches the listener and disables it.
        cancelOrderButton.setOnClickListener(loading ? this : null);
        cancelOrderButton.setEnabled(loading);
    }

    @Override
    public void showResult(boolean enabled, String mLabel) {
        // The modify button's listener, enabled state and text all follow the presenter's values;
        // while disabled, its clicks are not handled.
        modifyOrderButton.setOnClickListener(enabled ? this : null);
        modifyOrderButton.setEnabled(enabled);
        modifyOrderButton.setText(mLabel);
    }

    @Override
    public void showOrderDetail(TickerBase tickerBase) {
        // Closes the non-cancelable loading dialog opened by the cancel confirmation, if it is
        // showing.
        LoadingDialogManager.hideLoading();
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            // Activates the quote service for this ticker under the order account's broker id.
            // This step is skipped when no TradeService is registered.
            tradeService.getQuoteServiceFor(new TickerKey(tickerBase), order.brokerId).activate();
        }
        ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
        // Marks this screen's result as OK for whoever opened it.
        setResult(Activity.RESULT_OK);
        DialogHelper.showSimpleDialog(getContext(), getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069),
                getString(com.talvidor.library.trade.R.string.JY_ZHZB_DDXQ_IPO_1034));
    }

    @Override
    public void showToast(String msg) {
        // Any message closes the loading dialog and is shown in a simple dialog with the same
        // title as the success dialogs.
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(getContext(), getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069), msg);
    }

    @Override
    public void onSucceeded() {
        LoadingDialogManager.hideLoading();
        // Sets RESULT_OK and starts a refresh before showing the success dialog.
        setResult(Activity.RESULT_OK);
        ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
        DialogHelper.showSimpleDialog(getContext(), getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069),
                getString(com.talvidor.library.trade.R.string.JY_ZHZB_DDXQ_IPO_1035));
    }

    @Override
    public void showStatusMessage(String msg) {
        // Status messages and error messages both go to the header's error area.
        headerView.showErrorMsg(msg);
    }

    @Override
    public void showErrorMessage(String err) {
        headerView.showErrorMsg(err);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.quote) {
            // The jump needs a ticker from the presenter, but the tracking event is sent whether
            // or not the jump happens.
            if (presenter != null && ((BaseIPOOrderDetailsPresenter) presenter).getTicker() != null) {
                JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrl(
                        new TickerData(((BaseIPOOrderDetailsPresenter) presenter).getTicker())));
            }
            TalvidorTradeApi.getTalvidorTradeAppCallback().track("orderdetail_quotation");
            return;
        }
        // Back navigation needs no token check.
        if (id == R.id.iv_back) {
            goBack();
            return;
        }
        // Every other id, such as cancel and modify, must pass trade token verification first.
        verifyThenHandle(v);
    }

    private void verifyThenHandle(View v) {
        TradeTokenGuard.verifyToken(getContext(), new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                handleActionClick(v);
            }

            // A failed verification drops the click with no feedback.
            @Override
            public void onFailure() {
            }
        });
    }

    private void handleActionClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_order) {
            showCancelConfirm();
            return;
        }
        if (id == R.id.modify_order) {
            // Without a presenter the modify click is dropped.
            if (presenter == null) {
                return;
            }
            ((BaseIPOOrderDetailsPresenter) presenter).handleAction(getActivity());
        }
    }

    private void showCancelConfirm() {
        // The message is the presenter's title, or empty when there is no presenter.
        DialogHelper.showOptionDialog(getActivity(), getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069),
                presenter == null ? "" : ((BaseIPOOrderDetailsPresenter) presenter).getTitle(getContext()),
                getString(com.talvidor.library.trade.R.string.JY_ZHZB_DDXQ_IPO_1033),
                getString(com.talvidor.library.trade.R.string.JY_ZHZB_DDXQ_IPO_1032),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The user cannot dismiss this loading dialog; showToast, onSucceeded and
                        // showOrderDetail each hide it.
                        LoadingDialogManager.showLoadingNotCancelable(getActivity(), "");
                        ((BaseIPOOrderDetailsPresenter) presenter).cancelOrder();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, true);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way: pass RESULT_OK up and refresh if a
        // presenter exists.
        if (requestCode == REQUEST_MODIFY_TICKET && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            if (presenter != null) {
                ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
            }
        } else if (requestCode == REQUEST_SHOW_DETAIL && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            if (presenter != null) {
                ((BaseIPOOrderDetailsPresenter) presenter).refreshDetails();
            }
        }
    }
}
