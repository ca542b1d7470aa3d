/*
 * Base for views that show option trade data held by an OptionTradeManager and redraw when the
 * manager signals a change. setOptionTradeManager stores the manager, records the current main
 * option ticker id and subscribes to that id and to two named events. onTickerEvent checks the
 * event string to decide what to do. It either pulls the main ticker's TickerOptionBean and passes
 * it to the subclass's setData, or it moves the view to a new main id. setOptionTradeManager must
 * be called before any event arrives, because the first branch uses the manager without a null
 * check.
 */
package com.talvidor.library.broker.talvidor.option.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.library.broker.talvidor.option.manager.OptionTradeListener;
import com.talvidor.library.broker.talvidor.option.cache.OptionTradeManager;

public abstract class BaseOptionTradeDataView extends LinearLayout implements OptionTradeListener {
    protected String mainTickerId;
    protected OptionTradeManager optionTradeManager;

    public BaseOptionTradeDataView(Context context) {
        super(context);
    }

    public BaseOptionTradeDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseOptionTradeDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOptionTradeManager(OptionTradeManager optionTradeManager) {
        this.optionTradeManager = optionTradeManager;
        // The id is cached here so that later events can be matched against it, without asking the
        // manager on every event.
        mainTickerId = optionTradeManager.getMainOptionTickerId();
        optionTradeManager.registerListener(optionTradeManager.getMainOptionTickerId(), this);
        optionTradeManager.registerListener("code_main_option_id_changed", this);
        optionTradeManager.registerListener("code_mainmodel_loadfinish", this);
    }

    public abstract void setData(TickerOptionBean tickerOptionBean);

    @Override
    public void onTickerEvent(String tickerId) {
        if (tickerId.equals(mainTickerId)) {
            try {
                // The cast assumes the manager stores a TickerOptionBean under this id. A wrong
                // type, or any failure inside setData, is caught and printed, so one bad event
                // does not crash the view.
                TickerOptionBean bean = (TickerOptionBean) optionTradeManager.getDataByKey(mainTickerId);
                setData(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tickerId.equals("code_mainmodel_loadfinish")) {
            //仅当当前id仍是主期权id时刷新
            if (optionTradeManager != null && TextUtils.equals(mainTickerId, optionTradeManager.getMainOptionTickerId())) {
                // A load-finish that arrives after the manager's main id has changed, but before
                // the change event reaches this view, is ignored because mainTickerId still holds
                // the old id.
                try {
                    TickerOptionBean bean = (TickerOptionBean) optionTradeManager.getDataByKey(mainTickerId);
                    setData(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (tickerId.equals("code_main_option_id_changed")) {
            // The view follows the new main id and subscribes to it. Nothing here unregisters the
            // previous id, but its events no longer match any branch and are ignored.
            mainTickerId = optionTradeManager.getMainOptionTickerId();
            optionTradeManager.registerListener(mainTickerId, this);
        }
    }
}
