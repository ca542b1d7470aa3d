/*
 * Marks a list item that carries a function ID, with a fixed view type.
 */
package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem

class FunctionIdItem(val functionId: String): ListItem() {
    init {
        viewType = 246
    }
}
