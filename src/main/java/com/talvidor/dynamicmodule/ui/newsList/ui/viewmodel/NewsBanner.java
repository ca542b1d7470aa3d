package com.talvidor.dynamicmodule.ui.newsList.ui.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner row of the news list; it holds the pages, each a BannerNewsItem.
 */
public class NewsBanner extends ListItem {
    private List<ListItem> bannerNewsViewModels = new ArrayList<>();

    public List<ListItem> getBannerNewsViewModels() {
        return bannerNewsViewModels;
    }

    public void setBannerNewsViewModels(List<ListItem> bannerNewsViewModels) {
        this.bannerNewsViewModels = bannerNewsViewModels;
    }
}
