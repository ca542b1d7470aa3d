/*
 * A view holder that remembers the last ListItem bound to it; viewData can be read anywhere but is
 * set only by bindViewData.
 */
package com.talvidor.etf.card

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.model.ListItem

open class BaseETFCardViewHolder(view: View) : BaseViewHolder(view) {
    var viewData: ListItem? = null
        private set

    open fun bindViewData(viewData: ListItem) {
        this.viewData = viewData
    }
}
