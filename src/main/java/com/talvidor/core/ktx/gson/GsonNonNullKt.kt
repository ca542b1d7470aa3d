/*
 * Patches a Gson in place through reflection. It copies the internal factories list and inserts a
 * NonNullReflectiveTypeAdapterFactory before the first ReflectiveTypeAdapterFactory. It then
 * writes the list back and returns the same instance.
 */
@file:JvmName("GsonNonNullKt")

package com.talvidor.core.ktx.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.bind.NonNullReflectiveTypeAdapterFactory
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory
import com.talvidor.core.ktx.reflect.getFieldValue
import com.talvidor.core.ktx.reflect.setFieldValue

fun Gson.makeNonNull(): Gson {
    // If the field's value is not a List, the Gson is returned unchanged.
    val factories = this.getFieldValue("factories") as? List<TypeAdapterFactory> ?: return this
    var index = factories.indexOfFirst { it is ReflectiveTypeAdapterFactory }
    val newFactories = ArrayList(factories)

    val factory = NonNullReflectiveTypeAdapterFactory(object : NullStripper {})

    // Inserted right before the reflective factory
    if (index > -1) {
        newFactories.add(index, factory)
    }
    // Without a reflective factory, an unmodified copy is still written back.
    if (newFactories.isNotEmpty()) {
        this.setFieldValue("factories", newFactories)
    }
    return this
}
