package com.talvidor.trade.account;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;
import com.talvidor.core.framework.service.services.paper.PaperService;

@RegisterService(value = {TradeService.class, PaperService.class})
public class TradeServiceProvider implements ServiceFactory {
    @Override
    public BaseService getService(Class<? extends BaseService> serviceClazz) {
        if (serviceClazz == TradeService.class) {
            // Each call creates a new adapter. Any class other than TradeService and PaperService gets null.
            return new TickerManagerAdapter();
        } else if (serviceClazz == PaperService.class) {
            return PaperServiceImpl.getInstance();
        }
        return null;
    }
}
