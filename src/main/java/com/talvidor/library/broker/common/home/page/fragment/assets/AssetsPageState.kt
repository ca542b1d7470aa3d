package com.talvidor.library.broker.common.home.page.fragment.assets

import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorInfo
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean

/**
 * What the assets page of an account shows: its loaded assets, nothing (no positions), or the
 * error of the last load.
 */
sealed class AssetsPageState {
    class Success(val bean: AssetsTradeHomeBean) : AssetsPageState()
    object Empty : AssetsPageState()
    class Error(val error: ErrorInfo) : AssetsPageState()
}
