/*
 * Callback that receives the option strategy the user has selected.
 */
package com.talvidor.library.broker.talvidor.option.dialog

import com.talvidor.commonmodule.option.strategy.OptionStrategyBean

interface StrategyListener {
    fun onStrategySelected(strategy: OptionStrategyBean)
}
