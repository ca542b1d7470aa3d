/*
 * A single page result with first-page and has-more flags; `data` may be null.
 */
package com.talvidor.core.framework.baseui.model

class PagedData<DATA : Any>(
    val isFirst: Boolean,
    val hasMore: Boolean,
    val data: DATA?,
)
