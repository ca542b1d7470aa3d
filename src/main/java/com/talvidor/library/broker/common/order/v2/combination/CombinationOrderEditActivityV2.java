/*
 * Activity for editing or placing one leg of a combination order, layered on the regular order
 * activity. Two static launchers pack the broker id, the leg list, the combo type and the index of
 * the leg into an Intent. Only the modify launcher sets the modify flag, and the two modes store
 * their lists under different keys and element types. initData reads the same keys back to take
 * the ticker of the selected leg. createFragment hands all extras to
 * CombinationOrderEditWarpFragment for the main trade tag. Account switching and the day-trade
 * display are turned off.
 */
package com.talvidor.library.broker.common.order.v2.combination;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

public class CombinationOrderEditActivityV2 extends PlaceOrderActivityV2 {
    /**
     * The caller gets the outcome back through onActivityResult with the given requestCode; here
     * the list holds existing Order2 beans under "order_info".
     */
    public static void startModifyForResult(Activity activity, AccountInfo accountInfo,
                                        String comboType,
                                        ArrayList<Order2> orderList,
                                        int index,
                                        int requestCode) {
        Intent intent = new Intent(activity, CombinationOrderEditActivityV2.class);
        intent.putExtra("intent_key_broker_id", accountInfo.brokerId);
        intent.putExtra("order_info", orderList);
        intent.putExtra("combo_order_type", comboType);
        intent.putExtra("combo_order_edit_index", index);
        intent.putExtra("intent_key_is_modify", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Place mode: the list holds new TradeOrder legs under "place_order_info", and no modify flag
     * is set.
     */
    public static void startPlaceForResult(Activity activity,
                                   AccountInfo accountInfo,
                                   String comboType,
                                   ArrayList<TradeOrder> orderList,
                                   int index,
                                   int requestCode) {
        Intent intent = new Intent(activity, CombinationOrderEditActivityV2.class);
        intent.putExtra("intent_key_broker_id", accountInfo.brokerId);
        intent.putExtra("place_order_info", orderList);
        intent.putExtra("combo_order_type", comboType);
        intent.putExtra("combo_order_edit_index", index);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void startBootTrace() {
        // The fragment's stopBootTrace attaches the combo type and mode to this same trace name,
        // so the two names must stay equal.
        Tracer.startTrace("combo_order_boot");
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when absent; if the list is empty or shorter than index + 1, the ticker is
        // left as the superclass set it.
        int index = getIntent().getIntExtra("combo_order_edit_index", 0);
        // The branch must match the launcher used, because each mode stores its list under a
        // different key with a different element type.
        if(isModify){
            ArrayList<Order2> orderList = (ArrayList<Order2>) getIntent().getSerializableExtra("order_info");
            if (!CollectionUtils.isEmpty(orderList) && orderList.size() > index) {
                ticker = orderList.get(index).ticker;
            }
        }else {
            ArrayList<TradeOrder> orderList = (ArrayList<TradeOrder>) getIntent().getSerializableExtra("place_order_info");
            if (!CollectionUtils.isEmpty(orderList) && orderList.size() > index) {
                ticker = orderList.get(index).ticker;
            }
        }
    }


    @Override
    protected Fragment createFragment(String tag) {
        if ("tag_normal_trade_fragment".equals(tag)) {
            // The fragment gets every extra, including the list and index, wrapped as one bundle.
            return CombinationOrderEditWarpFragment.create(getIntent().getExtras());
        }
        return super.createFragment(tag);
    }

    @Override
    public boolean canSwitchAccount() {
        return false;
    }
    @Override
    public boolean isModifying() {
        // Returns true for both launchers, including place mode.
        return true;
    }

    @Override
    protected boolean canShowDayTrade() {
        return false;
    }


}
