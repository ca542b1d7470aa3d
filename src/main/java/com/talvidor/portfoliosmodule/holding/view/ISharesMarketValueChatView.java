/*
 * Wraps a MarketValueRatioLinearLayout as a list item. setData shows that layout and hands it the
 * data's tradeList to draw; the action listener and style are ignored.
 */
package com.talvidor.portfoliosmodule.holding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;

public class ISharesMarketValueChatView extends LinearLayout implements ItemView<CashEditData> {

    private MarketValueRatioLinearLayout valueRootLayout;
    private Context context;

    public ISharesMarketValueChatView(Context context) {
        super(context);
        this.initView(context);
        this.context = context;
    }

    public ISharesMarketValueChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ISharesMarketValueChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Runs from every constructor and assigns the context itself; the inflated layout must hold
     * market_value_root as a MarketValueRatioLinearLayout or the cast fails.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.item_shares_marketvaluechat_layout, this);
        valueRootLayout = (MarketValueRatioLinearLayout) findViewById(R.id.market_value_root);
    }

    @Override
    public void setData(CashEditData data) {
        // Visibility is set on every bind, so an earlier hiding of the layout is undone.
        valueRootLayout.setVisibility(VISIBLE);
        valueRootLayout.setupData(data.tradeList);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }

}
