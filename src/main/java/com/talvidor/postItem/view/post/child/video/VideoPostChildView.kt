/*
 * Shows the first video of a post item as a rounded, stroked frame in a feed row, sized from the
 * video's aspect ratio. createView styles the corners from the row position. setData stores the
 * first video's size and URL and hands them to loadVideo, which sets up playback and loads the
 * cover image. Once the cover arrives, its intrinsic size replaces the stored size and a relayout
 * runs onMeasure again. currentScene, set by the host, decides whether playback starts on its own
 * and whether onDismiss and onReset resume or pause it.
 */
package com.talvidor.postItem.view.post.child.video

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.imageloader.withCallbacks
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.VisibilityHelper
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.Loadable
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.fragment.FragmentHostUtils
import com.talvidor.dynamicmodule.databinding.VideoPostChildViewBinding
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.PostChildStyler
import com.talvidor.postItem.view.videoView.ControlPanel
import com.talvidor.postItem.view.videoView.artplayer.VideoView
import com.talvidor.resource.R

class VideoPostChildView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Loadable, Dismissible, PostChildView {

    private val logTag = VideoPostChildView::class.java.simpleName

    var videoObjectKey: String? = null
    var thumbnail: String? = null

    /**
     * loadVideo reads this when a video is loaded, so it must be set before setData for autoplay
     * to follow the scene; onDismiss and onReset read it on each call.
     */
    var currentScene: Int = 0
    private var videoUrl: String? = null
    /**
     * Zero means unknown; onMeasure then halves the width and keeps the parent's height.
     */
    private var videoHeight: Int = 0
    private var videoWidth: Int = 0

    private val binding = VideoPostChildViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Declared after binding because property initializers run in order, so binding.videoView
     * already exists when the panel is attached to it.
     */
    val controlPanel = ControlPanel(context).apply {
        this@VideoPostChildView.binding.videoView.setControlPanel(this)
    }

    private var position: Int = 1

    /**
     * Returns the view itself; one radius rounds the cover, the video and the stroke background so
     * their corners line up.
     */
    override fun createView(context: Context, position: Int) = apply {
        this.position = position
        PostChildStyler.getInnerRadius(position).also { radius ->
            (controlPanel.coverView as? RoundedImageView)?.setCornerRadius(radius)
            binding.videoView.setRadius(radius)
            // Inside apply, this is the stroke width in pixels, while background and setPadding
            // resolve to the view; padding by the stroke width insets the children by that amount.
            0.5f.dpToPx().apply {
                background = DrawableUtils.createStrokeDrawable(
                    ThemeUtils.resolveThemeColor(context, R.attr.zx009),
                    R.attr.zx006.resolveColor(),
                    this.toFloat(), floatArrayOf(radius)
                )
                setPadding(this, this, this, this)
            }
        }
    }

    override fun setData(viewModel: PostItemViewModel?) {
        // Only the first video is used; a null model, a missing component or an empty list leaves
        // the view unchanged.
        viewModel?.componentBean?.videos?.getOrNull(0)?.let {
            videoHeight = it.height
            videoWidth = it.width
            // A null URL returns from setData after the server size is already stored, so
            // measuring still uses that size.
            loadVideo(it.url ?: return, it.thumbnail)
        }
    }

