package com.talvidor.subscription.billing.iab

import android.text.TextUtils
import android.util.Base64
import com.talvidor.subscription.util.SubscriptionLog
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks on the device that a purchase's data was signed by the store: the signature of
 * signedData must verify with the app's base64-encoded RSA public key.
 */
object SignatureVerifier {

    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * False when any input is empty, the key cannot be read or the signature does not match.
     */
    fun verify(base64PublicKey: String, signedData: String?, signature: String?): Boolean {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            SubscriptionLog.logDebug("purchase verification failed: missing data.")
            return false
        }
        return try {
            val keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT)
            val publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(keyBytes))
            val verifier = Signature.getInstance(SIGNATURE_ALGORITHM)
            verifier.initVerify(publicKey)
            verifier.update(signedData!!.toByteArray())
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            SubscriptionLog.logDebug("purchase verification failed: $e")
            false
        }
    }
}
