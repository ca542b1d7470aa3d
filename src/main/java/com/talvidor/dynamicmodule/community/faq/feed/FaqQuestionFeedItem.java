/*
 * List section of hot FAQ items, keyed by the given string, with the fixed view type 113.
 */
package com.talvidor.dynamicmodule.community.faq.feed;

import com.talvidor.dynamicmodule.community.model.ListSection;

public class FaqQuestionFeedItem extends ListSection<HotFaqFeedItem> {
    public FaqQuestionFeedItem(String key) {
        super(key);
        this.viewType = 113;
    }
}
