/*
 * A vertical list of the open orders for a position, with one item view per order. setOrders hides
 * the group for a null or empty list. Otherwise it adds a top divider, then each order's row, with
 * a thin separator between rows.
 */
package com.talvidor.library.broker.common.position.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.util.List;

public class TickerPositionOpenOrderGroupView extends LinearLayout {
    /**
     * Stored by init and used to build the divider, separator and item views in setOrders.
     */
    private Context context;

    public TickerPositionOpenOrderGroupView(Context context) {
        super(context);
        init(context);
    }

    public TickerPositionOpenOrderGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TickerPositionOpenOrderGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOrders(AccountInfo brokerAccount, List<Order2> orders) {
        if (CollectionUtils.isEmpty(orders)) {
            setVisibility(GONE);
            return;
        }
        View topLine = new View(context);
        // The top divider uses the nc101 theme colour and a height of dd08 pixels, across the full
        // width.
        topLine.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.nc101));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dd08));
        addView(topLine, params);

        int count = orders.size();
        for (int i = 0; i < count; i++) {
            Order2 order = orders.get(i);
            // Each row is a new TickerPositionOpenOrderItemView, bound to the shared account and
            // its own order before it is added.
            TickerPositionOpenOrderItemView view = new TickerPositionOpenOrderItemView(context);
            view.bind(brokerAccount, order);
            addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Separators go only between rows: 3 orders give separators after rows 0 and 1, none
            // after the last. Each is 1 pixel tall in the nc103 colour.
            if (i != count - 1) {
                View line = new View(context);
                line.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.nc103));
                addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
        }
    }
}
