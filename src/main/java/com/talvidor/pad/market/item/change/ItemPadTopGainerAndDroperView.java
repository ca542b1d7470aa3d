/*
 * A horizontal LinearLayout that creates one top gainers card and one top dropers card and gives
 * each the same layout weight. setData shows or hides each card by whether its model is present
 * and binds the ones that are. The click listeners and style are passed to both cards alike.
 */
package com.talvidor.pad.market.item.change;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.marketmodule.list.callback.CardTabClickListener;
import com.talvidor.marketmodule.list.view.dropers.ItemTopDropersView;
import com.talvidor.marketmodule.list.view.topgainers.ItemTopGainersView;

/**
 * The pad market card of view type 91: the region's top gainers card and top dropers card side
 * by side, each half as wide as the row. A half whose card is missing is hidden.
 */
public class ItemPadTopGainerAndDroperView extends LinearLayout implements ItemView<MarketTopChangeViewModel> {
    private ItemTopGainersView gainersView;
    private ItemTopDropersView dropersView;

    public ItemPadTopGainerAndDroperView(Context context) {
        super(context);
        initView(context);
    }

    public ItemPadTopGainerAndDroperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        gainersView = new ItemTopGainersView(context);
        dropersView = new ItemTopDropersView(context);
        // With zero width and weight 1 each, the two cards split the row evenly. If one is GONE it
        // takes no share, and the other fills the whole row.
        addView(gainersView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(dropersView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * A tab tapped in either card is passed to the listener.
     */
    public void setOnCardTabClickListener(CardTabClickListener listener) {
        gainersView.setOnCardTabClickListener(listener);
        dropersView.setOnCardTabClickListener(listener);
    }

    @Override
    public void setData(MarketTopChangeViewModel data) {
        // A null model leaves both cards as they were last bound.
        if (data == null) {
            return;
        }
        gainersView.setVisibility(data.mMarketTopGainersViewModel != null ? View.VISIBLE : View.GONE);
        if (data.mMarketTopGainersViewModel != null) {
            gainersView.setData(data.mMarketTopGainersViewModel);
        }
        dropersView.setVisibility(data.mMarketTopDropersViewModel != null ? View.VISIBLE : View.GONE);
        if (data.mMarketTopDropersViewModel != null) {
            dropersView.setData(data.mMarketTopDropersViewModel);
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
        gainersView.setActionListener(listener);
        dropersView.setActionListener(listener);
    }

    @Override
    public void setStyle(int style) {
        gainersView.setStyle(style);
        dropersView.setStyle(style);
    }
}
