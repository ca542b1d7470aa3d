/*
 * Data-class wrapper for an image URL, so equality compares the url values.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

data class HotGroupImageBean(var url : String = ""): Serializable
