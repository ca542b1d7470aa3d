/*
 * Extends the shared option order view model with a nullable option index that callers may set and
 * that starts as null.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel

open class BasePlaceOptionOrderFragmentViewModel(optionStrategyAsyncViewModel: OptionStrategyAsyncViewModel) : BasePlaceOptionOrderViewModel(optionStrategyAsyncViewModel) {
    var optionIndex: Int? = null
}
