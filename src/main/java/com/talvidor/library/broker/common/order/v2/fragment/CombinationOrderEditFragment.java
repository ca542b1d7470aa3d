/*
 * Edits one order of a combination order. It reads the account and a TradeOrder from its
 * arguments, copies the order's values into orderFields, and turns off the order-type picker, the
 * action selector and extended hours. When a new OCO or OTOCO order is opened with the
 * time-in-force hint enabled, it shows a toast the first time the user changes time in force.
 * refreshUi does not redraw anything: it validates the form and passes orderFields to the parent
 * CombinationOrderEditWarpFragment through submitEdit.
 */
package com.talvidor.library.broker.common.order.v2.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.common.order.v2.combination.CombinationOrderEditWarpFragment;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.HashMap;

public class CombinationOrderEditFragment extends NormalOrderFragment {

    /**
     * Toast text for a time-in-force change; it is non-empty only for a new OCO or OTOCO order
     * with the hint enabled.
     */
    private String comboHint;
    /**
     * Set after the first toast, so the hint appears at most once for each fragment instance.
     */
    private boolean hintShown = false;

    public static CombinationOrderEditFragment newInstance(AccountInfo accountInfo, TradeOrder tradeOrder, boolean show, boolean showTimeInForceChange) {
        CombinationOrderEditFragment fragment = new CombinationOrderEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("account_info", accountInfo);
        args.putSerializable("place_order_info", tradeOrder);
        // The show argument is stored as the modify flag, which readArguments puts into
        // orderFields.isModify.
        args.putBoolean("intent_key_is_modify", show);
        args.putBoolean("intent_key_show_time_in_force_change", showTimeInForceChange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments() {
        // Missing arguments or a missing account leave orderFields untouched.
        if (getArguments() == null) {
            return;
        }
        accountInfo = (AccountInfo) getArguments().getSerializable("account_info");
        if (accountInfo == null) {
            return;
        }

        boolean showTimeInForceChange = getArguments().getBoolean("intent_key_show_time_in_force_change", false);
        // isModify must be set before applyOrderFields, because it decides whether time in force
        // can be edited and whether a hint text is chosen.
        orderFields.isModify = getArguments().getBoolean("intent_key_is_modify", false);

        TradeOrder tradeOrder = (TradeOrder) getArguments().getSerializable("place_order_info");
        applyOrderFields(tradeOrder, showTimeInForceChange);
    }

    @Override
    protected void reportBootEvent() {
        // If accountInfo was left null by readArguments, the brokerId lookup throws; the catch
        // drops the attributes, and the trace below is still stopped.
        try {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("orderType", orderFields.mOrderType);
            properties.put("isPad", String.valueOf(BaseApplication.instance.isCnLegacy()));
            properties.put("brokerId", String.valueOf(accountInfo.brokerId));
            Tracer.putAttributes("combo_order_boot", properties);
        } catch (Exception e) {

        }


        Tracer.stopTraces(new String[]{"combo_order_boot"});
    }

    @Override
    protected void updateExtHourSupport(String symbol, boolean isNeedTrack) {
        // Extended hours are turned off for every symbol, whatever arguments are passed.
        orderFields.isSupportExtHour = false;
    }

    @Override
    public void onTimeInForceChanged(String timeInForce) {
        // The check must run before super, because it compares the new value with
        // orderFields.mTimeInForce as it was before the change is handled.
        checkTimeInForce(timeInForce);
        super.onTimeInForceChanged(timeInForce);
    }

    private void checkTimeInForce(String timeInForce) {
        if (hintShown) {
            return;
        }
        // Example: mTimeInForce is "DAY" and the new value is "GTC", so the toast shows once; a
        // later change back to "DAY" shows nothing, because hintShown is already true.
        if (!TextUtils.equals(orderFields.mTimeInForce, timeInForce) && !TextUtils.isEmpty(comboHint)) {
            hintShown = true;
            ToastHelper.showToast(comboHint);
        }
    }

    public void applyTradeOrder(TradeOrder tradeOrder, boolean showTimeInForceChange) {
        applyOrderFields(tradeOrder, showTimeInForceChange);
        // Keeps the modify flag read from the arguments and reloads the form with the new order's
        // values.
        loadData();
    }

    private void applyOrderFields(TradeOrder tradeOrder, boolean showTimeInForceChange) {
        if (tradeOrder == null) {
            return;
        }
        // The market price is reset, so no value from a previous order is kept.
        orderFields.mMarketPrice = "";
        orderFields.mOrderId = tradeOrder.orderId;
        orderFields.mAssetType = tradeOrder.assetType;
        orderFields.mOptionAction = tradeOrder.action;
        orderFields.mOrderType = tradeOrder.orderType;
        orderFields.mQuantity = tradeOrder.quantity;
        orderFields.mLmtPrice = tradeOrder.lmtPrice;
        orderFields.mAuxPrice = tradeOrder.auxPrice;
        orderFields.mWBTrailingType = tradeOrder.trailingType;
        orderFields.mTrailingStopStep = tradeOrder.trailingStopStep;
        orderFields.mTimeInForce = tradeOrder.timeInForce;
        orderFields.ticker = tradeOrder.ticker;

        // Runs after the order's values are copied, so it is given the edited order's type and
        // ticker.
        OrderTypeUtils.initOrderConfig(accountInfo, orderFields);

        if (TextUtils.equals(tradeOrder.comboType, "OCO") || TextUtils.equals(tradeOrder.comboType, "OTOCO")) {
            // MKT is removed after initOrderConfig, so OCO and OTOCO orders never offer a market
            // type.
            orderFields.mOrderTypes.remove("MKT");
        }

        // A new order can always change time in force; a modified order can change it only when
        // its comboType is MASTER.
        orderFields.isEnableModifyTimeInforce = !orderFields.isModify || TextUtils.equals(tradeOrder.comboType, "MASTER");

        // Other combo types, such as OTO, leave comboHint as it was, and it starts out null, which
        // never triggers the toast.
        if (!orderFields.isModify && showTimeInForceChange) {
            if (TextUtils.equals(tradeOrder.comboType, "OCO")) {
                comboHint = getString(R.string.JY_ZHZB_DDXQ_1041);
            }

            if (TextUtils.equals(tradeOrder.comboType, "OTOCO")) {
                comboHint = getString(R.string.JY_ZHZB_DDXQ_1040);
            }
        } else {
            comboHint = "";
        }

        orderFields.isNeedOrderType = false;
        orderFields.isNeedShowActionSelect = false;
        orderFields.isSupportExtHour = false;

        orderFields.isNeedShowShortSell = accountInfo.isSupportShortSell();
    }

    @Override
    protected void checkFractionalSupport() {

    }

    @Override
    public void refreshUi() {
        // An invalid form stops here, and nothing is submitted.
        if (!formLayout.checkInputValid(orderFields)) {
            return;
        }

        // With any other parent fragment the valid form is not sent anywhere.
        if (getParentFragment() instanceof CombinationOrderEditWarpFragment) {
            ((CombinationOrderEditWarpFragment) getParentFragment()).submitEdit(orderFields);
        }
    }
}
