/*
 * Packs the display values of an option strategy summary dialog into an Android Bundle, and later
 * copies them back onto the dialog through its setters. newInstance builds the dialog and attaches
 * the Bundle from getBundleFrom as its arguments. bind reads those arguments and calls one setter
 * for each key that is present. Only non-null values are stored, and bind only calls a setter for
 * a key that exists with a non-null value, so a null argument leaves the matching dialog field
 * untouched rather than setting it to null. The leg list travels as a Serializable, the other text
 * values as Strings, and the pie display mode as an int.
 */
package com.talvidor.library.broker.talvidor.option.v2.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

import java.util.ArrayList;

public final class OptionDiscoverSummaryBottomInfoDialogLauncher {
    /**
     * Bundle keys shared by getBundleFrom and bind. Both methods also spell each key out as a
     * literal, so a key's constant and its literals must stay identical, or bind will find nothing
     * under that key.
     */
    public static final String BRIEF_DESCRIPTION_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.briefDescriptionIntentKey";
    public static final String BENEFIT_DESCRIPTION_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.benefitDescriptionIntentKey";
    public static final String RISK_DESCRIPTION_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.riskDescriptionIntentKey";
    public static final String QUANTITY_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.quantityIntentKey";
    public static final String ORDER_TYPE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.orderTypeIntentKey";
    public static final String ORDER_PRICE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.orderPriceIntentKey";
    public static final String PROBABILITY_PERCENTAGE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.probabilityPercentageIntentKey";
    public static final String PROBABILITY_DESCRIPTION_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.probabilityDescriptionIntentKey";
    public static final String ORIGIN_STRATEGY_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.originStrategyIntentKey";
    public static final String TITLE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.titleIntentKey";
    public static final String SYMBOL_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.symbolIntentKey";
    public static final String ACTION_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.actionIntentKey";
    public static final String QUOTE_MULTIPLIER_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.quoteMultiplierIntentKey";
    public static final String LEG_LIST_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.legListIntentKey";
    public static final String OPTION_ACTION_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.optionActionIntentKey";

