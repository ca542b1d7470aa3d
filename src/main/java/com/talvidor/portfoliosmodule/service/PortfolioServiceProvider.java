package com.talvidor.portfoliosmodule.service;

import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;
import com.talvidor.core.framework.service.services.AlertService;

/**
 * Hands out the shared PortfolioServiceImpl for AlertService. Any other requested class gets null.
 */
@RegisterService(value = AlertService.class)
public class PortfolioServiceProvider implements ServiceFactory {
    @Override
    public BaseService getService(Class<? extends BaseService> service) {
        BaseService baseService = null;
        if (service == AlertService.class) {
            baseService = PortfolioServiceImpl.getInstance();
        }
        return baseService;
    }
}
