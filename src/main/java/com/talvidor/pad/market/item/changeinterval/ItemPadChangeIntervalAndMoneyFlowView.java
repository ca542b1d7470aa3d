package com.talvidor.pad.market.item.changeinterval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.marketmodule.list.view.moneyflow.ItemMoneyFlowChartView;

/**
 * The pad market card of view type 90: the region's change-interval ("adSpread") card and its
 * money-flow ("netInflow") chart in one row. Only the money-flow chart has a card view in the
 * tree; it is hidden while the region has no netInflow card.
 */
public class ItemPadChangeIntervalAndMoneyFlowView extends LinearLayout implements ItemView<MarketChangeIntervalViewModel> {
    private ItemMoneyFlowChartView moneyFlowView;

    public ItemPadChangeIntervalAndMoneyFlowView(Context context) {
        super(context);
        initView(context);
    }

    public ItemPadChangeIntervalAndMoneyFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        moneyFlowView = new ItemMoneyFlowChartView(context);
        addView(moneyFlowView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * The list passes the screen orientation: 1 (portrait) stacks the parts, any other value puts
     * them side by side.
     */
    public void updateInterval(int interval) {
        setOrientation(interval == 1 ? VERTICAL : HORIZONTAL);
        LayoutParams params = (LayoutParams) moneyFlowView.getLayoutParams();
        params.width = interval == 1 ? LayoutParams.MATCH_PARENT : 0;
        moneyFlowView.setLayoutParams(params);
    }

    @Override
    public void setData(MarketChangeIntervalViewModel data) {
        if (data == null) {
            return;
        }
        moneyFlowView.setVisibility(data.mMoneyFlowChartViewModel != null ? View.VISIBLE : View.GONE);
        if (data.mMoneyFlowChartViewModel != null) {
            moneyFlowView.setData(data.mMoneyFlowChartViewModel);
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
        moneyFlowView.setActionListener(listener);
    }

    @Override
    public void setStyle(int style) {
        moneyFlowView.setStyle(style);
    }
}
