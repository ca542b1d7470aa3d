package com.talvidor.commonmodule.position.model;

/**
 * A section title row (ItemCommonTitleView); with hasMore it shows the more arrow and a tap opens
 * jumpUrl.
 */
public class TitleData extends PositionItem {
    public String title;
    public boolean hasMore;
    public String jumpUrl;
}
