/*
 * Builds the arguments for SquareFeedFilterDialog and restores them. newInstance has getBundleFrom
 * store the selected filter codes, the full filter list, the option list and a source-page string,
 * and the dialog calls bind to feed each one to its setter. Any null input is left out of the
 * Bundle, and bind calls a setter only for keys present with a non-null value, so each piece is
 * independent of the others.
 */
package com.talvidor.mainTab.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilter;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterOption;

import java.util.ArrayList;
import java.util.HashSet;

public final class SquareFeedFilterDialogLauncher {
    public static final String FILTER_LIST_INTENT_KEY = "com.talvidor.mainTab.dialog.filterListIntentKey";

    public static final String ALL_TYPES_INTENT_KEY = "com.talvidor.mainTab.dialog.allTypesIntentKey";

    public static final String OPTION_TYPES_INTENT_KEY = "com.talvidor.mainTab.dialog.optionTypesIntentKey";

    public static final String SOURCE_PAGE_INTENT_KEY = "com.talvidor.mainTab.dialog.sourcePageIntentKey";

    /**
     * Requires a non-null dialog. The collections come back as the concrete HashSet and ArrayList
     * that were stored as Serializable. The generic casts are unchecked, so a wrong element type
     * would only show up when the dialog reads the elements.
     */
    public static void bind(SquareFeedFilterDialog dialog) {
        Bundle bundle = dialog.getArguments();
        if(bundle == null) {
            return;
        }
        if(bundle.containsKey(FILTER_LIST_INTENT_KEY) && bundle.getSerializable(FILTER_LIST_INTENT_KEY)!=null) {
            dialog.setSelectedCodes((HashSet<String>) bundle.getSerializable(FILTER_LIST_INTENT_KEY));
        }
        if(bundle.containsKey(ALL_TYPES_INTENT_KEY) && bundle.getSerializable(ALL_TYPES_INTENT_KEY)!=null) {
            dialog.setFilters((ArrayList<SquareFeedFilter>) bundle.getSerializable(ALL_TYPES_INTENT_KEY));
        }
        if(bundle.containsKey(OPTION_TYPES_INTENT_KEY) && bundle.getSerializable(OPTION_TYPES_INTENT_KEY)!=null) {
            dialog.setOptions((ArrayList<SquareFeedFilterOption>) bundle.getSerializable(OPTION_TYPES_INTENT_KEY));
        }
        // The source-page string becomes the dialog's filter title rather than being kept under a
        // field of its own.
        if(bundle.containsKey(SOURCE_PAGE_INTENT_KEY) && bundle.getString(SOURCE_PAGE_INTENT_KEY)!=null) {
            dialog.setFilterTitle(bundle.getString(SOURCE_PAGE_INTENT_KEY));
        }
    }

    public static SquareFeedFilterDialog newInstance(HashSet<String> filterList,
            ArrayList<SquareFeedFilter> allTypes, ArrayList<SquareFeedFilterOption> optionTypes,
            String sourcePage) {
        SquareFeedFilterDialog dialog = new SquareFeedFilterDialog();
        dialog.setArguments(getBundleFrom(filterList, allTypes, optionTypes, sourcePage));
        return dialog;
    }

    public static Bundle getBundleFrom(HashSet<String> filterList,
            ArrayList<SquareFeedFilter> allTypes, ArrayList<SquareFeedFilterOption> optionTypes,
            String sourcePage) {
        Bundle bundle = new Bundle();
        if(filterList != null) {
            bundle.putSerializable(FILTER_LIST_INTENT_KEY, filterList);
        }
        if(allTypes != null) {
            bundle.putSerializable(ALL_TYPES_INTENT_KEY, allTypes);
        }
        if(optionTypes != null) {
            bundle.putSerializable(OPTION_TYPES_INTENT_KEY, optionTypes);
        }
        if(sourcePage != null) {
            bundle.putString(SOURCE_PAGE_INTENT_KEY, sourcePage);
        }
        return bundle;
    }
}
