/*
 * Bottom sheet that offers to download an image, with the download action supplied through
 * showWithDownClick. Tapping the download entry runs the action and dismisses the sheet; below API
 * 30 it asks for write-storage permission first. Tapping cancel only dismisses. While the sheet is
 * dragged downward, its navigation bar color fades from the theme color toward transparent.
 */
package com.talvidor.commonmodule.feedback.detail.imagepreview

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FeedImageDownLayoutBinding
import com.talvidor.commonmodule.utils.PermissionUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.permission.requestPermission
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ThemeUtils
import kotlin.math.abs
import kotlin.math.min

class ImageDownDialog : AppBottomDialogFragment<FeedImageDownLayoutBinding>() {
    var onDownClick: () -> Unit = {}
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener reads onDownClick at tap time, so the callback assigned in
        // showWithDownClick after show() is the one that runs.
        binding?.tvDownImage?.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                onDownClick.invoke()
                dismissAllowingStateLoss()
                return@setOnClickListener
            }
            // If permission is refused and the second flag is true, nothing happens and the sheet
            // stays open; if the flag is false, an alert offers to open the app settings.
            activity?.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                if (it.first) {
                    onDownClick.invoke()
                    dismissAllowingStateLoss()
                    return@requestPermission
                }
                if (!it.second) {
                    activity?.let { fragmentActivity ->
                        fragmentActivity.showAlertDialogWithDefaults(
                            "",
                            getString(R.string.Android_please_grant_storage_permission)
                        ) {
                            PermissionUtils.openAppSettings(activity)
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }

        }
        binding?.tvCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        dialog.window?.navigationBarColor = defaultNavBarColor
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        super.onSlide(bottomSheet, slideOffset)
        // Non-negative offsets keep the theme color; a negative offset blends toward transparent
        // by its magnitude, capped at 1, so -0.5 gives a halfway blend.
        val progress = if (slideOffset >= 0) 0F else min(1F, abs(slideOffset))
        (argbEvaluator.evaluate(progress, defaultNavBarColor, Color.TRANSPARENT) as? Int)?.let { color ->
            dialog?.window?.navigationBarColor = color
        }
    }

    /**
     * Resolved from the theme attribute on first use, so a context must be available at that
     * point.
     */
    private val defaultNavBarColor: Int by lazy {
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc104)
    }

    fun showWithDownClick(manager: FragmentManager, downClick: () -> Unit) {
        super.show(manager, "ImageDownDialog")
        this.onDownClick = downClick
    }

}
