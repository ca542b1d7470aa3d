/*
 * Hosts one combination-order form (OTO, OCO or OTOCO) inside the order-placing screen and relays
 * host events to it. newInstance stores the arguments and initArguments reads them back. loadData
 * then builds the layout matching orderType into contentLayout, replacing any previous one, and
 * passes this fragment in as its callback. Quote, balance, visibility and submit events from the
 * host go to the child layout. The child reports back through onLoadStateChanged and
 * onCloseRequested.
 */
package com.talvidor.library.trade.order.talvidor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.order.v2.fragment.BaseOrderTypeFragment;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationOrderLayout;
import com.talvidor.library.trade.order.talvidor.combination.CombinationOrderInterface;
import com.talvidor.library.trade.order.talvidor.combination.oco.OCOLayout;
import com.talvidor.library.trade.order.talvidor.combination.oto.OTOLayout;
import com.talvidor.library.trade.order.talvidor.combination.otoco.OTOCOLayout;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 交易下单界面
 */
public class CombinationOrderFragment extends BaseOrderTypeFragment implements CombinationOrderInterface {
    private String orderType;

    private FrameLayout contentLayout;
    private TextView orderDescView;


    private AccountInfo accountInfo;
    private TickerBase tickerInfo;
    /**
     * Holds the last quote price from applyOrderData. Layouts built afterwards start from it, so
     * it is null until the first quote arrives.
     */
    private String price;
    private View rootView;

    /**
     * These keys must match the ones read back in initArguments; the account and ticker beans
     * travel as Serializable.
     */
    public static CombinationOrderFragment newInstance(AccountInfo accountInfo, TickerBase tickerInfo, String orderType) {
        CombinationOrderFragment fragment = new CombinationOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_info", accountInfo);
        bundle.putSerializable("ticker_info", tickerInfo);
        bundle.putString("orderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Without arguments, accountInfo, tickerInfo and orderType all stay null.
        if (getArguments() == null) {
            return;
        }
        this.accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
        this.tickerInfo = (TickerBase) getArguments().getSerializable("ticker_info");
        this.orderType = getArguments().getString("orderType");
    }

    @Override
    public void initViews() {
        rootView = findView(com.talvidor.library.trade.R.id.root_view);

        orderDescView = (TextView) findView(com.talvidor.library.trade.R.id.tvOrderDesc);
        contentLayout = (FrameLayout) findView(R.id.order_content_layout);
    }

    @Override
    public void initListeners() {
        // The listener removes itself on the first layout pass. The visibility-based expanded
        // state is therefore pushed to the child once, after the views have been laid out.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onPageFlag(isParentValid());
            }
        });
    }

    @Override
    public void loadData() {
        updateCombinationLayout();
    }

    @Override
    public void onModeChanged(String orderType) {
        // Rebuilding the form discards any orders already entered, so a request for the current
        // type is ignored.
        if (TextUtils.equals(orderType, this.orderType)) {
            return;
        }
        this.orderType = orderType;
        updateCombinationLayout();
    }

    /**
     * Acts as the submit action: each child layout validates its orders and, if they pass, opens
     * the confirm page.
     */
    @Override
    public void refreshUi() {
        // contentLayout holds at most one child, because updateCombinationLayout clears it before
        // adding. This loop and the ones below therefore reach only the single active layout.
        int count = contentLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = contentLayout.getChildAt(index);
            if (view instanceof BaseCombinationOrderLayout) {
                ((BaseCombinationOrderLayout) view).onSubmitClick();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combination_order;
    }

    @Override
    protected void applyOrderData(TickerQuote quote, QuoteUtils.OrderSettings settings) {
        // The price is kept so that a layout created later by updateCombinationLayout starts from
        // the latest quote.
        this.price = quote.getPrice();
        int count = contentLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = contentLayout.getChildAt(index);
            if (view instanceof BaseCombinationOrderLayout) {
                ((BaseCombinationOrderLayout) view).onPriceUpdated(quote, settings);
            }
        }
    }

    @Override
    public void applyOrderBean(AccountBalance accountBalance) {
        int count = contentLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = contentLayout.getChildAt(index);
            if (view instanceof BaseCombinationOrderLayout) {
                ((BaseCombinationOrderLayout) view).setAccountData(accountBalance);
            }
        }
    }

    /**
     * orderType must be non-null, because a switch on a null String throws NullPointerException.
     * Any value other than the three cases leaves the content empty and the description text
     * unchanged. setup runs before addView, so the adapter and pre-check model exist by the time
     * the layout is attached.
     */
    private void updateCombinationLayout() {
        contentLayout.removeAllViews();
        switch (orderType) {
            case "OTO":
                OTOLayout oto = new OTOLayout(getContext());
                oto.setup(accountInfo, tickerInfo, price, isParentValid());
                oto.setCombinationOrderInterface(this);
                contentLayout.addView(oto);
                orderDescView.setText(R.string.JY_XD_ZHDD_1009);
                break;
            case "OCO":
                OCOLayout oco = new OCOLayout(getContext());
                oco.setup(accountInfo, tickerInfo, price, isParentValid());
                oco.setCombinationOrderInterface(this);
                contentLayout.addView(oco);
                orderDescView.setText(R.string.JY_XD_ZHDD_1007);
                break;
            case "OTOCO":
                OTOCOLayout otoco = new OTOCOLayout(getContext());
                otoco.setup(accountInfo, tickerInfo, price, isParentValid());
                otoco.setCombinationOrderInterface(this);
                contentLayout.addView(otoco);
                orderDescView.setText(R.string.JY_XD_ZHDD_1011);
                break;
        }
    }

    /**
     * A null ticker keeps the current form. Any other ticker replaces the stored one and rebuilds
     * the form, which drops the orders entered so far.
     */
    @Override
    public void clearOrderInfo(TickerBase tickerInfo) {
        super.clearOrderInfo(tickerInfo);
        if (tickerInfo == null) {
            return;
        }
        this.tickerInfo = tickerInfo;
        loadData();
    }

    /**
     * Page visibility doubles as the expanded state, so a shown page gives each child its taller
     * order list.
     */
    @Override
    public void onPageFlag(boolean isPageShow) {
        super.onPageFlag(isPageShow);
        int count = contentLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = contentLayout.getChildAt(index);
            if (view instanceof BaseCombinationOrderLayout) {
                ((BaseCombinationOrderLayout) view).setExpanded(isPageShow);
            }
        }
    }

    @Override
    public void updateOrderBean() {
        super.setErrorFlag(hasError);
    }

    @Override
    public void onReload() {
        super.onReload();
        super.setErrorFlag(hasError);
    }

    /**
     * The child layout calls this with the result of its order validity check, and with false when
     * the pre-check returns warnings.
     */
    @Override
    public void onLoadStateChanged(boolean success) {
        super.setErrorFlag(success);
    }

    /**
     * The child calls this after a successful submit. The activity is finished only when it is a
     * PlaceOrderActivityV2; otherwise nothing happens.
     */
    @Override
    public void onCloseRequested() {
        if (getActivity() != null) {
            if (getActivity() instanceof PlaceOrderActivityV2) {
                getActivity().finish();
            }
        }
    }
}
