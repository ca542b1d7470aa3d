/*
 * Links the expiry settings view to one get model and one set model, each chosen in the
 * constructor by the trade-password domain migration AB flag. loadExpireTime fetches the options
 * and the current choice, and loadCallback hands them to the view on success. saveExpireTime turns
 * the picked index into milliseconds with the get model's list and submits it. submitCallback then
 * shows the new index or the error message.
 */
package com.talvidor.library.trade.setting.expire;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

import java.util.List;

public class TradePwdExpireTimeSettingPresenter extends BasePresenter<TradePwdExpireTimeSettingPresenter.ExpireTimeView> {

    public BaseGetPwdExpireTimeModel<?> getModel;
    public BaseSetPwdExpireTimeModel<?> setModel;

    /**
     * A failed load leaves the view unchanged, and a detached (null) view is skipped.
     */
    private BaseModel.ModelListener loadCallback = new BaseModel.ModelListener() {

        @Override
        public void onLoadFinish(BaseModel model, int statusCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
            ExpireTimeView view = getView();
            if (view == null) {
                return;
            }
            if (statusCode == 1) {
                view.showExpireOptions(getModel.getExpireLabels(), getModel.getSelectedIndex());
            }
        }
    };

    /**
     * For a zero choice the set model reports success before sending its request, so this fires at
     * once with statusCode 1.
     */
    private BaseModel.ModelListener submitCallback = new BaseModel.ModelListener() {

        @Override
        public void onLoadFinish(BaseModel model, int statusCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
            ExpireTimeView view = getView();
            if (view == null) {
                return;
            }
            if (statusCode == 1) {
                view.showSelectedIndex(setModel.getSelectedIndex());
            } else {
                view.showError(msg);
            }
        }
    };

    public TradePwdExpireTimeSettingPresenter() {
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()){
            getModel = new UserGetPwdExpireTimeModel();
        }else {
            getModel = new GetPwdExpireTimeModel();
        }
        getModel.register(loadCallback);
        if(ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()){
            setModel = new UserSetPwdExpireTimeModel();
        }else {
            setModel = new SetPwdExpireTimeModel();
        }
        setModel.register(submitCallback);
    }

    public interface ExpireTimeView extends ActivityCallbacks {
        void showExpireOptions(List<String> expireOptions, int defaultIndex);

        void showSelectedIndex(int selectedIndex);

        void showError(String msg);
    }

    public void loadExpireTime() {
        getModel.load();
    }

    /**
     * The index must refer to the getModel list the view was given, because getExpireTime maps it.
     * An unknown index is saved as 30 minutes, while setModel still records the raw index.
     */
    public void saveExpireTime(int index) {
        setModel.select(index, getModel.getExpireTime(index));
        setModel.load();
    }

    public List<String> getExpireLabels() {
        return getModel.getExpireLabels();
    }

    public int getSelectedIndex() {
        return getModel.getSelectedIndex();
    }
}
