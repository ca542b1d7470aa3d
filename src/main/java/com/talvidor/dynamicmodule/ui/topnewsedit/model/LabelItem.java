package com.talvidor.dynamicmodule.ui.topnewsedit.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewsLabelBean;

/**
 * One news label, in the selected part of the list or in the part still to add.
 */
public class LabelItem extends NewsLabelItem {
    public NewsLabelBean newsLabelBean;

    public LabelItem(NewsLabelBean newsLabelBean, boolean isSelect) {
        this.newsLabelBean = newsLabelBean;
        this.viewType = isSelect ? TYPE_SELECTED_NEWS_LABEL : TYPE_UNSELECT_NEWS_LABEL;
    }
}
