/*
 * Prefixes an EditText hint with one space unless it is blank or already holds a space.
 */
package com.talvidor.commonmodule.utils

import android.widget.EditText

/**智能填充hint*/
fun EditText.padHintWithSpace() {
    if (hint.isNullOrBlank()) return
    if (hint.contains(" ")) return

    hint = " $hint"
}