    private fun loadVideo(videoUrl: String, cover: String?) {
        this.videoUrl = videoUrl
        // 场景 1 和 4 自动播放
        val autoPlay = when (currentScene) {
            1, 4 -> true
            else -> false
        }

        // Sets up playback on the panel's viewControl when present, otherwise on the bound
        // videoView.
        controlPanel.viewControl?.run {
            setUp(videoUrl, VideoView.WindowType.LIST, autoPlay)
        } ?: binding.videoView.setUp(videoUrl, VideoView.WindowType.LIST, autoPlay)

        Logger2.d(logTag, "setVideoData: $currentScene")
        // loadImage
        val imageUrl = cover ?: videoUrl
        (controlPanel.coverView as? RoundedImageView)?.let { imageView ->
            PostChildStyler.loadImage(
                imgView = imageView,
                url = imageUrl,
                moreAction = {
                    withCallbacks({ resource, _, _, _, _ ->
                        videoWidth = resource.intrinsicWidth
                        // The cover's intrinsic size replaces the server size, and setLand plus
                        // requestLayout make onMeasure recompute the frame from it; with no cover
                        // URL, the video URL itself is loaded as the image.
                        videoHeight = resource.intrinsicHeight
                        Logger2.d(logTag, "loadImageSuccess: width = $videoWidth, height = $videoHeight")
                        controlPanel.setLand(videoWidth > videoHeight)
                        this@VideoPostChildView.requestLayout()
                        false
                    }) {}
                }
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingRight - paddingRight
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (videoWidth != 0 && videoHeight != 0) {
            if (videoWidth > videoHeight) {
                // Landscape fills the width and multiplies before dividing, e.g. a 1920x1080 video
                // in 1000px gives a height of 1080*1000/1920 = 562.
                heightSize = videoHeight * widthSize / videoWidth
                // When isCnLegacy is true the height is capped at 255dp and the width shrinks to
                // keep the ratio.
                if (BaseApplication.instance.isCnLegacy() && heightSize > 255.dpToPx()) {
                    heightSize = 255.dpToPx()
                    widthSize = videoWidth * heightSize / videoHeight
                }
            } else {
                // Portrait or square videos take half the width minus 20dp; e.g. 1000px at density
                // 3 gives 500-60 = 440 wide and 440*1920/1080 = 782 tall for a 1080x1920 video.
                widthSize /= 2
                widthSize -= 20.dpToPx()
                heightSize = widthSize * videoHeight / videoWidth

                // With isCnLegacy the width is instead a fixed 190dp in landscape configuration or
                // 170dp otherwise, and the height follows the ratio.
                if (BaseApplication.instance.isCnLegacy()) {
                    widthSize = if (this.isLandscape()) 190.dpToPx() else 170.dpToPx()
                    heightSize = widthSize * videoHeight / videoWidth
                }
            }
        } else {
            widthSize /= 2
        }
        Logger2.d(logTag, "onMeasure: imageWidth:$videoWidth" + "   imageHeight:$videoHeight" + "  hashCode:${hashCode()}")
        Logger2.d(logTag, "onMeasure: bitWidth:$widthSize" + "   bitHeight:$heightSize" + "  hashCode:${hashCode()}")

        // Children are measured exactly to the computed box, so the video and cover fill it.
        measureChildren(
            MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(widthSize, heightSize)
    }

    private fun isLandscape(): Boolean {
        val mConfiguration = this.resources.configuration
        val ori = mConfiguration.orientation
        return ori == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * The size reported is whatever was stored last, so after the cover loads it is the cover
     * image's intrinsic size rather than the server value.
     */
    override fun getUploadMap(): Map<String, Any?> {
        return mapOf(
            "type" to 4,
            "videos" to listOf(
                mapOf(
                    "key" to videoObjectKey,
                    "width" to videoWidth,
                    "height" to videoHeight,
                    "thumbnail" to thumbnail,
                )
            )
        )
    }

    override fun getLinkTickerId(): Int? {
        return null
    }

    /**
     * Scenes 2 and 5 resume playback when dismissed; other scenes do nothing here.
     */
    override fun onDismiss() {
        if (currentScene == 2 || currentScene == 5) {
            Logger2.d(logTag, "onUserVisible: ${this.hashCode()}")
            controlPanel.play()
        }
    }

    override fun onReset() {
        Logger2.d(logTag, "onUserInVisible: ${this.hashCode()}")
        // 自动播放场景只有在页面不可见的时候才暂停
        if (currentScene == 1 || currentScene == 4) {
            // A host that is not found, or is not a VisibilityHelper.Callback, counts as
            // invisible, so the video pauses.
            val fragment = FragmentHostUtils.findHostFragment(this) as? VisibilityHelper.Callback
            Logger2.d(logTag, "onUserInVisible:fragment: ${fragment?.isUserVisible()}")
            if (fragment == null || !fragment.isUserVisible()) {
                controlPanel.pause()
            }
        } else {
            controlPanel.pause()
        }
    }

    /**
     * Starts playback in every scene.
     */
    override fun onLoad() {
        Logger2.d(logTag, "startPlay: ${this.hashCode()}")
        controlPanel.play()
    }

    /**
     * Reports true on every call, whatever the playback state.
     */
    override fun isLoading(): Boolean {
        return true
    }

    override fun createLayoutParams(width: Int): MarginLayoutParams? {
        return null
    }
}
