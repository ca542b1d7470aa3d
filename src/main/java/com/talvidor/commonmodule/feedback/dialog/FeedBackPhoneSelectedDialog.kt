/*
 * Shows a bottom sheet listing feedback contact phone numbers, and tapping one opens the phone
 * dialer with that number and closes the sheet. showPhones fills the shared phones list and then
 * shows the sheet. onViewCreated later builds the recycler adapter from that list, so the list
 * must be filled before the view is created.
 */
package com.talvidor.commonmodule.feedback.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.databinding.FeedBackSelectedPhoneDialogLayoutBinding
import com.talvidor.commonmodule.feedback.network.model.FeedbackContact
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class FeedBackPhoneSelectedDialog : AppBottomDialogFragment<FeedBackSelectedPhoneDialogLayoutBinding>() {

    /**
     * Filled by showPhones and handed to the adapter in onViewCreated.
     */
    private val phones = mutableListOf<FeedbackContact>()

    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        dialog.window?.setNavigationBarColor(ThemeUtils.resolveThemeColor(context, R.attr.zx014))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.phoneRecycler?.apply {
            val adapter = PhoneItemAdapter(phones)
            // The item is looked up by position with a null-safe, type-checked cast, so a missing
            // position or a non-contact item is ignored.
            adapter.setOnItemClickListener { itemAdapter, _, position ->
                itemAdapter.getItemOrNull(position)?.let {
                    (it as? FeedbackContact)?.let { phone ->
                        activity?.startActivity(Intent(Intent.ACTION_DIAL).also {
                            // For a phone value of 12345 this builds tel:12345, and ACTION_DIAL
                            // opens the dialer prefilled with it without placing the call.
                            val data: Uri = Uri.parse("tel:${phone.phone}")
                            it.data = data
                        })
                        // Closes the sheet only after the dialer has been launched.
                        dismissWithCancelable(false)
                    }
                }
            }
            this.adapter = adapter
        }
    }

    fun showPhones(list: List<FeedbackContact>, manager: FragmentManager) {
        // Clearing first means a repeated call shows only the new list instead of appending to the
        // old one.
        phones.clear()
        phones.addAll(list)
        showByClassName(manager)
    }
}
