/*
 * Finds views in the container whose string state is the original or the given state. Each one
 * that has a non-empty translation different from its current string is switched to that
 * translation and tagged with from.
 */
package com.talvidor.res.view

import android.view.ViewGroup
import com.talvidor.core.framework.resources.replaceViewString
import com.talvidor.core.framework.resources.getStringState
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.framework.resources.model.lookupTranslation
import com.talvidor.core.ktx.ui.view.findChildren

object StringResRestorer {
/**
 * 还原某类型翻译
 * @param from 需要还原的目标翻译
 */
fun restoreStrings(container: ViewGroup?, from: ResTranslateState) {
    val children = container?.findChildren {
        val state = it.getStringState()
        // A null container yields an empty list, so nothing is done.
        state != null && (state.stringFrom == ResTranslateState.ResOriginal || state.stringFrom == from)
    } ?: emptyList()

    for (pair in children) {
        val view = pair.second
        // The state is read again because the filter result only holds the views.
        val stringState = view.getStringState() ?: continue
        val translateContent = view.context.lookupTranslation(stringState.resName)?.first ?: ""
        // An empty lookup or one equal to the current text leaves the view unchanged.
        if (translateContent.isNotEmpty() && translateContent != stringState.resString) {
            view.replaceViewString(translateContent, from)
        }
    }
}
}
