package com.talvidor.accountmodule.alert.common.event

/**
 * Posted on the EventBus when alerts or alert settings change. switches holds the changed
 * settings switches (key to on/off) when a settings screen posts it; an alert edit posts none.
 */
class AlertChangeEvent(val switches: Map<String, Boolean>? = null)
