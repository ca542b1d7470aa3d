/*
 * Carries up to five launch values for a FinanceInstructionsDialogFragment (ticker id, type,
 * factors, fiscal year and fiscal period) through the fragment's argument Bundle. Each newInstance
 * overload creates a new fragment and attaches the Bundle built by the getBundleFrom overload with
 * the same parameters. bind later reads that Bundle back and calls one setter for each key that
 * holds a value. Strings are stored with putString and Integer values with putSerializable, and
 * bind reads each key back with the matching getter. Null arguments are left out of the Bundle, so
 * their setters are never called.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.instructions;

import android.os.Bundle;

public final class FinanceInstructionsDialogFragmentLauncher {
  /**
   * The five key strings are identical to those in FinanceInstructionsFragmentLauncher, so a
   * Bundle built by either launcher is read the same way by either bind.
   */
  public static final String TICKER_ID_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.tickerIdIntentKey";

  public static final String TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.typeIntentKey";

  public static final String FACTORS_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.factorsIntentKey";

  public static final String FISCAL_YEAR_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.fiscalYearIntentKey";

  public static final String FISCAL_PERIOD_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.instructions.fiscalPeriodIntentKey";

  /**
   * Reads only getArguments, so it must run after setArguments; when there is no Bundle it returns
   * and changes nothing.
   */
  public static void bind(FinanceInstructionsDialogFragment target) {
    Bundle bundle = target.getArguments();
    if (bundle == null){
      return;
    }
    if (bundle.containsKey(TICKER_ID_INTENT_KEY) && bundle.getString(TICKER_ID_INTENT_KEY)!=null) {
      target.setTickerId(bundle.getString(TICKER_ID_INTENT_KEY));
    }
    // The Serializable value is cast to Integer, so any other type stored under this key would
    // throw ClassCastException here.
    if (bundle.containsKey(TYPE_INTENT_KEY) && bundle.getSerializable(TYPE_INTENT_KEY)!=null) {
      target.setType((Integer)bundle.getSerializable(TYPE_INTENT_KEY));
    }
    if (bundle.containsKey(FACTORS_INTENT_KEY) && bundle.getString(FACTORS_INTENT_KEY)!=null) {
      target.setFactors(bundle.getString(FACTORS_INTENT_KEY));
    }
    if (bundle.containsKey(FISCAL_YEAR_INTENT_KEY) && bundle.getSerializable(FISCAL_YEAR_INTENT_KEY)!=null) {
      target.setFiscalYear((Integer)bundle.getSerializable(FISCAL_YEAR_INTENT_KEY));
    }
    if (bundle.containsKey(FISCAL_PERIOD_INTENT_KEY) && bundle.getSerializable(FISCAL_PERIOD_INTENT_KEY)!=null) {
      target.setFiscalPeriod((Integer)bundle.getSerializable(FISCAL_PERIOD_INTENT_KEY));
    }
  }

  public static FinanceInstructionsDialogFragment newInstance(String tickerId, Integer type, String factors, Integer fiscalYear, Integer fiscalPeriod) {
    FinanceInstructionsDialogFragment target = new FinanceInstructionsDialogFragment();
    target.setArguments(getBundleFrom(tickerId, type, factors, fiscalYear, fiscalPeriod));
    return target;
	}

  /**
   * Each call builds a new Bundle, and every value is written only when it is non-null, so no key
   * ever maps to null.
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
   * Same as the five-value form without the fiscal period, so bind never calls setFiscalPeriod on
   * fragments made here.
   */
  public static FinanceInstructionsDialogFragment newInstance(String tickerId, Integer type, String factors, Integer fiscalYear) {
    FinanceInstructionsDialogFragment target = new FinanceInstructionsDialogFragment();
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

  public static FinanceInstructionsDialogFragment newInstance(String tickerId, Integer type, String factors) {
    FinanceInstructionsDialogFragment target = new FinanceInstructionsDialogFragment();
    target.setArguments(getBundleFrom(tickerId, type, factors));
    return target;
	}

  /**
   * For example, getBundleFrom(null, 3, "x") yields a Bundle holding only the type and factors
   * keys. bind then calls setType(3) and setFactors("x") and leaves the ticker id, fiscal year and
   * fiscal period as the fragment already had them.
   */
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
   * Skips factors, so the fragment receives only the ticker id, type, fiscal year and fiscal
   * period.
   */
  public static FinanceInstructionsDialogFragment newInstance(String tickerId, Integer type, Integer fiscalYear, Integer fiscalPeriod) {
    FinanceInstructionsDialogFragment target = new FinanceInstructionsDialogFragment();
    target.setArguments(getBundleFrom(tickerId, type, fiscalYear, fiscalPeriod));
    return target;
	}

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

  /**
   * The three-argument overloads differ only in the type of their third parameter, a String
   * factors or an Integer fiscalYear. A bare null literal in that position is therefore ambiguous
   * at compile time and has to be cast.
   */
  public static FinanceInstructionsDialogFragment newInstance(String tickerId, Integer type, Integer fiscalYear) {
    FinanceInstructionsDialogFragment target = new FinanceInstructionsDialogFragment();
    target.setArguments(getBundleFrom(tickerId, type, fiscalYear));
    return target;
	}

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

  /**
   * The smallest form carries just the ticker id and type, each still omitted when null, so
   * newInstance(null, null) attaches an empty Bundle and bind sets nothing.
   */
  public static FinanceInstructionsDialogFragment newInstance(String tickerId, Integer type) {
    FinanceInstructionsDialogFragment target = new FinanceInstructionsDialogFragment();
    target.setArguments(getBundleFrom(tickerId, type));
    return target;
	}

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
