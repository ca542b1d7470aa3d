/*
 * Reuses the wefolio manager's view binding and event relay, but navigates to the edit ticker list
 * action instead of adding a fragment. handleJump binds the view, which subscribes the handler and
 * reads the callback name. It then jumps through JumpRouter to a URL built from the incoming query
 * parameters, with pageType fixed to 3. Because wefolioId is stored during URL building, later
 * events are filtered against it just as in the parent.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.net.Uri
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import java.util.HashMap

/**
 * 观点重新定位
 */
class WefolioRelocateJump : WefolioManagerJump() {
    override fun getRoutePath(): String {
        return "/wefolioaRelocate"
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
        // Binding is kept from the parent so that ticker list events still reach the calling web
        // view.
        bindView(view, context, url, title, code, paramDataStr, flag, extra)
        JumpRouter.jump(context, buildUrl(url))
        return true
    }

    /**
     * Returns the bare action constant, without the query parameters that handleJump adds.
     */
    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        return ActionCollection.ACTION_WEFOLIO_EDIT_TICKER_LIST
    }

    /**
     * Unlike the parent's map, every value here is non-null, because missing parameters become
     * empty strings. A null url yields the action URL with an empty parameter map.
     */
    private fun buildUrl(url: String?): String {
        val params = HashMap<String, String>()
        url?.apply {
            try {
                val uri = Uri.parse(url)
                setWefolioId(
                    try {
                        uri.getQueryParameter("wefolioId")
                    } catch (e: Throwable) {
                        ""
                    }
                )
                // orEmpty puts an empty string into the map when wefolioId is missing, while the
                // stored id itself stays null.
                params["wefolioId"] = getWefolioId().orEmpty()
                params["wefolioName"] = try {
                    uri.getQueryParameter("folioName").orEmpty()
                } catch (e: Throwable) {
                    ""
                }
                params["wefolioSummary"] = try {
                    uri.getQueryParameter("folioIdea").orEmpty()
                } catch (e: Throwable) {
                    ""
                }
                params["isShare"] = try {
                    uri.getQueryParameter("isShare").orEmpty()
                } catch (e: Throwable) {
                    ""
                }
                params["isDown"] = try {
                    uri.getQueryParameter("isDown").orEmpty()
                } catch (e: Throwable) {
                    ""
                }
                // The parent's bundle and resolveUrl never set pageType.
                params["pageType"] = "3"
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return ActionCollection.createUrl(ActionCollection.ACTION_WEFOLIO_EDIT_TICKER_LIST, params)
    }
}
