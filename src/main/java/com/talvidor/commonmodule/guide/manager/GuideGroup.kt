/*
 * Holds one named group's guide callbacks, keyed by guide key.
 */
package com.talvidor.commonmodule.guide.manager

internal class GuideGroup(val group: String, val callbacks: MutableMap<String, (String, String) -> Boolean>)
