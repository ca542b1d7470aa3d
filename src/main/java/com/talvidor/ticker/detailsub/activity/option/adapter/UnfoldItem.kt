/*
 * Fold toggle row; its mutable unfold flag starts false and the adapter flips it.
 */
package com.talvidor.ticker.detailsub.activity.option.adapter

import com.talvidor.core.framework.baseui.model.ListItem

class UnfoldItem() : ListItem() {
    init {
        viewType = 18
    }
    var unfold = false
}
