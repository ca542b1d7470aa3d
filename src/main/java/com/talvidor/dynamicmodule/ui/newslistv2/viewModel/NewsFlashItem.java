package com.talvidor.dynamicmodule.ui.newslistv2.viewModel;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;

/**
 * Row of the flash list. timeShowFlag marks the first item of each timeFlag group.
 */
public class NewsFlashItem extends ListItem implements Serializable {

    public String id;
    public String title;
    public String summary;
    public String sourceName;
    public String collectSource;
    public int siteType;
    public String newsTime;
    public String shareTime;
    public boolean showTopLine;
    public boolean timeShowFlag;
    public int timeFlag;
    public String pubHeaderDate;
}
