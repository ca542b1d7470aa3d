/*
 * Shows the camera preview for a live stream on a surface view, running it only while the fragment
 * is resumed and the surface has reported a size. Lifecycle callbacks and surface callbacks each
 * update one half of surfaceState, and its setter calls updatePreview, so every change either
 * restarts or stops the preview. Switching camera flips cameraFacing, so later restarts open the
 * same camera the streamer switched to.
 */
package com.talvidor.dynamicmodule.live.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View

import com.pedro.encoder.input.video.CameraHelper
import com.talvidor.commonmodule.record.live.rtmp.RtmpConnectListener
import com.talvidor.commonmodule.record.live.rtmp.LiveRtmpCamera
import com.talvidor.commonmodule.record.live.rtmp.camera.CameraUtils
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.dynamicmodule.databinding.FragmentLiveStartVideoLayoutBinding

import kotlin.properties.Delegates

class LiveStartVideoFragment : BaseFragment(), SurfaceHolder.Callback {

    private var binding: FragmentLiveStartVideoLayoutBinding by Delegates.notNull()

    var cameraFacing = CameraHelper.Facing.FRONT
        private set

    /**
     * Lazy because binding is only assigned in createContentView, and the notNull delegate throws
     * if it is read earlier.
     */
    private val streamer by lazy {
        LiveRtmpCamera(binding.videoLiveSurfaceView, RtmpConnectListener())
    }

    val previewSize by lazy {
        CameraUtils.getDefaultCameraSize()
    }

    // first: fragment resumed, second: surface ready
    private var surfaceState = Pair(false, false)
        set(value) {
            field = value
            // Runs on every assignment, even an unchanged pair, so each surfaceChanged call with
            // both flags true restarts the preview.
            updatePreview()
        }

    /**
     * Only ever set to true, so after the first resume it no longer stops a stop call in the else
     * branch.
     */
    private var resumed = false

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLiveStartVideoLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun initView() = binding.run {
        videoLiveSurfaceView.holder.addCallback(this@LiveStartVideoFragment)
        liveCameraSwitchLl.setOnClickListener(::onSwitchCameraClick)
    }

    private fun onSwitchCameraClick(v: View?) {
        try {
            streamer.switchCamera()
            // The facing is flipped only if switchCamera returned without throwing, keeping it in
            // step with the streamer.
            cameraFacing = if (cameraFacing == CameraHelper.Facing.FRONT)
                CameraHelper.Facing.BACK
            else
                CameraHelper.Facing.FRONT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        surfaceState = surfaceState.copy(first = true)
    }

    override fun onPause() {
        super.onPause()
        surfaceState = surfaceState.copy(first = false)
    }

    private fun updatePreview() {
        if (surfaceState.first && surfaceState.second) {
            // A running preview is stopped first so a new size or facing takes effect, for example
            // on resume after the surface already changed.
            if (streamer.isOnPreview) {
                streamer.stopPreview()
            }
            streamer.startPreview(
                cameraFacing,
                previewSize.first,
                previewSize.second,
                CameraHelper.getCameraOrientation(activity)
            )
        } else if (resumed) {
            streamer.stopPreview()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {}

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Readiness is marked here rather than in surfaceCreated, so the preview starts only after
        // the surface has a format and size.
        surfaceState = surfaceState.copy(second = true)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceState = surfaceState.copy(second = false)
    }
}
