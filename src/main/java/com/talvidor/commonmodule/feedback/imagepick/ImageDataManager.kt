/*
 * Holds one shared, in-memory list of device images for the feedback image picker, filled by
 * loadData and replaceable through setImages. loadData starts a loader through the given
 * LoaderManager and receives image directories back. A background task then filters those
 * directories, and the result is appended to the shared list before the listener is told.
 * getInstance creates the instance lazily, while clear empties the list and drops the instance so
 * the next getInstance call builds a fresh one.
 */
package com.talvidor.commonmodule.feedback.imagepick

import android.content.Context
import androidx.loader.app.LoaderManager
import com.talvidor.commonmodule.feedback.imagepick.loader.callback.ImageLoaderCallbacks
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.networkapi.logging.Logger2
import java.io.File

class ImageDataManager private constructor() {

    interface OnDataLoadedListener {
        fun onLoaded()
    }

    /**
     * Backing list handed out by getImages; loadData appends to it, while setImages clears it and
     * refills it.
     */
    private var images: MutableList<ImageItem>

    companion object {
        private var instance: ImageDataManager? = null

        @JvmStatic
        fun getInstance(): ImageDataManager? {
            if (instance == null) {
                instance = ImageDataManager()
            }
            return instance
        }
    }


    init {
        images = ArrayList()
    }

    fun getImages(): List<ImageItem> {
        return images
    }


    fun loadData(context: Context?, loaderManager: LoaderManager?, imageSet: ArrayList<ImageItem>?, listener: OnDataLoadedListener?) {
        Logger2.d("ImageDataManager", "start loadData")
        // Returns without calling the listener when either the loader manager or the context is
        // null.
        loaderManager ?: return
        context ?: return
        loaderManager.initLoader(0, null, ImageLoaderCallbacks(context, { dirs ->
            Logger2.d("ImageDataManager", "loadData onResult, size: ${dirs.orEmpty().size}")
            // Collect existing images off the main thread, marking those already selected
            ThreadUtils.runAsync({
                val dirImages = arrayListOf<ImageItem>()
                dirs?.forEach { imageDirectory ->
                    imageDirectory.images?.forEach { item ->
                        if (!item.path.orEmpty().isNullOrEmpty() && File(item.path.orEmpty()).exists()) {
                            // Marked selected when any entry in imageSet has the same path, e.g.
                            // imageSet holding "/a.jpg" marks the item "/a.jpg"; a null imageSet
                            // yields null == true, so false.
                            item.selected = imageSet?.any { imageItem ->
                                imageItem.path == item.path
                            } == true
                            dirImages.add(item)
                        }
                    }
                }
                return@runAsync dirImages
            }, { imageItems ->
                try {
                    images.addAll(imageItems ?: emptyList())
                    listener?.onLoaded()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }, 0))
    }

    fun setImages(images: List<ImageItem>?) {
        this.images.clear()
        this.images.addAll(images ?: emptyList())
    }

    fun clear() {
        images.clear()
        instance = null
    }
}
