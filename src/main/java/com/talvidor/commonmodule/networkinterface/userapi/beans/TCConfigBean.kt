/*
 * Carries a config response whose data maps switch names to Boolean flags, with a default for
 * every field.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCConfigBean @JvmOverloads constructor(
    val success: Boolean = false,
    val code: String = "",
    val data: ConfigData = ConfigData()
) : Serializable {

    data class ConfigData @JvmOverloads constructor(
        val version: String = "",
        @SerializedName("switchers")
        val configMag: Map<String, Boolean> = mutableMapOf()
    ) : Serializable
}
