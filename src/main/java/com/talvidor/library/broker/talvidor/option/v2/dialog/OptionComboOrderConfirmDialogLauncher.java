/*
 * Builds and reads the argument Bundle of OptionComboOrderConfirmDialog. Each newInstance overload
 * creates the dialog and attaches the Bundle made by the getBundleFrom overload with the same
 * parameter list. bind later copies those entries back into the dialog through its setters.
 * Writers and reader share only the key constants, so a value stored under one key is always read
 * back under that same key. Writers skip null objects, so bind treats a null argument like an
 * absent one and leaves the matching dialog field unchanged.
 */
package com.talvidor.library.broker.talvidor.option.v2.dialog;

import android.os.Bundle;

/**
 * Holds no state of its own. All 72 newInstance/getBundleFrom pairs take their arguments in one
 * fixed order: account info, order request, option data, profit order, loss order, close flag,
 * cost price, bid list, ask list, with some of them left out. Account info and order request
 * appear in every pair. A loss order appears only after a profit order, and an ask list only after
 * a bid list. The static type and position of each argument therefore decide which key it is
 * stored under.
 */
public final class OptionComboOrderConfirmDialogLauncher {
  /**
   * Key for the AccountInfo argument, written with putSerializable and read with getSerializable.
   * The fully qualified prefix keeps it apart from any other entries in the same Bundle. Writers
   * and reader both use this constant, so changing its value changes both sides together.
   */
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.accountInfoIntentKey";
  /**
   * Key for the OrderSubmitRequest argument. bind passes the stored value to setOrderInfo, so the
   * key name and the setter name differ but refer to the same argument.
   */
  public static final String REQUEST_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.requestIntentKey";
  /**
   * Key for the OptionOrderData argument, which the parameter lists call fieldsObjV2. bind passes
   * it to setComboParams. Overloads without this parameter never write the key, so such dialogs
   * never receive a setComboParams call from bind.
   */
  public static final String FIELDS_OBJ_V2_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.fieldsObjV2IntentKey";
  /**
   * Key for the first ComboOrder argument, which bind passes to setProfitOrder. When an overload
   * takes only one ComboOrder, that order is always stored here and never under the loss key.
   */
  public static final String LMT_PROFIT_ORDER_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.lmtProfitOrderIntentKey";
  /**
   * Key for the second ComboOrder argument, which bind passes to setLossOrder. Only overloads that
   * take a profit order immediately before it write this key.
   */
  public static final String STOP_LOSS_ORDER_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.stopLossOrderIntentKey";
  /**
   * Key for the close-position flag. It is written without a null test because a primitive boolean
   * cannot be null. Any overload that takes the flag therefore always leaves this key in the
   * Bundle, even when the flag is false.
   */
  public static final String IS_CLOSE_POSITION_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.isClosePositionIntentKey";
  /**
   * Key for the cost price. It is stored as a plain String through putString and getString, not as
   * a Serializable, and an empty string is stored and read back like any other value.
   */
  public static final String COST_PRICE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.costPriceIntentKey";
  /**
   * Key for the bid depth list. The whole ArrayList is stored as one Serializable value, and bind
   * casts it back to ArrayList of DepthLevel without checking the element type.
   */
  public static final String M_BID_LIST_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.mBidListIntentKey";
  /**
   * Key for the ask depth list. Every overload that takes an ask list takes a bid list just before
   * it, but either list can be null on its own, so the Bundle may hold an ask list with no bid
   * list.
   */
  public static final String M_ASK_LIST_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.v2.dialog.mAskListIntentKey";

