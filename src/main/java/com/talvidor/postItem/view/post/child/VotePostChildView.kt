/*
 * Shows a vote inside the post editor and lets the user replace it through an edit dialog; other
 * scenes get a separate feed view instead. setData takes the first vote of the component, keeps it
 * as selectedVote and fills the title and valid-time texts. Tapping the view opens
 * EditVoteDialogFragment, and its result is fed back through setData as a new component.
 * getUploadMap then turns selectedVote into the map sent for the post.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VotePostEditData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostServerData
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.dynamicmodule.R
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.vote.EditVoteDialogFragment
import java.util.Date

class VotePostChildView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs),
    PostChildView {

    /**
     * Set only by createView for scenes other than 3; setData forwards to it when present.
     */
    private var feedView: FeedVotePostChildView? = null
    private val titleView: TextView
    private val validTimeView: TextView

    /**
     * The vote shown and uploaded; it is replaced only when setData receives a non-empty vote
     * list.
     */
    private var selectedVote: VotePostServerData? = null

    init {
        View.inflate(context, R.layout.view_vote_post_in_edit_post, this)
        titleView = findViewById(R.id.vote_title)
        validTimeView = findViewById(R.id.vote_valid_time)
        setOnClickListener { showEditDialog()}
    }

    override fun createView(context: Context?, scene: Int): View? {
        // scene 3 uses this editable view itself, other scenes get a feed view
        if (scene == 3) {
            return this
        } else {
            // With a null context no new feed view is made, so the previous one is returned, or
            // null on the first call.
            if (context != null) {
                feedView = FeedVotePostChildView(context)
                feedView?.currentScene = scene
            }
            return feedView
        }
    }

    override fun getLinkTickerId(): Int? {
        return null
    }

    override fun setData(item: PostItemViewModel?) {
        feedView?.setData(item)
        // An empty or missing vote list leaves selectedVote and both texts unchanged.
        item?.componentBean?.voteVos?.takeIf { it.isNotEmpty() }?.let {
            selectedVote = it[0]
            titleView.text = it[0]?.subject
            // Only positive timestamps are shown; Date(long) reads the value as milliseconds since
            // the epoch.
            it[0]?.effectiveTimestamp?.toLong()?.takeIf { time -> time > 0 }?.let {time->
                val date = Date(time)
                validTimeView.text = DateUtils2.formatDate(date)
            }
        }
    }

    private fun showEditDialog() {
        EditVoteDialogFragment().apply {
            setEditData(selectedVote?.votePostEditData)
            setOnVoteEditedListener(object : EditVoteDialogFragment.OnVoteEditedListener {
                override fun onVoteEdited(data: VotePostEditData?) {
                    // Rebuilds a component of type 32 holding just the edited vote, or no vote
                    // when the dialog returns null data, and routes it through setData so the same
                    // display logic applies.
                    val newVote = PostDetailBean.ComponentBean()
                    newVote.type = 32
                    newVote.voteVos = arrayListOf<VotePostServerData>().apply {
                        if (data != null) {
                            add(data.getVotePostServerData())
                        }
                    }

                    this@VotePostChildView.setData(PostItemViewModel("").apply {
                        componentBean = newVote
                    })
                    dismiss()
                }
            })
            // The dialog is shown only when the context resolves to a FragmentActivity; otherwise
            // it is built but never displayed.
            ActivityUtils.getActivity(this@VotePostChildView.context)?.let {
                if (it is FragmentActivity) {
                    show(it.supportFragmentManager)
                }
            }
        }
    }

    override fun getUploadMap(): MutableMap<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("type", 32)
            put("uuIds", arrayListOf<String>().apply {
                selectedVote?.uuid?.let {
                    add(it)
                }
            })
            // Option titles come first, then the subject. Null titles become empty strings, empty
            // entries are dropped, and the rest are joined with ", ". For example options "A",
            // null and "B" with subject "Q" give "A, B, Q".
            put("post_child_translate_content", (selectedVote?.options ?: emptyList()).map { it?.title ?: "" }.toMutableList().apply {
                add(selectedVote?.subject ?: "")
            }.filter { it.isNotEmpty() }.joinToString())
        }
    }

    override fun createLayoutParams(scene: Int): ViewGroup.MarginLayoutParams? {
        return null
    }
}
