/*
 * A view model for the two-pane screener that holds no state.
 */
package com.talvidor.pad.market.screener

import com.talvidor.core.framework.model.AppViewModel

class PadScreenerViewModel :AppViewModel<Unit>(){

}
