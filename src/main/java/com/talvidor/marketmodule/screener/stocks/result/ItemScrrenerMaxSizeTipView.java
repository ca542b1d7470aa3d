/*
 * List item view that shows one line of text from the inflated layout. It implements ItemView but
 * ignores setData, setStyle and setActionListener, so its text comes only from the setText
 * overloads.
 */
package com.talvidor.marketmodule.screener.stocks.result;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.position.model.HkTipData;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.marketmodule.R;

public class ItemScrrenerMaxSizeTipView extends LinearLayout implements ItemView<HkTipData> {

    private TextView infoView;

    public ItemScrrenerMaxSizeTipView(Context context) {
        super(context);
        initView(context);
    }

    public ItemScrrenerMaxSizeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemScrrenerMaxSizeTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_screener_rule_result_max_size_layout, this);
        infoView = findViewById(R.id.tv_info);
    }

    /**
     * Takes a string resource id; the overload below takes literal text.
     */
    public void setText(int resId) {
        infoView.setText(resId);
    }

    public void setText(String text) {
        infoView.setText(text);
    }

    /**
     * The bound data is not used, so binding leaves any text set earlier through setText
     * unchanged.
     */
    @Override
    public void setData(HkTipData data) {

    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }
}
