/*
 * Builds the header overlay of a live player page, showing the host's name, avatar, follow button
 * and point count, plus an audience count with up to three audience avatars. Its data comes from
 * the parent fragment's LivePlayerModel.channelResponse: each emission binds the header and
 * audience row and hands the bullet topic to the MQTT provider. Later MQTT messages of type 7 and
 * type 10 patch the audience row and the point text. UserFollowEvent posts on the EventBus, plus
 * direct calls, keep the follow button in step. The whole overlay hides while the shared keyboard
 * observer reports a height of 50 or more.
 */
package com.talvidor.dynamicmodule.live.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.comment.event.UserFollowEvent
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.livemqtt.LiveMessage
import com.talvidor.commonmodule.livemqtt.LiveMqttMessageProvider
import com.talvidor.commonmodule.livemqtt.LiveUserVo
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveAudienceNotify
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.observer.KeyboardObserver
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentLivePlayerTopLayoutBinding
import com.talvidor.dynamicmodule.live.dialog.showUserInfoDialog
import com.talvidor.dynamicmodule.live.model.LivePlayerModel
import com.talvidor.dynamicmodule.live.network.model.LiveFollowModel
import com.talvidor.networkapi.logging.JsonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.nio.charset.StandardCharsets
import kotlin.properties.Delegates

/**
 * 播放器髙层headerfragment
 */
class LivePlayerTopFragment : BaseFragment() {
    /**
     * refreshFollow only acts on events whose uuid equals this, and isSelfHost also requires it to
     * be non-empty, so the owner must set it before follow state can show.
     */
    var hostUuid: String = ""
    var sessionId: Int = 0
    /**
     * Set in createContentView; any read before that throws IllegalStateException.
     */
    private var binding: FragmentLivePlayerTopLayoutBinding by Delegates.notNull()
    private val keyboardObserver: KeyboardObserver by lazy {
        // Scoped to the activity, so fragments of the same activity share one keyboard state.
        getViewModel(requireActivity(), KeyboardObserver::class.java, "") { KeyboardObserver(requireActivity()) }
    }
    private val livePlayerModel by lazy {
        // Taken from the parent fragment's store, so this fragment must be hosted as a child and
        // shares channel state with its parent.
        getViewModel(requireParentFragment(), LivePlayerModel::class.java, "", null)
    }

