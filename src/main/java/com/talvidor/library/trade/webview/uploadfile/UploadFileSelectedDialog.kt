/*
 * Shows a bottom sheet with two choices, photo and document, and reports which one was picked
 * through a callback. showWithCallback stores the callback and then shows the sheet. Each click
 * passes true for the photo item and false for the document item, then dismisses the sheet.
 */
package com.talvidor.library.trade.webview.uploadfile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.UploadFileSelectedDialogLayoutBinding

class UploadFileSelectedDialog : AppBottomDialogFragment<UploadFileSelectedDialogLayoutBinding>() {

    /**
     * Defaults to a no-op, so clicks do nothing if the sheet was shown without showWithCallback.
     */
    private var backCallback: ((isCamera: Boolean) -> Unit) = {
    }

    private val viewModel: UploadFileViewModel by lazy {
        context?.findFragmentActivity()?.getViewModel(UploadFileViewModel::class.java, "") { UploadFileViewModel() }!!
    }

    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        // Colors the navigation bar from the theme attribute so it matches the sheet.
        dialog.window?.navigationBarColor = ThemeUtils.resolveThemeColor(
            context, com.talvidor.resource.R.attr.zx014
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            // The array order sets the index: feedSelectPhoto is 0, which onItemClicked maps to
            // isCamera true, and feedSelectDocument is 1, which maps to false.
            arrayOf(it.feedSelectPhoto, it.feedSelectDocument).forEachIndexed { index, item ->
                item.setOnClickListener {
                    onItemClicked(index, it)
                }
            }
        }
    }

    private fun onItemClicked(index: Int, view: View) {
        backCallback.invoke(index == 0)
        dismissWithCancelable(false)
    }


    fun showWithCallback(
        manager: FragmentManager,
        back: ((isCamera: Boolean) -> Unit)
    ) {
        // The callback is assigned before showing, so it is already in place when an item is
        // clicked.
        backCallback = back
        showByClassName(manager)
    }

}
