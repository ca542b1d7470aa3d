/*
 * One process-wide instance reads and writes option chain settings through a PreferenceStore,
 * falling back to fixed defaults when nothing is stored. Each setter writes the value first and
 * then calls the matching callback on every live OptionSettingListener; a style change or a
 * visible-column save also calls refreshOnPage or refresh on column listeners. All three listener
 * kinds share one list and are told apart by instanceof at notify time. Several getters are
 * aliases returning the same stored value under other names.
 */
package com.talvidor.ticker.detailsub.activity.option.setting;

import android.view.View;

import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.PreferenceStore;
import com.talvidor.ticker.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Option chain settings kept in the "OptionSetting" preference store: strike count, expiration
 * types, deliverables, list style, sort order and the visible and hidden columns of each style.
 * Listeners are held weakly, since the screens that register never unregister.
 */
public class OptionSettingManager {
    /**
     * Fixed preference keys; the column lists instead use keys built from a style name, as in
     * visible_column_page.
     */
    private static final String KEY_STRIKE_COUNT = "strike_count";
    private static final String KEY_EXPIRATION_TYPES = "expiration_types";
    private static final String KEY_DELIVERABLE_TYPE = "deliverable_type";
    private static final String KEY_PAGE_STYLE = "page_style";
    private static final String KEY_SORT_ORDER = "sort_order";
    private static final String KEY_REALTIME_DATA_LIMITED = "realtime_data_limited";

    /**
     * The full column set in its default order; default hidden columns are this list minus the
     * visible ones, so it sets their order too.
     */
    private static final List<String> allColumns = new ArrayList<>();

    static {
        allColumns.add("Bid");
        allColumns.add("Ask");
        allColumns.add("MidPrice");
        allColumns.add("Last");
        allColumns.add("Change");
        allColumns.add("ChangeRatio");
        allColumns.add("Volume");
        allColumns.add("OpenInt");
        allColumns.add("OpenIntChange");
        allColumns.add("Open");
        allColumns.add("High");
        allColumns.add("Low");
        allColumns.add("ImplVol");
        allColumns.add("Itm");
        allColumns.add("Otm");
        allColumns.add("Delta");
        allColumns.add("Theta");
        allColumns.add("Gamma");
        allColumns.add("Vega");
        allColumns.add("Rho");
        allColumns.add("BidSize");
        allColumns.add("AskSize");
    }

    /**
     * Used when a style has no stored visible list, and subtracted from allColumns for the default
     * hidden list.
     */
    private static final List<String> defaultVisibleColumns = new ArrayList<>();

    static {
        defaultVisibleColumns.add("Bid");
        defaultVisibleColumns.add("Ask");
        defaultVisibleColumns.add("Last");
        defaultVisibleColumns.add("ChangeRatio");
        defaultVisibleColumns.add("Volume");
        defaultVisibleColumns.add("OpenInt");
    }

    /**
     * Title strings per column key, including eight keys that are not in allColumns.
     */
    private static final Map<String, Integer> columnNames = new HashMap<>();

    static {
        columnNames.put("Bid", R.string.ticker_option_col_Bid);
        columnNames.put("Ask", R.string.ticker_option_col_Ask);
        columnNames.put("MidPrice", R.string.ticker_option_col_MidPrice);
        columnNames.put("Last", R.string.ticker_option_col_Last);
        columnNames.put("Change", R.string.ticker_option_col_Change);
        columnNames.put("ChangeRatio", R.string.ticker_option_col_ChangeRatio);
        columnNames.put("Volume", R.string.ticker_option_col_Volume);
        columnNames.put("OpenInt", R.string.ticker_option_col_OpenInt);
        columnNames.put("OpenIntChange", R.string.ticker_option_col_OpenIntChange);
        columnNames.put("Open", R.string.ticker_option_col_Open);
        columnNames.put("High", R.string.ticker_option_col_High);
        columnNames.put("Low", R.string.ticker_option_col_Low);
        columnNames.put("ImplVol", R.string.ticker_option_col_ImplVol);
        columnNames.put("Itm", R.string.ticker_option_col_Itm);
        columnNames.put("Otm", R.string.ticker_option_col_Otm);
        columnNames.put("Delta", R.string.ticker_option_col_Delta);
        columnNames.put("Theta", R.string.ticker_option_col_Theta);
        columnNames.put("Gamma", R.string.ticker_option_col_Gamma);
        columnNames.put("Vega", R.string.ticker_option_col_Vega);
        columnNames.put("Rho", R.string.ticker_option_col_Rho);
        columnNames.put("BidSize", R.string.ticker_option_col_BidSize);
        columnNames.put("AskSize", R.string.ticker_option_col_AskSize);
        columnNames.put("Premuim.paid", R.string.ticker_option_col_Premuim_paid);
        columnNames.put("Premium.received", R.string.ticker_option_col_Premium_received);
        columnNames.put("breakEven", R.string.ticker_option_col_breakEven);
        columnNames.put("TO.BEP", R.string.ticker_option_col_TO_BEP);
        columnNames.put("Requirement", R.string.ticker_option_col_Requirement);
        columnNames.put("Premium", R.string.ticker_option_col_Premium);
        columnNames.put("Max.Profit", R.string.ticker_option_col_Max_Profit);
        columnNames.put("Prob.ITM", R.string.ticker_option_col_Prob_ITM);
    }

