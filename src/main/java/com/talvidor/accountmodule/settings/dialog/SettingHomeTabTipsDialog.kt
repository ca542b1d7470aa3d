/*
 * Shows a bottom-sheet tip that points the user to the home-tab setting. The static show entry
 * point checks isCnLegacy(), the resolved HomeType and the trigger view before it vibrates and
 * shows the dialog on the view's FragmentActivity. When the view is created, the dialog binds the
 * guide image and a text with a drawable span. A click on tabSetting routes to "setting.home_tab"
 * and closes the dialog, and a click on the root closes it only if it is cancelable. The sheet
 * cannot be hidden by dragging, has a transparent background and closes without an animation.
 */
package com.talvidor.accountmodule.settings.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.DialogSettingHomeTabLayoutBinding
import com.talvidor.commonmodule.hometab.HomeType
import com.talvidor.commonmodule.hometab.MainTabManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.permission.vibrate
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback

/**
 *@desc  "应用底部导航栏设置"弹窗提示
 */
class SettingHomeTabTipsDialog : AppBottomDialogFragment<DialogSettingHomeTabLayoutBinding>() {

    companion object {

        @JvmStatic
        fun show(triggerView: View?) {
            // If BaseApplication.instance is null, orElse(false) makes this check false, so the
            // dialog can then be stopped only by an OldHome type or a null view.
            if (BaseApplication.instance?.isCnLegacy().orElse(false)
                || MainTabManager.resolveHomeType() == HomeType.OldHome || triggerView == null) {
                return
            }
            // If the context does not resolve to a FragmentActivity, the method returns before
            // vibrating, so nothing at all happens.
            val activity = triggerView.context?.findFragmentActivity() ?: return
            activity.vibrate()
            SettingHomeTabTipsDialog().showByClassName(activity.supportFragmentManager)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            tabGuideImg.setImageResourceOrFallback(
                R.drawable.guide_setting_light,
                R.drawable.guide_setting_dark
            )
            // Wrapping the builder in SpannedString gives the TextView an immutable copy, with the
            // drawable span placed after the formatted text.
            tabGuideTv.text = SpannedString(SpannableStringBuilder().apply {
                append(getFormattedString(R.string.Community_Home_Nvgt_1124))
                appendSpan(
                    "",
                    DrawableSuffixSpan(com.talvidor.resource.R.attr.zx001.resolveColor())
                )
            })
            tabSetting.setOnClickListener(::onTabSettingClick)
            root.setOnClickListener(::onRootClick)
        }
    }

    private fun onTabSettingClick(view: View) {
        JumpRouter.jump(view, view.context, "setting.home_tab")
        // The dialog is dismissed after routing, so the tip does not stay over the settings screen
        // that opens.
        dismiss()
    }

    private fun onRootClick(view: View) {
        dismissIfCancelable()
    }

    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        // With dismissWithAnimation off, dismiss() closes the sheet at once instead of first
        // sliding it down.
        dialog.dismissWithAnimation = false
    }


    override fun setupBottomSheet() {
        super.setupBottomSheet()
        getBottomSheetBehavior()?.let {
            // A sheet that cannot be hidden cannot be dragged away, so it closes only through the
            // two click handlers.
            it.isHideable = false
        }
    }

    override fun slideIn(view: View) {

    }

    override fun getSheetBackgroundColor(): Int {
        return Color.TRANSPARENT
    }

}
