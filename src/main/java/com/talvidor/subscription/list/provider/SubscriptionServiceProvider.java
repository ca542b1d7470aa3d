package com.talvidor.subscription.list.provider;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.annotation.RegisterService;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.ServiceFactory;
import com.talvidor.core.framework.service.services.order.OrderRecordService;
import com.talvidor.core.framework.service.services.order.PendingOrderService;
import com.talvidor.subscription.billing.PendingPurchaseStore;

/**
 * Registers ISubscriptionService implementation with RegisterService annotation, and the store of
 * purchases not yet checked (OrderRecordService, PendingOrderService)
 */
@RegisterService({ISubscriptionService.class, OrderRecordService.class, PendingOrderService.class})
public class SubscriptionServiceProvider implements ServiceFactory {

    @Override
    public BaseService getService(Class<? extends BaseService> serviceClass) {
        // Returns the shared SubscriptionServiceImpl for ISubscriptionService and the shared
        // purchase store for the two order services, and null for any other class. Every caller
        // receives the same instance.
        if (serviceClass == ISubscriptionService.class) {
            return SubscriptionServiceImpl.getInstance();
        } else if (serviceClass == OrderRecordService.class || serviceClass == PendingOrderService.class) {
            return PendingPurchaseStore.getInstance();
        }
        return null;
    }
}
