/*
 * Contract for the BaseService that manages alerts: callers can attach an Activity and register
 * ChangeListener instances, change alerts through void methods, and query them through boolean
 * methods that return at once. The int type leads every add, remove and has call, followed by
 * userId. loadAlerts works on a batch of PortfolioTicker codes and answers only through the nested
 * FinishListener.
 */
package com.talvidor.core.framework.service.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.listeners.ChangeListener;
import com.talvidor.core.framework.service.services.listeners.OperationCallback;

import java.util.List;

/**
 * Alert operations for tickers, options and users. The int type argument picks the alert kind;
 * each add and remove call reports its result through the OperationCallback it is given.
 */
public interface AlertService extends BaseService {
    String getSymbolTitle(PortfolioGroup item);

    String getAlertTitle(PortfolioInfo info);

    View createView(Context context, int type);

    void refresh();

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);

    void attachActivity(Activity activity);

    void removeAlert(int type, String userId, String code, OperationCallback callback);

    /**
     * Takes the same parameters as the four-argument removeAlert, so the two are told apart by
     * name only.
     */
    void removeAlertByBiz(int type, String userId, String code, OperationCallback callback);

    /**
     * Drops the code argument of the other removeAlert overload.
     */
    void removeAlert(int type, String userId, OperationCallback callback);

    void addTickerAlert(int type, String userId, String tickerId, OperationCallback callback);

    void addOptionAlert(int type, String userId, String tickerId, String disSymbol, OperationCallback callback);

    /**
     * Adds exchangeCode to the parameters of addOptionAlert.
     */
    void addOptionAlertFull(int type, String userId, String tickerId, String disSymbol, String exchangeCode, OperationCallback callback);

    boolean hasAlert(int type, String userId);

    boolean hasTickerAlert(int type, String userId, String tickerId);

    boolean checkAlert(TickerQuote item);

    boolean hasAlertByBiz(int type, String userId, String orderStatus);

    void loadAlerts(Context context, List<PortfolioTicker> codes, FinishListener listener);

    public interface FinishListener {
        /**
         * Takes no arguments, so the caller learns nothing from it beyond the call itself.
         */
        void onFinish();
    }
}