    private val mqttProvider: LiveMqttMessageProvider by lazy {
        LiveMqttMessageProvider(messageArrived = { message ->
            when (message.type) {
                // audience change
                7 -> {
                    // The payload is Base64 of UTF-8 JSON; a decode or parse failure logs and
                    // yields null, and the message is dropped.
                    val audienceNotify: LiveAudienceNotify? = try {
                        JsonUtils.fromJson(String(Base64.decode(message.value, Base64.DEFAULT), StandardCharsets.UTF_8), LiveAudienceNotify::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    audienceNotify ?: return@LiveMqttMessageProvider

                    // Mutating the held value does not notify LiveData, so the channel observer
                    // does not rebind; later readers of channelResponse still see the new counts.
                    livePlayerModel.channelResponse.value?.audienceCount = audienceNotify.audienceCount
                    livePlayerModel.channelResponse.value?.audienceList = audienceNotify.audienceList
                    updateAudience(audienceNotify.audienceCount, audienceNotify.audienceList)
                }
                // point change
                10 -> {
                    // A non-numeric value is ignored; for example "5" picks SQ_XQY_ZB_027 while
                    // "1" or "0" picks SQ_XQY_ZB_128.
                    message.value.toIntOrNull()?.let { num ->
                        val res = if (num>1) R.string.SQ_XQY_ZB_027 else R.string.SQ_XQY_ZB_128
                        binding.liveShowCoinTv.text = activity?.getString(res, num.toString())
                    }
                }
            }
        })
    }

    /**
     * A message the player's own room subscription received, handled like this page's own.
     */
    fun onMqttMessage(message: LiveMessage) = mqttProvider.messageArrived(message)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ActivityLauncher.bind(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every emission re-runs all three steps, so the topic binding, header and audience row
        // follow the latest channel.
        livePlayerModel.channelResponse.observe(viewLifecycleOwner) {
            mqttProvider.bindLifecycle(this, it.bulletTopic)
            bindChannel(it)
            updateAudience(it.audienceCount, it.audienceList)
        }
        // A non-positive status bar height falls back to 1 pixel.
        val statusHeight = ScreenUtils.getStatusBarHeight(context).takeIf { it > 0 } ?: 1
        binding.statusBarSpace.layoutParams.height = statusHeight
        // Reassigning the same params object is what makes the view apply the new height.
        binding.statusBarSpace.layoutParams = binding.statusBarSpace.layoutParams
        keyboardObserver.keyboardHeight.observe(viewLifecycleOwner) {
            // Heights below 50 show the overlay; anything larger hides it along with its layout
            // space.
            binding.root.visibility = if (it < 50) View.VISIBLE else View.GONE
        }
        // Tied to the view lifecycle, so follow events arrive only while the view exists.
        viewLifecycleOwner.registerEventBus(this)
    }

    /**
     * Also called directly from bindChannel and after a successful follow toggle, not only from
     * the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFollow(presentFollowEvent: UserFollowEvent) {
        if (presentFollowEvent.uuid == hostUuid) {
            livePlayerModel.channelResponse.value?.userVo?.meFollow = if (presentFollowEvent.isFollow) 1 else 0
            binding.liveFollowImg.isSelected = presentFollowEvent.isFollow
            // Hidden when already following, when the viewer is the host, or when not logged in.
            binding.liveFollowImg.visibility = if (binding.liveFollowImg.isSelected || isSelfHost() || getAccountService()?.isLoggedIn != true) View.GONE else View.VISIBLE
        }
    }
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLivePlayerTopLayoutBinding.inflate(inflater)
        return binding.root
    }
    override fun initView() {
        binding.closeView.setOnClickListener(::onCloseClick)
        binding.liveFollowImg.setOnClickListener(::onFollowClick)
    }
    fun hasTitleBar(): Boolean {
        return false
    }
    fun isStatusBarTransparent(): Boolean = false
    private fun isSelfHost() = hostUuid == getAccountService()?.username && hostUuid.isNotEmpty()
    private fun getAccountService(): LoginService? {
        return ServiceRegistry.getInstance().getService(LoginService::class.java)
    }
    private fun onCloseClick(view: View) {
        activity?.onBackPressed()
    }
    private fun onFollowClick(view: View) {
        if (getAccountService()?.hasAccountFlag(true) == true) {
            livePlayerModel.channelResponse.value?.userVo?.let {
                // The flag asks for the opposite of the current state; e.g. meFollow 0 sends true,
                // success flips it to 1, and refreshFollow then selects and hides the button.
                LiveFollowModel(it.userUuid, it.meFollow == 0, {
                    it.meFollow = if (it.meFollow == 0) 1 else 0
                    refreshFollow(UserFollowEvent(it.userUuid, it.meFollow == 1))
                }, { _, msg->
                    ToastHelper.showToast(msg)
                }).refresh()
            }
        }
    }
    private fun bindChannel(info: LiveChannelResponse) {
        // Updates the button only if hostUuid already equals this channel's host uuid.
        refreshFollow(UserFollowEvent(info.userVo.userUuid, info.userVo.meFollow == 1))
        binding.livePublisherContainer.visibility = View.VISIBLE
        binding.liveUserNameTv.text = info.userVo.nickName
        ImageLoader.withFragment(this).loadUrl(info.userVo.avatarUrl).error(com.talvidor.resource.R.drawable.ic_person_login)
            .timeout(com.talvidor.resource.R.drawable.ic_person_login)
            .into(binding.liveUserAvatarImg)
        info.userVo.let {
            val num = it.point
            val res = if (num>1) R.string.SQ_XQY_ZB_027 else R.string.SQ_XQY_ZB_128
            binding.liveShowCoinTv.text = activity?.getString(res, num.toString())
        }
        // Re-set on each emission so the click uses the latest channel info.
        binding.liveUserAvatarImg.setOnClickListener {
            onAvatarClick(info, it)
        }
    }
    private fun onAvatarClick(info: LiveChannelResponse, view: View) {
        activity?.let {
            it.showUserInfoDialog(info.userVo.userUuid)
        }
    }
    private fun updateAudience(count: Int, audienceList: List<LiveUserVo>) {
        // The shown count is never below the number of listed avatars; count 2 with 3 entries
        // shows 3.
        val countNum = count.coerceAtLeast(audienceList.size)
        binding.liveAudienceAccountTv.let {
            it.text = countNum.toString()
            // Shown only when both the count and the list are non-empty; INVISIBLE keeps its
            // layout space.
            it.visibility = if (countNum>0 && audienceList.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        // Only three slots exist, so list entries past index 2 are ignored and unfilled slots are
        // GONE.
        audienceImages.forEachIndexed { index, view ->
            val vo = audienceList.getOrNull(index)
            view.visibility = if (vo == null) View.GONE else View.VISIBLE
            ImageLoader.withFragment(this@LivePlayerTopFragment).loadUrl(vo?.avatarUrl.orEmpty())
                .error(com.talvidor.resource.R.drawable.ic_person_login)
                .timeout(com.talvidor.resource.R.drawable.ic_person_login)
                .into(view)
            // Set on every slot, including hidden ones, which pass a null entry.
            view.setOnClickListener { clicked ->
                onAudienceClick(vo, clicked)
            }
        }
    }
    private fun onAudienceClick(vo: LiveUserVo?, view: View) {
        activity?.let {
            // A null entry passes an empty uuid along with null.
            it.showUserInfoDialog(vo?.userUuid.orEmpty(), vo)
        }
    }

    /**
     * Read from the current binding each time, so every read must come after binding is set.
     */
    private val audienceImages get() = run {
        arrayListOf(
            binding.liveAudienceImg1,
            binding.liveAudienceImg2,
            binding.liveAudienceImg3
        )
    }
}
