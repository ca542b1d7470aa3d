/*
 * Adds no members to BasePlaceOptionOrderFragmentViewModel; it only gives the big-button view its
 * own type.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel

class PlaceOptionOrderBigButtonViewModel(optionStrategyAsyncViewModel: OptionStrategyAsyncViewModel) :
    BasePlaceOptionOrderFragmentViewModel(optionStrategyAsyncViewModel) {
}
