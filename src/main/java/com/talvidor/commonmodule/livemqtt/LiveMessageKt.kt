/*
 * Converts an incoming MQTT message into a LiveMessage. The payload is parsed as a protobuf
 * IMMessage and its fields are copied over. Its data string is then parsed again as JSON to fill
 * type and value. Any exception yields null.
 */
@file:JvmName("LiveMessageKt")

package com.talvidor.commonmodule.livemqtt

import com.talvidor.grpc.im.IMMessageRPC
import com.talvidor.networkapi.logging.JsonUtils
import org.eclipse.paho.client.mqttv3.MqttMessage

fun MqttMessage?.parseLiveMessage(): LiveMessage? {
    try {
        // A null message is parsed as an empty payload rather than rejected up front.
        val imMessage = IMMessageRPC.IMMessage.parseFrom(this?.payload ?: ByteArray(0))
        val liveMqttMessage = JsonUtils.fromJson<LiveMqttMessage>(imMessage.data, LiveMqttMessage::class.java)
        val message = LiveMessage().apply {
            this.id = imMessage.id
            this.topic = imMessage.topic
            this.sendId = imMessage.sendId
            this.receiverId = imMessage.receiverId
            this.reqId = imMessage.reqId
            this.msgType = imMessage.msgType
            this.data = imMessage.data
            this.status = imMessage.status
            this.createTime = imMessage.createTime
            this.name = imMessage.name
            this.avatar = imMessage.avatar

            // If the JSON parse gives null, type becomes -1 and value becomes empty.
            this.type = liveMqttMessage?.type ?: -1
            this.value = liveMqttMessage?.value ?: ""
        }
        return message
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
