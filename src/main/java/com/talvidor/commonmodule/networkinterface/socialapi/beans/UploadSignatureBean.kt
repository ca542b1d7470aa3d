package com.talvidor.commonmodule.networkinterface.socialapi.beans

import java.io.Serializable

/**
 * Where to upload a file: the key it will be stored under and the pre-signed upload address.
 */
data class UploadSignatureBean(
    var objectKey: String? = null,
    var preSignatureUrl: String? = null
) : Serializable
