/*
 * Shows a dialog built from the inflated auto-full setting layout, styled with a themed rounded
 * background, that the user can close only through its single button.
 */
package com.talvidor.ticker.chart.fullschart.widget

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.talvidor.core.R
import com.talvidor.core.utils.SpanUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.databinding.LayoutAutoFullSettingBinding

class AutoFullSettingDialog @JvmOverloads constructor(context: Context) : AlertDialog(context, R.style.CommonDialogStyle) {

    private val binding =  LayoutAutoFullSettingBinding.inflate(LayoutInflater.from(context))

    init {
        setView(binding.root)
        // The background comes from a theme attribute, so it follows the current theme; if the
        // window is null, this step is skipped.
        window?.setBackgroundDrawableResource(ThemeUtils.resolveThemeResourceId(context, com.talvidor.resource.R.attr.dialog_background_shape_20))
        val btnText = context.getString(com.talvidor.ticker.R.string.Switch_Land_Scape_1004)
        // -1 is DialogInterface.BUTTON_POSITIVE; its label is sized to 15 through SpanUtils, and a
        // click just dismisses the dialog.
        setButton(-1, SpanUtils.applyAbsoluteSize(btnText, 15)) { _, _ ->
            dismiss()
        }
        // Together with the next line, this blocks outside taps and the back key, so the button is
        // the only user exit.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

}
