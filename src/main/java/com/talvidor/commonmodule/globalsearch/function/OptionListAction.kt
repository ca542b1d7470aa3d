/*
 * Click handler that jumps to the option list route with a localized title and the user's region
 * id. It then stores false under the per-user new-label key and under the OptionTrade label.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.getFormattedString

object OptionListAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        JumpRouter.jump(v, context, ActionCollection.optionListRoute(getFormattedString(R.string.GGXQ_Option_List_1001), "${UserRegionId.getInstance().getRegionId()}"))
        ("function_new_label_" + (getService(LoginService::class.java)?.getUsername() ?: "")).put(false)
        // These writes run right after the jump call with no condition, unlike
        // FunctionLabelTradeAction, which writes only after a successful trade bind.
        FunctionItemMapper.getFunctionLabel(GlobalSearchFunction.OptionTrade).put(false)
    }
}
