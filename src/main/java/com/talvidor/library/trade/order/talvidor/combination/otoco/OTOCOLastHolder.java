/*
 * Binds the last OTOCO row. It reports itself as not deletable and shows a fixed label with no
 * number. Its icon is filled with the solid colour for the order's side.
 */
package com.talvidor.library.trade.order.talvidor.combination.otoco;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationHolder;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItem;
import com.talvidor.library.trade.util.TradeOrderUtils;

public class OTOCOLastHolder extends BaseCombinationHolder {

    public OTOCOLastHolder(View itemView) {
        super(itemView);
    }

    @Override
    public boolean isDeletable() {
        // Always false, so this row is reported as not deletable.
        return false;
    }

    @Override
    public void bindText(TextView tv, OrderItem data) {
        tv.setText(R.string.JY_XD_ZHDD_1048);
        int color;
        color =  TradeOrderUtils.getSideColorDefault(tv.getContext(), data.placeOrder.action);
        iconView.setImageDrawable(new ColorDrawable(color));
    }
}
