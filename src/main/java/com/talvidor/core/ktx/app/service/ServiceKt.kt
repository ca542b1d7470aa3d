@file:JvmName("ServiceKt")

package com.talvidor.core.ktx.app.service

import com.talvidor.core.framework.service.BaseService
import com.talvidor.core.framework.service.ServiceRegistry

/**
 * Returns null when the registry holds no service for cls.
 */
fun <T : BaseService> getService(cls: Class<T>): T? {
    return ServiceRegistry.getInstance().getService(cls)
}

/**
 * The same, with the service named by its type: getService<LoginService>().
 */
inline fun <reified T : BaseService> getService(): T? = getService(T::class.java)
