/*
 * Renders one price-level row of a trade breakdown: the price, the buy, sell and total volumes,
 * the ratio as a percentage, and a three-part proportion bar. Every constructor calls initView,
 * which inflates the row layout into this view, and setData fills the row from a PriceVolumeItem
 * each time it is bound.
 */
package com.talvidor.ticker.detailsub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.ProportionView;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.VolumeFormatter;
import com.talvidor.ticker.common.viewmodel.PriceVolumeItem;

public class TradeContentView extends LinearLayout implements ItemView<PriceVolumeItem> {

    private TextView price;
    private TextView buyValue;
    private TextView sellValue;
    private TextView volumeValue;
    private TextView proportion;
    private ProportionView proportionView;

    public TradeContentView(Context context) {
        super(context);
        initView(context);
    }

    public TradeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.trade_item_content, this);

        price = (TextView) view.findViewById(R.id.tv_price);
        buyValue = (TextView) view.findViewById(R.id.tv_buy_value);
        sellValue = (TextView) view.findViewById(R.id.tv_sell_value);
        volumeValue = (TextView) view.findViewById(R.id.tv_volume_value);
        proportion = (TextView) view.findViewById(R.id.tv_proportion);
        proportionView = (ProportionView) view.findViewById(R.id.rl_proportion);

    }


    @Override
    public void setStyle(int skinStyle) {

    }

    @Override
    public void setData(PriceVolumeItem data) {
        price.setText(data.price);
        // Each volume passes through VolumeFormatter and then NumberUtils.formatOrDefault, with
        // "--" as the default.
        buyValue.setText(NumberUtils.formatOrDefault(VolumeFormatter.format(data.buyVolume),"--",1));
        sellValue.setText(NumberUtils.formatOrDefault(VolumeFormatter.format(data.sellVolume),"--",1));
        volumeValue.setText(NumberUtils.formatOrDefault(VolumeFormatter.format(data.tVolume),"--",1));

        // Buy and sell always take the change colours for +1 and -1, while the price follows the
        // item's own priceColorValue.
        buyValue.setTextColor(ColorUtils.getChangeColor(getContext(), 1));
        sellValue.setTextColor(ColorUtils.getChangeColor(getContext(), -1));
        price.setTextColor(ColorUtils.getChangeColor(getContext(), data.priceColorValue));

        // When parseDouble returns null the ratio shows "--"; otherwise it is scaled to percent,
        // so 0.25 becomes 25 before formatting and gets a "%" suffix.
        Double ratioValue =  ColorUtils.parseDouble(data.ratio);
        proportion.setText(ratioValue == null? "--" : ColorUtils.formatNumber(ratioValue * 100)+"%");
        // Each segment is one side's volume measured against maxVolume, because the tVolume terms
        // cancel. With tVolume 50, maxVolume 100, buy 30 and sell 15, the segments are 0.3, 0.15
        // and 0.05, adding up to 0.5, the row's total against maxVolume.
        float buyRatio = (float) ((data.tVolume / data.maxVolume) * (data.buyVolume / data.tVolume));
        float sellRatio = (float) ((data.tVolume / data.maxVolume) * (data.sellVolume / data.tVolume));
        float restRatio = (float) ((data.tVolume / data.maxVolume) * ((data.tVolume-data.buyVolume-data.sellVolume) / data.tVolume));
        proportionView.setRatios(buyRatio, sellRatio,restRatio);

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }
}
