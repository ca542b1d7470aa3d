/*
 * Renders the live chat list, where each item pairs a view type with a payload. Header, message
 * and other-message types get their layouts, and any other type gets a Space. For LiveMessage
 * payloads of the two message types, binding builds spannable text: the sender name comes first,
 * then content chosen by message type. After layout, the bubble's height and padding are set from
 * its line count, and a tap opens the sender's info. When multiTheme is on, the bubble background
 * follows the active theme. At construction it listens to preference code 2 and rebinds every row
 * on any change.
 */
package com.talvidor.dynamicmodule.live.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.doOnPreDraw
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.livemqtt.LiveMessage
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveGiftInfo
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveGiftType
import com.talvidor.commonmodule.widget.span.HelpIconSpan
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.live.dialog.showUserInfoDialog
import com.talvidor.networkapi.logging.JsonUtils

class LiveMessageAdapter(private val list: MutableList<Pair<Int, Any>>, private var multiTheme: Boolean = false) :
    AppBaseAdapter<Pair<Int, Any>, BaseViewHolder>(list),
    PreferenceService.PreferenceChangeListener {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
        // If the preference service is not registered, no listener is added and preference changes
        // never refresh the list.
        ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.addListener(2, this)
    }

    /**
     * Only stores the flag; rows already on screen keep their background until they are bound
     * again.
     */
    fun setMultiTheme(multiTheme: Boolean) {
        this.multiTheme = multiTheme
    }

    /**
     * When set, the list follows every new message, not only while it is near the bottom.
     */
    private var autoScrollEnabled = false

    /**
     * Only stores the flag exposed by isAutoScrollEnabled; this adapter does no scrolling itself.
     */
    fun setAutoScrollEnabled(enabled: Boolean) {
        this.autoScrollEnabled = enabled
    }

    fun isAutoScrollEnabled(): Boolean = autoScrollEnabled

    private val giftColor by lazy {
        "".toColorInt()
    }

    private val nameColor by lazy {
        "".toColorInt()
    }

    /**
     * A position with no item yields -1.
     */
    override fun getDefItemViewType(position: Int) = getItemOrNull(position)?.first ?: -1

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = when {
        viewType == MessageViewType.headerType() -> BaseViewHolder(parent.inflateFromView(R.layout.live_msg_header_layout))
        // Both message types share one layout, and bindItem treats them the same way.
        viewType == MessageViewType.messageType() -> BaseViewHolder(parent.inflateFromView(R.layout.item_user_live_msg_layout))
        viewType == MessageViewType.otherMessageType() -> BaseViewHolder(parent.inflateFromView(R.layout.item_user_live_msg_layout))
        else -> BaseViewHolder(Space(parent.context))
    }

    override fun bindItem(
        holder: BaseViewHolder,
        item: Pair<Int, Any>,
        viewType: Int
    ) {
        val data = item.second
        // Other rows, such as the header, get no text here but still reach the theme block below.
        if (data is LiveMessage && (viewType == MessageViewType.messageType() || viewType == MessageViewType.otherMessageType())) {
            val builder = SpannableStringBuilder()
            // The string template turns a null name into the text "null".
            builder.appendClickable("${data.name}", nameColor)
            when (data.type) {
                6 -> {
                    val giftInfo = try {
                        // A type 6 value is Base64-encoded JSON for a LiveGiftInfo; any failure is
                        // printed and gives null, so the row shows only the name.
                        val base64D = Base64.decode(data.value, Base64.DEFAULT)
                        val contentStr = base64D.toString(Charsets.UTF_8)
                        JsonUtils.fromJson(contentStr, LiveGiftInfo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // Only coin gifts add text, so other gift types also show just the name.
                    if(giftInfo != null && giftInfo.giftType() == LiveGiftType.coin) {
                        // A count above 1 takes SQ_NRCJ_LIVE_037, so 3 is formatted as "3"; a
                        // count of 1 or less takes SQ_NRCJ_LIVE_038.
                        val resId = if(giftInfo.giftCount > 1) {
                            R.string.SQ_NRCJ_LIVE_037
                        } else {
                            R.string.SQ_NRCJ_LIVE_038
                        }
                        val itemText = context.getString(resId, giftInfo.giftCount.toString())
                        builder.appendClickable(itemText, giftColor)
                        ContextCompat.getDrawable(context, R.drawable.live_reward_coin_icon)?.let {
                            // A drawable from getDrawable starts with empty bounds, so a 16dp
                            // square is set before it goes into the span.
                            it.setBounds(0, 0, 16.dpToPx(), 16.dpToPx())
                            val span = HelpIconSpan(it)
                            val start = builder.length
                            builder.append(giftInfo.giftId)
                            // The span covers exactly the appended giftId characters; with
                            // INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and
                            // text at the end does not.
                            builder.setSpan(span, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
                5 -> {
                    // Type 5 shows a fixed string and ignores the message value.
                    builder.append(context.getString(R.string.SQ_XQY_ZB_032))
                }
                else -> {
                    builder.append(data.value)
                }
            }
            holder.getView<TextView>(R.id.live_msg_show_tv).let { view ->
                view.text = builder
                // Every bind sets 13dp, overriding any size set in the layout.
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)

                // Runs once, before the next draw, when lineCount is known. Both branches reset
                // height and padding, because recycled holders keep values from earlier rows:
                // wrapped text gets 8dp vertical padding, and a single line gets a fixed 24dp
                // height with none.
                view.doOnPreDraw {
                    val params = it.layoutParams
                    if (view.lineCount > 1) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        view.setPadding(view.paddingLeft, 8.dpToPx(), view.paddingRight, 8.dpToPx())
                    } else {
                        params.height = 24.dpToPx()
                        view.setPadding(view.paddingLeft, 0, view.paddingRight, 0)
                    }
                    it.layoutParams = params
                }
                // The listener is replaced on each bind, so it always refers to this row's
                // message.
                view.setOnClickListener {
                    showSenderDialog(data)
                }
            }
        }
        //设置亮暗模式背景色
        if (multiTheme) {
            // getViewOrNull skips rows without this view, such as the header or a Space, and rows
            // without a delegate are left unchanged.
            holder.getViewOrNull<StateTextView>(R.id.live_msg_show_tv)?.let { view ->
                view.delegate?.let {
                    when {
                        // The black theme is checked before the default one; any other theme gets
                        // the zx009_dark colour at 0.3 alpha.
                        ThemeUtils.isBlackThemeActive() -> {
                            it.setBackgroundColor("".toColorInt())
                            it.setBackgroundAlpha(0.36f)
                        }
                        ThemeUtils.isDefaultThemeActive() -> {
                            it.setBackgroundColor(Color.BLACK)
                            it.setBackgroundAlpha(0.42f)
                        }
                        else -> {
                            it.setBackgroundColor(ContextCompat.getColor(context, com.talvidor.resource.R.color.zx009_dark))
                            it.setBackgroundAlpha(0.3f)
                        }
                    }
                    // Called after both colour and alpha are set, so the background is applied
                    // with both.
                    it.updateBackground()
                }
            }
        }
    }

    /**
     * Uses the top activity rather than the row's context, and does nothing if there is none or it
     * has no fragment activity; the caller passes only LiveMessage payloads.
     */
    private fun showSenderDialog(data: Any) {
        val mActivity = BaseApplication.instance.topActivity
        mActivity?.let {
            it.findFragmentActivity()?.let { activity ->
                activity.showUserInfoDialog((data as LiveMessage).parseSendId())
            }
        }
    }

    override fun onPreferenceChange(code: Int) {
        // Every preference change rebinds all rows, which also reapplies the theme backgrounds.
        notifyDataSetChanged()
    }
}
