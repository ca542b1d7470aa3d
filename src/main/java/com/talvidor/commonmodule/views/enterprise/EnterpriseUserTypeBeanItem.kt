/*
 * Pairs a uuid with a utype that stays null until set.
 */
package com.talvidor.commonmodule.views.enterprise

import java.io.Serializable

data class EnterpriseUserTypeBeanItem(
    var utype: Int? = null,
    var uuid: String = ""
) : Serializable
