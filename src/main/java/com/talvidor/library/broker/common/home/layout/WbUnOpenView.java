/*
 * Shows the screen for an account that is not yet open, centred on an OpenAccountStatusWebView.
 * bindChildViews finds the web view and sizes the top bar to the status bar, without calling the
 * base class's bindChildViews. onResume and onPause forward shown and hidden events to the web
 * view. setAccountInfo passes the account to it. Account data changes are ignored.
 */
package com.talvidor.library.broker.common.home.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.library.broker.common.home.layout.base.WbBaseTradeLayout;
import com.talvidor.library.broker.common.home.view.state.unopen.OpenAccountStatusWebView;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WbUnOpenView extends WbBaseTradeLayout {

    private OpenAccountStatusWebView accountStatusWebView;

    public WbUnOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getPortLayoutId() {
        return R.layout.layout_pad_trade_home_un_open_port;
    }

    @Override
    public int getLandLayoutId() {
        return R.layout.layout_pad_trade_home_un_open;
    }

    @Override
    public void bindChildViews() {
        // The web view stays null until this runs. The lifecycle methods below check for null for
        // that reason.
        accountStatusWebView = (OpenAccountStatusWebView) findViewById(R.id.content_layout);
        View topLayout = findViewById(R.id.top_layout);
        ViewGroup.LayoutParams lpstatusbar = topLayout.getLayoutParams();
        // Creates params of width 0 when top_layout has none; otherwise only the height changes.
        // In both cases the height is the status bar height.
        if (lpstatusbar == null) {
            lpstatusbar = new ViewGroup.LayoutParams(0, StatusBarUtils.getStatusBarHeightPx(getContext()));
        } else {
            lpstatusbar.height = StatusBarUtils.getStatusBarHeightPx(getContext());
        }
        topLayout.setLayoutParams(lpstatusbar);
    }

    @Override
    public void inflatePortraitViews() {

    }

    @Override
    public void inflateLandscapeViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing while the web view is unbound.
        if(accountStatusWebView != null) accountStatusWebView.onShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Like onResume, this is skipped when bindChildViews has not found the web view.
        if(accountStatusWebView != null) accountStatusWebView.onHidden();
    }

    @Override
    public void setAccountInfo(AccountInfo info) {
        super.setAccountInfo(info);
        // Any exception thrown while setting the account goes to the application's exception
        // handler instead of propagating. That includes a null web view before binding.
        try {
            accountStatusWebView.setAccountInfo(accountInfo);
        }catch (Exception e){
            BaseApplication.instance.handleException(e);
        }
    }

    /**
     * Left empty on purpose, since this screen shows no account figures.
     */
    @Override
    public void onAccountDataChanged() {

    }
}
