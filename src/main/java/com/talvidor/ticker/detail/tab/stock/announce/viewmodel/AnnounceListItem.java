package com.talvidor.ticker.detail.tab.stock.announce.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * A row of the announcements list: the header (viewType 300) with its model, or one announcement
 * (viewType 200).
 */
public class AnnounceListItem extends ListItem {
    public AnnounceHeaderModel headerViewModel;
    public ListItem announcementsBean;
}
