/*
 * Extension functions that save an option screener from its builder view model and gate Activity
 * actions behind subscription checks. showAddNameOrChangeName asks for a name through a dialog
 * only when none is given, then hands off to saveScreener. saveScreener serializes the selected
 * rules, posts a loading message to adapterData, and lets the config manager's success or failure
 * callback post the outcome messages. showHkSubscription and showOptionSubscription run the
 * caller's block only when no dialog needs to be shown.
 */
package com.talvidor.marketmodule.screener.common.builder

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.utils.HkSubscriptionHelper
import com.talvidor.core.framework.model.ViewModelSingletonA
import com.talvidor.core.framework.model.ViewModelSingletonB
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.model.TextMessage
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.dialog.ScreenerNameDialogLauncher
import com.talvidor.marketmodule.utils.setValues
import com.talvidor.networkapi.logging.JsonUtils

fun OptionScreenerBuilderViewModel.showAddNameOrChangeName(
    fragmentManager: FragmentManager,
    screenerName: String,
) {
    var name = screenerName
    if (TextUtils.isEmpty(name)) {
        val dialog = ScreenerNameDialogLauncher.newInstance(name)
        // The dialog's own callback is passed through to saveScreener, which invokes it on both
        // success and failure so the dialog learns the save has finished.
        dialog.onSubmit = { newName, callback ->
            name = newName
            saveScreener(newName, callback)
        }
        dialog.showByClassName(fragmentManager)
    } else {
        saveScreener(name)
    }
}

fun OptionScreenerBuilderViewModel.saveScreener(
    screenerName: String,
    callback: () -> Unit = {},
) {
    // The rule selection is serialized at call time, so edits made while the request is pending
    // are not included in this save.
    val json = JsonUtils.toJson(selectedMap)
    // The loading message goes out before the asynchronous request, so the UI shows progress until
    // a callback posts the result.
    adapterData.setValues(MessageWrapper(getFormattedString(R.string.Android_loading_str)))

    // An empty screenerId means a new screener is saved, otherwise an existing one is modified
    screenerConfManager.saveScreener(
        mScreenerId, screenerName, json,
        { data ->
            callback()

            // mScreenerId is read again inside the callback: an empty id selects the "saved"
            // message, and a non-empty one selects the "modified" message.
            val msg = if (mScreenerId.isNullOrEmpty()) {
                getFormattedString(R.string.Notice_Information_Rmd_1016)
            } else {
                getFormattedString(R.string.Android_stock_screener_modify_success)
            }

            adapterData.setValues(TextMessage(msg))

            // A new screener posts ScreenerTypeInfo and an edited one posts ScreenerListInfo, each
            // wrapping screenerType and the returned data.
            val screenerTypedData = if (mScreenerId.isNullOrEmpty()) {
                ScreenerTypeInfo(screenerType, data)
            } else {
                ScreenerListInfo(screenerType, data)
            }
            adapterData.setValues(screenerTypedData)

            // Two singleton markers close the success sequence, posted after the message and data
            // in this order.
            adapterData.setValues(ViewModelSingletonB, ViewModelSingletonA)
        },
        { _, _ ->
            callback()
            // The failure path also invokes callback first, then picks the save-failed or
            // modify-failed text by the same mScreenerId test.
            val msg = if (mScreenerId.isNullOrEmpty()) {
                getFormattedString(R.string.Android_stock_screener_save_failed)
            } else {
                getFormattedString(R.string.Android_stock_screener_modify_failed)
            }

            adapterData.setValues(TextMessage(msg), ViewModelSingletonB)
        }
    )
}

fun Activity.showHkSubscription(isHkSymbol: Boolean, block: () -> Unit) {
    if (isHkSymbol) {
        val iSubscriptionService =
            getService(ISubscriptionService::class.java)
        // orElse(false) makes a missing service count as not subscribed, which leads to the
        // upgrade prompt.
        val show = iSubscriptionService?.userSubscribedHK().orElse(false);
        if (show) {
            HkSubscriptionHelper.showHkDetail(this)
        } else {
            // On an HK symbol block never runs: subscribed users see the HK detail, everyone else
            // gets this upgrade prompt.
            showAlertDialogWithDefaults(
                title = "",
                message = getString(R.string.GGXQ_SY_212_1070),
                okTxt = getString(R.string.Android_upgrade_now),
                cancelTxt = getString(R.string.Operate_Button_Prs_1007),
                okBack = {
                    val hasHk =
                        iSubscriptionService?.hasHKGroupBean().orElse(false)
                    if (hasHk) {
                        // The detail dialog opens only when hasHKGroupBean reports true; otherwise
                        // confirming the prompt does nothing further.
                        iSubscriptionService?.showSubscriptionHKDetailDialog(this)
                    }
                }
            )
        }
    } else {
        block()
    }
}

fun Activity.showOptionSubscription(block: () -> Unit) {
    val iSubscriptionService =
        getService(
            ISubscriptionService::class.java
        )
    // Without a subscription service there is no gate, so block runs directly.
    if (iSubscriptionService == null) {
        block()
        return
    }
    // Only the "OPRA" subscription lets block run; without it the prompt's confirm button opens
    // the "opra-derivative" product details.
    if (!iSubscriptionService.isUserSubscribed("OPRA")) {
        showAlertDialogWithDefaults(
            title = "",
            message = getString(R.string.Options_Screener_Prms_1001),
            okTxt = getString(R.string.Options_Screener_Prms_1060),
            cancelTxt = getString(R.string.Options_Screener_Prms_1061),
            okBack = {
                iSubscriptionService.showProductDetails(this, "opra-derivative")
            }
        )
    } else {
        block()
    }
}
