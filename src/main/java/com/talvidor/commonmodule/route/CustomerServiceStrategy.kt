/*
 * Handles the customer-service route for logged-in users and asks the login service to refresh the
 * account otherwise. buildUrl parses the incoming URL and stores caseCode and itemId in fields as
 * a side effect, and openPage reads those fields right after calling it. With no item id the built
 * URL is opened; with one, a feedback submit dialog is shown. Every path, including exceptions,
 * returns true.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.feedback.dialog.FeedBackSubmitDialog
import com.talvidor.commonmodule.feedback.viewmodel.FeedBackSubmitViewModelLauncher
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.codec.getNestedString
import com.talvidor.core.ktx.permission.findFragmentActivity

class CustomerServiceStrategy : BaseJumpHandler() {
    /**
     * Written only by buildUrl, so their values describe the most recent URL passed through it and
     * are stale until buildUrl runs again.
     */
    private var caseCode: String? = null
    private var itemId: String? = null

    /**
     * Any parse or build failure yields an empty string, which openPage treats as nothing to open.
     * A missing trackInfo.sourcePage or a null paramDataStr becomes an empty sourcePage.
     */
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String {
        return try {
            val uri = Uri.parse(url)
            caseCode = uri.getQueryParameter("caseCode")
            itemId = uri.getQueryParameter("id")
            val sourcePage = paramDataStr?.getNestedString("trackInfo", "sourcePage") ?: ""
            ActionCollection.customerServiceUrl(title, itemId, caseCode, sourcePage, "", "")
        } catch (e: Exception) {
            ""
        }
    }

    override fun getPath() = "/customerService"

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
        return try {
            val loginService = ServiceRegistry.getInstance()
                .getService(LoginService::class.java)
            // A missing LoginService counts as not logged in, and refreshAccount is then skipped
            // through the safe call.
            if (loginService?.isLoggedIn() == true) {
                // This call must come before the itemId check below, because it is what fills the
                // itemId and caseCode fields.
                val openUrl = buildUrl(url, title, index, paramDataStr)
                val activity: FragmentActivity? =
                    if (context == null) null else context.findFragmentActivity()
                if (openUrl.isNotEmpty()) {
                    // No item id means the service URL is opened directly; otherwise the id and
                    // case code go to the feedback dialog instead.
                    if (TextUtils.isEmpty(itemId)) {
                        openUrl(view, context, buildUrl(url, title, index, paramDataStr),appendParam, jumpExtra)
                        true
                    } else {
                        // The dialog needs a FragmentActivity for its fragment manager; if none is
                        // found from the context, nothing is shown, but true is still returned.
                        activity?.let {
                            val dialog = FeedBackSubmitDialog()
                            dialog.arguments = FeedBackSubmitViewModelLauncher.getArguments(
                                itemId, caseCode, "", ""
                            )
                            dialog.showByClassName(it.supportFragmentManager)
                        }
                        true
                    }
                } else true
            } else {
                loginService?.refreshAccount()
                true
            }
        } catch (e: Exception) {
            true
        }
    }
}
