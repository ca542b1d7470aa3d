package com.talvidor.library.tradenetwork.bean.summary;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to cancelling several orders at once: one result per order.
 */
public class CancelAllResult implements Serializable {
    public List<ItemResult> results;

    public static class ItemResult implements Serializable {
        public String orderId;
        public boolean success;
    }
}
