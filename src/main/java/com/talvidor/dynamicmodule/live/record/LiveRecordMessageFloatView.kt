/*
 * Draws a floating overlay for an ongoing live stream: a draggable menu icon, stop and share
 * buttons and a live message list fed by a topic subscription. LiveMqttMessageProvider watches
 * live status, the streaming controller reports RTMP events through the LiveRecordCallback
 * methods, and a process lifecycle observer watches the app returning to the foreground. Any of
 * these can end the session through stopLive or showMessageDialog, which stop the controller and
 * record service and detach the view. The menu icon's selected flag is the single piece of UI
 * state; clicks, drag interception, settling and animateMenu all read it. topic must be set before
 * messages or status updates arrive.
 */
package com.talvidor.dynamicmodule.live.record

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.transition.TransitionManager
import com.talvidor.commonmodule.livemqtt.LiveMqttMessageProvider
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveStartResponse
import com.talvidor.commonmodule.record.live.LiveRecordCallback
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.commonmodule.record.live.stopRecordService
import com.talvidor.commonmodule.share.core.shareparam.ShareImage
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage
import com.talvidor.commonmodule.share.selector.ShareDialogFragment
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.recycler.smoothScrollToPositionWithSnap
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LiveFloatRecordInfoLayoutBinding
import com.talvidor.dynamicmodule.live.network.model.LiveStopModel
import com.talvidor.dynamicmodule.live.view.LiveMessageItemDecoration
import com.talvidor.views.FloatDragView
import java.lang.ref.WeakReference
import kotlin.math.max

class LiveRecordMessageFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FloatDragView(context, attrs, defStyleAttr), LiveRecordCallback {

