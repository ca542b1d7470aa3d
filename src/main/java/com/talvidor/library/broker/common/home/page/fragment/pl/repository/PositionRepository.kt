/*
 * Declares two suspend loaders for period statistics, one taking optional start and end dates and
 * one taking an optional account number, each returning a nullable list.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.core.framework.baseui.activity.kotlin.BaseRepository
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo

abstract class PositionRepository : BaseRepository() {
    abstract suspend fun loadPositions(secAccountId: Long, startDate: String?, endDate: String?): List<PeriodStatisticsInfo>?
    abstract suspend fun loadPositions(secAccountId: Long, accountNumber: String?): List<PeriodStatisticsInfo>?
}
