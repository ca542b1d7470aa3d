package com.talvidor.ticker.detailsub.view.option;

import com.talvidor.ticker.detailsub.model.option.OptionQuoteSnapshot;

/**
 * Contract for a view that shows strategy data: a tag slot that stores the cache key, and a
 * bindData call that receives the finished snapshot.
 */
public interface OptionStrategyView {
    public void setTagValue(int resId, String tagValue);
    public String getTagValue(int resId);
    void bindData(OptionQuoteSnapshot optionStrategyData);
}
