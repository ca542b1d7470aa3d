/*
 * Builds and shows an alert dialog that lets the user pick the album or the camera as an avatar
 * source, then closes it and calls the matching callback.
 */
package com.talvidor.group.groupcontrol.dialogs

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R

fun show(ctx: FragmentActivity, onCameraSelect: () -> Unit, onPhotoSelect: () -> Unit) {

    // The layout is inflated with no parent, so it only gets attached when the dialog adopts it
    // through setView.
    val alertDialogView = ctx.layoutInflater.inflate(R.layout.dialog_avatar_select_layout, null, false)
    val albumButton = alertDialogView.findViewById<TextView>(R.id.dialog_group_avatar_select_album)
    val cameraButton = alertDialogView.findViewById<TextView>(R.id.dialog_group_avatar_select_camera)
    albumButton.text = ctx.getString(R.string.GRZX_Profile_64_1004)
    cameraButton.text = ctx.getString(R.string.GRZX_Profile_64_1005)

    val builder = AlertDialog.Builder(ctx, com.talvidor.core.R.style.CommonDialogStyle)
    DialogHelper.bindKeyListener(builder)

    // The negative button has no listener, so tapping it only closes the dialog and neither
    // callback runs.
    val alertDialog = builder.setTitle(ctx.getString(R.string.GRZX_Profile_64_1003))
        .setNegativeButton(R.string.Operate_Button_Prs_1003, null)
        .setView(alertDialogView)
        .create()

    // Each option closes the dialog before running its callback, so the callback runs after the
    // dialog has been told to close.
    albumButton.setOnClickNotDoubleListener {
        alertDialog.dismiss()
        onPhotoSelect()
    }
    cameraButton.setOnClickNotDoubleListener {
        alertDialog.dismiss()
        onCameraSelect()
    }
    // The dialog is shown only after both click handlers are attached.
    alertDialog.show()
}
