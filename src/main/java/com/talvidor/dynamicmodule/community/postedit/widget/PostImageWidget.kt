/*
 * Manages the image grid of the post editor: it keeps the list of ImageBeans shown by
 * PostEditImageAdapter, adds entries from the photo picker, from a path or from restored JSON, and
 * removes them on delete taps. Every change goes through refreshImages, which either starts an
 * upload through ImageUploadManager or marks the entries as not needing upload, then redraws the
 * grid and tells an ImageListListener. Upload results come back through onSuccess and onFailure,
 * and picker results come back through onResult. Both of these listeners are registered in init
 * and removed when the activity is destroyed.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.utils.PermissionUtils
import com.talvidor.commonmodule.utils.upload.ImageUploadManager
import com.talvidor.commonmodule.utils.upload.UploadListener
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.ui.permission.ImagePermissions
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.comment.input.KeyboardUtils
import com.talvidor.dynamicmodule.community.postedit.PostEditActivity
import com.talvidor.dynamicmodule.community.postedit.adapter.PostEditImageAdapter
import com.talvidor.dynamicmodule.community.postedit.utils.PostImageUtils
import com.talvidor.dynamicmodule.databinding.LayoutPostImageWidgetBinding
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils

class PostImageWidget(private val activity: ComponentActivity) :
    BindingWidget<LayoutPostImageWidgetBinding>(activity),
    View.OnClickListener,
    UploadListener,
    ActivityResultListener,
    VideoLoadable {

    /**
     * Cap handed to the adapter: 6 when isCnLegacy() is true, otherwise 3. The picker limit and
     * canAddMoreImages use a separate fixed limit of 9.
     */
    private val postImageMaxCount = if (BaseApplication.instance.isCnLegacy()) 6 else 3
    private val imageAdapter = PostEditImageAdapter(activity, null, this, postImageMaxCount)
    /**
     * Images chosen in the last picker round. They are passed back to the picker as its
     * preselection and trimmed by path when an image is deleted.
     */
    private var selectedImages = arrayListOf<ImageItem>()
    /**
     * Backs both the grid and the uploads: refreshImages gives this list to the adapter, and
     * upload results are merged into it.
     */
    val imageBeans = ArrayList<ImageBean>()
    private val uploadManager = ImageUploadManager.getInstance()

    init {
        val columnCount = if (BaseApplication.instance.isCnLegacy()) 6 else 3
        binding.postImageGridView.layoutManager = GridLayoutManager(activity, columnCount)
        binding.postImageGridView.adapter = imageAdapter
        binding.postImageGridView.itemAnimator = DefaultItemAnimator()
        
        // Activity results reach this widget only if the host is a SuperBaseActivity; any other
        // host does not register it here.
        if (activity is SuperBaseActivity) {
            activity.addActivityResultListener(this)
        }
        uploadManager.addListener(this)
        // Unregisters on ON_DESTROY so that the upload callbacks and activity results registered
        // above stop reaching this widget once the screen is destroyed.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                uploadManager.removeListener(this@PostImageWidget)
                if (activity is SuperBaseActivity) {
                    activity.removeActivityResultListener(this@PostImageWidget)
                }
            }
        })
    }

    override fun onClick(view: View) {
        when {
            view.id == R.id.iv_thumbnail -> {
                val imagePaths = PostImageUtils.getImagePaths(imageBeans)
                // The tag holds the grid item view; without it the tap is ignored. The item's
                // adapter position becomes the preview's start index.
                val selectedView = (view.tag as? View) ?: return
                val position = binding.postImageGridView.getChildAdapterPosition(selectedView)
                val route = ActionCollection.imagePreviewRoute(imagePaths, position)
                JumpRouter.jump(activity, route)
                activity.overridePendingTransition(
                    com.talvidor.commonmodule.R.anim.fast_fade_in,
                    com.talvidor.commonmodule.R.anim.fast_fade_out
                )
            }
            view.id == R.id.iv_add -> {
                openImagePicker()
            }
            view.id == R.id.delete_btn_container -> {
                try {
                    val selectedView = (view.tag as? View) ?: return
                    // If the item is no longer attached, getChildAdapterPosition returns -1. The
                    // index lookup then throws, the exception is caught below, and the tap changes
                    // nothing.
                    val checkPosition = binding.postImageGridView.getChildAdapterPosition(selectedView)
                    val removedImage = imageBeans[checkPosition]
                    imageBeans.remove(removedImage)
                    // Also drops the image from the picker preselection, so reopening the picker
                    // does not select it again.
                    PostImageUtils.removeByPath(selectedImages, removedImage.path)
                    imageAdapter.notifyItemRemoved(checkPosition)
                    
                    val currentListener = getListener()
                    if (currentListener is ImageListListener) {
                        currentListener.onImageListUpdated(imageBeans)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun openImagePicker() {
        KeyboardUtils.hideSoftInput(activity)
        // The picker opens only from the granted callback.
        PermissionUtils.requestPermission(
            activity,
            ImagePermissions.permissions(),
            { openPhotoPicker() },
            activity.getString(R.string.Android_please_grant_read_permission),
            7
        )
    }

    private fun refreshImages(needUpload: Boolean) {
        // True starts uploading the whole list; false clears needUpload on every entry so
        // isLoadSucceeded treats them as done.
        if (needUpload) {
            startLoad()
        } else {
            imageBeans.forEach { it.needUpload = false }
        }
        imageAdapter.setImages(imageBeans)
        imageAdapter.notifyDataSetChanged()
        
        val currentListener = getListener()
        if (currentListener is ImageListListener) {
            currentListener.onImageListUpdated(imageBeans)
        }
    }

    private fun handlePickResult(data: Intent) {
        // The picker returns its list under the ResultPickImage extra. A missing extra, a
        // differently typed extra or an empty list leaves all state unchanged.
        val selectedImages = (data.getSerializableExtra("ResultPickImage") as? ArrayList<ImageItem>) ?: return
        if (selectedImages.isNotEmpty()) {
            // Replaces the stored selection with this result before merging it into imageBeans and
            // starting the upload.
            this.selectedImages = selectedImages
            PostImageUtils.appendPicked(imageBeans, selectedImages)
            refreshImages(true)
            if (activity is PostEditActivity) {
                activity.refreshSendButton()
            }
        }
    }

    private fun openPhotoPicker() {
        if (!canAddMoreImages()) {
            ToastHelper.showToast(R.string.GGXQ_Comments_HD_1029)
            return
        }
        val preferenceService = ServiceRegistry.getInstance().getService(PreferenceService::class.java) ?: return
        val accountId = preferenceService.getCount()
        val accountLabel = preferenceService.getAccountName()
        // The 9-image limit minus the current count, plus the current preselection. For example, 4
        // images with 2 preselected gives 5 remaining and a picker limit of 7.
        val remainingCount = 9 - imageBeans.size
        val route = ActionCollection.imagePickerRoute(
            accountId,
            accountLabel,
            true,
            remainingCount + selectedImages.size,
            selectedImages,
            if (BaseApplication.instance.isCnLegacy()) 5 else 3
        )
        // Request code 0 is the code that onResult routes to handlePickResult.
        JumpRouter.jumpForResult(activity, route, 0)
    }

    override fun onSuccess(uploadedImages: ArrayList<ImageBean>?) {
        // Receives null when startLoad finds no images; listeners are told onVideoReady in either
        // case.
        PostImageUtils.mergeUploaded(uploadedImages, imageBeans)
        val currentListener = getListener()
        if (currentListener is VideoLoadable.VideoLoadListener) {
            currentListener.onVideoReady()
        }
        imageAdapter.notifyDataSetChanged()
    }

    override fun onFailure() {
        ToastHelper.showToast(R.string.GGXQ_Comments_21010_1064)
        val currentListener = getListener()
        if (currentListener is VideoLoadable.VideoLoadListener) {
            currentListener.onVideoCleared()
        }
    }

    fun canAddMoreImages(): Boolean {
        // Fixed at 9 regardless of postImageMaxCount; openPhotoPicker checks this before opening
        // the picker.
        return imageBeans.size < 9
    }

    override fun onResult(requestCode: Int, resultCode: Int, result: Intent?) {
        if (resultCode != Activity.RESULT_OK || result == null) return
        // Request code 0 is the one used when opening the image picker
        when (requestCode) {
            0 -> handlePickResult(result)
        }
    }

    fun addImage(imagePath: String, needUpload: Boolean) {
        imageBeans.add(ImageBean(imagePath))
        refreshImages(needUpload)
    }

    fun restoreImages(imageJson: String) {
        var restoredImages: ArrayList<ImageBean>? = null
        try {
            // A parse failure is printed and leaves restoredImages null, so nothing is appended.
            restoredImages = JsonUtils.fromJson(imageJson, ImageListType().type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Restored images are appended with needUpload true, so they are uploaded again through
        // startLoad.
        restoredImages?.let { appendImages(it, true) }
    }

    fun appendImages(images: List<ImageBean>, needUpload: Boolean) {
        imageBeans.addAll(images)
        refreshImages(needUpload)
    }

    override fun startLoad(): Boolean {
        // With no images, the success path runs at once with null so listeners still receive
        // onVideoReady; false reports that no upload began.
        if (CollectionUtils.isEmpty(imageBeans)) {
            onSuccess(null)
            return false
        }
        uploadManager.uploadImages(imageBeans)
        return true
    }

    override fun isLoadSucceeded(): Boolean {
        return !PostImageUtils.hasPendingUploads(imageBeans)
    }

    /**
     * Carries the generic list type so that JsonUtils can build an ArrayList<ImageBean> in
     * restoreImages.
     */
    class ImageListType : TypeToken<ArrayList<ImageBean>>()

    /**
     * Extends VideoLoadListener so that one host listener receives both upload readiness and list
     * changes.
     */
    interface ImageListListener : VideoLoadable.VideoLoadListener {
        fun onImageListUpdated(images: ArrayList<ImageBean>)
    }
}
