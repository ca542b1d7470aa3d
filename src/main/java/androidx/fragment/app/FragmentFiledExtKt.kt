/*
 * Exposes package-private fragment internals and reads DialogFragment's private show flags by
 * reflection.
 */
package androidx.fragment.app

import android.content.Context
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.reflect.getFieldValue

fun Fragment.containerView() = mContainer

/**
 * True only when mDismissed is false and mShownByMe is true. A field that is missing or not
 * Boolean counts as false.
 */
fun DialogFragment.hasShowByUser(): Boolean{
    val dismiss = (getFieldValue("mDismissed") as? Boolean).orElse(false)
    if (dismiss) return false
    val shownByMe = (getFieldValue("mShownByMe") as? Boolean).orElse(false)
    return shownByMe
}

fun FragmentManager.host(): FragmentHostCallback<*> = host
fun FragmentManager.hostContext(): Context = host.context