  /**
   * Copies the dialog's arguments back into it through its setters, one key at a time in the order
   * of the constants. A setter runs only when its key is present and, for object values, non-null,
   * so a value missing from the Bundle leaves the matching dialog field as it was. Example: a
   * dialog made by newInstance(account, order) gets only setAccountInfo and setOrderInfo, and none
   * of the other seven setters is called. bind only reads the Bundle, so calling it twice repeats
   * the same assignments.
   */
  public static void bind(OptionComboOrderConfirmDialog target) {
    Bundle bundle = target.getArguments();
    // Arguments are null when the dialog was created without setArguments. In that case bind
    // assigns nothing and returns normally.
    if (bundle == null) {
      return;
    }
    // A key can be present and still hold null, so containsKey alone would not be enough. The
    // second test means setAccountInfo is never called with null.
    if (bundle.containsKey(ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
      // The cast assumes this key holds an AccountInfo. Any other Serializable stored under the
      // same key would throw ClassCastException here, so every writer must use this key only for
      // that type.
      target.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo) bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
    if (bundle.containsKey(REQUEST_INTENT_KEY) && bundle.getSerializable(REQUEST_INTENT_KEY) != null) {
      // The request object goes to setOrderInfo. The value is fetched again after the null test
      // instead of being kept in a local variable.
      target.setOrderInfo((com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest) bundle.getSerializable(REQUEST_INTENT_KEY));
    }
    if (bundle.containsKey(FIELDS_OBJ_V2_INTENT_KEY) && bundle.getSerializable(FIELDS_OBJ_V2_INTENT_KEY) != null) {
      // Present only when the caller used an overload that takes option data and passed a non-null
      // value for it.
      target.setComboParams((com.talvidor.library.broker.talvidor.option.OptionOrderData) bundle.getSerializable(FIELDS_OBJ_V2_INTENT_KEY));
    }
    if (bundle.containsKey(LMT_PROFIT_ORDER_INTENT_KEY) && bundle.getSerializable(LMT_PROFIT_ORDER_INTENT_KEY) != null) {
      // The profit order is also the slot that holds the only ComboOrder of the single-order
      // overloads.
      target.setProfitOrder((com.talvidor.library.tradenetwork.bean.summary.ComboOrder) bundle.getSerializable(LMT_PROFIT_ORDER_INTENT_KEY));
    }
    if (bundle.containsKey(STOP_LOSS_ORDER_INTENT_KEY) && bundle.getSerializable(STOP_LOSS_ORDER_INTENT_KEY) != null) {
      // Absent unless the caller used an overload with two ComboOrder parameters and passed a
      // non-null second one.
      target.setLossOrder((com.talvidor.library.tradenetwork.bean.summary.ComboOrder) bundle.getSerializable(STOP_LOSS_ORDER_INTENT_KEY));
    }
    // Only containsKey is tested here. getBoolean would return false for a missing key, but this
    // guard stops setClosePosition from being called at all in that case. Overloads without the
    // flag therefore leave the dialog's own default in place instead of forcing false.
    if (bundle.containsKey(IS_CLOSE_POSITION_INTENT_KEY)) {
      target.setClosePosition(bundle.getBoolean(IS_CLOSE_POSITION_INTENT_KEY));
    }
    // Read with getString to match the putString used by every writer. An empty string passes the
    // null test and is set as is.
    if (bundle.containsKey(COST_PRICE_INTENT_KEY) && bundle.getString(COST_PRICE_INTENT_KEY) != null) {
      target.setCostPrice(bundle.getString(COST_PRICE_INTENT_KEY));
    }
    if (bundle.containsKey(M_BID_LIST_INTENT_KEY) && bundle.getSerializable(M_BID_LIST_INTENT_KEY) != null) {
      // Generic types are erased at run time, so this cast checks only that the value is an
      // ArrayList. The element type is not checked until the dialog reads the entries.
      target.setBidList((java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel>) bundle.getSerializable(M_BID_LIST_INTENT_KEY));
    }
    if (bundle.containsKey(M_ASK_LIST_INTENT_KEY) && bundle.getSerializable(M_ASK_LIST_INTENT_KEY) != null) {
      // The ask list follows the same rules as the bid list but is read on its own, so a dialog
      // can end up with a bid list and no ask list, or the reverse.
      target.setAskList((java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel>) bundle.getSerializable(M_ASK_LIST_INTENT_KEY));
    }
  }

  /**
   * Creates the dialog with every supported argument, so bind can restore all nine values. Values
   * go into the arguments Bundle rather than constructor parameters because the framework
   * recreates fragments through their no-argument constructor and keeps only their arguments.
   * getBundleFrom drops null objects, so passing null here has the same effect on bind as choosing
   * an overload without that parameter.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    // setArguments is called on a fragment that has not been added anywhere yet. The framework
    // refuses to change a fragment's arguments once its state has been saved, so this call cannot
    // be moved after the fragment is shown.
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, isClosePosition, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Builds a Bundle that can hold all nine argument kinds. If every object is non-null it holds
   * nine keys, and each null object removes exactly one key. Example: with account, order, close
   * flag true, a cost price and both lists given, and option data and both orders null, it holds
   * six keys: account, request, close flag, cost price, bid list and ask list.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    // A new Bundle is made on each call, so Bundles returned to different callers never share
    // entries.
    Bundle bundle = new Bundle();
    // Each object is written only when non-null, which lets bind treat a null argument and a
    // missing key the same way.
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    // Written unconditionally, so the key is present even for false and bind will call
    // setClosePosition(false).
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    // Only null is skipped. An empty cost price string is stored and later passed to setCostPrice.
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      // Stored as one Serializable under the bid key. bind reads it back from that key with an
      // unchecked cast.
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Same as the full factory without the ask list. The ask key is never written, so bind leaves
   * the dialog's ask list untouched even when a bid list is set.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, isClosePosition, costPrice, bidList));
    return fragment;
  }

  /**
   * Writes up to eight keys, and no path here touches the ask key. Example: with all objects
   * non-null and the flag false, the Bundle holds eight entries, the flag among them stored as
   * false.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Drops both depth lists, so bind gives the dialog no bid or ask list. With a null cost price it
   * builds the same Bundle as the overload that ends with the close flag.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, isClosePosition, costPrice));
    return fragment;
  }

  /**
   * Leaves out both list keys. The close flag is always written, and the cost price is the last
   * entry that may appear.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Keeps both depth lists but takes no cost price, so bind never calls setCostPrice for this
   * dialog. Because the seventh parameter is an ArrayList rather than a String, a call with a bid
   * list in that position cannot resolve to the cost-price overloads.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, isClosePosition, bidList, askList));
    return fragment;
  }

  /**
   * Writes whichever of the five objects are non-null, then the flag, then the two lists. Example:
   * with account, order, option data and profit order set, a null loss order, the flag false, a
   * bid list and a null ask list, it stores account, request, option data, profit order, flag and
   * bid list, six keys.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes a bid list but no cost price and no ask list. bind can therefore set at most seven
   * values: account, request, option data, profit order, loss order, flag and bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, isClosePosition, bidList));
    return fragment;
  }

  /**
   * The bid list is the last optional entry. When it is null, the Bundle matches the one built by
   * the overload that stops at the flag.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes no cost price and no depth data. bind sets at most the account, request, option data,
   * both orders and the close flag.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, isClosePosition));
    return fragment;
  }

  /**
   * Six parameters map to six possible keys. Only the flag is certain to be written, so when every
   * object is null the Bundle has exactly one entry.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    return bundle;
  }

  /**
   * Same as the full factory without the close flag. The flag key is never written, so bind skips
   * setClosePosition and the dialog keeps its own default rather than false.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * There is no putBoolean call here. Unlike the overloads that take the flag, this Bundle is
   * completely empty when every argument is null.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * No close flag and no ask list. The sixth and seventh arguments are the cost price String and
   * the bid ArrayList, and their types are what select this overload.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, costPrice, bidList));
    return fragment;
  }

  /**
   * Writes at most seven keys. Example: with option data and the bid list null and everything else
   * set, it stores account, request, profit order, loss order and cost price, five entries.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes option data, both orders and a cost price, with no flag and no depth lists. A literal
   * null in the last position is ambiguous between this overload and the one ending in a bid list,
   * so such a call needs a cast to String.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, costPrice));
    return fragment;
  }

  /**
   * Every value here is an object, so every key depends on a null test. The result can hold
   * anywhere from zero to six entries.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes both orders and both depth lists, without the flag or a cost price. bind calls neither
   * setClosePosition nor setCostPrice for this dialog.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, bidList, askList));
    return fragment;
  }

  /**
   * Example: with no argument null, it stores seven entries, one for each parameter, and the flag
   * and cost-price keys are absent.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes a single bid list after the two orders, with no flag, no cost price and no ask list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder, bidList));
    return fragment;
  }

  /**
   * The bid list is the only market-depth entry this overload can write, and all six entries
   * depend on null tests.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes option data and both orders and nothing after them in the parameter order. The first
   * ComboOrder always becomes the profit order and the second the loss order, based only on their
   * position.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, lossOrder));
    return fragment;
  }

  /**
   * Writes up to five keys. With a null loss order, the Bundle matches the one built by the
   * four-parameter overload that ends with a profit order.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    return bundle;
  }

  /**
   * Takes a single ComboOrder, which is always stored as the profit order, so this overload can
   * never set a loss order. It keeps the flag, the cost price and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, isClosePosition, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Writes everything except the loss key. Example: with a null cost price and all other objects
   * set, it stores account, request, option data, profit order, flag, bid list and ask list, seven
   * entries.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, the flag, a cost price and a bid list, with no loss order and no ask
   * list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, isClosePosition, costPrice, bidList));
    return fragment;
  }

  /**
   * Seven parameters map one-to-one to seven keys. The ask and loss keys stay absent whatever is
   * passed.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, the flag and a cost price. bind gives this dialog no depth lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, isClosePosition, costPrice));
    return fragment;
  }

  /**
   * The flag sits between the profit order and the cost price, following the fixed parameter
   * order. It is the only entry written without a test.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, the flag and both depth lists, but no cost price.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, isClosePosition, bidList, askList));
    return fragment;
  }

  /**
   * With nothing null it stores seven entries. For this dialog bind never calls setCostPrice or
   * setLossOrder.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, the flag and the bid list only.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, isClosePosition, bidList));
    return fragment;
  }

  /**
   * Six parameters map to six possible keys, and the close flag is always among the keys written.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes option data, a profit order and the flag. A fifth argument of type boolean selects this
   * overload. A ComboOrder, String or ArrayList in that position selects the two-order, cost-price
   * or bid-list variants.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, isClosePosition));
    return fragment;
  }

  /**
   * Writes at most five entries: account, request, option data, profit order, and the flag, which
   * is always present.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    return bundle;
  }

  /**
   * Takes one ComboOrder, a cost price and both lists, with no close flag.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * This overload has no flag parameter, so the Bundle is empty when every argument is null, and
   * bind then calls no setter.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, a cost price and a bid list, with no flag, no loss order and no ask
   * list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, costPrice, bidList));
    return fragment;
  }

  /**
   * Writes up to six keys, each one only when its argument is non-null.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder and a cost price. A literal null as the cost price is ambiguous with the
   * overloads whose fifth parameter is a ComboOrder or an ArrayList, so it needs a cast.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, costPrice));
    return fragment;
  }

  /**
   * Example: with null option data and the other four values set, it stores account, request,
   * profit order and cost price, four entries, and skips the option-data key.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder together with both depth lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, bidList, askList));
    return fragment;
  }

  /**
   * Writes at most six entries. No flag, cost-price or loss key can appear.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder, bidList));
    return fragment;
  }

  /**
   * After the profit order, the bid list is the only optional value this overload writes.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes option data and one ComboOrder, which bind passes to setProfitOrder.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, profitOrder));
    return fragment;
  }

  /**
   * Writes up to four keys. The overloads that add a loss order, cost price or bid list build this
   * same Bundle when that extra argument is null.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    return bundle;
  }

  /**
   * Takes option data but no ComboOrder, followed directly by the flag, cost price and both lists.
   * A boolean fourth parameter is what separates it from the overloads whose fourth argument is a
   * profit order.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, isClosePosition, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Neither order key is written, so bind leaves the dialog's profit and loss orders untouched.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes option data, the flag, a cost price and a bid list, with no orders and no ask list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, isClosePosition, costPrice, bidList));
    return fragment;
  }

  /**
   * Example: with no object null and the flag false, it stores six entries, the flag stored as
   * false.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes option data, the flag and a cost price only.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, isClosePosition, costPrice));
    return fragment;
  }

  /**
   * The flag is always written, so the Bundle has at least one entry even when every object is
   * null.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes option data, the flag and both depth lists, with no orders and no cost price.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, isClosePosition, bidList, askList));
    return fragment;
  }

  /**
   * The two lists are tested separately, so passing null leaves out either one on its own.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes option data, the flag and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, isClosePosition, bidList));
    return fragment;
  }

  /**
   * Five parameters map to up to five keys, and only the flag is written without a test.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes option data and the flag only.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, isClosePosition));
    return fragment;
  }

  /**
   * When account, request and option data are all null, it still returns a Bundle with one entry,
   * so bind calls setClosePosition and nothing else.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      boolean isClosePosition) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    return bundle;
  }

  /**
   * Takes option data, a cost price and both lists, with no flag and no orders.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Neither the flag nor the order keys appear, so bind never calls setClosePosition,
   * setProfitOrder or setLossOrder for this dialog.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes option data, a cost price and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, costPrice, bidList));
    return fragment;
  }

  /**
   * All five values go through null tests, so the Bundle can be empty.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes option data and a cost price. newInstance(a, o, d, null) does not compile without a
   * cast, because the overloads starting with option data offer a ComboOrder, String and ArrayList
   * in the fourth position.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, costPrice));
    return fragment;
  }

  /**
   * Writes up to four keys, with the cost price last.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes option data and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, bidList, askList));
    return fragment;
  }

  /**
   * Writes up to five keys, all of them optional.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes option data and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2, bidList));
    return fragment;
  }

  /**
   * Writes up to four keys. The ask key is never written.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes account, request and option data only. newInstance(a, o, null) is ambiguous, because
   * OptionOrderData, ComboOrder, String and ArrayList are all offered as a third parameter. A
   * boolean third argument selects the flag-only overload instead.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, fieldsObjV2));
    return fragment;
  }

  /**
   * Writes up to three keys. When the option data is null, the result equals the two-argument
   * Bundle.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.broker.talvidor.option.OptionOrderData fieldsObjV2) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (fieldsObjV2 != null) {
      bundle.putSerializable(FIELDS_OBJ_V2_INTENT_KEY, fieldsObjV2);
    }
    return bundle;
  }

  /**
   * From here on no overload takes option data, so bind never calls setComboParams for these
   * dialogs. This one takes both orders, the flag, a cost price and both lists. A ComboOrder third
   * parameter rather than OptionOrderData separates it from the first family of overloads.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, isClosePosition, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Writes up to eight keys. Example: with a profit order, a null loss order, the flag true and
   * null cost price and lists, it writes account, request, profit order and flag, four entries.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes both orders, the flag, a cost price and a bid list, with no option data and no ask list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, isClosePosition, costPrice, bidList));
    return fragment;
  }

  /**
   * Seven parameters map to seven keys. The option-data and ask keys stay absent.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes both orders, the flag and a cost price.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, isClosePosition, costPrice));
    return fragment;
  }

  /**
   * The flag is always written, and the other five entries depend on null tests.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes both orders, the flag and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, isClosePosition, bidList, askList));
    return fragment;
  }

  /**
   * This builder writes no cost-price key, so bind never calls setCostPrice for its dialogs.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes both orders, the flag and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, isClosePosition, bidList));
    return fragment;
  }

  /**
   * Writes up to six keys, with the bid list last.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes both orders and the flag. A boolean fifth argument selects this overload, while a String
   * or ArrayList fifth argument selects the cost-price or bid-list variant.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, isClosePosition));
    return fragment;
  }

  /**
   * Writes at most five entries, and the flag is always among them.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      boolean isClosePosition) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    return bundle;
  }

  /**
   * Takes both orders, a cost price and both lists, with no flag.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Without a flag parameter, this Bundle is empty when all seven arguments are null.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes both orders, a cost price and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, costPrice, bidList));
    return fragment;
  }

  /**
   * Writes up to six keys, each behind a null test.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes both orders and a cost price.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, costPrice));
    return fragment;
  }

  /**
   * Example: with a null cost price and the other values set, it stores four entries, the same
   * Bundle the overload ending with the loss order builds for those values.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes both orders and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, bidList, askList));
    return fragment;
  }

  /**
   * Writes up to six keys, with no flag and no cost price.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes both orders and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder, bidList));
    return fragment;
  }

  /**
   * Writes up to five keys, and no key for the flag, the cost price or the ask list.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes account, request and both orders. With a null loss order, the result matches the
   * three-parameter overload that takes only a profit order.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, lossOrder));
    return fragment;
  }

  /**
   * Writes up to four keys. The two ComboOrders are told apart only by their position.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder lossOrder) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (lossOrder != null) {
      bundle.putSerializable(STOP_LOSS_ORDER_INTENT_KEY, lossOrder);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder and no option data, then the flag, a cost price and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, isClosePosition, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Writes no option-data or loss key, and at most seven entries.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, the flag, a cost price and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, isClosePosition, costPrice, bidList));
    return fragment;
  }

  /**
   * Six parameters map to six keys. The loss, option-data and ask keys cannot appear.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, the flag and a cost price.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, isClosePosition, costPrice));
    return fragment;
  }

  /**
   * The flag is the only entry that does not depend on a null test.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, the flag and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, isClosePosition, bidList, askList));
    return fragment;
  }

  /**
   * Writes up to six keys, with no cost price.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, the flag and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, isClosePosition, bidList));
    return fragment;
  }

  /**
   * Writes up to five keys, and the flag is always one of them.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder and the flag.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, isClosePosition));
    return fragment;
  }

  /**
   * When account, request and profit order are all null, it returns one entry: the flag, stored
   * even when false.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      boolean isClosePosition) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    return bundle;
  }

  /**
   * Takes one ComboOrder, a cost price and both lists, with no flag.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Every entry is optional. With all arguments null the Bundle has no keys, and bind then changes
   * nothing.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder, a cost price and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, costPrice, bidList));
    return fragment;
  }

  /**
   * Writes up to five keys, with the bid list as the last optional entry.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder and a cost price. As with the other four-parameter overloads, a literal
   * null in the last position is ambiguous among the ComboOrder, String and ArrayList variants.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, costPrice));
    return fragment;
  }

  /**
   * Writes up to four keys. With a null cost price, it equals the three-parameter profit-only
   * Bundle.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, bidList, askList));
    return fragment;
  }

  /**
   * Writes up to five keys, and no flag, cost-price, option-data or loss key.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes one ComboOrder and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder, bidList));
    return fragment;
  }

  /**
   * Writes up to four keys, with the bid list last.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes account, request and a single ComboOrder, which bind passes to setProfitOrder.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, profitOrder));
    return fragment;
  }

  /**
   * Writes up to three keys. The ComboOrder is always stored under the profit key.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      com.talvidor.library.tradenetwork.bean.summary.ComboOrder profitOrder) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (profitOrder != null) {
      bundle.putSerializable(LMT_PROFIT_ORDER_INTENT_KEY, profitOrder);
    }
    return bundle;
  }

  /**
   * From here on no overload takes any ComboOrder or option data. This one keeps the flag, a cost
   * price and both lists, and its third parameter is a boolean.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, isClosePosition, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * No order or option-data key is ever written. Example: with a cost price and both lists null
   * and the flag true, it stores account, request and flag, three entries.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    // The flag directly follows the request and is written even when every object argument is
    // null.
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes the flag, a cost price and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, isClosePosition, costPrice, bidList));
    return fragment;
  }

  /**
   * Writes up to five keys, and the flag is always present.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes the flag and a cost price after account and request.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, isClosePosition, costPrice));
    return fragment;
  }

  /**
   * Writes up to four keys. Only the flag is certain to be present.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes the flag and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, isClosePosition, bidList, askList));
    return fragment;
  }

  /**
   * Writes up to five keys, and no cost price.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes the flag and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, isClosePosition, bidList));
    return fragment;
  }

  /**
   * Writes up to four keys, with the bid list last.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes account, request and the flag. A boolean third argument is what selects it among the
   * three-parameter overloads.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, isClosePosition));
    return fragment;
  }

  /**
   * Always stores the flag, and the account and request only when they are non-null.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      boolean isClosePosition) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    bundle.putBoolean(IS_CLOSE_POSITION_INTENT_KEY, isClosePosition);
    return bundle;
  }

  /**
   * Takes a cost price and both lists, with no flag, orders or option data.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, costPrice, bidList, askList));
    return fragment;
  }

  /**
   * Without a flag parameter, all five entries are optional and the Bundle can be empty.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes a cost price and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, costPrice, bidList));
    return fragment;
  }

  /**
   * Writes up to four keys, each behind a null test.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.lang.String costPrice,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * Takes account, request and a cost price only.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.lang.String costPrice) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, costPrice));
    return fragment;
  }

  /**
   * Writes up to three keys. With a null cost price, it equals the two-argument Bundle.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.lang.String costPrice) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (costPrice != null) {
      bundle.putString(COST_PRICE_INTENT_KEY, costPrice);
    }
    return bundle;
  }

  /**
   * Takes account, request and both lists.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, bidList, askList));
    return fragment;
  }

  /**
   * Writes up to four keys, with the two lists tested separately.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> askList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    if (askList != null) {
      bundle.putSerializable(M_ASK_LIST_INTENT_KEY, askList);
    }
    return bundle;
  }

  /**
   * Takes account, request and a bid list.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo, bidList));
    return fragment;
  }

  /**
   * Writes up to three keys, with the bid list last.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo,
      java.util.ArrayList<com.talvidor.core.framework.bean.TickerQuote.DepthLevel> bidList) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    if (bidList != null) {
      bundle.putSerializable(M_BID_LIST_INTENT_KEY, bidList);
    }
    return bundle;
  }

  /**
   * The smallest factory, taking only account and request. It is the only two-parameter overload,
   * so even newInstance(null, null) resolves here without a cast.
   */
  public static OptionComboOrderConfirmDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo) {
    OptionComboOrderConfirmDialog fragment = new OptionComboOrderConfirmDialog();
    fragment.setArguments(getBundleFrom(accountInfo, orderInfo));
    return fragment;
  }

  /**
   * Writes at most two keys. With both arguments null, the returned Bundle is empty and bind
   * assigns nothing.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest orderInfo) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (orderInfo != null) {
      bundle.putSerializable(REQUEST_INTENT_KEY, orderInfo);
    }
    return bundle;
  }
}
