/*
 * Static helpers that change a list of position groups in place. One copies a lone leg's market
 * value up to its group. The other drops null or crypto groups, but only when the app runs in the
 * CN region.
 */
package com.talvidor.library.broker.common.ticker.manager.chart.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class PositionListUtils {

    public static void syncMarketValues(List<PositionGroup> positionGroupList) {
        if (CollectionUtils.isEmpty(positionGroupList)) {
            return;
        }
        for (PositionGroup positionGroup : positionGroupList) {
            if (positionGroup == null || CollectionUtils.isEmpty(positionGroup.positions)) {
                continue;
            }
            // Only single-leg groups are synced, so groups with several legs keep their own market
            // value.
            if (positionGroup.positions.size() != 1) {
                continue;
            }

            OptionPosition optionPosition = positionGroup.positions.get(0);
            if (optionPosition == null) {
                continue;
            }
            // TextUtils.equals counts two nulls as equal and skips them. Otherwise the group's
            // value is overwritten, even with a null leg value.
            if (TextUtils.equals(positionGroup.marketValue, optionPosition.marketValue)) {
                continue;
            }
            positionGroup.marketValue = optionPosition.marketValue;
        }
    }

    // Removes null entries and crypto positions
    public static void removeCryptoPositions(List<PositionGroup> positionGroupList) {
        // Outside the CN region the list is left untouched, so null entries stay too.
        if (!BaseApplication.instance.isCnRegion()) {
            return;
        }
        if (CollectionUtils.isEmpty(positionGroupList)) {
            return;
        }
        // Removing through the iterator keeps the loop valid while the list shrinks. The
        // case-insensitive match also drops a "CRYPTO" group.
        Iterator<PositionGroup> iterator = positionGroupList.iterator();
        while (iterator.hasNext()) {
            PositionGroup item = iterator.next();
            if (item == null) {
                iterator.remove();
            } else if (!"crypto".equalsIgnoreCase(item.comboTickerType)) {
            } else {
                iterator.remove();
            }
        }
    }
}
