/*
 * Serializable group pairing a business type string with its mutable agreement list.
 */
package com.talvidor.library.broker.common.agreement

import java.io.Serializable

data class BizAgreement(val bizType: String?, var agrList: MutableList<Agreement>?): Serializable
