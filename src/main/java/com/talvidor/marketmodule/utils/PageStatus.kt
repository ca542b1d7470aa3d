/*
 * Models a page as loading, idle, empty or failed with a message.
 */
package com.talvidor.marketmodule.utils

sealed class PageStatus {
    object Loading : PageStatus()
    object Idle : PageStatus()
    object Empty : PageStatus()
    data class Error(val msg: String) : PageStatus()
}
