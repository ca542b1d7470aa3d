/*
 * Renders one row of a holding's transaction list from a CashEditData. When tradeType is empty the
 * row is an ordinary trade: shares, price, computed money, and a type label whose text and color
 * depend on item.type. When tradeType is set the row shows a titled event and hides the money
 * column. The event text goes in the shares column for "Split" and in the price column otherwise.
 * All of setData runs in a try block that silently drops failures, which can leave the row partly
 * filled.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;

public class IShareDetailTradeView extends LinearLayout implements ItemView<CashEditData> {

    private View rootView;
    private TextView typeView;
    private TextView dateView;
    private TextView sharesView;
    private TextView priceView;
    private TextView moneyView;
    private Context context;

    public IShareDetailTradeView(Context context) {
        super(context);
        initViews(context);
        this.context = context;
    }

    public IShareDetailTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IShareDetailTradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.transaction_list_item, this);
        priceView = (TextView) findViewById(R.id.transaction_list_item_price);
        typeView = (TextView) findViewById(R.id.transaction_list_item_type);
        dateView = (TextView) findViewById(R.id.transaction_list_item_date);
        sharesView = (TextView) findViewById(R.id.transaction_list_item_shares);
        moneyView = (TextView) findViewById(R.id.transaction_list_item_money);
    }


    @Override
    public void setData(CashEditData item) {
        try {
            // Restores the money column first, because the event branch hides it and the same
            // instance may later be bound to an ordinary trade.
            moneyView.setVisibility(View.VISIBLE);
            dateView.setText(item.date);
            // Ordinary trades color shares, price and date with the c301 theme color, while the
            // event branch below uses c302.
            if (CollectionUtils.isEmpty(item.tradeType)) {
                sharesView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));
                priceView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));
                dateView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));

                sharesView.setText(CollectionUtils.isEmpty(item.amount) ? "--" : NumberUtils.formatNumber((Object) item.amount));
                // Money is price times amount, formatted to two decimals; for example, price
                // "10.5" and amount "4" give 42.0 before formatting. A missing or non-numeric
                // operand shows "--" here instead of ending the whole bind.
                try {
                    moneyView.setText(formatAmount("" + Double.parseDouble(item.priceString) * Double.parseDouble(item.amount)));
                } catch (Exception moneyEx) {
                    moneyView.setText("--");
                }
                priceView.setText(NumberUtils.formatNumber((Object) item.priceString));

                // Type 1 gets the first label and the color getChangeColor returns for a positive
                // change. Every other type gets the second label and the negative-change color.
                // The color is applied to both the label and the money.
                if (item.type == 1) {
                    typeView.setText(BaseApplication.getFormattedString(R.string.ZX_MNCC_1121_1024));
                    int color = ColorUtils.getChangeColor(context, 1);
                    typeView.setTextColor(color);
                    moneyView.setTextColor(color);
                } else {
                    typeView.setText(BaseApplication.getFormattedString(R.string.ZX_MNCC_1121_1025));
                    int color = ColorUtils.getChangeColor(context, -1);
                    typeView.setTextColor(color);
                    moneyView.setTextColor(color);
                }
            } else {
                typeView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c302));
                sharesView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c302));
                priceView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c302));
                dateView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c302));

                typeView.setText(item.tradeTitle);
                // The comparison is case-sensitive, so only the exact string "Split" takes this
                // branch.
                if (item.tradeType.equals("Split")) {
                    sharesView.setText(CollectionUtils.isEmpty(item.event) ? "--" : item.event);
                    priceView.setText("--");
                    moneyView.setVisibility(View.GONE);
                }else{
                    sharesView.setText( "--");
                    priceView.setText(CollectionUtils.isEmpty(item.event) ? "--" : item.event);
                    moneyView.setVisibility(View.GONE);
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Turns the string back into a double and formats it with the same 2 and 100000 arguments used
     * for other amounts in these views.
     */
    private String formatAmount(String num) {
        return NumberUtils.formatDecimal(Double.parseDouble(num), 2, 100000);
    }

    @Override
    public void setActionListener(ActionListener l) {

    }

    @Override
    public void setStyle(int style) {

    }


}
