/*
 * Resolves file paths to media-store content URIs, then reads, copies, decodes or saves images
 * through the ContentResolver. queryImageUri is the shared lookup: it matches the path against the
 * DATA column and falls back to a file URI when the store has no row. The read helpers chain from
 * it, path to URI to descriptor to stream or bitmap. Failures are caught and printed, then turned
 * into null or an empty string. isMediaStorePath tells whether a path sits in shared storage
 * outside Android/.
 */
package com.talvidor.core.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.file.toUri
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.jvm.JvmStatic

object ImageFileUtils {

    /** The object itself, for callers that reach it as ImageFileUtils.instance. */
    @JvmField
    val instance: ImageFileUtils = this

    fun queryImageUri(
        context: Context,
        path: String
    ): Uri? {
        val resolver = context.contentResolver
        var cursor: Cursor? = null
        try {
            // Looks up the row whose DATA column equals the path; only the _ID column is fetched.
            cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=? ",
                arrayOf(path),
                null
            )
            if (cursor?.moveToFirst() == true) {
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                // Builds the URI by appending the id, such as .../images/media/42. A path with no
                // row falls back to a file URI when the file exists, and otherwise returns null.
                return Uri.withAppendedPath(
                    Uri.parse("content://media/external/images/media"),
                    "$id"
                )
            } else {
                val file = File(path)
                if (file.exists()) {
                    return file.toUri(context);
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        } finally {
            // Closes the cursor on every return path, including the early returns inside the try.
            cursor?.close()
        }

        return null
    }


    /**
     * Here path is used as the display name of the new row, not as a location. The row goes under
     * DCIM/ as a JPEG at quality 80. It returns path on success, and "" for a null bitmap, a null
     * context, a failed insert or an exception.
     */
    @JvmStatic
    fun saveBitmapToGallery(
        context: Context?,
        path: String,
        bmp: Bitmap?
    ): String {
        var savePathName = ""

        if (bmp == null) {
            return savePathName
        }

        try {
            val fileValues = ContentValues()
            fileValues.put(MediaStore.Audio.Media.DISPLAY_NAME, path)
            fileValues.put(MediaStore.Audio.Media.RELATIVE_PATH, "DCIM/")
            fileValues.put(MediaStore.Audio.Media.MIME_TYPE, "image/JPEG")
            val resValues = context?.contentResolver
                ?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileValues)

            val stream = if (resValues != null) context?.contentResolver?.openOutputStream(resValues) else null

            if (stream != null) {
                try {
                    stream.use {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, it)
                        it.flush()
                    }
                } catch (e: Throwable) {
                    // A failed compress deletes the row just inserted, so no empty gallery entry
                    // remains; the rethrow reaches the outer catch, which returns "".
                    resValues?.let { context?.contentResolver?.delete(it, null, null) }
                    throw e
                }
                savePathName = path
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return savePathName
    }

    /**
     * 通过 MediaStore 打开图片文件的输入流
     */
    @JvmStatic
    fun openImageStream(
        context: Context,
        filePath: String
    ): FileInputStream? {
        // Returns a stream over the resolved file's descriptor, for the caller to close; it
        // returns null when the path resolves to nothing or opening fails.
        try {
            val contentUri = queryImageUri(
                context,
                filePath
            )
            if (contentUri != null) {
                val descriptor =  context.contentResolver.openFileDescriptor(contentUri, "r")
                val fileDescriptor = descriptor?.fileDescriptor
                if (fileDescriptor != null) {
                    return FileInputStream(fileDescriptor)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 将图片复制到指定文件
     */
    @JvmStatic
    fun copyImageToFile(
        context: Context,
        filePath: String,
        outFilePath: String
    ): File? {
        try {
            // Copies the resolved image byte for byte into outFilePath, replacing any existing
            // file, and returns that File.
            val contentUri = queryImageUri(
                context,
                filePath
            )
            if (contentUri != null) {
                val descriptor =  context.contentResolver.openFileDescriptor(contentUri, "r")
                val fileDescriptor = descriptor?.fileDescriptor
                if (fileDescriptor != null) {
                    val outputFile = File(outFilePath)
                    FileInputStream(fileDescriptor).use { inputStream ->
                        FileOutputStream(outputFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    return outputFile
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun decodeBitmapFromUri(context: Context, contentUri: Uri?): Bitmap? {
        if (contentUri == null) {
            return null
        }
        return try {
            // Decodes straight from the descriptor and closes it afterwards; a null URI returns
            // null before the resolver is touched.
            val descriptor =  context.contentResolver.openFileDescriptor(contentUri, "r")
            val bitmap = BitmapFactory.decodeFileDescriptor(descriptor?.fileDescriptor)
            descriptor?.close()
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun decodeBitmapFromPath(context: Context, path: String): Bitmap? {
        val contentUri = ImageFileUtils.queryImageUri(
            context,
            path
        )
        return ImageFileUtils.decodeBitmapFromUri(context, contentUri)
    }

    /**
     * Re-encodes the decoded bitmap as JPEG at quality 65 and decodes it again, so the result
     * keeps its size but carries the compression loss. A null path throws at !!, which is caught
     * and returns null.
     */
    @JvmStatic
    fun loadCompressedBitmap(filePath: String?): Bitmap? {
        return try {
            val context = BaseApplication.instance.themeContext
            val bitmap = decodeBitmapFromPath(context, filePath!!)
            if (bitmap != null) {
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 65, stream)
                val bytes = stream.toByteArray()
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } else {
                null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * True for a file in shared external storage (DCIM, Pictures, Download ...), which from Android Q
 * on is read through the media store rather than by its path; app-specific folders are not.
 */
val String.isMediaStorePath: Boolean
    get() {
        // With root /storage/emulated/0, /storage/emulated/0/DCIM/a.jpg is true and
        // /storage/emulated/0/Android/data/x is false.
        val root = Environment.getExternalStorageDirectory().absolutePath
        return startsWith("$root/") && !startsWith("$root/Android/")
    }
