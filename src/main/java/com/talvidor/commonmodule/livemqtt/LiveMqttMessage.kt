package com.talvidor.commonmodule.livemqtt

import java.io.Serializable

/**
 * The content of a live room message: what kind it is (type) and its text or payload (value).
 */
data class LiveMqttMessage(
    var type: Int = 0,
    var value: String = ""
) : Serializable
