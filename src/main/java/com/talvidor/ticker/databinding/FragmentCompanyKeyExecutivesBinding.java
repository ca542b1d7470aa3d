/*
 * Gives typed access to the views of the fragment_company_key_executives layout, whose top view is
 * a NestedScrollView. inflate builds the tree from the layout and hands its root to bind, and bind
 * can also be called on a tree built elsewhere. bind checks thirteen ids in a fixed order. It
 * fails at the first absent one with an exception naming it, and otherwise passes all the views to
 * the private constructor. No field other than rootView refers to the root, so the root is reached
 * only through getRoot.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.ticker.R;
import com.talvidor.views.table.TalvidorTableView;

public final class FragmentCompanyKeyExecutivesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout companyBoardLayout;

  @NonNull
  public final ConstraintLayout companyLogoLayout;

  @NonNull
  public final AppCompatImageView ivBoard;

  @NonNull
  public final AppCompatImageView ivExecutive;

  @NonNull
  public final IconFontTextView percentIcon;

  @NonNull
  public final TalvidorTextView percentRatio;

  @NonNull
  public final RoundedImageView tickerCompanyLogo;

  @NonNull
  public final TalvidorTextView tickerCompanyName;

  @NonNull
  public final TalvidorTextView tickerPrice;

  @NonNull
  public final TalvidorTextView tickerPriceChange;

  @NonNull
  public final LinearLayout tickerRealTimeLayout;

  /**
   * viewBoard and viewExecutives have the same table type and are told apart only by their ids.
   */
  @NonNull
  public final TalvidorTableView viewBoard;

  @NonNull
  public final TalvidorTableView viewExecutives;

  /**
   * Stores the references that bind has already checked, so no field can be null once construction
   * finishes.
   */
  private FragmentCompanyKeyExecutivesBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout companyBoardLayout, @NonNull ConstraintLayout companyLogoLayout,
      @NonNull AppCompatImageView ivBoard, @NonNull AppCompatImageView ivExecutive,
      @NonNull IconFontTextView percentIcon, @NonNull TalvidorTextView percentRatio,
      @NonNull RoundedImageView tickerCompanyLogo, @NonNull TalvidorTextView tickerCompanyName,
      @NonNull TalvidorTextView tickerPrice, @NonNull TalvidorTextView tickerPriceChange,
      @NonNull LinearLayout tickerRealTimeLayout, @NonNull TalvidorTableView viewBoard,
      @NonNull TalvidorTableView viewExecutives) {
    this.rootView = rootView;
    this.companyBoardLayout = companyBoardLayout;
    this.companyLogoLayout = companyLogoLayout;
    this.ivBoard = ivBoard;
    this.ivExecutive = ivExecutive;
    this.percentIcon = percentIcon;
    this.percentRatio = percentRatio;
    this.tickerCompanyLogo = tickerCompanyLogo;
    this.tickerCompanyName = tickerCompanyName;
    this.tickerPrice = tickerPrice;
    this.tickerPriceChange = tickerPriceChange;
    this.tickerRealTimeLayout = tickerRealTimeLayout;
    this.viewBoard = viewBoard;
    this.viewExecutives = viewExecutives;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentCompanyKeyExecutivesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false for the inflater, so the layout params come from parent without
   * attaching. The manual addView then attaches the root only when the caller asks for it.
   */
  @NonNull
  public static FragmentCompanyKeyExecutivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_company_key_executives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyKeyExecutivesBinding bind(@NonNull View rootView) {
    // Tracks the id under test, so the error path below can name whichever lookup failed.
    int id;
    // Lookups follow the order of the fields. If ivBoard and viewBoard were both absent, ivBoard
    // is checked first and is the only one reported.
    missingId: {
      id = R.id.companyBoardLayout;
      LinearLayout companyBoardLayout = rootView.findViewById(id);
      if (companyBoardLayout == null) {
        break missingId;
      }

      id = R.id.company_logo_layout;
      ConstraintLayout companyLogoLayout = rootView.findViewById(id);
      if (companyLogoLayout == null) {
        break missingId;
      }

      id = R.id.ivBoard;
      AppCompatImageView ivBoard = rootView.findViewById(id);
      if (ivBoard == null) {
        break missingId;
      }

      id = R.id.ivExecutive;
      AppCompatImageView ivExecutive = rootView.findViewById(id);
      if (ivExecutive == null) {
        break missingId;
      }

      id = R.id.percentIcon;
      IconFontTextView percentIcon = rootView.findViewById(id);
      if (percentIcon == null) {
        break missingId;
      }

      id = R.id.percentRatio;
      TalvidorTextView percentRatio = rootView.findViewById(id);
      if (percentRatio == null) {
        break missingId;
      }

      id = R.id.tickerCompanyLogo;
      RoundedImageView tickerCompanyLogo = rootView.findViewById(id);
      if (tickerCompanyLogo == null) {
        break missingId;
      }

      id = R.id.tickerCompanyName;
      TalvidorTextView tickerCompanyName = rootView.findViewById(id);
      if (tickerCompanyName == null) {
        break missingId;
      }

      id = R.id.tickerPrice;
      TalvidorTextView tickerPrice = rootView.findViewById(id);
      if (tickerPrice == null) {
        break missingId;
      }

      id = R.id.tickerPriceChange;
      TalvidorTextView tickerPriceChange = rootView.findViewById(id);
      if (tickerPriceChange == null) {
        break missingId;
      }

      id = R.id.ticker_real_time_layout;
      LinearLayout tickerRealTimeLayout = rootView.findViewById(id);
      if (tickerRealTimeLayout == null) {
        break missingId;
      }

      id = R.id.viewBoard;
      TalvidorTableView viewBoard = rootView.findViewById(id);
      if (viewBoard == null) {
        break missingId;
      }

      id = R.id.viewExecutives;
      TalvidorTableView viewExecutives = rootView.findViewById(id);
      if (viewExecutives == null) {
        break missingId;
      }

      // All thirteen views were found. The cast is done only here, so a root that is not a
      // NestedScrollView throws ClassCastException after the lookups, not a missing-id error.
      return new FragmentCompanyKeyExecutivesBinding((NestedScrollView) rootView,
          companyBoardLayout, companyLogoLayout, ivBoard, ivExecutive, percentIcon, percentRatio,
          tickerCompanyLogo, tickerCompanyName, tickerPrice, tickerPriceChange, tickerRealTimeLayout,
          viewBoard, viewExecutives);
    }
    // Builds the message from the id's resource name in package:type/entry form, e.g. ending in
    // id/viewExecutives when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a holder with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
