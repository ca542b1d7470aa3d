/*
 * Inflates a section header row for the search list and shows the header item's name in its single
 * title view. The title colour is resolved once at inflation, from the nc301 theme attribute or
 * from nc302 when the dark theme is active, so setData never changes it.
 */
package com.talvidor.commonmodule.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.item.SectionHeaderItem;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.ThemeUtils;

public class TabTitleItemView extends LinearLayout implements ItemView<SectionHeaderItem> {
    public TalvidorTextView titleView;

    public TabTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TabTitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.search_tab_item_title_view, this);
        titleView = findViewById(R.id.tv_title);
        int colorId = com.talvidor.resource.R.attr.nc301;
        if (ThemeUtils.isDarkThemeActive()) {
            colorId = com.talvidor.resource.R.attr.nc302;
        }
        titleView.setTextColor(ThemeUtils.resolveThemeColor(context, colorId));
    }

    @Override
    public void setData(SectionHeaderItem data) {
        // A null item is not guarded against here and throws a NullPointerException.
        titleView.setText(data.name);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
