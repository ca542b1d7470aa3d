/*
 * Lets a holder receive the UnusualOptionRequest it should bind to.
 */
package com.talvidor.option.unusual

interface UnusualOptionRequestListener {
    fun bindRequest(listModel: UnusualOptionRequest)
}
