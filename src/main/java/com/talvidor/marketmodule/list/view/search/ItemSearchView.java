/*
 * A tappable search bar row for the market list. It inflates a fixed layout and paints a rounded
 * background on the inner search box, rebuilding that background whenever the skin changes. A tap
 * anywhere on the row first passes an account check, then opens search in one of two ways chosen
 * by the application's isCnLegacy flag: GlobalSearchActivity, or a route handed to JumpRouter. The
 * bound view model carries no content, so the ItemView setters leave the row unchanged.
 */
package com.talvidor.marketmodule.list.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.globalsearch.GlobalSearchActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class ItemSearchView extends LinearLayout implements View.OnClickListener, ItemView<ItemSearchViewModel>, SkinChangeListener {

    /**
     * Kept so clicks and background rebuilding can reach the hosting activity and theme attributes
     * after construction.
     */
    private Context context;
    private LinearLayout searchLayout;

    public ItemSearchView(Context context) {
        super(context);
        init(context);
    }

    public ItemSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by every constructor. The order matters because updateBackground reads searchLayout,
     * which exists only after the layout is inflated and looked up.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_market_search_layout, this);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search_layout);
        // The listener is set on the whole row, not on the inner search box, so any tap inside the
        // row reaches onClick.
        setOnClickListener(this);
        updateBackground();
    }

    private void updateBackground() {
        // The drawable is rebuilt from a theme attribute instead of being cached, so calling this
        // again after a skin change picks up the new skin's colour.
        searchLayout.setBackground(DrawableUtils.createRoundDrawable(context, com.talvidor.resource.R.attr.nc125, new float[]{4}));
    }

    @Override
    public void onClick(View v) {
        // When the check fails, nothing opens.
        if (AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) {
            if (BaseApplication.instance.isCnLegacy()) {
                GlobalSearchActivity.launch(ContextUtils.getActivity(this.context), ModuleConstants.MessageTypes.MessageType.COMMON.getType());
            } else {
                JumpRouter.jump(ContextUtils.getActivity(this.context), ActionCollection.searchRoute());
            }
        }
    }

    @Override
    public void onSkinChanged(int skinId) {
        updateBackground();
    }

    @Override
    public void setData(ItemSearchViewModel model) {

    }

    @Override
    public void setActionListener(ActionListener listener) {

    }

    @Override
    public void setStyle(int layoutStyle) {

    }
}
