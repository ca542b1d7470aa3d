/*
 * Keeps an ordered list of visible table columns and one of hidden columns for each option
 * strategy in a preference store, with built-in defaults when nothing has been saved. One shared
 * instance exists: forStrategy overwrites its strategy and returns it, so every holder of that
 * instance reads and writes under the keys of the strategy chosen last. Saving the visible list
 * notifies registered ColumnChangeListeners, while saving the hidden list does not.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.setting;

import com.talvidor.core.utils.CallbackList;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class OptionDiscoverColumnSettings {
    private static final List<String> defaultBuyCallColumns = new ArrayList<>();
    static {
        defaultBuyCallColumns.add("Premuim.paid");
        defaultBuyCallColumns.add("breakEven");
        defaultBuyCallColumns.add("TO.BEP");
    }

    private static final List<String> defaultBuyPutColumns = new ArrayList<>();
    static {
        defaultBuyPutColumns.add("Premuim.paid");
        defaultBuyPutColumns.add("breakEven");
        defaultBuyPutColumns.add("TO.BEP");
    }

    private static final List<String> defaultCashSecuredPutColumns = new ArrayList<>();
    static {
        defaultCashSecuredPutColumns.add("Premium.received");
        defaultCashSecuredPutColumns.add("Requirement");
        defaultCashSecuredPutColumns.add("Premium");
    }

    private static final List<String> defaultCoveredCallColumns = new ArrayList<>();
    static {
        defaultCoveredCallColumns.add("Premium.received");
        defaultCoveredCallColumns.add("Requirement");
        defaultCoveredCallColumns.add("Premium");
        defaultCoveredCallColumns.add("Max.Profit");
    }

    private static final List<String> defaultBuyWriteColumns = new ArrayList<>();

    static {
        defaultBuyWriteColumns.add("Premium.received");
        defaultBuyWriteColumns.add("Requirement");
        defaultBuyWriteColumns.add("Premium");
        defaultBuyWriteColumns.add("Max.Profit");
    }

    /**
     * Fallback for the hidden list when nothing has been saved.
     */
    private static final List<String> allColumns = new ArrayList<>();

    static {
        allColumns.add("Bid");
        allColumns.add("Ask");
        allColumns.add("MidPrice");
        allColumns.add("Last");
        allColumns.add("Change");
        allColumns.add("ChangeRatio");
        allColumns.add("OpenInt");
        allColumns.add("Volume");
        allColumns.add("BidSize");
        allColumns.add("AskSize");
    }

    private static final OptionDiscoverColumnSettings INSTANCE = new OptionDiscoverColumnSettings();

    /**
     * This is the value before any forStrategy call, and it is the suffix of every preference key,
     * for example visible_column_BuyCall.
     */
    protected String strategy = "BuyCall";

    /**
     * The preference file name comes from getStoreName, so a subclass that overrides it keeps its
     * columns in a separate store.
     */
    protected PreferenceStore preferenceStore = new PreferenceStore() {
        @Override
        protected String getPreferenceName() {
            return OptionDiscoverColumnSettings.this.getStoreName();
        }
    };

    private CallbackList<ColumnChangeListener> listeners = new CallbackList<>();

    protected OptionDiscoverColumnSettings() {
    }

    /**
     * This changes the single shared instance instead of creating a new one, so a later call with
     * another strategy also changes what earlier callers' references read and write.
     */
    public static OptionDiscoverColumnSettings forStrategy(String strategy) {
        INSTANCE.strategy = strategy;
        return INSTANCE;
    }

    public void addListener(ColumnChangeListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ColumnChangeListener listener) {
        this.listeners.remove(listener);
    }

    public List<String> getInvisibleColumns(){
        List<String> items =  preferenceStore.getStringList("invisible_column_"+strategy);
        // Example: for CoveredCall with nothing saved, this returns all ten columns from
        // allColumns. After setInvisibleColumns has saved an empty list, the flag makes it return
        // an empty list instead.
        if(CollectionUtils.isEmpty(items)){
            items = new ArrayList<>();
            // An explicitly saved empty list must not fall back to all columns
            if(!preferenceStore.getBoolean("invisible_column_"+strategy+"_isSaveEmpty", false)){
                items.addAll(allColumns);
            }

        }
        return items;
    }

    public void setInvisibleColumns(List<String> items) {
        preferenceStore.putStringList("invisible_column_"+strategy, items);
        // Only an empty list sets the flag, and nothing here clears it. The flag is read only when
        // the stored list is empty.
        if(CollectionUtils.isEmpty(items)){
            preferenceStore.putBoolean("invisible_column_"+strategy+"_isSaveEmpty", true);
        }
    }

    public List<String> getVisibleColumns() {
        List<String> items =  preferenceStore.getStringList("visible_column_"+strategy);
        // A saved empty list looks the same as no list here, so it falls back to the strategy
        // defaults, for example Premium.received, Requirement and Premium for CashSecuredPut.
        if(CollectionUtils.isEmpty(items)){
            items = getDefaultColumns();
        }
        return items;
    }

    public void setVisibleColumns(List<String> items) {
        preferenceStore.putStringList("visible_column_"+strategy, items);
        notifyListeners();
    }

    private static void notifyListener(ColumnChangeListener listener) {
        listener.update();
    }

    public void notifyListeners() {
        // Passes notifyListener to the CallbackList's dispatch so that registered listeners get
        // update() called.
        this.listeners.dispatch(OptionDiscoverColumnSettings::notifyListener);
    }

    private List<String> getDefaultColumns() {
        // strategy must not be null, because a switch on a null String throws
        // NullPointerException. Unknown strategies get a new empty list.
        switch (strategy) {
            case "BuyCall":
                return defaultBuyCallColumns;
            case "BuyPut":
                return defaultBuyPutColumns;
            case "CashSecuredPut":
                return defaultCashSecuredPutColumns;
            case "CoveredCall":
                return defaultCoveredCallColumns;
            case "BuyWrite":
                return defaultBuyWriteColumns;
        }
        return new ArrayList<>();
    }

    protected String getStoreName() {
        return "OptionDicoverSetting";
    }

    public interface ColumnChangeListener {
        void update();
    }
}
