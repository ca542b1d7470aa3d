/*
 * Runs one related-order modify jump at a time, keeping its state in static fields shared across
 * the whole app. startModifyJump stores the context, account and orders, then verifies the trade
 * token. On success, checkBrokerAndJump opens a stop-loss editor for the supported broker
 * families; otherwise the state is logged and cleared. While submitting is true, any new call is
 * rejected, so the state must always be cleared by resetState or failAndReset.
 */
package com.talvidor.library.broker.common.ticker.manager.chart;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.broker.talvidor.order.PlacePositionStopLossProfitActivity;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.order.talvidor.combination.edit.stoploss.StopLossChildOrderModifyActivity;
import com.talvidor.library.trade.order.talvidor.combination.edit.stoploss.StopLossParentOrderModifyActivity;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;

public class RelatedOrderModifyJumpHelper {
    /**
     * Set when a jump starts and cleared only by resetState or failAndReset.
     */
    private static boolean submitting;
    private static AccountInfo account;
    /**
     * Holds the caller's Context until the jump finishes or fails.
     */
    private static Context context;
    private static ArrayList<Order2> orders;

    static void onLoginCancelled(String str) {
        failAndReset(str);
    }

    public static void startModifyJump(Context context2, AccountInfo accountInfo, ArrayList<Order2> arrayList) {
        if (context2 == null || CollectionUtils.isEmpty(arrayList)) {
            return;
        }
        // A second request while one is pending is dropped, not queued.
        if (submitting) {
            Logger2.error("RelatedOrderModifyJumpHelper", "The last submit is being processed");
            return;
        }
        submitting = true;
        context = context2;
        account = accountInfo;
        orders = arrayList;
        TradeTokenGuard.verifyToken(context2, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                RelatedOrderModifyJumpHelper.checkBrokerAndJump();
            }

            @Override
            public void onFailure() {
                RelatedOrderModifyJumpHelper.onLoginCancelled("cancel login trade");
            }
        });
    }

    /**
     * Only Singapore, Broker9 and isArmsBroker accounts go on; any other account fails, and the
     * account JSON is logged.
     */
    private static void checkBrokerAndJump() {
        if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isBroker9(account) || TradeHelper.isArmsBroker(account)) {
            jumpToStopLossActivity();
            return;
        }
        failAndReset("brokerId is invalidate, AccountInfo:" + JSON.toJSONString(account));
    }

    /**
     * Uses the first non-null order whose comboType is MASTER. With no master, the position
     * stop-loss/profit editor opens with request code 16. With a master that canModify, the parent
     * editor opens with 17; otherwise the child editor opens with 17.
     */
    private static void jumpToStopLossActivity() {
        Order2 masterOrder = null;
        int i = 0;
        while (true) {
            if (i >= orders.size()) {
                break;
            }
            Order2 order = orders.get(i);
            if (order != null && "MASTER".equals(order.comboType)) {
                masterOrder = order;
                break;
            }
            i++;
        }
        if (masterOrder == null) {
            PlacePositionStopLossProfitActivity.startModify(ContextUtils.getActivity(context), account, orders, 16);
        } else if (masterOrder.canModify) {
            StopLossParentOrderModifyActivity.launch(ContextUtils.getActivity(context), account, orders, 17);
        } else {
            StopLossChildOrderModifyActivity.start(ContextUtils.getActivity(context), account, orders, 17);
        }
        // Clearing right after launching lets the next startModifyJump go through.
        resetState();
    }

    private static void resetState() {
        LoadingDialogManager.hideLoading();
        orders = null;
        account = null;
        context = null;
        submitting = false;
    }

    /**
     * Same clearing as resetState, and it also logs the reason.
     */
    private static void failAndReset(String str) {
        LoadingDialogManager.hideLoading();
        Logger2.error("RelatedOrderModifyJumpHelper", str);
        orders = null;
        account = null;
        context = null;
        submitting = false;
    }
}
