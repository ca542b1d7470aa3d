/*
 * Lists, fetches and clears ViewModelStore entries by key, builds keys in ViewModelProvider's
 * default format, and reads or writes ViewModel tags.
 */
package androidx.lifecycle

fun ViewModelStore.allKeys() = keys()?: emptySet<String>()

/**
 * Returns null if the entry is absent or is not a T.
 */
inline fun <reified T> ViewModelStore.getViewModel() = getViewModel(defaultKey(T::class.java)) as? T

fun ViewModelStore.getViewModel(key:String) = get(key)

inline fun <reified T> ViewModelStore.clearViewModel() = clearViewModel(defaultKey(T::class.java))

fun ViewModelStore.clearViewModel(key: String) = getViewModel(key)?.clear()

inline fun <reified T> defaultKey() = defaultKey(T::class.java)

/**
 * For preKey "home" and class a.B, the result is
 * "home:androidx.lifecycle.ViewModelProvider.DefaultKey:a.B". An empty preKey gives the plain
 * default key.
 */
fun defaultKey(preKey: String = "", cls: Class<*>) =
    preKey.takeIf { it.isNotEmpty() }?.let {
        "$it:${defaultKey(cls)}"
    } ?: defaultKey(cls)

fun defaultKey(cls: Class<*>) = "androidx.lifecycle.ViewModelProvider.DefaultKey:${cls.canonicalName}"

/**
 * An existing tag for the key is kept.
 */
fun <T> ViewModel.setViewModelTag(key: String,data:T) = setTagIfAbsent(key,data)

/**
 * Any exception thrown by getTag yields null.
 */
fun <T> ViewModel.getViewModelTag(key: String): T? = try {
    getTag<T>(key)
} catch (e: Exception) {
    null
}
