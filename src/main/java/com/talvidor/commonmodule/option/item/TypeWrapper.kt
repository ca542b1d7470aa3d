/*
 * Carries a single integer type value fixed at construction.
 */
package com.talvidor.commonmodule.option.item

class TypeWrapper(val type: Int) {
    companion object
}
