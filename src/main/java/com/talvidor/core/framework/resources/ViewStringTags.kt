/*
 * Keeps per-view string metadata in view tags: a ResString record under tag_string_state and an
 * opt-out flag under ignore_string_editing. setStringState fills the record, getStringState reads
 * it back, and isFilteredStringView uses both tags to decide whether a view qualifies for editing.
 */
@file:JvmName("ViewStringTags")

package com.talvidor.core.framework.resources

import android.view.View
import com.talvidor.core.R
import com.talvidor.core.framework.resources.model.ResString
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.framework.resources.model.findResString
import com.talvidor.core.framework.resources.model.getStoreModel
import com.talvidor.core.ktx.cast.orElse

/**
 * Don't process this view in the StringEdit mode
 */
fun View.ignoreStringEditing(): View {
    setTag(R.id.ignore_string_editing, true)
    return this
}

fun View.getStringState(): ResString? {
    return getTag(R.id.tag_string_state) as? ResString
}

/**
 * Does nothing while string debugging is disabled, so any earlier tag stays. A non-empty name
 * takes priority over the text. With both empty, or when a lookup returns null, the tag ends up
 * null.
 */
fun View.setStringState(name: String? = null, text: CharSequence? = "") {
    if (isStringDebugEnabled()) {
        val resName = name ?: ""
        if (resName.isNotEmpty()) {
            setTag(
                R.id.tag_string_state,
                context.findResString(resName)
            )
        } else text.orElse("").let { value ->
            if (value.isNotEmpty()) {
                setTag(
                    R.id.tag_string_state,
                    context.getStoreModel()?.findByResString(value.toString())
                )
            } else {
                setTag(R.id.tag_string_state, null)
            }
        }
    }
}

/**
 * Requires a non-empty string and name, no opt-out tag, a source of ResOriginal or filterState, at
 * most 140 characters, and a view that is not GONE; INVISIBLE views still pass.
 */
fun View.isFilteredStringView(filterState: ResTranslateState) = !(getStringState()?.resString.orEmpty().isEmpty() || getStringState()?.resName.orEmpty().isEmpty())
        && getTag(R.id.ignore_string_editing) != true
        && getStringState()?.stringFrom.orElse(ResTranslateState.None).let { it == ResTranslateState.ResOriginal || it == filterState }
        && getStringState()?.resString.orEmpty().length <= 140
        && visibility != View.GONE
