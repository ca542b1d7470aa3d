/*
 * Describes one feedback attachment by its path. The constructor reads name, size and lowercase
 * suffix from disk when the file exists, then picks a numeric category from the suffix lists in
 * FeedBackFileTypes unless a type was passed in. The upload fields track progress and are cleared
 * by resetUpload.
 */
package com.talvidor.commonmodule.feedback.network.model

import androidx.annotation.DrawableRes
import com.talvidor.commonmodule.R
import java.io.File
import java.io.Serializable
import java.util.Locale

class FeedBackFile(var path: String, var fileType: Int = 0) : Serializable {
    var uploadResult: FeedBackUploadResult? = null
    var uploadProgress: Long = 0L
    var uploadTotal: Long = 0L
    var uploadState = -2 // -2 初始态
    var name: String = ""
    var fileSuffix = "" // 后缀
    var size: Long = 0L // 大小

    /**
     * Any exception while reading the file is printed and ignored, which leaves name as the path,
     * size 0 and the suffix empty.
     */
    init {
        name = path
        try {
            val file = File(path)
            if (file.exists()) {
                name = file.name
                size = file.length()
                // Without a dot the whole name is taken as the suffix
                var suffix = name
                // Scans backwards so the last dot wins: "a.tar.GZ" gives "gz".
                for (i in name.length - 1 downTo 0) {
                    if ('.' == name[i]) {
                        suffix = name.substring(i + 1)
                        break
                    }
                }
                fileSuffix = suffix.lowercase(Locale.ROOT)
                uploadTotal = size
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Zero means infer. A missing file keeps an empty suffix and so gets 0, and an empty path
        // gets -1. Example: an existing "Report.PDF" becomes 8.
        if (fileType == 0) {
            fileType = if (path.isNotEmpty()) {
                when {
                    imageTypes().contains(fileSuffix) -> 2
                    videoTypes().contains(fileSuffix) -> 3
                    pptTypes().contains(fileSuffix) -> 4
                    docTypes().contains(fileSuffix) -> 5
                    excelTypes().contains(fileSuffix) -> 6
                    zipTypes().contains(fileSuffix) -> 7
                    pdfTypes().contains(fileSuffix) -> 8
                    else -> 0
                }
            } else {
                -1
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val otherFile = other as? FeedBackFile
        // Equal only for another FeedBackFile with the same path and fileType; null or other types
        // give false.
        return path == (otherFile?.path ?: "") && otherFile != null && fileType == otherFile.fileType
    }

    fun isImage(): Boolean {
        // Inference never produces 1, so that value only comes from the constructor argument.
        return fileType == 2 || fileType == 1
    }

    fun supportUpload(): Boolean {
        // False when the suffix is empty, as for a missing file.
        return uploadTypes().contains(fileSuffix)
    }

    @DrawableRes
    fun fileTypeLogo(): Int {
        // Images (2), zip (7) and unknown types all share the fallback icon.
        return when (fileType) {
            3 -> R.drawable.ic_feed_file_mp4
            4 -> R.drawable.ic_feed_file_ppt
            5 -> R.drawable.ic_feed_file_doc
            6 -> R.drawable.ic_feed_file_excel
            8 -> R.drawable.ic_feed_file_pdf
            else -> R.drawable.ic_feed_file_none
        }
    }

    fun resetUpload() {
        // Skipped only when the state is 1 and a result is held; otherwise uploadTotal drops to 0,
        // not back to size.
        if (uploadState != 1 || uploadResult == null) {
            uploadState = -2
            uploadProgress = 0L
            uploadTotal = 0L
        }
    }

}
