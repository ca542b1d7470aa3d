/*
 * Shows an input dialog for editing the nickname, filled in with the current value when one is
 * set. Pressing the button trims the text. If anything is left, it sends a user update holding
 * that nickname and shows the button as loading. When the reply carries a nickname, the listener
 * gets it, a toast appears, the user is logged out, a UuidEvent is posted and the dialog closes.
 * Other outcomes stop the loading state and show an error toast or alert.
 */
package com.talvidor.accountmodule.userinfo.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.network.AccountSessionApi
import com.talvidor.accountmodule.userinfo.UserInfoUtils
import com.talvidor.commonmodule.dialog.InputDialog
import com.talvidor.commonmodule.event.UuidEvent
import com.talvidor.commonmodule.networkinterface.userapi.beans.User
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class ChangeNickNameDialog : InputDialog() {

    /**
     * Read only in onViewCreated, so it must be set before the view is created; an empty value
     * means the field starts blank.
     */
    var nickName = ""
    /**
     * Receives the nickname from the server's reply after a successful change; when null, nobody
     * is told.
     */
    var listener: UserInfoUtils.NickNameCallback? = null

    override
fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        if (!TextUtils.isEmpty(nickName)) {
            setInitialText(nickName)
        }
        setTitleRes(R.string.GRZX_Profile_64_1008)
        setHintRes(R.string.Android_user_profile_input_nickname)

        binding?.let { inputBinding ->
            inputBinding.inputDialogButton.setOnClickListener {
                // Reads the field at click time rather than the nickName property, so the user's
                // edits are what get sent.
                val nickName = inputBinding.inputDialogEt.text.toString()
                // Trimming every character <= ' ' drops leading and trailing spaces and control
                // characters, so "  Ann\t" becomes "Ann".
                submitNickName(nickName.trim { it <= ' ' })
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops the loading state on any dismiss, including one that happens while a request is
        // still pending.
        binding?.inputDialogButton?.stopLoading()
        super.onDismiss(dialog)
    }

    private fun submitNickName(nickName: String) {
        // Blank input is ignored without feedback: no request is sent and the button never starts
        // loading.
        if (TextUtils.isEmpty(nickName)) {
            return
        }
        binding?.inputDialogButton?.startLoading()
        // nickName is the only field set on this new User.
        val updateModel = User()
        updateModel.nickName = nickName
        AccountSessionApi.updateUserInfo(updateModel, null, object : NetworkCallback<User>() {
            override fun onSuccess(call: Call<User>, response: User) {
                handleSuccess(call, response)
            }

            fun handleSuccess(call: Call<User>, response: User) {
                binding?.inputDialogButton?.stopLoading()
                // Shadows the submitted name, so the listener receives the server's value, not
                // what was typed.
                val nickName = response.nickName
                // An empty nickname in the reply is treated as an error even though the call
                // itself succeeded.
                if (TextUtils.isEmpty(nickName)) {
                    ToastHelper.showToast(getFormattedString(R.string.Android_edit_icon_error))
                } else {
                    listener?.onChoose(nickName)
                    ToastHelper.showToast(getFormattedString(R.string.GRZX_Profile_64_1009))
                    // Order here: logout first, then a UuidEvent carrying whatever uuid
                    // AccountUtils reports after the logout, then dismiss.
                    LoginManager.getInstance().logout()
                    EventBus.getDefault().post(UuidEvent(AccountUtils.getCurrentUuid()))
                    dismiss()
                }
            }

            override fun onFailure(errorCode: NetworkError) {
                binding?.inputDialogButton?.stopLoading()
                // A server message goes into an alert with an empty title and empty cancel text;
                // with no message, a generic toast is shown instead.
                if (errorCode.msg != null) {
                    // context is null once the fragment is detached, and then no alert is shown.
                    context?.let {
                        it.showAlertDialogWithDefaults(
                            "",
                            errorCode.msg,
                            okTxt = getFormattedString(R.string.SQ_UN_NN_010),
                            cancelTxt = ""
                        )
                    }
                } else {
                    ToastHelper.showToast(getFormattedString(R.string.Android_edit_icon_error))
                }
            }
        })
    }
}
