/*
 * Hosts the custom rule builder screen by returning a fragment built from
 * `screenerCustomRuleParams`, which can be replaced before that fragment is created.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.marketmodule.screener.common.model2.CustomRuleParams

class CustomRuleBuilderActivity : AppBaseEmptyActivity() {
    
    var screenerCustomRuleParams: CustomRuleParams = CustomRuleParams(2)

    override fun onDeleteSuccess(): Fragment {
        return CustomRuleBuilderFragmentLauncher.newInstance(screenerCustomRuleParams)
    }
}
