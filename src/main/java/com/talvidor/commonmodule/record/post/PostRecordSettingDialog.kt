/*
 * Settings dialog shown before recording starts. Tapping start asks only for the permissions the
 * two switches call for. If they are granted, the dialog dismisses itself and starts screen
 * recording with the switch states. If they are refused, it may replace itself with the permission
 * dialog.
 */
package com.talvidor.commonmodule.record.post

import android.Manifest
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.databinding.DialogPostRecordSettingLayoutBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.permission.requestPermissions
import com.talvidor.core.ktx.collection.addIf

/**
 * 录屏开始前设置对话框
 */
class PostRecordSettingDialog : AppBottomDialogFragment<DialogPostRecordSettingLayoutBinding>() {

    private fun isAudioSwitchOn() = binding?.switchAudioBtn?.isChecked == true

    private fun isVideoSwitchOn() = binding?.switchVideoBtn?.isChecked == true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recordStartView?.setOnClickListener {
            requestPermissions { granted ->
                if (granted) {
                    // 关闭设置页面
                    dismissAllowingStateLoss()
                    // applyCamera receives the video switch and useCamera the audio switch.
                    // Nothing starts if the fragment is no longer attached to an activity.
                    activity?.let { act ->
                        act.startScreenRecord(
                            applyCamera = isVideoSwitchOn(),
                            useCamera = isAudioSwitchOn()
                        )
                    }
                }
            }
        }
    }

    private fun requestPermissions(function: (Boolean) -> Unit) {
        val permissions = mutableListOf<String>()
        permissions.addIf(isAudioSwitchOn(), Manifest.permission.RECORD_AUDIO)
        permissions.addIf(isVideoSwitchOn(), Manifest.permission.CAMERA)
        // With both switches off, nothing is requested and the callback reports success at once.
        if (permissions.isEmpty()) {
            function(true)
        } else {
            activity?.requestPermissions(permissions.toTypedArray()) { result ->
                if (result.all { it.second }) {
                    function(true)
                } else {
                    // If any entry's third value is false, this dialog dismisses itself and
                    // showPermissionDialog(false) is called. In both branches the callback is
                    // still told false.
                    if (result.any { !it.third }) {
                        // 弹出系统设置提示对话框
                        dismissAllowingStateLoss()
                        activity?.showPermissionDialog(false)
                    }
                    function(false)
                }
            }
        }
    }
}
