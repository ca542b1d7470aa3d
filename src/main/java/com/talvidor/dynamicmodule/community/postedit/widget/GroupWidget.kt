/*
 * Renders a chosen group as a card in the post editor, with its name, its avatar and a member
 * count whose number is coloured. bindGroup stores the bean and fills the views. The card click
 * and groupUuid read the stored group, and the base class wires the delete tap through
 * delete_btn_container.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutGroupWidgetBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.router.GroupDismissHandler

class GroupWidget(private val context: Context) : BindingWidget<LayoutGroupWidgetBinding>(context) {

    var group: GroupBean? = null
        private set

    override fun getDeleteButtonId() = R.id.delete_btn_container


    val groupUuid: String
        get() = group?.uuid ?: ""

    override fun createLayoutParams(): ViewGroup.MarginLayoutParams {
        // -1 is MATCH_PARENT; the height is fixed at 92dp, and the top is pinned to the parent's
        // top.
        return ConstraintLayout.LayoutParams(-1, 92.dpToPx())
            .apply { topToTop = ConstraintLayout.LayoutParams.PARENT_ID }
    }

    fun bindGroup(groupBean: GroupBean?) {
        // The group is stored before the null check, so binding null makes groupUuid return "" but
        // leaves the previous texts and image on screen.
        group = groupBean
        if (groupBean == null) return

        binding.groupNameTv.text = groupBean.content.title

        val numberStr = NumberUtils.formatNumber(groupBean.counter.joiners)
        binding.groupMemberNumTv.text =
            SpannableStringBuilder(context.getString(R.string.Community_Group_Image_1004, numberStr)).apply {
                val hightlightSpans = listOf(
                    ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)),
                )
                // The span covers the first place numberStr appears in the formatted text. For
                // example, if the text were "1.2K members" and numberStr "1.2K", the span would
                // cover 0 to 4; if the number is absent, nothing is coloured.
                val startIndex = indexOf(numberStr)
                if (startIndex > -1) {
                    hightlightSpans.forEach { span ->
                        setSpan(span, startIndex, startIndex + numberStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }

        binding.groupAvatarIv.loadImage(groupBean.content.titleImage.url, com.talvidor.resource.R.drawable.group_avatar_placeholder)

        binding.root.setOnClickListener {
            GroupDismissHandler.handleDismiss(context, group?.uuid ?: "", group?.groupStatus)
        }
    }

}
