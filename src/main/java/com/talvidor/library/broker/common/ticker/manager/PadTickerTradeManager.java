/*
 * Pad variant of TickerTradeManager that builds the pad trade container fragment, resolving a
 * default broker and running the order agreement check first. It reports every ticker as
 * supported.
 */
package com.talvidor.library.broker.common.ticker.manager;

import android.content.Context;

import com.talvidor.commonmodule.trade.tickerapi.view.BasePadTickerTradeContainerFragment;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.ticker.fragment.PadTickerTradeContainerFragment;

public class PadTickerTradeManager extends TickerTradeManager {

    public PadTickerTradeManager(String tickerId) {
        super(tickerId);
    }

    @Override
    public BasePadTickerTradeContainerFragment createFragment(Context context, int brokerId, TickerBase item,
                                                              String resetTag, int pageFlag) {
        // Any non-positive broker id, such as 0 or -1, is replaced by the registry's default
        // before the agreement check and fragment creation use it.
        if (brokerId <= 0) {
            brokerId = TickerManagerRegistry.getDefaultBrokerId();
        }
        prepareOrderTypes(context, brokerId);
        return PadTickerTradeContainerFragment.newInstance(brokerId, item, resetTag, pageFlag);
    }

    @Override
    public boolean isSupported(TickerBase item) {
        return true;
    }
}
