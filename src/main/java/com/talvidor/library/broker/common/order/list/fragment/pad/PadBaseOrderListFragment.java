/*
 * Supplies pad-styled popups for the order list's date, status, action and market filters by
 * overriding the four popup factory methods of BaseOrderListFragment; all other list behaviour
 * comes from the base fragment.
 */
package com.talvidor.library.broker.common.order.list.fragment.pad;

import com.talvidor.library.broker.common.order.list.date.OrderActionFilterPopup;
import com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup;
import com.talvidor.library.broker.common.order.list.date.OrderMarketFilterPopup;
import com.talvidor.library.broker.common.order.list.date.OrderStatusFilterPopup;
import com.talvidor.library.broker.common.order.list.filter.pad.OrderActionFilterPadPopup;
import com.talvidor.library.broker.common.order.list.filter.pad.OrderDateFilterPadPopup;
import com.talvidor.library.broker.common.order.list.filter.pad.OrderMarketFilterPadPopup;
import com.talvidor.library.broker.common.order.list.filter.pad.OrderStatusFilterPadPopup;
import com.talvidor.library.broker.common.order.list.fragment.BaseOrderListFragment;

/**
 * The order list on a pad: the phone list with the pad's filter popups.
 */
public abstract class PadBaseOrderListFragment extends BaseOrderListFragment {

    /**
     * Each factory builds a new popup from the fragment's current context on every call.
     */
    @Override
    protected OrderDateFilterPopup createDatePopup() {
        return new OrderDateFilterPadPopup(getContext());
    }

    @Override
    protected OrderStatusFilterPopup createStatusPopup() {
        return new OrderStatusFilterPadPopup(getContext());
    }

    @Override
    protected OrderActionFilterPopup createActionPopup() {
        return new OrderActionFilterPadPopup(getContext());
    }

    @Override
    protected OrderMarketFilterPopup createMarketPopup() {
        return new OrderMarketFilterPadPopup(getContext());
    }
}
