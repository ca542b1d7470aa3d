/*
 * Function object that inflates the overview card binding with the given OverViewCardTradeLayout
 * as parent, producing a new binding on each invocation.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

import android.content.Context
import android.view.LayoutInflater
import com.talvidor.library.trade.databinding.LayoutOverViewCardBinding

/**
 * 创建概览卡 binding
 */
internal class CardBindingFactory(private val context: Context, private val layout: OverViewCardTradeLayout) :
    (() -> LayoutOverViewCardBinding) {
    override fun invoke(): LayoutOverViewCardBinding {
        return LayoutOverViewCardBinding.inflate(LayoutInflater.from(context), layout)
    }
}
