package com.talvidor.core.framework.service.services.order;

import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.order.bean.PendingOrder;

import java.util.List;

/**
 * Orders whose payment the server has not confirmed yet; each is removed once its check succeeds.
 */
public interface PendingOrderService extends BaseService {

    List<PendingOrder> getPendingOrders();

    void removeOrder(String orderId);
}
