/*
 * Configures a 2x1 home-screen widget that shows one stock, and reports the outcome to the widget
 * host. initData reads the widget id from the launching intent and the stored theme. loadData
 * fills stockItems from the portfolio service as portfolio headers, each followed by its tickers,
 * and picks a default stock. Two dialogs let the user change the theme and the stock;
 * StockListAdapter shares the stockItems list and renders its rows. On save the theme and ticker
 * id are stored, the widget is registered if new and refreshed, and RESULT_OK with the id is
 * returned after a short delay.
 */
package org.quadarix.stocks.widget.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.quadarix.stocks.R;
import org.quadarix.stocks.widget.data.WidgetDataManager;
import org.quadarix.stocks.widget.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class StocksAppWidget2x1ConfigActivity extends BaseActivity {

    private Toolbar toolbar;
    private LinearLayout themeLayout;
    private TalvidorTextView summaryText;
    /**
     * Theme code as the dialog and updateThemeSummary use it: 0 dark, 1 light, 2 pure black;
     * initData replaces the default with the stored value.
     */
    private int theme = 0;
    private Button saveButton;
    private LinearLayout selectStockLayout;
    private TalvidorTextView selectStockSummary;

    /**
     * Flat list of portfolio headers, each followed by its ticker rows; loadStockItems appends to
     * it and the dialog adapter holds the same list object.
     */
    private List<StockItem> stockItems = new ArrayList<>();

    /**
     * Current choice, set either by the default rule in loadStockItems or by a tap in the stock
     * dialog; save needs it non-null with a non-empty ticker id.
     */
    private PortfolioTicker selectedStock;


    /**
     * Compared against each ticker id in loadStockItems; while it is empty, the first ticker that
     * has an id becomes the default selection.
     */
    private String savedTickerId;

    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no such extra, which makes initData finish
     * the screen.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Labels and codes are paired by index, so dialog row which maps to themes[which],
            // e.g. row 2 gives code 2, pure black.
            String[] themeArr = {getString(R.string.Android_theme_dark),
                    getString(R.string.Android_theme_light),
                    getString(R.string.Android_theme_pure_black)};
            final int[] themes = {0, 1, 2};
            // The checked row is WidgetUtils.indexOf of the current theme in themes; since the
            // codes are listed as 0, 1, 2 the row number matches the code.
            DialogHelper.showSingleChoiceDialog(StocksAppWidget2x1ConfigActivity.this,
                    getString(R.string.Android_pref_title_theme),
                    themeArr,
                    WidgetUtils.indexOf(themes, StocksAppWidget2x1ConfigActivity.this.theme),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            theme = themes[which];
                            updateThemeSummary(theme);
                            dialog.dismiss();
                        }
                    });
        }
    };
    View.OnClickListener stockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter wraps stockItems itself, so the dialog lists whatever loadStockItems put
            // there.
            final StockListAdapter adapter = new StockListAdapter(StocksAppWidget2x1ConfigActivity.this, stockItems);
            DialogHelper.createBuilder(StocksAppWidget2x1ConfigActivity.this)
                    .setTitle(R.string.Android_dialog_select_stock_title)
                    .setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StockItem item = adapter.getItemAt(which);
                            // Taps on header rows, or on a position with no item, leave the dialog
                            // open and the selection unchanged; only a stock row updates it and
                            // dismisses.
                            if (item != null && item.isStock()) {
                                selectedStock = item.getStock();
                                selectStockSummary.setText(selectedStock.getTickerName());
                                dialog.dismiss();
                            }
                        }
                    }).show();
        }
    };
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With nothing usable to save the screen just closes, so the RESULT_CANCELED set in
            // initData is what the host receives.
            if (selectedStock == null || CollectionUtils.isEmpty(selectedStock.getTickerId())) {
                finish();
                return;
            }
            // Read before saving, so it reflects whether this id was registered before this
            // configuration run; only a first save calls addWidget.
            boolean isAdd = !WidgetDataManager.isWidgetAdded(StocksAppWidget2x1ConfigActivity.this, appWidgetId);
            // The config is stored before the add and the update, so the refresh below reads
            // the new theme and ticker.
            WidgetDataManager.saveWidgetConfig(appWidgetId, theme, selectedStock.getTickerId());
            if (isAdd) {
                WidgetDataManager.addWidget(StocksAppWidget2x1ConfigActivity.this, appWidgetId);
            }
            WidgetDataManager.updateWidgets(StocksAppWidget2x1ConfigActivity.this, new int[]{appWidgetId});
            // The OK result and finish run 200 ms later through the summary view's message queue
            // on the UI thread; until then the activity's result is still canceled.
            selectStockSummary.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    setResult(RESULT_OK, resultValue);
                    finish();
                }
            }, 200);

        }
    };

    @Override
    protected void initData() {
        // Cancel is set first so every exit before a successful save (invalid id, back press,
        // empty selection) reports cancel, which tells the widget host that configuration was
        // abandoned.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Returning here keeps the stored-theme lookup from running with an invalid id.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        this.theme = WidgetDataManager.getWidgetTheme(appWidgetId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stocks_app_widget_2x1_config_layout;
    }

    /**
     * Despite its name this binds the views; initObservers and loadData dereference these fields,
     * so this must run before them.
     */
    @Override
    protected void initListeners() {
        this.summaryText = findViewById(R.id.summary);
        this.themeLayout = findViewById(R.id.theme_layout);
        this.selectStockLayout = (LinearLayout) findViewById(R.id.select_stock_layout);
        this.selectStockSummary = (TalvidorTextView) findViewById(R.id.tv_select_stock_summary);
        this.saveButton = findViewById(R.id.save_button);
        this.toolbar = findViewById(R.id.tool_bar_top);
    }

    @Override
    protected void initObservers() {
        this.saveButton.setOnClickListener(this.saveClickListener);
        this.themeLayout.setOnClickListener(this.themeClickListener);
        this.selectStockLayout.setOnClickListener(this.stockClickListener);
    }

    @Override
    protected void refreshActionBar() {
        hideActionBar();
    }

    @Override
    protected void loadData() {
        this.toolbar.setTitle(R.string.Android_config_widget_label);
        updateThemeSummary(this.theme);

        // loadStockItems may pick a default stock, so the summary is filled only after it returns;
        // with no tickers at all the summary keeps its layout text.
        loadStockItems();
        if (selectedStock != null) {
            selectStockSummary.setText(selectedStock.getTickerName());
        }
    }

    /**
     * Any code other than 0 or 2 falls through to the light label, e.g. 1 or an unexpected 5.
     */
    private void updateThemeSummary(int theme) {
        if (theme == 0) {
            this.summaryText.setText(R.string.Android_theme_dark);
        } else if (theme == 2) {
            this.summaryText.setText(R.string.Android_theme_pure_black);
        } else {
            this.summaryText.setText(R.string.Android_theme_light);
        }
    }


    /**
     * One dialog row: type 1 holds a ticker and type 2 a portfolio header, and only the field
     * matching the type is set.
     */
    private static class StockItem {
        private PortfolioInfo portfolio;
        private PortfolioTicker stock;
        private int type;

        public StockItem(PortfolioTicker stock) {
            this.type = 1;
            this.stock = stock;
        }

        public StockItem(PortfolioInfo o) {
            this.type = 2;
            this.portfolio = o;
        }

        public PortfolioInfo getPortfolio() {
            return portfolio;
        }

        public PortfolioTicker getStock() {
            return stock;
        }

        public int getType() {
            return type;
        }

        public boolean isStock() {
            return type == 1;
        }

    }

    /**
     * List adapter
     *
     */
    public static class StockListAdapter extends BaseAdapter {

        /**
         * Replaced in the constructor by the caller's list, so rows added later to that list show
         * up here.
         */
        private List<StockItem> items = new ArrayList<>();
        private Context context;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public StockListAdapter(Context context, List<StockItem> items) {
            super();
            this.context = context;
            // A null list becomes an empty one, so getCount returns 0 and the dialog shows no
            // rows.
            if (items == null) {
                items = new ArrayList<>();
            }
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public StockItem getItemAt(int position) {
            return items.get(position);
        }

        /* (non-Javadoc)
         * @see android.widget.ListAdapter#areAllItemsEnabled()
         */
        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isEnabled for each row instead of treating every
            // row as clickable.
            return false;
        }

        /* (non-Javadoc)
         * @see android.widget.ListAdapter#isEnabled(int)
         */
        @Override
        public boolean isEnabled(int position) {
            // Portfolio header rows are disabled so they cannot be selected; stock rows and
            // out-of-range positions report enabled.
            return !isHeader(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createView(position, convertView, parent);
        }

        /**
         * Inflates a fresh view on every call and ignores any recycled convertView; positions
         * outside the list yield null.
         */
        private View createView(int position, View convertView, ViewGroup parent) {
            if (position < 0 || position >= items.size()) {
                return null;
            }

            StockItem item = items.get(position);
            int type = item.getType();
            // 1: stock row, 2: portfolio header
            switch (type) {
                case 1:
                    convertView = View.inflate(context, R.layout.stocks_dialog_list_item, null);
                    TextView txt = (TextView) convertView.findViewById(R.id.text);
                    txt.setText(item.getStock().getTickerName());
                    // The divider is hidden only under the final row, e.g. with 5 items at
                    // position 4; every other stock row shows it.
                    if (position == getCount() - 1) {
                        convertView.findViewById(R.id.divider).setVisibility(View.GONE);
                    } else {
                        convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // Header rows use a layout and id from a different R class than the stock
                    // rows.
                    convertView = View.inflate(context, org.quadarix.stocks.za.R.layout.spinner_item_label, null);
                    TextView label = (TextView) convertView
                            .findViewById(org.quadarix.stocks.za.R.id.listSeparator_label);
                    label.setText(item.getPortfolio().getTitle());
                    break;
            }

            return convertView;
        }

        private boolean isHeader(int position) {
            // The bounds test runs first, so out-of-range positions count as not headers instead
            // of throwing from getItemAt.
            return !(position < 0 || position >= getCount()) && getItemAt(position).getType() == 2;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are addressed by position.
            return 0;
        }
    }


    /**
     * Builds stockItems from every portfolio that the service returns, adding a header row for
     * each portfolio and one row for each of its tickers that has a non-empty id.
     */
    private void loadStockItems() {
        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        List<PortfolioInfo> portfolios = portfolioService.getPortfolios();
        if (!CollectionUtils.isEmpty(portfolios)) {
            for (PortfolioInfo o : portfolios) {
                List<PortfolioTicker> portfolioTickers = portfolioService.getPortfolioTickers(o.getId());
                if (!CollectionUtils.isEmpty(portfolioTickers)) {
                    // The header is added once the portfolio has any tickers, so a portfolio whose
                    // tickers all lack ids still shows a header with no rows under it.
                    stockItems.add(new StockItem(o));

                    for (PortfolioTicker item : portfolioTickers) {
                        if (!StringUtils.isEmpty(item.getTickerId())) {
                            stockItems.add(new StockItem(item));

                            // While savedTickerId is empty, only the first valid ticker is taken,
                            // because selectedStock is non-null afterwards; a ticker whose id
                            // equals savedTickerId replaces any earlier choice, e.g. ids A, B, C
                            // with saved B give B.
                            if ((StringUtils.isEmpty(savedTickerId) && selectedStock == null)
                                    || item.getTickerId().equals(savedTickerId)) {
                                selectedStock = item;
                            }
                        }
                    }
                }
            }
        }
    }
}
