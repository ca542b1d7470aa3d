/*
 * Hosts a live-stream player: the channel is loaded through LivePlayerModel, and every channel
 * response it publishes goes through handleLiveResponse. That method either leaves for an end page
 * or a web page, or sets up the stream, background, bullet messages and player layout. Recovery
 * rests on two LifecycleTimers and a delayed Runnable. controlTimer reloads the channel or
 * reconnects, introduceTimer re-applies the last response, and coverRunnable re-checks a stalled
 * player after play starts. Player callbacks arm or cancel these, lifecycle events pause them, and
 * three child fragments share channelId and sessionId.
 */
package com.talvidor.dynamicmodule.live.fragment

import com.talvidor.core.ktx.ui.lifecycle.observeStateChanges

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.livemqtt.LiveMqttMessageProvider
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveEndInfo
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.mapToPushUserInfo
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.net.isMobileConnected
import com.talvidor.core.ktx.net.observeNetworkChange
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.net.monitor.NetworkType
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentLivePlayerLayoutBinding
import com.talvidor.dynamicmodule.live.activity.LiveEndActivityLauncher
import com.talvidor.dynamicmodule.live.model.LivePlayerModel
import com.talvidor.dynamicmodule.live.scale.ScaleMode
import com.talvidor.dynamicmodule.live.view.OnSlideListener
import com.talvidor.dynamicmodule.player.LiveBackCallbacks
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.math.max
import kotlin.math.min

class LivePlayerFragment : BaseFragment() {

    /**
     * Loaded, blurred, into the background image in onViewCreated, before any response replaces it
     * with the host's avatar.
     */
    var coverUrl = ""
    /**
     * Passed to the child fragments when they are first created; any later positive sessionId from
     * a response overwrites it here and in each child.
     */
    var sessionId = 0

