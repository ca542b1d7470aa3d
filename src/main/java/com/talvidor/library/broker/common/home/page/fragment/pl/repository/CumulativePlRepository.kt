/*
 * Declares the suspend contract for loading cumulative profit and loss of a securities account
 * over optional dates, with a nullable result.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.core.framework.baseui.activity.kotlin.BaseRepository
import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.AccountProfitBean

abstract class CumulativePlRepository : BaseRepository() {
    abstract suspend fun loadCumulativePl(secAccountId: Long, accountNumber: String?, startDate: String?, endDate: String?): AccountProfitBean?
}
