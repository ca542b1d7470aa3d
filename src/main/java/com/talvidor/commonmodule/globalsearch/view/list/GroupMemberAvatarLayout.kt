package com.talvidor.commonmodule.globalsearch.view.list

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talvidor.commonmodule.globalsearch.model2.GroupAvatarSource
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.resource.R

class GroupMemberAvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_AVATARS = 3
    }

    /**
     * Render up to [MAX_AVATARS] overlapping round avatars.
     *
     * @param avatarSources list of avatar data
     * @param avatarSize    diameter of each avatar in px
     * @param avatarOverlap overlap between consecutive avatars in px
     * @param borderWidth   stroke width in px (0 = no border)
     * @param borderColor   stroke color (ignored when borderWidth == 0)
     */
    fun layoutAvatars(
        avatarSources: List<GroupAvatarSource>,
        avatarSize: Int,
        avatarOverlap: Int,
        borderWidth: Int,
        borderColor: Int
    ) {
        // Each call rebuilds the row from scratch, so avatars from an earlier call never pile up.
        removeAllViews()
        val allSources = avatarSources.toList()
        val count = minOf(allSources.size, MAX_AVATARS)
        val sources = allSources.subList(0, count)
        // For n shown avatars this is n * (avatarSize - avatarOverlap) + avatarOverlap. For
        // example, 3 avatars of 40 px with 10 px overlap give 3 * 30 + 10 = 100 px. An empty list
        // gives just avatarOverlap and adds no views.
        val totalWidth = sources.subList(0, count).sumOf { avatarSize - avatarOverlap } + avatarOverlap

        // Draw in reverse so the first avatar is on top
        sources.reversed().forEachIndexed { index, source ->
            val avatar = RoundedImageView(context).apply {
                setCornerRadiusDimen(R.dimen.dd20)
                // A zero width leaves the view's default border untouched, so borderColor is never
                // applied.
                if (borderWidth != 0) {
                    setBorderWidth(borderWidth)
                    setBorderColor(borderColor)
                }
                loadImage(
                    source.getGroupAvatarUrl(),
                    R.attr.ic_person_new.resolveAttrRes(),
                )
            }
            // The first drawn avatar sits rightmost; each next one moves left by avatarSize - avatarOverlap
            val lp = LayoutParams(avatarSize, avatarSize).apply {
                // With the 100 px example, draw indexes 0, 1 and 2 get margins 60, 30 and 0. The
                // last drawn avatar, which is the first source, starts at the left edge.
                leftMargin = totalWidth - avatarSize * (index + 1) + index * avatarOverlap
            }
            addView(avatar, lp)
        }
    }
}
