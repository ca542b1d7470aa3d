/*
 * Routes a report request to one of two pickers. If the user is not logged in, it only asks the
 * login service to refresh the account. Otherwise it picks by comment domain, host environment and
 * app flavor: either a layered report-type dialog fed by types loaded from the server, or a
 * single-choice dialog built from a string array. Loaded types are kept in one shared list,
 * together with the account name they were loaded for. That cache is dropped when the current
 * account name differs from the stored one.
 */
package com.talvidor.commonmodule.comment.report

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.CommentConfig
import com.talvidor.commonmodule.comment.ideas.model.FeedReportTypeModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.config.HostConfig

object ReportDialogHelper {

/**
 * Process-wide cache. Only loadReportTypes fills it, and hasUserChanged clears it.
 */
private val reportTypes = ArrayList<FeedReportTypeItem>()
/**
 * Account name the cache belongs to. It is set after each successful server load.
 */
private var userId: String = ""

/**
 * Returns the live list itself, so callers see later clears and reloads.
 */
fun getReportTypes() = reportTypes

fun setUserId(id: String) {
    userId = id
}

@JvmStatic
fun showReportDialog(
        context: Context?,
        reportData: ReportData,
        typeOkBack: (index: Int) -> Unit
) {
    // A null context ends the call without any feedback, and so does a missing login service.
    context ?: return
    val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java) ?: return
    // When the user is not logged in, no dialog is shown and only the account refresh is
    // triggered.
    if (loginService.isLoggedIn == false) {
        loginService.refreshAccount()
    } else {
        if ((CommentConfig.getInstance().isNaCommDomain() || HostConfig.getEnvironmentId() == 1)
                && BaseApplication.instance.isCnFlavor()) {
            // If no FragmentActivity can be found from the context, nothing is shown.
            context.findFragmentActivity()?.let { activity ->
                activity.showReportTypes(reportData)
            }
        } else {
            // Stays -1 until a row is picked. The listener stores which + 1, so the first array
            // entry gives 1 and the callback receives a 1-based index.
            var reportType = -1
            DialogHelper.showSingleChoiceDialog(
                context,
                context.getString(R.string.Android_comment_report_dialog_title),
                context.resources.getStringArray(R.array.comment_report_selection),
                -1,
                { _, which ->
                    reportType = which + 1
                },
                context.getString(R.string.Buy_Sell_Order_1010),
                context.getString(R.string.Operate_Button_Prs_1003),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        // Confirming without picking a row does nothing.
                        if (reportType != -1) {
                            typeOkBack.invoke(reportType)
                        }
                    }

                    override fun onCancel() {
                    }
                })
        }
    }
}

/**
 * The default argument is the shared cache. After a load, the recursive call passes a copy of the
 * loaded list instead.
 */
fun FragmentActivity.showReportTypes(reportData: ReportData, list: ArrayList<FeedReportTypeItem> = reportTypes) {
    // Because || short-circuits, the account check (which may clear the cache) runs only for a
    // non-empty list. A failed load shows its message as a toast, and an empty result shows
    // nothing.
    if (list.isEmpty() || hasUserChanged()) {
        loadReportTypes({
            if (it.isNotEmpty()) {
                showReportTypes(reportData, ArrayList(it))
            }
        }, { _, msg -> ToastHelper.showToast(msg) })
    } else {
        val reportTypeFirstLayerDialog = ReportFirstDialogLauncher.newInstance(list, reportData)
        supportFragmentManager.apply {
            with(reportTypeFirstLayerDialog) {
                // Calls the dialog's showByClassName with the fragment manager as its argument.
                showByClassName(this@apply)
            }
        }
    }
}

// Clears the cached report types when the account differs from the one they were loaded for.
private fun hasUserChanged(): Boolean {
    // A missing preference service yields null, which never equals the String userId, so that case
    // counts as a change.
    val changed = ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.accountName != userId
    if (changed) {
        reportTypes.clear()
    }
    return changed
}

private fun loadReportTypes(
        successBack: (types: List<FeedReportTypeItem>) -> Unit,
        errorBack: (type: Int, msg: String) -> Unit
) {
    // Answers from the cache without a request when the cache holds items.
    if (reportTypes.isNotEmpty()) {
        successBack.invoke(reportTypes)
    } else {
        FeedReportTypeModel({
            successBack.invoke(it)
            reportTypes.clear()
            reportTypes.addAll(it)
            // Records which account the types belong to, falling back to an empty name when none
            // is available.
            setUserId(ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.accountName ?: "")
        }, errorBack).refresh()
    }
}
}
