/*
 * Reacts to a fetched data-level response for a ticker by showing region or subscription prompts
 * and by clearing in-progress flags kept on the AppSettings singleton. handleExchangePermission is
 * the entry point and acts only for supported regions. It shows a region notice when level-1
 * access is missing and ipDown is set. Otherwise it routes HKG/HKW exchanges and HK regions to
 * subscription or upgrade prompts. Each private prompt helper raises its flag before showing
 * anything and skips while the flag is set, so a later call that confirms access, or
 * syncExchangePermission, must reset the flag before that prompt can appear again.
 */
@file:JvmName("TickerPermissionUtils")

package com.talvidor.ticker.common.data.permission

import android.content.Context
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.utils.HkSubscriptionHelper
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ColorUtils
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.ticker.R

fun handleExchangePermission(
    bean: DataLevelBean.Data?,
    context: Context?,
    key: TickerKey?,
    reLoad: Boolean,
    reloadData: () -> Unit
) {
    // Exceptions from the checks and dialogs are caught and printed here, so they do not propagate
    // to the caller.
    try {
        // A null key maps to region -1, and the null check below ends processing for it either
        // way.
        val regionId = key?.regionId.orElse(-1)
        val isSupportedRegion = ColorUtils.isPrimaryNoticeRegion(regionId) || ColorUtils.isSecondaryNoticeRegion(regionId)
            || ColorUtils.isOtherSupportedRegion(regionId)
            || ColorUtils.isSubscriptionNoticeRegion(regionId)
            || ColorUtils.isHkRegion(regionId)
        if (bean != null && key != null && isSupportedRegion) {
            // This branch takes precedence: only the region notice is shown, and all HK handling
            // in the else branch is skipped.
            if (!bean.isHadLv1Permission && bean.ipDown) {
                showRegionDialog(context, key)
            } else {
                // With reLoad set, a didDown result first clears the HK and region flags, so the
                // prompts below can open even if an earlier prompt left its flag raised.
                if (bean.didDown && reLoad) {
                    syncExchangePermission(bean, key)
                }

                if (bean.exchangeCode == "HKG" || bean.exchangeCode == "HKW") {
                    if (bean.didDown) {
                        requestLevelUpdate(context, reloadData)
                    } else {
                        if (bean.isHadLv1Permission) {
                            // Releases the HK prompt flag once level-1 access is present and
                            // didDown is false.
                            AppSettings.getInstance().isHkRequesting = false
                        }
                    }

                    // Runs only when both the subscription service and an Activity reachable from
                    // the context exist. It stores a synthetic successful response wrapping bean
                    // and shows the HK update dialog whether or not didDown is set.
                    ifBothNotNull(getService<ISubscriptionService>(), context?.findActivity()) { (service, activity) ->
                        val dataLevelBean = DataLevelBean().apply {
                            data = bean
                            success = true
                            code = "200"
                        }
                        service.saveSubscriptionHKUDataLevelBean(dataLevelBean)
                        service.showSubscriptionHKUpdateDialog(activity, dataLevelBean, false)
                    }
                }

                // Checked separately from the exchange code, so a ticker that matches both tests
                // can trigger the subscription prompt and the upgrade prompt.
                if (ColorUtils.isHkRegion(key.regionId)) {
                    if (bean.didDown) {
                        showUpgradeDialog(context)
                    } else {
                        if (bean.isHadLv1Permission) {
                            AppSettings.getInstance().isRegionRequesting = false
                        }
                    }
                }
            }
            // Clears the per-exchange flag that showRegionDialog sets. The region branch requires
            // level-1 access to be absent, so this reset only takes effect after the else branch.
            if (bean.isHadLv1Permission) {
                AppSettings.getInstance()
                    .setExchangeRequesting(false, key.exchangeCode.orEmpty())
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * bean is not read. Only the key's exchange code and region decide which flags are cleared.
 */
fun syncExchangePermission(bean: DataLevelBean.Data?, key: TickerKey?) {
    if (key?.exchangeCode == "HKG" || key?.exchangeCode == "HKW") {
        AppSettings.getInstance().isHkRequesting = false
    }
    if (ColorUtils.isHkRegion(key?.regionId.orElse(-1))) {
        AppSettings.getInstance().isRegionRequesting = false
    }
}

private fun requestLevelUpdate(context: Context?, reloadData: () -> Unit) {
    context ?: return
    // The flag is raised before the dialog opens, so repeated calls show nothing until
    // handleExchangePermission or syncExchangePermission resets it.
    if (!AppSettings.getInstance().isHkRequesting) {
        AppSettings.getInstance().isHkRequesting = true
        HkSubscriptionHelper.showSubscribe(
            context
        ) {
            // Reload the quote data with a delay of five seconds
            postAction(5000L) {
                // The reload runs later as a posted action, outside the caller's try block, so its
                // failures are caught here on their own.
                try {
                    reloadData.invoke()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}

private fun showUpgradeDialog(context: Context?) {
    context ?: return
    // Guarded the same way as requestLevelUpdate, using the region flag instead of the HK flag.
    if (!AppSettings.getInstance().isRegionRequesting) {
        AppSettings.getInstance().isRegionRequesting = true
        HkSubscriptionHelper.showUpgrade(context)
    }
}

private fun showRegionDialog(context: Context?, key: TickerKey) {
    context ?: return
    val exchangeCode = key.exchangeCode.orEmpty()
    // The flag is keyed by exchange code, so a notice shown for one exchange does not block the
    // notice for another.
    if (!AppSettings.getInstance().isExchangeRequesting(exchangeCode)) {
        AppSettings.getInstance().setExchangeRequesting(true, exchangeCode)
        val regionId = key.regionId
        // A region matching none of these branches shows nothing, yet its exchange flag stays
        // raised.
        when {
            ColorUtils.isPrimaryNoticeRegion(regionId) -> {
                context.showAlertDialogWithDefaults(
                    title = "",
                    message = R.string.GGXQ_SY_212_1079.getFormattedString(),
                    okTxt = ""
                )
            }
            ColorUtils.isSecondaryNoticeRegion(regionId) -> {
                context.showAlertDialogWithDefaults(
                    title = "",
                    message = R.string.GGXQ_SY_212_1078.getFormattedString(),
                    okTxt = ""
                )
            }
            ColorUtils.isSubscriptionNoticeRegion(regionId) -> {
                HkSubscriptionHelper.showRegionNotice(context)
            }
        }
    }
}
