/*
 * Binds one incoming conversation message into a recycled row: avatar, optional title, image,
 * rich-text content, action buttons and a tap target for the message URL. bind() rebuilds every
 * part on each call, first resetting what the previous item set, and also reports a community
 * "read" event for items of type 102 and 103. A tap on the row reaches onBubbleClick, which opens
 * the URL through openTargetFrom, either directly or, when catalog is 1, only after
 * TradeLoginCallback reports a successful trade login. setAvatarUrl must be called before bind,
 * because bind reads the stored URL when no community owner is shown.
 */
package com.talvidor.accountmodule.message.conversation

import android.net.Uri
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemActionButtonData
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.sdk.StateListDrawableBuilder
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.logging.JsonUtils
import java.util.regex.Pattern

class LeftMessageViewHolder(
    itemView: View,
    private val catalog: Int,
    private val isCommunityNotice: Boolean?,
) : TimestampViewHolder(itemView) {

    private val avatarView: RoundedImageView = itemView.findViewById(R.id.left_avatar)
    private val titleView: TextView = itemView.findViewById(R.id.left_message_title)
    private val titleDivider: View = itemView.findViewById(R.id.left_message_title_divider)
    private val contentView: TextView = itemView.findViewById(R.id.left_message_content)
    private val imageView: RoundedImageView = itemView.findViewById(R.id.mIvImageView)
    private val actionDivider: View = itemView.findViewById(R.id.left_message_action_divider)
    private val actionLayout: ViewGroup = itemView.findViewById(R.id.left_message_action_layout)

    private val bubbleLayout: ViewGroup = itemView.findViewById(R.id.left_message_bubble_layout)

    /**
     * Fallback avatar for rows that show no community owner; it keeps its value across rebinds
     * until setAvatarUrl is called again.
     */
    private var avatarUrl: String? = null

    fun setAvatarUrl(url: String?) {
        this.avatarUrl = url
    }

    /**
     * Caps both the bubble and the image at maxWidth through their constraint max width, so long
     * text or wide images cannot grow past the width passed in.
     */
    override fun onPositionChanged(maxWidth: Int) {
        super.onPositionChanged(maxWidth)
        bubbleLayout.layoutParams = (bubbleLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.matchConstraintMaxWidth = maxWidth
        }
        imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.matchConstraintMaxWidth = maxWidth
        }
    }

    override fun bind(
        item: MessageConversationItemData?,
        showTimestamp: Boolean
    ) {
        super.bind(item, showTimestamp)
        // super.bind runs even for a null item; only this holder's own views are left as they
        // were.
        item ?: return
        reportCommunityClick(item)

        // A null isCommunityNotice counts as false, so the owner avatar and its profile link
        // appear only for community notices whose data carries a userVo.
        val ownerVo = if (isCommunityNotice.orFalse()) item.data?.userVo else null
        if (ownerVo != null) {
            avatarView.setOnClickListener { JumpRouter.jump(it, it.context, ActionCollection.buildUserProfileUrl(ownerVo.userUuid, ownerVo.nickName, ownerVo.avatarUrl, ownerVo.utype.toString())) }
            ImageLoader.withView(itemView).load(ownerVo.avatarUrl ?: "").placeholder(com.talvidor.resource.R.drawable.default_message_avatar).error(com.talvidor.resource.R.drawable.default_message_avatar).into(avatarView)
        } else {
            // Clearing the listener does not reset clickability, which a listener set on an
            // earlier bind turned on, so isClickable is cleared as well.
            avatarView.setOnClickListener(null)
            avatarView.isClickable = false
            ImageLoader.withView(itemView).load(avatarUrl).placeholder(com.talvidor.resource.R.drawable.default_message_avatar).error(com.talvidor.resource.R.drawable.default_message_avatar)
                .into(avatarView)
        }

        if (item.title.isNullOrBlank()) {
            titleView.visibility = View.GONE
            titleDivider.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleDivider.visibility = View.VISIBLE
            titleView.text = item.title
        }

        // Without an image the bubble is a rounded box sized to its text; with an image it uses
        // the other branch's drawable and a fixed width.
        if (item.img.isNullOrEmpty()) {
            imageView.visibility = View.GONE
            val bgDrawable = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.zx007),
                2f,
                12f,
                12f,
                12f
            )
            // The pressed-state drawable is added only when the item has a URL, so only rows that
            // can open something show press feedback.
            bubbleLayout.background = if (item.url.isNullOrBlank())
                bgDrawable
            else
                StateListDrawableBuilder()
                    .normal(bgDrawable)
                    .pressed(
                        DrawableUtils.createRoundDrawable(
                            ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.zx006),
                            2f,
                            12f,
                            12f,
                            12f
                        )
                    ).build()
            // Width and height are both reset because a previous image row may have set a fixed
            // width on this recycled holder.
            bubbleLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            bubbleLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            imageView.visibility = View.VISIBLE
            val errorDrawable = ThemeUtils.resolveThemeDrawable(itemView.context, com.talvidor.resource.R.attr.image_load_default_bg)
            ImageLoader.withContext(itemView.context)
                .load(item.img)
                .error(errorDrawable)
                .placeholder(errorDrawable).centerCrop().into(imageView)
            // Here the first two radii are 0, unlike the 2f used without an image, so the bubble's
            // corners differ when it sits with the image.
            val bgDrawable = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.zx007),
                0f,
                0f,
                12f,
                12f
            )
            bubbleLayout.background = if (item.url.isNullOrBlank())
                bgDrawable
            else
                StateListDrawableBuilder()
                    .normal(bgDrawable)
                    .pressed(
                        DrawableUtils.createRoundDrawable(
                            ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.zx006),
                            0f,
                            0f,
                            12f,
                            12f
                        )
                    ).build()
            // Only the width is fixed for image rows; the height keeps whatever the layout params
            // already hold.
            bubbleLayout.layoutParams.width = itemView.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd259)
        }

        if (item.content.isNullOrEmpty()) {
            contentView.visibility = View.GONE
            // This sets the title divider again, so its final visibility depends on whether
            // content is present, not on the title.
            titleDivider.visibility = View.GONE
        } else {
            contentView.visibility = View.VISIBLE
            titleDivider.visibility = View.VISIBLE
            contentView.text = PostViewMapper.toSpannableText(item.content)
        }

        bindActionButtons(item.actionButton)

        // Rows whose URL contains "/systemDetail" get no row listener, matching the early return
        // in openTargetFrom. The bubble is made non-clickable so it does not consume the tap,
        // leaving it for itemView's listener.
        if (!item.url.isNullOrBlank() && !item.url!!.contains("/systemDetail")) {
            bubbleLayout.isClickable = false
            itemView.setOnClickListener {
                onBubbleClick(item, it)
            }
        } else {
            itemView.setOnClickListener(null)
            bubbleLayout.isClickable = false
        }
    }

    /**
     * Runs on every bind, not on tap, and reports the item as read. runCatching swallows any
     * exception from URI parsing or reporting, so a bad URL never breaks binding.
     */
    private fun reportCommunityClick(item: MessageConversationItemData) {
        kotlin.runCatching {
            if (item.type != 103 && item.type != 102) return@runCatching
            val uuid = item.url?.let {
                Uri.parse(it)
            }?.run {
                // The query key depends on the path. For example, a URL with path
                // "/community/answerDetail" and "?answerUuid=abc" gives "abc", and a missing key
                // gives null, which skips the report.
                when (path) {
                    "/community/answerDetail" -> getQueryParameter("answerUuid")
                    "/community/questionDetail" -> getQueryParameter("faqUuid")
                    else -> getQueryParameter("id")
                }
            } ?: return@runCatching

            // Type 102 maps to the Q&A page name; 103 is the only other type that gets this far
            // and maps to the explorer page name.
            mapOf(
                "page" to if (item.type == 102) "Menu_message_CommunityQ&As" else "Menu_message_CommunityExplorer",
                "contentType" to 1,
                "contentId" to uuid,
                "action" to "read"
            ).run {
                TalvidorReportManager.reportMapEvent(2032, this)
            }
        }
    }

    /**
     * Opens the message URL. With a source, it first reports the route click and passes the parsed
     * page as JSON to navigation. Without one, it navigates with no page data.
     */
    private fun openTargetFrom(
        view: View,
        url: String?,
        source: String?,
        type: Int,
    ) {
        if (url != null && url.contains("/systemDetail")) return
        if (source != null) {
            val page = TalvidorReportManager.parseRouteMessage(source)
            TalvidorReportManager.reportRouteClick(page)
            // Only type 107 with a "/news-detail/" URL uses the navigate overload that takes the
            // extra 9 argument; every other case uses the shorter call.
            if (type == 107 && url != null && url.contains("/news-detail/").orElse(false)) {
                RouteRegistry.navigate(
                    view,
                    view.context,
                    url,
                    "",
                    9,
                    JsonUtils.toJson(page)
                )
            } else {
                RouteRegistry.navigate(view, view.context, url, "", JsonUtils.toJson(page))
            }
        } else {
            if (type == 107 && url != null && url.contains("/news-detail/").orElse(false)) {
                RouteRegistry.navigate(view, view.context, url, "", 9, "")
            } else {
                RouteRegistry.navigate(view, view.context, url, "")
            }
        }
    }

    /**
     * When catalog is not 1 the target opens at once. Otherwise nothing opens until the trade
     * service calls back, and if no TradeService is registered the tap does nothing.
     */
    private fun onBubbleClick(
        item: MessageConversationItemData,
        v: View,
    ) {
        if (this.catalog != 1) {
            openTargetFrom(v, item.url, item.source, item.type.orElse(-1))
            return
        }
        val tradeService = getService(TradeService::class.java)
        tradeService?.bindTradeCallback(v.context, false, false, TradeLoginCallback(this, v, item))
    }

    /**
     * Returns a styled button for showType 1 (plain coloured text) or 2 (centred text in a 32dp
     * outlined box with 10dp side padding), and null for any other value, including null, so that
     * entry is skipped.
     */
    private fun createActionButton(showType: Int?): TalvidorTextView? {
        val actionButton = TalvidorTextView(itemView.context)
        // Text size is set in pixels from a 12dp conversion, so it follows density but not the
        // user's font scale.
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(itemView.context, 12f).toFloat())
        when (showType) {
            1 -> {
                actionButton.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.zx001))
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = itemView.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12)
                }
                actionButton.layoutParams = layoutParams
            }

            2 -> {
                actionButton.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.fz011))
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(itemView.context, 12f).toFloat())
                actionButton.gravity = Gravity.CENTER
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dpToPx(itemView.context, 32f),
                ).apply {
                    bottomMargin = itemView.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12)
                }
                actionButton.layoutParams = layoutParams
                val paddingH = DensityUtils.dpToPx(itemView.context, 10f)
                actionButton.setPadding(paddingH, 0, paddingH, 0)
                // A 1-pixel-wide stroke in the same colour as the text, with all four corners
                // rounded by 8.
                actionButton.background = DrawableUtils.createStrokeDrawable(
                    1,
                    ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.fz011),
                    floatArrayOf(8f, 8f, 8f, 8f)
                )
            }

            else -> {
                return null
            }
        }

        return actionButton
    }

    /**
     * Adds nothing when the layout or data is null, the content is blank, or the showType is
     * unsupported.
     */
    private fun addActionButton(parentLayout: ViewGroup?, actionButtonData: MessageConversationItemActionButtonData?) {
        parentLayout ?: return
        actionButtonData ?: return
        val content = actionButtonData.content
        if (content.isNullOrBlank()) return
        val actionButton = createActionButton(actionButtonData.showType) ?: return
        var text: CharSequence = content
        // text wrapped in ## ... ## is shown highlighted
        val patternHighlight = Pattern.compile("(##)(.+)(##)")
        // The match is greedy and only the first one is used. For "Tap ##here## now", start is 4
        // and end is 12, so the text becomes "Tap " + clickable "here" + " now". With "a ##b## c
        // ##d##", group 2 is "b## c ##d".
        val matcher = patternHighlight.matcher(text)
        if (matcher.find()) {
            // The pattern has three groups, so this check always holds once find succeeds.
            if (matcher.groupCount() == 3) {
                val finalColor = ThemeUtils.resolveThemeColor(itemView.context, com.talvidor.resource.R.attr.fz011)
                val spanString = SpannableStringBuilder()
                    .append(content.substring(0, matcher.start()))
                    .appendClickable(matcher.group(2) ?: "", finalColor)
                    .append(content.substring(matcher.end()))
                text = spanString
            }
        }

        actionButton.text = text
        parentLayout.addView(actionButton)
        // The click hands the button's own data to actionListener, which may be null, so each
        // button reports which entry was tapped.
        actionButton.setOnSafeClickListener {
            actionListener?.onActionClick(it, actionButtonData)
        }
    }

    /**
     * On a null or empty list the layout is hidden but not cleared, so older buttons stay in it,
     * unseen, until the next non-empty list.
     */
    private fun bindActionButtons(actionButtonDataList: List<MessageConversationItemActionButtonData>?) {
        if (actionButtonDataList.isNullOrEmpty()) {
            actionLayout.visibility = View.GONE
            actionDivider.visibility = View.GONE
            return
        }
        // Buttons are rebuilt on every bind so that a recycled row never keeps the previous item's
        // buttons.
        actionLayout.removeAllViews()

        for (actionButton in actionButtonDataList) {
            addActionButton(actionLayout, actionButton)
        }
        // Every entry may be skipped by addActionButton, so visibility depends on the children
        // actually added, not on the list's size.
        if (actionLayout.childCount <= 0) {
            actionLayout.visibility = View.GONE
            actionDivider.visibility = View.GONE
        } else {
            actionLayout.visibility = View.VISIBLE
            actionDivider.visibility = View.VISIBLE
        }
    }

    companion object {
        val messageType: Int
            get() {
                // Evaluated on every read, so the value follows HostConfig's answer at that
                // moment: 107 when isKnownEnvironment() is true, otherwise 125.
                return if (HostConfig.isKnownEnvironment()) {
                    107
                } else {
                    125
                }
            }
    }

    /**
     * Holds the holder, view and item until the trade login finishes. Only success opens the
     * target, and a failure does nothing.
     */
    class TradeLoginCallback(
        private val messageViewHolder: LeftMessageViewHolder,
        private val view: View,
        private val item: MessageConversationItemData,
    ) : TradeCallback {

        /**
         * Uses the item captured at tap time, so even if the holder is rebound before login
         * finishes, it opens the target of the message that was tapped.
         */
        override fun onSuccess() {
            messageViewHolder.openTargetFrom(view, item.url, item.source, item.type.orElse(-1))
        }

        override fun onFailure() {}
    }
}
