/*
 * Converts between files and URIs. toUri wraps existing files in a FileProvider URI on N and
 * later, and in a plain file URI before that. uriToFile returns file-scheme URIs directly. For
 * content URIs it uses the DATA path before API 29, and otherwise copies the stream into the
 * localMedia cache directory after checking the target stays inside it.
 */
package com.talvidor.core.ktx.file

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import java.io.File
import java.io.FileOutputStream
import kotlin.random.Random

fun File?.toUri(context: Context): Uri? {
    if (this != null && this.exists()) {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName.toString() + ".fileprovider", this)
        } else Uri.fromFile(this)
    } else {
        return null
    }
}

fun Uri?.uriToFile(context: Context, keepName: Boolean = true): File? {
    if (this == null) return null

    when (scheme) {
        "content" -> {
            var result: File? = null
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(this, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    // 一般情况我们可以直接通过DATA的路径构建文件，但在android 10之后替换为了下面的逻辑。
                    if (Build.VERSION.SDK_INT < 29 && cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
                        // Before API 29 this returns the provider's own path without copying
                        // anything.
                        result = File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))
                    } else {
                        val input = context.contentResolver.openInputStream(this)

                        // Wrapping DISPLAY_NAME in File and taking name keeps only the last path
                        // segment.
                        var fileName =
                            File(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))).name

                        if (input != null) {
                            val mediaDir = context.createCacheDir("localMedia")
                            // With keepName false, a random 0 to 9998 prefix is added, for example
                            // 42photo.jpg.
                            val file = File(mediaDir, if (keepName) fileName else Random.nextInt(0, 9999).toString() + fileName)
                            // Rejects names whose canonical path falls outside mediaDir. The
                            // stream is closed first, and the catch below turns the throw into a
                            // null result.
                            if (!file.isInsideDir(mediaDir)) {
                                input.close()
                                throw IllegalArgumentException("Invalid file name: $fileName")
                            }
                            //如果多级目录不存在则创建
                            file.parentFile?.mkdirs()
                            if (!file.exists()) {//如果文件不存在
                                //创建文件
                                file.createNewFile()
                            }

                            // Copies in 1 KB chunks until read returns -1. use closes both streams
                            // even if a write fails.
                            input.use {
                                FileOutputStream(file).use { fos ->
                                    val buf = ByteArray(1024)
                                    var len: Int = input.read(buf)
                                    while ((len) != -1) {
                                        fos.write(buf, 0, len)
                                        len = input.read(buf)
                                    }
                                }
                            }

                            result = file
                        }
                    }
                }
                cursor?.close()
            } catch (e: Exception) {
                // Any failure is logged, and result keeps whatever it held, which is null unless
                // the copy had finished.
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return result
        }
        "file" -> return this.toFile()
    }
    // Any other scheme, including a null one, gives null.
    return null
}

/**
 * Requires a separator after dir's canonical path, so dir itself and siblings such as localMedia2
 * do not match.
 */
private fun File.isInsideDir(dir: File): Boolean {
    val dirPath = dir.canonicalPath
    val filePath = this.canonicalPath
    return filePath.startsWith(dirPath + File.separator)
}
