/*
 * Shows how many users have been invited for a uuid, with up to a few overlapping avatars, and
 * opens the full invited list when tapped. Assigning uuid starts a load on
 * AlreadyInvitedListNetModel. onLoadFinish forwards each response to dataCallback, filters the
 * users, and redraws the avatars and the count text. EventBus InviteEvents from other pages that
 * name the same uuid trigger a refresh. Model and EventBus registration follow window attach and
 * detach.
 */
package com.talvidor.commonmodule.invite.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.invite.listener.InviteEvent
import com.talvidor.commonmodule.invite.network.AlreadyInvitedListNetModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.FragmentUrlJumper
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkUserBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.invite.InviteUserItemServerData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.networkapi.logging.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

class AlreadyInvitedView: ConstraintLayout, BaseModel.ModelListener {

    /**
     * Identifies the host page; InviteEvents carrying the same fromPage are ignored by onEvent.
     */
    var fromPage: String? = null

    private val listModel = AlreadyInvitedListNetModel()
    /**
     * Every assignment, including a repeat of the same value or null, passes it to the model as
     * userUuid and starts a new load.
     */
    var uuid: String? = null
        set(value) {
            field = value
            listModel.userUuid = value
            listModel.load()
        }

    var targetType: Int? = null
    /**
     * When true, only users whose joined flag is true get avatars; when false, every non-null user
     * does.
     */
    var showOnlyDownUser = true
    /**
     * Receives every onLoadFinish from the list model before this view updates itself.
     */
    var dataCallback: BaseModel.ModelListener? = null

    private val invitedCountView: TextView
    private val userLayout: RelativeLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(
        context,
        attrs
    ) {
        // Registration happens here and again on attach, and both listeners are removed on detach.
        listModel.register(this)
        showOnlyDownUser = true

        View.inflate(context, R.layout.layout_already_invited_user, this)
        invitedCountView = findViewById(R.id.tv_already_invited)
        userLayout = findViewById(R.id.rl_user_layout)
        setOnClickListener { onItemClick() }
        // EventBus throws when an object registers twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun onItemClick() {
        val params = HashMap<String, String>()
        // Only non-null values are added, so uuid "u1" with targetType 3 yields {uuid=u1,
        // target_type=3} and a null type omits that key.
        uuid?.let { params.put("uuid", it) }
        targetType?.let { params.put("target_type", it.toString()) }
        // isCnLegacy picks between JumpRouter and FragmentUrlJumper. Both receive the same route
        // and params.
        if (BaseApplication.instance.isCnLegacy) {
            JumpRouter.jump(
                this,
                ActivityUtils.findActivity(context),
                ActionCollection.inviteAlreadyInviteListRoute,
                params
            )
        } else {
            FragmentUrlJumper.openFragmentUrlFromView(this, ActivityUtils.findActivity(context), ActionCollection.inviteAlreadyInviteListRoute, params)
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing and then re-adding the listener restores it after an earlier detach, whether or
        // not the constructor's registration is still present.
        listModel.unRegister(this)
        listModel.register(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A detached view stops receiving model results and InviteEvents until it is attached
        // again.
        listModel.unRegister(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // The callback runs first on every response, even when serverData is null and nothing else
        // is drawn.
        dataCallback?.onLoadFinish(model, responseCode, prompt, isEmpty, isFirstPage, hasNextPage)
        // Starts at 0, so a null response or a null alreadyInvitedNum still shows a count of 0.
        var alreadyCount = 0
        listModel.serverData?.let {
            alreadyCount = it.alreadyInvitedNum ?: 0
            val alreadyUserList = mutableListOf<InviteUserItemServerData>()
            // Null entries are skipped. With showOnlyDownUser, an item with joined null or false
            // is dropped.
            it.alreadyInvitedList?.forEach { item ->
                if (item != null) {
                    if (showOnlyDownUser) {
                        if (item.joined == true) {
                            alreadyUserList.add(item)
                        }
                    } else {
                        alreadyUserList.add(item)
                    }
                }
            }
            fillAvatars(context, userLayout, alreadyUserList)
        }
        // The count comes from alreadyInvitedNum and not from the filtered list, so it can differ
        // from the number of avatars. It is shown even when serverData is null.
        invitedCountView.text = context.getString(R.string.SQ_XQY_WD_025, alreadyCount.toString())
        invitedCountView.visibility = VISIBLE
    }

    /**
     * Avatars are added from the last index down to 0, so the first user is added last and draws
     * above the others.
     */
    private fun fillAvatars(context: Context, layout: RelativeLayout, list: List<LinkUserBean>) {
        layout.removeAllViews()
        // An empty list leaves the layout cleared with no avatars.
        if (CollectionUtils.isEmpty(list)) return
        var i: Int = list.size -1
        while (i >= 0) {
            val avatarImageView = RoundedImageView(context)
            avatarImageView.setOval(true)
            avatarImageView.setBorderEnabled(true)
            avatarImageView.setBorderColor(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
            avatarImageView.setBorderWidthDimen(com.talvidor.resource.R.dimen.dd02)
            val size = ScreenUtils.dpToPx(context, 20.0f)
            val params = RelativeLayout.LayoutParams(size, size)
            // Index 0 keeps margin 0, and indexes 1, 2 and 3 are shifted 12, 24 and 36 dp, so the
            // 20 dp circles overlap by 8 dp. Any index above 3 keeps margin 0 and sits where index
            // 0 does.
            when(i) {
                1 -> params.leftMargin = ScreenUtils.dpToPx(context, 12.0f)
                2 -> params.leftMargin = ScreenUtils.dpToPx(context, 24.0f)
                3 -> params.leftMargin = ScreenUtils.dpToPx(context, 36.0f)
            }
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            ImageLoader.withContext(context)
                .load(list[i].avatarUrl)
                .placeholder(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.ic_person_new))
                .into(avatarImageView)
            avatarImageView.setLayoutParams(params)
            layout.addView(avatarImageView)
            i--
        }
    }

    /**
     * Reloads through the list model. The result arrives in onLoadFinish like any other load.
     */
    public fun refreshList() {
        listModel.refresh()
    }

    @Subscribe
    fun onEvent(event: InviteEvent) {
        // Kotlin == treats two nulls as equal, so an event with a null fromPage is also skipped
        // when this view's fromPage is null.
        if (event.fromPage == fromPage) {
            return
        }
        if (event.uuid == uuid) {
            refreshList()
        }
    }
}
