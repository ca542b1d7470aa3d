/*
 * Builds the country rows for a region picker from the market regions held by RegionManager. Only
 * regions whose id parses to 1000 or less are kept, each as a Country-type RegionItem that carries
 * a fresh NewsRegion.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.settings;

import android.content.Context;

import com.talvidor.basicdata.RegionManager;
import com.talvidor.basicdata.course.Region2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CountrySelectAdapter;
import com.talvidor.dynamicmodule.ui.newsList.ui.region.RegionItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsRegionLoader {

    public static List<RegionItem> loadRegions(Context context) {
        List<RegionItem> mList = new ArrayList<>();
        RegionManager regionM = RegionManager.getInstance(BaseApplication.instance, BaseApplication.instance.isCnLegacy());
        List<Region2> realRegions = regionM.getAllMarketRegions();

        // An empty region list gives an empty result rather than null.
        if (!CollectionUtils.isEmpty(realRegions)) {
            int i = 0;
            int len = realRegions.size();
            while (i < len) {
                Region2 region = realRegions.get(i);
                // An id that yields the fallback 1001 fails this test like any id above 1000; for
                // example, id "6" is kept and "1002" is dropped.
                if (NumberUtils.parseInt(region.id, 1001) <= 1000) {
                    RegionItem item = new RegionItem();
                    item.mType = CountrySelectAdapter.ItemType.Country.value;
                    item.region = new NewsRegion();
                    // Stores the index in the full region list, not in mList, so skipped regions
                    // leave gaps in these positions.
                    item.region.position = i;
                    item.region.name = region.getName(context);
                    item.region.id = region.id;
                    mList.add(item);
                }
                i += 1;
            }
        }
        return mList;
    }
}
