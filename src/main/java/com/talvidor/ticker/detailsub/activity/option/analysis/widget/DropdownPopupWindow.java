/*
 * Shows a modal dropdown list anchored to a given view, with wrap-content height, a width taken
 * from a dimension resource, and themed background and divider colors. Item clicks go to the
 * listener passed in at construction.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.ListPopupWindow;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

public class DropdownPopupWindow extends ListPopupWindow {
    private Context context;

    public DropdownPopupWindow(View anchor, Context context, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        setAnchorView(anchor);
        setModal(true);
        // -2 is WRAP_CONTENT, so the popup grows with its items. Prompt position 0 places any
        // prompt above the list.
        setHeight(-2);
        setPromptPosition(0);
        setOnItemClickListener(onItemClickListener);
        setBackgroundDrawable(new ColorDrawable(ThemeUtils.resolveThemeColor(context, R.attr.nc123)));
    }

    @Override
    public void show() {
        // Width and input mode must be set before super.show(), while list styling must come after
        // it, because the list view only exists once the popup is shown. Any exception is printed
        // rather than passed to the caller.
        try {
            int width = context.getResources().getDimensionPixelSize(R.dimen.dd105);
            setWidth(width);
            setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
            super.show();
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            getListView().setDivider(new ColorDrawable(ThemeUtils.resolveThemeColor(context, R.attr.c628)));
            getListView().setDividerHeight(1);
            getListView().setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
