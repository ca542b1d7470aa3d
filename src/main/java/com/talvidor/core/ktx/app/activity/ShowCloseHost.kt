/*
 * Lets an activity or fragment decide whether close may show.
 */
package com.talvidor.core.ktx.app.activity

interface ShowCloseHost {
    fun isShowClose(): Boolean
}
