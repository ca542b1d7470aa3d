/*
 * Renders a message sent by the user: an avatar, the content text and a status icon. bind picks
 * the avatar source first. When isCommunityNotice is true and the item carries userVo, that user's
 * avatar is loaded and tapping it opens their profile; otherwise the externally set avatarUrl is
 * used and the tap does nothing. Content and then status follow. Status 1 shows a spinning loading
 * icon and status 2 a failed icon; any other value hides the icon. Tapping the failed icon reports
 * the first action button and item id to actionListener, then switches the item to 1 so a rebind
 * keeps showing the spinner. shownStatus ties the delayed spinner start to the latest status.
 */
package com.talvidor.accountmodule.message.conversation

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R as ResourceR

class SelfMessageViewHolder(
    itemView: View,
    private val isCommunityNotice: Boolean?
) : TimestampViewHolder(itemView) {

    /**
     * avatarUrl is read only on binds without community-notice user data, and no image is loaded
     * while it is null.
     */
    var avatarUrl: String? = null

    private val avatarView = itemView.findViewById<RoundedImageView>(R.id.right_avatar)
    private val contentView = itemView.findViewById<TextView>(R.id.right_message_content)
    private val statusIcon = itemView.findViewById<ImageView>(R.id.icon_message_status)
    /**
     * shownStatus holds the last status given to updateStatus, so the posted spinner start can see
     * whether it is still current.
     */
    private var shownStatus: Int? = null

    init {
        contentView.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.cg006),
            12f,
            2f,
            12f,
            12f
        )
        statusIcon.setOnSafeClickListener {
            // The item is read at tap time, and with no bound item the tap is ignored.
            val itemData = item ?: return@setOnSafeClickListener

            val status = itemData.viewStatus

            // Only the failed state reacts to taps, so repeated taps while loading send nothing.
            if (status != 2) {
                return@setOnSafeClickListener
            }

            // A null id returns from the whole listener, skipping the status change, so the icon
            // stays failed. A null actionListener only skips the callback, and the icon still
            // switches to loading.
            actionListener?.let { l ->
                l.onActionTick(
                    itemData.actionButton?.get(0), itemData.id ?: return@setOnSafeClickListener
                )
            }

            itemData.let {
                // Writing viewStatus into the item keeps the loading state across rebinds, because
                // bind passes data.viewStatus to updateStatus.
                it.viewStatus = 1
                updateStatus(it.viewStatus)
            }
        }

    }

    override fun onPositionChanged(width: Int) {
        super.onPositionChanged(width)
        (contentView.layoutParams as ConstraintLayout.LayoutParams).let {
            // This caps the content's maximum width rather than fixing it, so short messages stay
            // narrow.
            it.matchConstraintMaxWidth = width
            contentView.layoutParams = it
        }
    }

    override fun bind(data: MessageConversationItemData?, showTimestamp: Boolean) {
        super.bind(data, showTimestamp)
        if (data != null) {
            // orFalse treats a null flag as false, so such holders always use the avatarUrl
            // branch.
            val userData = if (isCommunityNotice.orFalse()) {
                data.data?.userVo
            } else null
            if (userData != null) {
                // The click listener is replaced on each bind, and the else branch clears it so a
                // recycled holder does not open the previous user's profile.
                avatarView.setOnClickListener {
                    JumpRouter.jump(
                        it,
                        it.context,
                        ActionCollection.userProfileUrl(
                            userData.userUuid,
                            userData.nickName,
                            userData.avatarUrl,
                            userData.utype.toString()
                        )
                    )
                }

                val avatarPlaceholder = ResourceR.drawable.ic_person_login
                val avatarSize = DensityUtils.dpToPx(itemView.context, 32f)
                // A null avatar URL is passed to the loader as an empty string.
                ImageLoader.withContext(itemView.context).load(userData.avatarUrl ?: "")
                    .placeholder(avatarPlaceholder).error(avatarPlaceholder).override(avatarSize).circleCrop()
                    .into(avatarView)

            } else {
                avatarView.setOnClickListener(null)
                avatarUrl?.let {
                    val avatarPlaceholder = ResourceR.drawable.ic_person_login
                    val avatarSize = DensityUtils.dpToPx(itemView.context, 32f)
                    ImageLoader.withContext(itemView.context).load(it).placeholder(avatarPlaceholder)
                        .error(avatarPlaceholder).override(avatarSize).circleCrop().into(avatarView)
                }
            }
            contentView.text = PostViewMapper.toSpannableText(data.content)

            // Status is applied last so the icon matches this item after the holder is recycled.
            updateStatus(data.viewStatus)
        }
    }

    private fun updateStatus(status: Int?) {
        shownStatus = status
        when (status) {
            1 -> {
                statusIcon.visibility = View.VISIBLE
                // Failures while setting the drawable are swallowed, and the icon is made visible
                // regardless.
                runCatching {
                    statusIcon.setImageResource(R.drawable.img_message_conversation_loading)
                }
                // The spinner starts in a posted runnable. The shownStatus check stops it from
                // starting if a later updateStatus, for example a rebind with status 2, ran before
                // the runnable.
                statusIcon.post {
                    if (shownStatus != 1) return@post
                    val animation =
                        RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                    animation.duration = 1000
                    animation.repeatCount = Animation.INFINITE
                    animation.interpolator = LinearInterpolator()
                    // Any earlier rotation is cleared first so two animations never stack on the
                    // icon.
                    statusIcon.clearAnimation()
                    statusIcon.startAnimation(animation)
                    animation.start()
                }
            }

            2 -> {
                statusIcon.visibility = View.VISIBLE
                // The spinner is stopped so the failed icon stays still.
                statusIcon.clearAnimation()
                runCatching {
                    statusIcon.setImageResource(R.drawable.img_message_conversation_failed)
                }
            }

            else -> {
                // A null status falls into this branch too, which stops any spinner and hides the
                // icon.
                statusIcon.clearAnimation()
                statusIcon.visibility = View.GONE
            }
        }
    }
}
