/*
 * The closed set of page states a screen renders: a message, an error carrying a retry callback,
 * success with paging flags, or loading.
 */
package com.talvidor.core.framework.model

sealed class PageRequestState {
    class MessageState(val message: String = "") : PageRequestState()
    class ErrorState(private val code: Int = -1, val message: String = "", val retry: () -> Unit) :
        PageRequestState()

    class SuccessState(val isFirst: Boolean = true, val hasMore: Boolean = true) :
        PageRequestState()

    class LoadingState(val message: String = "") : PageRequestState()
}
