/*
 * IllegalArgumentException subtype that checkError implementations throw; callSafely maps it to
 * PARSE_ERROR.
 */
package com.talvidor.library.tradenetwork.remote

class ApiException : IllegalArgumentException {
    constructor() : super()
    constructor(s: String) : super(s)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
