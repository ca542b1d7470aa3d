/*
 * Gives community fragments a login gate and a filtered activity-result hook. onAttach finds the
 * hosting SuperBaseActivity through ContextWrapper layers and registers a listener that passes
 * only successful, non-null results to onCommunityResult. onDestroy unregisters that listener.
 * checkCommunityAccess sets the shared CommentPermission updating flag, which blocks repeat calls
 * until loginPrompt runs onCommunityLoggedIn and clears it.
 */
package com.talvidor.mainTab.fragment.subTab

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.talvidor.commonmodule.comment.CommentPermission
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.account.SimpleAuthCallbacks
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import androidx.viewbinding.ViewBinding

abstract class BaseCommunityFragment<VB: ViewBinding, VM: AppViewModel<*>>: AppBaseVisibleFragment<VB, VM>() {
    /**
     * Drops cancelled results and results without data, so overrides of onCommunityResult can rely
     * on a non-null intent.
     */
    private val activityResultListener = ActivityResultListener {
            requestCode: Int, resultCode: Int, intent: Intent? ->
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return@ActivityResultListener
        }
        onCommunityResult(requestCode, intent)
    }

    open fun onCommunityResult(requestCode: Int, intent: Intent) {

    }

    abstract fun onCommunityLoggedIn()

    /**
     * Clears the updating flag only after the subclass has handled the login, so
     * checkCommunityAccess stays blocked until then.
     */
    val loginPrompt = SimpleAuthCallbacks {
        onCommunityLoggedIn()
        CommentPermission.setUpdating(false)
    }

    /**
     * Returns at once while the flag is set; otherwise it sets the flag. When checkLoggedIn(false)
     * returns true, it goes straight to jumpWithAuth. Otherwise it first shows a dialog whose
     * confirm action calls jumpWithAuth with an extra false argument. With no activity attached,
     * neither happens, and the flag stays set.
     */
    fun checkCommunityAccess() {
        if (CommentPermission.isUpdating()) {
            return
        }
        CommentPermission.setUpdating(true)
        if (AccountUtils.checkLoggedIn(false)) {
            activity?.let {
                LoginJumper.jumpWithAuth(it, true)
            }
            return
        }
        activity?.let {
            it.showAlertDialogWithDefaults("", getFormattedString(R.string.Community_Home_Nvgt_1021), getFormattedString(R.string.Community_Home_Nvgt_1022), getFormattedString(R.string.Community_Home_Nvgt_1023),
                okBack = {
                    context?.let { ctx -> LoginJumper.jumpWithAuth(ctx, true, false) }
                })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unwrap ContextWrapper layers until the hosting activity is found
        var result = context
        while (result is ContextWrapper
            && result !is SuperBaseActivity) {
            result = result.baseContext
        }
        (result as? SuperBaseActivity)?.addActivityResultListener(activityResultListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same unwrapping as onAttach so the listener is removed from the activity it was
        // added to. If the context is already gone, the removal is skipped.
        var result = context ?: return
        while (result is ContextWrapper
            && result !is SuperBaseActivity) {
            result = result.baseContext
        }
        (result as? SuperBaseActivity)?.removeActivityResultListener(activityResultListener)
    }
}
