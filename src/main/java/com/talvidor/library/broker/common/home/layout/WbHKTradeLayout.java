/*
 * Binds the HK pad trade home screen. The base class calls bindChildViews, which sizes the top
 * bar, keeps the right scroll container and points it at the function panel. Unlike the AU, JP and
 * SG layouts, it registers no currency selection callback. setAccountInfo pushes the account into
 * the card and panels. onResume also asks IDRAuthHelper to show its prompt for the current
 * account, and onAccountDataChanged forwards hkAccountData to the panels.
 */
package com.talvidor.library.broker.common.home.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.library.broker.common.home.debug.DebugLog;
import com.talvidor.library.broker.common.home.layout.base.WbBaseTradeLayout;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.EyeToggleCallback;
import com.talvidor.library.broker.wbhk.home.idr.IDRAuthHelper;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WbHKTradeLayout extends WbBaseTradeLayout {

    /**
     * Kept as a field after binding, where the other market layouts only cast it inline.
     */
    private ScrollableLayout scrollableLayout;

    public WbHKTradeLayout(Context context, AttributeSet attrs) {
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
        DebugLog.log("港股initView");
        // Handles a missing top_layout or missing params by doing nothing. Otherwise the view is
        // made as tall as the status bar.
        if (findViewById(R.id.top_layout) != null) {
            if (findViewById(R.id.top_layout).getLayoutParams() != null) {
                findViewById(R.id.top_layout).getLayoutParams().height = StatusBarUtils.getStatusBarHeightPx(getContext());
            }
        }
        scrollableLayout = (ScrollableLayout) findViewById(R.id.right_scrollable_layout);
        // The supplier reads functionLayout when it is invoked, so it returns null until the
        // function panel exists.
        scrollableLayout.getHelper().setScrollableContainer(() -> initActionBar());
        // A null account list counts as single-account. The triangle view is visible only when
        // there are two or more accounts.
        boolean isMultiAccount = TradeAccountDataManager.getInstance().getAllAccounts() == null ? false : (TradeAccountDataManager.getInstance().getAllAccounts().size() > 1);
        findViewById(R.id.tranagleView).setVisibility(isMultiAccount ? View.VISIBLE : View.GONE);
    }

    private View initActionBar() {
        return functionLayout == null ? null : functionLayout.getScrollableView();
    }

    @Override
    public void inflatePortraitViews() {

    }

    @Override
    public void inflateLandscapeViews() {

    }

    @Override
    public void setAccountInfo(AccountInfo info) {
        super.setAccountInfo(info);
        // Without an account from the base class, the card and all four panels keep their earlier
        // data.
        if (accountInfo != null) {
            accountCard.setAccount(accountInfo);
            accountCard.setEyeCallBack(new EyeToggleCallback() {
                @Override
                public void onEyeToggle(boolean open) {
                    // The toggle state is used as the net value panel's hidden flag. The other two
                    // callbacks do nothing.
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
        // Runs on every resume with the current accountInfo, which may still be null if no account
        // has been set.
        IDRAuthHelper.tryShow(getContext(), accountInfo);
    }

    @Override
    public void onAccountDataChanged() {
        // Each panel gets the same hkAccountData. The risk panel is redrawn right after its data
        // is set, and the whole block is skipped when the data is null.
        if (hkAccountData != null) {
            netValueLayout.setHKAccountData(hkAccountData);
            if (riskLayout != null) {
                riskLayout.setHKAccountData(hkAccountData);
                riskLayout.updateView();
            }
            moreLayout.setHKAccountData(hkAccountData);
        }
    }
}
