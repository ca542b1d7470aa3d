/*
 * A background task that turns a named option strategy and its legs into a quote snapshot for a
 * strategy row. The constructor tags the view with a key derived from the legs and starts the
 * snapshot with that key. doInBackground rebuilds the strategy and fills its change types and
 * display columns. onPostExecute binds the snapshot only if the view still carries the same key,
 * so a recycled view is not given data loaded for other legs.
 */
package com.talvidor.ticker.detailsub.view.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.core.framework.task.BackgroundTask;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;
import com.talvidor.ticker.detailsub.activity.option.table.OptionFieldFiller;
import com.talvidor.ticker.detailsub.model.option.OptionQuoteSnapshot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OptionStrategyLoader extends BackgroundTask {

    /**
     * The reference is weak so that a pending task does not keep the view alive; a collected view
     * makes onDataLoaded return without binding.
     */
    WeakReference<OptionStrategyView> viewRef;
    List<OptionLeg> optionLegs;
    String strategyName;
    String expireDate;

    private OptionQuoteSnapshot strategyData;

    public OptionStrategyLoader(OptionStrategyView view, String strategyName, String expireDate,
                                List<OptionLeg> optionLegList) {
        this.strategyName = strategyName;
        this.expireDate = expireDate;
        this.optionLegs = optionLegList;

        this.viewRef = new WeakReference<>(view);
        String key = TickerOptionBeanUtils.getKey(optionLegList);
        // The view is tagged here, before loading starts, so a later loader for other legs
        // overwrites the tag and this loader's result is then dropped in onDataLoaded.
        view.setTagValue(R.id.view_cache_id, key);

        strategyData = new OptionQuoteSnapshot();
        strategyData.setKey(key);
        strategyData.setOptionLegList(optionLegList);
        strategyData.setStrategy(strategyName);
    }

    @Override
    public Object doInBackground() {
        return buildStrategyData();
    }

    @Override
    public void onPostExecute(Object data) {
        onDataLoaded((OptionQuoteSnapshot) data);
    }

    /**
     * This runs on the background thread through doInBackground. The result of getStrategyByName
     * is used directly, so the strategy name must resolve to a registered strategy.
     */
    public OptionQuoteSnapshot buildStrategyData() {
        OptionStrategyBean optionStrategyBean = OptionStrategyManager.getStrategyByName(strategyName)
                .rebuildStrategy(optionLegs, expireDate);
        // The change and change ratio are reduced to colour change types here, so the view does
        // not have to derive colours itself.
        strategyData.setChangeType(ColorUtils.getChangeType(optionStrategyBean.getChange()));
        strategyData.setChangeRatioType(ColorUtils.getChangeType(optionStrategyBean.getChangeRatio()));
        fillColumns(optionStrategyBean, strategyData, expireDate);
        return strategyData;
    }

    public void onDataLoaded(OptionQuoteSnapshot data) {
        OptionStrategyView view = viewRef.get();
        if (view == null) {
            return;
        }
        // Only bind when the view still shows the same legs it was loaded for
        String cache = view.getTagValue(R.id.view_cache_id);
        // TextUtils.equals treats two nulls as equal, and it does not throw when the tag is unset.
        if (TextUtils.equals(cache, data.getKey())) {
            view.bindData(data);
        }
    }

    public void fillColumns(OptionStrategyBean optionStrategyBean, OptionQuoteSnapshot optionQuoteSnapshot, String expireDate) {
        optionQuoteSnapshot.setDirection(optionStrategyBean.getDirection());
        OptionSettingManager settingManager = OptionSettingManager.getInstance();
        List<String> fields;
        // The list layout shows its configured list fields followed by the four ask and bid
        // columns. The field lists are copied into new lists, so adding these columns never
        // changes the lists held by the setting manager.
        if ("list".equals(settingManager.getLayoutType())) {
            fields = new ArrayList<>(settingManager.getListFields());
            fields.add("Ask");
            fields.add("AskSize");
            fields.add("Bid");
            fields.add("BidSize");
        } else {
            fields = new ArrayList<>(settingManager.getSelectedFields());
        }
        OptionFieldFiller.fillFields(fields, optionQuoteSnapshot, optionStrategyBean, expireDate);
    }
}
