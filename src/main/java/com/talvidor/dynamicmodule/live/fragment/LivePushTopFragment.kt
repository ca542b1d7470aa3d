/*
 * Draws the top overlay of a live push screen: the logged-in user's name and avatar, a coin text,
 * and an audience count with up to three avatars. initView fills the host row from the
 * LoginService session and sets the coin text to its starting value. onViewCreated hands liveId to
 * the MQTT provider, bound to this fragment's lifecycle, and sizes the status bar spacer. Type 7
 * messages redraw the audience through reloadAudience, and type 10 messages rewrite the coin text.
 */
package com.talvidor.dynamicmodule.live.fragment

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.livemqtt.LiveMqttMessageProvider
import com.talvidor.commonmodule.livemqtt.LiveUserVo
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveAudienceNotify
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentLivePushTopLayoutBinding
import com.talvidor.dynamicmodule.live.dialog.showUserInfoDialog
import com.talvidor.networkapi.logging.JsonUtils
import kotlin.math.max
import kotlin.properties.Delegates
import java.nio.charset.StandardCharsets

class LivePushTopFragment : BaseFragment() {
    /**
     * Reading this before createContentView assigns it throws, so anything that touches binding,
     * including the lazy audienceImageViews, must run after inflation.
     */
    private var binding: FragmentLivePushTopLayoutBinding by Delegates.notNull()
    /**
     * Read only once, in onViewCreated, so it must be set before the view is created to reach the
     * MQTT binding.
     */
    var liveId = ""
    private val audienceImageViews by lazy {
        arrayListOf(binding.liveAudienceImg1, binding.liveAudienceImg2, binding.liveAudienceImg3)
    }
    /**
     * Replaced with the latest count and list on every type 7 message that decodes.
     */
    private var audienceInfo = Pair(0, listOf<LiveUserVo>())
    /** mqtt */
    private val mqttProvider by lazy {
        LiveMqttMessageProvider(messageArrived = {
            when (it.type) {
                // audience notification, Base64-encoded JSON
                7 -> {
                    // Any failure in Base64 decoding or JSON parsing yields null, so that message
                    // is dropped and the views stay as they were.
                    val notify = try {
                        val info = String(Base64.decode(it.value, Base64.DEFAULT), StandardCharsets.UTF_8)
                        JsonUtils.fromJson(info, LiveAudienceNotify::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    notify?.let { msg ->
                        audienceInfo = Pair(msg.audienceCount, msg.audienceList)
                        reloadAudience(msg.audienceCount, msg.audienceList)
                    }
                }

                // coin amount
                10 -> {
                    // A non-numeric value returns from the callback and leaves the coin text
                    // untouched; for example "12" becomes 12.
                    val amount = it.value.toIntOrNull() ?: return@LiveMqttMessageProvider
                    // Amounts of 1 or less, including 0 and negatives, take the first string; 5
                    // takes the second.
                    val tipText = if (amount <= 1) {
                        R.string.SQ_XQY_ZB_128
                    } else {
                        R.string.SQ_XQY_ZB_027
                    }
                    // If the fragment has no activity, the text is set to null.
                    binding.liveShowCoinTv.text = activity?.getString(tipText, amount.toString())
                }

                else -> {

                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ActivityLauncher.bind(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mqttProvider.bindLifecycle(this, liveId)
        // 适配
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        binding.statusBarSpace.layoutParams = binding.statusBarSpace.layoutParams.apply {
            // The floor of 1 keeps the spacer from getting a zero height when the reported status
            // bar height is 0.
            height = max(statusBarHeight, 1)
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLivePushTopLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        // Starts at "0" with the same string used for amounts of 1 or less.
        binding.liveShowCoinTv.text = activity?.getString(R.string.SQ_XQY_ZB_128, "0")
        // 主播信息
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        val userInfo = loginService?.session
        // Without a session, the publisher container keeps whatever visibility the layout gives
        // it.
        if (userInfo != null) {
            binding.livePublisherContainer.isVisible = true
            binding.liveUserNameTv.text = userInfo.nickname
            ImageLoader.withFragment(this)
                .loadUrl(userInfo.headUrl)
                .error(com.talvidor.resource.R.drawable.ic_person_login)
                .timeout(com.talvidor.resource.R.drawable.ic_person_login)
                .into(binding.liveUserAvatarImg)

        }
    }

    private fun reloadAudience(total: Int, list: List<LiveUserVo>) {
        // The notified total can be smaller than the list, so the larger one is used: total 2 with
        // 3 users shows 3.
        val size = total.coerceAtLeast(list.size)
        binding.audienceInfoContainer.isVisible = size > 0
        binding.liveAudienceAccountTv.apply {
            text = "$size"
            // Hidden but still taking space when the list is empty, even if the total is above
            // zero.
            this.isInvisible = !(size > 0 && list.isNotEmpty())
        }
        // Slots past the end of the list are hidden but still get an empty URL and a click
        // listener.
        audienceImageViews.forEachIndexed { index, imageView ->
            val user = list.getOrNull(index)
            imageView.isVisible = user != null
            ImageLoader.withFragment(this)
                .loadUrl(user?.avatarUrl ?: "")
                .error(com.talvidor.resource.R.drawable.ic_person_login)
                .timeout(com.talvidor.resource.R.drawable.ic_person_login)
                .into(imageView)
            // The listener is replaced on every reload and captures this slot's user; for an empty
            // slot it passes an empty uuid and null.
            imageView.setOnClickListener {
                activity?.let { ac ->
                    ac.showUserInfoDialog(user?.userUuid ?: "", user)
                }
            }
        }
    }
}
