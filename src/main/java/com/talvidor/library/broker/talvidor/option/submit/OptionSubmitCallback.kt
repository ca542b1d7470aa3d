package com.talvidor.library.broker.talvidor.option.submit

import android.graphics.Bitmap

/**
 * Told when an option order has been placed: a picture of the confirmation (for sharing), the
 * side, what was bought or sold (the option or the strategy), the quantity and the serial id.
 * A combo order sends only the id.
 */
fun interface OptionSubmitCallback {
    fun onSubmitSuccessful(snapshot: Bitmap?, side: String?, amount: String?, quantity: String?, serialId: String?)
}
