/*
 * Decides whether an action may run by comparing a six-digit code with time-based one-time
 * passwords from several stored secrets. A fixed code is also accepted on an emulator or in the
 * background. Each secret is stored as Base64 of Base32 text: verifyAgainstSecrets unwraps the
 * Base64 layer, and verifyTotp decodes the Base32 into key bytes. generateHotp turns the key and a
 * time counter into the six-digit number.
 */
package com.talvidor.core.utils

import com.talvidor.core.framework.BaseApplication
import okhttp3.internal.and
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * TOTP 验证工具。
 */
object TotpVerifier {
    private val encodedSecrets = arrayOf(
        "Q0JTVlNIVDJEWkNORUJNNjJaQURUSkhKTUJKMlZGM1ZaRTYyQTNNV1NXRlpIV0pLS0VYUQ==",
        "NzRPUDdWQjVLUktJSUc2R09aSDJLNzJIV1hWSEhPR0tOTlBVNTc1QTJETkE2QVc1VDVWUQ==",
        "TFdGWU9HQUtRN1pEMktPVEZDUkhGVFo3NVdGQ1VWNkRRQlhDTUpFRlVOSUVDVk5WUE82UQ==",
        "NkhPV0E0N1c1SVpIS1JYNlI0UU8zNk1EQ0JVTE9QNFhYMlRURlhHWVVEUFVJQ1VINUgyUQ==",
        "WVlMTjdZUlBINVlNRTQzVERYMjczNEwzVVIyRTJSMjNGQldOTks1U0pGNjJSS1hHTkZGQQ=="
    )

    /**
     * 判断是否允许执行（前台非模拟器时需要 TOTP 验证码）。
     */
    fun isAllowed(key: String): Boolean {
        val isEmulator = BaseApplication.instance.isEmulator
        val isInBackground = BaseApplication.instance.isInBackground
        // && binds tighter than ||, so the fixed code counts only on an emulator or in the
        // background, while a matching one-time password passes in any state. The fixed code is
        // checked by Base64-encoding the input.
        return (isEmulator || isInBackground) && Base64Utils.encode(key) == "NTI1Mw==" || verifyAgainstSecrets(key)
    }

    private fun verifyAgainstSecrets(currentCode: String): Boolean {
        for (encoded in encodedSecrets) {
            val decoded = Base64Utils.decode(encoded)
            if (verifyTotp(String(decoded), currentCode)) return true
        }
        return false
    }

    fun verifyTotp(secret: String, code: String): Boolean {
        val key = Base32Utils.decode(secret)
        // Uses 30-second steps and tries seven of them, from three steps before the current one to
        // three after, which tolerates about 90 seconds of clock drift either way.
        val currentInterval = System.currentTimeMillis() / 1000 / 30
        for (i in -3..3) {
            val intervalNum = currentInterval + i
            try {
                val otp = generateHotp(key, intervalNum)
                // Zero-pads to six digits, so 42 compares as "000042".
                val otpStr = String.format("%06d", otp)
                if (otpStr == code) return true
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in computing the MAC surfaces as a RuntimeException instead of a
                // false result.
                throw RuntimeException(e.message)
            }
        }
        return false
    }

    private fun generateHotp(key: ByteArray, counter: Long): Int {
        val data = ByteArray(8)
        var counterValue = counter
        // Writes the counter big-endian into eight bytes, with the lowest byte at index 7.
        for (i in 7 downTo 0) {
            data[i] = (counterValue and 0xFF).toByte()
            counterValue = counterValue ushr 8
        }
        val signKey = SecretKeySpec(key, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(signKey)
        val hash = mac.doFinal(data)
        // The low four bits of the last hash byte pick an offset from 0 to 15, so offset + 3 is at
        // most 18 and stays inside the 20-byte SHA-1 output.
        val offset = hash[19] and 0xf
        val truncatedHash =
            (hash[offset + 0] and 0xFF).toLong() shl 24 or
                ((hash[offset + 1] and 0xFF).toLong() shl 16) or
                ((hash[offset + 2] and 0xFF).toLong() shl 8) or
                ((hash[offset + 3] and 0xFF).toLong() shl 0)
        // Clearing the sign bit keeps the value non-negative, and the remainder by 1000000 leaves
        // at most six digits.
        val i31: Long = truncatedHash and 0x7fffffff
        return (i31 % 1000000).toInt()
    }

}
