/*
 * Binds the first (master) item of the OTO list. After the base bind, it pads the row by 6 dp on
 * every side when focused and clears the padding otherwise. Its bindText colours the title and
 * icon border by the order's side and fills the icon with a faint tint of that colour. It then
 * shows a label plus the position number, with the number bold and coloured.
 */
package com.talvidor.library.trade.order.talvidor.combination.oto;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationHolder;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItem;
import com.talvidor.library.trade.order.talvidor.combination.model.OrderItemPayload;
import com.talvidor.library.trade.util.TradeOrderUtils;

public class OTOFirstHolder extends BaseCombinationHolder {

    public OTOFirstHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Context context, OrderItem data, int position, boolean isFocus, OrderItemPayload payload) {
        // The base bind runs first, so the padding set below is what the row ends with.
        super.bind(context, data, position, isFocus, payload);
        if(isFocus) {
            // 6 dp is converted to pixels for the screen density, for example 18 px at density 3.
            int padding = ScreenUtils.dpToPx(context, 6.0f);
            itemView.setPadding(padding, padding, padding, padding);
        } else {
            // Clearing the padding matters because a row that was focused at an earlier bind would
            // otherwise stay padded when bound again unfocused.
            itemView.setPadding(0, 0, 0, 0);
        }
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
        // Ratio 0.04 is passed with the side colour, and the result is used as the icon's fill.
        int c = ThemeUtils.applyAlphaRatio(0.04f, color);
        iconView.setImageDrawable(new ColorDrawable(c));
        String text = String.format("%s%s", tv.getContext().getString(R.string.JY_XD_ZHDD_1039), num);
        SpannableString sp = new SpannableString(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        // Example: a 5-character label and position 1 give start 5 and end 6, so only "1" gets the
        // colour and bold spans.
        int start = text.indexOf(num);
        int end = start + num.length();
        sp.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
    }

}