    val viewBinding by lazy { LiveFloatRecordInfoLayoutBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * A status value of 4 marks the session as already stopped, so stopLive will not send
     * LiveStopModel again, and then the view is torn down and told to show a dialog.
     */
    private val mqttProvider by lazy { LiveMqttMessageProvider(messageArrived = { liveStatus ->
        if (liveStatus.status == 4) {
            liveStopped = true
            showMessageDialog(context.getString(R.string.LiveRoom_Ypcj_Link_016).replace("{name}",context.getString(
                R.string.LiveRoom_Ypcj_Link_015)),DefaultMessageAction(this))
        }
    }) }
    private val loginListener by lazy {  RecordLoginListener(this) }
    /**
     * The alpha pulses from 1 down to 0.6 and back forever, 1200 ms per direction; it is started
     * in onAttachedToWindow.
     */
    private val flashAnim by lazy { AlphaAnimation(1f, 0.6f).apply {
        repeatCount = -1
        repeatMode = Animation.REVERSE
        duration = 1200
    } }

    private val buttonArr by lazy { arrayOf(viewBinding.stopLiveIcon, viewBinding.shareLiveIcon, viewBinding.liveFloatMenuIcon) }
    /**
     * This flag is set when the status message ends the stream and cleared whenever a new topic is
     * assigned.
     */
    private var liveStopped = false
    var startResponse: LiveStartResponse? = null
    var attachActivity: WeakReference<Activity?>? = null
    /**
     * Each assignment resets the stopped flag and resubscribes both the message list and the
     * status provider to the new topic; it runs after init.
     */
    var topic: String = ""
        set(value) {
            liveStopped = false
            viewBinding.liveMsgRecycler.subscribe(getService(LoginService::class.java)?.getUsername().orEmpty(), value)
            mqttProvider.bindLifecycle(null, value)
            field = value
        }

    init {
        getService(LoginService::class.java)?.addLoginListener(loginListener)
        // 设置背景颜色为透明
        this.setBackgroundColor(Color.TRANSPARENT)
        controller.addListener(this)
        bindClickListeners()
        viewBinding.liveMsgRecycler.ignoreMySelf = true
        viewBinding.liveMsgRecycler.msgAdapter.setAutoScrollEnabled(true)
        viewBinding.liveMsgRecycler.addItemDecoration(LiveMessageItemDecoration(viewBinding.liveMsgRecycler))
        // 添加自定义LifecycleObserver
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // The stream is stopped only when the app returns to the foreground while
                // streaming and this view is still attached to a parent.
                if (event == Lifecycle.Event.ON_START && controller.isStreaming() && this@LiveRecordMessageFloatView.parent != null ) {
                    // 从后台切换回前台（即应用被切到前台）
                    stopLive()
                }
            }
        })
    }

    /**
     * The padding is recomputed on every read from the system configuration: 50 dp in landscape
     * and 12 dp otherwise, converted to pixels.
     */
    private val sidePadding get() = (if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 50 else 12).dpToPx()

    override val dragItemView: View get() = viewBinding.liveFloatMenuIcon

    /**
     * Dragging is intercepted only while the menu icon is selected, so in the other state touches
     * reach the message list and buttons.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev) && isMenuOpen()
    }

    /**
     * This holds the width from the last layout, 0 until the first one; while it is 0, animateMenu
     * uses a 10 ms duration instead of 300 ms.
     */
    var lastViewWidth = 0
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener runs once and then removes itself. On the first real layout, or any later
        // width change while the icon is unselected, it toggles the menu and slides the icon to
        // the default offset.
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                viewBinding.liveMsgRecycler.adapter?.notifyDataSetChanged()
                if (!isMenuOpen() && lastViewWidth != measuredWidth && measuredWidth > 0) {
                    viewBinding.liveFloatMenuIcon.performClick()
                    getDefaultOffset().apply {
                        dragHelper.smoothSlideViewTo(dragItemView, first, second)
                    }
                }
                lastViewWidth = measuredWidth
            }

        })
        viewBinding.liveRecordView.animation = flashAnim
        flashAnim.start()
        // The buttons' background delegates are tinted per active theme, each with its own alpha,
        // and then refreshed.
        buttonArr.map { it.delegate }.forEach {
            if (ThemeUtils.isBlackThemeActive()) {
                it.setBackgroundColor(Color.parseColor("#565656"))
                it.setBackgroundAlpha(0.6f)
            } else if (ThemeUtils.isDefaultThemeActive()) {
                it.setBackgroundColor(Color.BLACK)
                it.setBackgroundAlpha(0.68f)
            } else {
                it.setBackgroundColor(ContextCompat.getColor(context, com.talvidor.resource.R.color.zx009_dark))
                it.setBackgroundAlpha(0.48f)
            }
            it.updateBackground()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation toggles the menu state, and a one-shot layout listener rebinds the list after
        // the new layout.
        viewBinding.liveFloatMenuIcon.performClick()
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                viewBinding.liveMsgRecycler.adapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * The view is attached through the held activity and made visible when the connection starts
     * and again on success.
     */
    override fun onConnectionStartedRtmp(rtmpUrl: String) {
        super.onConnectionStartedRtmp(rtmpUrl)
        attachActivity?.get()?.let {
            it.attachMessageFloat()
        }
        visibility = View.VISIBLE
    }

    override fun onAuthErrorRtmp() {
    }

    override fun onConnectionSuccessRtmp() {
        attachActivity?.get()?.let {
            it.attachMessageFloat()
        }
        visibility = View.VISIBLE
    }

    override fun onConnectionFailedRtmp(reason: String) {
    }

    override fun onDisconnectRtmp() {

    }

    /**
     * After retries run out, the stream is torn down and a message dialog is shown.
     */
    override fun onMaxRetryTimeout() {
        showMessageDialog(context.getString(R.string.SQ_XQY_ZB_031))
    }

    override fun onStreamError(error: Int) {

    }

    override fun settleToDefault() {
        // A menu icon dragged out of bounds while unselected is first toggled through its click
        // handler and then settled by the superclass.
        if (isDragItemOutOfBounds() && !isMenuOpen()) viewBinding.liveFloatMenuIcon.performClick()
        super.settleToDefault()
    }

    override fun clampLeft(child: View, left: Int): Int {
        return max(0, left)
    }

    /**
     * The icon snaps to the nearer horizontal side, judged by its left edge against half the
     * width. Example: width 1080, sidePadding 36 px, icon 150 px: a left of 600 gives
     * 1080-36-150=894, and a left of 300 gives 36. Top is held below the status bar and above the
     * bottom edge. No slide happens when the container is too narrow and finalLeft is negative.
     */
    override fun settleReleasedView(releasedChild: View, xVel: Float, yVel: Float) {
        val finalLeft = if (releasedChild.left > measuredWidth / 2)
            measuredWidth - sidePadding - releasedChild.measuredWidth
        else
            sidePadding
        val finalTop = when {
            releasedChild.top < statusBarHeight() -> statusBarHeight()
            releasedChild.top > measuredHeight - releasedChild.measuredHeight -> measuredHeight - releasedChild.measuredHeight - sidePadding
            else -> releasedChild.top
        }
        if (finalLeft >= 0)
            dragHelper.smoothSlideViewTo(
                dragItemView,
                finalLeft,
                finalTop,
            )
    }

    /**
     * This offset places the icon against the right padding, with its bottom edge level with the
     * bottom of the message container's content area.
     */
    override fun getDefaultOffset(): Pair<Int, Int> = Pair(
        measuredWidth - sidePadding - viewBinding.liveFloatMenuIcon.measuredWidth,
        viewBinding.liveFloatMsgContainer.bottom - viewBinding.liveFloatMsgContainer.paddingBottom - viewBinding.liveFloatMenuIcon.measuredHeight
    )

    private fun bindClickListeners() {
        viewBinding.liveFloatMenuIcon.rotation = 45f
        // The branch reads the state before it toggles. When the icon is selected it returns to
        // the default offset and the list scrolls; otherwise it settles to a side. animateMenu
        // then works from the new state.
        viewBinding.liveFloatMenuIcon.setOnClickListener {
            if (isMenuOpen()) {
                getDefaultOffset().apply {
                    dragHelper.smoothSlideViewTo(dragItemView, first, second)
                }
                viewBinding.liveMsgRecycler.smoothScrollToPositionWithSnap()
            } else {
                settleReleasedView(it, 0f, 0f)
            }
            arrayOf(viewBinding.shareLiveIcon, viewBinding.stopLiveIcon).forEach {
                it.updateLayoutParams<MarginLayoutParams> { marginEnd = sidePadding }
            }
            viewBinding.liveFloatMenuIcon.isSelected = !viewBinding.liveFloatMenuIcon.isSelected
            viewBinding.liveMsgRecycler.autoScrollToBottom()
            invalidate()
            animateMenu()
        }
        viewBinding.stopLiveIcon.setOnClickListener { showExitDialog { stopLive() } }
        viewBinding.shareLiveIcon.setOnClickListener {
            // Sharing needs both a start response and a FragmentActivity; without either, the
            // click does nothing.
            val response = startResponse ?: return@setOnClickListener
            val user = getService(LoginService::class.java)?.getSession()
            val activity = attachActivity?.get() as? FragmentActivity ?: return@setOnClickListener
            val shareParamWebPage = ShareParamWebPage(
                response.channelName.ifEmpty {
                    user?.nickname.orEmpty()
                },
                response.liveDesc,
                response.shareUrl
            )
            val poster = response.livePoster.ifEmpty { user?.headUrl.orEmpty() }
            if (poster.isNotEmpty()) {
                shareParamWebPage.setImage(ShareImage(poster))
            }
            // The share id joins the session id and user uuid, e.g. "123_abc", or "123_" when no
            // uuid is found.
            shareParamWebPage.setId("${response.sessionId}_${user?.uuid.orEmpty()}")
            activity.supportFragmentManager.let { ShareDialogFragment.newInstance(shareParamWebPage).show(it, "ShareDialogFragment") }
        }
    }

    internal fun stopLive() {
        controller.stopConnect()
        stopRecordService()
        detachFromParent()
        // A stop request is sent only when no status message already ended the session; with no
        // start response the session id is 0.
        if (!liveStopped) LiveStopModel(startResponse?.sessionId ?: 0, LiveStopCallback).refresh()
    }

    /**
     * Teardown happens before the dialog. The dialog cannot be cancelled and has an empty title
     * and cancel text. It uses the top activity when no attached one is held.
     */
    private fun showMessageDialog(
        msg: String,
        confirm: () -> Unit = DefaultMessageAction(this)
    ) {
        controller.stopConnect()
        stopRecordService()
        detachFromParent()
        val activity = attachActivity?.get() ?: BaseApplication.instance.topActivity
        activity?.showAlertDialogWithDefaults(
            title = "",
            message = msg,
            cancelTxt = "",
            cancelable = false,
            okBack = { confirm() }
        )
    }

    private fun showExitDialog(
        confirm: () -> Unit
    ) {
        // Without an attached activity the confirm action runs at once, with no prompt.
        val activity = attachActivity?.get()
        if (activity != null) {
            activity.showAlertDialogWithDefaults(
                title = "",
                message = activity.getString(R.string.SQ_NRCJ_LIVE_026),
                okBack = { confirm() }
            )
        } else confirm()
    }

    /**
     * A selected icon means the message panel is collapsed and the icon can be dragged.
     */
    private fun isMenuOpen(): Boolean {
        return viewBinding.liveFloatMenuIcon.isSelected
    }

    /**
     * When selected, the heart view is hidden, the icon rotates to 0, the background fades out,
     * and the message container moves down by its own height at 0.3 alpha. When unselected, all of
     * this is reversed and the icon returns to 45 degrees. Each animation cancels any one still
     * running.
     */
    private fun animateMenu(duration: Long = if (lastViewWidth == 0) 10 else 300) {
        viewBinding.liveHeartAnimView.isGone = isMenuOpen()
        TransitionManager.beginDelayedTransition(this)
        viewBinding.liveFloatMenuIcon.animate().run {
            cancel()
            rotation(if (isMenuOpen()) 0f else 45f)
            setDuration(duration)
            start()
        }
        val targetTranslation = if (isMenuOpen()) viewBinding.liveFloatMsgContainer.measuredHeight else 0
        viewBinding.liveMessageBgView.animate().run {
            cancel()
            alpha(if(isMenuOpen()) 0f else 1f)
            setDuration(duration)
            start()
        }
        viewBinding.liveFloatMsgContainer.animate().run {
            cancel()
            translationY(targetTranslation.toFloat())
            alpha(if(isMenuOpen()) 0.3f else 1f)
            setDuration(duration)
            start()
        }
    }

    private fun detachFromParent() {
        // The status subscription is cancelled before removal, so no later status message reaches
        // a detached view.
        mqttProvider.unSubscribe()
        (parent as? ViewGroup)?.removeView(this)
    }

}