    /**
     * View ids for column cells, made on first use and kept for the process.
     */
    private static final Map<String, Integer> columnIds = new HashMap<>();

    /**
     * Created with the class; the constructor is protected, so callers reach it through
     * getInstance.
     */
    private static final OptionSettingManager INSTANCE = new OptionSettingManager();

    /**
     * Backs every stored setting; the field is protected, so a subclass can replace it.
     */
    protected PreferenceStore preferenceStore = new PreferenceStore() {
        @Override
        protected String getPreferenceName() {
            return "OptionSetting";
        }
    };

    /**
     * One list for every listener kind; entries whose referent has been collected are removed by
     * liveListeners.
     */
    private final List<WeakReference<Object>> listeners = new ArrayList<>();

    private String tickerId;
    private String expireDate;

    protected OptionSettingManager() {
    }

    /**
     * Every caller shares this instance, so settings and listeners are process-wide.
     */
    public static OptionSettingManager getInstance() {
        return INSTANCE;
    }

    /**
     * An unknown column gets 0, which shows no text.
     */
    public static int getColumnNameRes(String column) {
        Integer res = columnNames.get(column);
        return res == null ? 0 : res;
    }

    public static int getTitleResId(String column) {
        return getColumnNameRes(column);
    }

    /**
     * Synchronized so two callers asking for the same new column cannot get different ids; each
     * column keeps its first generated id and later rows reuse it.
     */
    public static synchronized int getIdRes(String column) {
        Integer id = columnIds.get(column);
        if (id == null) {
            id = View.generateViewId();
            columnIds.put(column, id);
        }
        return id;
    }

    public void registerObserver(ColumnsObserver observer) {
        addWeakListener(observer);
    }

    public void addListener(OptionSettingListener listener) {
        addWeakListener(listener);
    }

    public void addListener(ColumnsChangeListener listener) {
        addWeakListener(listener);
    }

