/*
 * Builds the `service` instance when the object is constructed. It takes the first type argument
 * of the nearest generic superclass, looking up to three levels above the concrete class. It reads
 * that interface's `HostTarget` annotation to pick a host, with `USERAPI` as the default. It then
 * asks `apiFactory` to create the service for the URL that `DnsManager` returns.
 */
package com.talvidor.core.framework.baseui.model

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.networkapi.http.ApiFactoryBase
import com.talvidor.networkapi.http.ApiServiceFactory
import com.talvidor.networkapi.httpdns.DnsManager
import java.lang.reflect.ParameterizedType

open class BaseCoroutineNetWorkModel<S : Any?> {
    protected var service: S? = null
        private set

    protected open val apiFactory: ApiFactoryBase
        get() = ApiServiceFactory.getInstance()

    init {
        initService()
    }

    private fun initService() {
        // If the direct superclass is not parameterized, the search moves one or two levels
        // further up to reach a declaration that carries the type argument.
        var t = javaClass.genericSuperclass
        if (t is Class<*>) {
            // 尝试再找一层
            t = javaClass.superclass?.genericSuperclass
            if (t is Class<*>) {
                // 找到最后一层
                t = javaClass.superclass!!.superclass?.genericSuperclass
            }
        }
        if (t is ParameterizedType) {
            val types = t.actualTypeArguments
            // The service is created only when the argument is a concrete class; otherwise
            // `service` stays null.
            if (types.isNotEmpty() && types[0] is Class<*>) {
                val classType = types[0] as Class<S>
                val hostAnnotation: HostTarget? = classType.getAnnotation(HostTarget::class.java)
                service = this.apiFactory.createDnsService(classType, DnsManager.getUrl(hostAnnotation?.type ?: HostConfig.ApiType.USERAPI))
            }
        }
    }
}
