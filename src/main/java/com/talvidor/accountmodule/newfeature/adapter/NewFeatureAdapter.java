/*
 * Binds each AppVersionDescBean to a row of the load-more list by handing it to the row's own
 * view.
 */
package com.talvidor.accountmodule.newfeature.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.actapi.beans.AppVersionDescBean;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Collection;

public class NewFeatureAdapter extends LoadMoreRecyclerAdapter<AppVersionDescBean, SimpleViewHolder> {

    public NewFeatureAdapter(RecyclerView recyclerView, Collection<AppVersionDescBean> data, int viewType) {
        super(recyclerView, data, viewType);
    }

    /**
     * Casts itemView directly, so the layout passed as viewType must have a NewFeatureItemView
     * root or binding throws ClassCastException; each bind also logs its position.
     */
    @Override
    public void bindItem(SimpleViewHolder holder, AppVersionDescBean data, int position) {
        Logger2.info(getClass().getSimpleName(), "position = " + position);
        NewFeatureItemView view = (NewFeatureItemView) holder.itemView;
        view.setData(data);
    }
}
