/*
 * Writes a bitmap into the album folder DCIM/<dir> and picks one of two storage paths by API
 * level. Below Q it creates a file under the public DCIM directory, compresses into it and
 * broadcasts a media-scan intent. From Q on it inserts a pending MediaStore row, streams the
 * compressed image into the returned URI and then clears the pending flag, deleting the row if any
 * step throws. It returns true when no exception is thrown and, on Q and later, the insert
 * returned a URI.
 */
package com.talvidor.core.ktx.image

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.file.createFile
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 *保存到相册
 * @param dirName 相册文件夹名称
 */
@JvmOverloads
fun Bitmap.saveToGallery(
    dirName: String = "talvidor",
    // 图片保存格式
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    //图片保存质量
    quality: Int = 100
): Boolean {
    // An empty name falls back to "talvidor", so files never land directly in DCIM.
    val dir: String = dirName.takeIf { it.isNotEmpty() } ?: "talvidor"
    val type = if (format == Bitmap.CompressFormat.JPEG) "JPG" else format.name
    // JPEG at quality 100 gives "<millis>_100.JPG", and PNG keeps its enum name,
    // "<millis>_100.PNG".
    val fileName = "${System.currentTimeMillis()}_$quality.$type"
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val file =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "$dir/$fileName")
        var out: OutputStream? = null
        try {
            file.createFile()
            out = BufferedOutputStream(FileOutputStream(file))
            compress(format, quality, out!!)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // The scan broadcast takes a file URI built from the absolute path.
            val uri = Uri.parse("file://" + file.absolutePath)
            intent.data = uri
            BaseApplication.instance.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning from catch still runs finally, so the stream is closed on failure too.
            return false
        } finally {
            try {
                out?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    } else {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*")
        // 保存的位置，Environment.DIRECTORY_DCIM根目录
        values.put(
            MediaStore.Images.ImageColumns.RELATIVE_PATH,
            Environment.DIRECTORY_DCIM + "/" + dir
        )
        // IS_PENDING set to 1 keeps the new entry hidden from other apps until the write
        // completes.
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
        // The external volume is used only while it is mounted; otherwise the internal one is
        // used.
        val externalContentUri: Uri =
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
            }
        // 开始插入图片到相册
        val resolver = BaseApplication.instance.contentResolver
        val uri: Uri? = resolver.insert(externalContentUri, values)
        // A failed insert returns false before any stream is opened.
        if (uri == null) return false
        var out: OutputStream? = null
        try {
            out = resolver.openOutputStream(uri)
            // If openOutputStream returns null, out!! throws, and the catch deletes the inserted
            // row.
            compress(format, quality, out!!)
            // 开始清空标记
            values.clear()
            // Clearing values first means the update changes only IS_PENDING and leaves the name
            // and path as they are.
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
        } catch (e: Exception) {
            // 保存失败就清除
            resolver.delete(uri, null, null)
            e.printStackTrace()
            return false
        } finally {
            try {
                out?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }
}
