package com.talvidor.commonmodule.views.edittext

/**
 * Told when an edit would make the text longer than the filter allows.
 */
interface LengthListener {
    fun onLengthExceeded(maxLength: Int, length: Int)
}
