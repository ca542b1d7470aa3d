/*
 * Class-name helpers that return the text "null" for a null receiver instead of throwing.
 */
package com.talvidor.core.ktx.cast

/**
 * 优先返回类名简写，简写为空时返回类名全称
 */
fun Any?.className() = if (this == null) "null" else this::class.java.run {
    // Anonymous classes have a blank simple name, so the full name is used for them.
    simpleName.ifBlank { name }
}

/**
 * 返回包含包名的类名全称
 */
fun Any?.fullClassName() = if (this == null) "null" else this::class.java.name
