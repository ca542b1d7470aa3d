/*
 * Country or region calling-code entry that plugs into an indexable list by returning its name as
 * the index key.
 */
package com.talvidor.library.tradenetwork.bean;

import com.talvidor.commonmodule.views.recyclerview.index.IndexableItem;

import java.io.Serializable;

/**
 * 国家/地区区号
 */

public class CountryCode implements IndexableItem, Serializable {
    public int id;
    public String name;
    public String countryCallingCode;
    public String isoCode; // iso2 code
    public String isoCode3; // iso3 code
    public String remark;

    /**
     * Both setters are empty, so values the list pushes in are discarded and name alone drives
     * indexing.
     */
    @Override
    public void setFieldIndexBy(String value) {
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }
}
