/*
 * Callback for a preset percentage pick, given as a string key and a fraction.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.view

interface PercentSelectListener {
    fun onPercentSelected(key: String, percent: Float)
}
