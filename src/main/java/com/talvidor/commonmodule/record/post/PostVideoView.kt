/*
 * Draggable floating front-camera preview drawn on a TextureView through RtmpCamera1. Preview
 * starts when the texture becomes available and stops when it is destroyed. It also restarts on a
 * texture size change, on layout changes while it runs, and when the app returns to the
 * foreground. The foreground observer is added on attach and removed on detach, so the process
 * lifecycle holds it only while the view is in a window. The close button removes the view from
 * its parent, which detaches it.
 */
package com.talvidor.commonmodule.record.post

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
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
import com.talvidor.commonmodule.databinding.PostFloatRecordVideoLayoutBinding
import com.talvidor.commonmodule.record.live.rtmp.RtmpConnectListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.views.FloatDragView

/**
 * 录屏小摄像头图像界面
 */
@SuppressLint("ViewConstructor")
class PostVideoView(context: Context) : FloatDragView(context), TextureView.SurfaceTextureListener {
    private val binding by lazy { PostFloatRecordVideoLayoutBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Created on first use, which may come from a layout event, the texture callback or
     * PostRecordFloatView stopping previews.
     */
    val cameraPreview by lazy { RtmpCamera1(binding.postRecordVideoView, RtmpConnectListener()) }

    // 应用回到前台时重新开启摄像头预览
    private val appLifecycle by lazy {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // Restarts only a preview that was already running, so a stopped preview stays
                // stopped.
                if (cameraPreview.isOnPreview) {
                    cameraPreview.stopPreview()
                    cameraPreview.startPreview(CameraHelper.Facing.FRONT)
                }
            }
        }
    }

    init {
        addView(binding.root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        binding.postRecordVideoView.surfaceTextureListener = this
        setBackgroundColor(Color.TRANSPARENT)
        addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        binding.recordCloseVideo.setOnClickListener { onCloseClick(it) }
    }

    override val dragItemView: View by lazy { binding.root }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycle)
    }

    override fun onDetachedFromWindow() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycle)
        super.onDetachedFromWindow()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLayoutChanged(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Any reported layout change restarts a running preview with the front camera.
        if (cameraPreview.isOnPreview) {
            cameraPreview.stopPreview()
            cameraPreview.startPreview(CameraHelper.Facing.FRONT)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        cameraPreview.startPreview(CameraHelper.Facing.FRONT)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Calls startPreview again without stopping first.
        cameraPreview.startPreview(CameraHelper.Facing.FRONT)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        cameraPreview.stopPreview()
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(view: View) {
        val viewGroup = parent
        if (viewGroup is ViewGroup) {
            // Removing the view detaches it, which also removes the lifecycle observer.
            viewGroup.removeView(this)
        }
    }

    override fun getDefaultOffset(): Pair<Int, Int> {
        // Right-aligned like the timer view, but 80 dp below the status bar instead of 40 dp.
        return (measuredWidth - dragItemView.measuredWidth) to getStatusBarHeight() + 80.dpToPx()
    }

    /**
     * Returns the proposed position unchanged, and clampTop below does the same.
     */
    override fun clampLeft(changedView: View, left: Int) = left

    override fun clampTop(changedView: View, top: Int) = top
}
