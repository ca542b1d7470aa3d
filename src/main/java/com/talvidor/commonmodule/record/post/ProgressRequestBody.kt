/*
 * Wraps an OkHttp RequestBody so that writing it reports progress as (bytes written so far,
 * content length). Length and type come straight from the wrapped body. writeTo routes the bytes
 * through a ForwardingSink that counts each chunk before calling progressCallback, except when the
 * target is an in-memory Buffer.
 */
package com.talvidor.commonmodule.record.post

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val requestBody: RequestBody,
    private val progressCallback: (current: Long, max: Long) -> Unit
) : RequestBody() {

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        // A Buffer sink gets the body directly, so writing into memory produces no progress
        // callbacks.
        if (sink is Buffer) {
            requestBody.writeTo(sink)
            return
        }

        val bufferedSink = wrapSink(sink).buffer().also {
            requestBody.writeTo(it)
            // Flushing pushes any bytes still held in the okio buffer through the counting sink,
            // so the last callback sees the full total.
            it.flush()
        }

        this.bufferedSink = bufferedSink
    }

    private var bufferedSink: BufferedSink? = null

    private fun wrapSink(sink: Sink) = object : ForwardingSink(sink) {

        private var bytesWritten = 0L
        private var totalLength = 0L

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            // The length is read on the first write and kept; if contentLength() returns 0 it is
            // read again on each write.
            if (totalLength == 0L) {
                // content length
                totalLength = contentLength()
            }

            // increment the total bytes written
            bytesWritten += byteCount

            // Example: a 1000-byte body written as 600 then 400 reports (600, 1000) and then
            // (1000, 1000).
            progressCallback(bytesWritten, totalLength)
        }
    }
}
