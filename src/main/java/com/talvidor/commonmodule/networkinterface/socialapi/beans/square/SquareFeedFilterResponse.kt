/*
 * Returns the full filter list plus the quick filter groups, both nullable and defaulting to
 * empty.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

class SquareFeedFilterResponse : Serializable {
    val allOptions: List<SquareFeedFilter>? = listOf()
    val quickOptions: List<SquareFeedFilterOption>? = listOf()
}
