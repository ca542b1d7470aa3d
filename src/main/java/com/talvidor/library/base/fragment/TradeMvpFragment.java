package com.talvidor.library.base.fragment;

import android.view.View;

import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;

/**
 * The fragment twin of TradeMvpActivity: a trade page that hides its loading and handles the lock
 * when the trade token expires, and refreshes after a trade login. Its steps run in this order:
 * arguments (initArguments, initParameters), presenter (providePresenter), layout
 * (getLayoutResId), then initViews, initObservers and loadData once the views exist.
 */
public abstract class TradeMvpFragment<T extends MvpPresenter> extends BaseViewPagerVisibleFragment<T> {
    private boolean paused = false;

    protected TradeStatusListener tradeListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            // Only the resumed page handles the lock.
            if (isPaused()) return;
            hideLoading(0);
            TradeHelper.handleTokenExpire(getContext(), lockInfo);
        }
    };

    protected TradeLoginListener tradeEventListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            onTradeRefresh(0);
        }

        @Override
        public void onLoginCancel() {

        }
    };

    @Override
    protected void readArguments() {
        initArguments();
        initParameters();
    }

    protected void initArguments() {
    }

    protected void initParameters() {
    }

    @Override
    protected T createPresenter() {
        return providePresenter();
    }

    /**
     * The page's presenter; null for a page without one.
     */
    protected T providePresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initView() {
        initViews();
        initObservers();
        loadData();
    }

    protected void initViews() {
    }

    protected void initObservers() {
    }

    /**
     * Registers the token and login listeners; onDestroy removes them, so the two stay paired.
     */
    protected void loadData() {
        TradeTokenStore.getInstance().addListener(tradeListener);
        TradeLoginManager.getInstance().addListener(tradeEventListener);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        onPageShown();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        onPageHidden();
    }

    protected void onPageShown() {
    }

    protected void onPageHidden() {
    }

    @Override
    protected void onReload() {
        onReloadData();
    }

    protected void onReloadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TradeTokenStore.getInstance().removeListener(tradeListener);
        TradeLoginManager.getInstance().removeListener(tradeEventListener);
    }

    /**
     * Subclass hook; after a trade login it is called with code 0.
     */
    public void onTradeRefresh(int code) {
    }

    /**
     * True exactly between onPause and onResume.
     */
    public boolean isPaused() {
        return paused;
    }

    public void hideLoading(int code) {
        LoadingDialogManager.hideLoading();
    }

    /**
     * The tag this page's reports go under; by default its page name.
     */
    public String getReportTag() {
        return getPageName();
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        return (V) findView(id);
    }
}
