/*
 * Holds a weak reference to an ActivePageView and relays two listener sources to it. Token expiry
 * reported by TradeTokenStore shows the password login, and a successful login reported by
 * TradeLoginManager hides it. The login listener follows set() and clear(), while the token
 * listener is added and removed separately through registerPwdListener and unregisterPwdListener.
 * Both callbacks read the view through get() and do nothing once it has been released.
 */
package com.talvidor.library.broker.common.home.view.state.active;

import com.talvidor.library.trade.framework.WeakHolder;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;

public class ActivePagePresenter extends WeakHolder<ActivePageView> {
    private AccountInfo accountInfo;
    private TradeStatusListener tradePwdListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradeLockInfo) {
            ActivePageView view = get();
            if (view != null) {
                view.showPwdLogin(tradeLockInfo);
            }
        }
    };

    private TradeLoginListener tradeEventListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            ActivePageView view = get();
            if (view != null) {
                view.hidePwdLogin();
            }
        }

        @Override
        public void onLoginCancel() {

        }
    };

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void set(ActivePageView state) {
        super.set(state);
        // Registered here and removed in clear(), so login events reach only a view that is
        // currently held.
        TradeLoginManager.getInstance().addListener(tradeEventListener);
    }

    @Override
    public void clear() {
        super.clear();
        TradeLoginManager.getInstance().removeListener(tradeEventListener);
    }

    /**
     * Kept apart from set() so the view can stop hearing token expiry while hidden without losing
     * its login listener; the view calls this pair from onShown and onHidden.
     */
    public void registerPwdListener() {
        TradeTokenStore.getInstance().addListener(tradePwdListener);
    }

    public void unregisterPwdListener() {
        TradeTokenStore.getInstance().removeListener(tradePwdListener);

    }
}
