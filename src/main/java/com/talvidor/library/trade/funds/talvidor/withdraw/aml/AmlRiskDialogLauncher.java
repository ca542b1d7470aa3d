/*
 * newInstance stores the transfer info and bank account in the dialog's arguments through
 * getBundleFrom. bind reads the same keys back and passes each value found to the dialog's setter.
 * A value left out of the bundle leaves its setter uncalled.
 */
package com.talvidor.library.trade.funds.talvidor.withdraw.aml;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AchAccount;
import com.talvidor.library.tradenetwork.bean.AchTransferInfo;

/**
 * Launcher for com.talvidor.library.trade.funds.talvidor.withdraw.aml.AmlRiskDialog: the
 * transfer's AML info and the current bank travel in the arguments and bind hands them to the
 * dialog's setters.
 */
public final class AmlRiskDialogLauncher {

  /**
   * getBundleFrom writes and bind reads this key, so the two must keep the same constant.
   */
  public static final String TRANSFER_INFO_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.withdraw.aml.transferInfoIntentKey";

  public static final String BANK_INFO_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.withdraw.aml.bankInfoIntentKey";

  public static void bind(AmlRiskDialog amlRiskDialog) {
    Bundle bundle = amlRiskDialog.getArguments();
    // A dialog without arguments keeps whatever its fields already hold.
    if (bundle == null) {
      return;
    }
    // The containsKey checks matter because getBundleFrom omits null values, so those setters are
    // never called with null.
    if (bundle.containsKey(TRANSFER_INFO_INTENT_KEY)) {
      amlRiskDialog.setTransferInfo((AchTransferInfo) bundle.getSerializable(TRANSFER_INFO_INTENT_KEY));
    }
    if (bundle.containsKey(BANK_INFO_INTENT_KEY)) {
      amlRiskDialog.setBankInfo((AchAccount) bundle.getSerializable(BANK_INFO_INTENT_KEY));
    }
  }

  public static AmlRiskDialog newInstance(AchTransferInfo transferInfo, AchAccount bankInfo) {
    AmlRiskDialog amlRiskDialog = new AmlRiskDialog();
    amlRiskDialog.setArguments(getBundleFrom(transferInfo, bankInfo));
    return amlRiskDialog;
  }

  /**
   * Null inputs are skipped, so the bundle can be empty. Values are stored as Serializable.
   */
  public static Bundle getBundleFrom(AchTransferInfo transferInfo, AchAccount bankInfo) {
    Bundle mArgument = new Bundle();
    if (transferInfo != null) {
      mArgument.putSerializable(TRANSFER_INFO_INTENT_KEY, transferInfo);
    }
    if (bankInfo != null) {
      mArgument.putSerializable(BANK_INFO_INTENT_KEY, bankInfo);
    }
    return mArgument;
  }
}
