/*
 * Result of loading period statistics: Success pairs a key string with a possibly null list of
 * PeriodStatisticsInfo, and Failed carries the ErrorInfo.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.vm

import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorInfo
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import java.io.Serializable

sealed class KeyedDataState : Serializable {
    class Success(
        val key: String,
        val data: List<PeriodStatisticsInfo>?,
    ) : KeyedDataState()

    class Failed(
        val error: ErrorInfo
    ) : KeyedDataState()
}
