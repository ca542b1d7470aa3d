package com.talvidor.core.ktx.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.thread.runAsync
import com.talvidor.core.ktx.file.createCacheDir
import com.talvidor.core.ktx.file.createFile
import com.talvidor.core.utils.FileUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Copies this image into the "uploadTemp" cache dir and re-encodes it as JPEG with lower quality
 * until it is no larger than [minSize] bytes or the quality drops to [minQuantity].
 * On failure [back] receives this file unchanged.
 */
@JvmOverloads
fun File.compressImageView(minSize: Int = 1048576, minQuantity: Int = 60, back: (File) -> Unit) {
    runAsync({
        var out: FileOutputStream? = null
        var uploadTemp = File(BaseApplication.instance.createCacheDir("uploadTemp"), name)
        uploadTemp.createFile()
        try {
            FileUtils.copyFile(this, uploadTemp)
            var compress = 90
            // Each pass decodes the last output and lowers quality by 5, so with the defaults
            // quality runs 90, 85 … 65 (at most six passes). A file already within minSize is only
            // copied.
            while (uploadTemp.length() > minSize /*1M*/ && compress > minQuantity) {
                val decodeFile = BitmapFactory.decodeFile(uploadTemp.path)
                // Opening the stream truncates uploadTemp, so the decode above must come first.
                out = FileOutputStream(uploadTemp)
                decodeFile.compress(Bitmap.CompressFormat.JPEG, compress, out)
                out.flush()
                out.close()
                // jpg is  lossy  compression,so every  compress times will lose some quality
                compress -= 5
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                uploadTemp.deleteOnExit()
                out?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // On any error the original file is returned instead of the copy.
            uploadTemp = this
        }
        uploadTemp
    }, {
        // A null result falls back to the original file.
        back(it ?: this)
    })
}
