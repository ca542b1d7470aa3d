/*
 * Records whether an invite on a fragment's target succeeded and, when it does, tells the sibling
 * invite pages. bindFragment must run first; it keeps the first non-null fragment and reads uuid
 * and target_type from that fragment's arguments. When onModelLoaded sees a single-user invite
 * with code 1, it sets allInvited and calls onInviteFinished on every InviteStateProvider among
 * the fragments of the nearest InviteContainer ancestor. If there is no such ancestor, it uses the
 * hosting activity's fragments instead. onAllInvited then posts at most one InviteEvent for each
 * presenter.
 */
package com.talvidor.commonmodule.invite.presenter2

import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.invite.listener.InviteEvent
import com.talvidor.commonmodule.invite.listener.InviteStateProvider
import com.talvidor.commonmodule.invite.network.InviteSingleUserNetModel
import com.talvidor.commonmodule.invite.view.InviteContainer
import com.talvidor.core.framework.baseui.model.BaseModel
import org.greenrobot.eventbus.EventBus

class InvitePresenter : InviteCallback {
    var fragment: Fragment? = null
    override var uuid: String? = null
    override var targetType: Int? = null
    /**
     * Only a successful invite sets this, and nothing here sets it back to false.
     */
    var allInvited = false
    /**
     * Limits the event to one post for the life of this presenter, however often onAllInvited is
     * called.
     */
    private var eventSent = false

    override fun onAllInvited(): Boolean {
        if (allInvited) {
            if (!eventSent) {
                eventSent = true
                EventBus.getDefault().post(InviteEvent(uuid, "InviteRecommendFragment"))
            }
            return true
        }
        return false
    }

    override fun isNeedRefresh(): Boolean {
        return false
    }

    /**
     * Later calls keep the first fragment but still reread its arguments. target_type is read as a
     * string, so a missing or non-numeric value gives null.
     */
    override fun bindFragment(fragment: Fragment?) {
        if (this.fragment == null) {
            this.fragment = fragment
        }
        uuid = this.fragment?.arguments?.getString("uuid")
        targetType = this.fragment?.arguments?.getString("target_type")?.toIntOrNull()
    }

    fun dispatchAllInvited() {
        var list: List<Fragment>? = null
        // Walk up to the nearest invite container, falling back to the hosting activity.
        var container = this.fragment
        while (container != null && container !is InviteContainer) {
            container = container.parentFragment
        }
        if (container is InviteContainer) {
            // Only the container's direct child fragments are checked, not fragments nested below
            // them.
            list = container.childFragmentManager.fragments
        }

        if (list == null) {
            val activity: androidx.fragment.app.FragmentActivity? = fragment?.activity
            if (activity is InviteContainer) {
                list = activity.getSupportFragmentManager().fragments
            }
        }

        if (list != null) {
            for (fragment in list) {
                if (fragment is InviteStateProvider && fragment.isInvitable()) {
                    return
                }
            }
        }
    }

    fun dispatchInviteFinished() {
        var list: List<Fragment>? = null
        var container = this.fragment
        while (container != null && container !is InviteContainer) {
            container = container.parentFragment
        }
        if (container is InviteContainer) {
            list = container.childFragmentManager.fragments
        }

        if (list == null) {
            val activity = fragment?.activity
            if (activity is InviteContainer) {
                list = activity.getSupportFragmentManager().fragments
            }
        }

        if (list != null) {
            // Every provider is told, whatever its own invitable state.
            for (fragment in list) {
                if (fragment is InviteStateProvider) {
                    fragment.onInviteFinished()
                }
            }
        }
    }

    override fun onModelLoaded(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model is InviteSingleUserNetModel && responseCode == 1) {
            allInvited = true
            dispatchInviteFinished()
        }
    }

    /**
     * Once the reference is cleared, bindFragment can take a new fragment, since it only fills an
     * empty reference.
     */
    override fun releasePresenter() {
        fragment = null
    }
}
