/*
 * Shows a rating bubble with a "good" and a "not good" icon for giving feedback on a message. The
 * constructor styles the bubble, colors the icons from the item's comment value (2 highlights
 * good, 3 highlights not good), and attaches one shared click listener to both icons. A tap
 * highlights the tapped icon, dims the other, plays a two-stage rotation, shows a toast and sends
 * a MessageCommentCallbackModel whose commentType is "2" or "3". onPositionChanged sets the whole
 * item's width.
 */
package com.talvidor.accountmodule.message.conversation

import android.view.View
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.comment.TwoStageAnimator
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageCommentCallbackModel
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.resource.R as ResourceR

class CommentViewHolder(itemView: View) : TimestampViewHolder(itemView) {
    var commentType: String? = null

    init {
        val radius = DensityUtils.dpToPx(itemView.context, 12f).toFloat()
        itemView.findViewById<View>(R.id.left_message_bubble_layout).background =
            ActivityUtils.ChartBackgroundBuilder()
                .setColors(intArrayOf(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx007)))
                .setCornerRadii(radius, radius, radius, radius, radius, radius, radius, radius)
                .build()

        val iconNotGood = itemView.findViewById<IconFontTextView>(R.id.icon_not_good)
        val iconGood = itemView.findViewById<IconFontTextView>(R.id.icon_good)
        // Any comment value other than 2 or 3 leaves both icons with the colors from the layout.
        if (item?.comment == 2) {
            iconGood.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.fz008))
            iconNotGood.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx004))
        } else if (item?.comment == 3) {
            iconGood.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx004))
            iconNotGood.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.fz008))
        }

        // A single listener serves both icons, and its lambda reads item when the tap happens, so
        // the request describes the item bound at that moment.
        val listener = OnSafeClickListener(
            onSafeClick = {
                val callbackModel = MessageCommentCallbackModel(item?.id?.toString(), item?.fromButtonId, item?.type)
                val v = it as IconFontTextView
                v.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.fz008))
                var anim: TwoStageAnimator
                if (it == iconNotGood) {
                    iconGood.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx004))
                    // "3" and "2" mirror the numeric comment values that pick the initial icon
                    // colors.
                    callbackModel.commentType = "3"
                    anim = TwoStageAnimator(it, ResourceR.anim.rotate_down, ResourceR.anim.rotate_down_ret)
                } else {
                    iconNotGood.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx004))
                    callbackModel.commentType = "2"
                    anim = TwoStageAnimator(it, ResourceR.anim.rotate_up, ResourceR.anim.rotate_up_ret)
                }
                anim.start()
                ToastHelper.showToast(R.string.XX_XXY_Main_1011)
                callbackModel.load()
            })
        iconNotGood.setOnClickListener(listener)
        iconGood.setOnClickListener(listener)
    }

    override fun onPositionChanged(width: Int) {
        super.onPositionChanged(width)
        // Unlike SelfMessageViewHolder, which only caps its content width, this sets a fixed width
        // on the whole item, and reassigning layoutParams makes the view lay out again.
        val lp = itemView.layoutParams
        lp.width = width
        itemView.layoutParams = lp
    }
}
