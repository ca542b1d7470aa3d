/*
 * Picks a usable region id from three candidate strings, trying mcc0 first, then mcc, then IP, and
 * caches the first one whose parsed value is nonzero.
 */
package com.talvidor.commonmodule.networkinterface.fmstockapi.beans;

import com.talvidor.commonmodule.utils.NumberUtils;

import java.io.Serializable;

public class UserRegionInfo implements Serializable {

    public String mccRegionId;//MCC(通讯)获取的地区
    public String mcc0RegionId;//MCC0(通讯)获取的地区
    public String ipRegionId;//IP获取的地区


    public static final int INVALID_INDEX = 0;
    private int mFastRegionId = 0;


    public int getValidRegionId() {
        // Zero also means "not yet computed", so when no source yields a nonzero value the lookup
        // runs again on every call.
        if (mFastRegionId == INVALID_INDEX) {
            mFastRegionId = getValidInt(INVALID_INDEX, mcc0RegionId, mccRegionId, ipRegionId);
        }
        return mFastRegionId;
    }

    // 返回第一个能解析为有效值的地区id
    private int getValidInt(int defValue, String... strs) {
        int result;
        for (String str : strs) {
            result = NumberUtils.toInt(str, defValue);
            // A value equal to the default is skipped: if mcc0 gives 0 and mcc gives 44, the
            // method returns 44.
            if (result != defValue) {
                return result;
            }
        }
        return defValue;
    }
}
