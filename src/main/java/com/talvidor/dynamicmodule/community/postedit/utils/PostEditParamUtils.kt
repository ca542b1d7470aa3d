/*
 * Turns the JSON string extra under key_faq_param into a FaqParam, giving null when the extra is
 * missing, empty or cannot be parsed; parse errors are logged, not thrown.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import android.content.Intent
import com.talvidor.commonmodule.navigation.FaqParam
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2

object PostEditParamUtils {

    /**
     * An empty key or an absent extra yields the default, but an extra that is present can still
     * hold null.
     */
    private fun getExtraOrDefault(intent: Intent, key: String, defaultValue: String = ""): String? {
        if (key.isNotEmpty() && intent.hasExtra(key)) {
            return intent.getStringExtra(key)
        }
        return defaultValue
    }

    @JvmStatic
    fun parseFaqParam(intent: Intent): FaqParam? {
        val param = getExtraOrDefault(intent, "key_faq_param")
        if (param.isNullOrEmpty()) {
            return null
        }

        try {
            return JsonUtils.fromJson<FaqParam>(param, FaqParam::class.java)
        } catch (exception: Exception) {
            Logger2.error("PostEditParamUtils", "parse param string to faq param error. param = $param", exception)
        }
        return null
    }

}
