package com.talvidor.marketmodule.list.callback;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

/**
 * Told which market card had its title row tapped.
 */
public interface CardTopClickListener {
    void onCardTopClick(CommonBaseMarketViewModel item);
}
