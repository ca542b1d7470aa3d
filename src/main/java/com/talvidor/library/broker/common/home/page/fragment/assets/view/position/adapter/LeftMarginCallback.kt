/*
 * Single-method interface that bind calls to hand a left margin value back to its caller.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter

interface LeftMarginCallback {
    fun setLeftMargin(leftMargin: Int)
}
