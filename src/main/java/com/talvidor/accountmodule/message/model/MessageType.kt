/*
 * A Serializable holder for a numeric message type, so it can pass through Java serialization.
 */
package com.talvidor.accountmodule.message.model

import java.io.Serializable

class MessageType(val msgType: Int) : Serializable
