/*
 * Grid cell for one recommended ticker in search. It shows the name, symbol and exchange code and
 * navigates to the item's jumpUrl when tapped. setData picks the text layout from a
 * PreferenceService value, and onClick uses the last bound data, so a cell must be bound before it
 * is tapped.
 */
package com.talvidor.commonmodule.globalsearch.view.list;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.search.SearchUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ThemeUtils;

public class RecommendRecyclerviewItemView extends LinearLayout implements View.OnClickListener, ItemView<SearchResultListItemViewModel> {

    public TextView stockNameView;
    public TextView symbolView;
    public TextView exchangeCodeView;
    private Context context;
    /**
     * Last bound item; onClick reads its jumpUrl.
     */
    private SearchResultListItemViewModel data;


    public RecommendRecyclerviewItemView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendRecyclerviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendRecyclerviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {

    }

    @Override
    public void setData(SearchResultListItemViewModel data) {
        // Only the exact string "1" selects the first arrangement; any other value, including
        // null, selects the second.
        boolean isSymbolFirst = "1".equals(ServiceRegistry.getInstance().getService(PreferenceService.class).getName());
        this.data = data;
        // With "1", for example, name "Acme", symbol "ACM" and code "X", the top line is "Acme"
        // and the second is "ACM X", with the separate code view hidden. Otherwise the top is
        // "ACM", the second is "Acme", and "X" appears in its own view.
        exchangeCodeView.setVisibility(isSymbolFirst ? GONE : VISIBLE);
        stockNameView.setText(isSymbolFirst ? data.name : data.disSymbol);
        symbolView.setText(isSymbolFirst ? data.disSymbol + " " + data.disExchangeCode : data.name);
        exchangeCodeView.setText(data.disExchangeCode);
    }

    @Override
    public void setStyle(int style) {

    }

    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.search_recommend_recyclerview_ticker_item, this);
        stockNameView = (TextView) findViewById(R.id.stock_name);
        symbolView = (TextView) findViewById(R.id.symbol_or_name_id);
        exchangeCodeView = (TextView) findViewById(R.id.exchange_code_id);
        // The whole cell is clickable through the stock_item container, and onClick checks for
        // that id.
        findViewById(R.id.stock_item).setOnClickListener(this);
        if (BaseApplication.instance.isCnLegacy()) {
            // The CN legacy build gives the cell a themed background color; other builds keep the
            // layout's own background.
            findViewById(R.id.stock_item).setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc104));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.stock_item) {
            Activity activity = ContextUtils.getActivity(getContext());
            // The keyboard is hidden before navigating to data.jumpUrl.
            SearchUtils.hideSoftInput(activity);
            JumpRouter.jump(context, data.jumpUrl);
        }
    }

}
