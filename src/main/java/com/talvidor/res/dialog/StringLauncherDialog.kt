/*
 * Full-window dialog that hands a caller-supplied view and image file to its root layout. It
 * closes itself when the device orientation changes. It cancels the root's pending dismiss task
 * whenever it is dismissed or its view is destroyed. setContentView and setImageFile must be
 * called before initView, since the values are copied to the root only there.
 */
package com.talvidor.res.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import com.talvidor.core.framework.baseui.fragment.AppDialogFragment
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.dynamicmodule.databinding.DialogStringLauncherLayoutBinding
import java.io.File

class StringLauncherDialog : AppDialogFragment<DialogStringLauncherLayoutBinding>() {
    private var contentView: View? = null
    private var imageFile: File? = null
    /**
     * Captured from the system configuration at construction and compared against each new
     * configuration to detect a rotation.
     */
    private var orientation = Resources.getSystem().configuration.orientation
    fun setContentView(view: View?) {
        this.contentView = view
    }

    fun setImageFile(file: File?) {
        this.imageFile = file
    }

    override fun configureWindow(dialog: Dialog) {
        super.configureWindow(dialog)
        dialog.window?.setLayout(-1, -1)
    }

    override fun initView() {
        super.initView()
        binding?.root?.apply {
            contentView = this@StringLauncherDialog.contentView
            imageFile = this@StringLauncherDialog.imageFile
            fullScreen = false
            // Lets the root close this dialog through the overridden dismiss, so its pending task
            // is cancelled too.
            dismissFromSuper = {
                this@StringLauncherDialog.dismiss()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation != orientation){
            orientation = newConfig.orientation
            dismiss()
        }
    }

    override fun dismiss() {
        binding?.root?.dismissRunnable?.let {
            ThreadUtils.cancel(it)
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        // Also cancelled here because the view can be destroyed without dismiss being called.
        binding?.root?.dismissRunnable?.let {
            ThreadUtils.cancel(it)
        }
        super.onDestroyView()
    }
}
