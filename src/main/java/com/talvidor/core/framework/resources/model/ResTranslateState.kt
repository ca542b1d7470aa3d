/*
 * Translation states of a string resource, each with its integer code.
 */
package com.talvidor.core.framework.resources.model

enum class ResTranslateState(val state: Int) {
    None(-1), ResOriginal(0), ChangeError(1), Translate(2)
}
