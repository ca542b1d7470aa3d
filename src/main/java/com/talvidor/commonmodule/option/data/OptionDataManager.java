package com.talvidor.commonmodule.option.data;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;

import java.util.List;

/**
 * The app-wide cache of option contract quotes, shared by the chain, the strategy chart and the
 * order screens, so a contract loaded by one screen is already filled on the next. Cleared when
 * the main screen goes away.
 */
public class OptionDataManager extends TickerOptionCache {

    private static final OptionDataManager INSTANCE = new OptionDataManager();

    private OptionDataManager() {
        super("global");
    }

    public static OptionDataManager getInstance() {
        return INSTANCE;
    }

    public void updateOption(TickerOptionBean bean) {
        updateBean(bean);
    }

    /**
     * Stores the contracts of the option legs; stock legs and legs without a contract are skipped.
     */
    public void cacheLegs(List<OptionLeg> legs) {
        if (legs == null) {
            return;
        }
        for (OptionLeg leg : legs) {
            if (leg != null && !leg.isStock()) {
                updateBean(leg.getTickerOptionBean());
            }
        }
    }

    public void clear() {
        beans.clear();
    }
}
