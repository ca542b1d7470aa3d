/*
 * Uploads a picked video for a post and separately uploads a thumbnail, while a loading overlay
 * shows a spinner, a percentage or a retry icon. The video goes through VideoPostModel, whose
 * progress, success and failure callbacks drive the overlay and the loading and loadSucceeded
 * flags. The thumbnail is a frame that Glide decodes, saved as a JPEG and sent through
 * ImageUploadManager, which reports back through onSuccess and onFailure. onBindContent moves the
 * overlay into the post view, and onUploadSuccess passes the returned key to that view and
 * notifies a VideoLoadListener.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.utils.upload.ImageUploadManager
import com.talvidor.commonmodule.utils.upload.UploadListener
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.BitmapUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.LayoutPostLoadingViewBinding
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.post.VideoPostModel
import com.talvidor.postItem.view.post.child.video.VideoPostChildView
import java.io.File
import java.util.ArrayList

class PostVideoWidget(
    videoPath: String,
    activity: ComponentActivity
) : PostCommonWidget(activity), UploadListener, VideoLoadable {

    private val loadingLayout = LayoutPostLoadingViewBinding.inflate(LayoutInflater.from(activity))
    /**
     * Built on the first startLoad, it turns the loading icon a full circle every 800 ms, at an
     * even speed, until end() is called on success or failure.
     */
    private val rotateAnim by lazy {
        ObjectAnimator.ofFloat(loadingLayout.ivButtonLoading, View.ROTATION, 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 800
        }
    }

    private var thumbnailReady = false
    private var loadSucceeded = false
    private var loading = false
    private val model = VideoPostModel(
        File(videoPath),
        { current, total ->
            loadingLayout.updateProgressTv.visibility = if (total > 0) View.VISIBLE else View.GONE
            // A total of 0 hides the text and skips the division; with whole numbers, 33 of 200
            // gives 3300 / 200 = 16, shown as "16%".
            if (total > 0) {
                val progress = current * 100 / total
                loadingLayout.updateProgressTv.text = "${progress}%"
            }
        },
        {
            onUploadSuccess(it)
        },
        { _, message ->
            onUploadFailure(message)
        },
    )

    /**
     * model and the flags are declared above this block, so they are set before startLoad runs
     * here; the upload listener is removed again when the activity is destroyed.
     */
    init {
        binding.root.addView(loadingLayout.root, FrameLayout.LayoutParams(-1, -1))
        startLoad()
        ImageUploadManager.getInstance().addListener(this)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                ImageUploadManager.getInstance().removeListener(this@PostVideoWidget)
            }
        })
        Glide.with(activity).asBitmap().load(Uri.fromFile(File(videoPath)))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The frame is written to a temp JPEG named with the current time in the
                    // activity's cache folder and uploaded as a one-item list, so its result is
                    // read in onSuccess at index 0.
                    val bitmapTempFile = File.createTempFile(
                        "comment" + System.currentTimeMillis(),
                        ".jpg",
                        activity.cacheDir
                    )
                    val file = BitmapUtils.saveBitmapToFile(activity, resource, bitmapTempFile)
                    Logger2.info("videopost", "get video thums = ${file.absolutePath}")
                    ImageUploadManager.getInstance()
                        .uploadImages(ArrayList<ImageBean>().apply { add(ImageBean(file.absolutePath)) })
                }
            })
        loadingLayout.retryIconTv.setOnClickListener {
            startLoad()
        }
    }

    override fun isLoadSucceeded(): Boolean = loadSucceeded

    override fun onSuccess(imageBeans: ArrayList<ImageBean>?) {
        // A null list sets the thumbnail to null; an empty list throws at get(0) and ends in the
        // catch.
        try {
            thumbnailReady = true
            (getPostView() as? VideoPostChildView)?.thumbnail = imageBeans?.get(0)?.key
            Logger2.info("videopost", "post video thums = ${imageBeans?.get(0)?.url}")
        } catch (e: Exception) {
        }
    }

    override fun onFailure() {
        ToastHelper.showToast(R.string.GGXQ_Comments_21010_1064)
    }

    override fun onBindContent() {
        super.onBindContent()

        (getPostView() as? VideoPostChildView)?.apply {
            (loadingLayout.root.parent as? ViewGroup)?.removeView(loadingLayout.root)
            addView(loadingLayout.root, ViewGroup.LayoutParams(-1, -1))

            // Keep the loading overlay above the video content once laid out
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself, so the overlay is raised only after the first
                    // layout change.
                    view.removeOnLayoutChangeListener(this)
                    loadingLayout.root.bringToFront()
                }
            })
            // The play control stays hidden until onUploadSuccess shows it.
            controlPanel.startLayout.visibility = View.GONE
        }
    }

    override fun startLoad(): Boolean {
        // A second call while an upload is running, such as a retry tap, returns without
        // restarting the model.
        if (loading) return false
        loadingLayout.root.visibility = View.VISIBLE
        loadingLayout.retryIconTv.visibility = View.GONE
        loadingLayout.ivButtonLoading.visibility = View.VISIBLE
        rotateAnim.start()
        loading = true
        model.load()
        return false
    }

    /**
     * Clearing loading lets a later startLoad run again; the overlay is hidden and the returned
     * key is stored on the post view.
     */
    private fun onUploadSuccess(data: String) {
        loading = false
        rotateAnim.end()
        loadSucceeded = true
        loadingLayout.root.visibility = View.GONE
        (getPostView() as? VideoPostChildView)?.apply {
            videoObjectKey = data
            controlPanel.startLayout.visibility = View.VISIBLE
        }

        (listener as? VideoLoadable.VideoLoadListener)?.onVideoReady()
    }

    /**
     * An empty message falls back to the network error text; the overlay stays visible with the
     * retry icon, which calls startLoad again.
     */
    private fun onUploadFailure(message: String) {
        loading = false
        rotateAnim.end()
        loadSucceeded = false
        ToastHelper.showToast(
            if (message.isEmpty()) BaseApplication.getFormattedString(com.talvidor.core.R.string.Android_error_code_network_error) else message
        )
        loadingLayout.root.visibility = View.VISIBLE
        loadingLayout.retryIconTv.visibility = View.VISIBLE
        loadingLayout.ivButtonLoading.visibility = View.GONE
        loadingLayout.updateProgressTv.visibility = View.GONE
    }
}
