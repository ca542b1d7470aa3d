/*
 * Base holder whose subclasses bind any number of untyped values through bindData.
 */
package com.talvidor.core.framework.baseui.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class AppBaseViewHolder(v: View) : BaseViewHolder(v) {

    abstract fun bindData(vararg data: Any?)
}
