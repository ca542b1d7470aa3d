/*
 * Acts as a post-edit panel widget listener for comments and handles image events. Images handed
 * in directly go straight to selectImageCallback. An image picker request hides the keyboard, asks
 * for image read permission, and after permission is granted opens the picker screen through an
 * activity-result launcher. The picker's OK result is read from the 'ResultPickImage' extra and
 * turned into ImageBeans before it reaches the same callback.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.utils

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.utils.PermissionUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.ui.permission.ImagePermissions
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.comment.input.KeyboardUtils
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditPanelManager
import com.talvidor.group.bean.GroupBean

/**
 * 评论图片选择委托
 *
 * 申请读取权限后打开图片选择页，并把选中的图片回调给调用方。
 */
class ImagePickerDelegate(
    private var activity: FragmentActivity,
    val selectImageCallback: ((ArrayList<ImageBean>) -> Unit)?
) : PostEditPanelManager.WidgetListener {
    /**
     * Passed to imagePickerAction on each launch as the picker's image list.
     */
    private var selectedImages = ArrayList<ImageItem>()

    override fun onAztecImageRequested() {
    }

    override fun onLinkAdded(newsUrl: String) {
    }

    override fun onComponentAdded(componentBean: PostDetailBean.ComponentBean) {
    }

    /**
     * Forwards the given images to the callback as an ArrayList; nothing happens when the callback
     * is null.
     */
    override fun onImagesAdded(list: List<ImageBean>) {
        selectImageCallback?.invoke(
            (list ?: emptyList()).let { it.toArrayList() }
        )
    }

    override fun onGroupSelected(groupBean: GroupBean) {
    }

    override fun onGroupRelationSet(groupBean: GroupBean, isSelected: Boolean) {
    }

    override fun onVideoRequested() {
    }

    override fun onImagePickerRequested() {
        // The picker is launched only from the permission request's grant lambda; the message
        // string and the value 7 are passed to PermissionUtils unchanged.
        KeyboardUtils.hideSoftInput(activity)
        PermissionUtils.requestPermission(activity as ComponentActivity, ImagePermissions.permissions(), {
            launchImagePicker()
        }, activity.getString(R.string.Android_please_grant_read_permission), 7)
    }

    private fun launchImagePicker() {
        // Without a registered PreferenceService the method returns and no picker opens; the
        // service supplies the count and account name for the picker action.
        val service = ServiceRegistry.getInstance().getService(PreferenceService::class.java) ?: return
        // The last picker argument is 5 when isCnLegacy() is true and 3 otherwise.
        activity.registerActivityResultAnywhere(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                // Non-OK results are ignored, and a result without an Intent skips the callback.
                result.data?.let(::parseSelectedImages)?.let { images ->
                    selectImageCallback?.invoke(images)
                }
            }
        }?.launch(
            JumpRouter.buildIntent(
                ActionCollection.imagePickerAction(
                    service.getCount(),
                    service.getAccountName(),
                    true,
                    9,
                    selectedImages,
                    if (BaseApplication.instance.isCnLegacy()) 5 else 3
                ),
                activity,
                0
            )
        )
    }

    private fun parseSelectedImages(data: Intent): ArrayList<ImageBean> {
        // A missing extra, one that is not an ArrayList, or an empty list leaves images null;
        // otherwise each ImageItem becomes an ImageBean built from its path.
        val images = (data.getSerializableExtra("ResultPickImage") as? ArrayList<ImageItem>)
            ?.takeIf { it.isNotEmpty() }
            ?.map { ImageBean(it.path) }
        return images.toArrayList()
    }

    companion object {

    }
}
