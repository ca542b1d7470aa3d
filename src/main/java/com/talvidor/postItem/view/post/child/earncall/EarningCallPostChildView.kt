/*
 * Renders an earnings-call card inside a post: the ticker name and live price, a year and quarter
 * title, the start time, a booking button and a live-state badge. setData stores the
 * PostItemViewModel, fills the binding, then starts a quote load and a live-state check, and both
 * write back into the shared binding. Clicking the card fetches the live state and either shows a
 * toast or opens the live fragment. Clicking the booking button forces a live-state check, then
 * books or cancels. A view's isActivated flag marks a request in flight, so repeat clicks are
 * ignored until a callback clears it.
 */
package com.talvidor.postItem.view.post.child.earncall

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.comment.event.EarningCallSubscribeEvent
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.socialapi.beans.post.EarningLiveState
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.bindToLifecycle
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.core.utils.ColorUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewEarncallPostChildLayoutBinding
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.PostChildStyler
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EarningCallPostChildView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PostChildView {

    /**
     * The two-argument inflate uses this LinearLayout as the parent; the first access in init
     * performs the inflation.
     */
    private val binding: ViewEarncallPostChildLayoutBinding by lazy {
        ViewEarncallPostChildLayoutBinding.inflate(LayoutInflater.from(context), this) }
    private val dateFormat: SimpleDateFormat by lazy {
        // The pattern is picked once, on the first format; later account changes do not affect it.
        // A null service gives null, which is not equal to "", so the year-first pattern is used.
        val useEnUs = getService(PreferenceService::class.java)?.getAccountName() == ""
        SimpleDateFormat(if (useEnUs) "MM/dd/yyyy HH:mm" else "yyyy/MM/dd HH:mm",
            Locale.getDefault()) }

    private var postItemViewModel: PostItemViewModel? = null
    private var tickerQuote: TickerQuote? = null

    init {
        orientation = LinearLayout.VERTICAL
        clipToPadding = false

        binding.root.setOnClickNotDoubleListener {
            // isActivated is set below before the request and cleared in both callbacks, so a
            // second tap during a request does nothing.
            if (it.isActivated) return@setOnClickNotDoubleListener
            // Without earningCallData the click is dropped and the flag is left unchanged.
            val post = postItemViewModel?.earningCallData ?: return@setOnClickNotDoubleListener
            it.isActivated = true

            EarningLiveStateModel(post.earningReleaseId.toString(),
                post.tickerId, { state ->
                    it.isActivated = false
                    // The state is applied first, so liveUrl is refreshed before the jump below
                    // reads post.liveUrl. A null state skips applying, and because null is not 4
                    // it still jumps.
                    state?.let { applyLiveState(it) }
                    if (state?.status == 4) {
                        ToastHelper.showToast(R.string.Community_Live_Stream_1003)
                    } else {
                        context.jumpToFragment(it,
                            EarningLiveFragmentLauncher.newInstance(post.liveUrl, post))
                    }
                }, { code, msg ->
                    it.isActivated = false
                    // The flag is cleared on error as well, so the card can be tapped again.
                    ToastHelper.showToast(msg)
                }).refresh(this.findLifecycleOwner())
        }

        binding.bookLayout.setOnClickNotDoubleListener {
            if (it.isActivated) return@setOnClickNotDoubleListener
            val post = postItemViewModel?.earningCallData ?: return@setOnClickNotDoubleListener

            it.isActivated = true
            // A forced check skips the throttle. valid is true only when applyLiveState left the
            // booking layout visible, which means status 1.
            checkLiveState(true) { valid ->
                it.context.jumpWithAuth(enableTreaty = true) {
                    if (valid) {
                        // isSelected mirrors reservedStatus == 1, so this passes true when the
                        // post is not yet booked.
                        EarningLiveBookModel(false == it.isSelected, post.id, post.postId,
                            { success ->
                                post.reservedStatus = if (success) 1 else 0
                                // setData re-renders the selected state and icon, and also
                                // restarts the quote load and live-state check.
                                setData(postItemViewModel)
                                // The event carries the post id and result so other listeners can
                                // update.
                                EventBus.getDefault().post(EarningCallSubscribeEvent(post.id, success))
                                it.isActivated = false
                            }, { code, msg ->
                                ToastHelper.showToast(msg)
                                it.isActivated = false
                            }).refresh(this.findLifecycleOwner())
                    } else {
                        it.isActivated = false
                    }
                }
            }
        }

        // A tap on the ticker row is delegated to the name view's own click handling.
        binding.tickerLayout.setOnClickListener {
            binding.simpleTickerNameView.performClick()
        }
    }

    override fun createView(context: Context, styleType: Int): View {
        // Style 2 is full-bleed: a larger title, square corners, and negative 12dp side margins
        // that pull the card past the padding.
        if (styleType == 2) {
            binding.earnTitleTv.textSize = 28.0f

            binding.liveStateView.delegate.apply {
                topRightRadius = 0f
                applyBackground()
            }
            binding.showImgView.cornerRadius = 0f
            // This cast requires the container's existing layout params to be MarginLayoutParams.
            binding.cardContainerView.layoutParams = (binding.cardContainerView.layoutParams as MarginLayoutParams).apply {
                leftMargin = (-12).dpToPx()
                rightMargin = leftMargin
            }
        } else {
            // All other styles use one outer radius for both the badge corner and the image.
            val radius = PostChildStyler.getOuterRadius(styleType)
            binding.liveStateView.delegate.apply {
                topRightRadius = radius
                applyBackground()
            }
            binding.showImgView.cornerRadius = radius
        }
        PostChildStyler.applyPadding(this, styleType)
        return this
    }

    override fun setData(dataBean: PostItemViewModel?) {
        this.postItemViewModel = dataBean
        // The post id is copied into earningCallData because the booking request reads
        // post.postId. A missing id becomes "".
        dataBean?.earningCallData?.postId = dataBean?.postId ?: ""

        val name = dataBean?.earningCallData?.name ?: ""
        binding.simpleTickerNameView.bindTicker(dataBean?.earningCallData?.tickerId.orElse(""), name)
        binding.simpleTickerNameView.tickerEntry = buildTickerEntry(dataBean)
        binding.earnTitleTv.text = name

        // The same year/quarter text fills both the description and title views. With no data,
        // both are empty.
        val earnDesc = (dataBean?.earningCallData?.let {
            getFormattedString(R.string.Community_Live_Stream_1006, it.year.toString(), it.quarter.toString())
        } ?: "")
        binding.earnDescTv.text = earnDesc
        binding.titleTv.text = earnDesc
        // liveStartTime goes to Date(long), so it is taken as epoch milliseconds. If it is
        // missing, an empty string is still put into the template.
        val liveTimeStr = dataBean?.earningCallData?.liveStartTime?.let { dateFormat.format(Date(it)) } ?: ""
        binding.subTitleTv.text = getFormattedString(R.string.Community_Live_Stream_1112, liveTimeStr)
        binding.showImgView.setImageResource(com.talvidor.commonmodule.R.drawable.earning_call_bg)

        binding.bookLayout.isClickable = true
        binding.bookLayout.isSelected = 1 == dataBean?.earningCallData?.reservedStatus
        // The plus icon is hidden once the post is booked.
        binding.bookIconTv.visibility = if (binding.bookLayout.isSelected) View.GONE else View.VISIBLE

        loadTickerQuote()
        // The callback is a no-op here. The call only refreshes the badge and booking visibility,
        // and it is throttled per ticker.
        checkLiveState(false) { }
    }

    override fun getLinkTickerId(): Int? {
        return null
    }

    override fun getUploadMap(): Map<String, Any>? {
        return null
    }

    override fun createLayoutParams(styleType: Int): MarginLayoutParams? {
        return null
    }

    private fun buildTickerEntry(dataBean: PostItemViewModel?): TickerData? {
        val earningCallData = dataBean?.earningCallData ?: return null
        // A linked ticker with a matching id is preferred. Otherwise an entry is built from the id
        // alone.
        val tickerB = dataBean.componentBean?.linkTickers
            ?.firstOrNull { it.tickerId == earningCallData.tickerId }

        return if (tickerB != null) {
            TickerData(tickerB)
        } else {
            TickerData(TickerKey(earningCallData.tickerId))
        }
    }

    private fun loadTickerQuote() {
        val tickerId = postItemViewModel?.earningCallData?.tickerId ?: ""
        if (postItemViewModel?.earningCallData == null || tickerId.isEmpty()) return
        // A reload is skipped only when the stored quote is for this same ticker and the 120000 ms
        // throttle for its key reports a recent call.
        if (tickerQuote?.tickerId == tickerId
            && isThrottled(120000L, "tickerRealTime_${tickerId}")) return

        EarningTickerRealModel(tickerId, {
            binding.tickerPriceTv.setTextColor(ColorUtils.getChangeColor(it.change))
            // The text is the price, three spaces, then the formatted change ratio. Its colour
            // follows the change value.
            binding.tickerPriceTv.text = "${it.price.orElse("")}   ${NumberUtils.formatChangeRatio(it.changeRatio)}"
        }).bindToLifecycle(this.findLifecycleOwner())
            .refresh()
    }

    private fun checkLiveState(force: Boolean, callback: (Boolean) -> Unit) {
        // With no data, the callback gets false at once and no request is made.
        val earningData = postItemViewModel?.earningCallData ?: return callback(false)

        // Unforced checks go to the network only when this ticker's 1000 ms throttle is not
        // active. Otherwise they answer from the current booking visibility.
        if (force || !isThrottled(1000L, "earnLiveState_${earningData.tickerId}")) {
            EarningLiveStateModel(earningData.earningReleaseId.toString(),
                earningData.tickerId, {
                    it?.let {
                        applyLiveState(it)
                        // This is read after applyLiveState, so it reflects the state just
                        // received.
                        callback(binding.bookLayout.visibility == View.VISIBLE)
                    } ?: let { callback(false) }
                }, { code, msg ->
                    callback(false)
                    // Only forced, user-started checks show the error message.
                    if (force) ToastHelper.showToast(msg)
                }).bindToLifecycle(this.findLifecycleOwner()).refresh()
        } else {
            callback(binding.bookLayout.visibility == View.VISIBLE)
        }
    }

    private fun applyLiveState(state: EarningLiveState) {
        // The stream URL is stored on the shared data so a later card tap can open it.
        postItemViewModel?.earningCallData?.liveUrl = state.url

        // Status 1 shows booking, and 2 or 3 show the badge and play label. Any other status, such
        // as 4, hides all three.
        binding.bookLayout.visibility = if (state.status == 1) View.VISIBLE else View.GONE

        binding.liveStateView.visibility = if (state.status == 2 || state.status == 3) VISIBLE else GONE
        // Status 3 uses text 1101 and status 2 uses 1111. When the badge is hidden, the text is
        // still set, but to 1111.
        binding.liveStateTv.text = if (state.status == 3)
            getFormattedString(R.string.Community_Live_Stream_1101)
        else getFormattedString(R.string.Community_Live_Stream_1111)
        binding.livePlayTv.visibility = if (state.status == 2 || state.status == 3) VISIBLE else GONE
        binding.livePlayTv.text = if (state.status == 3)
            getFormattedString(R.string.Community_Live_Stream_1101)
        else getFormattedString(R.string.Community_Live_Stream_1111)
    }
}
