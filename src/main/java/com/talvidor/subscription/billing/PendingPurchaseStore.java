/*
 * Keeps purchases as JSON strings in a named preference store, one entry per order id, and reads
 * every entry back as a PendingOrder. The record side and the order side use the same keys, so
 * removeRecord and removeOrder delete the same entry.
 */
package com.talvidor.subscription.billing;

import android.text.TextUtils;

import com.talvidor.core.framework.service.services.order.OrderRecordService;
import com.talvidor.core.framework.service.services.order.PendingOrderService;
import com.talvidor.core.framework.service.services.order.bean.PendingOrder;
import com.talvidor.core.framework.service.services.order.bean.PurchaseRecord;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Store purchases kept on the device, by order id, until the server has checked their order:
 * GooglePayManager saves each finished purchase, and InappBillingJob sends the ones still kept to
 * the server at the next start.
 */
public class PendingPurchaseStore extends PreferenceStore implements OrderRecordService, PendingOrderService {
    private static final PendingPurchaseStore instance = new PendingPurchaseStore();

    public static PendingPurchaseStore getInstance() {
        return instance;
    }

    @Override
    protected String getStoreName() {
        return "subscription_pending_purchases";
    }

    @Override
    public void saveRecord(PurchaseRecord record) {
        // A record without an order id is dropped. Saving the same id again replaces the earlier
        // entry.
        if (record != null && !TextUtils.isEmpty(record.orderId)) {
            putString(record.orderId, JsonUtils.toJson(record));
        }
    }

    @Override
    public void removeRecord(String orderId) {
        remove(orderId);
    }

    @Override
    public List<PendingOrder> getPendingOrders() {
        List<PendingOrder> orders = new ArrayList<>();
        // Every stored value is parsed as a PendingOrder, whichever side wrote it. Values that
        // parse to null are skipped, and an empty store gives an empty list.
        for (Object record : getPreferences().getAll().values()) {
            PendingOrder order = JsonUtils.fromJson(String.valueOf(record), PendingOrder.class);
            if (order != null) {
                orders.add(order);
            }
        }
        return orders;
    }

    @Override
    public void removeOrder(String orderId) {
        // Same removal as removeRecord, by the same order-id key.
        remove(orderId);
    }
}
