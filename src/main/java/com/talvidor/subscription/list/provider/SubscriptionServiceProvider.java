package com.talvidor.subscription.list.provider;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;

/**
 * Registers ISubscriptionService implementation with RegisterService annotation
 */
@RegisterService(ISubscriptionService.class)
public class SubscriptionServiceProvider implements ServiceFactory {

    @Override
    public BaseService getService(Class<? extends BaseService> serviceClass) {
        // Returns the shared SubscriptionServiceImpl for ISubscriptionService only, and null for
        // any other class. Every caller receives the same instance.
        if (serviceClass == ISubscriptionService.class) {
            return SubscriptionServiceImpl.getInstance();
        }
        return null;
    }
}
