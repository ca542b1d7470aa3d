/*
 * Carries the settings for the stock filter fragment as string arguments: a symbol, a market, a
 * sort rule, a minimum and a maximum, a title and a step unit. newInstance builds the Bundle with
 * getBundleFrom, which skips null values. bind reads it back once the arguments are attached and
 * calls one setter per key that is present and non-null. Three keys are short names and four carry
 * the full package prefix, so a caller that writes the Bundle by hand must use these constants,
 * not the field names.
 */
package com.talvidor.option.unusual.detail.filter;

import android.os.Bundle;

public final class UnusualOptionStockFilterFragmentLauncher {
    public static final String GROUP_ID_INTENT_KEY = "groupId";

    public static final String REGION_ID_INTENT_KEY = "regionId";

    /**
     * The rule value is handed to setSortField in bind.
     */
    public static final String RULE_INTENT_KEY = "com.talvidor.option.unusual.detail.filter.ruleIntentKey";

    /**
     * The minimum and maximum travel as strings and are passed through unparsed. No check ties the
     * minimum to the maximum.
     */
    public static final String MIN_VALUE_INTENT_KEY = "com.talvidor.option.unusual.detail.filter.minValueIntentKey";

    public static final String MAX_VALUE_INTENT_KEY = "com.talvidor.option.unusual.detail.filter.maxValueIntentKey";

    public static final String TITLE_INTENT_KEY = "title";

    /**
     * The unit value is handed to setStep in bind.
     */
    public static final String VALUE_UNIT_INTENT_KEY = "com.talvidor.option.unusual.detail.filter.valueUnitIntentKey";

    /**
     * When the arguments are absent, bind returns before any setter runs. Otherwise each of the
     * seven keys is checked on its own, so a Bundle holding only MIN_VALUE_INTENT_KEY updates just
     * setMinValue.
     */
    @SuppressWarnings("ConstantConditions")
    public static void bind(UnusualOptionStockFilterFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(GROUP_ID_INTENT_KEY) && extras.getString(GROUP_ID_INTENT_KEY) != null) {
            target.setSymbol(extras.getString(GROUP_ID_INTENT_KEY));
        }
        if (extras.containsKey(REGION_ID_INTENT_KEY) && extras.getString(REGION_ID_INTENT_KEY) != null) {
            target.setMarket(extras.getString(REGION_ID_INTENT_KEY));
        }
        // The mapping is not by name: rule goes to setSortField, groupId to setSymbol, regionId to
        // setMarket and valueUnit to setStep.
        if (extras.containsKey(RULE_INTENT_KEY) && extras.getString(RULE_INTENT_KEY) != null) {
            target.setSortField(extras.getString(RULE_INTENT_KEY));
        }
        if (extras.containsKey(MIN_VALUE_INTENT_KEY) && extras.getString(MIN_VALUE_INTENT_KEY) != null) {
            target.setMinValue(extras.getString(MIN_VALUE_INTENT_KEY));
        }
        if (extras.containsKey(MAX_VALUE_INTENT_KEY) && extras.getString(MAX_VALUE_INTENT_KEY) != null) {
            target.setMaxValue(extras.getString(MAX_VALUE_INTENT_KEY));
        }
        if (extras.containsKey(TITLE_INTENT_KEY) && extras.getString(TITLE_INTENT_KEY) != null) {
            target.setTitle(extras.getString(TITLE_INTENT_KEY));
        }
        if (extras.containsKey(VALUE_UNIT_INTENT_KEY) && extras.getString(VALUE_UNIT_INTENT_KEY) != null) {
            target.setStep(extras.getString(VALUE_UNIT_INTENT_KEY));
        }
    }

    /**
     * The argument order must match getBundleFrom's. All seven parameters are strings, so swapping
     * two of them compiles but stores values under the wrong keys.
     */
    public static UnusualOptionStockFilterFragment newInstance(String groupId, String regionId, String rule,
            String minValue, String maxValue, String title, String valueUnit) {
        UnusualOptionStockFilterFragment fragment = new UnusualOptionStockFilterFragment();
        fragment.setArguments(getBundleFrom(groupId, regionId, rule, minValue, maxValue, title, valueUnit));
        return fragment;
    }

    /**
     * A null parameter adds no entry. An empty string is still stored, and bind passes it on
     * because it is non-null.
     */
    public static Bundle getBundleFrom(String groupId, String regionId, String rule, String minValue, String maxValue,
            String title, String valueUnit) {
        Bundle extras = new Bundle();
        if (groupId != null) {
            extras.putString(GROUP_ID_INTENT_KEY, groupId);
        }
        if (regionId != null) {
            extras.putString(REGION_ID_INTENT_KEY, regionId);
        }
        if (rule != null) {
            extras.putString(RULE_INTENT_KEY, rule);
        }
        if (minValue != null) {
            extras.putString(MIN_VALUE_INTENT_KEY, minValue);
        }
        if (maxValue != null) {
            extras.putString(MAX_VALUE_INTENT_KEY, maxValue);
        }
        if (title != null) {
            extras.putString(TITLE_INTENT_KEY, title);
        }
        if (valueUnit != null) {
            extras.putString(VALUE_UNIT_INTENT_KEY, valueUnit);
        }
        return extras;
    }
}
