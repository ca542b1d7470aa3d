/*
 * Carries the six top-option detail values between screens as string extras. getIntentFrom writes
 * each non-null value under its key, and bind reads the same keys back into a TopOptionParam, so a
 * value left null on the way out keeps the param's default on the way in.
 */
package com.talvidor.marketmodule.list.view.topoption.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Puts the top-option detail parameters into an intent and reads them back into a TopOptionParam:
 * the region, the selected tab (exchangeCode), the card's group id (sectorCode) and type
 * (rankType), its name (sortField) and whether the full list is shown.
 */
public final class MarketTopOptionParamLauncher {
    /**
     * Each key is used by both getIntentFrom and bind, so renaming it on one side only breaks the
     * round trip.
     */
    public static final String REGION_ID_INTENT_KEY = "regionId";
    public static final String EXCHANGE_CODE_INTENT_KEY = "exchangeCode";
    public static final String SECTOR_CODE_INTENT_KEY = "sectorCode";
    public static final String RANK_TYPE_INTENT_KEY = "rankType";
    public static final String SORT_FIELD_INTENT_KEY = "sortField";
    public static final String FULL_LIST_INTENT_KEY = "fullList";

    /**
     * Absent or null values leave the defaults of the param.
     */
    public static void bind(TopOptionParam target, Bundle bundle) {
        // A null target or bundle makes bind a no-op.
        if (target == null || bundle == null) {
            return;
        }
        // getString gives null both for a missing key and for a non-string value under it, so
        // either case keeps the default.
        if (bundle.getString(REGION_ID_INTENT_KEY) != null) {
            target.setRegionId(bundle.getString(REGION_ID_INTENT_KEY));
        }
        if (bundle.getString(EXCHANGE_CODE_INTENT_KEY) != null) {
            target.setExchangeCode(bundle.getString(EXCHANGE_CODE_INTENT_KEY));
        }
        if (bundle.getString(SECTOR_CODE_INTENT_KEY) != null) {
            target.setSectorCode(bundle.getString(SECTOR_CODE_INTENT_KEY));
        }
        if (bundle.getString(RANK_TYPE_INTENT_KEY) != null) {
            target.setRankType(bundle.getString(RANK_TYPE_INTENT_KEY));
        }
        if (bundle.getString(SORT_FIELD_INTENT_KEY) != null) {
            target.setSortField(bundle.getString(SORT_FIELD_INTENT_KEY));
        }
        if (bundle.getString(FULL_LIST_INTENT_KEY) != null) {
            // fullList travels as a string and is handed to the param unparsed.
            target.setFullList(bundle.getString(FULL_LIST_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, Class<?> target, String regionId, String exchangeCode,
            String sectorCode, String rankType, String sortField, String fullList) {
        // Only non-null arguments are put, so the intent has no extra for the others and bind
        // leaves those fields alone.
        Intent intent = new Intent(context, target);
        if (regionId != null) {
            intent.putExtra(REGION_ID_INTENT_KEY, regionId);
        }
        if (exchangeCode != null) {
            intent.putExtra(EXCHANGE_CODE_INTENT_KEY, exchangeCode);
        }
        if (sectorCode != null) {
            intent.putExtra(SECTOR_CODE_INTENT_KEY, sectorCode);
        }
        if (rankType != null) {
            intent.putExtra(RANK_TYPE_INTENT_KEY, rankType);
        }
        if (sortField != null) {
            intent.putExtra(SORT_FIELD_INTENT_KEY, sortField);
        }
        if (fullList != null) {
            intent.putExtra(FULL_LIST_INTENT_KEY, fullList);
        }
        return intent;
    }
}
