/*
 * Bottom dialog whose settings button leads either to the app's own setting dialog or to the
 * system app settings page, then dismisses itself.
 */
package com.talvidor.commonmodule.record.post

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.databinding.DialogPostRecordPermissionLayoutBinding
import com.talvidor.commonmodule.utils.AppSettingsUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment

class PostRecordPermissionDialog : AppBottomDialogFragment<DialogPostRecordPermissionLayoutBinding>() {

    /**
     * When true, a tap calls showSettingDialog on the activity. When false, it opens the system
     * settings through AppSettingsUtils.
     */
    var useAppSettings = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.jumpSystemSettingView?.setOnClickListener {
            if (useAppSettings) {
                activity?.showSettingDialog()
            } else {
                AppSettingsUtils.openAppSettings(requireActivity())
            }
            dismissAllowingStateLoss()
        }
    }
}
