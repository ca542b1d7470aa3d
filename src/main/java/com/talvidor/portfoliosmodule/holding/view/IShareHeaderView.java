/*
 * Renders the top quote line of a holding: name, current price, price change and percent change.
 * setData formats each value from HoldingDetailInfo, then calls setIncreaseTextColor, which colors
 * the change, the percent and the price by the sign of the percent change. setData has no try
 * block, so a non-numeric percent string throws out of it.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.HoldingDetailInfo;

public class IShareHeaderView extends LinearLayout implements ItemView<HoldingDetailInfo> {

    private TextView symbolView;
    private TextView priceView;
    private TextView increaseView;
    private TextView increasePercentView;
    private Context context;

    public IShareHeaderView(Context context) {
        super(context);
        initViews(context);
        this.context = context;
    }

    public IShareHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IShareHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_transaction_top, this);
        symbolView = (TextView) findViewById(R.id.tv_symbol);
        priceView = findViewById(R.id.tv_price);
        increaseView = (TextView) findViewById(R.id.tv_increase);
        increasePercentView = (TextView) findViewById(R.id.tv_increase_percent);
    }

    @Override
    public void setData(HoldingDetailInfo item) {
        Double priceD = ColorUtils.parseDouble(item.priceString);
        priceView.setText(NumberUtils.formatValue(priceD));
        // Falls back to symbolName when tickerName is empty.
        symbolView.setText(CollectionUtils.isEmpty(item.tickerName) ? item.symbolName : item.tickerName);

        String amount = TextUtils.isEmpty(item.increasePriceString) ? "--" : item.increasePriceString;
        String highSign = NumberUtils.toDouble(item.increasePriceString) > 0 ? "+" : "";

        String amountString = (highSign + amount);

        String percentString = item.increasePercentString;

        increaseView.setText(amountString);
        increasePercentView.setText(formatPercent(percentString));
        setIncreaseTextColor(item);
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }
    /**
     * Uses the same rounding as the detail header: the ratio times 10000 is rounded and divided by
     * 100, so "-0.0125" becomes "-1.25%". Empty input yields an empty string.
     */
    private String formatPercent(String values) {
        if(CollectionUtils.isEmpty(values)) return "";
        return Double.parseDouble(values) > 0 ? "+" + (double) Math.round(Double.parseDouble(values) * 10000) / 100 + "%" : (double) Math.round(Double.parseDouble(values) * 10000) / 100 + "%";
    }

    /**
     * A null item gets the no-change color. Otherwise the percent string alone decides the color,
     * so the price takes the same color as the change.
     */
    public void setIncreaseTextColor(HoldingDetailInfo item){
        int currentColor = 0;
        if(item == null){
            currentColor = ColorUtils.getChangeColor(context,0);
        }else{
            Double percentIncrease = NumberUtils.toDouble(item.increasePercentString);
            currentColor = ColorUtils.getChangeColor(context,percentIncrease);
        }
        increaseView.setTextColor(currentColor);
        increasePercentView.setTextColor(currentColor);
        priceView.setTextColor(currentColor);
    }
}
