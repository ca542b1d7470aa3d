package com.talvidor.commonmodule.option.viewmodel;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The strike groups a strategy built for one expiration (or pair of expirations, for calendar and
 * diagonal spreads). OptionChainBuilder turns each into an OptionExpireGroupViewModel.
 */
public class ExpireDateStrategyGroup {
    public TickerOptionExpireDatePairBean mTickerOptionExpireDatePairBean;
    public final List<TickerStrategyGroupBean> mStrategyGroupList = new ArrayList<>();

    public ExpireDateStrategyGroup(TickerOptionExpireDatePairBean pairBean) {
        this.mTickerOptionExpireDatePairBean = pairBean;
    }
}
