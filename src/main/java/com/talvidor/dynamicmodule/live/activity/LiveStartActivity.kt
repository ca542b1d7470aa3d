/*
 * Screen for starting a live broadcast, where two tabs in a pager that cannot be swiped choose
 * screen recording (page 0) or camera video (page 1). Tapping start runs a chain of steps: a
 * first-start check, a channel lookup cached for up to a minute, a session check, the camera and
 * audio permissions, and then a start request. In screen mode the app asks for screen capture and
 * records from this activity, while camera mode passes the start response to another activity and
 * closes. The visible progress view marks a start in progress: it blocks repeated taps and makes
 * finish ask for confirmation.
 */
package com.talvidor.dynamicmodule.live.activity

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveStartResponse
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.commonmodule.record.live.stopRecordService
import com.talvidor.commonmodule.record.live.LiveRecordStatusCallback
import com.talvidor.commonmodule.record.live.rtmp.camera.CameraUtils
import com.talvidor.commonmodule.utils.AppSettingsUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SimpleBaseActivity
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.permission.hasAllPermissions
import com.talvidor.core.ktx.permission.requestPermissions
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ActivityLiveStartLayoutBinding
import com.talvidor.dynamicmodule.live.dialog.checkFirstLiveStart
import com.talvidor.dynamicmodule.live.dialog.checkLiveSession
import com.talvidor.dynamicmodule.live.fragment.LiveStartRecordFragment
import com.talvidor.dynamicmodule.live.fragment.LiveStartVideoFragment
import com.talvidor.dynamicmodule.live.manager.LiveRecordScreenManager
import com.talvidor.dynamicmodule.live.network.model.LiveChannelCheckModel
import com.talvidor.dynamicmodule.live.network.model.LiveStartModel
import com.talvidor.dynamicmodule.live.network.model.LiveStopModel
import com.talvidor.dynamicmodule.live.record.FloatSuppressGate
import com.talvidor.dynamicmodule.live.record.registerLifecycleCallbacks
import com.talvidor.dynamicmodule.live.record.updateMessageFloat
import com.talvidor.networkapi.logging.Logger2

