/*
 * Load outcome for paged data: `Idle` before any result, then `Error` or `Success`, each carrying
 * first-page and has-more flags.
 */
package com.talvidor.core.framework.baseui.model

sealed class LoadState {
    object Idle : LoadState()
    class Error(val code: Int, val msg: String, val isFirst: Boolean, val hasMore: Boolean) : LoadState()
    class Success(
        val isFirst: Boolean,
        val hasMore: Boolean,
        val data: Any?
    ) : LoadState()
}
