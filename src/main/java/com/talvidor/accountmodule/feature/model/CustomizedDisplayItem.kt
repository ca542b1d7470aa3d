/*
 * Serializable item that holds one code string, which defaults to empty.
 */
package com.talvidor.accountmodule.feature.model

import java.io.Serializable

class CustomizedDisplayItem: Serializable {
    val code: String = ""
}
