/*
 * Returns 0.12 when the preference count is 0 and 0.16 when it is 2. It returns 0.08 for any other
 * count, or when PreferenceService is unavailable.
 */
package com.talvidor.group.router

import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService

object GroupRatioProvider {
    /**
     * 计算比例
     */
    fun getRatio(): Float {
        getService(PreferenceService::class.java)?.run {
            return when (count) {
                0 -> 0.12f
                2 -> 0.16f
                else -> 0.08f
            }
        }
        return 0.08f
    }
}
