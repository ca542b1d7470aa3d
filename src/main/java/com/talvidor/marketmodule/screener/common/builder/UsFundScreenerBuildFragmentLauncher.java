/*
 * Packs the arguments of a UsFundScreenerBuildFragment into a Bundle and later copies them back
 * onto the fragment. Each newInstance overload creates the fragment, passes its parameters to the
 * getBundleFrom overload with the same parameter list, and attaches the result with setArguments.
 * bind is then called on that fragment: it reads the four keys and pushes each present value into
 * the matching setter. The overloads differ only in which optional keys they can write, and every
 * one of them writes the modify flag. A value left null at creation is never written, so bind
 * skips its setter and the fragment keeps the value it already held.
 */
package com.talvidor.marketmodule.screener.common.builder;

import android.os.Bundle;

public final class UsFundScreenerBuildFragmentLauncher {
  /**
   * The screener type is stored as a Serializable Integer, so a null type leaves the key out
   * instead of writing a zero.
   */
  public static final String FILTER_TYPE_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.builder.filterTypeIntentKey";

  public static final String FILTER_ID_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.builder.filterIdIntentKey";

  public static final String IS_MODIFY_INTENT_KEY = 
      "com.talvidor.marketmodule.screener.common.builder.isModifyIntentKey";

  /**
   * Unlike the three keys above, this is a short literal with no package prefix, and both bind and
   * the openType overloads go through this constant.
   */
  public static final String OPEN_TYPE_INTENT_KEY = 
      "open_type";

  /**
   * bind field to the given fragment
   */
  public static void bind(
      UsFundScreenerBuildFragment target) {
    // A fragment created without newInstance may have no arguments, and then no setter runs.
    final Bundle args = target.getArguments();
    if (args == null) {
      return;
    }

    // The value comes back as a Serializable and is cast to Integer, which is what every
    // getBundleFrom overload writes under this key.
    if (args.containsKey(FILTER_TYPE_INTENT_KEY) && args.getSerializable(FILTER_TYPE_INTENT_KEY) != null) {
      target.setScreenerTypeValue((java.lang.Integer) args.getSerializable(FILTER_TYPE_INTENT_KEY));
    }

    if (args.containsKey(FILTER_ID_INTENT_KEY) && args.getString(FILTER_ID_INTENT_KEY) != null) {
      target.setScreenerId(args.getString(FILTER_ID_INTENT_KEY));
    }

    // Only key presence is tested, since a boolean cannot be null. Every getBundleFrom overload
    // writes this key, so a fragment built by newInstance always gets setModify called.
    if (args.containsKey(IS_MODIFY_INTENT_KEY)) {
      target.setModify(args.getBoolean(IS_MODIFY_INTENT_KEY));
    }

    if (args.containsKey(OPEN_TYPE_INTENT_KEY) && args.getString(OPEN_TYPE_INTENT_KEY) != null) {
      target.setOpenType(args.getString(OPEN_TYPE_INTENT_KEY));
    }
  }

  /**
   * instantiate fragment from it's args
   */
  public static UsFundScreenerBuildFragment newInstance(
      java.lang.Integer filterType, java.lang.String filterId, boolean isModify, java.lang.String openType) {
    // For example, newInstance(3, null, true, "x") builds a bundle with type 3, modify true and
    // open type "x" but no filter id. bind then calls setScreenerTypeValue(3), setModify(true) and
    // setOpenType("x"), and leaves the id untouched.
    UsFundScreenerBuildFragment fragment = new UsFundScreenerBuildFragment();
    final Bundle bundle = getBundleFrom(filterType, filterId, isModify, openType);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      java.lang.Integer filterType, java.lang.String filterId, boolean isModify, java.lang.String openType) {
    // Each null optional argument is skipped rather than stored, and the modify flag is written
    // unconditionally, so the bundle holds between one and four entries.
    final Bundle bundle = new Bundle();
    if (filterType != null) {
      bundle.putSerializable(FILTER_TYPE_INTENT_KEY, filterType);
    }
    if (filterId != null) {
      bundle.putString(FILTER_ID_INTENT_KEY, filterId);
    }
    bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
    if (openType != null) {
      bundle.putString(OPEN_TYPE_INTENT_KEY, openType);
    }
    return bundle;
  }

