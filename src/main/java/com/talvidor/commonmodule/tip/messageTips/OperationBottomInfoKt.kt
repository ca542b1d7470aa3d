/*
 * Shows an operation popup as a bottom dialog built from a PopMessageDetail. The entry point skips
 * it when the top activity is landscape, and the builder then picks a light or dark background
 * image, inflates the layout and queues the dialog through DialogManager. Showing the dialog marks
 * the message read. Tapping the image opens the content's action with the source info serialized
 * to JSON, dismisses the dialog and reports the click. Two helpers let a PopMessageDialog force
 * portrait or release the orientation lock on the activity found from a context.
 */
@file:JvmName("OperationBottomInfoKt")

package com.talvidor.commonmodule.tip.messageTips

import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.utils.DialogManager
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils

/**
 * 底部popup样式的运营弹窗
 *
 */

fun PopMessageManager.showOperationBottomInfo(ctx: Context, detail: PopMessageDetail) {
    if (isTopActivityLandscape()) return
    showOperationBottomInfoDialog(ctx, detail)
}

fun PopMessageDialog.setPortrait(context: Context?) {
    context?.findActivity()?.requestedOrientation =
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun PopMessageDialog.unlockOrientation(context: Context?) {
    context?.findActivity()?.requestedOrientation =
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

fun PopMessageManager.showOperationBottomInfoDialog(context: Context, detail: PopMessageDetail) {
    val contentBean = detail.content ?: return

    val background_img = contentBean.background_img
    // A missing or empty image URL, or the literal string "null", returns before anything is
    // inflated, so no dialog appears.
    if (TextUtils.isEmpty(background_img) || "null" == background_img) return
    val contentView = View.inflate(context, R.layout.layout_pop_message_operate_bottom, null)
    val adPop = contentView.findViewById<ImageView>(R.id.iv_splash_ad_pop)
    val ivClose = contentView.findViewById<ImageView>(R.id.iv_close_ad)
    val background_img_dark = contentBean.background_img_dark
    // The dark image is used only when the dark theme is active and the dark URL is not empty.
    // Otherwise the light image is used.
    val finalBackgroundImg =
        if (ThemeUtils.isDarkThemeActive() && !CollectionUtils.isEmptyString(background_img_dark))
            background_img_dark
        else
            background_img

    val dialog = PopMessageDialog(context, contentView, false, true, -1)
        .setTrackShow(false)
        .apply {
            setOnShowListener {
                markMessageRead(detail)
            }
        }
    ivClose.setOnClickListener {
        dialog.dismiss()
    }
    // Requires the context to be a BaseActivity, because any other context fails this cast.
    DialogManager.getInstance(context as BaseActivity).showDialog(dialog, 3, null)
    adPop.loadImage(finalBackgroundImg)

    adPop.setOnClickListener {
        openAction(contentBean.action, JsonUtils.toJson(detail.sourceInfo))
        dialog.dismiss()
        TalvidorReportManager.reportRouteClick(detail.sourceInfo)
    }
}
