/*
 * Packs the inputs of an option order confirmation dialog into an Android Bundle and unpacks them
 * onto the dialog again. Each newInstance overload creates an OptionOrderConfirmDialogV2. It fills
 * a Bundle through the getBundleFrom overload with the same parameter list and attaches that
 * Bundle with setArguments. Later, bind reads the Bundle back through getArguments and hands each
 * stored value to a setter on that same dialog. The fourteen key constants are the only link
 * between the writing side and the reading side, so each key must keep the same string and value
 * type on both sides. References are written only when non-null, and some keys only by the
 * overloads that take them; bind calls a setter only for keys it finds, so anything left out keeps
 * the dialog's own default.
 */
package com.talvidor.library.broker.talvidor.option.v2.dialog;

import android.os.Bundle;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;

import java.util.ArrayList;

/**
 * Holds only static constants and static methods, so it is used without an instance. The overloads
 * differ only in which of discoverStrategy, rollingLegs, isCustomOptionStrategy, estimateAmount
 * and estimateTransactionFee they accept, and estimateTransactionFee is never accepted without
 * estimateAmount. Several overloads share a parameter count and differ by type at a single
 * position. A caller who passes a bare null literal at that position can therefore get an
 * ambiguous-call compile error, and must cast the null to pick one overload.
 */
public final class OptionOrderConfirmDialogV2Launcher {
  /**
   * Key for the AccountInfo, stored with putSerializable. bind reads it with getSerializable,
   * casts it to AccountInfo and passes it to setStrategy.
   */
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.accountInfoIntentKey";

  /**
   * Key for the TradeOrderRequest, stored as a Serializable. bind casts it back and passes it to
   * setOrderRequest.
   */
  public static final String REQUEST_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.requestIntentKey";

  /**
   * Key for the openOrClose string. bind passes the stored string to setPriceText.
   */
  public static final String OPEN_OR_CLOSE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.openOrCloseIntentKey";

  /**
   * Key for the isSimplePlaceOptionMode flag, which every getBundleFrom overload writes. bind
   * passes it to setConfirmed.
   */
  public static final String IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.isSimplePlaceOptionModeIntentKey";

  /**
   * Key for the dialogWidth int, which every getBundleFrom overload writes. bind therefore calls
   * setSelectedIndex whenever the arguments came from this class, passing on 0 or a negative value
   * like any other.
   */
  public static final String DIALOG_WIDTH_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.dialogWidthIntentKey";

  /**
   * Key for the userOrderPrice string. bind passes it to setOrderSide.
   */
  public static final String USER_ORDER_PRICE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.userOrderPriceIntentKey";

  /**
   * Key for the isOptionDiscover flag, which every overload writes. bind passes it to setDiscover.
   */
  public static final String IS_OPTION_DISCOVER_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.isOptionDiscoverIntentKey";

  /**
   * Key for the discoverStrategy string. Only the overloads that take a discoverStrategy parameter
   * write it, and bind passes it to setSourceCode.
   */
  public static final String DISCOVER_STRATEGY_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.discoverStrategyIntentKey";

  /**
   * Key for the isOptionRolling flag, which every overload writes. bind passes it to setRolling.
   */
  public static final String IS_OPTION_ROLLING_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.isOptionRollingIntentKey";

  /**
   * Key for the strategyKey string. bind passes it to setStrategyType.
   */
  public static final String STRATEGY_KEY_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.strategyKeyIntentKey";

  /**
   * Key for the rollingLegs list, which is stored as a Serializable ArrayList of OptionLeg. bind
   * casts it back and passes it to setOptionLegs.
   */
  public static final String ROLLING_LEGS_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.rollingLegsIntentKey";

  /**
   * Key for the isCustomOptionStrategy flag. Only the overloads with that parameter write it, and
   * bind passes it to setCloseAfterSubmit.
   */
  public static final String IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.isCustomOptionStrategyIntentKey";

  /**
   * Key for the estimateAmount string. bind passes it to setSecondaryUnSymbol.
   */
  public static final String ESTIMATE_AMOUNT_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.estimateAmountIntentKey";

