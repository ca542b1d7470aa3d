/*
 * Drives a day-trade order screen for one account and one ticker. The account and ticker come from
 * the fragment arguments, and most work is handed to a DayTradePresenter. A child button fragment
 * is hosted in a container and receives ticker, quote, account and order pushes. Push callbacks
 * arrive through PushListener only while the fragment is visible: it subscribes in onUserVisible
 * and unsubscribes in onUserInvisible, and the presenter's model is resumed and paused at the same
 * points. Every order-related call passes the shared orderParams, together with the presenter's
 * need-confirm flag.
 */
package com.talvidor.library.broker.talvidor.order.daytrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.order.v2.TradeOrderBaseFragment;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradePresenter;
import com.talvidor.library.broker.talvidor.order.daytrade.ticker.DayTradePositionLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SerialIdGenerator;
import com.talvidor.networkapi.logging.CollectionUtils;

import com.talvidor.commonmodule.trade.model.Order2;

import java.util.List;

public class DayTradeFragment extends BaseDayTradeSubmitFragment implements PushListener {

    /**
     * Order fields shared with the presenter and the child fragments. onAccountUpdated replaces
     * this object with the result of applyPositionMap, so holders of the old reference do not see
     * later updates.
     */
    private OrderFields orderParams = new OrderFields();
    private AccountInfo accountInfo;
    private TickerBase ticker;
    private DayTradePositionLayout positionLayout;
    private View cryptoLogoView;
    /**
     * Tag of the child most recently requested by showChildFragment. It is null until then, and in
     * that case getCurrentChildFragment finds nothing.
     */
    private String childFragmentTag;

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    /**
     * The argument keys written here must match the keys read back in initArguments.
     */
    public static DayTradeFragment newInstance(AccountInfo accountInfo, TickerBase ticker) {
        DayTradeFragment fragment = new DayTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account_info", accountInfo);
        bundle.putSerializable("ticker_info", ticker);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_place_order_day_trade;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Without arguments, accountInfo and ticker stay null and applyTicker does nothing.
        if (getArguments() == null) return;
        accountInfo = (AccountInfo)getArguments().getSerializable("account_info");
        ticker = (TickerBase) getArguments().getSerializable("ticker_info");
    }

    /**
     * Reads the fields set by initArguments. If it runs before them, the presenter is built with
     * nulls.
     */
    protected DayTradePresenter createPresenter() {
        return new DayTradePresenter(accountInfo, ticker);
    }

    @Override
    protected void initViews() {
        // The views are looked up before applyTicker because applyTicker writes to positionLayout.
        positionLayout = (DayTradePositionLayout) findView(R.id.position_layout);
        cryptoLogoView = findView(R.id.iv_crypto_logo);
        initListeners();
        applyTicker();
    }

    /**
     * The current need-confirm flag is read from the presenter at click time, so a prior
     * setExtendedHours call decides it.
     */
    public void placeOrder(int type) {
        if(this.presenter != null) {
            ((DayTradePresenter) presenter).handleButtonClick(getContext(), type, orderParams, ((DayTradePresenter) presenter).isNeedConfirm());
        }
    }

    public void onInputChanged(String quantity, String price) {
        if(this.presenter != null) {
            ((DayTradePresenter) presenter).setQuantityInfo(quantity, price);
        }
    }

    /**
     * The extended-hours choice is stored as the presenter's need-confirm flag. placeOrder,
     * validateOrder and isOrderEnabled all read that flag.
     */
    public void setExtendedHours(boolean supportExtHour) {
        if(this.presenter != null) {
            ((DayTradePresenter) presenter).setNeedConfirm(supportExtHour);
        }
    }

    private void applyTicker() {
        if (accountInfo != null && ticker != null) {
            orderParams.ticker = ticker;
            // orderParams.ticker is assigned first, so initOrderConfig works on the current
            // ticker.
            OrderTypeUtils.initOrderConfig(accountInfo, orderParams);
            positionLayout.setTicker(ticker);
            positionLayout.setAccountInfo(accountInfo);
            showButtonFragment();
            updateCryptoLogoVisibility(ticker);
        }
    }

    private void initListeners() {
    }

    public void showButtonFragment() {
        showChildFragment("tag_button_fragment");
        if (positionLayout == null) return;
        positionLayout.setBackground(null);
    }

