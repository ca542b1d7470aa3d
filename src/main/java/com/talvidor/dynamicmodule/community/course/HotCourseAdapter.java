/*
 * Feeds HotCourseItem entries to the shared recycler base adapter with one fixed row layout, and
 * lets each row view bind itself when it implements ItemView.
 */
package com.talvidor.dynamicmodule.community.course;

import android.content.Context;

import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.dynamicmodule.R;

public class HotCourseAdapter extends BaseRecyclerAdapter<HotCourseItem> {

    public HotCourseAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int position, HotCourseItem item) {
        // Item views that are not ItemView are left unbound.
        if (holder.itemView instanceof ItemView) {
            ((ItemView) holder.itemView).setData(item);
        }
    }

    /**
     * The layout argument is ignored, so every row uses the same layout.
     */
    @Override
    protected int getItemLayout(int layout) {
        return R.layout.item_hot_course_layout;
    }

    @Override
    public int getItemCount() {
        // Caps the list at two rows whatever the data holds: five items give 2, one gives 1, none
        // gives 0.
        return Math.min(2, super.getItemCount());
    }
}
