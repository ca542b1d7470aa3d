/*
 * Loads tickers through GetTickerInfoModel and passes the result to a TickerImportView. The
 * constructor registers the presenter as the model's listener, so loadTickers starts a load whose
 * outcome arrives later in onLoadFinish. onLoadFinish reads the model's tickers and sends them to
 * the view, or reports the error.
 */
package org.quadarix.stocks.splash;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerBase;

import java.util.List;

import org.quadarix.stocks.splash.api.ApiHolder;
import org.quadarix.stocks.splash.model.GetTickerInfoModel;

public class XiaomiImportPresenter extends BasePresenter<XiaomiImportPresenter.TickerImportView> implements BaseModel.ModelListener{

    GetTickerInfoModel tickerInfoModel;

    public XiaomiImportPresenter() {
        this.tickerInfoModel = new GetTickerInfoModel(ApiHolder.getInstance().getApi());
        this.tickerInfoModel.register(this);
    }

    public void loadTickers(){
        tickerInfoModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        TickerImportView view = getView();
        // A result that arrives after the view has gone is dropped without any error.
        if(view == null){
            return;
        }
        // errorCode 1 shows the loaded tickers, -5 calls showNetworkError, and any other code passes
        // msg to onSchemeNavigate.
        if(errorCode == 1){
            view.showTickers(tickerInfoModel.getTickers());
        }else if (errorCode == -5){
            view.showNetworkError();
        }else{
            view.onSchemeNavigate(msg);
        }
    }


    public interface TickerImportView extends ActivityCallbacks {
        void showTickers(List<TickerBase> tickers);

        void showNetworkError();
    }
}
