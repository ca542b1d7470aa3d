package com.talvidor.commonmodule.trade.tickerapi.view;

import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * The trade panel that a tablet ticker page shows beside its chart. The page keeps one panel per
 * status, asks it for its status to tell whether it can be reused, and hands it the prices tapped
 * on the chart.
 */
public abstract class BasePadTickerTradeContainerFragment<T extends MvpPresenter> extends PadBaseFragment<T> {

    /**
     * What the panel shows: 1 trade, 2 trade with a fixed broker, 3 open an account, 4 related
     * stocks of an index, 5 paper trade, 6 IPO order, 7 IPO order details.
     */
    public abstract int getFragmentStatus();

    /**
     * A price was tapped on the ticker page.
     */
    public abstract void onPriceClick2(String price);
}
