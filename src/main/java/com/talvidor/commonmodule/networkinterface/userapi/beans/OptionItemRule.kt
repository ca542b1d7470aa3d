/*
 * Holds one alert rule as a Gson-mapped, Serializable value.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

import com.google.gson.annotations.Expose

import java.io.Serializable
import java.math.BigDecimal

data class OptionItemRule(
    @Expose val active: String?,
    @Expose val alertId: Long,
    @Expose val field: String?,
    @Expose val remark: String?,
    @Expose val timestamp: Long,
    @Expose val type: String?,
    @Expose val value: BigDecimal?
) : Serializable
