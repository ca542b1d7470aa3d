/*
 * Callback receiving a filter rule together with its minimum and maximum bounds as strings.
 */
package com.talvidor.option.unusual.detail.filter

interface UnusualOptionFilterListener {
    fun onFilterChanged(rule: String, min: String, max: String)
}
