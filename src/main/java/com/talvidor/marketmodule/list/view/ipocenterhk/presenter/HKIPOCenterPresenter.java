package com.talvidor.marketmodule.list.view.ipocenterhk.presenter;

import com.talvidor.core.framework.baseui.presenter.BasePresenter;

/**
 * Presenter of the HK IPO center page. The page's data is loaded by the presenters of its tab
 * pages, so this one only carries the page's view.
 */
public class HKIPOCenterPresenter extends BasePresenter<Object> {
}
