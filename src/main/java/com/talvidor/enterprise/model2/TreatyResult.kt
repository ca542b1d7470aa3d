package com.talvidor.enterprise.model2

import java.io.Serializable

/**
 * describe：是否签署企业号协议
 */
data class TreatyResult(var hasTreaty:String): Serializable
