/*
 * Runs the bottom bar of a live player: the scrolling message list plus the like, coin, send,
 * share and hide-messages controls. A channel response from the parent fragment's LivePlayerModel
 * subscribes the message view and the MQTT provider to its bullet topic, and sends a one-time join
 * message for logged-in viewers. Text typed into the input dialog is shown in the list at once and
 * then sent through LiveSendBulletModel. Keyboard height from an activity-scoped KeyboardObserver
 * sets the root's bottom padding, and orientation sets the message list's right padding. topicId
 * and sessionId are public and are read inside observers and click handlers, so they need values
 * before those run.
 */
package com.talvidor.dynamicmodule.live.fragment

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.jumpAfterLogin
import com.talvidor.commonmodule.livemqtt.LiveMessage
import com.talvidor.commonmodule.livemqtt.LiveMqttMessage
import com.talvidor.commonmodule.livemqtt.LiveMqttMessageProvider
import com.talvidor.commonmodule.share.core.shareparam.ShareImage
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage
import com.talvidor.commonmodule.share.core.shareparam.ShareType
import com.talvidor.commonmodule.share.selector.ShareDialogFragment
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.observer.KeyboardObserver
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.dynamicmodule.databinding.FragmentLivePlayerBottomMsgLayoutBinding
import com.talvidor.dynamicmodule.live.activity.LiveVideoPlayerActivity
import com.talvidor.dynamicmodule.live.dialog.LiveInputDialog
import com.talvidor.dynamicmodule.live.dialog.showSendCoinDialog
import com.talvidor.dynamicmodule.live.model.LivePlayerModel
import com.talvidor.dynamicmodule.live.network.model.LiveSendBulletModel
import com.talvidor.dynamicmodule.live.network.model.LiveSendLikeModel
import com.talvidor.dynamicmodule.live.view.LiveMessageItemDecoration
import kotlin.properties.Delegates

class LivePlayerBottomFragment : BaseFragment() {

    /**
     * Assigned in createContentView; reading it before then throws IllegalStateException.
     */
    var binding: FragmentLivePlayerBottomMsgLayoutBinding by Delegates.notNull()

    /**
     * Scoped to the parent fragment so that this fragment shares its channel data, and it throws
     * if there is no parent fragment.
     */
    private val livePlayerModel by lazy {
        getViewModel(requireParentFragment(), LivePlayerModel::class.java, "", null)
    }

    /**
     * Scoped to the activity, so every fragment of that activity sees the same keyboard height.
     */
    private val keyboardObserver by lazy {
        getViewModel(requireActivity(), KeyboardObserver::class.java, "") { KeyboardObserver(requireActivity()) }
    }

    var topicId: String = ""
    /**
     * Stops the join message from going out twice when channelResponse emits again on this
     * instance.
     */
    private var hasSentJoinMessage: Boolean = false

    private val mqttMessageProvider by lazy {
        // Incoming MQTT messages go straight into the message list.
        LiveMqttMessageProvider { msg -> binding.liveMsgView.handleMessage(msg) }
    }

    // Text typed into the input dialog, kept between openings
    private var lastInput: String = ""

