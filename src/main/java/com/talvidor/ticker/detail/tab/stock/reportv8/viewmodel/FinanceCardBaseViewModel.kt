/*
 * Empty open subclass of AppViewModel<Int> that adds no members, so other view models can extend
 * it.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel

import com.talvidor.core.framework.model.AppViewModel

open class FinanceCardBaseViewModel :AppViewModel<Int>()
