/*
 * Receives banner items for one ad key, always called on the main thread by BannerDataNotifier.
 */
package com.talvidor.library.trade.mananger.banner;

import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem;

import java.util.ArrayList;

/**
 * 广告数据变更监听器
 */
public interface BannerDataListener {
    void onBannerDataChanged(String key, ArrayList<TradeAdSenseItem> adSenseItems);
}
