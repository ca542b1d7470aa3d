/*
 * Stores the expiry the user picked. When the save reply arrives, it hands that duration to
 * TradeTokenHeartManager whatever the status, then notifies listeners.
 */
package com.talvidor.library.trade.setting.expire;

import com.talvidor.library.tradenetwork.session.TradeTokenHeartManager;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

public abstract class BaseSetPwdExpireTimeModel<S> extends TradeSinglePageModel<S, Void> {

    private int selectedIndex;
    protected long expireTime;

    public void select(int index, long expireTime) {
        selectedIndex = index;
        this.expireTime = expireTime;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void onDataLoaded(int statusCode, String msg, Void data) {
        // A zero choice is reported by the subclass before its request goes out, so this returns
        // with no second notification and no heartbeat update.
        if (expireTime == 0) return;
        TradeTokenHeartManager.getInstance().setExpireImmediate(false, expireTime);
        sendMessage(statusCode, msg, isRemoteEnabled());
    }
}
