/*
 * Carries the inputs of OptionPreviewAndSwitchDialogFragment through its Android argument Bundle.
 * A caller picks one of the newInstance overloads. It creates the fragment, has the matching
 * getBundleFrom fill a fresh Bundle through the matching addBundleParams, and attaches the result
 * with setArguments. bind later reads each key back from the fragment's arguments and hands the
 * value to a fragment setter. The key constants are the only link between the writing side and the
 * reading side. Null Strings and objects are never written, and bind skips absent keys, so a value
 * that was not supplied leaves the fragment's own default in place.
 */
package com.talvidor.library.broker.talvidor.option.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;

/**
 * Holds only static members and is never instantiated. The eighteen overload families all share
 * one shape: newInstance builds the fragment, getBundleFrom wraps a new Bundle, and
 * addBundleParams puts the values. They differ only in which arguments they accept and therefore
 * which keys they can write. A new argument has to be added to every addBundleParams variant that
 * should carry it and to bind, or it is written but never read.
 */
public final class OptionPreviewAndSwitchDialogFragmentLauncher {
    /**
     * bind and every addBundleParams refer to these constants, so changing a string here changes
     * both sides at once. A Bundle saved earlier under the old string, such as fragment arguments
     * restored after the process is recreated, would then no longer be found and its value would
     * be skipped. The first nine keys carry the package name as a prefix.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.accountInfoIntentKey";
    public static final String ACTION_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.actionIntentKey";
    public static final String LIMIT_PRICE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.limitPriceIntentKey";
    public static final String OPTION_LEGS_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.optionLegsIntentKey";
    public static final String QUANTITY_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.quantityIntentKey";
    public static final String STOCK_PRICE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.stockPriceIntentKey";
    public static final String STRATEGY_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.strategyIntentKey";
    public static final String TICKER_ID_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.tickerIdIntentKey";
    public static final String TICKER_TYPE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.tickerTypeIntentKey";
    /**
     * This key and the four after it are plain words rather than package-prefixed strings. bind
     * reads them under exactly these spellings, so a writer must go through the constants and not
     * retype the text.
     */
    public static final String ORDER_TYPE_INTENT_KEY = "orderType";
    /**
     * The value is stored as a boolean. Bundle.getBoolean returns false for a value of another
     * type, so a String put under this key would reach the fragment as false.
     */
    public static final String DISABLE_ALL_ACTION_INTENT_KEY = "disableAllAction";
    public static final String IS_OPTION_DISCOVER_INTENT_KEY = "isOptionDiscover";
    public static final String IS_OPTION_ROLLING_INTENT_KEY = "isOptionRolling";// 是否是滚动仓位
    public static final String ORIGIN_STRATEGY_NAME_INTENT_KEY = "originStrategyName";

