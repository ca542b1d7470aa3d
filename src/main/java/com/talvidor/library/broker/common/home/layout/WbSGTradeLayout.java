/*
 * Binds the SG pad trade home screen on the shared HK portrait and landscape layouts. The base
 * class calls bindChildViews, which sizes the top bar to the status bar, links the right scroll
 * container to the function panel and routes currency choices through the presenter. A currency
 * choice stores its code as the presenter's account id and reloads. setAccountInfo later titles
 * the account card from that same id. onAccountDataChanged hands hkAccountData to the net value,
 * risk and more panels, and redraws the risk panel.
 */
package com.talvidor.library.broker.common.home.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.library.broker.common.home.layout.base.WbBaseTradeLayout;
import com.talvidor.library.broker.common.home.layout.presenter.PadTradeLayoutPresenter;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.EyeToggleCallback;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import kotlin.Unit;

public class WbSGTradeLayout extends WbBaseTradeLayout {
    public WbSGTradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPortLayoutId() {
        return R.layout.layout_pad_trade_hk_home_fragment_port_new;
    }

    @Override
    public int getLandLayoutId() {
        return R.layout.layout_pad_trade_hk_home_fragment_land_new;
    }

    @Override
    public void bindChildViews() {
        super.bindChildViews();
        // top_layout and its params are both optional here. Only when both exist is the height set
        // to the status bar height.
        if (findViewById(R.id.top_layout) != null) {
            if (findViewById(R.id.top_layout).getLayoutParams() != null) {
                findViewById(R.id.top_layout).getLayoutParams().height = StatusBarUtils.getStatusBarHeightPx(getContext());
            }
        }
        ((ScrollableLayout) findViewById(R.id.right_scrollable_layout)).getHelper().setScrollableContainer(() -> initActionBar());
        // Each currency the user picks on the card runs onCurrencySelected, which reloads
        // presenter data.
        accountCard.setMCurrencySelectCallBack(integer -> {
            return onCurrencySelected(integer);
        });
        // Shows the triangle view only for more than one account. A null list is treated as none,
        // so the view is hidden.
        boolean isMultiAccount = TradeAccountDataManager.getInstance().getAllAccounts() == null ? false : (TradeAccountDataManager.getInstance().getAllAccounts().size() > 1);
        findViewById(R.id.tranagleView).setVisibility(isMultiAccount ? View.VISIBLE : View.GONE);
    }

    @Override
    public void inflatePortraitViews() {

    }

    @Override
    public void inflateLandscapeViews() {

    }

    /**
     * Read lazily by the scroll helper. It returns null until the function panel exists.
     */
    private View initActionBar() {
        return functionLayout == null ? null : functionLayout.getScrollableView();
    }

    /**
     * Maps the picked integer to a currency code and shows it on the card. It then saves the code
     * as the presenter's account id and reloads.
     */
    private Unit onCurrencySelected(Integer it) {
        String selectCurrency = CurrencyUtils.getCurrencyCode(it);
        accountCard.updateCurrencyTitle(selectCurrency);
        ((PadTradeLayoutPresenter) presenter).setAccountId(selectCurrency);
        ((PadTradeLayoutPresenter) presenter).loadData();
        // Null fulfils the Unit result of the Kotlin callback type.
        return null;
    }

    @Override
    public void setAccountInfo(AccountInfo info) {
        super.setAccountInfo(info);
        // The panels bind only when the base class produced a non-null accountInfo.
        if (accountInfo != null) {
            accountCard.setAccount(accountInfo);
            // Keeps the card title in step with the currency last chosen in onCurrencySelected.
            accountCard.updateCurrencyTitle(((PadTradeLayoutPresenter) presenter).getAccountId());
            accountCard.setEyeCallBack(new EyeToggleCallback() {
                @Override
                public void onEyeToggle(boolean open) {
                    // Uses the eye state directly as the net value panel's hidden flag. The
                    // remaining callbacks are empty.
                    netValueLayout.setAssetHidden(open);
                }

                @Override
                public void onHeaderClick() {

                }

                @Override
                public void onVisibilityChanged(boolean open) {

                }
            });
            netValueLayout.bindData(accountInfo);
            riskLayout.bindData(accountInfo);
            moreLayout.bindData(accountInfo);
            functionLayout.bindData(accountInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (riskLayout != null) {
            riskLayout.onShow();
        }
    }

    @Override
    public void onAccountDataChanged() {
        // Nothing is forwarded when hkAccountData is null. The risk panel is guarded by its own
        // null check and redrawn after its data arrives.
        if (hkAccountData != null) {
            netValueLayout.setHKAccountData(hkAccountData);
            if (riskLayout != null) {
                riskLayout.setSGAccountData(hkAccountData);
                riskLayout.updateView();
            }
            moreLayout.setSGAccountData(hkAccountData);
        }
    }
}
