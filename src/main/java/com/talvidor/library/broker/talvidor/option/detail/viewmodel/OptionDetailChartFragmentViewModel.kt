package com.talvidor.library.broker.talvidor.option.detail.viewmodel

import com.talvidor.core.framework.model.AppViewModel

/**
 * Page model of OptionDetailChartFragment. The page reads its data from the activity's shared
 * models (OptionDetailActivityDataViewModel, OptionDetailActivityViewModel), so it holds none
 * of its own.
 */
class OptionDetailChartFragmentViewModel : AppViewModel<Int>()
