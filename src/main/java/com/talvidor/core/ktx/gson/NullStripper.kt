package com.talvidor.core.ktx.gson

/** The [NullStripper] has the ability to strip null elements from certain types.  */
interface NullStripper {
    /**
     * Removes the root-level nulls from a list, and the entries with a null key or value from a map.
     * Any other [value] is returned as it is.
     */
    fun transform(value: Any?): Any? {
        // Only the top level is filtered, so nested lists and maps keep their nulls. Filtered
        // values come back as new collections.
        return when (value) {
            is List<*> -> value.filterNotNull()
            is Map<*, *> -> value.filter { it.key != null && it.value != null }
            else -> value
        }
    }
}
