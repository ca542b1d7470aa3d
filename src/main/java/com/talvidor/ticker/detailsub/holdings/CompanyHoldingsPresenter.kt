package com.talvidor.ticker.detailsub.holdings

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.core.framework.baseui.presenter.BasePresenter

/**
 * The holdings page's presenter. The page only hosts its three tab pages, which load their own
 * data, so it has no work of its own.
 */
class CompanyHoldingsPresenter : BasePresenter<ActivityCallbacks>()
