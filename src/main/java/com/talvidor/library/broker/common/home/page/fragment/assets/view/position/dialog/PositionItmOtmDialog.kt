/*
 * Bottom dialog whose only work is setting its three legend icons once the view exists. Each icon
 * gets its own set of three drawable variants, passed in the same order for every icon.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.library.trade.databinding.PositionItmOtmDialogBinding

class PositionItmOtmDialog : AppBottomWithTopDialogFragment<PositionItmOtmDialogBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding and each icon view are nullable, so a missing view is skipped instead of
        // failing.
        binding?.apply {
            itmIcon?.setImageResourceOrFallback(
                com.talvidor.library.trade.R.drawable.clock_red_liangse,
                com.talvidor.library.trade.R.drawable.clock_red_dark,
                com.talvidor.library.trade.R.drawable.clock_red_black
            )
            otmIcon?.setImageResourceOrFallback(
                com.talvidor.library.trade.R.drawable.clock_hui_liangse,
                com.talvidor.library.trade.R.drawable.clock_hui_dark,
                com.talvidor.library.trade.R.drawable.clock_hui_black
            )
            nonStandardIcon?.setImageResourceOrFallback(
                com.talvidor.library.trade.R.drawable.clock_yellow_liangse,
                com.talvidor.library.trade.R.drawable.clock_yellow_dark,
                com.talvidor.library.trade.R.drawable.clock_yellow_black
            )
        }
    }
}
