package com.talvidor.commonmodule.record.post

import java.security.MessageDigest

object Md5Helper {

    /**
     * The raw 16-byte MD5 digest of the UTF-8 bytes of text (a null text is taken as empty).
     */
    @JvmStatic
    fun md5(text: String?): ByteArray {
        return MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
    }
}
