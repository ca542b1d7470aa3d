/*
 * Draggable float that shows the front camera preview through RtmpCamera1 on a TextureView while
 * streaming. It listens to the shared controller for stream events. A stream error, auth error,
 * failed connection or disconnect removes it from its parent, and a successful connection
 * re-attaches it to the last activity it was given. The preview starts when the texture surface
 * appears or resizes and stops when the surface is destroyed. It also restarts after layout
 * changes and when the app process returns to the foreground.
 */
package com.talvidor.dynamicmodule.live.record

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.pedro.encoder.input.video.CameraHelper
import com.pedro.rtplibrary.rtmp.RtmpCamera1
import com.talvidor.commonmodule.record.live.LiveRecordCallback
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.commonmodule.record.live.rtmp.RtmpConnectListener
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.dynamicmodule.databinding.LiveFloatVideoViewLayoutBinding
import com.talvidor.views.FloatDragView
import java.lang.ref.WeakReference

class LiveRecordFloatVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FloatDragView(context, attrs, defStyleAttr), LiveRecordCallback, TextureView.SurfaceTextureListener {

    /**
     * Inflated without a parent and added in init with wrap-content size, so this root is the
     * draggable item.
     */
    private val binding by lazy { LiveFloatVideoViewLayoutBinding.inflate(LayoutInflater.from(context)) }
    var attachActivity: WeakReference<Activity>? = null

    private val cameraPreview by lazy { RtmpCamera1(binding.liveRecordVideoView, RtmpConnectListener()) }

    private val appLifecycle by lazy {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START && isVideoFloatEnabled() && cameraPreview.isOnPreview) {
                cameraPreview.stopPreview()
                cameraPreview.startPreview(CameraHelper.Facing.FRONT)
            }
        }
    }

    init {
        addView(binding.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        binding.liveRecordVideoView.surfaceTextureListener = this
        // Registers with the shared controller in init, so every instance receives stream
        // callbacks from creation on.
        controller.addListener(this)
        setBackgroundColor(Color.TRANSPARENT)
        // 布局变化后重启前置摄像头预览
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (isVideoFloatEnabled() && cameraPreview.isOnPreview) {
                cameraPreview.stopPreview()
                cameraPreview.startPreview(CameraHelper.Facing.FRONT)
            }
        }
        binding.liveCloseVideo.setOnClickListener {
            setVideoFloatEnabled(false)
            removeFromParent()
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycle)
    }

    /**
     * Applies no bounds of its own to the horizontal drag position.
     */
    override fun clampLeft(changedView: View, left: Int): Int {
        return left
    }

    override fun clampTop(changedView: View, top: Int): Int {
        return top
    }

    override val dragItemView: View
        get() = binding.root

    override fun getDefaultOffset(): Pair<Int, Int> {
        // Places the item at the right edge just below the status bar: with a 1080 px wide view
        // and a 300 px item, x is 780 and y is the status bar height.
        return measuredWidth - dragItemView.measuredWidth to ScreenUtils.getStatusBarHeight(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Settles the item with zero velocity each time the view joins a window.
        settleReleasedView(dragItemView, 0f, 0f)
    }

    // LiveRecordCallback
    override fun onStreamError(code: Int) {
        removeFromParent()
    }

    override fun onAuthErrorRtmp() {
        removeFromParent()
    }

    override fun onConnectionSuccessRtmp() {
        // The weak reference yields null once the activity is collected, and then nothing is
        // re-attached.
        attachActivity?.get()?.let {
            it.attachVideoFloat()
        }
    }

    override fun onConnectionFailedRtmp(reason: String) {
        removeFromParent()
    }

    override fun onDisconnectRtmp() {
        removeFromParent()
    }

    // SurfaceTextureListener
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        cameraPreview.startPreview(CameraHelper.Facing.FRONT)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        cameraPreview.startPreview(CameraHelper.Facing.FRONT)
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        cameraPreview.stopPreview()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    private fun removeFromParent() {
        val parent = parent
        // The nullable type check also passes when there is no parent, and the safe call then does
        // nothing.
        if (parent is ViewGroup?) {
            parent?.removeView(this)
        }
    }
}
