/*
 * Carries up to four optional strings into EnterpriseQaDetailFragment arguments and copies them
 * back in bind. newInstance builds the bundle with getBundleFrom. bind calls each setter only when
 * its key holds a non-null string, so any argument passed as null leaves its setter uncalled.
 */
package com.talvidor.enterprise.fragment;

import android.os.Bundle;

public final class EnterpriseQaDetailFragmentLauncher {
  public static final String ENTERPRISE_UUID_INTENT_KEY = "enterprise_uuid";

  public static final String FAQ_UUID_INTENT_KEY = "enterprise_faq_uuid";

  public static final String TICKERS_INTENT_KEY = "enterprise_tickers";

  public static final String QUESTION_ONLY_SHAREHOLDER_INTENT_KEY = "enterprise_only_postion";

  public static void bind(EnterpriseQaDetailFragment fragment) {
    Bundle arguments = fragment.getArguments();

    if (arguments == null) {
       return;
    }
    if (arguments.containsKey(ENTERPRISE_UUID_INTENT_KEY) && arguments.getString(ENTERPRISE_UUID_INTENT_KEY) != null) {
      fragment.setEnterpriseId(arguments.getString(ENTERPRISE_UUID_INTENT_KEY));
     }
    if (arguments.containsKey(FAQ_UUID_INTENT_KEY) && arguments.getString(FAQ_UUID_INTENT_KEY) != null) {
      // The FAQ id key is read into setTickerId.
      fragment.setTickerId(arguments.getString(FAQ_UUID_INTENT_KEY));
     }
    if (arguments.containsKey(TICKERS_INTENT_KEY) && arguments.getString(TICKERS_INTENT_KEY) != null) {
      fragment.setTickersJson(arguments.getString(TICKERS_INTENT_KEY));
     }
    // The shareholder flag travels as a string, not a boolean, and is passed on unparsed.
    if (arguments.containsKey(QUESTION_ONLY_SHAREHOLDER_INTENT_KEY) && arguments.getString(QUESTION_ONLY_SHAREHOLDER_INTENT_KEY) != null) {
      fragment.setQuestionOnlyShareholder(arguments.getString(QUESTION_ONLY_SHAREHOLDER_INTENT_KEY));
     }
  }

  public static EnterpriseQaDetailFragment newInstance(String uuid, String faqUuid, String tickers,
      String onlyShareholder) {
    EnterpriseQaDetailFragment fragment = new EnterpriseQaDetailFragment();
    fragment.setArguments(getBundleFrom(uuid, faqUuid, tickers, onlyShareholder));
    return fragment;
  }

  /**
   * Example: getBundleFrom("a", null, "[]", null) holds only the enterprise id and tickers keys,
   * so bind calls setEnterpriseId and setTickersJson and nothing else.
   */
  public static Bundle getBundleFrom(String uuid, String faqUuid, String tickers, String onlyShareholder) {
    Bundle bundle = new Bundle();
    if (uuid != null) {
      bundle.putString(ENTERPRISE_UUID_INTENT_KEY, uuid);
    }
    if (faqUuid != null) {
      bundle.putString(FAQ_UUID_INTENT_KEY, faqUuid);
    }
    if (tickers != null) {
      bundle.putString(TICKERS_INTENT_KEY, tickers);
    }
    if (onlyShareholder != null) {
      bundle.putString(QUESTION_ONLY_SHAREHOLDER_INTENT_KEY, onlyShareholder);
    }
    return bundle;
  }
}
