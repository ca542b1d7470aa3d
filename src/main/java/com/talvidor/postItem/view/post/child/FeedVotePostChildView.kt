/*
 * Renders the vote component of a feed post: the title, the deadline with a time zone name, the
 * option list, the vote count and invited-user avatars, and it lets the user vote inline. setData
 * copies the first vote entry into voteData, and onOptionClick changes that object locally
 * (checked flags, counts, records) before refreshing the adapter, posting a UserVoteEvent and
 * submitting through VotePostSubmitter. Other instances that show the same vote receive that event
 * over EventBus, which each view joins while it is attached to a window, and they take the new
 * data. An InviteEvent for this post refreshes the invited-user list, and the result arrives in
 * inviteResultListener to update the count and avatars. currentScene controls the content padding
 * and whether the user row is shown.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.invite.listener.InviteEvent
import com.talvidor.commonmodule.invite.network.AlreadyInvitedListNetModel
import com.talvidor.commonmodule.invite.view.AlreadyInvitedView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.FragmentUrlJumper
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkUserBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostServerData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VoteUserServerData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.InviteUserItemServerData
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.ThemeColors
import com.talvidor.commonmodule.utils.timezone.TimeZoneItem
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils
import com.talvidor.commonmodule.views.decoration.ItemDividerDecoration
import com.talvidor.commonmodule.views.label.TalviDorLabelTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.vote.UserVoteEvent
import com.talvidor.postItem.view.post.child.vote.VoteOptionAdapter
import com.talvidor.postItem.view.post.child.vote.VoteOptionListener
import com.talvidor.postItem.view.post.child.vote.VotePostSubmitter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FeedVotePostChildView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), PostChildView, VoteOptionListener {
    /**
     * Receives new option lists from setData, onOptionClick and the UserVoteEvent handler, and
     * sends option taps back through the VoteOptionListener set in init.
     */
    private val voteOptionAdapter = VoteOptionAdapter()
    /**
     * Kept so the click handlers, translation lookups and InviteEvent matching can read the post
     * id and translation data after setData returns.
     */
    private var postData: PostItemViewModel? = null
    private val expiredLabel: TalviDorLabelTextView
    private val voteContentLayoutParent: ViewGroup
    private val voteContentLayout: ViewGroup
    private val voteUserLayout: ViewGroup
    private val votedUserListLayout: ViewGroup
    private val userAvatarLayout: RelativeLayout
    private val inviteUserVoteLayout: ViewGroup
    private val voteTitle: TextView
    private val voteValidTime: TextView
    private val voteValidTimeLabel: TextView
    private val voteNum: TextView
    private val inviteVotedUserNum: TextView
    private val voteOptionRecyclerView: RecyclerView
    /**
     * Reused across clicks; its voteTitle and optionIds are overwritten just before each submit().
     */
    private val voteReporter = VotePostSubmitter()
    /**
     * Holds the first entry of voteVos. onOptionClick changes it in place, and a matching
     * UserVoteEvent can replace it. It stays null until setData finds a non-empty vote list.
     */
    private var voteData: VotePostServerData? = null

    /**
     * Scene 2 is the only value that lets voteUserLayout appear. A null value pads the content as
     * scene 1.
     */
    var currentScene: Int? = null
        set(value) {
            field = value
            refreshUserLayoutVisibility()
            applyCurrentScene()
        }
    /**
     * Created lazily by the first matching InviteEvent and then reused, so later events only call
     * refreshList.
     */
    var alreadyInvitedView: AlreadyInvitedView? = null
    /**
     * Assigned at the end of init and handed to alreadyInvitedView when that view is created.
     * Replacing it afterwards does not affect a view that already exists.
     */
    var inviteResultListener: BaseModel.ModelListener? = null

    init {
        View.inflate(context, R.layout.view_feed_vote_post, this)

        expiredLabel = findViewById(R.id.vote_time_expired_label_view)
        // The label is tinted from the same theme attribute, with 10% alpha in the light theme and
        // 20% in the dark and black themes.
        expiredLabel.setLabelBackgroundColor(
            ThemeColors().setLightThemeColor(com.talvidor.resource.R.attr.fz008, 0.1f)
                .setDarkThemeColor(com.talvidor.resource.R.attr.fz008, 0.2f)
                .setBlackThemeColor(com.talvidor.resource.R.attr.fz008, 0.2f).themeColor
        )

        voteContentLayoutParent = findViewById(R.id.vote_content_layout_parent)
        voteContentLayout = findViewById(R.id.vote_content_layout)
        voteUserLayout = findViewById(R.id.vote_user_layout)

        votedUserListLayout = findViewById(R.id.voted_user_list_layout)
        // Opens the already-invited list for this post with target_type "2". The uuid is added
        // only when postData is set. The legacy branch routes through JumpRouter, and the other
        // branch opens the same route as a fragment.
        votedUserListLayout.setOnClickListener {
            val params = hashMapOf<String, String>()
            postData?.let {
                params["uuid"] = it.postId
            }
            params["target_type"] = "2"
            if (BaseApplication.instance.isCnLegacy()) {
                JumpRouter.jump(
                    this,
                    ActivityUtils.getActivity(this.context),
                    ActionCollection.inviteAlreadyInviteListRoute,
                    params
                )
            } else {
                FragmentUrlJumper.openFragmentUrlFromView(
                    this,
                    ActivityUtils.getActivity(this.context),
                    ActionCollection.inviteAlreadyInviteListRoute,
                    params
                )
            }
        }

        userAvatarLayout = findViewById(R.id.user_avatar_layout)
        inviteUserVoteLayout = findViewById(R.id.invite_user_vote_layout)
        // Opens the vote detail page for this post with a second argument of 2. A null postData
        // passes a null id.
        inviteUserVoteLayout.setOnClickListener {
            JumpRouter.jump(
                this,
                this.context,
                ActionCollection.voteDetailUrl(postData?.postId, 2)
            )
        }
        voteTitle = findViewById(R.id.vote_title)
        voteValidTime = findViewById(R.id.voteValidTime)
        voteValidTimeLabel = findViewById(R.id.voteValidTimeLabel)
        // A colon is appended to the localized label text.
        voteValidTimeLabel.text = "${getFormattedString(R.string.SQ_NRCJ_TP_008)}:"
        voteNum = findViewById(R.id.vote_num)
        inviteVotedUserNum = findViewById(R.id.invite_voted_user_num)
        voteOptionRecyclerView = findViewById(R.id.vote_option_recycler_view)
        voteOptionRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Adds an 8dp gap between options. Colour 0 is fully transparent, so only spacing shows,
        // not a line.
        voteOptionRecyclerView.addItemDecoration(
            ItemDividerDecoration.DividerBuilder(context).setHeight(DensityUtils.dpToPx(context, 8f))
                .setColor(0).build()
        )
        voteOptionRecyclerView.adapter = voteOptionAdapter
        voteOptionAdapter.setListener(this)

        // Every view field is assigned by this point, so the setter call below can read the
        // layouts without touching an uninitialized property.
        applyCurrentScene()
        orientation = VERTICAL
        // re-run the scene setter so visibility and padding are applied
        currentScene = currentScene

        // Handles only AlreadyInvitedListNetModel results. A present count updates the voted-user
        // row. Avatars are redrawn only when the list has entries, so an empty list leaves the
        // avatars from refreshInviteUsers in place.
        inviteResultListener = BaseModel.ModelListener { modelResult, flowId, what, errorCode, warnCode, isCached ->
            if (modelResult is AlreadyInvitedListNetModel) {
                modelResult.serverData?.let { data ->
                    data.alreadyInvitedNum?.let {
                        updateVotedUserNum(it)
                    }

                    // Null entries are skipped so that showAvatars gets a list of non-null users.
                    ArrayList<InviteUserItemServerData>().apply {
                        val list = data.alreadyInvitedList
                        if (!list.isNullOrEmpty()) {
                            data.alreadyInvitedList?.let {
                                for (item in it) {
                                    item?.let {
                                        add(it)
                                    }
                                }
                            }
                            showAvatars(context, userAvatarLayout, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: in scene 2, with the invite row hidden because the vote expired and the voted-user
     * count at 3, the row is shown. In scene 1 it is always hidden.
     */
    private fun refreshUserLayoutVisibility() {
        val shouldShow = currentScene == 2 &&
            (inviteUserVoteLayout.isVisible || votedUserListLayout.isVisible)
        voteUserLayout.isVisible = shouldShow
    }

    /**
     * Draws avatars of the users who were invited to vote. It does nothing when voteData or its
     * user list is null, which leaves any earlier avatars in place.
     */
    private fun refreshInviteUsers() {
        voteData?.inviteVoteUsers?.let { users ->
            val list = ArrayList<VoteUserServerData>().apply {
                for (item in users) {
                    item?.let { data ->
                        add(data)
                    }
                }
            }
            showAvatars(context, userAvatarLayout, list)
        }
    }

    /**
     * Called with 0 from setData when no vote data exists, which hides the voted-user row. It
     * always re-evaluates the parent row afterwards.
     */
    private fun updateVotedUserNum(num: Int) {
        votedUserListLayout.isVisible = num > 0
        if (num > 0) {
            inviteVotedUserNum.text = context.getString(R.string.SQ_XQY_WD_025, num.toString())
        }
        refreshUserLayoutVisibility()
    }

    /**
     * Falls back to scene 1 when no scene has been set.
     */
    private fun applyCurrentScene() {
        PostChildStyler.applyPadding(voteContentLayout, currentScene ?: 1, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The registration check avoids a second register() call if the view is attached again
        // without being detached in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    override fun createView(context: Context, contentScene: Int): View? {
        return null
    }

    override fun createLayoutParams(contentScene: Int): MarginLayoutParams? {
        return null
    }

    /**
     * Reads only the first vote entry. The local count starts at 0, so a post without votes hides
     * the voted-user row in the final call. voteData is replaced only when the list has an
     * element.
     */
    override fun setData(postData: PostItemViewModel?) {
        this.postData = postData
        var invitedUserCount = 0
        postData?.componentBean?.voteVos?.run {
            if (this.isNotEmpty()) {
                voteData = this[0]
                this[0].run {
                    val translationComponent = postData.mTranslateData
                    var subjectText = this.subject
                    subjectText?.let {
                        // When translation is on and a translated component exists, the translated
                        // subject of the first vote is used. It falls back to the original subject
                        // when the translated one is null.
                        if (translationComponent?.isShowTranslate == true &&
                            translationComponent.postTranslationBean?.componentVo != null
                        ) {
                            subjectText =
                                translationComponent.postTranslationBean?.componentVo?.voteVos?.getOrNull(0)?.subject ?: it
                        }
                        // A single-choice suffix or a multiple-choice suffix in parentheses is
                        // appended to the subject, whichever language the subject came from.
                        if (this.isSingleChoice) {
                            subjectText += ("(" + context.getString(R.string.SQ_SY_STR_024) + ")")
                        } else {
                            subjectText += ("(" + context.getString(R.string.SQ_SY_STR_025) + ")")
                        }

                        voteTitle.text = subjectText
                    }
                    // None of the deadline, expired-label or invite-row updates run when
                    // effectiveTimestamp is null.
                    this.effectiveTimestamp?.let { timeStamp ->
                        val t = timeStamp
                        var dateTimeText = ""
                        // With no time zone, the cloud formatter is used. Otherwise the timestamp
                        // is formatted in the vote's own zone, and Java maps an unknown zone ID to
                        // GMT. Any failure leaves the text empty.
                        if (this.timezone.isNullOrBlank()) {
                            dateTimeText = DateUtils2.formatDateFromCloud(Date(t))
                        } else {
                            try {
                                SimpleDateFormat(DateUtils2.getDateFormat())
                                    .apply {
                                        timeZone = TimeZone.getTimeZone(this@run.timezone)
                                        dateTimeText = this.format(Date(t))
                                    }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                Logger.e(TAG, e.message)
                                dateTimeText = ""
                            }
                        }
                        // Updates TimeZoneUtils with this vote's zone before the lookup below
                        // reads the default standard entry.
                        TimeZoneUtils.updateTimeZone(this.timezone)

                        var zoneItemName: String? = ""
                        try {
                            val zoneItem: TimeZoneItem =
                                TimeZoneUtils.getTimezones()[TimeZoneUtils.getDefaultStandardSetIndex()]
                            // Zones reported as UTC-5 or UTC-4 share one fixed label, and other
                            // zones use their simpleName resource. A failed lookup, for example an
                            // index out of range, uses that same fixed label.
                            zoneItemName =
                                if (zoneItem.timeZoneUTC == "UTC-5" || zoneItem.timeZoneUTC == "UTC-4") {
                                    getFormattedString(R.string.JY_ZHZB_ZH_1211)
                                } else {
                                    getFormattedString(zoneItem.simpleName)
                                }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            zoneItemName = getFormattedString(R.string.JY_ZHZB_ZH_1211)
                        }
                        // Example: "2024-05-01 10:00" with the name "X" becomes "2024-05-01 10:00
                        // (X)". A blank name adds nothing.
                        if (!zoneItemName.isNullOrBlank()) {
                            dateTimeText += " ($zoneItemName)"
                        }

                        // An expired vote shows the label, reserves a 16dp end margin on the title
                        // so the two do not overlap, and hides the invite row.
                        val isExpired = !this.isTimeValid
                        expiredLabel.visibility = if (isExpired) View.VISIBLE else View.GONE
                        (voteTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                            marginEnd = if (expiredLabel.visibility == View.VISIBLE) dpToPx(16) else 0
                            voteTitle.layoutParams = this
                        }
                        inviteUserVoteLayout.visibility = if (this.isTimeValid) View.VISIBLE else View.GONE
                        refreshUserLayoutVisibility()

                        voteValidTime.text = dateTimeText
                        // The deadline text and its label are coloured together, with fz008 while
                        // expired and zx003 otherwise.
                        if (expiredLabel.visibility == View.VISIBLE) {
                            voteValidTime.setTextColor(resolveColor(com.talvidor.resource.R.attr.fz008))
                            voteValidTimeLabel.setTextColor(resolveColor(com.talvidor.resource.R.attr.fz008))
                        } else {
                            voteValidTime.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
                            voteValidTimeLabel.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx003))
                        }
                    }

                    showVoteNum(this.votePeople)
                    invitedUserCount = this.inviteVotePeople
                    // The translated options of the first translated vote are passed along, so the
                    // adapter can show them when translation is on.
                    voteOptionAdapter.setData(
                        this.getShowOptions(),
                        postData.mTranslateData?.isShowTranslate ?: false,
                        postData.mTranslateData?.postTranslationBean?.componentVo?.voteVos?.getOrNull(0)?.options
                    )
                    refreshInviteUsers()
                }
            }
        }

        applyCurrentScene()
        updateVotedUserNum(invitedUserCount)
    }

    override fun getLinkTickerId(): Int? {
        return null
    }

    override fun getUploadMap(): Map<String, Any>? {
        return null
    }

    /**
     * Taps on an expired vote are ignored. The loop adjusts every option in one pass. The tapped
     * option is toggled or selected, and in single choice the others are cleared and their counts
     * reduced.
     */
    override fun onOptionClick(position: Int) {
        if (voteData?.isTimeValid == false) return
        var isSubmit = false
        voteData?.let {
            val isSingleChoice = it.isSingleChoice
            it.options?.forEachIndexed { index, option ->
                option?.let {
                    if (index == position) {
                        // A tap on an already checked option never raises its count. This is what
                        // makes a repeated single-choice tap a no-op apart from the redraw.
                        if (!it.isChecked) {
                            it.count++
                        }
                        if (isSingleChoice) {
                            // In single choice, submitting happens only when the tapped option was
                            // not already checked. votePeople and voteCount rise only on the first
                            // vote, when records is still empty. Example: the first tap on option
                            // B adds 1 to B, voteCount and votePeople. A later tap on C adds 1 to
                            // C, takes 1 from B, and leaves votePeople as it was.
                            isSubmit = !it.isChecked
                            it.isChecked = true
                            if (it.isChecked && voteData?.records.isNullOrEmpty()) {
                                voteData?.voteCount = (voteData?.voteCount ?: 0) + 1
                                voteData?.votePeople = (voteData?.votePeople ?: 0) + 1
                            }
                        } else {
                            // the last checked option of a multiple choice vote cannot be unchecked
                            if (it.isChecked && voteData?.records?.size == 1) {
                                it.isChecked = true
                                return
                            }
                            it.isChecked = !it.isChecked
                            if (!it.isChecked) {
                                // Counts are clamped at 0 so that stale server numbers cannot go
                                // negative on display.
                                it.count--
                                if (it.count < 0) {
                                    it.count = 0
                                }
                                voteData?.voteCount = (voteData?.voteCount ?: 0) - 1
                                if (voteData?.voteCount ?: 0 < 0) {
                                    voteData?.voteCount = 0
                                }
                            } else {
                                voteData?.voteCount = (voteData?.voteCount ?: 0) + 1
                                if (voteData?.records.isNullOrEmpty()) {
                                    // votePeople grows only when this is the user's first
                                    // selection, judged by records being empty before the new
                                    // order is added.
                                    voteData?.votePeople = (voteData?.votePeople ?: 0) + 1
                                }
                            }
                            isSubmit = true
                        }
                        if (voteData?.records == null) {
                            voteData?.records = ArrayList()
                        }
                        if (voteData?.records == null) {
                            voteData?.records = ArrayList()
                        } else {
                            // Single choice keeps at most one record, so the list is cleared
                            // before the tapped option's order is added.
                            if (isSingleChoice) {
                                voteData?.records?.clear()
                            }
                        }
                        // records mirrors the checked options by their order values. It is what
                        // gets submitted below.
                        if (it.isChecked) {
                            voteData?.records?.add(it.order)
                        } else {
                            voteData?.records?.remove(it.order)
                        }
                    } else {
                        if (isSingleChoice) {
                            if (it.isChecked) {
                                it.count--
                                if (it.count < 0) {
                                    it.count = 0
                                }
                            }
                            it.isChecked = false
                        } else {
                            Logger.e(TAG, "382 else")
                        }
                    }
                }
            }

            // Redraws from getShowOptions(true) after the local changes, including single-choice
            // taps that do not submit.
            voteOptionAdapter.setData(
                it.getShowOptions(true),
                postData?.mTranslateData?.isShowTranslate ?: false,
                postData?.mTranslateData?.postTranslationBean?.componentVo?.voteVos?.getOrNull(0)?.options
            )
        }

        if (!isSubmit) return
        voteData?.run {
            showVoteNum(votePeople)
            // Other views showing the same vote sync from this event. The hashCode lets this view
            // skip its own post, and the payload is a JSON round trip of the current data.
            EventBus.getDefault().post(
                com.talvidor.postItem.view.post.child.vote.UserVoteEvent(
                    this@FeedVotePostChildView.hashCode(),
                    JsonUtils.fromJson(JsonUtils.toJson(this), VotePostServerData::class.java)
                )
            )
            voteReporter.voteTitle = uuid
            // Null orders are dropped before submitting.
            voteReporter.optionIds = records?.filterNotNull()
            voteReporter.submit()
        }
    }

    /**
     * Example: a count of 1 keeps the text as formatted, while a count of 3 replaces every "has"
     * in the formatted text with "have".
     */
    private fun showVoteNum(votePeople: Int) {
        var voteNumText = context.getString(R.string.SQ_NRCJ_TP_013, votePeople.toString())
        if (votePeople > 1) {
            voteNumText = voteNumText.replace("has", "have")
        }
        voteNum.text = voteNumText
    }

    @Subscribe
    fun onEvent(event: UserVoteEvent) {
        // Ignores events posted by this instance, then accepts only data for the vote it currently
        // shows. A view with no voteData ignores every event.
        if (event.viewHashCode == null || event.viewHashCode != hashCode()) {
            if (voteData != null && voteData?.uuid == event.votePostServerData?.uuid) {
                voteData = event.votePostServerData
                voteData?.getShowOptions()?.let { list ->
                    voteOptionAdapter.setData(
                        list, postData?.mTranslateData?.isShowTranslate ?: false,
                        postData?.mTranslateData?.postTranslationBean?.componentVo?.voteVos?.getOrNull(0)?.options
                    )
                }
                voteData?.run { showVoteNum(votePeople) }
            }
        }
    }

    @Subscribe
    fun onEvent(event: InviteEvent) {
        // Only an event for this post's id triggers a refresh. The results come back through
        // dataCallback to inviteResultListener.
        if (event.uuid == postData?.postId) {
            if (alreadyInvitedView == null) {
                alreadyInvitedView = AlreadyInvitedView(context)
                alreadyInvitedView?.dataCallback = inviteResultListener
                alreadyInvitedView?.uuid = event.uuid
            }
            alreadyInvitedView?.refreshList()
        }
    }

    /**
     * Clears the container first, so an empty list leaves no avatars. Both invited-user and
     * vote-user lists are passed here as LinkUserBean lists.
     */
    private fun showAvatars(context: Context, userAvatarLayout: RelativeLayout, users: List<LinkUserBean>) {
        userAvatarLayout.removeAllViews()
        if (CollectionUtils.isEmpty(users)) {
            return
        }

        // Adding in reverse order places user 0 last, so it is drawn on top in the RelativeLayout.
        // The 20dp avatars are offset by 0, 12 and 24dp and overlap by 8dp. Users beyond index 2
        // get no offset and sit under the first avatar.
        for (i in users.indices.reversed()) {
            val `imageView` = RoundedImageView(context)
            `imageView`.setOval(true)
            `imageView`.setBorderEnabled(true)
            `imageView`.setBorderColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
            `imageView`.setBorderWidthDimen(com.talvidor.resource.R.dimen.dd02)
            val dimen: Int = dpToPx(20)
            val layoutParams = RelativeLayout.LayoutParams(dimen, dimen)
            when (i) {
                1 ->
                    layoutParams.leftMargin = dpToPx(12)
                2 ->
                    layoutParams.leftMargin = dpToPx(24)
            }

            // Loads a resized avatar URL, with a person placeholder from the theme shown while it
            // loads or when it is missing.
            ImageLoader.withContext(context)
                .load(ImageLoader.resizeUrl(users[i].avatarUrl))
                .placeholder(
                    ThemeUtils.resolveThemeDrawable(
                        context, com.talvidor.resource.R.attr.ic_person_new
                    )
                )
                .into(`imageView`)
            `imageView`.layoutParams = layoutParams
            userAvatarLayout.addView(`imageView`)
        }
    }

    companion object {
        private const val TAG = "vote_FeedVotePostChildView"
    }
}
