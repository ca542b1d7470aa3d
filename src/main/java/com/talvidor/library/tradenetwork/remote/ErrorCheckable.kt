/*
 * Contract for results that validate themselves, throwing ApiException when invalid.
 */
package com.talvidor.library.tradenetwork.remote

interface ErrorCheckable {

    @Throws(ApiException::class)
    fun checkError()

}
