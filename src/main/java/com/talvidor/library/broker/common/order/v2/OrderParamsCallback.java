/*
 * Single-method callback through which a caller receives a map of URL parameters as string
 * key/value pairs.
 */
package com.talvidor.library.broker.common.order.v2;

import java.util.Map;

public interface OrderParamsCallback {
    public void onParamsReady(Map<String, String> urlParams);
}
