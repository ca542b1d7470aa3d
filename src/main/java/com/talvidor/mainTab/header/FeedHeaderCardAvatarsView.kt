/*
 * Draws a row of overlapping avatars from a list of image strings. Assigning userAvatars triggers
 * a posted rebuild. The rebuild drops all children and binds one cached rounded image view per
 * index, sized to the content height and shifted by index times space. It then restacks the views
 * so that earlier entries sit on top.
 */
package com.talvidor.mainTab.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.dynamicmodule.R

class FeedHeaderCardAvatarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Views are keyed by list position and reused across refreshes, and entries are never evicted,
     * so indices beyond a shorter list stay cached but are not attached.
     */
    private val avatarCache = mutableMapOf<Int, RoundedImageView>()

    var itemResLayout = R.layout.view_feed_card_avatar_layout

    var space = 12.dpToPx(context)

    var userAvatars: List<String> = emptyList()
        set(value) {
            field = value
            refreshAvatars()
        }

    fun refreshAvatars() {
        // Posting runs the rebuild in a later main-thread message, where the measuredHeight read
        // by bindAvatar can reflect a finished measure pass.
        post {
            removeAllViews()
            val views = userAvatars.mapIndexed { index, s ->
                bindAvatar(s, index)
            }
            // Bringing the last view forward first leaves the first avatar topmost; for three
            // avatars the final order is 0 over 1 over 2.
            views.reversed().forEach {
                it.bringToFront()
            }
        }
    }

    private fun bindAvatar(s: String, i: Int): ImageView {
        // The square side is the content height: 48px tall with 4px padding on each side gives
        // 40px, and index 2 is then offset by 2 * space.
        val h = measuredHeight - paddingTop - paddingBottom
        val avatar = avatarCache.getOrPut(i) {
            LayoutInflater.from(context).inflate(itemResLayout, this, false) as RoundedImageView
        }.apply {
            val lp = layoutParams as MarginLayoutParams
            lp.width = h
            lp.height = h
            lp.marginStart = i * space
            layoutParams = lp
        }
        avatar.setBorderColor(Color.parseColor(choose("#FFFFFF", "#171B37", "#0A0717")))
        avatar.loadImage(data = s, placeholder = com.talvidor.resource.R.attr.ic_person_new.resolveAttrRes())
        addView(avatar.removeFromParent())
        return avatar
    }
}
