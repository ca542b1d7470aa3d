/*
 * A positioned feed entry that carries one FAQ detail bean in a public field and is created with
 * the fixed view type 114.
 */
package com.talvidor.dynamicmodule.community.faq.feed;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FaqDetailBean;
import com.talvidor.commonmodule.position.model.PositionItem;

public class HotFaqFeedItem extends PositionItem {
    public FaqDetailBean mHotFaqBean;

    public HotFaqFeedItem() {
        this.viewType = 114;
    }
}
