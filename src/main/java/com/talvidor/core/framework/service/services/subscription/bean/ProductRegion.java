/*
 * An immutable value: the constructor sets four strings once and plain getters read them back,
 * with no check for null or empty values.
 */
package com.talvidor.core.framework.service.services.subscription.bean;

/**
 * A market data product group of a region, as the subscription list shows it.
 */
public class ProductRegion {
    private final String groupUuid;
    private final String title;
    private final String icon;
    /**
     * Kept as the text it was given, unlike the int currentDataLevel of DataLevelBean.
     */
    private final String dataLevel;

    public ProductRegion(String groupUuid, String title, String icon, String dataLevel) {
        this.groupUuid = groupUuid;
        this.title = title;
        this.icon = icon;
        this.dataLevel = dataLevel;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDataLevel() {
        return dataLevel;
    }
}
