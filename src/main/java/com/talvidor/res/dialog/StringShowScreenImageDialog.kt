/*
 * Full-screen transparent dialog that shows the image at imagePath over a blurred snapshot of the
 * host activity's content. imagePath must be assigned before the view is created, because it is
 * loaded in onViewCreated. A tap on the image, the background or the root dismisses the dialog,
 * and so does a change of screen orientation.
 */
package com.talvidor.res.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.fragment.AppDialogFragment
import com.talvidor.core.framework.resources.WBAllowable
import com.talvidor.core.ktx.ui.view.toBitmap
import com.talvidor.core.ktx.ui.window.setFullScreen
import com.talvidor.dynamicmodule.databinding.DialogStringShowScreenLayoutBinding
import jp.wasabeef.blurry.Blurry

class StringShowScreenImageDialog : AppDialogFragment<DialogStringShowScreenLayoutBinding>(), WBAllowable {
    var imagePath = ""
    /**
     * Captured when the dialog is constructed and compared in onConfigurationChanged.
     */
    private var orientation = Resources.getSystem().configuration.orientation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            screenImgView.loadImage(imagePath)
            screenImgView.setOnClickListener {
                dismiss()
            }
            bgView.setOnClickListener {
                dismiss()
            }
            root.setOnClickListener {
                dismiss()
            }
            activity?.findViewById<ViewGroup>(android.R.id.content)?.run {
                // Renders the activity content view to a bitmap and blurs it at radius 10 with 2×
                // downsampling off the main thread, then puts the result into bgView.
                Blurry.with(this@StringShowScreenImageDialog.context).radius(10).sampling(2).async().from(toBitmap()).into(bgView)
            }
        }
    }

    override fun configureWindow(dialog: Dialog) {
        super.configureWindow(dialog)
        dialog.window?.run {
            setFullScreen()
            // The background colour is transparent, so only the image and blurred layer are
            // visible.
            setBackgroundDrawable(ColorDrawable(getDialogBackgroundColor()))
        }
    }

    override fun getDialogBackgroundColor(): Int {
        return Color.TRANSPARENT
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only an orientation change closes the dialog, since the blurred snapshot was taken for
        // the previous orientation; other configuration changes keep it open.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation
            dismiss()
        }
    }
}
