/*
 * Keeps, as a lazily created singleton, the broker ids allowed for the app's current region. The
 * list is filled in the constructor and filled again on every region change, because the
 * constructor registers the instance with RegionManager. isBrokerIdSupported checks an id against
 * that list.
 */
package com.talvidor.library.trade.mananger.account;

import com.talvidor.commonmodule.region.Region2;
import com.talvidor.commonmodule.region.RegionChangeListener;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;

/**
 * 通过Region判断关联的broker Id
 */
public class BrokerIdsByRegion implements RegionChangeListener {
    // 对应地区的Broker Id
    private ArrayList<Integer> brokerIds = new ArrayList<>();

    private static BrokerIdsByRegion instance = null;

    private BrokerIdsByRegion() {
        loadBrokerIds();
        RegionManager.getInstance().registerListener(this);
    }

    public static synchronized BrokerIdsByRegion getInstance() {
        if (instance == null) {
            instance = new BrokerIdsByRegion();
        }
        return instance;
    }

    @Override
    public void onRegionChanged(Region2 oldRegion, Region2 newRegion) {
        loadBrokerIds();
    }

    /**
     * Rebuilds brokerIds from BaseApplication's region string. An empty region returns before
     * clear(), so the previous list stays; a region matching no case leaves the list empty.
     * Example: "hk" gives [9], and "au" or "za" gives [13].
     */
    private void loadBrokerIds() {
        String curRegion = BaseApplication.instance.getRegion();

        if (CollectionUtils.isEmpty(curRegion)) {
            return;
        }

        brokerIds.clear();
        switch (curRegion) {
            case "cn":
            case "global":
                brokerIds.add(8);
                brokerIds.add(80);
                brokerIds.add(9);
                brokerIds.add(11);
                brokerIds.add(88);
                break;
            case "hk":
                brokerIds.add(9);
                break;
            case "jp":
                brokerIds.add(12);
                brokerIds.add(120001);
                brokerIds.add(120002);
                break;
            case "au":
            case "za":
                brokerIds.add(13);
                break;
            case "sg":
                // For sg the result depends on the cross-package flag at load time; a later change
                // to that flag alone does not reload the list, only a region change does.
                if (RegionManager.getInstance().isUsCrossPackageUser()) {
                    brokerIds.add(8);
                    brokerIds.add(80);
                    brokerIds.add(11);
                    brokerIds.add(88);
                } else {
                    brokerIds.add(6);
                }
                break;
        }

    }

    /**
     * 判断是否在当前地区BrokerId列表中
     */
    public boolean isBrokerIdSupported(int brokerId) {
        // Group-13 ids pass in AU or ZA regions even when they are not in the list. Every other id
        // needs an exact match, e.g. in hk isBrokerIdSupported(8) is false.
        if (TradeHelper.isBrokerGroup13Id(brokerId) && BaseApplication.instance.isAuOrZaRegion()) {
            return true;
        }
        return brokerIds.contains(brokerId);
    }

}
