/*
 * Shows one market index as a minute-chart cell. setData stores the item and hands its ticker to
 * the inherited chart layout, and a click on the cell opens that ticker's detail page through
 * JumpRouter.
 */
package com.talvidor.pad.market.item.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.minute.TickerMinuteChartLayout;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;

public class ItemPadMarketSimpleIndexView extends TickerMinuteChartLayout implements ItemView<PadMarketIndexItem> {
    private PadMarketIndexItem data;

    public ItemPadMarketSimpleIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Despite its name, updatePriceText only installs the click handler. It runs once, from
        // the constructor.
        updatePriceText();
    }

    private void updatePriceText() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setData has been called does nothing, because no item is stored
                // yet.
                if (data != null) {
                    JumpRouter.jump(v, getContext(), ActionCollection.tickerDetailUrl(new TickerData(data.ticker)));
                }
            }
        });
    }

    @Override
    public void setData(PadMarketIndexItem padMarketIndexItem) {
        this.data = padMarketIndexItem;
        // The item must be non-null, since its ticker field is read here.
        setTickerTuple(padMarketIndexItem.ticker);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int i) {

    }
}
