/*
 * Abstract base that only fixes the view-pager fragment's presenter type to an
 * AbstractMarketBasePresenter subtype.
 */
package com.talvidor.marketmodule.list.fragment;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.marketmodule.list.presenter.AbstractMarketBasePresenter;

public abstract class MarketBaseFragment<T extends AbstractMarketBasePresenter> extends BaseViewPagerVisibleFragment<T> {
}
