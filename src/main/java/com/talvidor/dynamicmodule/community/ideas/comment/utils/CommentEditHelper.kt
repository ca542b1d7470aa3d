/*
 * Reacts to trigger characters typed into the comment editor by opening a picker screen through an
 * activity-result launcher: a user list, topic search, ticker search or sector list. Only a
 * RESULT_OK result reaches the base class's onResult, each picker with its own request code.
 * onCharTyped is the entry point. It honours skipTextChange, the span limits and topicDisabled,
 * then stores the character as pendingTrigger. updateSpanLimits empties the four selection lists
 * kept by the base class.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.utils

import android.app.Activity
import android.content.Intent
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants
import com.talvidor.commonmodule.widget.richtext.SpXEditText
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.dynamicmodule.comment.span.TickerSpan
import com.talvidor.dynamicmodule.comment.span.TopicSpan
import com.talvidor.dynamicmodule.community.ideas.activity.AtUserListActivity
import com.talvidor.dynamicmodule.community.postedit.sectorlist.SectorListActivity
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditSpanManager
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditSpanManager.SpanLimitListener

class CommentEditHelper(postEditText: SpXEditText, listener: SpanLimitListener, topicDisable: Boolean) :
    PostEditSpanManager(postEditText, listener, topicDisable) {
    private val listener: SpanLimitListener = listener
    /**
     * If the editor's context has no fragment activity, the ?. chain skips both registration and
     * launch, so nothing opens.
     */
    override fun onPrimaryAction() {
        (postEditText.context?.findFragmentActivity())?.registerActivityResultAnywhere(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) {
            // Cancelled or other non-OK results are dropped; only RESULT_OK is forwarded, with
            // request code 101.
            if (it.resultCode == Activity.RESULT_OK) {
                onResult(101, it.resultCode, it.data)
            }
        }?.launch(Intent(postEditText.context, AtUserListActivity::class.java))
    }

    override fun onSecondaryAction() {
        // The topic search opens only when CommentSettingsManager reports isTopicPostEnter(); when
        // it does not, a typed '#' still sets pendingTrigger but opens nothing.
        if (CommentSettingsManager.instance.isTopicPostEnter()) {
            val context = postEditText.context
            (context?.findFragmentActivity())?.registerActivityResultAnywhere(
                androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
            ) {
                if (it.resultCode == Activity.RESULT_OK) {
                    onResult(14, it.resultCode, it.data)
                }
            }?.launch(JumpRouter.buildIntent(ActionCollection.topicSearchAction(ModuleConstants.PostEditTypes.PostEditType.POST_EDIT), context, 0))
        }
    }

    override fun onTertiaryAction() {
        // Builds the ticker search intent through JumpRouter and passes OK results on with request
        // code 3.
        val context = postEditText.context
        (context?.findFragmentActivity())?.registerActivityResultAnywhere(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                onResult(3, it.resultCode, it.data)
            }
        }?.launch(JumpRouter.buildIntent(ActionCollection.tickerSearchAction(ModuleConstants.PostEditTypes.PostEditType.POST_EDIT), context, 0))
    }

    /**
     * Opens SectorListActivity and forwards OK results with request code 10086.
     */
    override fun onQuaternaryAction() {
        (postEditText.context?.findFragmentActivity())?.registerActivityResultAnywhere(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                onResult(10086, it.resultCode, it.data)
            }
        }?.launch(Intent(postEditText.context, SectorListActivity::class.java))
    }

    /**
     * skipTextChange is a one-shot flag: when set, the next typed character is consumed without
     * any action and the flag is cleared.
     */
    override fun onCharTyped(char: Char) {
        if (skipTextChange) {
            skipTextChange = false
            return
        }
        // With limits enabled, '$' is ignored once ten TickerSpans exist, and '#' is ignored once
        // two TopicSpans exist or whenever topics are disabled; for example, a third '#' with two
        // topics already present opens nothing.
        when (char) {
            '@' -> onPrimaryAction()
            '$' -> if (spanLimitEnabled && getSpans(TickerSpan::class.java).size >= 10) {
                return
            } else {
                onTertiaryAction()
            }

            '#' -> {
                if (spanLimitEnabled && getSpans(TopicSpan::class.java).size >= 2) {
                    return
                }
                if (topicDisabled) {
                    return
                } 
                onSecondaryAction()
            }

            else -> return
        }
        // Reached only by '@', '$' and '#' that passed the checks; every early return leaves the
        // previous pendingTrigger in place.
        pendingTrigger = char.toString()
    }

    /**
     * Clears the user, sector, topic and ticker lists held by the base class.
     */
    fun updateSpanLimits() {
        userList.clear()
        sectorList.clear()
        topicList.clear()
        tickerList.clear()
    }
}
