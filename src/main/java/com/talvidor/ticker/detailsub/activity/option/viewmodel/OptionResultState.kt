/*
 * Outcome of an option list load: either the received items, or Empty with no data.
 */
package com.talvidor.ticker.detailsub.activity.option.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.OptionResultBeanItem

sealed class OptionResultState {
    class Loaded(val data: List<OptionResultBeanItem>) : OptionResultState()
    object Empty : OptionResultState()
}
