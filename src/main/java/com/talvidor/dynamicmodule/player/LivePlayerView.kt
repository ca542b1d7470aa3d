/*
 * setVideoPath stores the URL, and open builds a fresh MediaPlayer for it, attaching the
 * TextureView's surface when one exists. The surface callbacks attach or detach the surface as it
 * comes and goes. The player's listeners move one state value through idle, preparing, playing,
 * completed or error, and set the rendered and buffering flags that isStalled reads. onMeasure
 * sizes the TextureView from this view's size and the last reported video size.
 */
package com.talvidor.dynamicmodule.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.talvidor.dynamicmodule.live.scale.ScaleMode
import com.talvidor.dynamicmodule.live.scale.calculate
import com.talvidor.networkapi.logging.Logger2

/**
 * Plays a live pull stream on a MediaPlayer drawn into a TextureView, sized by the ScaleMode, and
 * tells the page through LiveBackCallbacks: play when playback starts, pause when the picture
 * shows, pauseOrStop when it buffers or fails, videoRenderEnd when the stream ends.
 */
class LivePlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    private val logTag = "LivePlayerView"
    private val textureView = TextureView(context)
    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var liveBack = LiveBackCallbacks()
    private var url: String? = null
    private var state = STATE_NONE
    private var rendered = false
    private var buffering = false
    private var scaleMode = ScaleMode.FIT_PARENT

    /**
     * Stays (0, 0) until the player first reports a size; a new open keeps the old value until
     * then.
     */
    var videoSize: Pair<Int, Int> = Pair(0, 0)
        private set

    init {
        textureView.surfaceTextureListener = this
        // Gravity.CENTER keeps the TextureView centred when onMeasure gives it a size smaller than
        // this view.
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setLiveBack(callbacks: LiveBackCallbacks) {
        liveBack = callbacks
    }

    fun setAspectRatio(mode: ScaleMode) {
        scaleMode = mode
        requestLayout()
    }

    /**
     * A null or empty path is stored, but open then returns at once, so a player already running
     * keeps going.
     */
    fun setVideoPath(path: String?) {
        url = path
        open()
    }

    /**
     * Opens the last stream again, e.g. after it failed.
     */
    fun reconnect() {
        open()
    }

    /**
     * Set up for a stream and not failed or released.
     */
    fun isStateAtLeastIdle(): Boolean = state >= STATE_IDLE

    /**
     * Playback started but no picture is on screen, or it is buffering.
     */
    fun isStalled(): Boolean = state >= STATE_PREPARING && (!rendered || buffering)

    /**
     * The surface and url are kept, so reconnect can open the same stream again onto the same
     * surface.
     */
    fun release() {
        player?.release()
        player = null
        state = STATE_NONE
        rendered = false
        buffering = false
    }

    private fun open() {
        val path = url
        if (path.isNullOrEmpty()) return
        player?.release()
        rendered = false
        buffering = false
        val mp = MediaPlayer()
        player = mp
        state = STATE_IDLE
        try {
            mp.setDataSource(path)
            // Before the texture is available there is no surface yet; onSurfaceTextureAvailable
            // attaches it later.
            surface?.let { mp.setSurface(it) }
            mp.setOnPreparedListener {
                state = STATE_PLAYING
                it.start()
                liveBack.play()
            }
            mp.setOnVideoSizeChangedListener { _, width, height ->
                videoSize = Pair(width, height)
                liveBack.onVideoSizeChanged(videoSize)
                requestLayout()
            }
            mp.setOnInfoListener { _, what, _ ->
                when (what) {
                    // Buffering end is treated like the first frame: the picture is back, so
                    // isStalled turns false while playing.
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        rendered = true
                        buffering = false
                        liveBack.pause()
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        buffering = true
                        liveBack.pauseOrStop()
                    }
                }
                false
            }
            mp.setOnErrorListener { _, what, extra ->
                Logger2.d(logTag, "onError what:$what extra:$extra")
                state = STATE_ERROR
                liveBack.pauseOrStop()
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener. The state stays error until the next open.
                true
            }
            mp.setOnCompletionListener {
                state = STATE_COMPLETED
                liveBack.videoRenderEnd()
            }
            // All listeners are set before prepareAsync, so none of its callbacks can be missed.
            state = STATE_PREPARING
            mp.prepareAsync()
        } catch (e: Exception) {
            Logger2.d(logTag, "open failed: $e")
            // Reached when setDataSource or prepareAsync throws. The failed player stays in player
            // until the next open or release frees it.
            state = STATE_ERROR
            liveBack.pauseOrStop()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val (showWidth, showHeight) = scaleMode.calculate(measuredWidth, measuredHeight, videoSize.first, videoSize.second)
        // The TextureView is re-measured to exactly the size calculate returns, replacing the
        // match-parent size that super gave it.
        textureView.measure(
            MeasureSpec.makeMeasureSpec(showWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(showHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture).also { player?.setSurface(it) }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        // The player is detached before the surface is released, so it is not left holding a
        // released surface. Returning true lets the TextureView release the SurfaceTexture.
        player?.setSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }

    /**
     * The order matters. isStateAtLeastIdle is true only for 0 to 3, and isStalled needs 1 or
     * above. Example: playing (2) with buffering set by BUFFERING_START gives isStalled true.
     */
    companion object {
        private const val STATE_ERROR = -2
        private const val STATE_NONE = -1
        private const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PLAYING = 2
        private const val STATE_COMPLETED = 3
    }
}
