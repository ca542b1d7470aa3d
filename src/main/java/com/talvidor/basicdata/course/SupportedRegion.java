/*
 * Region2 subtype built from integer ids that also carries a belong id and a list of region ids it
 * accepts; isRegionSupport tests membership, and an empty list counts as no restriction.
 */
package com.talvidor.basicdata.course;

import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupportedRegion extends Region2 {

    public static final int CHINA_CONCEPT_STOCK_REGION_ID = 1001;
    public static final int CHINA_HONGKONG_STOCK_CONNECT_REGION_ID = 1002;

    public final List<Integer> mSupportRegionList = new ArrayList<>();
    public int belongId;

    /**
     * This form limits support to belongId alone; for example, new SupportedRegion(1001, 1)
     * accepts only region 1.
     */
    public SupportedRegion(int id, int belongId) {
        this.id = String.valueOf(id);
        this.belongId = belongId;

        mSupportRegionList.add(belongId);
    }

    /**
     * Here the list comes only from supportRegion, not from belongId; with no varargs it stays
     * empty, and isRegionSupport then accepts every region.
     */
    public SupportedRegion(int id, int belongId, Integer... supportRegion) {
        this.id = String.valueOf(id);
        this.belongId = belongId;

        mSupportRegionList.addAll(Arrays.asList(supportRegion));
    }

    public boolean isRegionSupport(int regionId) {
        // no restriction list means every region is supported
        if (CollectionUtils.isEmpty(mSupportRegionList)) {
            return true;
        }

        return mSupportRegionList.contains(regionId);
    }

    /**
     * Compares the id as text with "1001" and "1002", so a null or any other id gives false.
     */
    public static boolean isSpecialRegion(String regionId) {
        return String.valueOf(CHINA_CONCEPT_STOCK_REGION_ID).equals(regionId)
                || String.valueOf(CHINA_HONGKONG_STOCK_CONNECT_REGION_ID).equals(regionId);
    }
}
