/*
 * Shows a popup list of post-creation choices built by create(), where each row is a
 * CreatePostItem and its type picks the action on click. bindItem shows a text icon, or an image
 * for type 6, and hides the divider on the last row. handleItemClick sends types 1 and 5 through
 * TreatyAuthManager with the shared jumpCallback, which opens the URL it receives. Types 4, 3 and
 * 6 go through runAfterLogin, which holds a Runnable until the user is logged in and has agreed,
 * then calls a companion helper. The vote path runs on through EditVoteDialogFragment and
 * VotePostEditCallback back into TreatyAuthManager with the same jumpCallback.
 */
package com.talvidor.dynamicmodule.community.home

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.LoginTreatyCallback
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VotePostEditData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostServerData
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.commonmodule.record.post.recorder as postRecorder
import com.talvidor.commonmodule.record.ScreenRecordController
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.WefolioContainerActivityLauncher
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.postItem.view.post.child.vote.EditVoteDialogFragment

class CreatePostPopupWindow(context: Context) : SimpleListPopup<CreatePostItem?>(context), ItemClickListener<CreatePostItem?> {

    init {
        // Registered in init, so every instance routes row clicks to handleItemClick.
        setItemClickListener(this)
    }

    override fun onItemClick(view: View?, position: Int, data: CreatePostItem?) {
        handleItemClick(view, position, data)
    }

    override fun registerWithModel(): Int {
        return R.layout.item_community_create_post_pop_window
    }

    override fun bindItem(holder: CommonViewHolder, position: Int, data: CreatePostItem?) {
        holder.setText(R.id.menu_item_name, data?.title)
        // The icon is set only for a non-null, non-zero iconRes, and is shown as text read from
        // that string resource.
        if (data?.iconRes != null) {
            val res = data.iconRes
            if (res != 0) {
                holder.setText(R.id.menu_icon, holder.itemView.context.getString(res!!))
            }
        }
        // Type 6 rows show the image view and hide the text icon; all other rows do the opposite.
        holder.setVisibility(R.id.menu_img, if (data?.type == 6) View.VISIBLE else View.GONE)
        holder.setVisibility(R.id.menu_icon, if (data?.type == 6) View.GONE else View.VISIBLE)

        // Only the last row hides its divider. Example: with 5 items, the row at position 4 hides
        // it.
        if (holder.bindingAdapterPosition == items.size - 1) {
            holder.findView<View>(R.id.item_divider).visibility = View.GONE
        } else {
            holder.findView<View>(R.id.item_divider).visibility = View.VISIBLE
        }
    }

    fun handleItemClick(view: View?, position: Int, data: CreatePostItem?) {
        // Without a context the click is dropped.
        val curContext = context ?: return
        // A null item, or a type with no branch here, does nothing.
        when (data?.type) {
            1 -> {
                TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(
                    curContext,
                    ActionCollection.getCreatePostUrl("communityHome"),
                    jumpCallback,
                    true
                )
            }
            5 -> {
                TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(
                    curContext,
                    ActionCollection.getAskQuestionUrl("communityHome"),
                    jumpCallback,
                    true
                )
            }
            4 -> {
                // Captures the popup, because inside the anonymous Runnable this refers to the
                // Runnable.
                val that = this
                runAfterLogin(true, object : Runnable {
                    override fun run() {
                        CreatePostPopupWindow.showVoteDialog(view, curContext, that)
                    }
                })
            }
            3 -> {
                runAfterLogin(true, object : Runnable {
                    override fun run() {
                        CreatePostPopupWindow.openWefolioCreate(curContext)
                    }
                })
            }
            6 -> {
                runAfterLogin(true, object : Runnable {
                    override fun run() {
                        CreatePostPopupWindow.startRecording(curContext)
                    }
                })
            }
        }
    }

    /**
     * jumpCallback opens the direct-jump URL with a plain jump; any other URL is opened for a
     * result with request code 100.
     */
    private val jumpCallback: LoginTreatyCallback = object : LoginTreatyCallback() {
        override fun onTreatyAgreed(jumpUrl: String) {
            if (ActionCollection.getDirectJumpUrl() == jumpUrl) {
                JumpRouter.jump(contentView, this@CreatePostPopupWindow.context, jumpUrl)
            } else {
                JumpRouter.jumpForResult(contentView, this@CreatePostPopupWindow.context, jumpUrl, 100)
            }
        }
    }

    /**
     * When logged in, r runs at once if no treaty check is needed; otherwise it runs through the
     * callback once the treaty is agreed. When not logged in, r runs once the user logs in or
     * registers. Without a login service nothing happens.
     */
    private fun runAfterLogin(needCheckTreaty: Boolean, r: Runnable) {
        // A new callback wraps r on each call, so each pending action has its own listener.
        val callback: LoginTreatyCallback = RunOnLoginCallback(r)
        val service = ServiceRegistry.getInstance().getService(LoginService::class.java)
        if (service != null) {
            if (service.isLoggedIn()) {
                if (needCheckTreaty) {
                    // The callback's onTreatyAgreed runs r after the user agrees.
                    TreatyAuthManager.getInstance().checkUserAuthAndAgreeTreaty(context, null, callback)
                } else {
                    r.run()
                }
            } else {
                // The listener is added before refreshAccount so a login completed by that refresh
                // is not missed; the callback removes itself on login, register or cancel.
                service.addLoginListener(callback)
                service.refreshAccount()
            }
        }
    }

