/*
 * Shows a live channel's introduction (title, description, publisher and a countdown to the start)
 * from a view model shared with the parent fragment. Each channel response fills the text fields,
 * and for status -1 or 0 with a future start time it starts a LifecycleTimer that splits the
 * remaining time into days, hours, minutes and seconds. When the remaining time reaches zero, the
 * view is hidden and the channel is reloaded. The timer is paused when the view is destroyed.
 */
package com.talvidor.dynamicmodule.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentLivePlayerIntroduceLayoutBinding
import com.talvidor.dynamicmodule.live.model.LivePlayerModel
import kotlin.properties.Delegates

/**
 * 介绍
 */
class LivePlayerIntroduceFragment : BaseFragment() {
    /**
     * Read only when the countdown ends, to reload the channel together with channelId, so the
     * owner must set both first.
     */
    var sessionId: Int = 0
    var channelId: String = ""

    private var binding: FragmentLivePlayerIntroduceLayoutBinding by Delegates.notNull()
    private val viewModel: LivePlayerModel by lazy {
        // Scoped to the parent fragment, so this fragment must be nested and attached before the
        // first access.
        getViewModel(requireParentFragment(), LivePlayerModel::class.java, "", null)
    }

    private val countdownTimer by lazy {
        LifecycleTimer(0.5f) {
            // timeInterval() is taken as milliseconds; for example 90061000 gives 90061 s, shown
            // as 1 day, 1 hour, "01" minutes and "01" seconds.
            var second = (viewModel.channelResponse.value?.timeInterval() ?: 0L) / 1000
            // A missing response counts as zero, so the timer stops, the view hides and a reload
            // is requested.
            if (second <= 0) {
                it.pause()
                listOf(
                    binding.liveDayTv,
                    binding.liveHourTv,
                    binding.liveMinuteTv,
                    binding.liveSecondTv
                ).forEach { t -> t.text = "0" }
                binding.root.visibility = View.GONE
                viewModel.loadChannel(channelId, sessionId)
                // The formatting below then rewrites the minute and second fields as "00".
                second = 0
            }
            binding.liveDayTv.text = (second / 86400).toString()
            // Drops whole days, so the hour field stays between 0 and 23.
            second %= (24 * 3600)
            binding.liveHourTv.text = (second / 3600).toString()
            second %= 3600
            binding.liveMinuteTv.text = "%02d".format(second / 60)
            second %= 60
            binding.liveSecondTv.text = "%02d".format(second)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return (FragmentLivePlayerIntroduceLayoutBinding.inflate(inflater).run {
            // Must be set before any other member touches binding, since the notNull delegate
            // throws until then.
            binding = this
            return@run binding.root
        })
    }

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
        // Tied to the view lifecycle, so updates stop after onDestroyView.
        viewModel.channelResponse.observe(viewLifecycleOwner, this::updateChannelInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countdownTimer.pause()
    }

    private fun updateChannelInfo(response: LiveChannelResponse) {
        // Other statuses leave the root visibility as it already is.
        if (response.liveStatus == -1
            || response.liveStatus == 0
        ) {
            binding.root.visibility = View.VISIBLE
            // A start time already in the past shows the introduction without a countdown.
            if (response.liveStartTime > System.currentTimeMillis()) {
                countdownTimer.schedule()
            }
        }
        binding.liveTitleTv.text = "${getString(R.string.SQ_XQY_ZB_007)}：${response.channelName}"
        binding.liveDescTv.text = response.liveDesc
        // Hidden only when both the name and the description are empty.
        binding.liveChannelContainer.visibility =
            if (response.channelName.isEmpty() && response.liveDesc.isEmpty()) View.GONE else View.VISIBLE
        binding.livePublisherNameTv.text =
            "${getString(R.string.SQ_XQY_ZB_008)}：${response.userVo.nickName}"
        binding.livePublisherSignTv.text = response.userDesc
    }

    fun initData() {

    }

    fun needLazyLoad(): Boolean {
        return false
    }

    fun needRefresh(): Boolean {
        return false
    }

}
