/*
 * Event that carries a single nullable uuid string.
 */
package com.talvidor.commonmodule.event

class UuidEvent(val uuid: String?) {}
