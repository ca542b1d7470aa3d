/*
 * Shows the post-record permission dialog on this activity, passing through whether the microphone
 * permission is shown.
 */
package com.talvidor.commonmodule.record.post

import androidx.fragment.app.FragmentActivity

internal fun FragmentActivity.showPermissionDialog(showMicrophonePermission: Boolean) {
    PostRecordPermissionDialogLauncher.newInstance(showMicrophonePermission).show(supportFragmentManager, "PostRecordDialog")
}
