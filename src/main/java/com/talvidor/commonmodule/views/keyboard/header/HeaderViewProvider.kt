/*
 * Callback giving PriceKeyboardPopup an optional header view; a null return adds nothing.
 */
package com.talvidor.commonmodule.views.keyboard.header

import android.content.Context
import android.view.View

interface HeaderViewProvider {
    fun createHeadView(context: Context): View?
}
