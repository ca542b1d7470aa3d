/*
 * Opens the global search page for the search route. buildUrl picks the search URL and, as a side
 * effect, stores whether the isCleanTop query flag was set. openPage then reads that field to
 * choose the intent flag, so buildUrl must run before the jump. Exceptions are printed, and
 * openPage always returns true.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.content.Intent
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.codec.getQuery
import com.talvidor.networkapi.logging.CollectionUtils

class GlobalSearchStrategy : BaseJumpHandler() {

    /**
     * Set only by buildUrl and read in openPage right after it, so it reflects the latest URL
     * built.
     */
    private var cleanTop: Boolean = false
    override fun getPath() = "/global/search"

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String {
        val searchType = url?.getQuery("searchType") ?: ""
        // Only the text true in any letter case gives true; for example, isCleanTop=1 gives false.
        // An absent parameter leaves null, which orFalse turns into false.
        val isCleanTop = url?.getQuery("isCleanTop")?.let { s ->
            runCatching { s.toBoolean() }.getOrDefault(false)
        }
        cleanTop = isCleanTop.orFalse()
        // The legacy mode always gets the pad search URL and ignores searchType.
        return if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            ActionCollection.getPadSearchGlobalActivityUrl()
        } else {
            if (searchType.isEmpty()) {
                ActionCollection.getSearchGlobalActivityUrl()
            } else {
                ActionCollection.getSearchGlobalActivityUrl(searchType)
            }
        }
    }

    override fun openPage(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        index: Int,
        paramDataStr: String?,
        appendParam: Boolean,
        jumpExtra: String?
    ): Boolean {
        try {
            // Calling this first refreshes cleanTop for the flag choice below.
            val openUrl = buildUrl(url, title, index, paramDataStr)
            if (!CollectionUtils.isNullOrEmpty(openUrl)) {
                // With appendParam, the URL is first passed through appendCleanTop with false.
                // Both branches pass FLAG_ACTIVITY_CLEAR_TOP when cleanTop is set, and -1
                // otherwise.
                if (appendParam) {
                    JumpRouter.jump(
                        view,
                        context,
                        ActionCollection.appendCleanTop(openUrl, false),
                        jumpExtra,
                        if (!cleanTop) { -1 }else Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    )
                }else {
                    JumpRouter.jump(
                        view,
                        context,
                        openUrl,
                        jumpExtra,
                        if (!cleanTop) { -1 }else Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}
