/*
 * Inflates layouts with explicit choices of parent and attachment, and creates ViewBinding
 * instances by reflection. The class hierarchy of the receiver is searched for a ViewBinding type
 * argument. The static inflate or bind method of the first one found is then called.
 */
package com.talvidor.core.ktx.resource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

fun Context.inflateView(@LayoutRes resId: Int): View {
    // With a null root, the layout's own root layout_* attributes are not turned into
    // LayoutParams.
    return LayoutInflater.from(this).inflate(resId, null, false)
}

fun View.inflateFromView(@LayoutRes resId: Int): View {
    // If the receiver is not a ViewGroup, the cast gives null and this behaves like inflateView.
    return LayoutInflater.from(context).inflate(resId, this as? ViewGroup, false)
}

fun ViewGroup.inflateDetached(@LayoutRes resId: Int): View {
    return LayoutInflater.from(context).inflate(resId, this, false)
}

fun ViewGroup.inflateAttached(@LayoutRes resId: Int): View {
    // With attachToRoot implied, LayoutInflater returns this ViewGroup, not the inflated child.
    return LayoutInflater.from(context).inflate(resId, this)
}

/**
 * Walks up the class hierarchy looking for a ViewBinding type argument and inflates it via reflection,
 * falling back to the single-argument inflate method.
 */
fun <VB: ViewBinding> Any.inflateBinding(layoutInflater: LayoutInflater, group: ViewGroup? = null): VB {
    var finalBinding: VB? = null
    var c: Class<*>? = this.javaClass
    while (c != null) {
        val type = c.genericSuperclass

        // mapNotNull drops type arguments that are not plain classes, such as type variables or
        // parameterized types, so only concrete binding classes match.
        val viewBindClass = (type as? ParameterizedType)?.actualTypeArguments?.mapNotNull { it as? Class<*> }?.firstOrNull {
            ViewBinding::class.java.isAssignableFrom(it)
        }
        // Any failure of the three-argument inflate yields null here, and the one-argument inflate
        // is tried next.
        val systemInflate = runCatching {
            viewBindClass?.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                ?.invoke(null, layoutInflater, group, false) as VB
        }.getOrNull()
        try {
            finalBinding = systemInflate ?: viewBindClass?.getMethod("inflate",
                LayoutInflater::class.java
            )?.invoke(null, layoutInflater) as VB
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (finalBinding != null) {
            // A binding inflated without a parent may have no LayoutParams, so the root gets full
            // width and wrap-content height.
            if (finalBinding.root.layoutParams == null)
                finalBinding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return finalBinding
        }
        // This level gave no binding, so the search moves to the superclass and stops after
        // Object.
        c = c.superclass
    }
    throw IllegalArgumentException("${this.javaClass.name}  There is no generic of ViewBinding.")
}

/**
 * Walks up the class hierarchy looking for a ViewBinding type argument and binds it to [view] via reflection.
 */
fun <VB: ViewBinding> Any.bindBinding(view: View): VB {
    var c: Class<*>? = this.javaClass
    while (c != null) {
        val type = c.genericSuperclass

        val viewBindClass = (type as? ParameterizedType)?.actualTypeArguments?.mapNotNull { it as? Class<*> }?.firstOrNull {
            ViewBinding::class.java.isAssignableFrom(it)
        }
        // Reflection errors are swallowed and the loop continues to the superclass.
        val b = runCatching {
            viewBindClass?.getMethod("bind", View::class.java)
                ?.invoke(null, view) as VB
        }.getOrNull()

        if (b != null) {
            return b
        }
        c = c.superclass
    }
    throw IllegalArgumentException("${this.javaClass.name}  There is no generic of ViewBinding.")
}