  /**
   * instantiate fragment from it's args
   */
  public static UsFundScreenerBuildFragment newInstance(
      java.lang.Integer filterType, java.lang.String filterId, boolean isModify) {
    // Same as the four-argument form but without an open type, so bind never calls setOpenType for
    // this fragment.
    UsFundScreenerBuildFragment fragment = new UsFundScreenerBuildFragment();
    final Bundle bundle = getBundleFrom(filterType, filterId, isModify);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      java.lang.Integer filterType, java.lang.String filterId, boolean isModify) {
    final Bundle bundle = new Bundle();
    if (filterType != null) {
      bundle.putSerializable(FILTER_TYPE_INTENT_KEY, filterType);
    }
    if (filterId != null) {
      bundle.putString(FILTER_ID_INTENT_KEY, filterId);
    }
    bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
    return bundle;
  }

  /**
   * instantiate fragment from it's args
   */
  public static UsFundScreenerBuildFragment newInstance(
      java.lang.Integer filterType, boolean isModify, java.lang.String openType) {
    // Passing a bare null literal as the first argument here does not compile, because this
    // overload and the String overload both match; a typed variable selects one.
    UsFundScreenerBuildFragment fragment = new UsFundScreenerBuildFragment();
    final Bundle bundle = getBundleFrom(filterType, isModify, openType);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      java.lang.Integer filterType, boolean isModify, java.lang.String openType) {
    final Bundle bundle = new Bundle();
    if (filterType != null) {
      bundle.putSerializable(FILTER_TYPE_INTENT_KEY, filterType);
    }
    bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
    if (openType != null) {
      bundle.putString(OPEN_TYPE_INTENT_KEY, openType);
    }
    return bundle;
  }

  /**
   * instantiate fragment from it's args
   */
  public static UsFundScreenerBuildFragment newInstance(
      java.lang.Integer filterType, boolean isModify) {
    UsFundScreenerBuildFragment fragment = new UsFundScreenerBuildFragment();
    final Bundle bundle = getBundleFrom(filterType, isModify);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      java.lang.Integer filterType, boolean isModify) {
    final Bundle bundle = new Bundle();
    if (filterType != null) {
      bundle.putSerializable(FILTER_TYPE_INTENT_KEY, filterType);
    }
    bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
    return bundle;
  }

  /**
   * instantiate fragment from it's args
   */
  public static UsFundScreenerBuildFragment newInstance(
      java.lang.String filterId, boolean isModify, java.lang.String openType) {
    // Identifies the screener by id alone; no type key is written, so bind never calls
    // setScreenerTypeValue.
    UsFundScreenerBuildFragment fragment = new UsFundScreenerBuildFragment();
    final Bundle bundle = getBundleFrom(filterId, isModify, openType);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      java.lang.String filterId, boolean isModify, java.lang.String openType) {
    final Bundle bundle = new Bundle();
    if (filterId != null) {
      bundle.putString(FILTER_ID_INTENT_KEY, filterId);
    }
    bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
    if (openType != null) {
      bundle.putString(OPEN_TYPE_INTENT_KEY, openType);
    }
    return bundle;
  }

  /**
   * instantiate fragment from it's args
   */
  public static UsFundScreenerBuildFragment newInstance(
      java.lang.String filterId, boolean isModify) {
    UsFundScreenerBuildFragment fragment = new UsFundScreenerBuildFragment();
    final Bundle bundle = getBundleFrom(filterId, isModify);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      java.lang.String filterId, boolean isModify) {
    final Bundle bundle = new Bundle();
    if (filterId != null) {
      bundle.putString(FILTER_ID_INTENT_KEY, filterId);
    }
    bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
    return bundle;
  }

  /**
   * instantiate fragment from it's args
   */
  public static UsFundScreenerBuildFragment newInstance(
      boolean isModify, java.lang.String openType) {
    UsFundScreenerBuildFragment fragment = new UsFundScreenerBuildFragment();
    final Bundle bundle = getBundleFrom(isModify, openType);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      boolean isModify, java.lang.String openType) {
    final Bundle bundle = new Bundle();
    bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
    if (openType != null) {
      bundle.putString(OPEN_TYPE_INTENT_KEY, openType);
    }
    return bundle;
  }

  /**
   * instantiate fragment from it's args
   */
  public static UsFundScreenerBuildFragment newInstance(
      boolean isModify) {
    UsFundScreenerBuildFragment fragment = new UsFundScreenerBuildFragment();
    final Bundle bundle = getBundleFrom(isModify);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * instantiate bundle from fragment's args
   */
  public static Bundle getBundleFrom(
      boolean isModify) {
    // The smallest bundle has exactly one entry, the modify flag, so bind only calls setModify.
    final Bundle bundle = new Bundle();
    bundle.putBoolean(IS_MODIFY_INTENT_KEY, isModify);
    return bundle;
  }
}
