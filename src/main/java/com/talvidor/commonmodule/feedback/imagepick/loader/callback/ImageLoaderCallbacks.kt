/*
 * LoaderManager gets a cursor loader from onCreateLoader and hands its cursor to onLoadFinished,
 * which walks the rows once, files each path under its folder name and calls onResult with the
 * folders; only the path of each ImageItem is set.
 */
package com.talvidor.commonmodule.feedback.imagepick.loader.callback

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.talvidor.commonmodule.feedback.imagepick.loader.ImageDirectory
import com.talvidor.commonmodule.picker.ImageItem

/**
 * Queries the device's media store (type 0 images, any other type videos), newest first, and
 * hands the files grouped by folder to onResult once per load.
 */
class ImageLoaderCallbacks(
    private val context: Context,
    private val onResult: (List<ImageDirectory>?) -> Unit,
    private val type: Int
) : LoaderManager.LoaderCallbacks<Cursor> {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val uri = if (type == 0) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        return CursorLoader(
            context,
            uri,
            arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED),
            null,
            null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC"
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data == null) {
            onResult(null)
            return
        }
        // Insertion order keeps the folders in order of their newest file: rows a/1, b/2, a/3 give
        // folder a with [1, 3], then folder b with [2].
        val directories = LinkedHashMap<String, ImageDirectory>()
        val pathIndex = data.getColumnIndex(MediaStore.MediaColumns.DATA)
        val bucketIndex = data.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
        // An empty cursor, or one without the path column, yields an empty list, while a null
        // cursor yields null.
        if (pathIndex >= 0 && data.moveToFirst()) {
            do {
                // In a do-while, continue still runs moveToNext, so a row without a path is
                // skipped and the loop goes on.
                val path = data.getString(pathIndex) ?: continue
                // Files without a folder name, or read without that column, all share one folder
                // whose name is empty.
                val bucket = (if (bucketIndex >= 0) data.getString(bucketIndex) else null).orEmpty()
                val directory = directories.getOrPut(bucket) { ImageDirectory(bucket).apply { images = ArrayList() } }
                directory.images?.add(ImageItem().apply { this.path = path })
            } while (data.moveToNext())
        }
        onResult(directories.values.toList())
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
    }
}
