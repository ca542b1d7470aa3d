/*
 * Binds the trailing OTO row, which reports itself as not deletable. It applies the same focus
 * padding as the first holder: 6 dp when focused, none otherwise. Its bindText shows a fixed label
 * with no position number and fills the icon with the solid side colour. It leaves the title
 * colour and icon border as they are.
 */
package com.talvidor.library.trade.order.talvidor.combination.oto;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationHolder;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItem;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItemPayload;
import com.talvidor.library.trade.util.TradeOrderUtils;

public class OTOSecondHolder extends BaseCombinationHolder {

    public OTOSecondHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Context context, OrderItem data, int position, boolean isFocus, OrderItemPayload payload) {
        super.bind(context, data, position, isFocus, payload);
        if(isFocus) {
            // 6 dp is converted to pixels for the current density before it is applied.
            int padding = ScreenUtils.dpToPx(context, 6.0f);
            itemView.setPadding(padding, padding, padding, padding);
        } else {
            itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean isDeletable() {
        // Always returns false, so this row reports itself as not deletable to whatever in the
        // base class checks it.
        return false;
    }

    @Override
    public void bindText(TextView tv, OrderItem data) {
        // The label is a fixed resource, so this row shows no position number.
        tv.setText(R.string.JY_XD_ZHDD_1048);
        int color;
        color =  TradeOrderUtils.getSideColorDefault(tv.getContext(), data.placeOrder.action);
        // The icon gets the full side colour, not the faint tint used on the first row.
        iconView.setImageDrawable(new ColorDrawable(color));
    }
}