    /**
     * Copies whatever getBundleFrom stored back onto the given dialog. It reads only from
     * getArguments, so it has an effect only after setArguments has been called, as newInstance
     * does.
     */
    public static void bind(OptionDiscoverSummaryBottomInfoDialog optionDiscoverSummaryBottomInfoDialog) {
        Bundle arguments = optionDiscoverSummaryBottomInfoDialog.getArguments();
        // A dialog created without arguments keeps all its fields as they are.
        if (arguments == null) {
            return;
        }
        // Each value is applied only when its key exists and holds a non-null value. A value
        // stored under the key with a different type also reads back as null from getString and is
        // skipped.
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.titleIntentKey") && arguments.getString(TITLE_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setTitle(arguments.getString(TITLE_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.briefDescriptionIntentKey") && arguments.getString(BRIEF_DESCRIPTION_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setBriefDescription(arguments.getString(BRIEF_DESCRIPTION_INTENT_KEY));
        }
        // The unchecked cast relies on getBundleFrom having stored an ArrayList of OptionLeg under
        // this key.
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.legListIntentKey") && arguments.getSerializable(LEG_LIST_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setLegs((ArrayList<OptionLeg>) arguments.getSerializable(LEG_LIST_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.quantityIntentKey") && arguments.getString(QUANTITY_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setQuantity(arguments.getString(QUANTITY_INTENT_KEY));
        }
        // The value stored from the orderType parameter is handed to setStrikePrice. So what this
        // dialog field shows is whatever the caller of newInstance passed as orderType.
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.orderTypeIntentKey") && arguments.getString(ORDER_TYPE_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setStrikePrice(arguments.getString(ORDER_TYPE_INTENT_KEY));
        }
        // Likewise, the value stored from orderPrice ends up in setExpirationDate.
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.orderPriceIntentKey") && arguments.getString(ORDER_PRICE_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setExpirationDate(arguments.getString(ORDER_PRICE_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.benefitDescriptionIntentKey") && arguments.getString(BENEFIT_DESCRIPTION_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setBenefitDescription(arguments.getString(BENEFIT_DESCRIPTION_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.riskDescriptionIntentKey") && arguments.getString(RISK_DESCRIPTION_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setRiskDescription(arguments.getString(RISK_DESCRIPTION_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.probabilityPercentageIntentKey") && arguments.getString(PROBABILITY_PERCENTAGE_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setProbability(arguments.getString(PROBABILITY_PERCENTAGE_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.probabilityDescriptionIntentKey") && arguments.getString(PROBABILITY_DESCRIPTION_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setProbabilityDescription(arguments.getString(PROBABILITY_DESCRIPTION_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.originStrategyIntentKey") && arguments.getString(ORIGIN_STRATEGY_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setStrategy(arguments.getString(ORIGIN_STRATEGY_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.symbolIntentKey") && arguments.getString(SYMBOL_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setUnderlyingSymbol(arguments.getString(SYMBOL_INTENT_KEY));
        }
        // The action string feeds setOrderActionStyle, and the quote multiplier below feeds
        // setContractMultiplier.
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.actionIntentKey") && arguments.getString(ACTION_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setOrderActionStyle(arguments.getString(ACTION_INTENT_KEY));
        }
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.quoteMultiplierIntentKey") && arguments.getString(QUOTE_MULTIPLIER_INTENT_KEY) != null) {
            optionDiscoverSummaryBottomInfoDialog.setContractMultiplier(arguments.getString(QUOTE_MULTIPLIER_INTENT_KEY));
        }
        // No null check is possible for a primitive int. getBundleFrom always writes this key, so
        // for a Bundle built there setPieDisplayMode is always called, even when the value is 0.
        if (arguments.containsKey("com.talvidor.library.broker.talvidor.option.v2.dialog.optionActionIntentKey")) {
            optionDiscoverSummaryBottomInfoDialog.setPieDisplayMode(arguments.getInt(OPTION_ACTION_INTENT_KEY));
        }
    }

    /**
     * Creates the dialog with its arguments set but calls none of its setters; the values reach
     * the dialog only once bind runs. For example, title "Covered call" with every other object
     * argument null and optionAction 1 yields a Bundle with two keys, and bind then calls only
     * setTitle and setPieDisplayMode.
     */
    public static OptionDiscoverSummaryBottomInfoDialog newInstance(
            String title,
            String briefDescription,
            ArrayList<OptionLeg> legs,
            String quantity,
            String orderType,
            String orderPrice,
            String benefitDescription,
            String riskDescription,
            String probabilityPercentage, String probabilityDescription, String originStrategy, String symbol, String action, String quoteMultiplier, int optionAction){
        // At this point the new dialog holds only the arguments Bundle; its own fields are still
        // unset.
        OptionDiscoverSummaryBottomInfoDialog optionDiscoverSummaryBottomInfoDialog = new OptionDiscoverSummaryBottomInfoDialog();
        optionDiscoverSummaryBottomInfoDialog.setArguments(getBundleFrom(title, briefDescription, legs, quantity, orderType, orderPrice, benefitDescription, riskDescription,probabilityPercentage,probabilityDescription, originStrategy, symbol, action, quoteMultiplier, optionAction));
        return optionDiscoverSummaryBottomInfoDialog;
    }

    /**
     * Public, so the same Bundle can be built without creating a dialog. The parameters map
     * one-to-one, in order, onto the key constants.
     */
    public static Bundle getBundleFrom(
            String title,
            String briefDescription,
            ArrayList<OptionLeg> legs,
            String quantity,
            String orderType,
            String orderPrice,
            String benefitDescription,
            String riskDescription,
            String probabilityPercentage, String probabilityDescription, String originStrategy, String symbol, String action, String quoteMultiplier, int optionAction) {
        // A null parameter leaves no key at all in the Bundle, so bind's containsKey check skips
        // that field.
        Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.titleIntentKey", title);
        }
        if (briefDescription != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.briefDescriptionIntentKey", briefDescription);
        }
        // The list is stored as a Serializable under its ArrayList type, which is why bind casts
        // it back to ArrayList.
        if (legs != null) {
            bundle.putSerializable("com.talvidor.library.broker.talvidor.option.v2.dialog.legListIntentKey", legs);
        }
        if (quantity != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.quantityIntentKey", quantity);
        }
        if (orderType != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.orderTypeIntentKey", orderType);
        }
        if (orderPrice != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.orderPriceIntentKey", orderPrice);
        }
        if (benefitDescription != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.benefitDescriptionIntentKey", benefitDescription);
        }
        if (riskDescription != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.riskDescriptionIntentKey", riskDescription);
        }
        if (probabilityPercentage != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.probabilityPercentageIntentKey", probabilityPercentage);
        }
        if (probabilityDescription != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.probabilityDescriptionIntentKey", probabilityDescription);
        }
        if (originStrategy != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.originStrategyIntentKey", originStrategy);
        }
        if (symbol != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.symbolIntentKey", symbol);
        }
        if (action != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.actionIntentKey", action);
        }
        if (quoteMultiplier != null) {
            bundle.putString("com.talvidor.library.broker.talvidor.option.v2.dialog.quoteMultiplierIntentKey", quoteMultiplier);
        }
        // The int is written unconditionally, so this key is present in every Bundle this method
        // returns.
        bundle.putInt("com.talvidor.library.broker.talvidor.option.v2.dialog.optionActionIntentKey", optionAction);
        return bundle;
    }
}
