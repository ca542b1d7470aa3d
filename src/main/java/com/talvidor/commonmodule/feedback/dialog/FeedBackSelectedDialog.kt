/*
 * Shows a bottom sheet with three choices, and a tap reports the choice's index to a
 * caller-supplied callback and then closes the sheet. showWithCallback stores the callback before
 * showing, so the click handlers set in onViewCreated call the latest callback.
 */
package com.talvidor.commonmodule.feedback.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.databinding.FeedBackSelectedDialogLayoutBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class FeedBackSelectedDialog : AppBottomDialogFragment<FeedBackSelectedDialogLayoutBinding>() {

    /**
     * Starts as a no-op, so a tap before showWithCallback runs does nothing.
     */
    private var backCallback: (Int) -> Unit = {}

    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        dialog.window?.setNavigationBarColor(ThemeUtils.resolveThemeColor(context, R.attr.zx014))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // The index follows this list's order: 0 for photo, 1 for video and 2 for document, so
            // reordering the list changes the values callers receive.
            listOf(feedSelectPhoto, feedSelectVideo, feedSelectDocument).forEachIndexed { index, view ->
                view.setOnClickListener {
                    // The callback runs before the sheet is dismissed.
                    backCallback(index)
                    dismissWithCancelable(false)
                }
            }
        }
    }

    fun showWithCallback(manager: FragmentManager, back: (Int) -> Unit) {
        backCallback = back
        showByClassName(manager)
    }
}
