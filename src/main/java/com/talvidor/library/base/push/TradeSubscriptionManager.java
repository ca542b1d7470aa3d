/*
 * A singleton that routes order push subscriptions to per-region push managers based on a broker
 * id. subscribe picks at most one regional manager from an ordered chain of broker id checks, and
 * only when the matching broker account is usable. It then picks, independently, either the
 * simulated manager or WBOrderPushManager. unsubscribe only removes listeners. onBackground ends
 * the subscriptions of all six managers, and onForeground does nothing, so pushes resume only
 * after callers call subscribe again.
 */
package com.talvidor.library.base.push;

import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.library.base.push.au.AuOrderPushManager;
import com.talvidor.library.base.push.hk.HkOrderPushManager;
import com.talvidor.library.base.push.jp.JpOrderPushManager;
import com.talvidor.library.base.push.listener.WBOrderPushManager;
import com.talvidor.library.base.push.sg.SgOrderPushManager;
import com.talvidor.library.base.push2.SimulatedOrderPushManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;

public class TradeSubscriptionManager implements ForegroundManager.ForegroundListener {

    /**
     * A public field; getInstance creates it lazily while holding the class lock.
     */
    public static TradeSubscriptionManager instance;

    public static TradeSubscriptionManager getInstance() {
        synchronized (TradeSubscriptionManager.class) {
            if (instance == null) {
                instance = new TradeSubscriptionManager();
            }
        }
        return instance;
    }

    private TradeSubscriptionManager() {
        ForegroundManager.getInstance().addListener(this);
    }

    /**
     * Only the first matching branch of the chain runs. The first three branches check usability
     * with fixed broker ids, and the last checks the given id itself. In each branch subscribe
     * runs before addListener.
     */
    public void subscribe(int brokerId,PushListener statusListener){
        if (TradeHelper.isBroker9Id(brokerId)) {
            if (TradeAccountDataManager.getInstance().isBrokerUsable(9)) {
                HkOrderPushManager.getInstance().subscribe();
                HkOrderPushManager.getInstance().addListener(statusListener);
            }
        } else if (TradeHelper.isSingaporeBrokerId(brokerId)) {
            if (TradeAccountDataManager.getInstance().isBrokerUsable(6)) {
                SgOrderPushManager.getInstance().subscribe();
                SgOrderPushManager.getInstance().addListener(statusListener);
            }
        } else if (TradeHelper.isAuBrokerIdSet(brokerId)) {
            if (TradeAccountDataManager.getInstance().isBrokerUsable(120001) ||
                    TradeAccountDataManager.getInstance().isBrokerUsable(120002)) {
                JpOrderPushManager.getInstance().subscribe();
                JpOrderPushManager.getInstance().addListener(statusListener);
            }
        } else if (TradeHelper.isBrokerGroup13Id(brokerId)) {
            if (TradeAccountDataManager.getInstance().isBrokerUsable(brokerId)) {
                AuOrderPushManager.getInstance().subscribe();
                AuOrderPushManager.getInstance().addListener(statusListener);
            }
        }
        // This step runs whatever the chain above did, so one id can get both a regional manager
        // and the simulated or WB manager. For example, an id that passes isBroker9Id, while there
        // are active derivative accounts, gets both the Hk and the WB manager.
        if (TradeHelper.isBroker100001Id(brokerId)) {
            SimulatedOrderPushManager.getInstance().subscribe();
            SimulatedOrderPushManager.getInstance().addListener(statusListener);
        } else {
            // The WB manager is used only when at least one active derivative account exists.
            if (!TradeAccountDataManager.getInstance().getActiveDerivativeAccounts().isEmpty()) {
                WBOrderPushManager.getInstance().subscribe();
                WBOrderPushManager.getInstance().addListener(statusListener);
            }
        }

    }

    /**
     * Only removes the listener; subscriptions end in onBackground. Ids 9 and 6 are matched
     * literally, and any non-simulated id is also removed from WBOrderPushManager.
     */
    public void unsubscribe(int brokerId, PushListener listener){
        if(brokerId == 9){
            HkOrderPushManager.getInstance().removeListener(listener);
        }else if(brokerId == 6){
            SgOrderPushManager.getInstance().removeListener(listener);
        }else if (TradeHelper.isAuBrokerIdSet(brokerId)) {
            JpOrderPushManager.getInstance().removeListener(listener);
        } else if (TradeHelper.isBrokerGroup13Id(brokerId)) {
            AuOrderPushManager.getInstance().removeListener(listener);
        }
        // Unlike subscribe, removal checks neither account usability nor derivative accounts, so
        // the listener is removed even from a manager it was never added to.
        if (TradeHelper.isBroker100001Id(brokerId)) {
            SimulatedOrderPushManager.getInstance().removeListener(listener);
        }else {
            WBOrderPushManager.getInstance().removeListener(listener);
        }
    }

    /**
     * Nothing is resubscribed on foreground.
     */
    @Override
    public void onForeground() {

    }

    /**
     * All six managers are unsubscribed on background. removeListener is not called here, so the
     * listeners this class added are not removed.
     */
    @Override
    public void onBackground() {
        HkOrderPushManager.getInstance().unsubscribe();
        WBOrderPushManager.getInstance().unsubscribe();
        SgOrderPushManager.getInstance().unSubscribe();
        JpOrderPushManager.getInstance().unSubscribe();
        AuOrderPushManager.getInstance().unsubscribe();
        SimulatedOrderPushManager.getInstance().unsubscribe();
    }

}
