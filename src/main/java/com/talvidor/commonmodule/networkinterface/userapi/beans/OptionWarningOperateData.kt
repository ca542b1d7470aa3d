/*
 * Wraps an OptionWarningInput with option and ticker ids and open and remove flags; every field is
 * nullable.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

import com.google.gson.annotations.Expose

import java.io.Serializable

data class OptionWarningOperateData(
    @Expose val open: Boolean?,
    @Expose val optionId: String?,
    @Expose val remove: Boolean?,
    @Expose val tickerId: String?,
    @Expose val warningInput: OptionWarningInput?
) : Serializable
