/*
 * Shows the screen after a live stream ends, built entirely from the LiveEndInfo held in
 * liveEndInfo. initView hides the base status bar and sizes a spacer to the status bar height,
 * then loads the streamer avatar twice: once blurred as the backdrop and once plain. It then picks
 * one binding: the viewer summary for two status codes, the publisher statistics list, or the
 * follow prompt. Last, it writes the start-end time line. The follow prompt sends a follow or
 * unfollow request and flips the local isFollow flag and its label only when that request
 * succeeds.
 */
package com.talvidor.dynamicmodule.live.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveEndInfo
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SimpleBaseActivity
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ActivityLiveEndLayoutBinding
import com.talvidor.dynamicmodule.live.network.model.LiveFollowModel
import jp.wasabeef.glide.transformations.BlurTransformation
import java.text.SimpleDateFormat
import java.util.Date

class LiveEndActivity : SimpleBaseActivity() {

    private val binding: ActivityLiveEndLayoutBinding by lazy {
        ActivityLiveEndLayoutBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Defaults to an empty instance, so reads in initView() never meet null.
     */
    var liveEndInfo: LiveEndInfo = LiveEndInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bound before super.onCreate, so whatever ActivityLauncher binds is in place ahead of the
        // base class setup.
        ActivityLauncher.bind(this)
        super.onCreate(savedInstanceState)
    }

    override fun provideContentView(): View = binding.root

    override fun isShowActionBar(): Boolean = false

    override fun getDefaultOrientation(): Int {
        // Portrait is forced unless isCnLegacy() is true, in which case the base class orientation
        // is used.
        return if (!BaseApplication.instance.isCnLegacy()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.getDefaultOrientation()
        }
    }

    override fun getStatusBarStyle(): Int {
        return 0
    }

