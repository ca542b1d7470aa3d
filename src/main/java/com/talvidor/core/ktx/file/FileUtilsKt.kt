/*
 * Creates cache directories and files. The external cache is used only when the app has broad
 * storage access and that cache is available. Broad access means all-files access on R and later,
 * or write permission before R. Otherwise the internal cache is used.
 */
package com.talvidor.core.ktx.file

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import java.io.File

fun Context.createCacheDir(subDir: String): File {
    val parentDir = if (hasStorageAccess) {
        this.externalCacheDir ?: this.cacheDir
    } else {
        this.cacheDir
    }
    // An empty subDir resolves to the cache root itself.
    val dirToAppend = if (subDir.isNotEmpty()) "${File.separator}$subDir" else subDir
    val resultFile = File("${parentDir}${dirToAppend}")
    resultFile.mkdirs()
    return resultFile
}

fun File.createFile(deleteOnExit: Boolean = true): Boolean {
    return try {
        // Registered before creation. createNewFile returns false if the file already exists.
        if (deleteOnExit) this.deleteOnExit()
        this.parentFile?.mkdirs()
        this.createNewFile()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

private val Context.hasStorageAccess: Boolean
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permission == PackageManager.PERMISSION_GRANTED
        }
    }
