/*
 * Renders a conversation item made of a title and, optionally, one action line in which words
 * wrapped in ##markers## are recolored with a theme color. The constructor gives the message
 * bubble a rounded background once per holder. bind lets the parent TimestampViewHolder handle the
 * timestamp first, then fills the title and builds the action text from the first action button.
 * The action line is hidden when there is no button or its text is blank.
 */
package com.talvidor.accountmodule.message.conversation

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemActionButtonData
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.util.ActivityUtils
import java.util.regex.Matcher
import java.util.regex.Pattern
import com.talvidor.resource.R as ResourceR

class ActionTextViewHolder(itemView: View) : TimestampViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.message_title)
    private val actionView = itemView.findViewById<TextView>(R.id.message_action)

    init {
        // The 12dp radius is converted to pixels once and passed for all eight corner arguments.
        val radius = DensityUtils.dpToPx(itemView.context, 12f).toFloat()
        itemView.findViewById<View>(R.id.message_bubble_layout).background =
            ActivityUtils.ChartBackgroundBuilder()
                .setColors(intArrayOf(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx008)))
                .setCornerRadii(radius, radius, radius, radius, radius, radius, radius, radius)
                .build()
    }

    override fun bind(data: MessageConversationItemData?, showTimestamp: Boolean) {
        // The parent bind runs before the null check, so timestamp handling happens even when data
        // is null.
        super.bind(data, showTimestamp)
        if (data != null) {
            titleView.text = data.title
            bindActionButton(data.actionButton)
        }
    }

    private fun bindActionButton(list: List<MessageConversationItemActionButtonData>?) {
        if (list == null) {
            actionView.visibility = View.GONE
            return
        }

        if (list.isEmpty()) {
            actionView.visibility = View.GONE
            return
        }

        // Only the first button is shown, and any further entries are ignored.
        val data = list[0]
        val content = data.content
        if (content.isNullOrBlank()) {
            actionView.visibility = View.GONE
            return
        }

        actionView.visibility = View.VISIBLE
        // index is the position in content just past the last consumed match, so the text between
        // index and the next match start is copied unchanged.
        var index = 0
        val sb = SpannableStringBuilder()
        // Words wrapped in "##" are shown highlighted, without the markers
        val pattern = "##(\\w+)##"
        val r: Pattern = Pattern.compile(pattern)
        val matcher: Matcher = r.matcher(content)
        while (matcher.find()) {
            val start = matcher.start()
            // This skips an empty gap when a match starts the text or follows another match
            // directly. For "Tap ##here## now", the match spans 4..12, "Tap " is appended, "here"
            // is colored, index becomes 12, and " now" is added as the suffix.
            if (start > 0 && start > index) {
                val prefix = content.substring(index, matcher.start())
                sb.append(prefix)
            }
            // The pattern has exactly one group, so this branch runs for every match.
            if (matcher.groupCount() > 0) {
                val colorContent = matcher.group(1)
                // Span bounds are taken from sb, not content, because the removed markers shift
                // every later offset.
                val startSpan = sb.length
                sb.append(colorContent)
                val endSpan = sb.length
                // The exclusive flags keep text appended right after the span, such as the suffix,
                // from taking on the highlight color.
                sb.setSpan(
                    ForegroundColorSpan(
                        ThemeUtils.resolveThemeColor(
                            itemView.context, ResourceR.attr.fz011
                        )
                    ),
                    startSpan,
                    endSpan,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            index = matcher.end()
        }
        // If nothing matched, index is still 0 and the whole content is appended as plain text.
        if (index < content.length) {
            val suffix = content.substring(index, content.length)
            sb.append(suffix)
        }
        actionView.text = sb
    }
}
