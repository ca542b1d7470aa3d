/*
 * A list item view that inflates view_market_fund_tip into itself and keeps a reference to the tip
 * text view. It joins the list framework through the ItemView contract for FundHintViewModel, and
 * every constructor runs the same setup.
 */
package com.talvidor.marketmodule.list.view.fund;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.FundHintViewModel;

public class ItemMarketFundTipView extends LinearLayout implements ItemView<FundHintViewModel> {

    private TextView tipInfoView;

    public ItemMarketFundTipView(Context context) {
        super(context);
        initView(context);
    }

    public ItemMarketFundTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemMarketFundTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation attaches the layout to this view, so the lookup has to come after it. The cast
     * requires tv_fund_tips_info to be a TextView.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_market_fund_tip, this);
        tipInfoView = (TextView) findViewById(R.id.tv_fund_tips_info);
    }

    @Override
    public void setData(FundHintViewModel data) {

    }

    @Override
    public void setStyle(int styleId) {

    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }
}
