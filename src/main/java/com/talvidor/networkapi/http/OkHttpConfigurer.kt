package com.talvidor.networkapi.http

import okhttp3.OkHttpClient

/**
 * Applies extra OkHttpClient.Builder settings; currently none.
 */
class OkHttpConfigurer {
    companion object {
        /**
         * Lets Java callers write OkHttpConfigurer.configure(builder).
         */
        @JvmStatic
        fun configure(builder: OkHttpClient.Builder) {
            // Leaves the builder unchanged.
        }
    }
}