class LiveStartActivity : SimpleBaseActivity(), FloatSuppressGate {
    private val binding by lazy {
        ActivityLiveStartLayoutBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * The order matches the pager pages set in initView, so index 0 is the record tab and index 1
     * is the video tab.
     */
    private val liveTabViews by lazy {
        arrayOf(binding.liveRecordTv, binding.liveVideoTv)
    }
    private val videoFragment by lazy { LiveStartVideoFragment() }
    private val recordFragment by lazy { LiveStartRecordFragment() }
    private val screenManager by lazy { LiveRecordScreenManager() }

    /**
     * Holds the time in milliseconds of the last fetch and the channel it returned. It starts as
     * (0, null), so the first check always goes to the network.
     */
    private var channelCache: Pair<Long, LiveChannelResponse?> = Pair(0, null)
    /**
     * Set first by checkLiveSession and then replaced by the start response. The stop request
     * parses it as an Int, and any non-numeric value becomes 0.
     */
    private var sessionId: String = ""

    override fun provideContentView(): View = getRootLayout()

    override fun isShowActionBar(): Boolean = false

    /**
     * The content view comes from provideContentView through the binding, so no layout resource is
     * given here.
     */
    override fun getLayoutResId(): Int = 0

    override fun getStatusBarStyle(): Int = if (BaseApplication.instance.isCnLegacy()) super.getStatusBarStyle() else 1

    protected fun getRootLayout(): ConstraintLayout = binding.root

    override fun initWindow() {
        statusBar.visibility = View.GONE
        setImmersiveMode()
    }

    /**
     * A visible progress view means a start is underway, so closing asks first. On OK it drops the
     * connection and sends a stop request for the current session before finishing. Callers that
     * want to close without a prompt hide the progress view before calling finish.
     */
    override fun finish() {
        if (binding.liveStartProgress.isVisible) {
            this.showAlertDialogWithDefaults("", getString(R.string.SQ_XQY_ZB_026), okBack = {
                controller.stopConnect()
                LiveStopModel(sessionId.toIntOrNull() ?: 0).refresh()
                super.finish()
            })
        } else {
            super.finish()
        }
    }

    /**
     * The record service is stopped only when no connection is active, so a stream that is already
     * pushing keeps running after this screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!controller.isConnected()) {
            stopRecordService()
        }
    }

    override fun initView() {
        binding.liveStartPager.adapter = LiveFragmentPagerAdapter(listOf(recordFragment, videoFragment), supportFragmentManager)
        // Pages change only through the tab taps, where the video tab is gated on permissions and
        // camera availability.
        binding.liveStartPager.setNoScroll(true)

        // When no login session exists, the name and avatar stay as the layout defines them. A
        // null head URL is passed to the loader as an empty string.
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.getSession()?.let {
            binding.userNameTv.text = it.nickname

            ImageLoader.withActivity(this).loadUrl(it.headUrl ?: "")
                .error(com.talvidor.resource.R.drawable.ic_person_login)
                .timeout(com.talvidor.resource.R.drawable.ic_person_login)
                .into(binding.userAvatarImg)
        }

        // Fills the title with the channel name, or leaves it empty when no channel comes back.
        checkChannel {
            binding.liveTitleEdit.setText(it?.channelName ?: "")
        }
    }

    override fun addListener() {
        // The progress view is hidden only when the manager already holds a url and reports a
        // false state. A false state before any url is set changes nothing.
        screenManager.liveState.observe(this) {
            if (screenManager.url.isNotEmpty() && !it) {
                binding.liveStartProgress.isVisible = false
            }
            Logger2.log("直播状态：$it")
        }

        // On success the progress view is hidden before finish, so finish closes straight away
        // without the confirmation dialog. On failure the user stays on this screen with the
        // reason shown and can tap start again.
        val recordStreamSuccess = object : LiveRecordStatusCallback {
            override fun onConnectionSuccessRtmp() {
                binding.liveStartProgress.isVisible = false
                this@LiveStartActivity.finish()
            }

            override fun onConnectionFailedRtmp(reason: String) {
                binding.liveStartProgress.isVisible = false
                ToastHelper.showToast(reason)
            }
        }

        controller.addListener(recordStreamSuccess)

        // The listener is detached through a lifecycle hook on this activity, so the shared
        // controller does not keep a reference to it.
        observeOnEvent { controller.removeListener(recordStreamSuccess) }

        val onPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                TransitionManager.beginDelayedTransition(binding.liveMenuContainerView as ViewGroup)
                liveTabViews.forEachIndexed { index, view ->
                    view.isSelected = index == position
                    view.setBold(index == position)
                }
                // Constraining both edges of the indicator to the selected tab centres it under
                // that tab. The delayed transition above animates the move.
                binding.liveMenuIndicatorView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    leftToLeft = liveTabViews[position].id
                    rightToRight = liveTabViews[position].id
                }

                binding.liveStartTv.setText(if (position == 0) R.string.SQ_NRCJ_LIVE_005 else R.string.SQ_NRCJ_LIVE_008)
                binding.liveStartGroup.isGone = position > 1
            }
        }

        binding.liveStartPager.addOnPageChangeListener(onPageChangeListener)

        binding.liveCloseItv.setOnClickListener { finish() }

        // Taps within 600 ms are ignored, and so is any tap while a start is in progress. The
        // progress view is shown during the channel lookup and hidden again before the session
        // dialog, so that dialog can be used. For example, on the screen tab the chain runs
        // first-start check, then channel, then session id, then permissions, then startLive(0).
        binding.liveStartContainer.setOnClickNotDoubleListener(600L) {
            if (binding.liveStartProgress.isGone) {
                checkFirstLiveStart { isStartLive: Boolean ->
                    if (isStartLive) {
                        binding.liveStartProgress.isVisible = true
                        checkChannel {
                            binding.liveStartProgress.isVisible = false
                            checkLiveSession(it) {
                                sessionId = it
                                checkPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                                    startLive(binding.liveStartPager.currentItem)
                                }
                            }
                        }
                    }
                }
            }
        }

        // The video tab opens only after camera and audio are granted and the camera can actually
        // be opened. If either fails, the pager stays where it is. The record tab switches at
        // once.
        liveTabViews.forEachIndexed { index, view ->
            view.setOnClickNotDoubleListener(600L) {
                if (index == 1) {
                    checkPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                        if (CameraUtils.canOpenCamera()) binding.liveStartPager.currentItem = index
                    }
                } else {
                    binding.liveStartPager.currentItem = index
                }
            }
        }
    }

    /**
     * Page 0 gets the screen-capture consent first and then the start response. The progress view
     * then stays visible until the RTMP callback or liveState hides it. Page 1 hides the progress
     * view before launching the push activity, so the finish call that follows closes without
     * asking.
     */
    private fun startLive(position: Int) {
        if (position == 0) {
            requestScreenCapture { intent ->
                requestLiveStart {
                    binding.liveStartProgress.isVisible = true
                    updateMessageFloat(it, true)
                    screenManager.startRecording(it.pushUrl(), intent, this)
                    application.registerLifecycleCallbacks()
                }
            }
        } else {
            requestLiveStart {
                binding.liveStartProgress.isVisible = false
                LiveVideoPushActivityLauncher.startActivity(
                    this,
                    videoFragment.cameraFacing,
                    it
                )
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

    /**
     * Each result entry's second flag means granted. When every permission is granted the callback
     * runs. When some are denied and every third flag is true, nothing happens. Otherwise the
     * dialog text depends on what is already held: a held camera picks one message, held audio
     * alone picks the other, and if neither is held no dialog is shown. OK on the dialog opens the
     * app settings.
     */
    private fun checkPermissions(permissions: Array<String>, has: () -> Unit) {
        requestPermissions(permissions) {
            if (it.all { p -> p.second }) {
                has()
            } else if (it.any { p -> !p.third }) {
                val text = when {
                    hasAllPermissions(Manifest.permission.CAMERA) -> R.string.SQ_NRCJ_LIVE_023
                    hasAllPermissions(Manifest.permission.RECORD_AUDIO) -> R.string.SQ_NRCJ_LIVE_024
                    else -> -1
                }
                if (text != -1) {
                    this.showAlertDialogWithDefaults("", getString(text), okBack = {
                        AppSettingsUtils.openAppSettings(this)
                    })
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun requestScreenCapture(record: (Intent) -> Unit) {
        // The launcher is registered at call time under a fixed key and unregisters itself once
        // the result arrives. It is a var so the result lambda can refer to it. Only an OK result
        // that carries data reaches record, so a cancelled consent just ends the chain.
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activityResultRegistry.register(
            javaClass.name + "_record_permission",
            ActivityResultContracts.StartActivityForResult()
        ) {
            try {
                it.data?.takeIf { _ -> it.resultCode == Activity.RESULT_OK }?.let { data -> record(data) }
                launcher?.unregister()
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
        launcher?.launch((getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager).createScreenCaptureIntent())
    }

    /**
     * Sends type 1 for the screen page and 2 for the camera page, with a null title sent as empty.
     * Only a non-null response with result == 1 counts as success; it replaces sessionId and then
     * calls start. Any other response, or a network error, hides the progress view and shows a
     * toast.
     */
    private fun requestLiveStart(start: (LiveStartResponse) -> Unit) {
        binding.liveStartProgress.isVisible = true
        LiveStartModel(
            binding.liveTitleEdit.text?.toString() ?: "",
            if (binding.liveStartPager.currentItem == 0) 1 else 2,
            sessionId,
            {
                binding.liveStartProgress.isVisible = false
                if (it != null && it.result == 1) {
                    sessionId = it.sessionId.toString()
                    start(it)
                } else {
                    ToastHelper.showToast(getString(R.string.SQ_XQY_ZB_025))
                }
            },
            { _, _ ->
                binding.liveStartProgress.isVisible = false
                ToastHelper.showToast(com.talvidor.core.R.string.Android_code_network_error)
            }
        ).refresh()
    }

    /**
     * A cached channel fetched at 1,000,000 ms is reused for calls up to 1,060,000 ms, since a
     * 60,000 ms gap still passes, and a call at 1,060,001 ms fetches again. A null cached channel
     * always triggers a fetch. When a fetch fails, the stale cached value, which may be null, is
     * handed back without updating the timestamp.
     */
    private fun checkChannel(back: (LiveChannelResponse?) -> Unit) {
        // Reuse the cached channel for up to a minute
        if (channelCache.second != null && System.currentTimeMillis() - channelCache.first <= 60_000) {
            back(channelCache.second)
        } else {
            LiveChannelCheckModel(
                {
                    channelCache = Pair(System.currentTimeMillis(), it)
                    back(it)
                },
                { _, _ ->
                    back(channelCache.second)
                }
            ).refresh()
        }
    }
}
