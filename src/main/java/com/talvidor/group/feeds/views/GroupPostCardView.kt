/*
 * Shows one group post as a rounded, outlined card with the author's avatar, the author's name and
 * rich-text content, and opens that post's detail page when tapped. Call bind before relying on
 * taps, because it stores the group id and post that the click handler reads. Until bind runs,
 * currentPost is null and taps do nothing. Taps on the content view go through performClick, so
 * the card's own listener handles all navigation.
 */
package com.talvidor.group.feeds.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.widget.CommunityRichTextView
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.ktx.ui.view.setPaddingEnd
import com.talvidor.core.ktx.ui.view.setPaddingStart
import com.talvidor.dynamicmodule.databinding.ViewGroupPostCardBinding
import com.talvidor.resource.R

class GroupPostCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GradientConstraintLayout(context, attrs) {
    /**
     * Inflated on first access and attached to this card; the first access happens in init.
     */
    private val binding by lazy { ViewGroupPostCardBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Set by bind and used as the group part of the detail URL.
     */
    var groupUuid: String = ""
    /**
     * Stays null until bind runs; jumpToPostDetail returns early while it is null.
     */
    private var currentPost: PostItemViewModel? = null

    init {
        // Sets a 12dp corner radius and a 1dp themed stroke, then calls applyBackground once those
        // values are set.
        delegate.apply {
            radius = dpToFloat(12)
            strokeWidth = dpToFloat(1)
            strokeEndColor = resolveColor(R.attr.zx006)
            applyBackground()
        }

        setPaddingStart(dpToPx(12))
        setPaddingEnd(dpToPx(12))

        // Content is made non-clickable with span clicks off, and min and max text size both come
        // from dd15, pinning the text to one size.
        binding.groupPostFirstContent.apply {
            isClickable = false
            refreshFont()
            setAllowSpannerTextClick(false)
            setMinTextSize(resources.getDimensionPixelSize(R.dimen.dd15).toFloat())
            setMaxTextSizeInUnit(0, resources.getDimensionPixelSize(R.dimen.dd15))
        }

        // Taps on the content are forwarded to the card itself
        binding.groupPostFirstContent.setOnClickNotDoubleListener {
            performClick()
        }

        // Uses the double-click-guarded listener, so rapid repeated taps do not open the detail
        // page twice.
        this.setOnClickNotDoubleListener {
            jumpToPostDetail()
        }
    }

    private fun jumpToPostDetail() {
        val post = currentPost ?: return
        JumpRouter.jump(
            this,
            context,
            ActionCollection.postDetailUrl(groupUuid, post.postId)
        )
    }

    /**
     * Stores the ids before filling the views, so a later tap navigates to the post bound most
     * recently.
     */
    fun bind(gUuid: String, post: PostItemViewModel) {
        groupUuid = gUuid
        currentPost = post

        // A missing header gives an empty URL, and the themed placeholder image is shown instead.
        binding.groupPostFirstAvatar.loadImage(
            post.headerContent?.headerUrl ?: "",
            placeholder = R.attr.ic_person_new.resolveAttrRes()
        )
        // Becomes null, showing no name, when headerContent is missing.
        binding.groupPostFirstName.text = post.headerContent?.name

        val urlToIdMap = post.jumpUrlForTargetClicked.entries.associate { it.key.orEmpty() to "" }
        // Null content becomes an empty string, and each bind passes a new empty map as the last
        // argument.
        binding.groupPostFirstContent.setRichContent(
            post.content.orEmpty(),
            post.keyList,
            post.keyContentMap,
            LinkedHashMap(),
        )
    }
}
