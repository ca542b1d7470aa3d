/*
 * Shows the short-data section title; tapping the title area opens a bottom info dialog built from
 * string resources. The click listener is set once at construction, and bind leaves the row
 * unchanged.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.ticker.R;

public class ShortTitleViewHolder extends BaseItemViewHolder<ListItem> {

    /**
     * Parent's context, kept so the click handler can load strings and show the dialog later.
     */
    private Context context;

    public ShortTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_short_title);
        context = parent.getContext();
        findView2(R.id.title_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four strings are joined into two two-line groups with a blank line between them;
                // another string is used as the dialog title.
                String str = context.getString(R.string.GGXQ_GPZL_2102_1011) + "\n" +
                        context.getString(R.string.GGXQ_GPZL_2102_1014) + "\n\n" +
                        context.getString(R.string.GGXQ_GPZL_2102_1012) + "\n" +
                        context.getString(R.string.GGXQ_GPZL_2102_1013);
                AlertDialogKt.showBottomInfoWithTitle(context, str, context.getString(R.string.GGXQ_GPZL_2102_1007));
            }
        });

    }

    @Override
    public void bind(ListItem data) {
    }
}
