package com.talvidor.ticker.detail.tab.stock.announce.viewmodel;

import java.util.List;

/**
 * The head of the announcements list: the latest dividend and split, extra information and the
 * announcement types to filter by. Each part is null when there is none.
 */
public class AnnounceHeaderModel {
    public DividendItem dividend;
    public SplitItem split;
    public Object extra;
    public List<?> announcementTypes;
}