    /**
     * Runs its Runnable once the user agrees to the treaty, logs in or registers.
     */
    class RunOnLoginCallback(private val r: Runnable) : LoginTreatyCallback() {
        override fun onTreatyAgreed(s: String) {
            r.run()
        }

        override fun onLogin() {
            // Removes itself from the login service before running, so a later login does not run
            // r again.
            ServiceRegistry.getInstance().getService(LoginService::class.java)?.removeLoginListener(this)
            r.run()
        }

        override fun onRegister() {
            // Registering is treated exactly like logging in.
            onLogin()
        }

        override fun onCancel() {
            super.onCancel()
            ServiceRegistry.getInstance().getService(LoginService::class.java)?.removeLoginListener(this)
        }
    }

    /**
     * Turns off the base popup's divider; each row draws its own item_divider instead.
     */
    override fun shouldShowDivider(): Boolean {
        return false
    }

    /**
     * Receives the edited vote and opens the vote post page, keeping the dialog so it can close it
     * afterwards.
     */
    private class VotePostEditCallback(private val context: Context, private val popupWindow: CreatePostPopupWindow, private val fragment: EditVoteDialogFragment) : EditVoteDialogFragment.OnVoteEditedListener {
        override fun onVoteEdited(data: VotePostEditData?) {
            val component = PostDetailBean.ComponentBean()
            // Wraps the vote in a single component of type 32 for the vote post URL.
            component.type = 32L
            val voteVos: ArrayList<VotePostServerData> = ArrayList()
            // Null data still sends the component, with an empty vote list.
            if (data != null) {
                voteVos.add(data.getVotePostServerData())
            }
            component.voteVos = voteVos
            TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(
                context,
                ActionCollection.getVotePostUrl(component, "pop_communityHome"),
                popupWindow.jumpCallback,
                true
            )
            // The dialog closes after the jump has been started.
            fragment.dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context): CreatePostPopupWindow {
            // Row order: post, then answer when enabled, then vote, then wefolio when enabled,
            // then live broadcast when the community UI service reports enabled.
            val popupWindow = CreatePostPopupWindow(context)
            val items = java.util.ArrayList<CreatePostItem?>()
            items.add(
                CreatePostItem(
                    1,
                    com.talvidor.core.R.string.icon_menu_post_point,
                    "", getFormattedString(R.string.SQ_SY_TAB_004)
                )
            )
            if (CommentSettingsManager.instance.isAnswerPostEnter()) {
                items.add(
                    CreatePostItem(
                        5,
                        com.talvidor.core.R.string.icon_menu_wen_da,
                        "", getFormattedString(R.string.SQ_SY_TAB_008)
                    )
                )
            }
            items.add(
                CreatePostItem(
                    4,
                    com.talvidor.core.R.string.icon_menu_tou_piao,
                    "", getFormattedString(R.string.SQ_SY_TAB_009)
                )
            )
            if (CommentSettingsManager.instance.isWefolioPostEnter()) {
                items.add(
                    CreatePostItem(
                        3,
                        com.talvidor.core.R.string.icon_menu_create_wefolio,
                        "", getFormattedString(R.string.Basket_Security_Invest_1002)
                    )
                )
            }
            val ui = ServiceRegistry.getInstance().getService(CommunityUiService::class.java)
            if (ui?.isEnabled() == true) {
                items.add(
                    CreatePostItem(
                        6,
                        com.talvidor.core.R.string.icon_menu_live_broadcast,
                        "", getFormattedString(R.string.SQ_SY_TAB_006)
                    )
                )
            }
            popupWindow.setItems(items, -1)
            // Width is fixed at 180dp, converted to pixels for this device.
            popupWindow.width = DensityUtils.dpToPx(context, 180f)
            return popupWindow
        }

        private fun openWefolioCreate(context: Context) {
            WefolioContainerActivityLauncher.startActivity(context, "1", null)
        }

        private fun showVoteDialog(anchor: View?, context: Context, window: CreatePostPopupWindow) {
            val pop = EditVoteDialogFragment()
            // The dialog is shown only when the anchor's context leads to a FragmentActivity; with
            // a null anchor nothing appears.
            val activity = ActivityUtils.findActivity(anchor?.context)
            if (activity is FragmentActivity) {
                pop.setOnVoteEditedListener(VotePostEditCallback(context, window, pop))
                pop.showDialog(activity.getSupportFragmentManager())
            }
        }

        private fun startRecording(context: Context) {
            // Checks run in order: no record support, then an active stream, then an active post
            // recording. Each of them shows a toast and stops; only when all pass does the live
            // broadcast page open.
            if (ScreenRecordController.getRecordSupportLevel(context) <= 0) {
                ToastHelper.showToast(R.string.SQ_XQY_ZB_023)
                return
            }

            if (controller.isStreaming()) {
                ToastHelper.showToast(R.string.SQ_NRCJ_TBGD_024)
                return
            }

            val recorder = postRecorder
            if (recorder != null && recorder.isRecording2()) {
                ToastHelper.showToast(R.string.SQ_NRCJ_TBGD_024)
                return
            }

            JumpRouter.jump(context, ActionCollection.getLiveBroadcastUrl())
        }
    }
}
