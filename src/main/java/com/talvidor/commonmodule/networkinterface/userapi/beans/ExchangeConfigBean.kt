/*
 * Serializable pair of feature flags, insights and education, each false unless set.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

import java.io.Serializable

data class ExchangeConfigBean(
    val insights: Boolean = false,
    val education: Boolean = false
) : Serializable
