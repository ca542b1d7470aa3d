/*
 * The two entry points do different things. handleJump asks the community UI service to open an
 * empty URL, while resolveUrl produces the wefolio add-ticker action URL. The class is open, so
 * subclasses can override either path.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService

open class CreateWefolioJump : BaseJumpHandler() {
    override fun getRoutePath(): String {
        return "/action_create_wefolio"
    }

    override fun handleJump(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        code: Int,
        paramDataStr: String?,
        flag: Boolean,
        extra: String?
    ): Boolean {
        try {
            val service = getService(CommunityUiService::class.java)
            if (service != null) {
                // Passes an empty URL and null for the third argument; context may itself be null
                // here.
                service.openUrl(context, "", null);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns true even when the service is absent or the call threw, since the exception is
        // only logged.
        return true;
    }

    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        return ActionCollection.createUrl(ActionCollection.ACTION_WEFOLIO_ADD_TICKER, null)
    }
}
