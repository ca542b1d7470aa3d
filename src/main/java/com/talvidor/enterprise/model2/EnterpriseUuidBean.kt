/*
 * Holds one enterprise uuid, empty by default, in serializable form.
 */
package com.talvidor.enterprise.model2

import java.io.Serializable

data class EnterpriseUuidBean(
    var uuid: String = ""
) : Serializable
