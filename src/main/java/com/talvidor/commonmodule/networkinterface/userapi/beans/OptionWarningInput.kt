/*
 * Groups a list of OptionItemRule entries with frequency and interval settings.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

import com.google.gson.annotations.Expose

import java.io.Serializable

data class OptionWarningInput(
    @Expose val remove: Boolean = false, //是否删除，默认为false
    @Expose val rules: List<OptionItemRule>?,
    @Expose val warningFrequency: Int?,
    @Expose val warningInterval: Int?
) : Serializable
