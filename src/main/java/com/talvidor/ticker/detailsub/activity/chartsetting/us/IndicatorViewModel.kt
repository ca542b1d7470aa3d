/*
 * Declares an empty view model typed on Int that adds nothing to AppViewModel.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import com.talvidor.core.framework.model.AppViewModel

class IndicatorViewModel: AppViewModel<Int>() {
}
