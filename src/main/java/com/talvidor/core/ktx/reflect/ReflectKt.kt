/*
 * Reflection helpers look up a field or method by name on the receiver's runtime class and then on
 * its superclasses. They make the member accessible and then read, write or return it. When
 * nothing matches anywhere up the chain, a lookup returns null.
 */
package com.talvidor.core.ktx.reflect

import java.lang.reflect.Field
import java.lang.reflect.Method

fun Any.getFieldValue(fieldName: String): Any? {
    return try {
        findField(this::class.java, fieldName)?.apply {
            isAccessible = true
        }?.get(this@getFieldValue)
    } catch (e: Exception) {
        e.printStackTrace();
        null
    }
}

/**
 * 找到字段，并修改值
 */
fun Any.setFieldValue(fieldName: String, value: Any?): Boolean {
    return try {
        findField(this::class.java, fieldName)?.apply {
            isAccessible = true
        }?.set(this@setFieldValue, value) ?: return false
        // False when no field matched, since the safe call skips set.
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}


/**
 * Parameter types must match exactly; an unmatched name or signature gives null.
 */
fun Any.getMethod(methodName: String, vararg args: Class<*>): Method? {
    return findMethod(this::class.java, methodName, *args)?.apply {
        isAccessible = true
    }
}

/**
 * Only declared members are searched in each class, so walking superclass reaches inherited
 * private fields; interfaces are not searched.
 */
private fun findField(c: Class<*>, fieldName: String): Field? {
    return try {
        c.getDeclaredField(fieldName)
    } catch (e: NoSuchFieldException) {
        c.superclass?.let { findField(it, fieldName) }
    }
}

/**
 * 调用递归去查找该方法
 */
private fun findMethod(
    classType: Class<*>,
    name: String,
    vararg parameterTypes: Class<*>
): Method? {
    return try {
        classType.getDeclaredMethod(name, *parameterTypes)
    } catch (e: NoSuchMethodException) {
        classType.superclass?.let { findMethod(it, name, *parameterTypes) }

    }
}
