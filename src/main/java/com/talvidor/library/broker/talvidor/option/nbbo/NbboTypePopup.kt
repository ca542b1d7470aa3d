/*
 * Supplies a string list popup whose rows use one fixed item layout, with no behaviour beyond
 * choosing that layout.
 */
package com.talvidor.library.broker.talvidor.option.nbbo

import android.content.Context
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.overlay.SimpleListPopup

class NbboTypePopup(context: Context) : SimpleListPopup<String>(context) {

    override fun getLayoutRes(): Int {
        return R.layout.item_talvidor_popup_base_simple_layout_12
    }
}