    /**
     * The tag is recorded before the lookup, so it stays set even if createChildFragment returns
     * null and nothing is committed. commitAllowingStateLoss lets the transaction run after the
     * host state has been saved.
     */
    private void showChildFragment(String tag) {
        this.childFragmentTag = tag;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (fragment == null) {
            // 第一次显示
            fragment = createChildFragment(tag);
            if (fragment == null) return;
            ft.add(R.id.fl_child_trade_content, fragment, tag);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns null when the fragment is detached, when no child carries the tag, or when that
     * child is not a DayTradeChildFragment.
     */
    protected DayTradeChildFragment getCurrentChildFragment() {
        if (!isAdded()) return null;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(childFragmentTag);
        return fragment instanceof DayTradeChildFragment ? (DayTradeChildFragment) fragment : null;
    }

    /**
     * The tag is ignored, so every call builds a ButtonPlaceOrderFragment for the current account
     * and ticker.
     */
    public Fragment createChildFragment(String tag) {
        return ButtonPlaceOrderFragment.newInstance(accountInfo, ticker);
    }

    @Override
    public void onTickerChanged(TickerBase ticker) {
        this.ticker = ticker;
        ((DayTradePresenter) presenter).setTickerInfo(ticker);

        orderParams.ticker = this.ticker;
        OrderTypeUtils.initOrderConfig(accountInfo, orderParams);

        positionLayout.setTicker(ticker);
        // The model is resumed only while visible; otherwise onUserVisible resumes it.
        if (isUserVisible() && presenter != null) {
            ((DayTradePresenter) presenter).resumeDayTradeModel();
        }
        // Every added TradeOrderBaseFragment child is told about the new ticker, not only the one
        // returned by getCurrentChildFragment.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (!CollectionUtils.isEmpty(childFragments)) {
            for (Fragment child : childFragments) {
                if (child instanceof TradeOrderBaseFragment && child.isAdded()) {
                    ((TradeOrderBaseFragment) child).onTickerChanged(ticker);
                }
            }
        }
        // A fresh serial id is issued on each ticker change.
        if (presenter != null) {
            ((DayTradePresenter) presenter).setSerialId(new SerialIdGenerator().toHexString());
        }
        updateCryptoLogoVisibility(this.ticker);
    }

    @Override
    public void onQuoteUpdated(TickerQuote quote, QuoteUtils.OrderSettings orderSettings ) {
        if(quote == null) {
            return;
        }
        // The close price is the default. With usePrePostPrice set, pPrice replaces it, for
        // example in pre- or post-market settings.
        String priceStr = quote.getClose();
        if (orderSettings != null && orderSettings.usePrePostPrice){
            priceStr = quote.getpPrice();
        }

        if (presenter != null) {
            ((DayTradePresenter) presenter).updateQuote(quote, priceStr);
        }

        TradeOrderBaseFragment childFragment = getCurrentChildFragment();
        if (childFragment != null) {
            childFragment.onQuoteUpdated(quote, orderSettings);
        }
    }

    @Override
    public void onAccountUpdated(AccountBalance positionMap) {
        if (positionMap != null) {
            // The returned object becomes orderParams, and the child is notified only after that.
            orderParams = OrderTypeUtils.applyPositionMap(positionMap, orderParams);
            TradeOrderBaseFragment childFragment = getCurrentChildFragment();
            if (childFragment != null) {
                childFragment.onAccountUpdated(positionMap);
            }

            // Buying power is chosen in order. A crypto ticker shows cryptoBuyingPower. Otherwise
            // an account that has day buying power and does not ignore it shows dayBuyingPower.
            // Every other account shows buyingPower, formatted in the ticker's currency.
            int currencyId = orderParams.getTickerCurrencyId();
            if(ColorUtils.isCrypto(orderParams.ticker)) { // 加密的地方用crypto的结构
                positionLayout.setBuyingPower(NumberUtils.formatWithCurrency(positionMap.cryptoBuyingPower, currencyId));
            } else if (TradeHelper.hasDayBuyingPower(accountInfo) && !TradeHelper.ignoresDayBuyingPower(accountInfo)) {
                positionLayout.setBuyingPower(NumberUtils.formatWithCurrency(positionMap.dayBuyingPower, currencyId));
            }else{
                positionLayout.setBuyingPower(NumberUtils.formatWithCurrency(positionMap.buyingPower, currencyId));
            }
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (this.presenter != null) {
            ((DayTradePresenter) presenter).resumeDayTradeModel();
        }
        // checkSubscription runs on every visible transition, after the model has been resumed.
        if (this.presenter != null) {
            ((DayTradePresenter) presenter).checkSubscription();
        }
        // Subscribing here and unsubscribing in onUserInvisible keeps pushes limited to the
        // visible period. Both calls must use the same broker id.
        TradeSubscriptionManager.getInstance().subscribe(accountInfo.brokerId, this);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (this.presenter != null) {
            ((DayTradePresenter) presenter).pauseDayTradeModel();
        }
        // Unsubscribing uses the same broker id and listener as the subscribe call in
        // onUserVisible.
        TradeSubscriptionManager.getInstance().unsubscribe(accountInfo.brokerId, this);
    }

    /**
     * With no presenter the order is treated as valid, and the method returns true.
     */
    public boolean validateOrder(String quantity, String price) {
        if(this.presenter != null) {
            return ((DayTradePresenter) this.presenter).submitPriceOrderDefault(getContext(), quantity, price, orderParams, ((DayTradePresenter) presenter).isNeedConfirm());
        }
        return true;
    }

    @Override
    public void onSubscriptionUpdated() {
        // Only a ButtonPlaceOrderFragment child is refreshed. Other child types are skipped.
        DayTradeChildFragment childFragment = getCurrentChildFragment();
        if (childFragment instanceof ButtonPlaceOrderFragment) {
            ((ButtonPlaceOrderFragment) childFragment).refreshTickerInfo();
        }
        // Syncs with the host only when it is PlaceOrderActivityV2. This is also called from
        // onResume.
        registerWithActivity();
    }

    @Override
    public void showQuantityError() {
        DayTradeChildFragment childFragment = getCurrentChildFragment();
        if(childFragment != null) {
            childFragment.hideKeyboard();
        }
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public OrderFields getTradeOrder() {
        return orderParams;
    }

    @Override
    public void updatePosition(PositionViewModel viewModel) {
        // positionLayout is not touched once the fragment has no activity.
        if (getActivity() == null) return;
        positionLayout.setData(viewModel);
    }

    @Override
    public void onOrderPush(AccountStateEvent statusEvent) {
        // Events for another ticker or another securities account are dropped before anything else
        // runs.
        if (!TextUtils.equals(ticker.getTickerId(), statusEvent.tickerId) || statusEvent.secAccountId != accountInfo.secAccountId) {
            return;
        }
        // Only these three statuses force a reload. Events with any other matching status still
        // reach the child below.
        if ("Submitted".equals(statusEvent.status) || "PendingSubmit".equals(statusEvent.status) ||
                "Filled".equals(statusEvent.status)) {
            // 成功提交的订单或则成交以后，马上刷新
            Logger2.d("DayTradeFragment", "received order submit, force refresh");
            if (presenter != null) {
                ((DayTradePresenter) presenter).reloadDayTrade();
            }
        }
        // The child receives every matching order event whatever its status, provided it also
        // implements PushListener.
        DayTradeChildFragment childFragment = getCurrentChildFragment();
        if (childFragment instanceof PushListener) {
            ((PushListener) childFragment).onOrderPush(statusEvent);
        }
    }

    @Override
    public void onPositionPush(PositionInfo position) {
        // Any position push for this ticker and account reloads the day-trade data, whatever it
        // contains.
        if (!TextUtils.equals(ticker.getTickerId(), position.tickerId) || position.secAccountId != accountInfo.secAccountId) {
            return;
        }
        if (presenter != null) {
            ((DayTradePresenter) presenter).reloadDayTrade();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is synced with the host activity on every resume, and again from
        // onSubscriptionUpdated.
        registerWithActivity();
    }

    private void registerWithActivity() {
        if (getActivity() instanceof PlaceOrderActivityV2) {
            ((PlaceOrderActivityV2) getActivity()).syncFragmentData(this);
        }
    }

    public String getQuantityText() {
        // An empty string is returned when no presenter exists.
        if (presenter == null) return "";
        return ((DayTradePresenter) presenter).getQuantity();
    }

    public String getPriceText() {
        if (presenter == null) return "";
        return ((DayTradePresenter) presenter).getPriceText();
    }

    public boolean isOrderEnabled() {
        // Returns true when there is no presenter, otherwise the presenter's need-confirm flag.
        return presenter == null || ((DayTradePresenter) presenter).isNeedConfirm();
    }

    private void updateCryptoLogoVisibility(TickerBase tickerBase) {
        if (cryptoLogoView != null) {
            // A crypto ticker shows the logo. Any other ticker, including null, hides it with GONE
            // so it takes no space.
            cryptoLogoView.setVisibility(ColorUtils.isCrypto(tickerBase) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showOrderLists(List<Order2> stateModels, List<Order2> positionModels) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's model is destroyed only here. onUserInvisible merely pauses it.
        if (presenter != null) {
            ((DayTradePresenter) presenter).destroyDayTradeModel();
        }
    }
}
