package com.talvidor.core.framework.baseui.model

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.networkapi.http.ApiFactoryBase
import com.talvidor.networkapi.http.ApiServiceFactory
import com.talvidor.networkapi.httpdns.DnsManager
import java.lang.reflect.ParameterizedType

/**
 * Holds the retrofit service S of a network class: created on first use from the factory that
 * [getApiFactory] gives, for the host that S's [HostTarget] names.
 */
abstract class ServiceHolder<S> {

    @get:JvmName("serviceValue")
    protected val service: S? by lazy { createService() }

    fun getService(): S? = service

    /**
     * The factory the service is created with; trade models use their own.
     */
    open fun getApiFactory(): ApiFactoryBase = ApiServiceFactory.getInstance()

    @Suppress("UNCHECKED_CAST")
    private fun createService(): S? {
        var cls: Class<*>? = javaClass
        while (cls != null && cls != ServiceHolder::class.java) {
            val type = cls.genericSuperclass
            if (type is ParameterizedType) {
                val arg = type.actualTypeArguments.firstOrNull()
                if (arg is Class<*> && arg.isInterface) {
                    val host = arg.getAnnotation(HostTarget::class.java)
                    return getApiFactory().createDnsService(
                        arg as Class<S>, DnsManager.getUrl(host?.type ?: HostConfig.ApiType.USERAPI)
                    )
                }
            }
            cls = cls.superclass
        }
        return null
    }
}
