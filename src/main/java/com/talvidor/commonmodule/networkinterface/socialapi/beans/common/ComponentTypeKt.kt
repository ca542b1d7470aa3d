/*
 * Maps an Int code to the ComponentType with that value, or null.
 */
@file:JvmName("ComponentTypeKt")

package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

fun Int.coverPostComponentType(): ComponentType? {
    return ComponentType.values().firstOrNull {
        it.value == this
    }
}
