package com.talvidor.dynamicmodule.community.postedit.utils

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.picker.ImageItem

/**
 * The image list of the post editor: local paths picked in the gallery, and the keys and urls the
 * upload gives them.
 */
object PostImageUtils {

    /**
     * The local path of each image, for the preview.
     */
    fun getImagePaths(images: List<ImageBean>): ArrayList<String> {
        return images.mapNotNullTo(ArrayList()) { it.path }
    }

    /**
     * Adds each picked image whose path is not in the list yet.
     */
    fun appendPicked(images: MutableList<ImageBean>, picked: List<ImageItem>) {
        picked.forEach { item ->
            val path = item.path ?: return@forEach
            if (images.none { it.path == path }) {
                images.add(ImageBean(path))
            }
        }
    }

    fun removeByPath(picked: MutableList<ImageItem>, path: String?) {
        picked.removeAll { it.path == path }
    }

    /**
     * Gives each local image the key, url and size that its upload returned, matched by path.
     */
    fun mergeUploaded(uploaded: List<ImageBean>?, images: List<ImageBean>) {
        uploaded?.forEach { result ->
            images.firstOrNull { it.path != null && it.path == result.path }?.let {
                it.key = result.key
                it.url = result.url
                it.width = result.width
                it.height = result.height
                it.needUpload = false
            }
        }
    }

    /**
     * True while an image still waits for its upload.
     */
    fun hasPendingUploads(images: List<ImageBean>): Boolean {
        return images.any { it.needUpload && it.key.isNullOrEmpty() }
    }
}
