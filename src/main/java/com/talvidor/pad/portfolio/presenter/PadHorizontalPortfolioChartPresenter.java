/*
 * Pad version of the horizontal portfolio list presenter, used to drive a chart. It reports no
 * header rows, and its load-start, page-reset, page-empty and data-loaded callbacks are empty. The
 * only reaction to a load is the chart refresh in onLoadFinish.
 */
package com.talvidor.pad.portfolio.presenter;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.portfoliosmodule.list.presenter.HorizontalPortfolioPresenter;

import java.util.List;

public class PadHorizontalPortfolioChartPresenter extends HorizontalPortfolioPresenter {

    public PadHorizontalPortfolioChartPresenter(int mPageFrom) {
        super(mPageFrom);
    }

    @Override
    public int getHeaderCount() {
        // With zero headers, positions map straight to data rows.
        return 0;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
       // getView() can be null here, and the chart is told to update whatever the outcome, since
       // no argument is checked.
       if(null != getView()) {
           getView().onChartDataLoaded();
       }
    }

    @Override
    protected void onPageReset() {

    }

    @Override
    public void onPageEmpty() {

    }

    @Override
    public void onDataLoaded(List<PortfolioTicker> datas, int firstLoadLimit) {

    }
}
