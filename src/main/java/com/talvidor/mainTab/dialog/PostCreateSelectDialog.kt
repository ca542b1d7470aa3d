/*
 * Bottom sheet offering post, question, poll and wefolio publishing entries. After the view is
 * created, each entry gets light and dark icons and a double-tap-guarded click handler. The
 * question and wefolio entries appear only when their settings flags allow it. Post and question
 * clicks, and the final step of poll creation, ask TreatyAuthManager to open a route with the
 * shared commentListener, which navigates once the treaty is agreed and then dismisses the sheet.
 * Spacer views are shown or hidden according to how many entries end up visible.
 */
package com.talvidor.mainTab.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.LoginTreatyCallback
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VotePostEditData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostServerData
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.WefolioContainerActivityLauncher
import com.talvidor.dynamicmodule.databinding.DialogPostCreateSelectBinding
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.postItem.view.post.child.vote.EditVoteDialogFragment
import java.util.ArrayList

/**
 * 发布入口选择菜单，发布、提问、投票等
 */
class PostCreateSelectDialog : AppBottomWithTopDialogFragment<DialogPostCreateSelectBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEntries()
    }

    /**
     * Runs from onViewCreated, so the binding is normally present; if it is null, nothing is
     * configured and no clicks are wired.
     */
    private fun setupEntries() {
        binding?.apply {
            postIcon.setImageResourceOrFallback(
                R.drawable.icon_colorful_post_24_24_light,
                R.drawable.icon_colorful_post_24_24_dark
            )
            questionIcon.setImageResourceOrFallback(
                R.drawable.icon_colorful_question_24_24_light,
                R.drawable.icon_colorful_question_24_24_dark
            )
            pollIcon.setImageResourceOrFallback(
                R.drawable.icon_colorful_poll_24_24_light,
                R.drawable.icon_colorful_poll_24_24_dark
            )
            wefolioIcon.setImageResourceOrFallback(
                R.drawable.icon_colorful_wefolio_24_24_light,
                R.drawable.icon_colorful_wefolio_24_24_dark
            )

            // The sheet is not dismissed here; dismissal happens only when commentListener
            // receives the agreed URL.
            postLayout.setOnClickNotDoubleListener {
                TreatyAuthManager.getInstance()
                    .jumUrlNeedAuthOrLogin(context, ActionCollection.communityPopUrl("pop_communityHome"), commentListener, true)
            }

            // When this flag is false, the entry is hidden and never gets a click handler.
            if (CommentSettingsManager.instance.isWefolioPostSuspensionEnter()) {
                wefolioLayout.visibility = View.VISIBLE
                wefolioLayout.setOnClickNotDoubleListener {
                    // The activity launch and the dismissal run only once runAfterLogin invokes
                    // its action.
                    runAfterLogin(true) {
                        WefolioContainerActivityLauncher.startActivity(context, "1", null)
                        dismissWithCancelable(false)
                    }
                }
            } else {
                wefolioLayout.visibility = View.GONE
            }

            pollLayout.setOnClickNotDoubleListener {
                runAfterLogin(true) {
                    val editDialog = EditVoteDialogFragment()
                    // If the context cannot be resolved to a FragmentActivity, the tap does
                    // nothing and no editor is shown.
                    val activity = ActivityUtils.activityFromContext(view?.context)
                    if (activity is FragmentActivity) {
                        editDialog.setOnVoteEditedListener(object : EditVoteDialogFragment.OnVoteEditedListener {
                            override fun onVoteEdited(votePostEditData: VotePostEditData?) {
                                // The edited vote is wrapped as a single component with type 32
                                // and passed to the post editor route.
                                val componentBean = PostDetailBean.ComponentBean()
                                componentBean.type = 32L
                                val voteVos = ArrayList<VotePostServerData>()
                                // A null edit result still navigates, but with an empty voteVos
                                // list.
                                votePostEditData?.let {
                                    voteVos.add(it.getVotePostServerData())
                                }
                                componentBean.voteVos = voteVos
                                TreatyAuthManager.getInstance()
                                    .jumUrlNeedAuthOrLogin(
                                        context,
                                        ActionCollection.postEditComponentUrl(componentBean, "pop_communityHome"),
                                        commentListener,
                                        true
                                    )
                                // The editor closes right after the route is requested; this sheet
                                // itself is dismissed later by commentListener.
                                editDialog.dismiss()
                            }
                        })
                        editDialog.show(activity.supportFragmentManager)
                    }
                }
            }
            if (CommentSettingsManager.instance.isAnswerFloatEnter()) {
                questionLayout.visibility = View.VISIBLE
                questionLayout.setOnClickNotDoubleListener {
                    TreatyAuthManager.getInstance().jumUrlNeedAuthOrLogin(
                        context,
                        ActionCollection.communityPopRoute("pop_communityHome"),
                        commentListener,
                        true
                    )
                    // Unlike the post entry, this dismisses immediately after requesting the
                    // route, without waiting for the treaty callback.
                    dismissWithCancelable(false)
                }
            } else {
                questionLayout.visibility = View.GONE
            }
            // Only these four entries are counted. For example, with question and wefolio hidden
            // and post and poll visible, the size is 2, so only spaceOne is shown.
            val visibleViews = listOf(postLayout, pollLayout, questionLayout, wefolioLayout).filter { it.visibility == View.VISIBLE }
            when (visibleViews.size) {
                1 -> {
                    spaceOne.visibility = View.VISIBLE
                    spaceTwo.visibility = View.VISIBLE
                }
                2 -> {
                    spaceOne.visibility = View.VISIBLE
                    spaceTwo.visibility = View.GONE
                }
                else -> {
                    spaceOne.visibility = View.GONE
                    spaceTwo.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Property initialisers run when the fragment is constructed, so this is already set when
     * setupEntries wires the clicks.
     */
    private val commentListener = object : LoginTreatyCallback() {
        override fun onTreatyAgreed(jumpUrl: String) {
            binding?.let {
                // A jump URL other than the default route opens with request code 100 for a
                // result, while the default route uses a plain jump; in both cases the sheet is
                // then dismissed.
                ActionCollection.defaultRoute().equals(jumpUrl).let { isDefaultRoute ->
                    val rootView = it.root
                    if (!isDefaultRoute) {
                        JumpRouter.jumpForResult(rootView, context, jumpUrl, 100)
                    } else {
                        JumpRouter.jump(rootView, context, jumpUrl)
                    }
                    dismissWithCancelable(false)
                }
            }
        }
    }

    /**
     * If no LoginService is registered, nothing happens. For a logged-in user with needTreaty
     * true, the action runs from the treaty callback once it is agreed; with needTreaty false, it
     * runs immediately.
     */
    private fun runAfterLogin(needTreaty: Boolean, action: () -> Unit) {
        // Both onTreatyAgreed and onLogin run the same action, so either callback path leads to
        // it.
        val loginCallback = object : LoginTreatyCallback() {
            override fun onTreatyAgreed(jumpUrl: String) {
                action.invoke()
            }

            override fun onLogin() {
                action.invoke()
            }
        }
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.let {
            if (it.isLoggedIn()) {
                if (needTreaty) {
                    TreatyAuthManager.getInstance().checkUserAuthAndAgreeTreaty(context, null, loginCallback)
                } else {
                    action.invoke()
                }
            } else {
                it.removeLoginListener(loginCallback)
                it.refreshAccount()
            }
        }
    }

}