  /**
   * Key for the estimateTransactionFee string. bind passes it to setTertiaryUnSymbol.
   */
  public static final String ESTIMATE_TRANSACTION_FEE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.estimateTransactionFeeIntentKey";

  /**
   * Copies the dialog's own arguments onto it through its setters. The Bundle it reads is the one
   * a newInstance overload attached, so it has nothing to apply until setArguments has run. Keys
   * are checked one by one, in the order the constants are declared. No check depends on another,
   * so the order only decides which setter runs first. Example: arguments built by either overload
   * whose last parameter is strategyKey hold no rolling legs, no custom-strategy flag and no
   * estimates. In that case setOptionLegs, setCloseAfterSubmit, setSecondaryUnSymbol and
   * setTertiaryUnSymbol are never called, and those dialog fields keep their earlier values.
   */
  public static void bind(OptionOrderConfirmDialogV2 target) {
    // getArguments returns null when the dialog was built with its constructor and no setArguments
    // call, rather than through newInstance.
    Bundle extras = target.getArguments();
    // With no arguments there is nothing to copy, so the method returns without calling any
    // setter.
    if (extras == null) {
      return;
    }
    // Reference values need both tests. containsKey tells whether the key was written at all, and
    // the non-null test keeps a null entry, which a Bundle built elsewhere could hold, from
    // reaching the setter. getBundleFrom never stores null itself, because it skips null
    // arguments.
    if (extras.containsKey(ACCOUNT_INFO_INTENT_KEY)&&extras.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
      // getSerializable runs twice, once for the test and once for the value. The cast throws
      // ClassCastException if the key holds a Serializable of another type.
      target.setStrategy((AccountInfo) extras.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
    if (extras.containsKey(REQUEST_INTENT_KEY)&&extras.getSerializable(REQUEST_INTENT_KEY) != null) {
      // Same two-step check as the account entry: the request reaches setOrderRequest only when it
      // is present and non-null.
      target.setOrderRequest((TradeOrderRequest) extras.getSerializable(REQUEST_INTENT_KEY));
    }
    // getString returns null when the key holds a value that is not a String, so a wrongly typed
    // entry fails the non-null test and is skipped instead of throwing.
    if (extras.containsKey(OPEN_OR_CLOSE_INTENT_KEY)&&extras.getString(OPEN_OR_CLOSE_INTENT_KEY) != null) {
      target.setPriceText(extras.getString(OPEN_OR_CLOSE_INTENT_KEY));
    }
    // Primitive entries only need containsKey. getBoolean would give false for an absent key, and
    // this guard stops that default from overwriting the dialog's own value when the overload used
    // did not write the flag.
    if (extras.containsKey(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY)) {
      target.setConfirmed(extras.getBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY));
    }
    // The int is read only when present, because getInt would otherwise give 0. Every
    // getBundleFrom overload writes this key, so it is absent only in Bundles built elsewhere.
    if (extras.containsKey(DIALOG_WIDTH_INTENT_KEY)) {
      target.setSelectedIndex(extras.getInt(DIALOG_WIDTH_INTENT_KEY));
    }
    if (extras.containsKey(USER_ORDER_PRICE_INTENT_KEY)&&extras.getString(USER_ORDER_PRICE_INTENT_KEY) != null) {
      // The user price string follows the string pattern: it is passed to setOrderSide only when
      // stored and non-null.
      target.setOrderSide(extras.getString(USER_ORDER_PRICE_INTENT_KEY));
    }
    if (extras.containsKey(IS_OPTION_DISCOVER_INTENT_KEY)) {
      // Every overload writes this flag, so for arguments from this class setDiscover is always
      // called, with false when the caller passed false.
      target.setDiscover(extras.getBoolean(IS_OPTION_DISCOVER_INTENT_KEY));
    }
    if (extras.containsKey(DISCOVER_STRATEGY_INTENT_KEY)&&extras.getString(DISCOVER_STRATEGY_INTENT_KEY) != null) {
      // Only overloads that take discoverStrategy write this key. Arguments from the overloads
      // without that parameter therefore never call setSourceCode, even when isOptionDiscover is
      // true.
      target.setSourceCode(extras.getString(DISCOVER_STRATEGY_INTENT_KEY));
    }
    if (extras.containsKey(IS_OPTION_ROLLING_INTENT_KEY)) {
      // Like the other flags, the rolling flag is always present in Bundles from this class, so
      // setRolling always runs for them.
      target.setRolling(extras.getBoolean(IS_OPTION_ROLLING_INTENT_KEY));
    }
    if (extras.containsKey(STRATEGY_KEY_INTENT_KEY)&&extras.getString(STRATEGY_KEY_INTENT_KEY) != null) {
      // The strategy key string reaches setStrategyType only when a non-null value was stored.
      target.setStrategyType(extras.getString(STRATEGY_KEY_INTENT_KEY));
    }
    if (extras.containsKey(ROLLING_LEGS_INTENT_KEY)&&extras.getSerializable(ROLLING_LEGS_INTENT_KEY) != null) {
      // The cast to ArrayList of OptionLeg is unchecked. A stored value that is not an ArrayList
      // throws ClassCastException here. An ArrayList holding other element types passes this line
      // and fails only where an element is later used as an OptionLeg.
      target.setOptionLegs((ArrayList<OptionLeg>) extras.getSerializable(ROLLING_LEGS_INTENT_KEY));
    }
    if (extras.containsKey(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY)) {
      // Overloads without isCustomOptionStrategy never write this key. Arguments from, for
      // example, an overload ending in rollingLegs lead to no setCloseAfterSubmit call at all,
      // rather than a call with false.
      target.setCloseAfterSubmit(extras.getBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY));
    }
    if (extras.containsKey(ESTIMATE_AMOUNT_INTENT_KEY)&&extras.getString(ESTIMATE_AMOUNT_INTENT_KEY) != null) {
      // The amount is read on its own. Example: arguments holding estimateAmount "12.50" and no
      // fee lead to setSecondaryUnSymbol("12.50"), and the fee check below then finds nothing.
      target.setSecondaryUnSymbol(extras.getString(ESTIMATE_AMOUNT_INTENT_KEY));
    }
    if (extras.containsKey(ESTIMATE_TRANSACTION_FEE_INTENT_KEY)&&extras.getString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY) != null) {
      // Overloads write the fee key only together with estimateAmount, but it is read here
      // independently, so a Bundle built elsewhere with only a fee still reaches
      // setTertiaryUnSymbol.
      target.setTertiaryUnSymbol(extras.getString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY));
    }
  }

  /**
   * Fullest factory, taking every value this class can store: all fourteen keys may be written,
   * apart from references passed as null.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, ArrayList<OptionLeg> rollingLegs,
      boolean isCustomOptionStrategy, String estimateAmount, String estimateTransactionFee) {
    // The dialog is made with its no-argument constructor, which Android needs to recreate
    // fragments, so all inputs travel in the arguments Bundle rather than in constructor
    // parameters.
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // setArguments hands the Bundle to the fragment framework, which keeps it when the fragment is
    // recreated. Values passed this way reach bind again after recreation, which plain fields set
    // by the caller would not.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, rollingLegs, isCustomOptionStrategy, estimateAmount, estimateTransactionFee));
    return fragment;
  }

  /**
   * Fullest Bundle builder, with every key in play. References are written only when non-null,
   * while the three always-present flags, the custom-strategy flag and the int are written
   * unconditionally. Example: accountInfo null, request set and estimateTransactionFee null give a
   * Bundle with no account key and no fee key, so bind later skips setStrategy and
   * setTertiaryUnSymbol but calls setOrderRequest.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy,
      String estimateAmount, String estimateTransactionFee) {
    // A fresh Bundle per call, so dialogs built from separate calls never share one Bundle.
    Bundle bundle = new Bundle();
    // A null account is left out rather than stored as null, which keeps bind's containsKey and
    // non-null tests in agreement.
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    // Booleans are stored even when false, so bind finds the key and passes false explicitly,
    // replacing any other default the dialog has.
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    // dialogWidth is stored without a range check, so 0 or a negative width is passed on to the
    // dialog unchanged.
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    // An empty list is not null, so it is stored, and bind passes an empty list on to
    // setOptionLegs.
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    // Stored unconditionally here, so with this overload bind always calls setCloseAfterSubmit.
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    // The fee is written after the amount, and each independently of the other, so a null amount
    // with a non-null fee stores only the fee.
    if (estimateTransactionFee != null) {
      bundle.putString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY, estimateTransactionFee);
    }
    return bundle;
  }

  /**
   * Same as the fullest factory minus estimateTransactionFee. With the Bundle it builds, bind
   * never calls setTertiaryUnSymbol.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, ArrayList<OptionLeg> rollingLegs,
      boolean isCustomOptionStrategy, String estimateAmount) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Delegates to the getBundleFrom overload with the identical parameter list, so the pair must
    // be changed together if a parameter is added.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, rollingLegs, isCustomOptionStrategy, estimateAmount));
    return fragment;
  }

  /**
   * Writes the same keys as the fullest builder except the fee key. Example: estimateAmount "3.20"
   * is stored under ESTIMATE_AMOUNT_INTENT_KEY, and bind later passes "3.20" to
   * setSecondaryUnSymbol.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy,
      String estimateAmount) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    // The last optional entry this overload can write; a null estimateAmount leaves the Bundle
    // with no estimate keys at all.
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    return bundle;
  }

  /**
   * Factory with discoverStrategy, rollingLegs and the custom-strategy flag but no estimates, so
   * neither estimate setter runs in bind.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, ArrayList<OptionLeg> rollingLegs,
      boolean isCustomOptionStrategy) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Passes its twelve values straight through in order; no value is changed before it is stored.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, rollingLegs, isCustomOptionStrategy));
    return fragment;
  }

  /**
   * Builds a Bundle without either estimate key. The custom-strategy flag is still written
   * unconditionally as its last entry.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    // The custom-strategy flag is the final write, and it is stored whether true or false.
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    return bundle;
  }

  /**
   * Factory without isCustomOptionStrategy. Its Bundle never holds that key, so bind leaves the
   * dialog's close-after-submit setting untouched.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, ArrayList<OptionLeg> rollingLegs,
      String estimateAmount, String estimateTransactionFee) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // The two trailing strings are estimateAmount and then estimateTransactionFee; swapping them
    // at the call site still compiles because both are String.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, rollingLegs, estimateAmount, estimateTransactionFee));
    return fragment;
  }

  /**
   * Same writes as the fullest builder minus the custom-strategy flag; both estimates are written
   * when non-null.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, String estimateAmount,
      String estimateTransactionFee) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    // The rolling legs are written just before the estimates; no other key depends on them being
    // present.
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    if (estimateTransactionFee != null) {
      bundle.putString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY, estimateTransactionFee);
    }
    return bundle;
  }

  /**
   * Factory with rolling legs and only the amount estimate. No custom-strategy flag and no fee are
   * written.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, ArrayList<OptionLeg> rollingLegs,
      String estimateAmount) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Delegates to the builder that takes the same eleven values; that builder writes nothing
    // under the custom-strategy or fee keys.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, rollingLegs, estimateAmount));
    return fragment;
  }

  /**
   * Without the custom-strategy flag or fee, the last possible entry is the amount, written only
   * when non-null.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, String estimateAmount) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    return bundle;
  }

  /**
   * Factory whose last parameter is rollingLegs: no custom-strategy flag and no estimates.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, ArrayList<OptionLeg> rollingLegs) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // A null rollingLegs passed here leaves the dialog with no legs set by bind, since the key is
    // then never written.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, rollingLegs));
    return fragment;
  }

  /**
   * Writes the common entries plus discoverStrategy and rollingLegs when non-null; the flags and
   * width are the only entries guaranteed to appear.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    // The final optional write; when rollingLegs is null the Bundle ends with the strategy key
    // entry, if any.
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    return bundle;
  }

  /**
   * Factory without rollingLegs but with the custom-strategy flag and both estimates, so bind
   * never calls setOptionLegs for dialogs built here.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, boolean isCustomOptionStrategy,
      String estimateAmount, String estimateTransactionFee) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // The boolean isCustomOptionStrategy follows strategyKey directly in this call, matching the
    // builder's order.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, isCustomOptionStrategy, estimateAmount, estimateTransactionFee));
    return fragment;
  }

  /**
   * The custom-strategy flag is written right after the strategy key, since no rolling legs come
   * between them in this form.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, boolean isCustomOptionStrategy, String estimateAmount,
      String estimateTransactionFee) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    // Written unconditionally, so bind always passes this flag on for Bundles from this overload.
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    if (estimateTransactionFee != null) {
      bundle.putString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY, estimateTransactionFee);
    }
    return bundle;
  }

  /**
   * Factory without rollingLegs or the fee, keeping the custom-strategy flag and the amount.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, boolean isCustomOptionStrategy,
      String estimateAmount) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Delegates to the twelve-parameter builder that ends in estimateAmount.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, isCustomOptionStrategy, estimateAmount));
    return fragment;
  }

  /**
   * Only estimateAmount can follow the custom-strategy flag here; the fee key is never written.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, boolean isCustomOptionStrategy, String estimateAmount) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    return bundle;
  }

  /**
   * Factory whose last parameter is isCustomOptionStrategy, with no rolling legs and no estimates.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, boolean isCustomOptionStrategy) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // The dialog built here gets at most the common entries, discoverStrategy and the
    // custom-strategy flag.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, isCustomOptionStrategy));
    return fragment;
  }

  /**
   * Ends by writing the custom-strategy flag, so every Bundle from this builder holds that key.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, boolean isCustomOptionStrategy) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    return bundle;
  }

  /**
   * Factory with discoverStrategy and both estimates but neither rollingLegs nor the
   * custom-strategy flag.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, String estimateAmount,
      String estimateTransactionFee) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Both trailing Strings are estimates; since strategyKey is also a String just before them,
    // the three can be swapped at a call site without a compile error.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, estimateAmount, estimateTransactionFee));
    return fragment;
  }

  /**
   * Writes the estimates straight after the strategy key; the custom-strategy and rolling-legs
   * keys stay absent.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, String estimateAmount, String estimateTransactionFee) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    if (estimateTransactionFee != null) {
      bundle.putString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY, estimateTransactionFee);
    }
    return bundle;
  }

  /**
   * Factory with discoverStrategy and only the amount estimate.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey, String estimateAmount) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey, estimateAmount));
    // The returned dialog has its arguments set, but bind has not run yet, so none of its setters
    // have been called when this returns.
    return fragment;
  }

  /**
   * Writes the common entries, then discoverStrategy, strategyKey and estimateAmount, each only
   * when non-null.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey, String estimateAmount) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    return bundle;
  }

  /**
   * Smallest factory that takes discoverStrategy: no rolling legs, no custom-strategy flag and no
   * estimates.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, String discoverStrategy,
      boolean isOptionRolling, String strategyKey) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Delegates to the ten-parameter builder with discoverStrategy.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, discoverStrategy, isOptionRolling, strategyKey));
    return fragment;
  }

  /**
   * With every reference argument null, this Bundle still holds the three flags and the width,
   * since those are written unconditionally.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, String discoverStrategy, boolean isOptionRolling,
      String strategyKey) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    if (discoverStrategy != null) {
      bundle.putString(DISCOVER_STRATEGY_INTENT_KEY, discoverStrategy);
    }
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    // Ends after strategyKey; none of the later keys appear in this Bundle.
    return bundle;
  }

  /**
   * First of the forms without discoverStrategy. The DISCOVER_STRATEGY key is never written, so
   * bind never calls setSourceCode, while isOptionDiscover is still stored. In these forms
   * isOptionDiscover and isOptionRolling are adjacent booleans, so swapping them at a call site
   * compiles silently.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy,
      String estimateAmount, String estimateTransactionFee) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Passes its thirteen values to the builder of the same shape, again with isOptionDiscover
    // directly before isOptionRolling.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, rollingLegs, isCustomOptionStrategy, estimateAmount, estimateTransactionFee));
    return fragment;
  }

  /**
   * Same writes as the fullest builder minus discoverStrategy.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy, String estimateAmount,
      String estimateTransactionFee) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    // The rolling flag follows the discover flag directly here, since no discoverStrategy entry
    // sits between them.
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    if (estimateTransactionFee != null) {
      bundle.putString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY, estimateTransactionFee);
    }
    return bundle;
  }

  /**
   * Form without discoverStrategy and without the fee, keeping rolling legs, the custom-strategy
   * flag and the amount.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy,
      String estimateAmount) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Delegates to the builder that takes the same twelve values in the same order.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, rollingLegs, isCustomOptionStrategy, estimateAmount));
    return fragment;
  }

  /**
   * Writes up to the amount estimate; the fee and discover-strategy keys never appear.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy, String estimateAmount) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    return bundle;
  }

  /**
   * Form without discoverStrategy or estimates, ending with the custom-strategy flag after the
   * rolling legs.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // The returned dialog receives no estimate values from bind.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, rollingLegs, isCustomOptionStrategy));
    return fragment;
  }

  /**
   * The custom-strategy flag is written last and unconditionally, after the optional rolling legs.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      ArrayList<OptionLeg> rollingLegs, boolean isCustomOptionStrategy) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    return bundle;
  }

  /**
   * Form without discoverStrategy or the custom-strategy flag, carrying rolling legs and both
   * estimates.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, String estimateAmount,
      String estimateTransactionFee) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Passes rollingLegs and then the two estimate strings, matching the builder's order.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, rollingLegs, estimateAmount, estimateTransactionFee));
    return fragment;
  }

  /**
   * Writes rolling legs and both estimates when non-null; the custom-strategy key is absent, so
   * bind skips setCloseAfterSubmit.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      ArrayList<OptionLeg> rollingLegs, String estimateAmount, String estimateTransactionFee) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    if (estimateTransactionFee != null) {
      bundle.putString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY, estimateTransactionFee);
    }
    return bundle;
  }

  /**
   * Form without discoverStrategy or the custom-strategy flag, carrying rolling legs and only the
   * amount.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs, String estimateAmount) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Delegates to the eleven-parameter builder ending in estimateAmount.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, rollingLegs, estimateAmount));
    return fragment;
  }

  /**
   * The Bundle can hold at most nine keys here, since the discover-strategy, custom-strategy and
   * fee keys are never written.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      ArrayList<OptionLeg> rollingLegs, String estimateAmount) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    return bundle;
  }

  /**
   * Form without discoverStrategy whose last parameter is rollingLegs.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, ArrayList<OptionLeg> rollingLegs) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // A dialog from this call gets at most the common entries, the strategy key and the rolling
    // legs.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, rollingLegs));
    return fragment;
  }

  /**
   * Writes only the always-present entries plus the optional strings and the legs.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      ArrayList<OptionLeg> rollingLegs) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    // The rolling legs are the final optional write; an empty list is still written because it is
    // not null.
    if (rollingLegs != null) {
      bundle.putSerializable(ROLLING_LEGS_INTENT_KEY, rollingLegs);
    }
    return bundle;
  }

  /**
   * Form without discoverStrategy or rollingLegs, with the custom-strategy flag and both
   * estimates.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, boolean isCustomOptionStrategy, String estimateAmount,
      String estimateTransactionFee) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // isCustomOptionStrategy sits between strategyKey and the estimates, as in the builder below.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, isCustomOptionStrategy, estimateAmount, estimateTransactionFee));
    return fragment;
  }

  /**
   * Writes the custom-strategy flag unconditionally, then each estimate only when non-null.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      boolean isCustomOptionStrategy, String estimateAmount, String estimateTransactionFee) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    if (estimateTransactionFee != null) {
      bundle.putString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY, estimateTransactionFee);
    }
    return bundle;
  }

  /**
   * Form without discoverStrategy, rollingLegs or the fee.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, boolean isCustomOptionStrategy, String estimateAmount) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Delegates to the eleven-parameter builder ending in estimateAmount after the custom-strategy
    // flag.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, isCustomOptionStrategy, estimateAmount));
    return fragment;
  }

  /**
   * Writes the custom-strategy flag, then the amount when non-null; the fee key is never written.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      boolean isCustomOptionStrategy, String estimateAmount) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    return bundle;
  }

  /**
   * Form without discoverStrategy or rollingLegs whose last parameter is the custom-strategy flag.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, boolean isCustomOptionStrategy) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // A dialog from this call receives no legs and no estimates through bind.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, isCustomOptionStrategy));
    return fragment;
  }

  /**
   * Ends with the unconditional custom-strategy flag, so that key is always present in this
   * Bundle.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey,
      boolean isCustomOptionStrategy) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    bundle.putBoolean(IS_CUSTOM_OPTION_STRATEGY_INTENT_KEY, isCustomOptionStrategy);
    return bundle;
  }

  /**
   * Form without discoverStrategy, rollingLegs or the custom-strategy flag, carrying both
   * estimates.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, String estimateAmount, String estimateTransactionFee) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // The three trailing arguments are all Strings: strategyKey, estimateAmount and
    // estimateTransactionFee. Their order must match the builder's.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, estimateAmount, estimateTransactionFee));
    return fragment;
  }

  /**
   * Writes the estimates directly after the strategy key; the legs, custom-strategy and
   * discover-strategy keys stay absent.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey, String estimateAmount,
      String estimateTransactionFee) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    if (estimateTransactionFee != null) {
      bundle.putString(ESTIMATE_TRANSACTION_FEE_INTENT_KEY, estimateTransactionFee);
    }
    return bundle;
  }

  /**
   * Form carrying only the amount estimate beyond the common entries and strategyKey.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey, String estimateAmount) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // Delegates to the ten-parameter builder without discoverStrategy.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey, estimateAmount));
    return fragment;
  }

  /**
   * Like the builder below plus the amount estimate; with every reference argument null, only the
   * three flags and the width are stored.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey, String estimateAmount) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    if (estimateAmount != null) {
      bundle.putString(ESTIMATE_AMOUNT_INTENT_KEY, estimateAmount);
    }
    return bundle;
  }

  /**
   * Smallest factory: the account, request, openOrClose, userOrderPrice and strategyKey references
   * plus the three flags and the width.
   */
  public static OptionOrderConfirmDialogV2 newInstance(AccountInfo accountInfo,
      TradeOrderRequest request, String openOrClose, boolean isSimplePlaceOptionMode,
      int dialogWidth, String userOrderPrice, boolean isOptionDiscover, boolean isOptionRolling,
      String strategyKey) {
    OptionOrderConfirmDialogV2 fragment = new OptionOrderConfirmDialogV2();
    // The dialog built here gets no discover strategy, legs, custom-strategy flag or estimates
    // from bind.
    fragment.setArguments(getBundleFrom(accountInfo, request, openOrClose, isSimplePlaceOptionMode, dialogWidth, userOrderPrice, isOptionDiscover, isOptionRolling, strategyKey));
    return fragment;
  }

  /**
   * Smallest builder, writing the common entries only. Example: all references null and every flag
   * false still yield a Bundle with four keys, three false flags and the width, and bind passes
   * all four on.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, TradeOrderRequest request,
      String openOrClose, boolean isSimplePlaceOptionMode, int dialogWidth, String userOrderPrice,
      boolean isOptionDiscover, boolean isOptionRolling, String strategyKey) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (request != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, request);
    }
    if (openOrClose != null) {
      bundle.putString(OPEN_OR_CLOSE_INTENT_KEY, openOrClose);
    }
    bundle.putBoolean(IS_SIMPLE_PLACE_OPTION_MODE_INTENT_KEY, isSimplePlaceOptionMode);
    bundle.putInt(DIALOG_WIDTH_INTENT_KEY, dialogWidth);
    if (userOrderPrice != null) {
      bundle.putString(USER_ORDER_PRICE_INTENT_KEY, userOrderPrice);
    }
    bundle.putBoolean(IS_OPTION_DISCOVER_INTENT_KEY, isOptionDiscover);
    bundle.putBoolean(IS_OPTION_ROLLING_INTENT_KEY, isOptionRolling);
    if (strategyKey != null) {
      bundle.putString(STRATEGY_KEY_INTENT_KEY, strategyKey);
    }
    return bundle;
  }
}
