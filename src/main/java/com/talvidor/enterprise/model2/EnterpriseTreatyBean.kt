package com.talvidor.enterprise.model2

import java.io.Serializable

/**
 * describe：企业号协议
 */
data class EnterpriseTreatyBean(
    // 是签署企业号协议
    var hasTreaty: Boolean = false,
    // 企业号协议内容
    var treaty: String = "",
    // 企业号协议版本
    var treatyVer: String = ""
): Serializable
