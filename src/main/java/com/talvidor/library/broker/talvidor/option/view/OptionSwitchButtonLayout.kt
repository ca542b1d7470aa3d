package com.talvidor.library.broker.talvidor.option.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talvidor.library.broker.talvidor.option.v2.bean.OptionSwitchBean

/**
 * The switch row at the bottom of the option chart switches. It follows the switch the user used
 * last (OptionSwitchViewModel.optionSwitchLive): after a pick of expiration dates (type 1) the row
 * is shown active, otherwise not.
 */
class OptionSwitchButtonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var bottomSwitchButtonData: OptionSwitchBean? = null
        private set

    fun setBottomSwitchButtonData(data: OptionSwitchBean?) {
        bottomSwitchButtonData = data
        isActivated = data?.type == 1
    }
}
