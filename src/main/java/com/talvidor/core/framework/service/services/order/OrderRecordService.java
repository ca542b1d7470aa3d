package com.talvidor.core.framework.service.services.order;

import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.order.bean.PurchaseRecord;

/**
 * Local records of store purchases, kept until the server has checked their order.
 */
public interface OrderRecordService extends BaseService {

    void saveRecord(PurchaseRecord record);

    void removeRecord(String orderId);
}
