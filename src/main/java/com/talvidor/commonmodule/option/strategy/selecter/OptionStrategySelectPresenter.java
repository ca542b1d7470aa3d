/*
 * Builds the list of option strategies a user can pick from and publishes it to a view as LiveData
 * state. initStrategies records the ticker, underlying and flow flags and loads the cached list
 * for index or non-index tickers. It then binds at once, or, when the cache holds a single entry
 * and the underlying is tradable, first starts a refresh whose finish callback rereads the cache
 * and binds. Binding derives the selection key, filters the strategies into sorted rows, sizes the
 * list and posts the shared state object to the attached view. selectStrategy saves a new choice
 * and posts that same state again.
 */
package com.talvidor.commonmodule.option.strategy.selecter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.option.strategy.IndexStrategy;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.strategy.StrategyDefinition;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class OptionStrategySelectPresenter extends BasePresenter<OptionStrategySelectPresenter.StrategySelectView> {
    /**
     * Read by bindStrategy to derive currentKey; written by initStrategies and selectStrategy.
     */
    public String selectedStrategyName;
    /**
     * Working list that buildItems filters in place (config exclusions, and Diagonal when global
     * trading is off), so its size after filtering drives the list height.
     */
    private List<IndexStrategy> strategies;
    private String tickerId;
    private String underlyingId;
    private String source;
    private String excludeConfigKey;
    private Boolean isTradeFlow;
    private OptionStrategyApi strategy = null;
    /**
     * Both heights are derived in bindStrategy: listHeight from the strategy count, and maxHeight
     * as listHeight less the dd36 dimension.
     */
    private float maxHeight = 0.0f;
    private float listHeight = 0.0f;
    /**
     * Compared with each strategy key to mark the selected row; it is the definition's key when
     * the name resolves to a StrategyDefinition, otherwise the raw name.
     */
    private String currentKey;
    private boolean autoSelect = true;
    /**
     * buildItems appends to this list and never clears it, so it holds the rows of every binding
     * made on this presenter.
     */
    private List<StrategySelectItem> items = new ArrayList();
    /**
     * Created anew by each initStrategies call; bindStrategy and selectStrategy post this same
     * instance, so observers get the mutated object rather than a new one.
     */
    private StrategySelectState state = null;
    private MutableLiveData<StrategySelectState> stateLiveData = new MutableLiveData<>();
    /**
     * Finish callback for the non-index refresh: it ignores the code and isEmpty arguments,
     * rereads the non-index cache and binds with the stored autoSelect flag on any finish report.
     */
    private final BaseModel.ModelListener tradeStatusListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
            OptionStrategySelectPresenter.this.strategies = StrategyListHelper.loadStrategies(OptionStrategySelectPresenter.this.underlyingId);
            OptionStrategySelectPresenter optionStrategySelectPresenter = OptionStrategySelectPresenter.this;
            optionStrategySelectPresenter.bindStrategy(optionStrategySelectPresenter.autoSelect);
        }
    };
    /**
     * Index counterpart of tradeStatusListener: it rereads the index-strategy cache before
     * binding.
     */
    private final BaseModel.ModelListener underlyingListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
            OptionStrategySelectPresenter.this.strategies = StrategyListHelper.loadIndexStrategies(OptionStrategySelectPresenter.this.underlyingId);
            OptionStrategySelectPresenter optionStrategySelectPresenter = OptionStrategySelectPresenter.this;
            optionStrategySelectPresenter.bindStrategy(optionStrategySelectPresenter.autoSelect);
        }
    };

    /**
     * Receives the LiveData carrying StrategySelectState; bindStrategy calls bindState on every
     * binding, before it sets the value.
     */
    public interface StrategySelectView extends ActivityCallbacks {
        void bindState(MutableLiveData<StrategySelectState> stateLiveData);
    }

    /**
     * Must run before selectStrategy, which posts the state created here. When underlyingId is
     * empty and autoSelect is false, buildItems dereferences isTradeFlow and source, so both must
     * be non-null then.
     */
    public void initStrategies(String underlyingId, String source, String excludeConfigKey, boolean autoSelect, String selectedStrategyName, String tickerId, Boolean isTradeFlow) {
        this.tickerId = tickerId;
        this.underlyingId = underlyingId;
        this.source = source;
        this.excludeConfigKey = excludeConfigKey;
        this.autoSelect = autoSelect;
        this.state = new StrategySelectState();
        this.selectedStrategyName = selectedStrategyName;
        this.isTradeFlow = isTradeFlow;
        // Index tickers read the separate index cache and refresh through underlyingListener; all
        // others use the regular cache and tradeStatusListener.
        if (ColorUtils.isIndexType(tickerId)) {
            this.strategies = StrategyListHelper.loadIndexStrategies(this.underlyingId);
            // Only one cached strategy: refresh the list before binding
            if (!CollectionUtils.isEmpty(this.strategies) && this.strategies.size() <= 1) {
                TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
                if (tradeService != null && tradeService.isTradeSymbolValid(underlyingId)) {
                    StrategyListHelper.refreshIndexStrategiesWithListener(this.underlyingListener, underlyingId);
                    // Binding is deferred to underlyingListener once the refresh finishes.
                    return;
                }
            }
            bindStrategy(autoSelect);
            return;
        }
        this.strategies = StrategyListHelper.loadStrategies(underlyingId);
        // On a non-empty list, size <= 1 means exactly one entry, such as the built-in Single
        // fallback that loadStrategies adds when no cached entry survives.
        if (!CollectionUtils.isEmpty(this.strategies) && this.strategies.size() <= 1) {
            TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
            if (tradeService != null && tradeService.isTradeSymbolValid(underlyingId)) {
                StrategyListHelper.refreshStrategiesWithListener(this.tradeStatusListener, underlyingId);
            } else {
                // The underlying is not tradable, so refreshStrategiesWithListener would return
                // early and never call back; bind now with the single entry instead.
                bindStrategy(autoSelect);
            }
        } else {
            bindStrategy(autoSelect);
        }
    }

    /**
     * Derives the selection, rows and list height, then posts the state; with no view attached,
     * the rows are still built but nothing is posted.
     */
    private void bindStrategy(boolean autoSelect) {
        OptionStrategyApi strategyByName = OptionStrategyManager.getStrategyByName(this.selectedStrategyName);
        this.strategy = strategyByName;
        if (strategyByName instanceof StrategyDefinition) {
            this.currentKey = ((StrategyDefinition) strategyByName).getStrategyKey();
        } else {
            this.currentKey = this.selectedStrategyName;
        }
        buildItems(autoSelect);
        this.listHeight = BaseApplication.instance.getResources().getDimension(R.dimen.dd300);
        // The count is taken after buildItems has filtered the list, but it still includes entries
        // the row loop skipped: 7 entries give dd470, 6 give dd300.
        if (this.strategies.size() > 6) {
            this.listHeight = BaseApplication.instance.getResources().getDimension(R.dimen.dd470);
        }
        this.maxHeight = this.listHeight - BaseApplication.instance.getResources().getDimension(R.dimen.dd36);
        if (getView() != null) {
            // The state points at the live items list, not at a copy.
            this.state.items = this.items;
            ((StrategySelectView) getView()).bindState(this.stateLiveData);
            // The value is set after bindState, so the view already holds the LiveData when this
            // state arrives.
            this.stateLiveData.setValue(this.state);
        }
    }

    /**
     * Saves the choice as the default for this ticker's type (index or not) and posts the existing
     * state again; rows are not rebuilt, so their isSelected flags keep the values from the last
     * binding.
     */
    public void selectStrategy(String strategyName) {
        StrategyListHelper.saveDefaultStrategy(strategyName, this.tickerId);
        this.selectedStrategyName = strategyName;
        this.stateLiveData.setValue(this.state);
    }

    /**
     * Filters this.strategies in place, turns the survivors into rows, sorts them and sets the
     * scroll position. It runs before the height step in bindStrategy, which reads the filtered
     * count.
     */
    private void buildItems(boolean autoSelect) {
        // Config exclusions apply only when an exclude key was given. They match on strategy key,
        // which StrategyListHelper sets equal to the name.
        if (!TextUtils.isEmpty(this.excludeConfigKey)) {
            List<String> disallowStrategyList = AppConfigManager.getInstance().getDisallowStrategyList(this.excludeConfigKey);
            if (!CollectionUtils.isEmpty(this.strategies) && !CollectionUtils.isEmpty(disallowStrategyList)) {
                Iterator<IndexStrategy> iterator = this.strategies.iterator();
                while (iterator.hasNext()) {
                    if (disallowStrategyList.contains(iterator.next().getStrategyKey())) {
                        iterator.remove();
                    }
                }
            }
        }
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // The same Diagonal rule makes resolveDefaultStrategy fall back to Single.
        if (tradeService != null && !tradeService.isTradeEnabledGlobal()) {
            Iterator<IndexStrategy> iterator = this.strategies.iterator();
            while (iterator.hasNext()) {
                if ("Diagonal".equalsIgnoreCase(iterator.next().getStrategyKey())) {
                    iterator.remove();
                }
            }
        }
        for (IndexStrategy indexStrategy : this.strategies) {
            // Skip rule: with a non-empty underlyingId, only CoveredStock and Single rows are
            // built. With an empty one and autoSelect on, every entry is built. With autoSelect
            // off, a trade flow from place_order keeps only Single, and any other case keeps
            // CoveredStock and Single. Example: empty underlying, autoSelect false, isTradeFlow
            // true and source PLACE_ORDER keep just Single.
            if (!CollectionUtils.isEmpty(this.underlyingId)
                    ? indexStrategy == null
                    || !"CoveredStock".equals(indexStrategy.getStrategyKey()) && !"Single".equals(indexStrategy.getStrategyKey())
                    : !autoSelect && (indexStrategy == null || (this.isTradeFlow.booleanValue() && this.source.equalsIgnoreCase("place_order")
                    ? !"Single".equals(indexStrategy.getStrategyKey())
                    : !"CoveredStock".equals(indexStrategy.getStrategyKey()) && !"Single".equals(indexStrategy.getStrategyKey())))) {
                continue;
            }
            // The texts, label, legs and sort order of the row all come from this strategy object,
            // resolved by name.
            OptionStrategyApi strategyApi = OptionStrategyManager.getStrategyByName(indexStrategy.getStrategyName());
            // Strategies with a stock leg are dropped when the ticker is an index symbol, which
            // cannot be held as stock.
            if (strategyApi.hasStockLeg() && ColorUtils.isIndexType(this.tickerId)) {
                continue;
            }
            StrategySelectItem item = new StrategySelectItem();
            item.displayName = OptionStrategyManager.getStrategyDisplayName(indexStrategy.getStrategyName());
            item.strategyName = indexStrategy.getStrategyName();
            item.strategyKey = indexStrategy.getStrategyKey();
            // For loaded entries the key equals the name, so this compares currentKey against the
            // strategy name.
            item.isSelected = TextUtils.equals(this.currentKey, indexStrategy.getStrategyKey());
            item.iconUrl = OptionStrategyManager.getStrategyDescription(indexStrategy.getStrategyName());
            item.tag = strategyApi.getLabel();
            // CollarWithStock gets an extra resource string appended to its intro.
            if ("CollarWithStock".equals(indexStrategy.getStrategyName())) {
                item.subtitle = strategyApi.getIntro() + BaseApplication.getFormattedString(com.talvidor.commonmodule.R.string.OT_DTJY_2_1008);
            } else {
                item.subtitle = strategyApi.getIntro();
            }
            item.legs = strategyApi.getGuideItems();
            item.summary = strategyApi.getDescription();
            // StrategyDefinition entries get an empty detail link; all others use their more-info
            // URL.
            if (strategyApi instanceof StrategyDefinition) {
                item.detailUrl = "";
            } else {
                item.detailUrl = strategyApi.getMoreUrl();
            }
            item.isEnabled = true;
            item.sortOrder = strategyApi.getSortOrder();
            this.items.add(item);
        }
        // Sorts by ascending sortOrder. Collections.sort is stable, so rows with equal sortOrder
        // keep their strategy-list order.
        Collections.sort(this.items, new Comparator<StrategySelectItem>() {
            @Override
            public int compare(StrategySelectItem first, StrategySelectItem second) {
                return Integer.compare(first.sortOrder, second.sortOrder);
            }
        });
        // Scroll so that a selected entry further down the list stays visible
        for (int i = 0; i < this.items.size(); i++) {
            // Only the first selected row counts. A selection at index 6 gives scrollPosition 4,
            // leaving two rows above it; a selection at index 0 to 3 leaves scrollPosition
            // unchanged.
            if (this.items.get(i).isSelected && i >= 4) {
                this.state.scrollPosition = i - 2;
                return;
            }
        }
    }
}