    /**
     * Sent with every join and text bullet.
     */
    var sessionId: Int = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ActivityLauncher.bind(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private val navigationBarHeight: Int
        get() = (activity?.run {
            if (ScreenUtils.hasNavigationBar(this)) ScreenUtils.getNavigationBarHeight(this) else 0
        }) ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so padding updates stop once the view is destroyed.
        keyboardObserver.keyboardHeight.observe(viewLifecycleOwner) { applyBottomPadding(it) }

        binding.liveMsgView.apply {
            addItemDecoration(LiveMessageItemDecoration())
            // Deferred until layout because the landscape padding uses measuredWidth, which is 0
            // before measuring.
            doOnNextLayout { applyMessageViewPadding() }
        }

        livePlayerModel.channelResponse.observe(viewLifecycleOwner) {
            // Every emission subscribes again, with this fragment as the lifecycle owner.
            binding.liveMsgView.subscribe(topicId, it.bulletTopic, this)
            mqttMessageProvider.bindLifecycle(this, it.bulletTopic)

            // Announce a logged-in viewer once (message type 5)
            if (userService?.isLoggedIn() == true && !hasSentJoinMessage) {
                hasSentJoinMessage = true
                LiveSendBulletModel(
                    topicId, sessionId, LiveMqttMessage(5, "")
                ).refresh()
                binding.liveMsgView.handleMessage(LiveMessage().apply {
                    // Uses the same "b"+username sender id as text bullets, so local echoes match
                    // the user's own messages.
                    sendId = "b$userId"
                    name = userService?.getSession()?.nickname ?: ""
                    avatar = userService?.getSession()?.headUrl ?: ""
                    type = 5
                    // Marks the entry as added on this device rather than received from the topic.
                    isLocalMsg = true
                })
            }
        }

        (activity as? LiveVideoPlayerActivity)?.also {
            if (it.isImmersive()) {
                // In immersive mode the bottom controls get a bottom margin equal to the
                // navigation bar height, which is 0 without one.
                binding.bottomLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(0, 0, 0, navigationBarHeight)
                }
            }
        }
    }

    private val userService: LoginService?
        get() = ServiceRegistry.getInstance().getService(LoginService::class.java)

    private val userId: String
        get() = userService?.username ?: ""


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the new orientation directly and waits for the next layout so the width after
        // rotation is used.
        binding.liveMsgView.doOnNextLayout { applyMessageViewPadding(newConfig.orientation) }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentLivePlayerBottomMsgLayoutBinding.inflate(inflater).apply {
            binding = this
        }.root
    }

    override fun initView() {
        // Hidden only when the username equals topicId; with no login service, null never equals
        // topicId, so the button shows.
        binding.liveSendCoinView.isVisible = (userService?.username != topicId)
        binding.liveSendCoinView.setOnClickNotDoubleListener(600L) {
            activity?.also {
                it.showSendCoinDialog(topicId)
            }
        }

        binding.liveMsgLikeView.setOnClickListener {
            binding.liveHeartAnimView.addPraise()
            // The heart animation plays on every tap, but the like request goes out at most once
            // per 5000 ms for each topic key.
            runIfNotThrottled(5000L, "${topicId}_send_like") {
                LiveSendLikeModel(topicId).refresh()
            }
        }


        binding.liveMsgSendMsgTv.setOnClickNotDoubleListener(600L) {
            activity?.also {
                // The dialog opens pre-filled with lastInput, and the first callback saves edits
                // so they survive closing.
                it.jumpAfterLogin(next = {
                    LiveInputDialog.show(
                        childFragmentManager,
                        lastInput,
                        { text -> lastInput = text }
                    ) { input ->
                        // Text bullets use message type 8
                        if (input.trim().isNotEmpty()) {
                            binding.liveMsgView.handleMessage(LiveMessage().apply {
                                sendId = "b$userId"
                                name =
                                    ServiceRegistry.getInstance().getService(LoginService::class.java)
                                        ?.getSession()?.nickname
                                        ?: ""
                                avatar =
                                    ServiceRegistry.getInstance().getService(LoginService::class.java)
                                        ?.getSession()?.headUrl
                                        ?: ""
                                type = 8
                                value = input
                                isLocalMsg = true
                            })
                            LiveSendBulletModel(
                                topicId,
                                sessionId,
                                LiveMqttMessage(8, input)
                            ).refresh()
                            true
                        } else {
                            false
                        }
                    }
                })
            }
        }

        binding.shareLiveIcon.setOnClickListener {
            // Does nothing until a channel response has arrived.
            livePlayerModel.channelResponse.value?.also {
                val shareTitle =
                    if (it.channelName.isNotEmpty()) it.channelName else it.userVo.nickName
                val shareParamWebPage = ShareParamWebPage(shareTitle, it.liveDesc, it.shareUrl)
                // An empty poster falls back to the avatar, and the image is set only when the
                // result is non-empty.
                val sharePoster =
                    if (it.livePoster.isNotEmpty()) it.livePoster else it.userVo.avatarUrl
                shareParamWebPage.setShareType(ShareType.LIVES.type)
                shareParamWebPage.setCustomShare(true)
                if (sharePoster.isNotEmpty()) {
                    shareParamWebPage.setShareImage(ShareImage(sharePoster))
                }
                // For example, sessionId 12 and topicId "abc" give "12_abc".
                shareParamWebPage.setShareId("${it.sessionId}_$topicId")
                ShareDialogFragment.newInstance(shareParamWebPage)
                    .show(childFragmentManager, "ShareDialogFragment")

            }
        }


        binding.hideMsgView.setOnClickListener {
            // Flips the group's visibility, then picks the icon from the new state.
            binding.liveMsgGroup.isVisible = !binding.liveMsgGroup.isVisible
            binding.hideMsgView.setImageResource(if (binding.liveMsgGroup.isVisible) R.drawable.ic_danmukai_24 else R.drawable.ic_danmuguan_24)
        }
    }

    private fun applyBottomPadding(imeBottom: Int) {
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.paddingTop,
            binding.root.paddingRight,
            if (imeBottom > 100) imeBottom + 10.dpToPx() else 0
        )
    }

    /**
     * The default orientation comes from the system resources, not this fragment's context.
     */
    private fun applyMessageViewPadding(orientation: Int = Resources.getSystem().configuration.orientation) {
        val rightPadding = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the list keeps to the left two thirds; a width of 1920 px gives a right
            // padding of 640.
            binding.liveMsgView.measuredWidth / 3
        } else {
            0
        }
        binding.liveMsgView.setPadding(
            binding.liveMsgView.paddingLeft,
            binding.liveMsgView.paddingTop,
            rightPadding,
            binding.liveMsgView.paddingBottom
        )
    }

    fun isSwipeBackEnabled(): Boolean = false

    fun isToolbarVisible(): Boolean = false
}
