/*
 * Declares an empty `EventHub` class with no members or behaviour.
 */
package com.talvidor.commonmodule.event

class EventHub
