/*
 * Packs an ACH agreement and an account into a fragment's argument bundle and later unpacks them
 * into the fragment through its setters. newInstance builds the fragment with those arguments;
 * bind must be called on that fragment afterwards to apply them. Both values travel as
 * Serializable under fully qualified string keys.
 */
package com.talvidor.library.trade.views.dialog;

import android.os.Bundle;

import com.talvidor.library.broker.common.agreement.AchAgreement;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class SimulatedOptionAgreementDialogFragmentLauncher {
   /**
    * Key strings must stay identical between getBundleFrom and bind or values are lost silently.
    */
   public static final String ACH_AGREEMENT_INTENT_KEY = "com.talvidor.library.trade.views.dialog.achAgreementIntentKey";

   public static final String BROKER_INTENT_KEY = "com.talvidor.library.trade.views.dialog.brokerIntentKey";

   public static SimulatedOptionAgreementDialogFragment newInstance(AchAgreement achAgreement,
                                                                    AccountInfo brokerIntentKey) {
      SimulatedOptionAgreementDialogFragment _fragment = new SimulatedOptionAgreementDialogFragment();
      _fragment.setArguments(getBundleFrom(achAgreement, brokerIntentKey));
      return _fragment;
   }

   public static Bundle getBundleFrom(AchAgreement achAgreement, AccountInfo brokerIntentKey) {
      Bundle _bundle = new Bundle();
      // Null inputs are simply left out, so bind never calls the matching setter for them.
      if(achAgreement != null) {
         _bundle.putSerializable(ACH_AGREEMENT_INTENT_KEY, achAgreement);
      }
      if(brokerIntentKey != null) {
         _bundle.putSerializable(BROKER_INTENT_KEY, brokerIntentKey);
      }
      return _bundle;
   }

   public static void bind(SimulatedOptionAgreementDialogFragment fragment) {
      Bundle _bundle = fragment.getArguments();
      // With no arguments the fragment keeps whatever values it already had.
      if(_bundle == null) {
         return;
      }
      if(_bundle.containsKey(ACH_AGREEMENT_INTENT_KEY)) {
         // A present key with a null value is also skipped, leaving the fragment's field
         // untouched.
         if(_bundle.getSerializable(ACH_AGREEMENT_INTENT_KEY)!=null){
            fragment.setAgreement((AchAgreement)_bundle.getSerializable(ACH_AGREEMENT_INTENT_KEY));
         }
      }
      if(_bundle.containsKey(BROKER_INTENT_KEY)) {
         if(_bundle.getSerializable(BROKER_INTENT_KEY)!=null){
            fragment.setAccount((AccountInfo)_bundle.getSerializable(BROKER_INTENT_KEY));
         }
      }
   }
}
