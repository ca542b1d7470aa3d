/*
 * Packs a fee-explanation dialog's inputs into an argument Bundle and later unpacks them onto the
 * dialog. newInstance builds the dialog and attaches the Bundle from the matching getBundleFrom.
 * bind reads the same keys back from getArguments() and passes each value it finds to the dialog's
 * setters. The key constants are the only contract between the two sides, so renaming a key on one
 * side silently stops that value from arriving.
 */
package com.talvidor.library.trade.order.common.views.desc.dialog;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FeeExplainDialogLauncher{
  public static final String CURRENCY_INTENT_KEY = "com.talvidor.library.trade.order.common.views.desc.dialog.currencyIntentKey";

  public static final String DETAIL_JSON_INTENT_KEY = "com.talvidor.library.trade.order.common.views.desc.dialog.detailJsonIntentKey";

  public static final String DESC_STR_INTENT_KEY = "com.talvidor.library.trade.order.common.views.desc.dialog.descStrIntentKey";

  public static final String TITLE_STR_INTENT_KEY = "com.talvidor.library.trade.order.common.views.desc.dialog.titleStrIntentKey";

  public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.trade.order.common.views.desc.dialog.brokerIdIntentKey";

  /**
   * Returns without touching the dialog when it has no arguments. Int values are applied whenever
   * their key exists, but string values only when the key exists and maps to non-null, so an
   * absent string leaves the dialog's own default in place. The value stored under
   * BROKER_ID_INTENT_KEY goes to setCommissionMode.
   */
  public static void bind(FeeExplainDialog instance) {
    Bundle bundle$ = instance.getArguments();
    if(bundle$ == null) {
      return;
    }
    if(bundle$.containsKey(CURRENCY_INTENT_KEY)) {
      instance.setCurrency(bundle$.getInt(CURRENCY_INTENT_KEY));
    }
    if(bundle$.containsKey(DETAIL_JSON_INTENT_KEY)&&bundle$.getString(DETAIL_JSON_INTENT_KEY) != null) {
      instance.setFeesJson(bundle$.getString(DETAIL_JSON_INTENT_KEY));
    }
    if(bundle$.containsKey(DESC_STR_INTENT_KEY)&&bundle$.getString(DESC_STR_INTENT_KEY) != null) {
      instance.setDescription(bundle$.getString(DESC_STR_INTENT_KEY));
    }
    if(bundle$.containsKey(TITLE_STR_INTENT_KEY)&&bundle$.getString(TITLE_STR_INTENT_KEY) != null) {
      instance.setTitle(bundle$.getString(TITLE_STR_INTENT_KEY));
    }
    if(bundle$.containsKey(BROKER_ID_INTENT_KEY)) {
      instance.setCommissionMode(bundle$.getInt(BROKER_ID_INTENT_KEY));
    }
  }

  @NonNull
  public static FeeExplainDialog newInstance(int currency,
      @Nullable String feesJson, @Nullable String description, @Nullable String title,
      int commissionMode) {
    FeeExplainDialog mFeeExplainDialog = new FeeExplainDialog();
    mFeeExplainDialog.setArguments(getBundleFrom(currency, feesJson, description, title, commissionMode));
    return mFeeExplainDialog;
  }

  /**
   * Currency and brokerId are always stored, and the three strings only when non-null. Example:
   * (1, null, "x", null, 2) yields a Bundle holding currency 1, description "x" and brokerId 2.
   * bind then calls setCurrency(1), setDescription("x") and setCommissionMode(2), and skips fees
   * and title.
   */
  @NonNull
  public static Bundle getBundleFrom(int currency, @Nullable String detailJson,
      @Nullable String descStr, @Nullable String titleStr, int brokerId) {
    Bundle mBundle = new Bundle();
    mBundle.putInt(CURRENCY_INTENT_KEY,currency);
    if(detailJson != null) {
      mBundle.putString(DETAIL_JSON_INTENT_KEY,detailJson);
    }
    if(descStr != null) {
      mBundle.putString(DESC_STR_INTENT_KEY,descStr);
    }
    if(titleStr != null) {
      mBundle.putString(TITLE_STR_INTENT_KEY,titleStr);
    }
    mBundle.putInt(BROKER_ID_INTENT_KEY,brokerId);
    return mBundle;
  }

  @NonNull
  public static FeeExplainDialog newInstance(int currency,
      @Nullable String feesJson, @Nullable String description, int commissionMode) {
    FeeExplainDialog mFeeExplainDialog = new FeeExplainDialog();
    mFeeExplainDialog.setArguments(getBundleFrom(currency, feesJson, description, commissionMode));
    return mFeeExplainDialog;
  }

  /**
   * Same as the five-argument form but with no title, so after bind a dialog built this way keeps
   * whatever title it has by default.
   */
  @NonNull
  public static Bundle getBundleFrom(int currency, @Nullable String detailJson,
      @Nullable String descStr, int brokerId) {
    Bundle mBundle = new Bundle();
    mBundle.putInt(CURRENCY_INTENT_KEY,currency);
    if(detailJson != null) {
      mBundle.putString(DETAIL_JSON_INTENT_KEY,detailJson);
    }
    if(descStr != null) {
      mBundle.putString(DESC_STR_INTENT_KEY,descStr);
    }
    mBundle.putInt(BROKER_ID_INTENT_KEY,brokerId);
    return mBundle;
  }
}
