/*
 * Renders the title row of an OTOCO list item. It colours the inherited title and icon border by
 * the order's side, then shows a label followed by the item's position. The position number alone
 * is drawn bold in the side colour.
 */
package com.talvidor.library.trade.order.talvidor.combination.otoco;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationHolder;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItem;
import com.talvidor.library.trade.util.TradeOrderUtils;

public class OTOCOItemHolder extends BaseCombinationHolder {

    public OTOCOItemHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bindText(TextView tv, OrderItem data) {
        // Returns without touching any view when the item, its order, the view or its context is
        // missing.
        if(data == null || data.placeOrder == null || tv == null || tv.getContext() == null) {
            return;
        }

        String num = String.valueOf(data.getPosition());

        int color;
        color =  TradeOrderUtils.getSideColorDefault(tv.getContext(), data.placeOrder.action);
        titleView.setTextColor(color);
        iconView.setBorderColor(color);
        // The label resource here is the same one the OTO first holder uses.
        String text = String.format("%s%s", tv.getContext().getString(R.string.JY_XD_ZHDD_1039), num);
        SpannableString sp = new SpannableString(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        // Example: a 4-character label and position 3 give start 4 and end 5, so the spans cover
        // only "3".
        int start = text.indexOf(num);
        int end = start + num.length();
        sp.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
    }
}
