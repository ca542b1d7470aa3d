/*
 * Holds one group image URL, empty by default, as a serializable value.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import java.io.Serializable

class GroupImageBean(var url : String = "") : Serializable {

}
