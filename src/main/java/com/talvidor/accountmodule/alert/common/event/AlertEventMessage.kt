package com.talvidor.accountmodule.alert.common.event

/**
 * Posted on the EventBus with each quote of the ticker whose alerts are being edited: key is its
 * price (close), value its previous close.
 */
class AlertEventMessage(val key: String?, val value: String?, crypto: Boolean?) {
    /**
     * A quote whose crypto flag is not known yet counts as not crypto.
     */
    val isCrypto: Boolean = crypto == true
}
