/*
 * A selection layout over expiry-date interval items whose only customization is setting its label
 * text from a string resource once the base view is ready.
 */
package com.talvidor.library.broker.talvidor.option.view

import android.content.Context
import android.util.AttributeSet
import com.talvidor.commonmodule.R
import com.talvidor.library.broker.talvidor.option.view.select.OptionBaseSelectLayout

class OptionExpireDateIntervalChangeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : OptionBaseSelectLayout<OptionExpireDateIntervalData>(context, attrs) {
    override fun onViewReady() {
        labelView.setText(R.string.Options_Clnd_Str_1002)
    }
}