    // -------------------- 核心组件 --------------------
    private val binding by lazy { FragmentLivePlayerLayoutBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Its channelResponse is the one value every timer, callback and layout step reads.
     */
    private val viewModel: LivePlayerModel by viewModels()
    private val playerView by lazy { binding.livePlayerView }
    /**
     * Must be set before the child fragments or the first load are touched, since the lazy
     * initializers capture it on first access.
     */
    var channelId = ""
    // 弹幕
    private val mqttProvider by lazy { LiveMqttMessageProvider { message -> topFragment.onMqttMessage(message) } }
    // 子Fragment
    private val bottomFragment by lazy { LivePlayerBottomFragmentLauncher.newInstance(channelId, sessionId) }
    private val topFragment by lazy { LivePlayerTopFragmentLauncher.newInstance(channelId, sessionId) }
    private val introduceFragment by lazy { LivePlayerIntroduceFragmentLauncher.newInstance(channelId, sessionId) }

    // 延迟定时器，用于控制播放器的加载
    private val controlTimer: LifecycleTimer = LifecycleTimer(10f) {
        // With no response yet it requests one, and the completion callback re-arms this timer so
        // a failed load keeps retrying while attached. With a response and the player at least
        // idle it replays the response; otherwise it asks the player to reconnect.
        val value = viewModel.channelResponse.value
        if (value == null) {
            viewModel.loadChannel(channelId, sessionId) { _, _ ->
                if (isAdded) {
                    controlTimer.schedule(10f)
                }
            }
        } else if (playerView.isStateAtLeastIdle()) {
            handleLiveResponse(value)
        } else {
            playerView.reconnect()
        }
    }

    /**
     * In landscape a back press only flips the screen to portrait; in any other orientation it
     * closes the activity.
     */
    private val backPressCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setScreenOrientation()
                } else {
                    activity?.finish()
                }
            }
        }
    }

    // 播放未出画面时的超时定时器
    private val introduceTimer by lazy {
        // Fires when video has not appeared in time and re-applies the latest response, which
        // resets the views and the stream path; it does nothing if no response is loaded.
        LifecycleTimer(10f) {
            viewModel.channelResponse.value?.let { handleLiveResponse(it) }
        }
    }

    // 播放开始后仍未出画面时重新加载
    private val coverRunnable by lazy {
        // Runs 30 seconds after play starts. If the player reports it is stalled, the response is
        // re-applied, or controlTimer is armed when no response exists yet.
        Runnable {
            if (playerView.isStalled()) {
                val value = viewModel.channelResponse.value
                if (value != null) {
                    handleLiveResponse(value)
                } else if (isAdded) {
                    controlTimer.schedule(10f)
                }
            }
        }
    }

    /**
     * openLiveEndPage returns without acting while this dialog is showing.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ActivityLauncher.bind(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Timers pause with the lifecycle and resume with it, though introduceTimer resumes only
        // when the player is at least idle. On destroy the pending stall check is removed and the
        // player released.
        observeStateChanges { event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    controlTimer.pause()
                    introduceTimer.pause()
                }

                Lifecycle.Event.ON_RESUME -> {
                    controlTimer.schedule()
                    if (playerView.isStateAtLeastIdle()) {
                        introduceTimer.schedule()
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    playerView.removeCallbacks(coverRunnable)
                    controlTimer.pause()
                    introduceTimer.pause()
                    playerView.release()
                }

                else -> {}
            }
        }

        // Each response first fades the cover group in over 400 ms if it was hidden. It then
        // copies a positive sessionId into this fragment and all three children; a zero or
        // negative id leaves the previous one in place.
        viewModel.channelResponse.observe(viewLifecycleOwner) { response ->
            if (binding.livePlayerCoverGroup.isGone) {
                binding.livePlayerCoverGroup.apply {
                    alpha = 0f
                    isVisible = true
                    animate().alpha(1f).setDuration(400L).start()
                }
            }
            if (response.sessionId > 0) {
                sessionId = response.sessionId
                bottomFragment.sessionId = response.sessionId
                introduceFragment.sessionId = response.sessionId
                topFragment.sessionId = response.sessionId
            }

            handleLiveResponse(response)
        }

        // Registered with viewLifecycleOwner so the callback goes away with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)

        // Blur radius 25 with sampling 10, the same settings used later for the avatar.
        ImageLoader.withFragment(this)
            .loadUrl(coverUrl)
            .transform(BlurTransformation(25,10))
            .into(binding.playerBgImg)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Repeats the ON_DESTROY teardown when the view goes away.
        playerView.removeCallbacks(coverRunnable)
        controlTimer.pause()
        introduceTimer.pause()
        playerView.release()
    }

    /**
     * The first access of the lazy binding happens here, so the layout is inflated from the
     * fragment's context when the base class asks for content.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout = binding.root

    override fun onResume() {
        super.onResume()
        // Arms controlTimer on every resume, in addition to the ON_RESUME observer.
        controlTimer.schedule()
    }

    override fun initView() {
        // Warns once at start when on mobile data. The network observer warns again only when
        // leaving mobile for another type, and every network change re-arms controlTimer so
        // playback can recover.
        if (isMobileConnected()) {
            ToastHelper.showToast(R.string.SQ_NRCJ_LIVE_036)
        }
        viewLifecycleOwner.observeNetworkChange(vpnOnly = false) { state ->
            if (state.type != NetworkType.MOBILE && state.previousType == NetworkType.MOBILE) {
                ToastHelper.showToast(R.string.SQ_NRCJ_LIVE_036)
            }

            controlTimer.schedule()
        }

        // Each child goes into its own container in a separate commit; commitAllowingStateLoss
        // lets the commit proceed even after state was saved.
        childFragmentManager.beginTransaction().run {
            replace(R.id.live_player_bottom_container, bottomFragment)
            commitAllowingStateLoss()
        }

        childFragmentManager.beginTransaction().run {
            replace(R.id.live_player_top_container, topFragment)
            commitAllowingStateLoss()
        }

        childFragmentManager.beginTransaction().run {
            replace(R.id.live_player_introduce_container, introduceFragment)
            commitAllowingStateLoss()
        }

        initPlayerControls()
    }

    fun initPlayerControls() = binding.run {
        // 清屏时一并处理的上下容器
        livePlayerCoverGroup.setViews(livePlayerBottomContainer, livePlayerTopContainer)
        // Clearing the screen by sliding also hides the orientation switch button, and restoring
        // it shows the button again.
        livePlayerCoverGroup.setOnSlideListener(OnSlideListener { isCleared ->
            switchVideoTv.isVisible = !isCleared
        })

        switchVideoTv.setOnClickListener {
            setScreenOrientation()
        }


        // The pause callback reveals the player at alpha 1, hides the waiting and introduce views,
        // cancels the stall check and re-runs the layout. pauseOrStop and videoRenderEnd hide the
        // player and re-arm both timers, introduceTimer with the shorter value 8.
        playerView.setLiveBack(LiveBackCallbacks(
            tikTokPlayComplete = {
            },
            play = {
                if (this@LivePlayerFragment.isAdded) {
                    // 30 * 1000L gives 30000 ms before coverRunnable checks for a stall.
                    playerView.postDelayed(coverRunnable, 30 * 1000L)
                    introduceTimer.schedule(10f)
                }
            },
            pause = {
                livePlayerIntroduceContainer.isVisible = false
                playerView.removeCallbacks(coverRunnable)
                playerView.alpha = 1f
                liveWaitingGroup.isVisible = false
                updatePlayerLayout()
                introduceTimer.pause()
            },
            pauseOrStop = {
                playerView.removeCallbacks(coverRunnable)
                playerView.alpha = 0f
                liveWaitingGroup.isVisible = true
                if (this@LivePlayerFragment.isAdded) {
                    controlTimer.schedule(10f)
                    introduceTimer.schedule(8f)
                }
            },
            onVideoSizeChanged = { (width,height) ->
                updatePlayerLayout(width = width, height = height)
            },
            videoRenderEnd = {
                playerView.alpha = 0f

                playerView.removeCallbacks(coverRunnable)

                if (this@LivePlayerFragment.isAdded) {
                    introduceTimer.schedule(8f)
                    controlTimer.schedule(10f)
                }
            }
        ))
    }

    /**
     * liveStatus -2 or -4 opens the end activity with the follow flag and status. -3 goes through
     * openLiveEndPage, and -1 with a description URL opens a pull-to-refresh web page. All three
     * of these finish the activity. Any other response, including -1 with an empty URL, sets up
     * playback, but only while attached.
     */
    private fun handleLiveResponse(response: LiveChannelResponse) {
        when {
            response.liveStatus == -2 || response.liveStatus == -4 -> {
                val info = LiveEndInfo(response.userVo.mapToPushUserInfo()).apply {
                    isFollow = response.userVo.meFollow == 1
                    liveStatus = response.liveStatus
                }

                LiveEndActivityLauncher.startActivity(context, info)
                activity?.overridePendingTransition(0, 0)
                activity?.finish()
            }

            response.liveStatus == -3 -> {
                openLiveEndPage()
            }

            response.liveStatus == -1 && response.descUrl.isNotEmpty() -> {
                JumpRouter.jump(activity, ActionCollection.webViewUrl(response.descUrl,
                    WebViewConfig().apply { isNeedPullDownRefresh = true }))

                activity?.overridePendingTransition(0, 0)
                activity?.finish()
            }

            isAdded -> {
                updatePlayerLayout()

                showContent()

                ImageLoader.withFragment(this)
                    .loadUrl(response.userVo.avatarUrl)
                    .transform(BlurTransformation(25,10))
                    .into(binding.playerBgImg)
                // For liveStatus 0 with a start time already in the past the text is
                // SQ_XQY_ZB_014; every other case shows the loading text.
                binding.liveWaitingTv.setText(if (response.liveStatus == 0 && response.liveStartTime < System.currentTimeMillis()) R.string.SQ_XQY_ZB_014 else R.string.SQ_XQY_ZB_LOADING)

                // True only for liveStatus 0 when timeInterval() is above 2000.
                val liveReplayBanner = response.let { it.liveStatus == 0 && it.timeInterval() > 2000L }

                // The introduce panel shows for status -1 or the banner case; the waiting group
                // shows only when that panel is hidden and the player is at least idle.
                binding.livePlayerIntroduceContainer.isVisible = response.liveStatus == -1 || liveReplayBanner
                binding.liveWaitingGroup.isVisible = binding.livePlayerIntroduceContainer.isGone && playerView.isStateAtLeastIdle()

                // Binds the bullet topic to this fragment's lifecycle; incoming messages are
                // forwarded to topFragment.
                mqttProvider.bindLifecycle(this, response.bulletTopic)
                // Stays transparent until the pause callback sets alpha back to 1.
                playerView.alpha = 0f
                playerView.setVideoPath(response.pullStreamUrl)
            }
        }
    }

    /**
     * The end time is clamped between start and now. With start 1000, end 5000 and now 3000, min
     * gives 3000 and max keeps 3000; an end of 0 gives 1000. The activity finishes even when no
     * response is loaded.
     */
    private fun openLiveEndPage() {
        if (alertDialog?.isShowing == true) return
        viewModel.channelResponse.value?.let { response ->
            val info = LiveEndInfo(response.userVo.mapToPushUserInfo()).apply {
                liveStartTime = response.liveStartTime
                liveEndTime = max(
                    response.liveStartTime,
                    min(response.liveEndTime, System.currentTimeMillis())
                )
                liveDuration = (endTime() - response.liveStartTime)
                isFollow = response.userVo.meFollow == 1
            }
            LiveEndActivityLauncher.startActivity(context, info)
        }
        activity?.finish()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the new orientation directly, since the system configuration default may not
        // reflect it yet.
        updatePlayerLayout(newConfig.orientation)
    }

    /**
     * Defaults read the orientation from the system resources and the size from the player. It
     * returns early until both dimensions are positive.
     */
    private fun updatePlayerLayout(o: Int = Resources.getSystem().configuration.orientation, width: Int = playerView.videoSize.first, height: Int = playerView.videoSize.second) {
        if (width <= 0 || height <= 0) return
        val isLandscape = o == Configuration.ORIENTATION_LANDSCAPE

        try {
            if (width > height) { // 横屏视频
                playerView.setAspectRatio(ScaleMode.FIT_HEIGHT)
                (playerView.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                    if (isLandscape) {
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                        params.setMargins(0, 0, 0, 0)
                    } else {
                        // Keeps the video ratio at screen width: a 1080 px wide screen and a
                        // 1920x1080 video give 1080 * 1080 / 1920 = 607 px.
                        params.height = BaseApplication.instance.resources.displayMetrics.widthPixels * height / width
                        // Leaves 120 dp plus the status bar above the landscape video.
                        params.setMargins(0, dpToPx(120) + ScreenUtils.getStatusBarHeight(activity), 0, 0)
                    }
                    playerView.layoutParams = params
                }
            } else { // 竖屏视频
                // A portrait video in landscape on a non-pad device passes LANDSCAPE, which
                // setScreenOrientation turns into a portrait request.
                if (isLandscape && !BaseApplication.instance.isPad()) {
                    // 横屏时切回竖屏
                    setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE)
                }

                // Uses liveMode through resolveAspectRatio, and falls back to FULL_PARENT when no
                // response is loaded.
                playerView.setAspectRatio(viewModel.channelResponse.value?.resolveAspectRatio() ?: ScaleMode.FULL_PARENT)
                (playerView.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    params.setMargins(0, 0, 0, 0)
                    playerView.layoutParams = params
                }
            }
            // One-shot listener: after the next layout it removes itself, then requests a root
            // layout 2000 ms later if still attached. Every call of this method adds a new one.
            playerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    view.postDelayed({
                        if (isAdded) {
                            binding.root.requestLayout()
                        }
                    }, 2000L)
                }
            })

        } catch (e: Exception) {
            // A failure here, such as layout params that are not MarginLayoutParams, is only
            // printed, and the layout may be left partly updated.
            e.printStackTrace()
        }
    }

    // 横竖屏互相切换
    private fun setScreenOrientation(o: Int = resources.configuration.orientation) {
        // Landscape input maps to a portrait request; any other value, including undefined, maps
        // to landscape.
        val orientation = if (o == Configuration.ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        activity?.requestedOrientation = orientation
    }

    /**
     * 直播模式为1时按FIT_PARENT显示，否则铺满
     */
    fun LiveChannelResponse.resolveAspectRatio(): ScaleMode = if (liveMode == 1) ScaleMode.FIT_PARENT else ScaleMode.FULL_PARENT
}
