/*
 * Base for models whose service comes from ServiceHolder, built through the API factory from
 * TradeApiClientAlt.fallbackToHttp1().
 */
package com.talvidor.library.tradenetwork

import com.talvidor.core.framework.baseui.model.ServiceHolder
import com.talvidor.networkapi.http.ApiFactoryBase

abstract class BaseNetWorkModel<S> : ServiceHolder<S>() {

    override fun getApiFactory(): ApiFactoryBase {
        return TradeApiClientAlt.fallbackToHttp1()
    }

}
