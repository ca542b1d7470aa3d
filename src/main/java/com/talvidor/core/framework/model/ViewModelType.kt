/*
 * Finds by reflection the first ViewModel type argument on a class's superclass chain.
 */
package com.talvidor.core.framework.model

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

fun <VM : ViewModel> Any.findViewModelClass(): Class<VM>? {
    var cls: Class<*>? = this::class.java
    while (cls != null) {
        val superGenericTypes = cls
            .genericSuperclass
            ?.let { (it as? ParameterizedType)?.actualTypeArguments }.orEmpty()

        // Only plain class arguments count; for Foo : Base<Binding, MyVm> this returns MyVm.
        superGenericTypes
            .mapNotNull { it as? Class<*> }
            .firstOrNull { ViewModel::class.java.isAssignableFrom(it) }
            ?.let { return it as Class<VM> }

        cls = cls.superclass
    }
    // Reached when no superclass declares one.
    return null
}
