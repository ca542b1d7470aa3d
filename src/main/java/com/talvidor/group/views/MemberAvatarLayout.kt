/*
 * Draws up to three group member avatars in one overlapping horizontal row. showAvatars rebuilds
 * the children on each call, sizing each rounded image to memberSize and overlapping neighbours by
 * offset pixels. The first members of the list are kept, and the first one sits leftmost and on
 * top.
 */
package com.talvidor.group.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.group.bean.GroupMemberBean
import com.talvidor.resource.R
import kotlin.math.min

class MemberAvatarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun showAvatars(list: List<GroupMemberBean>, memberSize: Int, offset: Int, borderWidth: Int, borderColor: Int) {
        // Clearing first keeps repeated binds from stacking extra avatars.
        removeAllViews()
        val sub = list.toList().subList(0, min(list.size, 3))
        // Total row width: with memberSize 40 and offset 10, three members give 3 × 30 + 10 = 100.
        val widthPx = sub.sumBy { memberSize - offset } + offset
        // Added in reverse so the first member ends up leftmost and on top
        sub.reversed().forEachIndexed { index, member ->
            val imageView: RoundedImageView = RoundedImageView(context).apply {
                setCornerRadiusDimen(R.dimen.dd20)
                scaleType = ImageView.ScaleType.FIT_XY
                // A zero borderWidth skips the border, and any other value is passed to
                // setBorderWidthDimen.
                if (borderWidth != 0) {
                    setBorderWidthDimen(borderWidth)
                    setBorderColor(borderColor)
                }
                loadImage(member.getGroupAvatarUrl(), placeholder = R.attr.ic_person_new.resolveAttrRes())
            }
            this.addView(imageView, LayoutParams(memberSize, memberSize).apply {
                // With width 100, size 40 and offset 10, index 0 (the third member) gets 60, index
                // 1 gets 30 and index 2 (the first member) gets 0.
                leftMargin = widthPx - memberSize * (index + 1) + index * offset
            })
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    companion object
}
