/*
 * Serializable captcha data: image strings, a result flag and yPos, readable anywhere but settable
 * only inside the class.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

import java.io.Serializable

class CaptchaBean : Serializable {
    var backImage: String? = null
        private set
    var result: Boolean? = null
        private set
    var slidingImage: String? = null
        private set
    var yPos = 0
        private set
}
