package com.talvidor.core.ktx.app.cache

import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.service

/**
 * 以当前用户名作为前缀拼接key，取不到用户名时返回原key
 */
fun prefixKey(rawKey: String): String = LoginService::class.java.service()?.getUsername()?.let {
    "${it}_$rawKey"
} ?: rawKey

/**
 * 以当前用户名作为前缀拼接key，取不到用户名时前缀为空
 */
fun String.keyWithPrefix(): String = "${LoginService::class.java.service()?.getUsername().orEmpty()}_$this"
