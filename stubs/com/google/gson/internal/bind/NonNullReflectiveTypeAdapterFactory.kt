/*
 * An app class that the first commit places in Gson's package (no Gson release has it), written
 * from its caller, Gson.makeNonNull in com.talvidor.core.ktx.gson.
 */
package com.google.gson.internal.bind

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.talvidor.core.ktx.gson.NullStripper
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Sits just before [ReflectiveTypeAdapterFactory]: objects are still read and written by the
 * reflective adapter, and after reading, every field value is passed through [nullStripper], so
 * for example a list field read from `[1, null, 2]` holds `[1, 2]`. A stripped value that no longer
 * fits the field's declared type leaves the field as it was.
 */
class NonNullReflectiveTypeAdapterFactory(private val nullStripper: NullStripper) : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val delegate = gson.getDelegateAdapter(this, type)
        if (delegate !is ReflectiveTypeAdapterFactory.Adapter<*>) {
            return null
        }
        val fields = boundFields(type.rawType)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                delegate.write(out, value)
            }

            override fun read(reader: JsonReader): T? {
                val value = delegate.read(reader) ?: return null
                fields.forEach { field ->
                    val fieldValue = field.get(value)
                    val stripped = nullStripper.transform(fieldValue)
                    if (stripped !== fieldValue && field.type.isInstance(stripped)) {
                        field.set(value, stripped)
                    }
                }
                return value
            }
        }
    }

    /**
     * The instance fields of [raw] and its superclasses that the reflective adapter fills.
     */
    private fun boundFields(raw: Class<*>): List<Field> {
        val fields = ArrayList<Field>()
        var current: Class<*>? = raw
        while (current != null && current != Any::class.java && !current.isInterface) {
            current.declaredFields.filterTo(fields) {
                !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic
            }
            current = current.superclass
        }
        fields.forEach { it.isAccessible = true }
        return fields
    }
}
