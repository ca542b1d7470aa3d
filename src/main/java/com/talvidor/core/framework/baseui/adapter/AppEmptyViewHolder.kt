/*
 * Placeholder holder backed by an empty Space view; bindData ignores all its arguments.
 */
package com.talvidor.core.framework.baseui.adapter

import android.view.ViewGroup
import android.widget.Space

class AppEmptyViewHolder(parent: ViewGroup) : AppBaseViewHolder(Space(parent.context)) {

    override fun bindData(vararg data: Any?) {
    }
}