    override fun initView() {
        val titleWrapper = statusBar
        titleWrapper.visibility = View.GONE
        setImmersiveMode()
        // With the base status bar gone and immersive mode on, this spacer gets the status bar
        // height so the content starts below the system bar.
        val params = binding.statusBarSpace.layoutParams
        params.height = statusBarHeight()
        binding.statusBarSpace.layoutParams = params

        binding.backView.setOnClickListener { finish() }

        // Blurred copy for the backdrop; in the glide-transformations BlurTransformation the
        // arguments are blur radius 25 and sampling 10. A failed or timed-out load falls back to
        // the person placeholder.
        ImageLoader.withActivity(this).loadUrl(liveEndInfo.pushUserVo.avatarUrl)
            .error(com.talvidor.resource.R.drawable.ic_person_login)
            .timeout(com.talvidor.resource.R.drawable.ic_person_login)
            .transform(BlurTransformation(25, 10))
            .into(binding.liveBgImg)
        ImageLoader.withActivity(this).loadUrl(liveEndInfo.pushUserVo.avatarUrl)
            .error(com.talvidor.resource.R.drawable.ic_person_login)
            .timeout(com.talvidor.resource.R.drawable.ic_person_login)
            .into(binding.userAvatarImg)

        // The status check comes first, so a publisher whose liveStatus is -2 or -4 still gets
        // bindViewerState rather than bindPublisherState.
        when {
            liveEndInfo.liveStatus == -2 || liveEndInfo.liveStatus == -4 -> {
                bindViewerState()
            }
            liveEndInfo.isPublisher -> {
                bindPublisherState()
            }
            else -> {
                bindFollowState()
            }
        }
        // The value is divided by 1000 and treated as seconds. For 45000 the result is 45, shown
        // with SQ_XQY_ZB_019 as "45". For 150000 the result is 150, which becomes 150 / 60 = 2
        // with SQ_NRCJ_LIVE_030, because the integer division drops the remaining 30 seconds.
        val liveDurationSec = liveEndInfo.liveDuration / 1000
        val durationSpan = if (liveDurationSec < 60) {
            getString(R.string.SQ_XQY_ZB_019, liveDurationSec.toString())
        } else {
            getString(R.string.SQ_NRCJ_LIVE_030, (liveDurationSec / 60).toString())
        }
        binding.liveEndTimeTv.text =
            "${formatTime(Date(liveEndInfo.liveStartTime))}-${formatTime(Date(liveEndInfo.endTime()))} $durationSpan"
        // INVISIBLE rather than GONE keeps the line's space in the layout when the duration or
        // start time is zero or negative.
        binding.liveEndTimeTv.visibility =
            if (liveDurationSec <= 0 || liveEndInfo.liveStartTime <= 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * A non-publisher first gets the full follow binding. The description set there is then
     * overwritten with SQ_NRCJ_LIVE_025. For a publisher, followUserTv is left as the layout
     * defines it.
     */
    private fun bindViewerState() {
        if (!liveEndInfo.isPublisher) {
            bindFollowState()
        }
        binding.liveInfoRecycler.visibility = View.GONE
        binding.liveEndDescTv.setText(R.string.SQ_NRCJ_LIVE_025)
    }

    private fun bindPublisherState() {
        binding.liveEndDescTv.setText(R.string.SQ_NRCJ_LIVE_029)
        binding.followUserTv.visibility = View.GONE
        binding.liveInfoRecycler.visibility = View.VISIBLE
        // The avatar's top margin is set to 82dp to make room for the statistics list; the cast
        // assumes the avatar's parent uses margin layout params.
        val useAvatarParams = binding.userAvatarImg.layoutParams as ViewGroup.MarginLayoutParams
        useAvatarParams.setMargins(0, dpToPx(82), 0, 0)
        binding.userAvatarImg.layoutParams = useAvatarParams
        // Each entry pairs a label string resource with a count from liveEndInfo, in this fixed
        // order.
        binding.liveInfoRecycler.adapter = LiveEndStatsAdapter(
            listOf(
                R.string.SQ_NRCJ_LIVE_031 to liveEndInfo.audienceCount,
                R.string.SQ_NRCJ_LIVE_032 to liveEndInfo.followingByLive,
                R.string.SQ_NRCJ_LIVE_033 to liveEndInfo.pointCount,
                R.string.SQ_NRCJ_LIVE_034 to liveEndInfo.bulletCount,
                R.string.SQ_NRCJ_LIVE_035 to liveEndInfo.thumbCount,
            )
        )
    }

    private fun bindFollowState() {
        binding.liveEndDescTv.setText(R.string.SQ_XQY_ZB_018)
        binding.followUserTv.setText(if (liveEndInfo.isFollow) R.string.GGXQ_Comments_HD_1015 else R.string.GGXQ_Comments_HD_1014)
        binding.liveInfoRecycler.visibility = View.GONE
        binding.followUserTv.setOnClickListener {
            val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
            // The request is sent only when a LoginService is registered and hasAccountFlag(true)
            // returns true. Otherwise the tap does nothing.
            if (loginService?.hasAccountFlag(true)==true){
                // The request asks for the opposite of the current isFollow. Because the flag
                // flips only in the success callback, taps made before a reply all send the same
                // request. On failure the message is toasted and the label stays unchanged.
                LiveFollowModel(liveEndInfo.pushUserVo.userUuid, !liveEndInfo.isFollow, {
                    liveEndInfo.isFollow = !liveEndInfo.isFollow
                    binding.followUserTv.setText(if (liveEndInfo.isFollow) R.string.GGXQ_Comments_HD_1015 else R.string.GGXQ_Comments_HD_1014)
                },{ _, msg ->
                    ToastHelper.showToast(msg)
                }).refresh()
            }
        }
    }

    /**
     * A new formatter is made on each call. It uses the default locale and time zone, so 24-hour
     * "HH:mm" output follows the device zone.
     */
    private fun formatTime(date: Date): String {
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(date)
    }
}
