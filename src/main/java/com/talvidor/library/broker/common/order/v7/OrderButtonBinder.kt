/*
 * Wires a SubmitButton in one call: each click is passed on to the given lambda, and the button's
 * style is set from the order action string.
 */
package com.talvidor.library.broker.common.order.v7

import android.view.View

import com.talvidor.commonmodule.widget.shadow.SubmitButton

object OrderButtonBinder {
    /**
     * 绑定委托按钮的点击事件和样式
     *
     * @param orderAction 委托动作
     */
    fun bindSubmitButton(nextBtn: SubmitButton, orderAction: String?, clickListener: (View) -> Unit) = nextBtn.run {
        setOnClickListener { clickListener(it) }
        setOrderActionStyle(orderAction)
    }
}
