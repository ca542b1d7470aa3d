/*
 * Abstract presenter base bound to TickerTradeV7View that listens for model load results and
 * declares no members of its own.
 */
package com.talvidor.library.broker.talvidor.profit.presenter.base;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public abstract class BaseTickerTradePresenterV7 extends BasePresenter<TickerTradeV7View> implements BaseModel.ModelListener {
}
