/*
 * Contract for a submittable request: a serial id, the object to send, and three string flags.
 */
package com.talvidor.library.tradenetwork.bean.submit

interface SubmitRequest {
    fun setSerialId(serialId: String?)
    fun createSubmitObj(): SubmitRequest?
    fun getSerialId(): String?
    var checkOrPlace: String?
    var checkOrModify: String?
    var requestEntrance: String?
}
