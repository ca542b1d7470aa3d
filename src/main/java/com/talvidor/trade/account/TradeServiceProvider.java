/*
 * Service factory with the same mappings as TradeBaseServiceProvider, except that TradeService
 * resolves to a TickerManagerAdapter. That adapter sends trade, chart and clearing calls through
 * TickerManagerRegistry.
 */
package com.talvidor.trade.account;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;
import com.talvidor.core.framework.service.services.biometric.BiometricAuthService;
import com.talvidor.core.framework.service.services.paper.PaperService;
import com.talvidor.core.framework.service.services.trade.AccountService;

@RegisterService(value = {TradeService.class, PaperService.class, BiometricAuthService.class, AccountService.class})
public class TradeServiceProvider implements ServiceFactory {
    @Override
    public BaseService getService(Class<? extends BaseService> serviceClazz) {
        if (serviceClazz == TradeService.class) {
            // Each call creates a new adapter. Any class not registered above gets null.
            return new TickerManagerAdapter();
        } else if (serviceClazz == PaperService.class || serviceClazz == BiometricAuthService.class) {
            // PaperService and BiometricAuthService requests are both answered by
            // PaperServiceImpl.getInstance(), so one implementation serves both interfaces.
            return PaperServiceImpl.getInstance();
        } else if (serviceClazz == AccountService.class) {
            return AccountServiceImpl.getInstance();
        }
        return null;
    }
}
