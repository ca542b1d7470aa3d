package com.talvidor.trade.account;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;

@RegisterService(value = TradeService.class)
public class TradeServiceProvider implements ServiceFactory {
    @Override
    public BaseService getService(Class<? extends BaseService> serviceClazz) {
        if (serviceClazz == TradeService.class) {
            // Each call creates a new adapter. Any class other than TradeService gets null.
            return new TickerManagerAdapter();
        }
        return null;
    }
}
