/*
 * Uploads a video in two steps. First, the inherited request model asks the social API for an
 * upload signature, using the file's MD5 and the "mp4" type. Then loadSuccess takes the returned
 * object key and presigned URL and PUTs the file there with OkHttp. Progress, success and failure
 * callbacks are posted to the main thread, and success receives the object key. Each upload builds
 * its own client, which release tears down once the call ends.
 */
package com.talvidor.post

import android.util.Base64
import android.util.Log
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.UploadSignatureBean
import com.talvidor.commonmodule.record.post.Md5Helper
import com.talvidor.commonmodule.record.post.ProgressRequestBody
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.thread.post as postToMainThread
import com.talvidor.core.utils.FileUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

class VideoPostModel(
    private val file: File,
    val progress: (Long, Long) -> Unit, val success: ((String) -> Unit),
    val failure: ((type: Int, message: String) -> Unit)
) :
    AppRequestModel<SocialApiInterfaceV7, UploadSignatureBean>(
        failure
    ) {
    private val TAG = "VideoPostModel"


    override fun sendNetworkRequest() {
        mApiService.uploadSignature(
            0,
            FileUtils.getFileMd5(file.path) ?: "",
            "mp4"
        )
    }

    override fun loadSuccess(prompt: String?) {
        // If either field is missing or empty, the upload is abandoned with failure type -4 and
        // the server prompt, or an empty string if there is none.
        if (response?.objectKey.isNullOrEmpty() || response?.preSignatureUrl.isNullOrEmpty()) {
            failure.invoke(-4, prompt ?: "")
            return
        }
        upload(response?.objectKey ?: "", response?.preSignatureUrl ?: "")
    }


    private fun upload(objectKey: String, preSignatureUrl: String) {
        try {
            val builder = OkHttpClient.Builder()
                .connectTimeout(400, TimeUnit.SECONDS)
                .callTimeout(400, TimeUnit.SECONDS)
                .writeTimeout(400, TimeUnit.SECONDS)
                .readTimeout(400, TimeUnit.SECONDS)
            // 增加缓存
            val cacheDirectory = BaseApplication.instance.cacheDir
            // The cache limit is 1024 * 1024 * 20 = 20,971,520 bytes, stored in the app cache
            // directory.
            builder.cache(Cache(cacheDirectory, 1024 * 1024 * 20L))
            val client = builder.build()
            // The content-md5 header value is Md5Helper.md5 applied to the file's MD5 string, then
            // Base64-encoded without line breaks.
            val MD5New = Base64.encodeToString(Md5Helper.md5(FileUtils.getFileMd5(file.path)), Base64.NO_WRAP)
            Log.i(TAG, "MD5Old: ${FileUtils.getFileMd5(file.path)}   MD5new:  $MD5New")
            val requestBuilder = Request.Builder().url(preSignatureUrl)
            val request = requestBuilder.header("content-md5", MD5New).put(
                ProgressRequestBody(
                    file.asRequestBody("video/mp4".toMediaType())
                ) {
                    curBytes, totalBytes ->
                    try {
                        postToMainThread {
                            progress.invoke(curBytes, totalBytes)
                            // Multiplying before dividing keeps the Long division from truncating
                            // early: 512 of 2048 bytes gives 51200 / 2048 = 25.
                            val progress = (100 * curBytes / totalBytes).toInt()
                            Log.i(TAG, "$curBytes / $totalBytes = $progress%")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            ).build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.i(TAG, "onFailure: ${e.message}")
                    release(client)
                    postToMainThread {
                        failure.invoke(0, e.message ?: "")
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    Log.i(TAG, "onResponse: " + response.code + "   message: " + response.message)
                    // Closing frees the body, but code and message stay readable afterwards, so
                    // the success check below still works.
                    response.close()
                    // This runs on OkHttp's callback thread. Executor shutdown refuses new calls
                    // but lets this running callback finish.
                    release(client)
                    if (response.isSuccessful) {
                        postToMainThread {
                            success.invoke(objectKey)
                        }
                    } else {
                        postToMainThread {
                            failure.invoke(0, response.message)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "printStackTrace: ${e.message}")
            postToMainThread {
                failure.invoke(0, e.message ?: "")
            }
        }

    }

    private fun release(client: OkHttpClient) {
        client.dispatcher.executorService.shutdown()
        client.connectionPool.evictAll()
        try {
            client.cache?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
