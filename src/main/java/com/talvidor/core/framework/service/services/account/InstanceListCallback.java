/*
 * Single-method callback that hands back a list of BrokerAccount entries.
 */
package com.talvidor.core.framework.service.services.account;

import java.util.List;

/**
 * 接收交易实例列表的回调。
 */
public interface InstanceListCallback {
    void onResult(List<BrokerAccount> broker);
}
