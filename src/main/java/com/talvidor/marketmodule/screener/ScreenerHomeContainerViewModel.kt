/*
 * Empty view model typed on Any that serves as the container fragment's view model type.
 */
package com.talvidor.marketmodule.screener

import com.talvidor.core.framework.model.AppViewModel

class ScreenerHomeContainerViewModel : AppViewModel<Any>()
