/*
 * Shows a help search result as a row with a highlighted title, and opens the item's page URL
 * through the router's web page action when the row is tapped. setData stores the item that
 * onClick later reads, so binding must come before a tap.
 */
package com.talvidor.commonmodule.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.item.HelpItem;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;

public class TabHelpItemView extends LinearLayout implements View.OnClickListener, ItemView<HelpItem> {
    public LinearLayout rootView;
    public TalvidorTextView titleView;

    private Context context;
    /**
     * Set only by setData; onClick reads pageUrl and title from it.
     */
    private HelpItem item;

    public TabHelpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabHelpItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.search_tab_item_help_view, this);
        rootView = (LinearLayout) findViewById(R.id.ll_root);
        // The listener is on the inner root layout, so taps anywhere in the inflated row reach
        // onClick.
        rootView.setOnClickListener(this);
        titleView = (TalvidorTextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        // Passes the stored title along with the URL, and the third argument is a fixed true for
        // every help item.
        JumpRouter.jump(context, ActionCollection.buildWebPageAction(item.pageUrl, item.title, true));
    }

    @Override
    public void setData(HelpItem data) {
        // A null item keeps the previously bound one, so a tap still opens that earlier page.
        if (data == null) return;
        this.item = data;
        SearchUtils.highlightText(titleView, item.title, item.highlight);
    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int style) {

    }
}
