/*
 * Presenter with an untyped view that registers as a model listener; its onLoadFinish body is
 * empty, so every load result it receives is ignored.
 */
package com.talvidor.library.broker.common.home.view;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class TempPresenter extends BasePresenter<Object> implements BaseModel.ModelListener {

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
    }
}
