/*
 * Passes a ticker id, type, factors, fiscal year and fiscal period into a
 * FinanceInstructionsFragment by way of its argument Bundle. A newInstance overload creates the
 * fragment and attaches a Bundle from the getBundleFrom overload with the same parameter list;
 * bind then copies every present, non-null entry onto the fragment through its setters. The
 * Integer values travel as Serializable and are cast back on read. Any value the caller leaves
 * null is absent from the Bundle, so the fragment keeps its own default for it.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.instructions;

import android.os.Bundle;

public final class FinanceInstructionsFragmentLauncher {
  /**
   * These keys match the dialog launcher's key strings exactly, so Bundles from the two launchers
   * are interchangeable.
   */
  public static final String TICKER_ID_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.tickerIdIntentKey";

  public static final String TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.typeIntentKey";

  public static final String FACTORS_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.factorsIntentKey";

  public static final String FISCAL_YEAR_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.fiscalYearIntentKey";

  public static final String FISCAL_PERIOD_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.fiscalPeriodIntentKey";

  /**
   * Has an effect only after arguments are attached, for example by newInstance; it returns at
   * once when getArguments gives null.
   */
  public static void bind(FinanceInstructionsFragment target) {
    Bundle bundle = target.getArguments();
    if (bundle == null){
      return;
    }
    // Checks both that the key exists and that its value is non-null, so a key stored with a null
    // value by other code is also skipped.
    if (bundle.containsKey(TICKER_ID_INTENT_KEY) && bundle.getString(TICKER_ID_INTENT_KEY)!=null) {
      target.setTickerId(bundle.getString(TICKER_ID_INTENT_KEY));
    }
    if (bundle.containsKey(TYPE_INTENT_KEY) && bundle.getSerializable(TYPE_INTENT_KEY)!=null) {
      target.setType((Integer)bundle.getSerializable(TYPE_INTENT_KEY));
    }
    if (bundle.containsKey(FACTORS_INTENT_KEY) && bundle.getString(FACTORS_INTENT_KEY)!=null) {
      target.setFactors(bundle.getString(FACTORS_INTENT_KEY));
    }
    // Each Integer value is cast from getSerializable, so a non-Integer value under this key fails
    // with ClassCastException instead of being skipped.
    if (bundle.containsKey(FISCAL_YEAR_INTENT_KEY) && bundle.getSerializable(FISCAL_YEAR_INTENT_KEY)!=null) {
      target.setFiscalYear((Integer)bundle.getSerializable(FISCAL_YEAR_INTENT_KEY));
    }
    if (bundle.containsKey(FISCAL_PERIOD_INTENT_KEY) && bundle.getSerializable(FISCAL_PERIOD_INTENT_KEY)!=null) {
      target.setFiscalPeriod((Integer)bundle.getSerializable(FISCAL_PERIOD_INTENT_KEY));
    }
  }

  public static FinanceInstructionsFragment newInstance(String tickerId, Integer type, String factors, Integer fiscalYear, Integer fiscalPeriod) {
    FinanceInstructionsFragment target = new FinanceInstructionsFragment();
    target.setArguments(getBundleFrom(tickerId, type, factors, fiscalYear, fiscalPeriod));
    return target;
	}

  /**
   * Starts from an empty Bundle and adds one entry per non-null value, so passing all nulls
   * returns an empty Bundle.
   */
  public static Bundle getBundleFrom(String tickerId, Integer type, String factors, Integer fiscalYear, Integer fiscalPeriod) {
    Bundle bundle = new Bundle();
    if (tickerId != null) {
      bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
    }
    if (type != null) {
      bundle.putSerializable(TYPE_INTENT_KEY, type);
    }
    if (factors != null) {
      bundle.putString(FACTORS_INTENT_KEY, factors);
    }
    if (fiscalYear != null) {
      bundle.putSerializable(FISCAL_YEAR_INTENT_KEY, fiscalYear);
    }
    if (fiscalPeriod != null) {
      bundle.putSerializable(FISCAL_PERIOD_INTENT_KEY, fiscalPeriod);
    }
    return bundle;
  }

  /**
   * Leaves out the fiscal period; bind will not call setFiscalPeriod for fragments created this
   * way.
   */
  public static FinanceInstructionsFragment newInstance(String tickerId, Integer type, String factors, Integer fiscalYear) {
    FinanceInstructionsFragment target = new FinanceInstructionsFragment();
    target.setArguments(getBundleFrom(tickerId, type, factors, fiscalYear));
    return target;
	}

  public static Bundle getBundleFrom(String tickerId, Integer type, String factors, Integer fiscalYear) {
    Bundle bundle = new Bundle();
    if (tickerId != null) {
      bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
    }
    if (type != null) {
      bundle.putSerializable(TYPE_INTENT_KEY, type);
    }
    if (factors != null) {
      bundle.putString(FACTORS_INTENT_KEY, factors);
    }
    if (fiscalYear != null) {
      bundle.putSerializable(FISCAL_YEAR_INTENT_KEY, fiscalYear);
    }
    return bundle;
  }

  public static FinanceInstructionsFragment newInstance(String tickerId, Integer type, String factors) {
    FinanceInstructionsFragment target = new FinanceInstructionsFragment();
    target.setArguments(getBundleFrom(tickerId, type, factors));
    return target;
	}

  public static Bundle getBundleFrom(String tickerId, Integer type, String factors) {
    Bundle bundle = new Bundle();
    if (tickerId != null) {
      bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
    }
    if (type != null) {
      bundle.putSerializable(TYPE_INTENT_KEY, type);
    }
    if (factors != null) {
      bundle.putString(FACTORS_INTENT_KEY, factors);
    }
    return bundle;
  }

  /**
   * Both four-argument overloads differ only in whether the third parameter is a String or an
   * Integer, so a literal null there cannot be resolved without a cast.
   */
  public static FinanceInstructionsFragment newInstance(String tickerId, Integer type, Integer fiscalYear, Integer fiscalPeriod) {
    FinanceInstructionsFragment target = new FinanceInstructionsFragment();
    target.setArguments(getBundleFrom(tickerId, type, fiscalYear, fiscalPeriod));
    return target;
	}

  /**
   * Omits factors entirely, so setFactors is never reached for fragments made through this form.
   */
  public static Bundle getBundleFrom(String tickerId, Integer type, Integer fiscalYear, Integer fiscalPeriod) {
    Bundle bundle = new Bundle();
    if (tickerId != null) {
      bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
    }
    if (type != null) {
      bundle.putSerializable(TYPE_INTENT_KEY, type);
    }
    if (fiscalYear != null) {
      bundle.putSerializable(FISCAL_YEAR_INTENT_KEY, fiscalYear);
    }
    if (fiscalPeriod != null) {
      bundle.putSerializable(FISCAL_PERIOD_INTENT_KEY, fiscalPeriod);
    }
    return bundle;
  }

  public static FinanceInstructionsFragment newInstance(String tickerId, Integer type, Integer fiscalYear) {
    FinanceInstructionsFragment target = new FinanceInstructionsFragment();
    target.setArguments(getBundleFrom(tickerId, type, fiscalYear));
    return target;
	}

  /**
   * For example, getBundleFrom("T1", 1, 7) resolves to this Integer overload and stores 7 under
   * the fiscal year key; bind then calls setTickerId("T1"), setType(1) and setFiscalYear(7).
   */
  public static Bundle getBundleFrom(String tickerId, Integer type, Integer fiscalYear) {
    Bundle bundle = new Bundle();
    if (tickerId != null) {
      bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
    }
    if (type != null) {
      bundle.putSerializable(TYPE_INTENT_KEY, type);
    }
    if (fiscalYear != null) {
      bundle.putSerializable(FISCAL_YEAR_INTENT_KEY, fiscalYear);
    }
    return bundle;
  }

  public static FinanceInstructionsFragment newInstance(String tickerId, Integer type) {
    FinanceInstructionsFragment target = new FinanceInstructionsFragment();
    target.setArguments(getBundleFrom(tickerId, type));
    return target;
	}

  /**
   * Stores at most two entries, the ticker id and type, so bind on the resulting fragment can call
   * only setTickerId and setType.
   */
  public static Bundle getBundleFrom(String tickerId, Integer type) {
    Bundle bundle = new Bundle();
    if (tickerId != null) {
      bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
    }
    if (type != null) {
      bundle.putSerializable(TYPE_INTENT_KEY, type);
    }
    return bundle;
  }
}