    /**
     * The fragment names its fields by their use: tickerType = strategyType, stockPrice =
     * tradeChannel, action = pendingValue, limitPrice = defaultPrice, strategy = direction, quantity
     * = strikePriceStep, disableAllAction = needsRefresh, isOptionDiscover = isCustomMode,
     * originStrategyName = expireDateInterval, isOptionRolling = showTips.
     */
    public static void bind(OptionPreviewAndSwitchDialogFragment fragment) {
      // The Bundle comes from the fragment's arguments, not from an Intent. Each String or
      // Serializable key is applied only when it is present and non-null. Each boolean key is
      // applied only when present. Any entry that is not there leaves the fragment's current field
      // untouched. An empty string is not filtered and reaches its setter as is.
      Bundle bundle = fragment.getArguments();
      // A fragment created with its constructor directly, rather than through newInstance, has no
      // arguments, and bind then changes nothing on it.
      if (bundle == null) return;
      // The containsKey test is implied by the null test, because getString returns null for a
      // missing key. Both are kept so every String key follows the same two-part check.
      if (bundle.containsKey(TICKER_ID_INTENT_KEY) && bundle.getString(TICKER_ID_INTENT_KEY) != null)  {
        fragment.setTickerId(bundle.getString(TICKER_ID_INTENT_KEY));
      }
      if (bundle.containsKey(TICKER_TYPE_INTENT_KEY) && bundle.getString(TICKER_TYPE_INTENT_KEY) != null)  {
        fragment.setStrategyType(bundle.getString(TICKER_TYPE_INTENT_KEY));
      }
      if (bundle.containsKey(STOCK_PRICE_INTENT_KEY) && bundle.getString(STOCK_PRICE_INTENT_KEY) != null)  {
        fragment.setTradeChannel(bundle.getString(STOCK_PRICE_INTENT_KEY));
      }
      if (bundle.containsKey(ACTION_INTENT_KEY) && bundle.getString(ACTION_INTENT_KEY) != null)  {
        fragment.setPendingValue(bundle.getString(ACTION_INTENT_KEY));
      }
      if (bundle.containsKey(LIMIT_PRICE_INTENT_KEY) && bundle.getString(LIMIT_PRICE_INTENT_KEY) != null)  {
        fragment.setDefaultPrice(bundle.getString(LIMIT_PRICE_INTENT_KEY));
      }
      if (bundle.containsKey(STRATEGY_INTENT_KEY) && bundle.getString(STRATEGY_INTENT_KEY) != null)  {
        fragment.setDirection(bundle.getString(STRATEGY_INTENT_KEY));
      }
      // The stored Serializable is cast to AccountInfo. A value of another type under this key
      // would throw ClassCastException here, which stops the remaining keys from being applied.
      if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null)  {
        fragment.setAccountInfo((AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
      }
      // The cast is to a raw ArrayList, so element types are not checked at this point.
      // addBundleParams only ever stores an ArrayList<OptionLeg> under this key, which is what
      // setOptionLegs receives when the Bundle came from this class.
      if (bundle.containsKey(OPTION_LEGS_INTENT_KEY) && bundle.getSerializable(OPTION_LEGS_INTENT_KEY) != null)  {
        fragment.setOptionLegs((ArrayList) bundle.getSerializable(OPTION_LEGS_INTENT_KEY));
      }
      if (bundle.containsKey(QUANTITY_INTENT_KEY) && bundle.getString(QUANTITY_INTENT_KEY) != null)  {
        fragment.setStrikePriceStep(bundle.getString(QUANTITY_INTENT_KEY));
      }
      if (bundle.containsKey(ORDER_TYPE_INTENT_KEY) && bundle.getString(ORDER_TYPE_INTENT_KEY) != null)  {
        fragment.setOrderType(bundle.getString(ORDER_TYPE_INTENT_KEY));
      }
      // Booleans are guarded by containsKey alone. Without that guard, getBoolean would return
      // false for a missing key and overwrite the fragment's value with false. Overloads that take
      // no disableAllAction argument never write this key, so setNeedsRefresh is skipped for
      // fragments they create.
      if (bundle.containsKey(DISABLE_ALL_ACTION_INTENT_KEY))  {
        fragment.setNeedsRefresh(bundle.getBoolean(DISABLE_ALL_ACTION_INTENT_KEY));
      }
      // Only the overloads that take isOptionDiscover write this key. For all others this setter
      // is not called, and setCustomMode keeps whatever value the fragment started with.
      if (bundle.containsKey(IS_OPTION_DISCOVER_INTENT_KEY))  {
        fragment.setCustomMode(bundle.getBoolean(IS_OPTION_DISCOVER_INTENT_KEY));
      }
      if (bundle.containsKey(ORIGIN_STRATEGY_NAME_INTENT_KEY) && bundle.getString(ORIGIN_STRATEGY_NAME_INTENT_KEY) != null)  {
        fragment.setExpireDateInterval(bundle.getString(ORIGIN_STRATEGY_NAME_INTENT_KEY));
      }

      // Only the overloads with an isOptionRolling argument write this key. This holds whether or
      // not they also take originStrategyName, so setShowTips and setExpireDateInterval can each
      // be applied without the other.
      if (bundle.containsKey(IS_OPTION_ROLLING_INTENT_KEY))  {
        fragment.setShowTips(bundle.getBoolean(IS_OPTION_ROLLING_INTENT_KEY));
      }
    }

    /**
     * Takes every argument that bind reads, so it is the one overload after which all fourteen
     * keys can be present. The other seventeen overloads accept a subset of these arguments in the
     * same relative order, and the missing ones are simply not written.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName, boolean isOptionRolling) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        // Android's Fragment rejects setArguments once its state has been saved. Attaching the
        // Bundle at creation, before the fragment is added anywhere, keeps to that rule.
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, isOptionDiscover, originStrategyName, isOptionRolling));
        return fragment;
    }

    /**
     * Returns a new Bundle holding only the keys this call writes. It can also be used on its own
     * to prepare arguments for a fragment created elsewhere, as long as bind later runs on that
     * fragment.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName, boolean isOptionRolling) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, isOptionDiscover, originStrategyName, isOptionRolling);
      return bundle;
    }

    /**
     * Writes into a Bundle the caller owns, so keys already in it survive. A null argument skips
     * its put and leaves any earlier value under that key. Example: a Bundle that already holds
     * "10" under LIMIT_PRICE_INTENT_KEY still holds "10" after a call with limitPrice null, and
     * bind will apply "10" through setDefaultPrice.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName, boolean isOptionRolling) {
      // A null Bundle makes the call return without writing, and the caller gets no error to show
      // that nothing was stored.
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        // The list is stored with putSerializable, so it has to be read back with getSerializable
        // under the same key, as bind does.
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      // The three booleans in this variant are written unconditionally, even when false. After
      // this overload, bind therefore always calls setNeedsRefresh, setCustomMode and setShowTips,
      // whatever their values.
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
      bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    }

    /**
     * Same as the fourteen-argument variant without isOptionRolling. IS_OPTION_ROLLING_INTENT_KEY
     * is never written, so bind skips setShowTips and the fragment keeps its own starting value,
     * which need not be false.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, isOptionDiscover, originStrategyName));
        return fragment;
    }

    /**
     * Builds a fresh Bundle through the thirteen-argument addBundleParams of the same shape.
     * Overload resolution picks it by the String in last position.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, isOptionDiscover, originStrategyName);
      return bundle;
    }

    /**
     * Writes disableAllAction and isOptionDiscover on every call and originStrategyName only when
     * it is non-null. Nothing is written for the rolling flag, so an earlier value under that key
     * in a reused Bundle stays as it was.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
    }

    /**
     * Differs from the previous overload only in the type of its last argument. A boolean there
     * selects this variant, which stores the rolling flag. A String selects the previous one,
     * which stores originStrategyName. No overload takes both a trailing String and a trailing
     * boolean except the fourteen-argument one.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, boolean isOptionRolling) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, isOptionDiscover, isOptionRolling));
        return fragment;
    }

    /**
     * Thirteen arguments ending in three booleans. The order is disableAllAction,
     * isOptionDiscover, isOptionRolling, and swapping two of them compiles but stores each value
     * under the other key.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, boolean isOptionRolling) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, isOptionDiscover, isOptionRolling);
      return bundle;
    }

    /**
     * ORIGIN_STRATEGY_NAME_INTENT_KEY is not written here, so bind leaves setExpireDateInterval
     * uncalled while still applying setShowTips from the rolling flag.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover, boolean isOptionRolling) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
      bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    }

    /**
     * Takes the two leading booleans only. Fragments made here get setNeedsRefresh and
     * setCustomMode from bind but neither setShowTips nor setExpireDateInterval.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, isOptionDiscover));
        return fragment;
    }

    /**
     * Wraps the twelve-argument addBundleParams. With quantity present, the argument right after
     * optionLegs is stored as the quantity value, not as the order type.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, isOptionDiscover);
      return bundle;
    }

    /**
     * After the ten String or object keys it writes exactly two boolean keys. Example:
     * disableAllAction true and isOptionDiscover false store true and false, and bind then calls
     * setNeedsRefresh(true) and setCustomMode(false).
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, boolean isOptionDiscover) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    }

    /**
     * Drops isOptionDiscover but keeps disableAllAction, originStrategyName and isOptionRolling.
     * IS_OPTION_DISCOVER_INTENT_KEY is never written, so setCustomMode is never called for
     * fragments created through this overload.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, String originStrategyName, boolean isOptionRolling) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, originStrategyName, isOptionRolling));
        return fragment;
    }

    /**
     * The String after disableAllAction is originStrategyName. The boolean that follows is the
     * rolling flag, not the discover flag, even though the thirteen-argument variant further up
     * carries the discover flag in the position right after disableAllAction.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, String originStrategyName, boolean isOptionRolling) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, originStrategyName, isOptionRolling);
      return bundle;
    }

    /**
     * The rolling flag is written even when false, while originStrategyName is written only when
     * non-null. A call with null and false therefore leaves two keys for bind:
     * DISABLE_ALL_ACTION_INTENT_KEY and IS_OPTION_ROLLING_INTENT_KEY.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, String originStrategyName, boolean isOptionRolling) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
      bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    }

    /**
     * Twelve arguments ending in a boolean and then a String. It writes disableAllAction and
     * originStrategyName but neither the discover flag nor the rolling flag, so bind applies only
     * setNeedsRefresh among the three boolean setters.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, String originStrategyName) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, originStrategyName));
        return fragment;
    }

    /**
     * Resolution against the other twelve-argument overloads depends on the last two types. Here
     * they are boolean then String. The two-boolean variant has boolean then boolean, and the
     * orderType-first variants differ in the third position after optionLegs.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, String originStrategyName) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction, originStrategyName);
      return bundle;
    }

    /**
     * Only one boolean key is written. A null originStrategyName leaves its key out entirely, so
     * bind then calls setExpireDateInterval not at all rather than with null.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction, String originStrategyName) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
    }

    /**
     * The shortest overload that still writes a boolean. Only disableAllAction reaches the Bundle,
     * so bind applies setNeedsRefresh and none of setCustomMode, setShowTips or
     * setExpireDateInterval.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction));
        return fragment;
    }

    /**
     * Eleven arguments typed String, String, boolean after optionLegs. That pattern puts the first
     * String into the quantity key and the second into the order-type key.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, disableAllAction);
      return bundle;
    }

    /**
     * Writes at most eleven keys: ten String or object keys when they are non-null, plus
     * DISABLE_ALL_ACTION_INTENT_KEY on every call.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, boolean disableAllAction) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
    }

    /**
     * Takes originStrategyName and isOptionRolling but neither disableAllAction nor
     * isOptionDiscover. Only the rolling flag among the booleans is written, so bind calls
     * setShowTips and skips setNeedsRefresh and setCustomMode.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, String originStrategyName, boolean isOptionRolling) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, originStrategyName, isOptionRolling));
        return fragment;
    }

    /**
     * After orderType come a String and then a boolean. A caller who meant to pass
     * disableAllAction in that position would not compile against this overload and needs the
     * variant that starts with a boolean there.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, String originStrategyName, boolean isOptionRolling) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, originStrategyName, isOptionRolling);
      return bundle;
    }

    /**
     * Example: originStrategyName null and isOptionRolling true store only the rolling flag among
     * the last two. bind then calls setShowTips(true) and leaves the expiry-interval field
     * untouched.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, String originStrategyName, boolean isOptionRolling) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
      bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    }

    /**
     * Writes no boolean keys at all. None of the three boolean setters in bind run for fragments
     * made here, and each keeps its starting value.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, String originStrategyName) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, originStrategyName));
        return fragment;
    }

    /**
     * Eleven arguments typed String, String, String after optionLegs. The third String is
     * originStrategyName, which distinguishes this overload from the one ending in a boolean.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, String originStrategyName) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType, originStrategyName);
      return bundle;
    }

    /**
     * Every put here is guarded by a null check. A call with all arguments null produces an empty
     * Bundle, and bind then changes nothing on the fragment.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType, String originStrategyName) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
    }

    /**
     * The ten-argument base form, limited to the ten String and object values. It is also the last
     * overload whose argument after optionLegs is quantity.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType));
        return fragment;
    }

    /**
     * Example: tickerId "1", quantity "5" and everything else null store two keys. bind then calls
     * only setTickerId("1") and setStrikePriceStep("5").
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, quantity, orderType);
      return bundle;
    }

    /**
     * Writes only String and Serializable keys, each guarded against null, so every key this
     * variant can produce is optional in bind.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String quantity, String orderType) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (quantity != null) {
        bundle.putString(QUANTITY_INTENT_KEY, quantity);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
    }

    /**
     * In this overload and the next seven, the argument right after optionLegs is orderType, not
     * quantity. QUANTITY_INTENT_KEY is never written by them, so bind skips setStrikePriceStep.
     * Otherwise the boolean and originStrategyName handling matches the fourteen-argument variant.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName, boolean isOptionRolling) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, isOptionDiscover, originStrategyName, isOptionRolling));
        return fragment;
    }

    /**
     * Thirteen arguments with the same trailing pattern as the fourteen-argument form. The
     * argument count alone decides whether a quantity value is expected, so dropping one argument
     * from a full call silently moves every String one slot over.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName, boolean isOptionRolling) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, isOptionDiscover, originStrategyName, isOptionRolling);
      return bundle;
    }

    /**
     * Writes the three booleans unconditionally and originStrategyName only when it is non-null,
     * with no quantity key. A reused Bundle keeps any quantity value it already held.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName, boolean isOptionRolling) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
      bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    }

    /**
     * Takes orderType, both leading booleans and originStrategyName, but not the rolling flag, so
     * IS_OPTION_ROLLING_INTENT_KEY stays absent and setShowTips is not called.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, isOptionDiscover, originStrategyName));
        return fragment;
    }

    /**
     * Twelve arguments whose types after optionLegs are String, boolean, boolean, String. That
     * sequence matches no quantity-first overload, so the first String can only be the order type.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, isOptionDiscover, originStrategyName);
      return bundle;
    }

    /**
     * Example: orderType "LMT", disableAllAction false, isOptionDiscover true and
     * originStrategyName null store the order type and the two flags. bind then calls
     * setOrderType, setNeedsRefresh(false) and setCustomMode(true).
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, String originStrategyName) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
    }

    /**
     * Takes orderType and all three booleans but neither quantity nor originStrategyName. bind
     * therefore applies all three boolean setters and neither setStrikePriceStep nor
     * setExpireDateInterval.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, boolean isOptionRolling) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, isOptionDiscover, isOptionRolling));
        return fragment;
    }

    /**
     * The booleans follow the fixed order disableAllAction, isOptionDiscover, isOptionRolling,
     * which is the same order used by every overload that carries more than one of them.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, boolean isOptionRolling) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, isOptionDiscover, isOptionRolling);
      return bundle;
    }

    /**
     * Writes the three boolean keys on every call, so fragments made here always receive explicit
     * values for them from bind.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover, boolean isOptionRolling) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
      bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    }

    /**
     * Example of how the argument position changes meaning: with eleven arguments,
     * newInstance(..., legs, "A", false, true) selects this overload and stores "A" as the order
     * type. newInstance(..., legs, "A", "B", false) selects the quantity variant and stores "A" as
     * the quantity.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, isOptionDiscover));
        return fragment;
    }

    /**
     * Wraps the eleven-argument addBundleParams with orderType and two booleans. Neither a
     * quantity key nor an originStrategyName key is ever added.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, isOptionDiscover);
      return bundle;
    }

    /**
     * Writes both leading booleans even when they are false, and no rolling flag, so setShowTips
     * is skipped by bind.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, boolean isOptionDiscover) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    }

    /**
     * Takes orderType, disableAllAction, originStrategyName and isOptionRolling, with no quantity
     * and no discover flag. bind applies setNeedsRefresh and setShowTips but not setCustomMode.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, String originStrategyName, boolean isOptionRolling) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, originStrategyName, isOptionRolling));
        return fragment;
    }

    /**
     * Twelve arguments with String, boolean, String, boolean after optionLegs. The alternating
     * types are what separate this overload from the two-boolean forms of the same length.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, String originStrategyName, boolean isOptionRolling) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, originStrategyName, isOptionRolling);
      return bundle;
    }

    /**
     * The rolling flag is written on every call and originStrategyName only when it is non-null. A
     * null name leaves any earlier value under that key in a reused Bundle unchanged.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, String originStrategyName, boolean isOptionRolling) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
      bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    }

    /**
     * Takes orderType, disableAllAction and originStrategyName only. DISABLE_ALL_ACTION_INTENT_KEY
     * is the single boolean key written, and setStrikePriceStep is never applied from fragments
     * made here.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, String originStrategyName) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, originStrategyName));
        return fragment;
    }

    /**
     * Eleven arguments typed String, boolean, String after optionLegs. A String in the middle
     * position would instead pick the quantity-first overload that ends with originStrategyName.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, String originStrategyName) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction, originStrategyName);
      return bundle;
    }

    /**
     * Writes at most eleven keys: nine String or object keys and originStrategyName when they are
     * non-null, plus the disableAllAction flag on every call.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction, String originStrategyName) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
      if (originStrategyName != null) {
        bundle.putString(ORIGIN_STRATEGY_NAME_INTENT_KEY, originStrategyName);
      }
    }

    /**
     * Takes orderType and disableAllAction only. It matches the quantity-first ten-argument
     * overload in length but has a boolean last, which is how Java tells the two apart.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction));
        return fragment;
    }

    /**
     * Wraps the ten-argument addBundleParams that ends with a boolean. The result always holds
     * DISABLE_ALL_ACTION_INTENT_KEY, even when every String argument is null.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType, disableAllAction);
      return bundle;
    }

    /**
     * Example: all Strings and objects null and disableAllAction true store one key. bind then
     * calls setNeedsRefresh(true) and nothing else.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType, boolean disableAllAction) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
      bundle.putBoolean(DISABLE_ALL_ACTION_INTENT_KEY, disableAllAction);
    }

    /**
     * The shortest overload, with nine arguments ending in orderType. It writes no quantity, no
     * originStrategyName and no boolean keys.
     */
    public static OptionPreviewAndSwitchDialogFragment newInstance(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType) {
        OptionPreviewAndSwitchDialogFragment fragment = new OptionPreviewAndSwitchDialogFragment();
        fragment.setArguments(getBundleFrom(tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType));
        return fragment;
    }

    /**
     * With nine arguments, the last String is the order type. There is no nine-argument overload
     * that takes quantity, so this call shape cannot be confused with a quantity-first one.
     */
    public static Bundle getBundleFrom(String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType) {
      Bundle bundle = new Bundle();
      addBundleParams(bundle, tickerId, tickerType, stockPrice, action, limitPrice, strategy, accountInfo, optionLegs, orderType);
      return bundle;
    }

    /**
     * Every put is guarded by a null check, and no boolean is written. The Bundle can end up
     * empty, in which case bind leaves the fragment exactly as it was constructed.
     */
    public static void addBundleParams(Bundle bundle,String tickerId, String tickerType, String stockPrice, String action, String limitPrice, String strategy, AccountInfo accountInfo, ArrayList<OptionLeg> optionLegs, String orderType) {
      if (bundle == null) return;
      if (tickerId != null) {
        bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
      }
      if (tickerType != null) {
        bundle.putString(TICKER_TYPE_INTENT_KEY, tickerType);
      }
      if (stockPrice != null) {
        bundle.putString(STOCK_PRICE_INTENT_KEY, stockPrice);
      }
      if (action != null) {
        bundle.putString(ACTION_INTENT_KEY, action);
      }
      if (limitPrice != null) {
        bundle.putString(LIMIT_PRICE_INTENT_KEY, limitPrice);
      }
      if (strategy != null) {
        bundle.putString(STRATEGY_INTENT_KEY, strategy);
      }
      if (accountInfo != null) {
        bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
      }
      if (optionLegs != null) {
        bundle.putSerializable(OPTION_LEGS_INTENT_KEY, optionLegs);
      }
      if (orderType != null) {
        bundle.putString(ORDER_TYPE_INTENT_KEY, orderType);
      }
    }
}