    /**
     * Nothing checks for duplicates, so adding one listener twice makes it hear each change twice.
     */
    private synchronized void addWeakListener(Object listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Collected listeners are dropped while the live ones are collected.
     */
    private synchronized List<Object> liveListeners() {
        // Returns a snapshot, so callbacks run outside the lock and may add listeners without
        // disturbing the loop that calls them.
        List<Object> live = new ArrayList<>();
        Iterator<WeakReference<Object>> it = listeners.iterator();
        while (it.hasNext()) {
            Object listener = it.next().get();
            if (listener == null) {
                it.remove();
            } else {
                live.add(listener);
            }
        }
        return live;
    }

    /**
     * Picks the OptionSettingListener entries from one snapshot; a listener that also implements a
     * column interface appears here too.
     */
    private List<OptionSettingListener> settingListeners() {
        List<OptionSettingListener> result = new ArrayList<>();
        for (Object listener : liveListeners()) {
            if (listener instanceof OptionSettingListener) {
                result.add((OptionSettingListener) listener);
            }
        }
        return result;
    }

    private void notifyColumnsChanged() {
        // A listener implementing both column interfaces gets both calls, refreshOnPage first.
        for (Object listener : liveListeners()) {
            if (listener instanceof ColumnsChangeListener) {
                ((ColumnsChangeListener) listener).refreshOnPage();
            }
            if (listener instanceof ColumnsObserver) {
                ((ColumnsObserver) listener).refresh();
            }
        }
    }

    public String getTickerId() {
        return tickerId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * -1 stands for all strikes.
     */
    public int getStrikeCount() {
        // Ten strikes when nothing is stored.
        return preferenceStore.getInt(KEY_STRIKE_COUNT, 10);
    }

    /**
     * Listeners hear this through onIntSettingChanged, the same callback setDeliverableType uses,
     * so the call alone does not tell them which setting changed.
     */
    public void setStrikeCount(Integer count) {
        preferenceStore.putInt(KEY_STRIKE_COUNT, count);
        // Callbacks run on the caller's thread after the value is written.
        for (OptionSettingListener listener : settingListeners()) {
            listener.onIntSettingChanged(count);
        }
    }

    /**
     * Nothing stored gives every type (3, 2 and 4).
     */
    public List<Integer> getExpirationTypes() {
        List<Integer> types = new ArrayList<>();
        // Types are stored as strings and parsed back; an entry that is not a number makes
        // Integer.valueOf throw.
        List<String> stored = preferenceStore.getStringList(KEY_EXPIRATION_TYPES);
        if (CollectionUtils.isEmpty(stored)) {
            types.add(3);
            types.add(2);
            types.add(4);
            return types;
        }
        for (String type : stored) {
            types.add(Integer.valueOf(type));
        }
        return types;
    }

    public List<Integer> getExpiryFilters() {
        return getExpirationTypes();
    }

    public void saveExpirationTypes(List<Integer> types) {
        // Each type is saved as its decimal string, the form getExpirationTypes parses.
        List<String> stored = new ArrayList<>();
        for (Integer type : types) {
            stored.add(String.valueOf(type));
        }
        preferenceStore.putStringList(KEY_EXPIRATION_TYPES, stored);
        // Listeners get a copy, so later edits to the caller's list do not reach them; all
        // listeners share this one copy.
        List<Integer> copy = new ArrayList<>(types);
        for (OptionSettingListener listener : settingListeners()) {
            listener.onTypesChanged(copy);
        }
    }

    /**
     * 0 means every deliverable type, 1 and 2 one type each.
     */
    public int getDeliverableType() {
        return preferenceStore.getInt(KEY_DELIVERABLE_TYPE, 0);
    }

    public int getDeliverablesType() {
        return getDeliverableType();
    }

    /**
     * Stored as given, with no check against 0, 1 or 2.
     */
    public void setDeliverableType(int type) {
        preferenceStore.putInt(KEY_DELIVERABLE_TYPE, type);
        for (OptionSettingListener listener : settingListeners()) {
            listener.onIntSettingChanged(type);
        }
    }

    /**
     * "page" or "list".
     */
    public String getPageStyle() {
        // The page style when nothing is stored.
        return preferenceStore.getString(KEY_PAGE_STYLE, "page");
    }

    public String getListStyle() {
        return getPageStyle();
    }

    public String getLayoutType() {
        return getPageStyle();
    }

    /**
     * A style change also refreshes column rows, since getColumns then switches to the other
     * style's list.
     */
    public void setPageStyle(String style) {
        preferenceStore.putString(KEY_PAGE_STYLE, style);
        // Setting listeners hear the new style before column listeners refresh.
        for (OptionSettingListener listener : settingListeners()) {
            listener.onStyleKeyChanged(style);
        }
        notifyColumnsChanged();
    }

    /**
     * "ASC" or "DESC".
     */
    public String getSortOrder() {
        // Ascending when nothing is stored.
        return preferenceStore.getString(KEY_SORT_ORDER, "ASC");
    }

    /**
     * Stored as given; the string is not checked against ASC or DESC.
     */
    public void setSortOrder(String sortOrder) {
        preferenceStore.putString(KEY_SORT_ORDER, sortOrder);
        for (OptionSettingListener listener : settingListeners()) {
            listener.onSortKeyChanged(sortOrder);
        }
    }

    public boolean isRealtimeDataLimited() {
        // False when nothing is stored.
        return preferenceStore.getBoolean(KEY_REALTIME_DATA_LIMITED, false);
    }

    /**
     * In the page style calls and puts stand on either side of the strike, so the call side reads
     * its columns from the strike outwards.
     */
    public boolean isReversed() {
        return "page".equals(getPageStyle());
    }

    public boolean isReverseOrder() {
        return isReversed();
    }

    /**
     * The visible columns of the current style.
     */
    public List<String> getColumns() {
        // Any style other than "page" reads the list columns.
        return "page".equals(getPageStyle()) ? getPageVisibleColumns() : getListVisibleColumns();
    }

    /**
     * The columns of a page style row.
     */
    public List<String> getSelectedFields() {
        // The page style's columns whatever style is current.
        return getPageVisibleColumns();
    }

    /**
     * The columns of a list style row; the list row shows them in its parameter grid.
     */
    public List<String> getListFields() {
        return getListVisibleColumns();
    }

    public List<String> getParamColumns() {
        return getListVisibleColumns();
    }

    public List<String> getPageVisibleColumns() {
        return getVisibleColumns("page");
    }

    public List<String> getPageHiddenColumns() {
        return getHiddenColumns("page");
    }

    public List<String> getListVisibleColumns() {
        return getVisibleColumns("list");
    }

    public List<String> getListHiddenColumns() {
        return getHiddenColumns("list");
    }

    public void savePageVisibleColumns(List<String> columns) {
        saveVisibleColumns("page", columns);
    }

    public void savePageHiddenColumns(List<String> columns) {
        saveHiddenColumns("page", columns);
    }

    public void saveListVisibleColumns(List<String> columns) {
        saveVisibleColumns("list", columns);
    }

    public void saveListHiddenColumns(List<String> columns) {
        saveHiddenColumns("list", columns);
    }

    /**
     * Nothing stored gives the default columns. Each call returns a new list.
     */
    private List<String> getVisibleColumns(String style) {
        // Keys are per style, for example visible_column_list for the list style.
        List<String> items = preferenceStore.getStringList("visible_column_" + style);
        if (CollectionUtils.isEmpty(items)) {
            return new ArrayList<>(defaultVisibleColumns);
        }
        // A copy, so callers can edit the result without touching the stored list.
        return new ArrayList<>(items);
    }

    /**
     * Nothing stored gives every column that is not visible.
     */
    private List<String> getHiddenColumns(String style) {
        List<String> items = preferenceStore.getStringList("hidden_column_" + style);
        if (CollectionUtils.isEmpty(items)) {
            // With nothing stored for a style, this gives the sixteen columns of allColumns not
            // among the six defaults, starting MidPrice, Change, OpenIntChange, Open.
            items = new ArrayList<>(allColumns);
            // Subtracts the same style's current visible list, stored or default.
            items.removeAll(getVisibleColumns(style));
            return items;
        }
        return new ArrayList<>(items);
    }

    private void saveVisibleColumns(String style, List<String> columns) {
        // Only visible saves notify column listeners; saving hidden columns calls nobody.
        preferenceStore.putStringList("visible_column_" + style, columns);
        notifyColumnsChanged();
    }

    private void saveHiddenColumns(String style, List<String> columns) {
        preferenceStore.putStringList("hidden_column_" + style, columns);
    }

    /**
     * Every callback has an empty default, so a screen overrides only what it shows.
     */
    public interface OptionSettingListener {
        default void onSortKeyChanged(String newSortKey) {
        }

        default void onStyleKeyChanged(String newStyle) {
        }

        default void onBooleanSettingChanged(boolean isOn) {
        }

        default void onIntSettingChanged(int value) {
        }

        default void onTypesChanged(List<Integer> types) {
        }

        default void onLabelIndexChanged(int labelIndex) {
        }
    }

    /**
     * Told by notifyColumnsChanged, on a style change or a visible-column save.
     */
    public interface ColumnsChangeListener {
        void refreshOnPage();
    }

    /**
     * A row view that rebuilds its columns when they change.
     */
    public interface ColumnsObserver {
        /**
         * Called on the same occasions as refreshOnPage.
         */
        void refresh();
    }
}
