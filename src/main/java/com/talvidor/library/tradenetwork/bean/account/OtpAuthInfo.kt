/*
 * Holds an OTP secret and builds a TOTP provisioning URI from the app's display name and that
 * secret.
 */
package com.talvidor.library.tradenetwork.bean.account

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.datamodule.R
import com.talvidor.library.tradenetwork.remote.ApiException
import com.talvidor.library.tradenetwork.remote.ErrorCheckable
import java.io.Serializable

class OtpAuthInfo(
        val secretKey: String
) : ErrorCheckable,Serializable {

    /**
     * Resolved from the string resource once, when the object is constructed.
     */
    val name2fa: String = getFormattedString(R.string.app_name)

    /**
     * Both values are inserted into the URI without escaping.
     */
    val qrCode: String = "otpauth://totp/$name2fa?secret=$secretKey"

    override fun checkError() {
        if (secretKey == null) throw ApiException("secretKey字段解析为空")
    }
}
