/*
 * Empty abstract base placing profit and loss repositories under BaseRepository.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.core.framework.baseui.activity.kotlin.BaseRepository

abstract class ProfitLossBaseRepository : BaseRepository()
