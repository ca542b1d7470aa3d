/*
 * Wraps a ResponseBody so that reads pass through a counting source, while length and media type
 * come straight from the wrapped body. The buffered source is built on the first source() call and
 * reused afterwards.
 */
package com.talvidor.networkapi.client

import okhttp3.MediaType
import okhttp3.ResponseBody
import okhttp3.Headers
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source
import java.io.IOException

class ProgressResponseBody(private val delegate: ResponseBody) : ResponseBody() {
    private var source: BufferedSource? = null
    private var listener: Headers? = null

    fun setListener(listener: Headers?) {
        this.listener = listener
    }

    override fun contentLength(): Long {
        return delegate.contentLength()
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun source(): BufferedSource {
        // The source is built once and cached, so repeated calls return the same buffered stream
        // instead of wrapping the delegate again.
        if (source == null) {
            source = wrapSource(delegate.source()).buffer()
        }
        return source!!
    }

    private fun wrapSource(rawSource: Source): Source {
        return ProgressSource(rawSource)
    }

    private class ProgressSource(source: Source) : ForwardingSource(source) {
        private var bytesRead = 0L

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytes = super.read(sink, byteCount)
            // End of stream (-1) is not added, so the total counts only the bytes actually
            // delivered.
            if (-1L != bytes) {
                bytesRead += bytes
            }
            return bytes
        }
    }
}
