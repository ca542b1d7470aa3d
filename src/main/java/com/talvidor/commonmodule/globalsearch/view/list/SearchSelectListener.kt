/*
 * A single-method callback that receives the selected search result, which may be null.
 */
package com.talvidor.commonmodule.globalsearch.view.list

import com.talvidor.commonmodule.search.SearchResultListItemViewModel

fun interface SearchSelectListener {
    fun onSelected(model: SearchResultListItemViewModel?)
}
