/*
 * Implements IdeasViewService as one lazily created shared instance: two methods wire a view to a
 * follow request, while the user-type and treaty methods do nothing outside the global region.
 * Each request model is tied to a lifecycle owner before it is refreshed, and results reach the
 * caller only through its callbacks. The treaty name and version that checkTreaty reports have the
 * same types that showTreatyDialog takes, and a declined dialog closes the hosting activity.
 */
package com.talvidor.enterprise

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModelV2
import com.talvidor.commonmodule.comment.ideas.service.IdeasViewService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.bindToLifecycle
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.enterprise.interaction.TreatyAgreementDialogHelper
import com.talvidor.enterprise.model.EnterpriseTreatyCheckModel
import com.talvidor.enterprise.model.UserTypeQueryModel

class EnterpriseHelper : IdeasViewService {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the instance is made on first access to
         * lazyInstance and concurrent first calls share it.
         */
        private val lazyHolder = lazy { EnterpriseHelper() }
        val lazyInstance : EnterpriseHelper by lazyHolder
    }

    /**
     * Nothing shows for a missing user or the signed-in user's own id. Otherwise the button reads
     * [empty] and a tap follows the user; once followed it reads [followed], and [unfollow] is told
     * whether the tap followed.
     */
    override fun showUserFollowButton(
        button: View, userId: String?, lifecycleOwner: LifecycleOwner,
        empty: String?, followed: String?, unfollow: (clickedFollow: Boolean) -> Unit
    ) {
        // A blank id or the signed-in account hides the button, so a user is never offered a
        // follow of themselves.
        if (userId.isNullOrBlank() || AccountUtils.isCurrentAccount(userId)) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        (button as? TextView)?.text = empty
        // Each tap starts a new request; the button stays enabled while one is pending, and a
        // failure leaves the label unchanged.
        button.setOnClickListener {
            RelatedFollowModelV2(uuid = userId, action = RelatedFollowModelV2.getFollowType(), success = {
                (button as? TextView)?.text = followed
                unfollow(true)
            }, failure = { _, msg ->
                ToastHelper.showToast(msg)
                unfollow(false)
            }).bindToLifecycle(lifecycleOwner).refresh()
        }
    }

    /**
     * The button follows the user [token] on a tap and then tells [fb] whether that worked, the
     * user and the error text.
     */
    override fun showFollowButtonWithCallback(
        button: View, token: String?, lifecycleOwner: LifecycleOwner, fb: (Boolean, String?, String?) -> Void
    ) {
        // Only a blank token hides the button; unlike showUserFollowButton there is no own-account
        // check and the label text is never changed.
        if (token.isNullOrBlank()) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            RelatedFollowModelV2(uuid = token, action = RelatedFollowModelV2.getFollowType(), success = {
                fb(true, token, null)
            }, failure = { _, msg ->
                fb(false, token, msg)
            }).bindToLifecycle(lifecycleOwner).refresh()
        }
    }

    override fun queryUserType(
        uuid: String, owner: LifecycleOwner?, call: (String) -> Void?
    ) {
        // Outside the global region this returns without ever invoking call.
        if (BaseApplication.instance.isGlobalRegion().not()) return

        val model = UserTypeQueryModel(uuid, {
            // Only the first entry whose uuid matches is reported; null data, no match or a failed
            // request (no failure callback is passed) leaves call uninvoked, and a matching entry
            // with a null utype yields the literal text "null".
            it.data?.firstOrNull { item ->
                item?.uuid == uuid
            }?.apply {
                call.invoke(utype?.toString() ?: "null")
            }
        })
        model.bindToLifecycle(owner).refresh()
    }

    override fun checkTreaty(
        view: View?, treaty: String?, owner: LifecycleOwner?, call: (hasTreaty: Boolean, treaty: String, treatyVer: String) -> Void?
    ) {
        if (BaseApplication.instance.isGlobalRegion().not()) return

        EnterpriseTreatyCheckModel(treaty, {
            // Missing response data reads as no treaty with empty name and version; a failure
            // passes the same empty result after the toast.
            val hasTreaty = it.data?.hasTreaty ?: false
            val treaty = it.data?.treaty ?: ""
            val treatyVer = it.data?.treatyVer ?: ""
            call.invoke(hasTreaty, treaty, treatyVer)
        }, failure = { code, msg ->
            ToastHelper.showToast(msg)
            call.invoke(false, "", "")
        }).refresh(owner)
    }

    override fun showTreatyDialog(
        view: View?, action: String?, owner: LifecycleOwner?,
        treaty: String, treatyVer: String?, call: (Boolean) -> Unit
    ) {
        if (BaseApplication.instance.isGlobalRegion().not()) return

        // Without a view no dialog can be shown, so the result is reported as declined at once.
        if (view != null) {
            // The callback hears the choice before a decline finishes the activity.
            TreatyAgreementDialogHelper(view).showAgreement(view.context, action.orEmpty(), treaty, treatyVer.orEmpty(), callback =  {
                call.invoke(it)
                if (!it) {
                    // Walk up the ContextWrapper chain to the hosting activity and close it
                    var context: Context? = view.context
                    var activity: Activity? = null
                    // Stops at the first Activity; if the chain ends at a context that is not a
                    // wrapper, activity stays null and nothing is finished.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    activity?.finish()
                }
            })
        } else {
            call.invoke(false)
        }
    }
}
