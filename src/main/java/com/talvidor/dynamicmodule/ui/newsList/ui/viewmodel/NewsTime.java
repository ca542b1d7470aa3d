package com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One flash-news row: its time and text, with a day header (pubHeaderDate) on the first row of a
 * day.
 */
public class NewsTime extends ListItem {
    public boolean timeShowFlag;
    public boolean showTopLine = true;
    public String pubHeaderDate;
    public String pubDate;
    public String content;
}
