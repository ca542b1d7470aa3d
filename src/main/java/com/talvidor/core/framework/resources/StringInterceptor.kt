/*
 * Lets callers register one function that maps a string to an optional pair.
 */
package com.talvidor.core.framework.resources

interface StringInterceptor {
    fun setStringInterceptor(interceptor: (String) -> Pair<String, String>?)
}
