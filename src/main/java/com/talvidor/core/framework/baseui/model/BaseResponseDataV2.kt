/*
 * Mutable result record for a model request: a response code that defaults to 1, a prompt, and
 * empty and paging flags.
 */
package com.talvidor.core.framework.baseui.model

data class BaseResponseDataV2 @JvmOverloads constructor(
    var model: BaseModel<*>? = null,
    var responseCode: Int = 1,
    var prompt: String? = null,
    var isEmpty: Boolean = false,
    var isFirstPage: Boolean = false,
    var hasNextPage: Boolean = false
) {
}
