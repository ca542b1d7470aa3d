/*
 * A list entry of view type 106 that holds child items of view type 107, each wrapping one
 * HotLiveBean.
 */
package com.talvidor.dynamicmodule.community.idea.viewmodel;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotLiveBean;
import com.talvidor.commonmodule.position.model.PositionItem;

import java.util.ArrayList;
import java.util.List;

public class IdeaHotLiveListViewModel extends PositionItem {
    /**
     * Created empty by the constructor; the reference is final, but the list itself stays mutable.
     */
    public final List<HotLiveItemViewModel> ideaHotLiveViewModelList;

    public IdeaHotLiveListViewModel() {
        this.viewType = 106;
        ideaHotLiveViewModelList = new ArrayList<>();
    }

    public static class HotLiveItemViewModel extends PositionItem {
        public HotLiveBean mHotLiveBean;

        public HotLiveItemViewModel() {
            this.viewType = 107;
        }
    }
}
