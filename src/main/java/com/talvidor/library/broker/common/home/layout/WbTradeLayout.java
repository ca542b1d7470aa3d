/*
 * Binds the default pad trade home screen and keeps position profits current. setAccountInfo
 * creates a PositionPresenter for the account. showAssetsSummary caches the asset bean and hands
 * its positions to that presenter. The presenter calls back through onRefreshUI, which recomputes
 * the bean's price difference and re-renders. pageVisible follows onResume and onPause, and the
 * presenter reads it through isPageVisible. On pause the presenter is paused and its profit
 * calculator stopped.
 */
package com.talvidor.library.broker.common.home.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.library.broker.common.home.debug.DebugLog;
import com.talvidor.library.broker.common.home.layout.base.WbBaseTradeLayout;
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.EyeToggleCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPageCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPresenter;
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WbTradeLayout extends WbBaseTradeLayout implements PositionPageCallback {
    /**
     * Rebuilt on every setAccountInfo call. It stays null until the first call, and every use
     * checks for null.
     */
    private PositionPresenter positionTracker;
    /**
     * Starts true, so the page reports as visible before the first onResume.
     */
    private boolean pageVisible = true;
    /**
     * The last summary passed to showAssetsSummary. onRefreshUI writes the recomputed price
     * difference back into it.
     */
    private AssetsTradeHomeBean assetsData;

    public WbTradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPortLayoutId() {
        DebugLog.log("竖布局: ");
        return R.layout.layout_pad_trade_home_fragment_new_port;
    }

    @Override
    public int getLandLayoutId() {
        DebugLog.log("横布局: ");
        return R.layout.layout_pad_trade_home_fragment_new;
    }

    @Override
    public void inflatePortraitViews() {

    }

    @Override
    public void inflateLandscapeViews() {
    }

    @Override
    public void bindChildViews() {
        super.bindChildViews();
        // Unlike the market layouts, top_layout is required here. If the view has no params yet,
        // new params are created with width 0 and the status bar height, then applied.
        View topLayout = findViewById(R.id.top_layout);
        ViewGroup.LayoutParams lpstatusbar = topLayout.getLayoutParams();
        if (lpstatusbar == null) {
            lpstatusbar = new ViewGroup.LayoutParams(0, StatusBarUtils.getStatusBarHeightPx(getContext()));
        } else {
            lpstatusbar.height = StatusBarUtils.getStatusBarHeightPx(getContext());
        }
        topLayout.setLayoutParams(lpstatusbar);

        ((ScrollableLayout) findViewById(R.id.right_scrollable_layout)).getHelper().setScrollableContainer(() -> initActionBar());
        // Shows the triangle view only when more than one account exists. A null list hides it.
        boolean isMultiAccount = TradeAccountDataManager.getInstance().getAllAccounts() == null ? false : (TradeAccountDataManager.getInstance().getAllAccounts().size() > 1);
        findViewById(R.id.tranagleView).setVisibility(isMultiAccount ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the scroll container lazily. It is null until functionLayout is set.
     */
    private View initActionBar() {
        return functionLayout == null ? null : functionLayout.getScrollableView();
    }

    @Override
    public void setAccountData(AccountDetailsViewModel accountData) {
        super.setAccountData(accountData);
        // The more panel takes the account data only when both the account and the data are
        // present.
        if (accountInfo == null || accountData == null) {
            return;
        }
        moreLayout.setAccountData(accountData);
    }

    @Override
    public void setAccountInfo(AccountInfo info) {
        super.setAccountInfo(info);
        // A new presenter is created before the null check, so one exists even when info is null.
        // It replaces the previous presenter without pausing it here.
        positionTracker = new PositionPresenter(this, info);
        if (accountInfo != null) {
            accountCard.setAccount(accountInfo);
            netValueLayout.bindData(accountInfo);
            accountCard.setEyeCallBack(new EyeToggleCallback() {
                @Override
                public void onEyeToggle(boolean open) {
                    netValueLayout.setAssetHidden(open);
                }

                @Override
                public void onHeaderClick() {

                }

                @Override
                public void onVisibilityChanged(boolean open) {

                }
            });
            riskLayout.bindData(accountInfo);
            // Passes the inherited orientation value to the risk panel.
            riskLayout.setOrientation(orientation);
            moreLayout.bindData(accountInfo);
            functionLayout.bindData(accountInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the page visible before resuming the presenter, so position callbacks see the page
        // as shown.
        pageVisible = true;
        if (positionTracker != null) {
            positionTracker.onResume();
        }
        if (riskLayout != null) {
            riskLayout.onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageVisible = false;
        if (positionTracker != null) {
            // Pausing alone is not enough here: the profit calculator is also stopped, so no
            // refreshes run while the page is hidden.
            positionTracker.onPause();
            positionTracker.stopProfitCalculator();
        }
    }

    @Override
    public void onAccountDataChanged() {
        // Unlike the market layouts, this reads the inherited accountData and skips the null check
        // on riskLayout.
        if (accountData != null) {
            netValueLayout.setAccountData(accountData);
            riskLayout.setAccountData(accountData);
            riskLayout.updateView();
            moreLayout.setAccountData(accountData);
        }
    }

    @Override
    public void showAssetsSummary(AssetsTradeHomeBean it) {
        // The bean is cached even when null. Positions reach the presenter only when both the bean
        // and the presenter exist, and they are sent before the base rendering runs.
        assetsData = it;
        if (assetsData != null) {
            if (positionTracker != null) {
                positionTracker.setData(it.getPositions());
            }
        }

        super.showAssetsSummary(it);
    }

    @Override
    public void onRefreshUI() {
        // Presenter-driven refreshes need a cached summary, a presenter and an account. Without
        // any of the three they do nothing.
        if (assetsData == null || positionTracker == null || accountInfo == null) {
            return;
        }
        // Recomputes the price difference from the cached positions and the account's brokerId. It
        // then renders through super, bypassing this class's override, so the positions are not
        // sent to the presenter again.
        assetsData.setPriceDifference(positionTracker.calculatePriceDifference(assetsData.getPositions(), accountInfo.brokerId));
        super.showAssetsSummary(assetsData);
    }

    @Override
    public boolean isPageVisible() {
        return pageVisible;
    }
}
