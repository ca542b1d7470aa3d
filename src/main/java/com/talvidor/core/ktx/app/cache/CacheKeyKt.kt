package com.talvidor.core.ktx.app.cache

import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService

/**
 * 以当前用户名作为前缀拼接key，取不到用户名时返回原key
 */
fun prefixKey(rawKey: String): String = getService(LoginService::class.java)?.getUsername()?.let {
    "${it}_$rawKey"
} ?: rawKey

/**
 * 以当前用户名作为前缀拼接key，取不到用户名时前缀为空
 */
fun String.keyWithPrefix(): String = "${getService(LoginService::class.java)?.getUsername().orEmpty()}_$this"
