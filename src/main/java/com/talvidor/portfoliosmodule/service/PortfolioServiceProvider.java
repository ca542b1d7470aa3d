package com.talvidor.portfoliosmodule.service;

import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;
import com.talvidor.core.framework.service.services.AlertService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.refresh.RefreshService;

/**
 * Hands out the shared PortfolioServiceImpl for AlertService and the watchlists kept on the device
 * for PortfolioService and RefreshService. Any other requested class gets null.
 */
@RegisterService(value = {AlertService.class, PortfolioService.class, RefreshService.class})
public class PortfolioServiceProvider implements ServiceFactory {
    @Override
    public BaseService getService(Class<? extends BaseService> service) {
        BaseService baseService = null;
        if (service == AlertService.class) {
            baseService = PortfolioServiceImpl.getInstance();
        } else if (service == PortfolioService.class || service == RefreshService.class) {
            baseService = LocalPortfolioService.getInstance();
        }
        return baseService;
    }
}
