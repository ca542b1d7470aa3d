/*
 * A deprecated base activity for trade screens that reacts to trade token expiry and trade login
 * events. loadData registers both listeners and onDestroy removes them. A paused flag, kept by
 * onPause and onResume, makes token expiry events that arrive while paused be ignored. When not
 * paused, an expiry hides the loading dialog and hands the lock info to
 * TradeHelper.handleTokenExpire. A login success calls the onTradeRefresh hook with code 0, which
 * subclasses override. Unless the build is CnLegacy, the screen is locked to portrait.
 */
package com.talvidor.library.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;

@Deprecated
public abstract class TradeBaseActivity extends BaseActivity {
    /**
     * True between onPause and onResume. It starts false, so an expiry that arrives before the
     * first resume is still handled.
     */
    private boolean paused = false;

    protected TradeStatusListener tradeListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            // onSucceeded is true exactly while paused, so an expiry during a pause is dropped,
            // not queued for later.
            if (onSucceeded()) return;
            hideLoading(0);
            TradeHelper.handleTokenExpire(TradeBaseActivity.this, lockInfo);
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
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BaseApplication.instance.isCnLegacy()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void loadData() {
        // Registration is tied to loadData, not onCreate. onDestroy removes both listeners either
        // way.
        TradeTokenStore.getInstance().addListener(tradeListener);
        TradeLoginManager.getInstance().addListener(tradeEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TradeTokenStore.getInstance().removeListener(tradeListener);
        TradeLoginManager.getInstance().removeListener(tradeEventListener);
    }

    /**
     * The trade pages' action bar: no divider under it.
     */
    protected void applyActionBarStyle() {
        if (getCustomActionBar() != null) {
            getCustomActionBar().hideDivider();
        }
    }

    /**
     * Empty by default. The login listener calls it with code 0.
     */
    public void onTradeRefresh(int code) {
    }

    /**
     * Returns the paused flag; the token expiry listener uses it to skip events.
     */
    public boolean onSucceeded() {
        if (paused) {
            return true;
        }
        return false;
    }

    /**
     * The code argument is ignored; the shared loading dialog is hidden.
     */
    public void hideLoading(int code) {
        LoadingDialogManager.hideLoading();
    }
}
