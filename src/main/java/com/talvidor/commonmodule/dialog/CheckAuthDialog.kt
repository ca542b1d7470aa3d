/*
 * Shows a bottom sheet with an image, a description from a string resource, a close icon and a
 * confirm button that runs a callback. The companion's show builds the dialog, stores the callback
 * and an optional description, and displays it through the fragment manager. It then hides the
 * soft keyboard of the given view. The sheet cannot be dragged, and tapping outside cancels it.
 * Confirming runs the callback and then calls dismissWithCancelable(false).
 */
package com.talvidor.commonmodule.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogResetPasswordLayoutBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.panelswitcher.util.InputMethodHelper

@Keep
class CheckAuthDialog : AppBottomDialogFragment<DialogResetPasswordLayoutBinding>() {

    /**
     * This is the default description; show replaces it only when given a positive resource id.
     */
    private var descResId: Int = R.string.Account_Login_DL_1006
    private var onConfirm: (() -> Unit)? = null

    fun setDescResId(resId: Int) {
        descResId = resId
    }

    fun setOnConfirm(onConfirm: (() -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun getNavBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCanceledOnTouchOutside2(true)

        getBottomSheetBehavior()?.isDraggable = false
        binding?.let {
            it.resetCloseIV.setOnClickListener {
                dismiss()
            }
            it.resetSubmitBtn.setOnClickListener {
                // The callback runs before dismissal, while the dialog is still attached.
                onConfirm?.invoke()
                dismissWithCancelable(false)
            }

            // The title view of the reset-password layout is hidden, so only the image,
            // description and button are used.
            it.resetTitleTv.visibility = View.GONE
            it.resetStateImg.setImageResource(
                if (ThemeUtils.isLightFamilyThemeActive())
                    R.drawable.icon_replace_light
                else
                    R.drawable.icon_replace_black
            )
            it.resetDescTv.setText(descResId)
            it.resetSubmitBtn.setText(R.string.Account_In_App_1003)
        }
    }

    @Keep
    companion object Launcher {

        fun show(
            view: View,
            fragmentManager: FragmentManager,
            @StringRes desc: Int = -1,
            onConfirmClick: () -> Unit
        ) {
            val dialog = CheckAuthDialog().apply {
                setOnConfirm(onConfirmClick)
                // Zero and negative ids, including the -1 default, leave descResId at its default.
                if (desc > 0) {
                    setDescResId(desc)
                }
            }
            dialog.showByClassName(fragmentManager)
            InputMethodHelper.hideSoftInput(view.context, view)
        }
    }
}
