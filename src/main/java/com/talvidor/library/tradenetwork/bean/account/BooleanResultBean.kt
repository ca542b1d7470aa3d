/*
 * Serializable wrapper holding one nullable boolean result, null until set.
 */
package com.talvidor.library.tradenetwork.bean.account

import java.io.Serializable

class BooleanResultBean: Serializable{
    var result : Boolean ?= null
}
